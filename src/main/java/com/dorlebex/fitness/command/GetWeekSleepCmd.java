/*
 * Gathers a week of sleep data off the main thread. The worker passes KEY_DATE parsed as an int,
 * together with the map's "value", to SleepBaseDao.getWeeklySleepData. It splits each returned row
 * into parallel all, deep, light and awake lists in row order and sums the all values into a
 * total. handleCompleted posts the map as "RES_GET_WEEK_SLEEP_DATA".
 */
package com.dorlebex.fitness.command;

import android.util.Log;

import com.dorlebex.fitness.dao.SleepBaseDao;
import com.dorlebex.fitness.utils.PrefKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class GetWeekSleepCmd extends ComplexCmd {
	private INotification notification;

	@Override
	public void excute(final INotification anotification) {
		notification = anotification;
		doRunNewThread(anotification.getObj(), new OnRunInNewThread() {
			// Kept on the worker object, so it starts at 0 and keeps adding across calls to run on
			// the same instance.
			int total;//本周总睡眠
			HashMap<String, Object> result = new HashMap<String, Object>();

			@Override
			public Object run(Object data) {
				try {
					if (data != null && data instanceof HashMap)
					{
						HashMap<String, Object> _map = (HashMap<String, Object>) data;
						String times = _map.get(PrefKeys.KEY_DATE).toString();
						// value must be an Integer; a missing key or another type throws and is
						// caught below.
						int value = (int) _map.get("value");
						List<Map<String, Integer>> list = SleepBaseDao.getInstance()
								.getWeeklySleepData(Integer.parseInt(times), value);

						List<Integer> sleepAtotal = new ArrayList<>();
						List<Integer> sleepDTotal = new ArrayList<>();
						List<Integer> sleepLTotal = new ArrayList<>();
						List<Integer> sleepSTotal = new ArrayList<>();
						for (int i = 0; i < list.size(); i++) {
							Map<String, Integer> map = list.get(i);
							total += map.get(PrefKeys.KEY_SLEEP_ALL);
							sleepAtotal.add(map.get(PrefKeys.KEY_SLEEP_ALL));
							sleepDTotal.add(map.get(PrefKeys.KEY_SLEEP_DEEP));
							sleepLTotal.add(map.get(PrefKeys.KEY_SLEEP_LIGHT));
							sleepSTotal.add(map.get(PrefKeys.KEY_SLEEP_AWAKE));
						}
						// All puts come after the loop, so any failure, such as a row lacking the
						// all-sleep value, returns the map empty.
						result.put(PrefKeys.KEY_SLEEP_LIGHT, sleepLTotal);
						result.put(PrefKeys.KEY_SLEEP_AWAKE, sleepSTotal);
						result.put(PrefKeys.KEY_SLEEP_DEEP, sleepDTotal);
						result.put(PrefKeys.KEY_SLEEP_ALL, sleepAtotal);
						result.put(PrefKeys.KEY_TOTAL, total);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("8888", "run: " + e.getMessage());
				}
				return result;
			}
		});
	}

	@Override
	public void handleCompleted(Object data) {
		addComplexResult(new Notification("RES_GET_WEEK_SLEEP_DATA",
				notification.getMediatorName(), data));
	}

}
