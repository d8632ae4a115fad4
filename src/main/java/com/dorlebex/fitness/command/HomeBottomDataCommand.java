/*
 * Builds the home screen's bottom summary for one date string: an hourly activity array over a
 * configured hour window, the day's total sleep and the first heart-rate entry. The worker fills
 * the array with 2 for hours later than now on today's date and 0 otherwise. It then sets 1 for
 * each hour in the window that the sport manager reports as active. Sleep comes from the daily
 * sleep summary map and heart rate from the DAO list or a zero placeholder, and the map is posted
 * as NOTIFY_HOME_BOTTOM_DATA_RET.
 */
package com.dorlebex.fitness.command;

import com.dorlebex.fitness.dao.HeartRateDao;
import com.dorlebex.fitness.dao.SleepBaseDao;
import com.dorlebex.fitness.dao.SportItemManager;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.hitcommon.entity.HeartListEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

// 按时间切分
public class HomeBottomDataCommand extends ComplexCmd {

	private INotification notification;

	@Override
	public void excute(INotification notification) {
		this.notification = notification;
		doRunNewThread(notification.getObj(),
				new OnRunInNewThread<Object>() {

					@Override
					public Object run(Object t) {
						String date = (String) t;

						// 1.判断是否是当前日期
						boolean istoday = false;
						// Today is recognised by matching the yyyy-MM-dd form of the current time,
						// so the payload must be a String in that format.
						if (date.equals(DateUtils.formatDate(
								System.currentTimeMillis(), "yyyy-MM-dd"))) {
							istoday = true;
						}

						Calendar mCalendar = Calendar.getInstance();
						mCalendar.setTimeInMillis(System.currentTimeMillis());
						int hour = mCalendar.get(Calendar.HOUR_OF_DAY);

						// 2.获取开始和结束时间
						int start = PrefsUtils.getInt2(HitFitApplication.getInstance(),
								PrefKeys.START_SEL_KEY, 9);
						int end = PrefsUtils.getInt2(HitFitApplication.getInstance(),
								PrefKeys.END_SEL_KEY, 20);
						int hourCount = end - start;

						// 3.以开始和结束时间构造一个时间组
						int[] hourAry = new int[hourCount + 1];
						int i = 0;
						boolean isBigger;
						for (; i <= hourCount; i++) {
							isBigger = false;
							// Index i stands for hour start+i, so i > hour - start means a later
							// hour than now; e.g. at 14:xx with start 9, indices 6 onward (15:00
							// and later) count as later.
							if (i > hour - start) {
								isBigger = true;
							}

							// 今天且在当前小时之后
							if (isBigger & istoday) {
								hourAry[i] = 2;
							} else {
								hourAry[i] = 0;
							}

						}

						// 4.织入睡眠数据
						Map<String, Integer> map = SleepBaseDao.getInstance()
								.getDailySleepSummary(date);

						// 5.织入运动数据
						Session session = HitFitApplication
								.getInstance().getSession();
						boolean[] hoursBooleans = SportItemManager.getInstance()
								.getHourlyActivity(date,
										session.getBluetoothDeviceId());

						if (hoursBooleans != null) {
							for (int j = 0; j < hoursBooleans.length; j++) {
								// Only hours inside the window are copied, shifted by start; an
								// active hour overwrites the 2 marker as well as 0.
								if (j >= start && j <= end) {
									if (hoursBooleans[j]) {
										hourAry[j - start] = 1;
									}
								}
							}
						}

						// 织入睡眠数据
						int mTotalSleep = map
								.get(PrefKeys.TOTAL_SLEEP_KEY);
						// 默认心率
						HeartListEntity heart = null;
						// 返回数据
						Map<String, Object> results = new HashMap<String, Object>();
						//心率数据
						ArrayList<HeartListEntity> list = HeartRateDao.getInstance().getHeartRateList(session
								.getBluetoothDeviceId());
						// Entry 0 of the DAO list is used as the heart rate; a null or empty list
						// gives a placeholder built from 0 and two empty strings.
						if(list != null && list.size() > 0){
							heart = list.get(0);
						}else{
							heart = new HeartListEntity(0, "", "");
						}
						results.put("heartRate", heart);
						results.put("sleep", mTotalSleep);
						results.put("activity", hourAry);
						return results;
					}

				});

	}

	@Override
	public void handleCompleted(Object r) {

		addComplexResult(new Notification(
				"NOTIFY_HOME_BOTTOM_DATA_RET",
				notification.getMediatorName(), r));

	}

}
