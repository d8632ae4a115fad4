/*
 * Static helpers that send an implicit broadcast for the given action through the supplied
 * Context, optionally carrying one int or String extra under the given key. No target component is
 * set, so any receiver registered for that action gets it.
 */
package com.dorlebex.fitness.fota;

import android.content.Context;
import android.content.Intent;

public class FotaBroadcasts {
	public static void sendAction(Context context, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		context.sendBroadcast(intent);
	}
	
	public static void sendIntExtraAction(Context context, String key, int value, String action) {
		Intent intent = new Intent();
		intent.putExtra(key, value);
		intent.setAction(action);
		context.sendBroadcast(intent);
	}
	
	public static void sendStringExtraAction(Context context, 
			String key, String value, String action) {
		Intent intent = new Intent();
		intent.putExtra(key, value);
		intent.setAction(action);
		context.sendBroadcast(intent);
	}
	
}
