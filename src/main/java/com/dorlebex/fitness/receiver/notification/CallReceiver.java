/*
 * Listens to phone-state broadcasts when the call-alert preference (default on) is enabled. On the
 * ringing state it reads the caller's number and resolves it to a name through lookupContact. If
 * that yields a name, it raises ringDebounce and clears it one second later on the main thread.
 * CallerInfo carries the result, and its name falls back to the raw number.
 */
package com.dorlebex.fitness.receiver.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;

import java.lang.ref.WeakReference;

public class CallReceiver extends BroadcastReceiver {
	private final String tag = getClass().getSimpleName();
	/**
	 * Static, so it is shared by every instance of the receiver and keeps the number of the last
	 * ringing call.
	 */
	private static String incomingNumber;
	private TelephonyManager telephonyManager;
	private WeakReference<Context> contextRef;

	private boolean ringDebounce = false;
	private AudioManager audioManager;

	@Override
	public void onReceive(Context context, Intent intent) {
        boolean cmKey = PrefsUtils.getBoolean2(HitFitApplication.getInstance(),
				PrefKeys.CALL_MSG_KEY, true);
		if (!cmKey) {
			return;
		}
		// Only a weak reference is kept; both system services are fetched from it at once, while
		// the onReceive parameter still holds the context strongly.
		contextRef = new WeakReference<Context>(context);
		telephonyManager = (TelephonyManager) contextRef.get()
				.getSystemService(Context.TELEPHONY_SERVICE);
		audioManager = (AudioManager) contextRef.get()
				.getSystemService(Context.AUDIO_SERVICE);
		telephonyManager.getCallState();

		switch (telephonyManager.getCallState()) {// 这里是分情况的，挂断的时候是空闲，通话的时候是摘机，电话来的时候是响铃

		case TelephonyManager.CALL_STATE_OFFHOOK:

			break;
		case TelephonyManager.CALL_STATE_RINGING:// 处于响铃状态
			// The number comes from the "incoming_number" extra of the phone-state broadcast.
			incomingNumber = intent.getStringExtra("incoming_number");
			
			CallerInfo lookupContact = lookupContact(context,
					incomingNumber);
			// CallerInfo starts with the number as its name, so for a non-empty number this check
			// fails only when the lookup stores an empty display name.
			if (!FormatUtils.isEmpty(lookupContact.getName())) {
				// While the flag is set, further ringing broadcasts handled by this same instance
				// post no extra reset; the Handler on the main looper clears it after 1000 ms.
				if (!ringDebounce) {
					ringDebounce = true;
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ringDebounce = false;
						}
					}, 1000);
				}
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			break;
		}
	}

	/**
	 * Builds a CallerInfo whose name starts as the number, then asks PhoneLookup for contacts
	 * matching that number. The first row's display name replaces the name, no row leaves the
	 * number in place, and any exception resets the name to the number. An empty number first sets
	 * the name to empty but is still queried.
	 */
	public static CallerInfo lookupContact(Context context, String incomingNumber2) {

		CallerInfo info = new CallerInfo(incomingNumber2);

		if (TextUtils.isEmpty(incomingNumber2)) {
			info.setName("");
		}
		Cursor cursor = null;
		try {
			// " LIMIT 1" is appended to the sort order, so the provider returns at most one row,
			// the first by display name.
			cursor = context.getContentResolver().query(
					Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
							Uri.encode(incomingNumber2)),
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.TYPE,
							ContactsContract.PhoneLookup.LABEL },
					null,
					null,

					ContactsContract.PhoneLookup.DISPLAY_NAME + " LIMIT 1");
			if (cursor.moveToNext()) {
				String displayName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				info.setName(displayName);
			}
		} catch (Exception e) {
			// A failed query reports the number itself as the name, the same fallback the
			// constructor sets.
			info.setName(incomingNumber2);
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * Holds a number and the name to show for it; the name equals the number until setName
	 * replaces it.
	 */
	public static class CallerInfo {
		public CallerInfo(String number) {
			super();
			this.number = number;
			this.name = number;
		}

		private String number;
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
