/*
 * Totals a week of sport values off the main thread. The worker takes the dates as a String array
 * from KEY_DATE and the type from KEY_TYPE, fetches a list of Integers from
 * SportBaseDao.getWeeklySportData, and returns the list with its sum. handleCompleted posts them
 * as "RES_GET_WEEK_SPORT_DATA".
 */
package com.dorlebex.fitness.command;

import com.dorlebex.fitness.dao.SportBaseDao;
import com.dorlebex.fitness.utils.PrefKeys;

import java.util.HashMap;
import java.util.List;

import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class GetWeekSportCmd extends ComplexCmd {
	private INotification notification;


	@Override
	public void excute(final INotification anotification) {
		notification = anotification;
		doRunNewThread(anotification.getObj(), new OnRunInNewThread() {
			int total;//总值
			HashMap<String, Object> result = new HashMap<String, Object>();

			@Override
			public Object run(Object data) {
				try {
					if (data != null && data instanceof HashMap)//判断不为null且参数类型为HashMap
					{
						HashMap<String, Object> _map = (HashMap<String, Object>) data;
						// A wrong type under KEY_DATE throws ClassCastException, which is caught
						// below.
						String[] times = (String[]) _map.get(PrefKeys.KEY_DATE);
						String type = _map.get(PrefKeys.KEY_TYPE).toString();
						List<Integer> list = SportBaseDao.getInstance().getWeeklySportData(times, type);
						// Both branches add the value, so total is the plain sum whatever the
						// type; a null element throws before any put, leaving the map empty.
						for (int i = 0; i < list.size(); i++) {
							if (type.equals(PrefKeys.TYPE_STEP)) {
								total += list.get(i);
							} else {
								total += list.get(i);
							}
						}
						result.put(PrefKeys.KEY_TOTAL, total);
						result.put(PrefKeys.KEY_LIST, list);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
		});
	}

	@Override
	public void handleCompleted(Object data) {
		addComplexResult(new Notification("RES_GET_WEEK_SPORT_DATA",
				notification.getMediatorName(), data));
	}

}
