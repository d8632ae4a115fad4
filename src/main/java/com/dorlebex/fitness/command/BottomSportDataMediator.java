/*
 * Gathers exercise records and per-day totals for a range of dates on a background thread and
 * publishes them as RES_GET_BOTTOM_SPORT_DATA. excute stores the notification and hands its
 * payload, a HashMap of values, to the worker. The worker expands a start offset and an interval
 * into date strings with DateUtils.getDateRange, then appends each date's exercise list for the
 * session's device into one list. When the sport type is "all", it also adds three lists of daily
 * time, distance and calories in the same date order. handleCompleted logs the time since the
 * worker began and forwards the result map to the requesting mediator.
 */
package com.dorlebex.fitness.command;

import com.dorlebex.fitness.dao.SportTypeManager;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.hitcommon.entity.ProjectExcerciseEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.controller.util.imp.log.Logs;
import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class BottomSportDataMediator extends ComplexCmd {

	private INotification notification;
	/**
	 * Set when the worker starts and read in handleCompleted to log the elapsed seconds.
	 */
	private long startTime = 0l;

	@Override
	public void excute(INotification notification) {
		this.notification = notification;
		doRunNewThread(notification.getObj(),
				new OnRunInNewThread<Object>() {

					@Override
					public Object run(Object t) {
						List<ProjectExcerciseEntity> list = null;
						//最终返回的lsit
						List<ProjectExcerciseEntity> list2 = null;
						HashMap<String, Object> results = new HashMap<String, Object>();

						startTime = System.currentTimeMillis();
						Calendar mCalendar = Calendar.getInstance();
						// A null or non-map payload skips all queries and returns an empty result
						// map.
						if (null != t && t instanceof HashMap<?, ?>) {
							Session session;
							HashMap<String, Object> map = (HashMap<String, Object>) t;

							// 1、pull data
							session = HitFitApplication.getInstance()
									.getSession();

							// Both values go through toString and Integer.parseInt, so a missing
							// key throws NullPointerException and a non-numeric value throws
							// NumberFormatException inside the worker.
							String sportTime = map.get(
									PrefKeys.DATA_VALUE_KEY).toString();
							String fd = map.get(PrefKeys.DATA_VALUE_FD_KEY)
									.toString();
							int interval = Integer.parseInt(sportTime);
							int start = Integer.parseInt(fd);
							String[] datees = DateUtils.getDateRange(start,
									interval);

							// sport type details list
							list2 = new ArrayList<ProjectExcerciseEntity>();
							// A day whose query returns null adds nothing, so bottomList may be
							// empty but is not null once the payload is a map.
							for (int len = 0; len < datees.length; len++) {
								String startDate = datees[len];
								list = SportTypeManager.getInstance()
										.getExerciseList(startDate,
												session.getBluetoothDeviceId());
								if (list != null) {
									// list2 此时要加一天的大小
									list2.addAll(list);
								}
							}

							results.put("bottomList", list2);

							// 3、数据统计
							List<Integer> times = new ArrayList<Integer>();
							List<Double> distances = new ArrayList<Double>();
							// Only the "all" sport type fills these three lists; any other type
							// returns bottomList alone.
							List<Integer> calories = new ArrayList<Integer>();

							// 目前只有all相关统计
							if (map.get(PrefKeys.SPORT_TYPE_KEY).toString()
									.equals("all")) {
								// 获取多日的当日总数数据
								for (int i = 0; i < datees.length; i++) {
									// 1、获取运动时间
									String allTime = SportTypeManager
											.getInstance().getDayStat(
													session.getBluetoothDeviceId(),
													datees[i], "time");
									// 再转为int
									int allTimeInt = Integer
											.parseInt(allTime);
									times.add(allTimeInt);
								}
								// listtime 存储过去几天时间数据
								results.put("topListtime", times);

								// Each loop calls getDayStat once per date for one field, so index
								// i of times, distances and calories refers to datees[i] in all
								// three lists; a stat string that does not parse ends the run with
								// an exception.
								for (int i = 0; i < datees.length; i++) {
									// 2、获取运动距离
									String allDistance = SportTypeManager
											.getInstance().getDayStat(
													session.getBluetoothDeviceId(),
													datees[i], "distance");
									// 再转为double
									double alldistanceDouble = Double
											.parseDouble(allDistance);
									distances.add(alldistanceDouble);
								}
								// listdistance 存储过去几天distance数据
								results.put("topListdistance", distances);

								for (int i = 0; i < datees.length; i++) {
									// 3、获取卡路里
									// 获取当前的日常总数(按卡路里)
									String allCalorie = SportTypeManager
											.getInstance().getDayStat(
													session.getBluetoothDeviceId(),
													datees[i], "calories");
									// 再转为int
									int allCalorieInt = Integer
											.parseInt(allCalorie);
									calories.add(allCalorieInt);
								}
								// topListcalorie 存储过去几天卡路里数据
								results.put("topListcalorie", calories);

							}
						}
						return results;
					}
				});
	}

	@Override
	public void handleCompleted(Object r) {
		// Elapsed time is logged in seconds, e.g. 1500 ms logs 1.5.
		Logs.logPint(PrefKeys.DEFAULT_PASSWORD, "BottomSport数据消耗的时间:"
				+ (System.currentTimeMillis() - startTime) / 1000.0);
		addComplexResult(new Notification("RES_GET_BOTTOM_SPORT_DATA",
				notification.getMediatorName(), r));
	}
}
