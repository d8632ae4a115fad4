/*
 * Turns comma-separated reply strings from the 018S watch into stored device, sport and sleep
 * records, and queues the follow-up commands. A command-0 reply goes through handleDeviceInfo. It
 * parses a SportDetail, queues requests for commands 1 to 3 depending on record counts, sends the
 * user profile, and binds and registers the device. Replies to commands 1 to 3 reach
 * handleCommand, which routes them to parsers. Each parser skips the first two comma fields and
 * reads every later field as a pipe-separated record. It writes the record through the DAO
 * singletons, keyed by the Bluetooth device id held in the application session.
 */
package com.dorlebex.fitness.watchs.transfer;

import android.content.Context;

import com.dorlebex.fitness.dao.SleepBaseDao;
import com.dorlebex.fitness.dao.SleepItemDao;
import com.dorlebex.fitness.dao.SportBaseDao;
import com.dorlebex.fitness.dao.SportItemManager;
import com.dorlebex.fitness.dao.DeviceDao;
import com.dorlebex.fitness.command2.CommandDispatcher;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.LogUtils;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.dorlebex.hitcommon.model.htModel.HtDevice;
import com.dorlebex.hitcommon.model.htModel.HtSleepBase;
import com.dorlebex.hitcommon.model.htModel.HtSleepItem;
import com.dorlebex.hitcommon.model.htModel.HtSportBase;
import com.dorlebex.hitcommon.model.htModel.HtSportItem;
import com.dorlebex.hitcommon.model.sport.SportDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;

/**
 * 数据转换工具类,用户解析手环的返回数据
 *
 */
public class DataTransHandler extends DataTransBase {
    public static String lastCommand = "";
    private static String logTag = "DataTransUtils";

    public static SportDetail parseDeviceInfo(String value) {
        if (value == null || value.equals("")) {
            return null;
        }
        // Comma field indices 2, 3, 4, 5, 8, 9, 11 and 12 are read; fields 0, 1, 6, 7 and 10 are
        // ignored. Battery and the three timestamps go through Integer.parseInt, so non-numeric
        // text there throws NumberFormatException out of this method.
        SportDetail Detail = new SportDetail();
        String value3 = FormatUtils.getSplitItem(value, ",", 2);           //版本号
        String value4 = FormatUtils.getSplitItem(value, ",", 3);           //版本时间
        String value5 = FormatUtils.getSplitItem(value, ",", 4);           //电量
        String value6 = FormatUtils.getSplitItem(value, ",", 5);           //计步时间戳
        String value7 = FormatUtils.getSplitItem(value, ",", 8);           //睡眠时间戳
        String value8 = FormatUtils.getSplitItem(value, ",", 9);           //运动时间戳
        String value9 = FormatUtils.getSplitItem(value, ",", 11);          //显示屏类型
        String value10 = FormatUtils.getSplitItem(value, ",", 12);          //蓝牙mac地址

        Detail.setVersion(value3);
        Detail.setVersionTime(value4);
        Detail.setBattery(Integer.parseInt(value5));
        Detail.setStepTimestamp(Integer.parseInt(value6));
        Detail.setSleepTimestamp(Integer.parseInt(value7));
        Detail.setSportTimestamp(Integer.parseInt(value8));
        Detail.setScreenType(value9);
        Detail.setMacAddress(value10);

        return Detail;
    }

    /**
     * 构建设备
     * @param detail
     * @return
     */
    public static HtDevice buildHtDevice(SportDetail detail) {
        if (detail == null) {
            return null;
        }
        // The device name comes from the current session, while the id and MAC come from the
        // parsed detail; the model string is fixed.
        Session session = HitFitApplication.getInstance().getSession();
        HtDevice htDevice = new HtDevice(session.getBluetoothDeviceName(), detail.getDeviceId(), "DorlebexWatch-018s", detail.getMacAddress());
        return htDevice;
    }

    /**
     * 构建睡眠基本数据
     * @param value
     * @param deviceCode
     * @return
     */
    private static HtSleepBase buildSleepBase(String value, String deviceCode) {
        // Record layout is "subtype|date time|field2|field3|field4". Field 1 is split on a space,
        // giving the date (shifted with offsetDate(…, 3)) and the time (converted to minutes).
        int busType = 0;
        int deepTime = DateUtils.toMinutes(FormatUtils.getSplitItem(FormatUtils.getSplitItem(value, "\\|", 1), " ", 1));                    /////////// 开始时间(分钟)
        String sleepDate = DateUtils.offsetDate(FormatUtils.getSplitItem(FormatUtils.getSplitItem(value, "\\|", 1), " ", 0), 3);          /////////// 睡眠日期

        // Field 2 is divided by 60 with integer division. For example, a start of 1380 minutes and
        // field 2 = 5430 gives deepNum 90 and deepEnd 1470.
        int deepEnd = deepTime + ((Integer.parseInt(FormatUtils.getSplitItem(value, "\\|", 2))) / 60);                    // 结束时间(分钟)
        int deepNum = Integer.parseInt(FormatUtils.getSplitItem(value, "\\|", 2)) / 60;                              // 时长(分钟)
        int lightNum = Integer.parseInt(FormatUtils.getSplitItem(value, "\\|", 4)) / 60;
        int totalNum = 0;
        return new HtSleepBase(deepTime, deepEnd, deepNum, busType, totalNum, 0, 0, deviceCode, sleepDate);
    }


    /**
     * 当前设备id
     * @return
     */
    private static String getCurrentDeviceId() {
        // Reads the same session value used as deviceCode elsewhere, so lookups and saves use one
        // key.
        Session session = HitFitApplication.getInstance().getSession();
        String deviceId = session.getBluetoothDeviceId();
        return deviceId;
    }

    /**
     * 得到范围内的值
     * 如果传入的值不在范围内的话,返回边界值
     * @param maxLimit, minLimit, userValue
     * @return
     */
    private static String clampToRange(int maxLimit, int minLimit, int userValue) {
        // Note the argument order, max before min. Examples: clampToRange(20000, 4000, 3000)
        // returns "4000", 25000 returns "20000", and 8000 returns "8000". Both bounds are
        // inclusive.
        String targetString = "";
        if (userValue < minLimit || userValue > maxLimit) {
            if (userValue < minLimit) {
                targetString = minLimit + "";
            } else {
                targetString = maxLimit + "";
            }
        } else {
            targetString = userValue + "";
        }
        return targetString;
    }


    /**
     * 更新绑定的设备
     * @param detail SportDetail
     */
    private static void bindDevice(HtDevice device, SportDetail detail) {
        // Runs for every command-0 reply, before the known-device check in handleDeviceInfo, so
        // the session id and device settings are refreshed even for an already-registered watch;
        // the device id is also stored as the model.
        HitFitApplication.getInstance().saveBluetoothDeviceId(device.getDevice_id());
        DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_018S);
        DeviceSettings.getInstance().setDeviceModel(device.getDevice_id());
        DeviceSettings.getInstance().setMacAddress(detail.getMacAddress());
    }


    /**
     * 处理命令
     * @param value, type, paramObject
     */
    public static void handleCommand(String value, int type, Boolean paramObject) {
        // paramObject is unboxed, so a null Boolean throws NullPointerException; with false,
        // nothing is parsed.
        if (paramObject) {
            // Only types 1 to 3 are handled, and any other type is ignored. Each case catches
            // every exception, prints it and appends a dated line with the raw value to an error
            // log file. One bad record therefore abandons the rest of that reply but does not
            // reach the caller.
            switch (type) {
                case 1:
                    try {
                        saveSportAndSleepRecords(value);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        System.out.println("1号命令解析出错！");
                        LogUtils.writeLog("Analysis error(018s):" + DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd")
                                + value, "HitfitAnalysisError.txt");
                    }
                    break;
                /** 处理2号命令数据 */
                case 2:
                    try {
                        parseSportItemsCommand(value);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        System.out.println("2号命令解析出错！");
                        LogUtils.writeLog("Analysis error(018s):" + DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd")
                                + value, "HitfitAnalysisError.txt");
                    }
                    break;
                /** 处理3号命令数据 */
                case 3:
                    try {
                        parseSleepItems(value);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        System.out.println("3号命令解析出错！");
                        LogUtils.writeLog("Analysis error(018s):" + DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd")
                                + value, "HitfitAnalysisError.txt");
                    }
                    break;

            }
        }
    }


    /**
     * 处理 0号命令数据
     * @param value
     */
    public static void handleDeviceInfo(String value, Context context) {
        // The raw reply is stored before parsing, so it is kept even if parseDeviceInfo throws;
        // that exception is not caught here.
        PrefsUtils.putString2(context, "get0", value);
        // A null or empty value yields a null detail, buildHtDevice then returns null, and both
        // branches below are skipped.
        SportDetail sportDetail = parseDeviceInfo(value);
        HtDevice device = buildHtDevice(sportDetail);

        if (sportDetail != null) {
            // Follow-up commands and the profile are queued before the device is bound.
            sendInitialCommands(sportDetail);
        }

        if (device != null) {
            bindDevice(device, sportDetail);

            // A linear scan of the stored ids. On a match the id is saved again and the method
            // returns, so saveDevice only runs for an id not already stored.
            List<String> deviceList = DeviceDao.getInstance().getAllDeviceIds();
            if (deviceList != null) {
                for (int x = 0; x < deviceList.size(); x++) {
                    if (deviceList.get(x).equals(device.getDevice_id())) {
                        HitFitApplication.getInstance().saveBluetoothDeviceId(device.getDevice_id());
                        return;
                    }
                }
            }
            DeviceDao.getInstance().saveDevice(device);
        }
    }


    /**
     * 构建运动明细并保存
     * @param dateString, deviceCode, value
     */
    private static void saveSportData(String dateString, String deviceCode, String value) {
        // Record layout is "date time|steps|distance|calories×10". There are two paths. With no
        // stored summary, the record's totals are saved as they are, with the record's minute for
        // both time arguments. With a summary for the same date, only the change since that
        // summary is saved. A summary for a different date saves nothing.
        HashMap<String, String> previousSummary = SportItemManager.getInstance().getPrevDaySummary(deviceCode, dateString);
        int dayOfWeek = DateUtils.toDayIndex(dateString);

        if (previousSummary == null || previousSummary.size() == 0) {
            int totalSteps = Integer.parseInt(FormatUtils.getSplitItem(value, "\\|", 1));
            int totalDistance = Integer.parseInt(FormatUtils.getSplitItem(value, "\\|", 2));
            // Calories arrive scaled by 10, so 456 becomes 45.6.
            double totalCalories = Double.parseDouble(FormatUtils.getSplitItem(value, "\\|", 3)) / 10;
            int activityDate = DateUtils.toMinutes(FormatUtils.split(FormatUtils.getSplitItem(value, "\\|", 0), " ")[1]);
            HtSportItem sportItem = new HtSportItem(totalSteps, deviceCode, dateString,
                    0, activityDate, activityDate, totalDistance, totalCalories, dayOfWeek);
            if (SportItemManager.getInstance().shouldSaveSportItem(sportItem)) {
                SportItemManager.getInstance().saveSportItem(sportItem);
            }
        } else {
            String savedDate = previousSummary.get("datePre");
            if (savedDate.equals(dateString)) {
                int savedSteps = Integer.parseInt(previousSummary.get("stepsPre"));
                int savedDistance = Integer.parseInt(previousSummary.get("distancePre"));
                double savedCalories = Double.parseDouble(previousSummary.get("caloriePre"));
                int savedTime = Integer.parseInt(previousSummary.get("endTimePre"));
                int totalSteps = Integer.parseInt(FormatUtils.getSplitItem(value, "\\|", 1));
                int totalDistance = Integer.parseInt(FormatUtils.getSplitItem(value, "\\|", 2));
                double totalCalories = Double.parseDouble(FormatUtils.getSplitItem(value, "\\|", 3)) / 10;
                int activityDate = DateUtils.toMinutes(FormatUtils.split(FormatUtils.getSplitItem(value, "\\|", 0), " ")[1]);
                // A delta example: stored stepsPre 1200 and a record with 1500 steps gives an item
                // of 300 steps; distance and calories are differenced the same way. The time range
                // runs from the record's minute back to the stored endTimePre.
                Integer stepChanged = totalSteps - savedSteps;
                Double caloriesChanged = totalCalories - savedCalories;
                HtSportItem sportItem = new HtSportItem(stepChanged, deviceCode, dateString,
                        0, activityDate, savedTime, totalDistance - savedDistance, caloriesChanged, dayOfWeek);
                // A zero step change is not saved, even if shouldSaveSportItem accepts it.
                if (SportItemManager.getInstance().shouldSaveSportItem(sportItem) && stepChanged != 0) {
                    SportItemManager.getInstance().saveSportItem(sportItem);
                }
            }
        }
    }


    /**
     * 运动基本数据
     * @param value
     * @param deviceCode
     * @return
     */
    private static HtSportBase buildSportBase(String value, String deviceCode) {
        // Here index 0 is the subtype, so the fields are shifted by one compared with sport items:
        // 1 is the date, 2 steps, 3 distance, and 4 calories×10.
        int busType = 0;
        int totalNum = Integer.parseInt(FormatUtils.getSplitItem(value, "\\|", 2));                 /////////// 当日步数
        int totalLength = Integer.parseInt(FormatUtils.getSplitItem(value, "\\|", 3));              /////////// 当日距离
        double caloriesBurnum = Double.parseDouble(FormatUtils.getSplitItem(value, "\\|", 4)) / 10;                          /////////// 消耗卡路里
        String sportDateString = FormatUtils.getSplitItem(value, "\\|", 1);
        /////////// 运动日期
        String sportDate = DateUtils.offsetDate(sportDateString, 3);
        int weekday = DateUtils.toDayIndex(sportDate);                 /////////// 当日星期几
        // Fields 0, 1 and 2 of the shifted date are passed in as week, month and year.
        int week = DateUtils.parseDateField(sportDate, 0);
        int month = DateUtils.parseDateField(sportDate, 1);
        int year = DateUtils.parseDateField(sportDate, 2);
        return new HtSportBase(totalNum, totalLength, caloriesBurnum, busType, deviceCode, sportDate, weekday, week, month, year);
    }


    /**
     * 发送用户信息给手环
     */
    private static void sendProfileToWatch() {
        Session session = HitFitApplication.getInstance().getSession();
        // Height and weight go through the DataTransUtils4 helpers and then Integer.parseInt, so
        // those helpers must return integer text or this throws.
        int value2 = session.getTargetSteps();
        String value3 = DataTransUtils4.inchesToCm(session.getHeight());
        String value4 = DataTransUtils4.poundsToKg(session.getWeight());

        // Ranges are steps 4000 to 20000, weight 30 to 229 and height 50 to 229.
        int stepsNumber = Integer.parseInt(clampToRange(20000, 4000, value2));
        int weightNumber = Integer.parseInt(clampToRange(229, 30, Integer.parseInt(value4)));
        int heightNumber = Integer.parseInt(clampToRange(229, 50, Integer.parseInt(value3)));

        // Output order is steps, height, weight, each joined by a backslash plus a pipe. Example:
        // target 3000, height 170, weight 65 gives "4000\|170\|65".
        StringBuilder sb = new StringBuilder();
        sb.append(stepsNumber);
        sb.append('\\');
        sb.append('|');
        sb.append(heightNumber);
        sb.append('\\');
        sb.append('|');
        sb.append(weightNumber);

        /** 初始化运动目标 */
        Notification notification1 = new Notification("CMD_PROJECT_PUBLIC", "", 6, sb.toString());
        Facede.getInstance().sendNotification(notification1);
    }


    /**
     * 发送初始命令
     * @param detail
     */
    private static void sendInitialCommands(SportDetail detail) {
        // Each enqueued map asks for type 1 with value 1, 2 or 3 and data "0". Command 1 covers
        // both sport and sleep base records, so it is queued if either count is positive. Zero
        // counts queue nothing.
        if (detail.getSportBaseCount() > 0 || detail.getSleepBaseCount() > 0) {
            Map<String, Object> data = new HashMap<>();
            data.put("type", 1);
            data.put("value", 1);
            data.put("data", "0");
            CommandDispatcher.getInstance().enqueue(data);
        }

        if (detail.getSportItemCount() > 0) {
            Map<String, Object> data2 = new HashMap<>();
            data2.put("type", 1);
            data2.put("value", 2);
            data2.put("data", "0");
            CommandDispatcher.getInstance().enqueue(data2);
        }

        if (detail.getSleepItemCount() > 0) {
            Map<String, Object> data3 = new HashMap<>();
            data3.put("type", 1);
            data3.put("value", 3);
            data3.put("data", "0");
            CommandDispatcher.getInstance().enqueue(data3);
        }

        // Notification 11 and then the profile (notification 6) are always sent, after any queued
        // requests, whatever the counts.
        Notification notify4 = new Notification("CMD_PROJECT_PUBLIC", "", 11, "");
        Facede.getInstance().sendNotification(notify4);

        sendProfileToWatch();
    }


    /**
     * 保存运动记录、睡眠记录
     * @param value
     */
    public static void saveSportAndSleepRecords(String value) {
        if (value == null || value.equals("")) {
            return;
        }

        // Fields 0 and 1 are skipped, and a reply with two or fewer fields saves nothing.
        int count = FormatUtils.split(value, ",").length;
        if (count > 2) {
            count = FormatUtils.split(value, ",").length;
            String deviceCode = HitFitApplication.getInstance().getSession().getBluetoothDeviceId();
            for (int i = 2; i < count; i++) {
                String everyValue = FormatUtils.getSplitItem(value, ",", i);
                String subType = FormatUtils.getSplitItem(everyValue, "\\|", 0);
                // Subtype 0 is a sport base and 1 is a sleep base; other subtypes are ignored. A
                // non-numeric subtype throws, which ends the loop for the remaining fields.
                switch (Integer.parseInt(subType)) {
                    case 0:
                        // The base is rebuilt from the same string for each call, so every check
                        // gets a fresh object with identical values. Records outside the last
                        // month are dropped.
                        if (SportBaseDao.getInstance().isWithinLastMonth(buildSportBase(everyValue, deviceCode))) {
                            if (SportBaseDao.getInstance().isNewSportBase(buildSportBase(everyValue, deviceCode))) {
                                SportBaseDao.getInstance().saveSportBase(buildSportBase(everyValue, deviceCode));
                            } else {
                                // An existing row for that date and device is overwritten in place
                                // by reusing its id on the newly built object, so no duplicate row
                                // is created.
                                HtSportBase oldSportBase = SportBaseDao.getInstance().findSportBase(buildSportBase(everyValue, deviceCode).getDate(), getCurrentDeviceId());
                                HtSportBase nSportBase = buildSportBase(everyValue, deviceCode);
                                nSportBase.setId(oldSportBase.getId());
                                SportBaseDao.getInstance().updateSportBase(nSportBase);
                            }
                        }
                        break;
                    case 1:
                        if (SleepBaseDao.getInstance().isWithinLastMonth(buildSleepBase(everyValue, deviceCode))) {
                            if (SleepBaseDao.getInstance().isNewSleepBase(buildSleepBase(everyValue, deviceCode))) {
                                SleepBaseDao.getInstance().saveSleepBase(buildSleepBase(everyValue, deviceCode));
                            } else {
                                // Same upsert as the sport case: the id found by date and current
                                // device is copied onto the fresh sleep base before the update.
                                HtSleepBase oldSleepBase = SleepBaseDao.getInstance().findSleepBase(buildSleepBase(everyValue, deviceCode).getDate(), getCurrentDeviceId());
                                HtSleepBase nSleepBase = buildSleepBase(everyValue, deviceCode);
                                nSleepBase.setId(oldSleepBase.getId());
                                SleepBaseDao.getInstance().updateSleepBase(nSleepBase);
                            }
                        }
                        break;
                }
            }


        }
    }


    /**
     * 处理 2号命令回传的数据
     * 解析运动数据
     * @param value
     */
    public static void parseSportItemsCommand(String value) {
        // The device code is read once and shared by every record in this reply. Records are
        // handled in arrival order, from index 2.
        int count = FormatUtils.split(value, ",").length;
        String deviceCode = HitFitApplication.getInstance().getSession().getBluetoothDeviceId();

        if (count <= 2) {
            return;
        }

        for (int i = 2; i < count; i++) {
            if (i < 2) {
                continue;
            }
            String everyValue = FormatUtils.getSplitItem(value, ",", i);
            // Only the date half of field 0 is taken here, shifted with offsetDate(…, 3).
            // saveSportData reads the time half itself from the same string.
            String recordDate = FormatUtils.split(FormatUtils.getSplitItem(everyValue, "\\|", 0), " ")[0];
            String recordDateString = DateUtils.offsetDate(recordDate, 3);
            saveSportData(recordDateString, deviceCode, everyValue);
        }
    }


    /**
     * 处理 3号命令回传的数据
     * 保存睡眠数据
     * @param value
     */
    public static void parseSleepItems(String value) {
        // Fields from index 2 on are sleep items laid out as "date time|field1|field2". Field 1
        // goes to the sportTime argument and field 2 to calory.
        int count = FormatUtils.split(value, ",").length;
        String deviceCode = HitFitApplication.getInstance().getSession().getBluetoothDeviceId();

        if (count <= 2) {
            return;
        }

        for (int i = 2; i < count; i++) {
            String everyValue = FormatUtils.getSplitItem(value, ",", i);
            String rawDate = FormatUtils.split(FormatUtils.getSplitItem(everyValue, "\\|", 0), " ")[0];
            int weekday = DateUtils.toDayIndex(rawDate);
            int week = DateUtils.parseDateField(rawDate, 0);
            int month = DateUtils.parseDateField(rawDate, 0);
            int year = DateUtils.parseDateField(rawDate, 0);
            int sportTime = Integer.parseInt(FormatUtils.getSplitItem(everyValue, "\\|", 1));
            int calory = Integer.parseInt(FormatUtils.getSplitItem(everyValue, "\\|", 2));
            // The time half of field 0 is converted to minutes; the round trip through a String
            // leaves the int unchanged.
            int activityDate = Integer.parseInt(DateUtils.toMinutes(FormatUtils.split(FormatUtils.getSplitItem(everyValue, "\\|", 0), " ")[1]) + "");
            // The item stores the minute, the shifted date, the device code and the two parsed
            // values; the remaining arguments are zero.
            HtSleepItem sleepItem = new HtSleepItem(activityDate, DateUtils.offsetDate(rawDate, 3), deviceCode, calory, 0, 0, sportTime);
            // Duplicates are filtered by isNewSleepItem, so a resent reply does not store the same
            // item twice.
            if (SleepItemDao.getInstance().isNewSleepItem(sleepItem)) {
                SleepItemDao.getInstance().saveSleepItem(sleepItem);
            }
        }
    }


}
