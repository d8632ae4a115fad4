/*
 * Loads the day's calories, steps, distance and active time for the session's device on a
 * background thread and posts the map as NOTIFY_HOME_TOP_DATA_RET. A null result from the DAO
 * becomes a map of zeros. Before returning, saveIfChanged compares today's values with a copy
 * stored under PRE_DATA in preferences. When calories, distance or steps differ, it stores the new
 * map and uploads the figures to the leaderboard.
 */
package com.dorlebex.fitness.command;

import com.dorlebex.fitness.activity.leaderboard.LeaderboardApi;
import com.dorlebex.fitness.dao.SportBaseDao;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class HomeTopDataCommand extends ComplexCmd {

	private INotification notification;

	/**
	 * Acts only when date is today in yyyy-MM-dd form. Values are compared as strings, so 0 and
	 * 0.0 count as different, and active time is neither compared nor uploaded. With nothing
	 * stored yet, the map is only saved and nothing is uploaded.
	 */
	private void saveIfChanged(String date,
			Map<String, Object> map) {
		String currentDate = DateUtils.formatDate(
				System.currentTimeMillis(), "yyyy-MM-dd");
		if(currentDate.equals(date)){
			Map<String, Object> preData = (Map<String, Object>) PrefsUtils
					.getObject(HitFitApplication.getInstance(),
							"PRE_DATA");
			if(preData != null){
				if (!String.valueOf(preData.get(PrefKeys.CALORIES_KEY)).equals(
						String.valueOf(map.get(PrefKeys.CALORIES_KEY))) ||
						
					!String.valueOf(preData.get(PrefKeys.DISTANCE_KEY)).equals(
							String.valueOf(map.get(PrefKeys.DISTANCE_KEY))) ||
						!String.valueOf(preData.get(PrefKeys.STEPS_KEY)).equals(
								String.valueOf(map.get(PrefKeys.STEPS_KEY)))){
					PrefsUtils.putObject(HitFitApplication.getInstance(),
							"PRE_DATA", map);
					// Steps and distance must be integer strings, while calories may be any
					// number. Distance is divided by 10 in integer math, e.g. 25037 uploads 2503,
					// and calories are truncated, e.g. 123.9 becomes 123.
					LeaderboardApi
					.getInstance()
					.uploadStepData(Integer.parseInt(String.valueOf(map.get(PrefKeys.STEPS_KEY))),
							(int)Double.parseDouble(String.valueOf(map.get(PrefKeys.CALORIES_KEY))),
							Integer.parseInt(String.valueOf(map.get(PrefKeys.DISTANCE_KEY))) / 10);
					
				}
			}else{
				PrefsUtils.putObject(HitFitApplication.getInstance(),
						"PRE_DATA", map);
			}
		}
		
	}

	@Override
	public void excute(INotification notification) {
		this.notification = notification;
		doRunNewThread(notification.getObj(),
				new OnRunInNewThread<Object>() {

					@Override
					public Object run(Object t) {
						String date = (String) t;
						// bluetooth data
						Session session = HitFitApplication
								.getInstance().getSession();

						Map<String, Object> map = SportBaseDao.getInstance()
								.getSportValues(date,
										session.getBluetoothDeviceId());

						// A day with no record still yields all four keys, each set to 0.
						if (map == null) {
							// 空哑数据
							map = new HashMap<String, Object>();
							map.put(PrefKeys.CALORIES_KEY, 0);
							map.put(PrefKeys.STEPS_KEY, 0);
							map.put(PrefKeys.DISTANCE_KEY, 0);
							map.put(PrefKeys.ACTIVE_TIME_KEY, 0);
						}

						saveIfChanged(date, map);
						return map;
					}

				});

	}

	@Override
	public void handleCompleted(Object r) {

		addComplexResult(new Notification(
				"NOTIFY_HOME_TOP_DATA_RET",
				notification.getMediatorName(), r));

	}

}
