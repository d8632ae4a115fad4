/*
 * Fetches the sleep summary for one date on a background thread and reports it as
 * RES_GET_DAY_SLEEP_DATA. The payload map's DATA_VALUE_KEY gives the date. The summary's
 * start_time, end_time, type and value entries are copied into the result, with value stored under
 * the name offset, but only when at least one sleep base record exists. Any exception is printed,
 * and the result, possibly empty, is still returned.
 */
package com.dorlebex.fitness.command;

import com.dorlebex.fitness.dao.SleepBaseDao;
import com.dorlebex.fitness.dao.SleepItemDao;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.hitcommon.model.htModel.HtSleepBase;

import java.util.HashMap;
import java.util.List;

import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class GetDaySleepDataCommand extends ComplexCmd {

    private INotification notification;

    @Override
    public void excute(INotification notification) {

        this.notification = notification;

        doRunNewThread(notification.getObj(), new OnRunInNewThread<Object>() {
            // Created along with the worker object, so each excute call gets a fresh map.
            final HashMap<String, Object> result = new HashMap<String, Object>();

            @Override
            public Object run(Object t) {
                HashMap<?, ?> sleepData;
                try {
                    if (null != t && t instanceof HashMap<?, ?>) {
                        HashMap<String, Object> oValue = (HashMap<String, Object>) t;
                        // A missing DATA_VALUE_KEY throws on toString and is caught below, so the
                        // result comes back empty.
                        String date = oValue.get(PrefKeys.DATA_VALUE_KEY)
                                .toString();
                        sleepData = SleepItemDao.getInstance()
                                .getSleepItemSummary(date);

                        List<HtSleepBase> Bases = SleepBaseDao.getInstance().getAllSleepBases();
                        // With no sleep base records the summary is fetched but not used, leaving
                        // the result empty.
                        if (Bases != null && Bases.size() > 0){
                            result.put("start_time", sleepData.get("start_time"));
                            result.put("end_time", sleepData.get("end_time"));
                            result.put("type", sleepData.get("type"));
                            result.put("offset", sleepData.get("value"));
                        }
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
        addComplexResult(new Notification("RES_GET_DAY_SLEEP_DATA", notification.getMediatorName(), r));
    }

}
