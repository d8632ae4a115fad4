/*
 * Computes achievement progress for sport goals and fills it into a caller-supplied
 * RulesReturnModel, which each public entry point also returns. fillGoalModel and fillByType pick
 * a private filler by the type code, and fillHistoryProgress handles cumulative distance by sport
 * key. Fillers read either records from SportTypeManager for the current Bluetooth device or the
 * "SPORT_GOAL_ALL" map stored through PrefsUtils. Counts become a level number through fixed
 * ascending threshold arrays. Fillers only overwrite some fields, so a reused model keeps the
 * values left by earlier calls.
 */
package com.dorlebex.fitness.rules;

import com.dorlebex.fitness.dao.SportTypeManager;
import com.dorlebex.fitness.rules.model.RulesReturnModel;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;

import java.util.List;
import java.util.Map;

import org.aiven.framework.controller.database.sqlite.DbModel;

public class SportGoalRules {
    boolean loaded = false;

    /**
     * Returns the highest index whose threshold num strictly exceeds, or -1. For example, 12 gives
     * 3 (above 10), while 3 gives -1 because equality does not count.
     */
    private static int findLevelIndex(int num) {
        // 需要检查的等级数组
        int[] levels = new int[]{3, 5, 7, 10, 14, 21, 50, 100};

        // 倒序遍历，找到第一个满足条件的最高等级
        for (int i = levels.length - 1; i >= 0; i--) {
            if (num > levels[i]) {
                return i; // 返回满足条件的最大等级索引
            }
        }

        // 如果没有满足条件的等级，返回 -1
        return -1;
    }

    private static RulesReturnModel fillStepData(float distance, RulesReturnModel rmodel) {
        int maxSteps = 0;
        // The map must hold an int under "value" and a String array under "date", or the casts
        // below fail.
        Map<String, Object> list = SportTypeManager.getInstance().getStepMilestones(getDeviceId(), 10000);
        maxSteps = (int) list.get("value");
        String[] level = (String[]) list.get("date");
        rmodel.setKey(1);
        rmodel.setCmplete(maxSteps > 0);
        rmodel.setProgress(maxSteps);
        rmodel.setValue(level);
        return rmodel;
    }

    /**
     * Types other than 4, 5 and 6 return the model untouched.
     */
    public static RulesReturnModel fillByType(int key, int type, int userid, RulesReturnModel rmodel) {
        switch (type) {
            case 4:
                return fillTotalDistance(key, rmodel);
            case 5:
                // The boolean selects the count that goes into nowWeek (true) or the overall count
                // (false).
                int week = SportTypeManager.getInstance().countActiveDays(getDeviceId(),key, userid, true);
                int total = SportTypeManager.getInstance().countActiveDays(getDeviceId(),key, userid, false);
                rmodel.setNowWeek(week);
                rmodel.setValue(total);
                rmodel.setProgress(total);

                if (total > 0) {
                    rmodel.setCmplete(true);
                } else {
                    rmodel.setCmplete(false);
                }
                return rmodel;
            case 6:
                return fillWeeklyGoal(key, rmodel);
        }
        return rmodel;
    }




    /**
     * Keys 0 to 3 choose a threshold table, and any other key leaves it empty, so the result is
     * progress 0 with an empty date array.
     */
    public static RulesReturnModel fillHistoryProgress(int userid, int key, RulesReturnModel rmodel) {

        List<DbModel> list = SportTypeManager.getInstance().getRecordsBySportType(getDeviceId(),key);

        int levelss = 0;
        int[] levels = new int[0];
        switch (key) {
            case 0:
                levels = new int[]{25, 50, 100, 200, 500, 1000};
                break;
            case 1:
                levels = new int[]{15, 50, 100, 200, 500, 1000, 2000, 5000};
                break;
            case 2:
                levels = new int[]{50, 100, 200, 500, 1000, 2000, 5000, 10000};
                break;
            case 3:
                levels = new int[]{500, 1000, 2000, 4000, 8000, 10000};
                break;
        }
        // Blank strings mark levels that were never exceeded, so every slot of the returned array
        // is non-null.
        String[] times = new String[levels.length];
        for (int i = 0; i < times.length; i++) {
            times[i] = "";
        }
        // This is reset first so that a null or empty record list reports not complete with
        // progress 0.
        rmodel.setCmplete(false);
        if (list != null && list.size() != 0) {
            levelss = 0;
            float recordValue = 0;
            // The sum grows in list order. Each level exceeded at a record gets that record's
            // date, and levelss ends at the number of levels exceeded.
            for (DbModel model :
                    list) {
                // 累计值与各等级阈值比较，key 3 按 1/10 计，其余按 1/10000 计
                recordValue += Float.valueOf(model.get("distance").toString());
                for (int i = 0; i < levels.length; i++) {
                    // Key 3 compares tenths of the sum, so a sum of 6000 gives 600, which exceeds
                    // 500 and reaches level 1.
                    if (key==3)
                    {
                        if (recordValue/10 >levels[i])
                        {
                            times[i] = (String) model.get("date");
                            levelss=i+1;
                            rmodel.setCmplete(true);
                        }
                    }else {
                        // A sum of 600000 gives 60, which exceeds 25 and 50, so levelss is 2.
                        if (recordValue/10000 >levels[i])
                        {
                            times[i] = (String) model.get("date");
                            levelss=i+1;
                            rmodel.setCmplete(true);
                        }
                    }
                }
            }
        }
        rmodel.setProgress(levelss);
        rmodel.setValue(times);
        return rmodel;
    }

    /**
     * A missing device id becomes an empty string, so queries never receive null.
     */
    private static String getDeviceId() {

        String lastSyncDevice = HitFitApplication.getInstance().getSession().getBluetoothDeviceId();
        return lastSyncDevice != null ? lastSyncDevice : "";
    }

    /**
     * Same rule as findLevelIndex with an added 200 threshold, so the index can reach 8.
     */
    private static int findGoalLevelIndex(int num) {
        // 需要检查的等级数组
        int[] levels = new int[]{3, 5, 7, 10, 14, 21, 50, 100, 200};

        // 倒序遍历，找到第一个满足条件的最高等级
        for (int i = levels.length - 1; i >= 0; i--) {
            if (num > levels[i]) {
                return i; // 返回满足条件的最大等级索引
            }
        }

        // 如果没有满足条件的等级，返回 -1
        return -1;
    }


    private static RulesReturnModel fillCountProgress(float count, RulesReturnModel rmodel) {
        // The count argument is truncated to an int before the streak query.
        int days = SportTypeManager.getInstance().getMaxStreakDays(getDeviceId(), (int) count);

        rmodel.setKey(2);
        // A streak of 8 days exceeds 7 at index 2, so progress is 3. A streak of 3 or fewer stays
        // at 0.
        if (findLevelIndex(days) != -1) {
            rmodel.setProgress(findLevelIndex(days) + 1);
            rmodel.setCmplete(true);

        } else {
            rmodel.setProgress(0);
            rmodel.setCmplete(false);
        }
        rmodel.setValue(days);


        return rmodel;
    }

    /**
     * The key is passed on as a float, and unknown types return the model unchanged.
     */
    public static RulesReturnModel fillGoalModel(int key, int type, RulesReturnModel rmodel) {
        switch (type) {
            case 0:
                return fillStepData(key, rmodel);
            case 1:
                return fillCountProgress(key, rmodel);
            case 2:
                return fillTotalCountProgress(key, rmodel);
        }
        return rmodel;
    }

    private static RulesReturnModel fillTotalCountProgress(float key, RulesReturnModel rmodel) {
        // Same stored map that fillWeeklyGoal reads.
        Map<String, Object> map = (Map<String, Object>) PrefsUtils.getObject(HitFitApplication.getInstance(), "SPORT_GOAL_ALL");

        rmodel.setKey(3);
        int level = 0;
        float levelCount = 0;
        boolean complete = false;
        if (map != null) {
            // "count" must be present as an int, since unboxing a missing value throws.
            level = (int) map.get("count");
            if (findGoalLevelIndex(level) != -1) {
                // A stored count of 25 exceeds 21 at index 5, so progress becomes 6.
                levelCount = findGoalLevelIndex(level) + 1;
                complete = true;
            }

            rmodel.setProgress(levelCount);
            rmodel.setCmplete(complete);
            Object o = map.get("date");
            // Without a stored date, value keeps whatever the model already held.
            if (o != null) {
                rmodel.setValue(o);
            }
        }else {
            rmodel.setCmplete(false);
            rmodel.setProgress(0);

        }
        return rmodel;
    }

    /**
     * Sets only value and completion, leaving key and progress as they were. Completion needs the
     * sync count to be strictly greater than key.
     */
    private static RulesReturnModel fillTotalDistance(float key, RulesReturnModel rmodel) {
        float timesV = SportTypeManager.getInstance().getSyncTimes();
        rmodel.setValue(timesV);
        rmodel.setCmplete(timesV > key);
        return rmodel;
    }

    private static RulesReturnModel fillWeeklyGoal(float key, RulesReturnModel rmodel) {
        Map<String, Object> map = (Map<String, Object>) PrefsUtils.getObject(HitFitApplication.getInstance(), "SPORT_GOAL_ALL");

        int level = 0;
        if (map != null) {
            level = (int) map.get("weekly");
        }
        // Completion is only ever set to true here, so a zero or missing weekly value keeps the
        // model's previous flag.
        if (level > 0) {
            rmodel.setCmplete(true);
        }
        rmodel.setValue(level);
        return rmodel;
    }
}
