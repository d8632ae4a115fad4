/*
 * Loads hourly totals and a summary value for one date and sport type on a background thread and
 * posts them as RES_GET_DAY_SPORT_DATA. The payload map supplies the date and the type. The result
 * holds the hourly list and a flag that marks the day as empty. An exception before the puts
 * leaves both keys absent.
 */
package com.dorlebex.fitness.command;

import com.dorlebex.fitness.dao.SportBaseDao;
import com.dorlebex.fitness.dao.SportItemManager;
import com.dorlebex.fitness.utils.PrefKeys;

import java.util.ArrayList;
import java.util.HashMap;

import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class GetDaySportDataCommand extends ComplexCmd {

	private INotification notification;

	@Override
	public void excute(INotification notification) {

		this.notification = notification;

		doRunNewThread(notification.getObj(), new OnRunInNewThread<Object>() {

			final HashMap<String, Object> result = new HashMap<String, Object>();
			// Replaced by the manager's list on each run that reaches the puts; the initial empty
			// list is never put in the result.
			ArrayList<Float> dailyData = new ArrayList<Float>(); 

			@Override
			public Object run(Object t) {
				try {
					if (null != t && t instanceof HashMap<?, ?>) {
						HashMap<String, Object> oValue = (HashMap<String, Object>) t;
						String date = oValue.get(PrefKeys.DATA_VALUE_KEY)
								.toString();
						String sportType = oValue.get(PrefKeys.DATA_TYPE_KEY)
								.toString();

						dailyData = SportItemManager.getInstance()
								.getHourlyTotals(date, sportType);

						// Only compared with 0 below, so any other value, negatives included,
						// marks the day as having data.
						int error_count = SportBaseDao.getInstance()
								.getSportValue(date, sportType);
						
						// True when getSportValue returns 0 for this date and type.
						result.put(PrefKeys.RESULT_EMPTY_DATA_KEY, error_count == 0);
						result.put(PrefKeys.RESULT_DAILY_DATA_KEY, dailyData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

		});
	}

	@Override
	public void handleCompleted(Object r) {
		addComplexResult(new Notification(
				"RES_GET_DAY_SPORT_DATA", notification
						.getMediatorName(), r));
	}

}
