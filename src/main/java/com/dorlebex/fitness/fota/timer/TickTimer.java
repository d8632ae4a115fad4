/*
 * Counts seconds by reposting a runnable on a caller-supplied Handler and passing the elapsed
 * whole seconds to an optional listener. setHandler() must be called before start() or stop(),
 * since both use the static handler directly.
 */
package com.dorlebex.fitness.fota.timer;

import android.os.Handler;

import com.adups.iport.utils.c;

public class TickTimer {
	private static Handler handler;
	private int intervalMillis = 1000;
	private TickListener listener;
	int elapsedMillis;
	private static TickTimer instance;
	
	private TickTimer() {}
	
	public static TickTimer getInstance() {
		if (instance == null)
			instance = new TickTimer();
		return instance;
	}
	
	public static interface TickListener {
		public void onTick(int second);
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void setListener(TickListener listener) {
		this.listener = listener;
	}
	
	private static Runnable tickTask;
	
	// reposts itself on the handler every interval
	public void start() {
		tickTask = new Runnable() {
			@Override
			public void run() {
				// Reposting before reporting keeps the cadence. The first run, one interval after
				// start(), reports 0, and the next reports 1.
				handler.postDelayed(this, intervalMillis);
				c.a("TimeUtils", "计时："+elapsedMillis/1000);
				if (listener != null)
					listener.onTick(elapsedMillis/1000);
				elapsedMillis += intervalMillis;
			}
		};
		handler.postDelayed(tickTask, intervalMillis);
	}
	
	public void stop() {
		handler.removeCallbacks(tickTask);
		elapsedMillis = 0;
	}
}
