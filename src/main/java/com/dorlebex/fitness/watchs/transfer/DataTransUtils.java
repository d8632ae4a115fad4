/*
 * Turns comma-and-pipe delimited text replies from a watch into sport, sleep, heart-rate, alarm
 * and device records, and stores them through the DAO singletons. handleCommand is the entry
 * point: on a first step it routes a reply by command number to a save method. Each save method
 * calls a parse method that splits the text into model objects, then converts each one to an Ht
 * record tagged with the session's Bluetooth device id. Multi-packet sport and sleep replies are
 * first stitched together in shared preferences by mergeSportPacket and mergeSleepPacket, which
 * return an empty string until the last packet arrives. Alarm parsing reads the static lastPacket,
 * so it must be set before getAlarms runs.
 */
package com.dorlebex.fitness.watchs.transfer;

import android.content.Context;
import android.util.Log;

import com.dorlebex.fitness.command2.CommandDispatcher;
import com.dorlebex.fitness.dao.AlarmDao;
import com.dorlebex.fitness.dao.DeviceDao;
import com.dorlebex.fitness.dao.GoalDao;
import com.dorlebex.fitness.dao.HeartRateBaseDao;
import com.dorlebex.fitness.dao.HeartRateDao;
import com.dorlebex.fitness.dao.SleepBaseDao;
import com.dorlebex.fitness.dao.SleepItemDao;
import com.dorlebex.fitness.dao.SportBaseDao;
import com.dorlebex.fitness.dao.SportItemManager;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.LogUtils;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.dorlebex.hitcommon.model.sport.AlarmData;
import com.dorlebex.hitcommon.model.sport.SleepBaseData;
import com.dorlebex.hitcommon.model.sport.SleepItemData;
import com.dorlebex.hitcommon.model.sport.SportDetail;
import com.dorlebex.hitcommon.model.sport.SportRecord;
import com.dorlebex.hitcommon.model.sport.SportSegment;
import com.dorlebex.hitcommon.model.sport.SportSummary;
import com.dorlebex.hitcommon.model.htModel.HtAlarm;
import com.dorlebex.hitcommon.model.htModel.HtDevice;
import com.dorlebex.hitcommon.model.htModel.HtGoal;
import com.dorlebex.hitcommon.model.htModel.HtHeartRateBase;
import com.dorlebex.hitcommon.model.htModel.HtHeartRateItem;
import com.dorlebex.hitcommon.model.htModel.HtSleepBase;
import com.dorlebex.hitcommon.model.htModel.HtSleepItem;
import com.dorlebex.hitcommon.model.htModel.HtSportBase;
import com.dorlebex.hitcommon.model.htModel.HtSportItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;

/**
 * Every member is static, so all state lives in the static fields below and in shared preferences,
 * and every caller shares it.
 */
public class DataTransUtils extends DataTransBase {

    /**
     * Holds the latest alarm reply. parseAlarms reads only this field, which is why handleCommand
     * stores the reply here for command 15 before calling getAlarms.
     */
    public static String lastPacket = "";

    public static String cachedPacket1 = "";
    public static String cachedPacket2 = "";
    public static String cachedPacket3 = "";
    public static String cachedPacket4 = "";
    public static String cachedPacket5 = "";
    public static String cachedPacket6 = "";
    public static String cachedPacket7 = "";
    public static String cachedPacket8 = "";
    public static String cachedPacket9 = "";
    public static String cachedPacket10 = "";
    public static String cachedPacket11 = "";
    public static String cachedPacket12 = "";
    public static String cachedPacket13 = "";
    public static String cachedPacket14 = "";
    /**
     * Tag for the Log.i messages written when a save method receives null or empty input.
     */
    private static String logTag = DataTransUtils.class.getSimpleName();

    /**
     * Maps one comma-separated reply onto a SportDetail. Fields 2, 3 and 7 to 12 are single
     * values, while fields 4, 5 and 6 each pack several values separated by '|'. Returns null for
     * null input. A non-numeric value in any numeric slot makes Integer.parseInt throw, and the
     * exception reaches the caller.
     */
    public static SportDetail parseSportDetail(String responserData) {

        SportDetail sportDetail = null;

        if (responserData != null && responserData != "") {
            sportDetail = new SportDetail();

            sportDetail.setName(FormatUtils.splitAndGet(responserData, ",", 2));
            sportDetail.setStartDate(FormatUtils.splitAndGet(responserData, ",", 3));
            // Field 4 is read as calories, average rate and maximum rate, in that order. For
            // example, "250|98|160" gives calories 250, average heart rate 98 and maximum 160,
            // because index 1 is the average and index 2 the maximum.
            sportDetail.setCalories(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 4), "\\|", 0).trim()));
            sportDetail.setMaxHeartRate(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 4), "\\|", 2).trim()));
            sportDetail.setAvgHeartRate(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 4), "\\|", 1).trim()));
            sportDetail.setMinHeartRate(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 5), "\\|", 0).trim()));

            // Field 5 carries six '|' values: minimum heart rate, then steps, distance, duration,
            // average speed and maximum speed.
            sportDetail.setSteps(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 5), "\\|", 1).trim()));
            sportDetail.setDistance(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 5), "\\|", 2).trim()));
            sportDetail.setDuration(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 5), "\\|", 3).trim()));
            sportDetail.setAvgSpeed(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 5), "\\|", 4).trim()));
            sportDetail.setMaxSpeed(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 5), "\\|", 5).trim()));

            sportDetail.setAscent(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 6), "\\|", 0).trim()));
            sportDetail.setDescent(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 6), "\\|", 1).trim()));
            // Remark and device are filled with minute counts from DateUtils.toMinutes, written as
            // decimal strings, not with the raw text of field 6.
            sportDetail.setRemark("" + DateUtils.toMinutes(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 6), "\\|", 2).trim()));
            sportDetail.setDevice("" + DateUtils.toMinutes(FormatUtils.splitAndGet(FormatUtils.splitAndGet(responserData, ",", 6), "\\|", 3).trim()));
            sportDetail.setMinAltitude(Integer.parseInt(FormatUtils.splitAndGet(responserData, ",", 7).trim()));
            sportDetail.setMaxAltitude(Integer.parseInt(FormatUtils.splitAndGet(responserData, ",", 8).trim()));
            sportDetail.setCadence(Integer.parseInt(FormatUtils.splitAndGet(responserData, ",", 9).trim()));

            // For the device-info reply these fields carry identity, not workout data.
            // applyDeviceSettings reads the heart-rate zone as the protocol version and the tag as
            // both model tag and MAC address, and parseDeviceInfo passes note and tag into the
            // HtDevice.
            sportDetail.setHeartRateZone(Integer.parseInt(FormatUtils.splitAndGet(responserData, ",", 10).trim()));
            sportDetail.setNote(FormatUtils.splitAndGet(responserData, ",", 11).trim());
            sportDetail.setTag(FormatUtils.splitAndGet(responserData, ",", 12).trim());
            sportDetail.setTrainingLoad(0);
        }

        return sportDetail;
    }

    /**
     * Builds an HtDevice from the session's Bluetooth device name, the note and tag fields, and a
     * fixed model string. Returns null when parseSportDetail returned null, and saveDevice then
     * skips all storage.
     */
    public static HtDevice parseDeviceInfo(SportDetail sportDetail) {
        HtDevice htDevice = null;
        if (sportDetail != null) {
            Session session = HitFitApplication.getInstance().getSession();
            htDevice = new HtDevice(session.getBluetoothDeviceName(), sportDetail.getNote(), "DorlebexWatch-019", sportDetail.getTag());
        }
        return htDevice;
    }

    /**
     * The argument order is max, min, value. For example, clampToString(229, 50, 300) returns
     * "229", clampToString(229, 50, 40) returns "50", and a value of 120 stays "120".
     */
    private static String clampToString(int max, int min, int value) {
        if (value >= min && value <= max) {
            return "" + value;
        } else if (value < min) {
            return "" + min;
        } else {
            return "" + max;
        }
    }

    //设置提醒
    public static ArrayList<AlarmData> parseAlarms() {
        ArrayList<AlarmData> alarmDataArrayList = new ArrayList<AlarmData>();

        // Counts the comma fields in lastPacket. Field 2 is parsed as an integer and passed as the
        // first AlarmData argument of every alarm built below.
        int VariableListNum = FormatUtils.splitString(lastPacket, ",").length;

        if (VariableListNum > 2) {

            // Starts at index 3, so a reply with exactly three fields yields an empty list. Each
            // later field must hold five '|' values: two strings, then three integers.
            for (int i = 2 + 1; i < VariableListNum; i++) {
                AlarmData alarmData = new AlarmData(
                        Integer.parseInt(FormatUtils.splitAndGet(lastPacket, ",", 2).trim()),
                        FormatUtils.splitAndGet(FormatUtils.splitString(lastPacket, ",")[i], "\\|", 0).trim(),
                        FormatUtils.splitAndGet(FormatUtils.splitString(lastPacket, ",")[i], "\\|", 1).trim(),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(lastPacket, ",")[i], "\\|", 2).trim()),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(lastPacket, ",")[i], "\\|", 3).trim()),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(lastPacket, ",")[i], "\\|", 4).trim()),
                        0
                );
                alarmDataArrayList.add(alarmData);
            }
        }
        return alarmDataArrayList;
    }

    /**
     * Parses each line into SportSummary objects. Every field from the start index on carries six
     * '|' values: a date formatted with style 3, a string, two ints and two floats.
     */
    private static ArrayList<SportSummary> parseSportItemList(ArrayList<String> responserData) {

        ArrayList<SportSummary> sportSummaryArrayList = new ArrayList<SportSummary>();

        for (int i = 0; i < responserData.size(); i++) {

            int VariableListNum = FormatUtils.splitString(responserData.get(i), ",").length;
            int num = 4;

            // A '-' in field 3 means that field is already data, so parsing starts at index 2.
            // Without one, fields 2 and 3 are the packet count and index that mergeSportPacket
            // reads, so they are skipped. For example, "x,y,3,1,..." starts at index 4.
            if (FormatUtils.splitAndGet(responserData.get(i), ",", 3).contains("-")) {
                num = 2;

            }

            //依次解析运动项目
            for (int j = num; j < VariableListNum; j++) {
                SportSummary oneSportAllShow = new SportSummary(
                        DateUtils.formatDate(FormatUtils.splitAndGet(FormatUtils.splitString(responserData.get(i), ",")[j], "\\|", 0).trim(), 3),
                        FormatUtils.splitAndGet(FormatUtils.splitString(responserData.get(i), ",")[j], "\\|", 1).trim(),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(responserData.get(i), ",")[j], "\\|", 2).trim()),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(responserData.get(i), ",")[j], "\\|", 3).trim()),
                        Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(responserData.get(i), ",")[j], "\\|", 4).trim()),
                        Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(responserData.get(i), ",")[j], "\\|", 5).trim()),
                        0
                );
                sportSummaryArrayList.add(oneSportAllShow);
            }
        }
        return sportSummaryArrayList;
    }

    /**
     * Picks the PRO device type when the upper-cased tag contains any of the four markers, and the
     * plain type otherwise. For example, the tag "dw-019pro" becomes "DW-019PRO", which matches
     * both "-PRO" and the full marker.
     */
    private static void applyDeviceSettings(HtDevice device, SportDetail sportDetail) {
        HitFitApplication.getInstance().saveBluetoothDeviceId(device.getDevice_id());

        if (sportDetail.getTag().toUpperCase().contains("_PRO") || sportDetail.getTag().toUpperCase().contains("-PRO") || sportDetail.getTag().toUpperCase().contains("DW-019PRO") || sportDetail.getTag().toUpperCase().contains("MY9513")) {
            DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_019_PRO);
        } else {
            DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_019);
        }
        DeviceSettings.getInstance().setDeviceModel(device.getDevice_id());
        DeviceSettings.getInstance().setProtocolVersion(sportDetail.getHeartRateZone());
        DeviceSettings.getInstance().setMacAddress(sportDetail.getTag());
    }

    /**
     * With isFirstStep false, data is ignored and commands 201 to 203 save a freshly constructed
     * goal, heart-rate base or heart-rate item. With isFirstStep true, the reply is routed by
     * command number. Each command catches its own parse failure, prints it and appends the date
     * and raw reply to an error log file, so one bad reply does not stop later ones. Other command
     * numbers do nothing. isFirstStep is a Boolean, so passing null throws on unboxing.
     */
    public static void handleCommand(String data, int commandAsInt, Boolean isFirstStep) {

        if (!isFirstStep) {
            switch (commandAsInt) {
                case 201:
                    GoalDao.getInstance().saveGoal(createGoal());
                    break;

                case 202:
                    HeartRateBaseDao.getInstance().saveHeartRateBase(createHeartRateBase());
                    break;

                case 203:
                    HeartRateDao.getInstance().saveHeartRate(createHeartRateItem());
                    break;
            }
        } else {
            switch (commandAsInt) {
                case 10://运动总览

                    try {
                        saveSportBases(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("10号命令解析出错！");
                        LogUtils.writeLog("Analysis error(019):" + DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd") + data, "HitfitAnalysisError.txt");
                    }

                    break;

                case 11://运动详情

                    try {
                        // mergeSportPacket returns an empty string until the last packet arrives.
                        // saveSportItems then only logs and returns, so intermediate packets store
                        // nothing.
                        String sportItemString = mergeSportPacket(data);
                        saveSportItems(sportItemString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("11号命令解析出错！");
                        LogUtils.writeLog("Analysis error(019):" + DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd") + data, "HitfitAnalysisError.txt");
                    }

                    break;

                case 12:

                    try {
                        saveSleepBases(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("12号命令解析出错！");
                        LogUtils.writeLog("Analysis error(019):" + DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd") + data, "HitfitAnalysisError.txt");
                    }

                    break;

                case 13:

                    try {
                        // Uses the same stitching as command 11 but under separate preference
                        // keys, so the sport and sleep buffers never mix.
                        String sleepItemString = mergeSleepPacket(data);
                        saveSleepItems(sleepItemString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("13号命令解析出错！");
                        LogUtils.writeLog("Analysis error(019):" + DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd") + data, "HitfitAnalysisError.txt");
                    }

                    break;

                case 14://心率

                    try {
                        saveHeartRateItems(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("14号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd") + data, "HitfitAnalysisError.txt");
                    }

                    break;

                case 15:

                    try {
                        // getAlarms reads the reply only through lastPacket, so it must be stored
                        // first.
                        lastPacket = data;
                        ArrayList<HtAlarm> htAlarmList = getAlarms();
                        for (int i = 0; i < htAlarmList.size(); i++) {
                            AlarmDao.getInstance().saveAlarm(htAlarmList.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("15号命令解析出错！");
                        LogUtils.writeLog("Analysis error(019):" + DateUtils.formatTime(System.currentTimeMillis(), "yyyyMMdd") + data, "HitfitAnalysisError.txt");
                    }

                    break;
            }
        }
    }

    /**
     * Stores the raw device-info reply in preferences under "get0", then parses it. On a
     * successful parse it queues follow-up requests, applies device settings and saves the device
     * only when its id is not already stored. A known id just re-saves the Bluetooth id and
     * returns.
     */
    public static void saveDevice(String data, Context context) {
        PrefsUtils.putString2(context, "get0", data);

        SportDetail lastSportDetail = parseSportDetail(data);
        if (lastSportDetail != null) {
            sendReminderCommands(lastSportDetail);
        }

        // parseDeviceInfo returns null when the reply was null, and the whole storage block is
        // then skipped.
        HtDevice htDevice = parseDeviceInfo(lastSportDetail);

        if (htDevice != null) {
            applyDeviceSettings(htDevice, lastSportDetail);

            // A null list from the DAO is treated like an empty one, so the device is saved.
            List<String> devices = DeviceDao.getInstance().getAllDeviceIds();
            if (devices != null) {
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).equals(htDevice.getDevice_id())) {
                        HitFitApplication.getInstance().saveBluetoothDeviceId(htDevice.getDevice_id());
                        return;
                    }
                }
            }
            DeviceDao.getInstance().saveDevice(htDevice);
        }
    }

    /**
     * Converts each parsed alarm into an HtAlarm for the current device, and marks it invalid when
     * its repeat days equal "0000000". parseAlarms reparses lastPacket on every call, including
     * each loop test and getter, so lastPacket must not change while this loop runs.
     */
    public static ArrayList<HtAlarm> getAlarms() {
        ArrayList<HtAlarm> htAlarmList = new ArrayList<HtAlarm>();

        for (int i = 0; i < parseAlarms().size(); i++) {
            boolean isValid = true;
            if (parseAlarms().get(i).getRepeatDays().equals("0000000")) {
                isValid = false;
            }

            HtAlarm htAlarm = new HtAlarm(parseAlarms().get(i).getAlarmId(), isValid, parseAlarms().get(i).getAlarmLabel(), parseAlarms().get(i).getRepeatDays(), parseAlarms().get(i).getAlarmTime(), parseAlarms().get(i).getAlarmStatus(), parseAlarms().get(i).getAlarmType(), getDeviceId());
            htAlarmList.add(htAlarm);
        }
        return htAlarmList;
    }

    //拆分字符串
    public static ArrayList<SportSegment> parseSportBases(String responserData) {
        // Turns each comma field from index 2 on into a SportSegment built from four '|' values: a
        // label, an int and two floats. A null reply, or one with two or fewer fields, gives an
        // empty list.
        ArrayList<SportSegment> htSportBaseArrayList = new ArrayList<SportSegment>();

        if (responserData != null && responserData != "") {

            int VariableListNum = FormatUtils.splitString(responserData, ",").length;


            if (VariableListNum > 2) {

                for (int i = 2; i < VariableListNum; i++) {
                    SportSegment atSegment = new SportSegment(
                            FormatUtils.splitAndGet(FormatUtils.splitString(responserData, ",")[i], "\\|", 0).trim(),
                            Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(responserData, ",")[i], "\\|", 1).trim()),
                            Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(responserData, ",")[i], "\\|", 2).trim()),
                            Float.parseFloat((FormatUtils.splitAndGet(FormatUtils.splitString(responserData, ",")[i], "\\|", 3).trim())),
                            0
                    );
                    htSportBaseArrayList.add(atSegment);
                }
            }
        }

        return htSportBaseArrayList;
    }

    /**
     * Uses the same start-index rule as parseSportItemList. Each field yields a SleepItemData from
     * three '|' values: a string, an int and a string.
     */
    private static ArrayList<SleepItemData> parseSleepItemList(ArrayList<String> responserData) {
        ArrayList<SleepItemData> sleepItemDataArrayList = new ArrayList<SleepItemData>();

        for (int i = 0; i < responserData.size(); i++) {

            int num = 4;

            if (FormatUtils.splitAndGet(responserData.get(i), ",", 3).contains("-")) {
                num = 2;

            }

            int VariableListNum = FormatUtils.splitString(responserData.get(i), ",").length;

            for (int j = num; j < VariableListNum; j++) {
                SleepItemData sleepItem = new SleepItemData(
                        FormatUtils.splitAndGet(FormatUtils.splitString(responserData.get(i), ",")[j], "\\|", 0).trim(),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(responserData.get(i), ",")[j], "\\|", 1).trim()),
                        FormatUtils.splitAndGet(FormatUtils.splitString(responserData.get(i), ",")[j], "\\|", 2).trim()
                );
                sleepItemDataArrayList.add(sleepItem);
            }
        }
        return sleepItemDataArrayList;
    }

    /**
     * For each positive count, queues a type 1 request with data "0", using value 10 to 14 in this
     * order: minimum heart rate, steps, ascent, descent, maximum altitude. These values are the
     * same numbers handleCommand dispatches on. The personal info is always sent afterwards.
     */
    private static void sendReminderCommands(SportDetail lastSportDetail) {
        if (lastSportDetail.getMinHeartRate() > 0) {
            Map<String, Object> map1 = new HashMap();
            map1.put("type", 1);
            map1.put("value", 10);
            map1.put("data", "0");
            CommandDispatcher.getInstance().enqueue(map1);
        }
        if (lastSportDetail.getSteps() > 0) {
            Map<String, Object> map2 = new HashMap();
            map2.put("type", 1);
            map2.put("value", 11);
            map2.put("data", "0");
            CommandDispatcher.getInstance().enqueue(map2);
        }

        if (lastSportDetail.getAscent() > 0) {
            Map<String, Object> map4 = new HashMap();
            map4.put("type", 1);
            map4.put("value", 12);
            map4.put("data", "0");
            CommandDispatcher.getInstance().enqueue(map4);
        }

        if (lastSportDetail.getDescent() > 0) {
            Map<String, Object> map5 = new HashMap();
            map5.put("type", 1);
            map5.put("value", 13);
            map5.put("data", "0");
            CommandDispatcher.getInstance().enqueue(map5);
        }

        if (lastSportDetail.getMaxAltitude() > 0) {
            Map<String, Object> map6 = new HashMap();
            map6.put("type", 1);
            map6.put("value", 14);
            map6.put("data", "0");
            CommandDispatcher.getInstance().enqueue(map6);
        }

        //设置手环的个人信息
        sendPersonalInfo();
    }

    /**
     * Returns a new default HtGoal, which handleCommand saves for command 201.
     */
    public static HtGoal createGoal() {
        HtGoal htGoal = null;

        htGoal = new HtGoal();

        return htGoal;
    }

    //由空格划分
    public static ArrayList<SportSummary> parseSportItems(String responserData) {

        // Decides how to split the stitched reply into lines before parseSportItemList parses
        // them. A null reply, or one with two or fewer comma fields, gives an empty list.
        ArrayList<String> responserList = new ArrayList<String>();

        ArrayList<SportSummary> sportSummaryArrayList = new ArrayList<SportSummary>();

        if (responserData != null && responserData != "") {

            int fieldCount = FormatUtils.splitString(responserData, ",").length;

            if (fieldCount <= 2) {
                return sportSummaryArrayList;
            }

            //运动项目
            if (FormatUtils.splitAndGet(responserData, ",", 2).contains("-")) {
                responserList.add(responserData);
                return parseSportItemList(responserList);
            } else if (Integer.parseInt(FormatUtils.splitAndGet(responserData, ",", 2)) > 1) {
                for (int i = 0; i < FormatUtils.splitString(responserData, " ").length; i++) {
                    responserList.add(FormatUtils.splitString(responserData, " ")[i]);
                }
                return parseSportItemList(responserList);
            } else {
                responserList.add(responserData);
                return parseSportItemList(responserList);
            }
        }

        return sportSummaryArrayList;
    }

    public static HtHeartRateBase createHeartRateBase() {
        HtHeartRateBase htHeartRateBase = null;

        htHeartRateBase = new HtHeartRateBase();

        return htHeartRateBase;
    }

    /**
     * Turns each comma field from index 2 on into a SleepBaseData of three '|' strings. There is
     * no null check, so callers must pass non-null text, as saveSleepBases does.
     */
    public static ArrayList<SleepBaseData> parseSleepBases(String responserData) {
        ArrayList<SleepBaseData> htSleepBaseArrayList = new ArrayList<SleepBaseData>();

        int VariableListNum = FormatUtils.splitString(responserData, ",").length;

        if (VariableListNum > 2) {

            for (int i = 2; i < VariableListNum; i++) {
                SleepBaseData sleepItem = new SleepBaseData(
                        FormatUtils.splitAndGet(FormatUtils.splitString(responserData, ",")[i], "\\|", 0).trim(),
                        FormatUtils.splitAndGet(FormatUtils.splitString(responserData, ",")[i], "\\|", 1).trim(),
                        FormatUtils.splitAndGet(FormatUtils.splitString(responserData, ",")[i], "\\|", 2).trim()
                );
                htSleepBaseArrayList.add(sleepItem);
            }
        }

        return htSleepBaseArrayList;
    }

    public static HtHeartRateItem createHeartRateItem() {
        HtHeartRateItem htHeartRateItem = null;

        htHeartRateItem = new HtHeartRateItem();

        return htHeartRateItem;
    }

    /**
     * Uses the same three-way split as parseSportItems, but without its null and field-count
     * guards. saveSleepItems checks for null and empty input before calling it.
     */
    public static ArrayList<SleepItemData> parseSleepItems(String responserData) {
        ArrayList<String> responserList = new ArrayList<String>();

        if (FormatUtils.splitAndGet(responserData, ",", 2).contains("-")) {
            responserList.add(responserData);

            return parseSleepItemList(responserList);
        } else if (Integer.parseInt(FormatUtils.splitAndGet(responserData, ",", 2)) > 1) {
            for (int i = 0; i < FormatUtils.splitString(responserData, " ").length; i++) {
                responserList.add(FormatUtils.splitString(responserData, " ")[i]);
            }

            return parseSleepItemList(responserList);
        } else {
            responserList.add(responserData);

            return parseSleepItemList(responserList);
        }

    }

    /**
     * Reads the Bluetooth device id from the current session on every call. Every stored record is
     * tagged with this value, so the session must hold the right id before data replies are saved.
     */
    private static String getDeviceId() {
        return HitFitApplication.getInstance().getSession().getBluetoothDeviceId();
    }

    // 睡眠基础数据
    public static void saveSleepBases(String responserData) {
        // Converts each day's sleep summary into an HtSleepBase. The third constructor value is
        // deep plus light minutes, and the fourth and fifth are deep and light minutes alone. For
        // example, deep 120 and light 210 give 330, 120 and 210. An entry is saved only when
        // SleepBaseDao reports it as new.
        if (responserData != null && responserData != "") {
            ArrayList<SleepBaseData> sleepBaseDataArrayList = parseSleepBases(responserData);

            for (int i = 0; i < sleepBaseDataArrayList.size(); i++) {
                int deep = DateUtils.toMinutes(sleepBaseDataArrayList.get(i).getDeepSleep());
                int shallow = DateUtils.toMinutes(sleepBaseDataArrayList.get(i).getLightSleep()) + deep;
                int sleepTimes = DateUtils.toMinutes(sleepBaseDataArrayList.get(i).getDeepSleep());
                int awakeTimes = DateUtils.toMinutes(sleepBaseDataArrayList.get(i).getLightSleep());

                String deviceId = getDeviceId();
                String date = DateUtils.formatDate(sleepBaseDataArrayList.get(i).getDate(), 3);
                HtSleepBase htSleepBase = new HtSleepBase(
                        0, 0, shallow, sleepTimes,
                        awakeTimes, 0, 0,
                        deviceId, date
                );

                // break ends the whole loop, so every entry after the first one rejected by the
                // one-month check is skipped as well.
                if (!SleepBaseDao.getInstance().isWithinLastMonth(htSleepBase)) {
                    break;
                }
                if (SleepBaseDao.getInstance().isNewSleepBase(htSleepBase)) {
                    SleepBaseDao.getInstance().saveSleepBase(htSleepBase);
                }
            }
        } else {
            Log.i(logTag, "htSleepBaseArrayList: data is null");
        }
    }

    // 分包数据拼接：未收齐时返回空串，收齐后返回完整内容
    public static String mergeSportPacket(String msg) {
        // Field 2 is the total packet count and field 3 this packet's index. The partial text and
        // last index persist in shared preferences between calls. For example, with 3 packets:
        // index 1 stores msg1 and returns "", index 2 appends its body and returns "", and index 3
        // appends and returns the joined text. A single-packet reply returns msg unchanged.
        int packet = Integer.parseInt(FormatUtils.splitAndGet(msg, ",", 2));
        int index = Integer.parseInt(FormatUtils.splitAndGet(msg, ",", 3));
        String PK_CONTENT1 = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SP_SW019", "");
        // Appends only the text after the comma found by indexOfNthMatch(msg, ",", 4), so each
        // later packet's header is dropped. Comparing with the stored index keeps a resent copy of
        // the packet just handled from being appended twice.
        if (packet > 1 && PrefsUtils.getInt2(HitFitApplication.getInstance().getContext(), "PACKET_INDEX1_SP_SW019", 0) != index && index != 1) {
            PK_CONTENT1 = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SP_SW019", "") + msg.substring(FormatUtils.indexOfNthMatch(msg, ",", 4) + 1);
        }
        if (index == 1) {
            // Packet 1 always restarts the buffer, discarding any leftover text from an earlier
            // unfinished transfer.
            PK_CONTENT1 = msg;
        }

        PrefsUtils.putInt2(HitFitApplication.getInstance().getContext(), "PACKET_INDEX1_SP_SW019", index);
        PrefsUtils.putString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SP_SW019", PK_CONTENT1);
        // Returns empty while packets remain. The callers' save methods treat empty as nothing to
        // store.
        if (index < packet) {
            return "";
        }
        if (packet > 1) {
            return PK_CONTENT1;
        }
        return msg;
    }

    /**
     * Builds "steps|sex|height|weight" and sends it as a type 2, value 10 notification through
     * Facede, not through CommandDispatcher. A session sex of "0" is sent as "1", and any other
     * value as "0". Steps are clamped to 4000..20000, so a target of 2500 is sent as 4000. Height
     * and weight are clamped after the DataTransUtils4 conversion, which must return integer text
     * or parseInt throws.
     */
    private static void sendPersonalInfo() {
        Session session = HitFitApplication.getInstance().getSession();
        String sex = "";
        if (session.getSex().equals("0")) {
            sex = "1";
        } else {
            sex = "0";
        }
        String personalInfo = clampToString(20000, 4000, session.getTargetSteps()) + "|" + sex + "|" + clampToString(229, 50, Integer.parseInt(DataTransUtils4.inchesToCm(session.getHeight()))) + "|" + clampToString(229, 30, Integer.parseInt(DataTransUtils4.poundsToKg(session.getWeight())));
        Map<String, Object> map = new HashMap();
        map.put("type", 2);
        map.put("value", 10);
        map.put("data", personalInfo);
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 3, map));
    }

    // 睡眠分包数据拼接
    public static String mergeSleepPacket(String msg) {
        // Works exactly like mergeSportPacket but keeps its state under the sleep preference keys,
        // so an interleaved sport transfer cannot change the sleep buffer.
        int packet = Integer.parseInt(FormatUtils.splitAndGet(msg, ",", 2));
        int index = Integer.parseInt(FormatUtils.splitAndGet(msg, ",", 3));
        String PK_CONTENT1 = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SL_SW019", "");
        if (packet > 1 && PrefsUtils.getInt2(HitFitApplication.getInstance().getContext(), "PACKET_INDEX1_SL_SW019", 0) != index && index != 1) {
            PK_CONTENT1 = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SL_SW019", "") + msg.substring(FormatUtils.indexOfNthMatch(msg, ",", 4) + 1);
        }
        if (index == 1) {
            PK_CONTENT1 = msg;
        }

        PrefsUtils.putInt2(HitFitApplication.getInstance().getContext(), "PACKET_INDEX1_SL_SW019", index);
        PrefsUtils.putString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SL_SW019", PK_CONTENT1);
        if (index < packet) {
            return "";
        }
        if (packet > 1) {
            return PK_CONTENT1;
        }
        return msg;
    }

    // 睡眠单条数据
    public static void saveSleepItems(String responserData) {
        // Each parsed entry becomes an HtSleepItem with its start time in minutes, a style-3 date,
        // the session device id and the state string. It is stored only when isNewSleepItem
        // approves it, so the DAO decides what counts as a duplicate.
        if (responserData != null && responserData != "") {
            ArrayList<SleepItemData> sleepItemDataArrayList = parseSleepItems(responserData);

            for (int i = 0; i < sleepItemDataArrayList.size(); i++) {
                HtSleepItem htSleepItem = new HtSleepItem(
                        DateUtils.toMinutes(sleepItemDataArrayList.get(i).getStartTime()),
                        DateUtils.formatDate(sleepItemDataArrayList.get(i).getDate(), 3),
                        getDeviceId(),
                        sleepItemDataArrayList.get(i).getSleepState(),
                        0, 0, 0
                );

                if (SleepItemDao.getInstance().isNewSleepItem(htSleepItem)) {
                    SleepItemDao.getInstance().saveSleepItem(htSleepItem);
                }
            }
        } else {
            Log.i(logTag, "htSleepItemArrayList: data is null");
        }
    }

    public static void saveSportBases(String responserData) {
        // Each segment's label supplies the date, the date-time and three time fields. Speed is
        // cast to int, which truncates it, and distance is divided by 10, so 1234 becomes 123.4. A
        // day that already exists is updated instead of inserted.
        if (responserData != null && responserData != "") {
            ArrayList<SportSegment> sportSegmentArrayList = parseSportBases(responserData);

            for (int i = 0; i < sportSegmentArrayList.size(); i++) {

                HtSportBase htSportBase = new HtSportBase(
                        sportSegmentArrayList.get(i).getType(),
                        (int) sportSegmentArrayList.get(i).getSpeed(),
                        (sportSegmentArrayList.get(i).getDistance()) / 10f,
                        sportSegmentArrayList.get(i).getDuration(),
                        getDeviceId(),
                        DateUtils.formatDate(sportSegmentArrayList.get(i).getLabel(), 3),
                        DateUtils.toDateTime(sportSegmentArrayList.get(i).getLabel()),
                        DateUtils.getTimeField(sportSegmentArrayList.get(i).getLabel(), 0),
                        DateUtils.getTimeField(sportSegmentArrayList.get(i).getLabel(), 1),
                        DateUtils.getTimeField(sportSegmentArrayList.get(i).getLabel(), 2)
                );

                // return, not break: the first segment outside the last month ends the whole
                // method, so no later segment is stored.
                if (!SportBaseDao.getInstance().isWithinLastMonth(htSportBase)) {
                    return;
                }

                if (SportBaseDao.getInstance().isNewSportBase(htSportBase)) {
                    SportBaseDao.getInstance().saveSportBase(htSportBase);
                } else {
                    // The stored row's id is copied in so the update targets that row. If
                    // findSportBase returned null here, the call would throw, and handleCommand
                    // would log the whole reply as an analysis error.
                    HtSportBase existing = SportBaseDao.getInstance().findSportBase(DateUtils.formatDate(sportSegmentArrayList.get(i).getLabel(), 3), getDeviceId());
                    htSportBase.setId(existing.getId());
                    SportBaseDao.getInstance().updateSportBase(htSportBase);//更新当天的运动数据
                }
            }
        } else {
            Log.i(logTag, "htSportBase: data is null");
        }
    }

    // 单条运动项目
    public static void saveSportItems(String responserData) {
        // Reuses SportSummary getters for other meanings: start time becomes the session id, sport
        // name gives the date and date-time, sport code the start minute, end time a duration in
        // seconds, speed the value stored as cal, and pace a value divided by 10. For example, a
        // start of 480 minutes and 1830 seconds give duration 30 and end 510, because integer
        // division drops the leftover 30 seconds.
        if (responserData != null && responserData != "") {
            ArrayList<SportSummary> sportSummaryArrayList = parseSportItems(responserData);

            for (int i = 0; i < sportSummaryArrayList.size(); i++) {
                int sessionId = sportSummaryArrayList.get(i).getStartTime();
                String deviceId = getDeviceId();
                String date = DateUtils.formatDate(sportSummaryArrayList.get(i).getSportName(), 3);
                int minutes = sportSummaryArrayList.get(i).getEndTime() / 60;
                int endTimes = DateUtils.toMinutes(sportSummaryArrayList.get(i).getSportCode()) + minutes;
                int beginsTimes = DateUtils.toMinutes(sportSummaryArrayList.get(i).getSportCode());
                int duration = minutes;
                double cal = sportSummaryArrayList.get(i).getSpeed();
                double konglidian = sportSummaryArrayList.get(i).getPace();

                HtSportItem htSportItem = new HtSportItem(
                        sessionId,
                        deviceId,
                        date,
                        duration,
                        endTimes,
                        beginsTimes,
                        (int) cal,
                        (konglidian) / 10.0d,
                        DateUtils.toDateTime(sportSummaryArrayList.get(i).getSportName())
                );

                // shouldSaveSportItem decides on duplicates, and any item it rejects is dropped
                // without a log.
                if (SportItemManager.getInstance().shouldSaveSportItem(htSportItem)) {
                    SportItemManager.getInstance().saveSportItem(htSportItem);
                }
            }
        } else {
            Log.i(logTag, "htSportItem: data is null");
        }
    }

    /**
     * Each comma field from index 2 on holds "date time|rate". The text before the space becomes a
     * style-3 date, and the text after it becomes minute and seconds values through DateUtils.
     * SportRecord fields are reused: step holds the rate, title the date, kind the minute and
     * total the seconds.
     */
    public static ArrayList<SportRecord> parseHeartRateItems(String dataZero) {
        ArrayList<SportRecord> listHrItems = new ArrayList();
        int VariableListHr = FormatUtils.splitString(dataZero, ",").length;
        if (VariableListHr > 2) {
            for (int j = 2; j < VariableListHr; j++) {
                SportRecord aSegSport = new SportRecord();
                String name = FormatUtils.splitAndGet(FormatUtils.splitString(dataZero, ",")[j], "\\|", 0).trim();
                aSegSport.setStep(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(dataZero, ",")[j], "\\|", 1).trim()));
                aSegSport.setTitle(DateUtils.formatDate(FormatUtils.splitAndGet(name, " ", 0), 3));
                aSegSport.setKind(DateUtils.toMinutes(FormatUtils.splitAndGet(name, " ", 1)));
                aSegSport.setTotal(DateUtils.toSeconds(FormatUtils.splitAndGet(name, " ", 1)));
                listHrItems.add(aSegSport);
            }
        }
        return listHrItems;
    }

    // 心率数据
    public static void saveHeartRateItems(String data) {
        // Stores each parsed reading that HeartRateDao reports as new. It then always sends the
        // code 9000 notification, even when the list is empty.
        Session session = HitFitApplication.getInstance().getSession();
        ArrayList<SportRecord> listHrItems = parseHeartRateItems(data);

        for (int i = 0; i < listHrItems.size(); i++) {
            HtHeartRateItem htHeartRateItem = new HtHeartRateItem();
            htHeartRateItem.setHeart_rate_data(listHrItems.get(i).getStep());
            htHeartRateItem.setDate(listHrItems.get(i).getTitle());
            htHeartRateItem.setDevice_id(session.getBluetoothDeviceId());
            htHeartRateItem.setTime(listHrItems.get(i).getKind());
            htHeartRateItem.setSecondsOfTime(listHrItems.get(i).getTotal());

            if (i == listHrItems.size() - 1) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("date", htHeartRateItem.getDate());
                map.put("time", "" + htHeartRateItem.getTime());
                map.put("bmp", "" + htHeartRateItem.getHeart_rate_data());
            }

            if (HeartRateDao.getInstance().isNewHeartRateItem(htHeartRateItem)) {
                HeartRateDao.getInstance().saveHeartRate(htHeartRateItem);
            }
        }

        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 9000, ""));
    }
}
