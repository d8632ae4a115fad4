/*
 * Works out this week's progress for each goal in a list and turns it into display text off the
 * main thread. The worker reads KEY_DATE as an int and gets the week's date strings from
 * DateUtils.getWeekDates for the current calendar year. For every GoalModel in KEY_GOAL_LIST it
 * then asks SportTypeManager for the session device's value on each of those dates. Goals with
 * goal time 0 count the dates that reach the target, and other goals add the values up. The
 * results go into the map under "topGoalEntity" and "completGoalEntity", which handleCompleted
 * posts as "RES_GET_TOP_COMPLETE".
 */
package com.dorlebex.fitness.command;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.dao.SportTypeManager;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FitnessUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.hitcommon.entity.GoalDisplayEntity;
import com.dorlebex.hitcommon.model.GoalModel;
import com.dorlebex.hitcommon.model.SportAchiveModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.aiven.framework.controller.util.imp.log.Logs;
import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class GetTopGoalCmd extends ComplexCmd {

    private INotification notification;
    /**
     * Set when the worker starts and read in handleCompleted to log the elapsed seconds.
     */
    private long startTime = 0;

    /**
     * Builds the in-progress text for a cumulative goal. In metric mode a distance value gets
     * "km"; otherwise it goes through FitnessUtils.formatDistanceInt and gets "mi". Any other
     * value is formatted by formatMinutes.
     */
    private GoalDisplayEntity buildGoalEntity(boolean isDis, String desc,
        int goalValue, int sportType) {
        if (isDis) {
            if (!FormatUtils.isMetricSetting()) {
                return new GoalDisplayEntity(desc,
                    HitFitApplication.getInstance().getString(R.string.completed) + FitnessUtils
                        .formatDistanceInt(goalValue, "km", true, 0) + "mi", sportType);
            } else {
                return new GoalDisplayEntity(desc,
                    HitFitApplication.getInstance().getString(R.string.completed) + goalValue + "km",
                    sportType);
            }

        } else {
            return new GoalDisplayEntity(desc,
                HitFitApplication.getInstance().getString(R.string.completed) + formatMinutes(goalValue),
                sportType);
        }
    }

    /**
     * Minutes of 60 or more become hours and remaining minutes: 135 gives "2H15Min", 60 gives
     * "1H0Min", and 45 gives "45Min".
     */
    private static String formatMinutes(int minutes) {
        if(minutes >= 60) {
            int hour = minutes / 60;
            int min = minutes % 60;
            return hour + "H" + min + "Min";
        } else {
            return minutes + "Min";
        }
    }

    @Override
    public void excute(final INotification anotification) {
        notification = anotification;
        doRunNewThread(anotification.getObj(), new OnRunInNewThread() {

            @Override
            public Object run(Object data) {
                // Unlike the other commands here, run has no try/catch, so a missing key, a bad
                // date or a null goal list ends it with an exception; data that is not a HashMap
                // returns an empty map.
                HashMap<String, Object> map = new HashMap<String, Object>();
                startTime = System.currentTimeMillis();
                int year;
                // The year comes from the current clock, not from the request.
                year = Calendar.getInstance().get(Calendar.YEAR);
                if (data != null && data instanceof HashMap) {
                    HashMap<String, Object> _map = (HashMap<String, Object>) data;
                    String[] weeks = DateUtils.getWeekDates(year, Integer.parseInt(_map.get(
                        PrefKeys.KEY_DATE).toString()));

                    ArrayList<GoalModel> list = (ArrayList<GoalModel>) _map
                        .get(PrefKeys.KEY_GOAL_LIST);
                    Session session = HitFitApplication.getInstance().getSession();
                    ArrayList<GoalDisplayEntity> entities = new ArrayList<>();
                    ArrayList<SportAchiveModel> logs = new ArrayList<>();
                    // Entities and logs are appended in goal-list order, one of each per goal, so
                    // the two lists line up by index.
                    for (int i = 0; i < list.size(); i++) {
                        // Day-count goal: if 3 of the week's dates reach getValue() and getDays()
                        // is 5, the text is the completed string plus "3/5"; at 5 or more it shows
                        // the has-been-completed string instead.
                        if (list.get(i).getGoalTime() == 0) { //天数为目标
                            int completeGoal = 0; //完成天数
                            for (int j = 0; j < weeks.length; j++) {
                                int _value = SportTypeManager.getInstance()
                                    .getSportValue(session.getBluetoothDeviceId(),
                                        weeks[j], list.get(i).isDis(), list.get(i).getSportType());
                                if (_value >= list.get(i).getValue()) {
                                    completeGoal += 1;
                                }
                            }
                            String desc = FormatUtils.formatGoalText(HitFitApplication.getInstance(),
                                list.get(i).getSportType(),
                                list.get(i).getGoalTime(), list.get(i).getValue(),
                                list.get(i).isDis());
                            // The achievement model records the count of qualifying dates against
                            // the required days.
                            SportAchiveModel series = new SportAchiveModel(list.get(i).getGoalTime(),
                                list.get(i).getSportType(), completeGoal, list.get(i).getDays());
                            if (completeGoal >= list.get(i).getDays()) {
                                entities.add(new GoalDisplayEntity(desc,
                                    HitFitApplication.getInstance()
                                        .getString(R.string.has_been_completed),
                                    list.get(i).getSportType()));
                            } else {
                                entities.add(new GoalDisplayEntity(desc,
                                    HitFitApplication.getInstance().getString(R.string.completed)
                                        + completeGoal + "/"
                                        + list.get(i).getDays(), list.get(i).getSportType()));
                            }
                            logs.add(series);
                        } else { //累计值为目标
                            // Cumulative goal: the week's values are summed and compared with
                            // getValue(). For a non-distance goal, 90 against a target of 150
                            // shows the completed string plus "1H30Min" via buildGoalEntity.
                            int value = 0;
                            for (int j = 0; j < weeks.length; j++) { //累计完成值
                                value += SportTypeManager.getInstance()
                                    .getSportValue(session.getBluetoothDeviceId(),
                                        weeks[j], list.get(i).isDis(),
                                        list.get(i).getSportType());
                            }
                            String desc = FormatUtils.formatGoalText(HitFitApplication.getInstance(),
                                list.get(i).getSportType(),
                                list.get(i).getGoalTime(), list.get(i).getValue(),
                                list.get(i).isDis());
                            SportAchiveModel series = new SportAchiveModel(list.get(i).getGoalTime(),
                                list.get(i).getSportType(), 0, list.get(i).getValue());
                            if (value >= list.get(i).getValue()) //当前值大于等于设定目标值
                            {
                                entities.add(new GoalDisplayEntity(desc,
                                    HitFitApplication.getInstance()
                                        .getString(R.string.has_been_completed),
                                    list.get(i).getSportType()));
                            } else {
                                entities
                                    .add(buildGoalEntity(list.get(i).isDis(),
                                        desc, value, list.get(i).getSportType()));
                            }
                            logs.add(series);
                        }
                    }
                    map.put("topGoalEntity", entities);
                    map.put("completGoalEntity", logs);
                }
                return map;
            }
        });
    }

    @Override
    public void handleCompleted(Object data) {
        // Elapsed time is measured from the latest run in seconds, so 1500 ms logs 1.5.
        Logs.logPint(PrefKeys.LOG_TAG, "BottomSport" + "数据消耗的时间:" + (System.currentTimeMillis() - startTime) / 1000.0);
        addComplexResult(
                new Notification("RES_GET_TOP_COMPLETE", notification.getMediatorName(),
                        data));
    }
}
