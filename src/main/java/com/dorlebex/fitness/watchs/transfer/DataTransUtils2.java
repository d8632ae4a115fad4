/*
 * Turns comma-separated reply packets from a connected watch into database rows, session settings,
 * watch commands and server uploads. handleCommand is the entry point: it picks a handler by
 * command code, the parse methods split a packet on commas and each field on '|', and the save
 * methods map the parsed objects to Ht records and store only those the DAOs report as new.
 * Records that span several packets are stitched together across calls, with the partial content
 * and last packet index kept through PrefsUtils under fixed keys, so the packets of one record
 * must arrive in index order. The static alarmData buffer is the only state shared between
 * handleCommand and the alarm parsers.
 */
package com.dorlebex.fitness.watchs.transfer;

import android.content.Context;
import android.util.Log;

import com.dorlebex.fitness.dao.AlarmDao;
import com.dorlebex.fitness.dao.DeviceDao;
import com.dorlebex.fitness.dao.GoalDao;
import com.dorlebex.fitness.dao.HeartRateBaseDao;
import com.dorlebex.fitness.dao.HeartRateDao;
import com.dorlebex.fitness.dao.LocationDao;
import com.dorlebex.fitness.dao.SleepBaseDao;
import com.dorlebex.fitness.dao.SleepItemDao;
import com.dorlebex.fitness.dao.SportBaseDao;
import com.dorlebex.fitness.dao.SportDetailDb;
import com.dorlebex.fitness.dao.SportItemManager;
import com.dorlebex.fitness.dao.SportTypeManager;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.service.WatchCommandDispatcher;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.LogUtils;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.ServerRequestUtil;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.dorlebex.hitcommon.model.sport.AlarmData;
import com.dorlebex.hitcommon.model.sport.GTSportsModel;
import com.dorlebex.hitcommon.model.sport.GTSportsModel.DataPoint;
import com.dorlebex.hitcommon.model.sport.GTSportsModel.GpsModel2;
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
import com.dorlebex.hitcommon.model.htModel.HtLocationData;
import com.dorlebex.hitcommon.model.htModel.HtSleepBase;
import com.dorlebex.hitcommon.model.htModel.HtSleepItem;
import com.dorlebex.hitcommon.model.htModel.HtSportBase;
import com.dorlebex.hitcommon.model.htModel.HtSportItem;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItem;
import com.dorlebex.hitcommon.model.htModel.HtSportTypeItemDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;

/**
 * Every member is static, so the class works as a set of helper functions.
 */
public class DataTransUtils2 extends DataTransBase {

    /**
     * Holds the raw command-15 packet. handleCommand assigns it before calling buildAlarms,
     * because parseAlarmList reads this field rather than taking a parameter.
     */
    public static String alarmData = "";
    public static String sleepData = "";
    public static String sportTypeData = "";
    public static String heartRateData = "";
    public static String locationData = "";
    public static String goalData = "";
    public static String deviceData = "";
    private static String logTag = "DataTransUtils";

    /**
     * 将设备上的运动类型代码转换为常用的运动类型代码
     */
    private static int toSportTypeCode(int type) {
        // Maps the watch's sport code to the app's mode value. For example, watch code 11 becomes
        // 2 and code 2 becomes 1.
        switch (type) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 11:
                return 2;
        }

        // Any code other than 1, 2 or 11 gives -1, and parseSportModel stores that as the mode
        // without further checks.
        return -1;
    }

    /**
     * Builds a SportDetail from the device-info packet. The comma fields are numbered from 0, and
     * fields 2 to 14 are read. Some of them hold several '|'-separated subfields. Integer.parseInt
     * throws NumberFormatException on a non-numeric field, so one malformed value aborts the whole
     * parse.
     */
    public static SportDetail parseDeviceInfo(String deviceInfo) {
        SportDetail device = null;

        // A null input returns null. saveDevice and toHtDevice rely on that null to skip binding.
        if (deviceInfo != null && deviceInfo != "") {
            device = new SportDetail();

            // Fields 2 and 3 are kept as text, and field 4 is split on '|' for the calorie and
            // heart-rate values.
            device.setName(FormatUtils.splitAndGet(deviceInfo, ",", 2));
            device.setStartDate(FormatUtils.splitAndGet(deviceInfo, ",", 3));
            // Subfield 0 of field 4 is calories, subfield 2 is the maximum and subfield 1 is the
            // average heart rate. The order is not ascending, so keep these indexes in step with
            // the packet layout.
            device.setCalories(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 4), "\\|", 0).trim()));
            device.setMaxHeartRate(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 4), "\\|", 2).trim()));
            device.setAvgHeartRate(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 4), "\\|", 1).trim()));

            // Field 5 carries two subfields, used as the minimum heart rate and the step count.
            // scheduleReminders tests both for being greater than zero.
            device.setMinHeartRate(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 5), "\\|", 0).trim()));
            device.setSteps(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 5), "\\|", 1).trim()));

            // Field 6 has four subfields. The last two are text: the remark and the device string.
            device.setAscent(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 6), "\\|", 0).trim()));
            device.setDescent(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 6), "\\|", 1).trim()));
            device.setRemark(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 6), "\\|", 2).trim());
            device.setDevice(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 6), "\\|", 3).trim());

            // Field 9 packs eight subfields. applyUserProfile later reads distance, duration,
            // average speed, maximum speed, lap count and end date from here as the user's profile
            // values.
            device.setDistance(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 9), "\\|", 0).trim()));
            device.setDuration(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 9), "\\|", 1).trim()));
            device.setAvgSpeed(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 9), "\\|", 2).trim()));
            device.setMaxSpeed(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 9), "\\|", 3).trim()));
            device.setPace(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 9), "\\|", 4).trim()));
            device.setLapCount(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 9), "\\|", 5).trim()));
            device.setAltitude(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 9), "\\|", 6).trim()));
            device.setEndDate(FormatUtils.splitAndGet(FormatUtils.splitAndGet(deviceInfo, ",", 9), "\\|", 7).trim());

            // Fields 7, 8 and 10 to 12 are single integers. Max altitude from field 7 also decides
            // whether scheduleReminders sends one of its commands.
            device.setMaxAltitude(Integer.parseInt(FormatUtils.splitAndGet(deviceInfo, ",", 7).trim()));
            device.setMinAltitude(Integer.parseInt(FormatUtils.splitAndGet(deviceInfo, ",", 8).trim()));
            device.setCadence(Integer.parseInt(FormatUtils.splitAndGet(deviceInfo, ",", 10).trim()));
            device.setTrainingLoad(Integer.parseInt(FormatUtils.splitAndGet(deviceInfo, ",", 11).trim()));
            device.setHeartRateZone(Integer.parseInt(FormatUtils.splitAndGet(deviceInfo, ",", 12).trim()));

            // The note and tag become the device id and the last HtDevice argument in toHtDevice.
            // bindDevice also stores the tag as the MAC address.
            device.setNote(FormatUtils.splitAndGet(deviceInfo, ",", 13).trim());
            device.setTag(FormatUtils.splitAndGet(deviceInfo, ",", 14).trim());
        }
        return device;
    }

    /**
     * 转换为设备信息
     */
    public static HtDevice toHtDevice(SportDetail sport) {
        // A null detail, from an empty device packet, yields no device, so saveDevice skips
        // binding and storing.
        if (sport == null)
            return null;
        Session currentSession = HitFitApplication.getInstance().getSession();
        // The Bluetooth name comes from the current session, the id from the note, a fixed model
        // string is added, and the tag is passed last.
        return new HtDevice(currentSession.getBluetoothDeviceName(), sport.getNote(), "AcmefitWatch-Sw029", sport.getTag());
    }

    /**
     * @return the alarmList
     */
    public static ArrayList<AlarmData> parseAlarmList() {

        // Parses the alarms held in alarmData. Comma field 2 is passed to every alarm, and each
        // field from index 3 onward describes one alarm.
        ArrayList<AlarmData> alarmList = new ArrayList<AlarmData>();

        // The field count drives the loop. With five fields, for example, fields 3 and 4 become
        // two alarms.
        int total = FormatUtils.splitString(alarmData, ",").length;

        if (total > 2) {
            // The loop starts at 3, so a packet with exactly three fields yields an empty list
            // even though it passes the total > 2 check.
            for (int i = 3; i < total; i++) {

                // Each alarm field has six '|' subfields: two strings followed by four integers.
                // The field list is split again for every argument, so alarmData must not change
                // while this runs.
                alarmList.add(new AlarmData(Integer.parseInt(FormatUtils.splitAndGet(alarmData, ",", 2).trim()), FormatUtils.splitAndGet(FormatUtils.splitString(alarmData, ",")[i], "\\|", 0).trim(),

                        FormatUtils.splitAndGet(FormatUtils.splitString(alarmData, ",")[i], "\\|", 1).trim(), Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(alarmData, ",")[i], "\\|", 2).trim()),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(alarmData, ",")[i], "\\|", 3).trim()), Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(alarmData, ",")[i], "\\|", 4).trim()),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(alarmData, ",")[i], "\\|", 5).trim())));
            }
        }
        return alarmList;

    }

    /**
     * Flattens a list of packet strings into SportSummary entries. Every comma field after the
     * header becomes one entry.
     */
    private static ArrayList<SportSummary> parseSportItemList(ArrayList<String> sportItems) {

        ArrayList<SportSummary> lines = new ArrayList<SportSummary>();

        for (int a = 0; a < sportItems.size(); a++) {
            // Each string is counted separately, because the packets come from one space-split
            // record and may differ in length.
            int total = FormatUtils.splitString(sportItems.get(a), ",").length;
            int position = 4;
            // If field 3 contains a dash, it is treated as data, and entries start at field 2.
            // Otherwise fields 2 and 3 are header numbers and entries start at field 4. For
            // example, in "a,b,3,1,x|..." field 3 is "1", so parsing starts at index 4.
            if (FormatUtils.splitAndGet(sportItems.get(a), ",", 3).contains("-")) {
                position = 2;
            } else {
                position = 4;
            }

            for (int i = position; i < total; i++) {

                // Subfields 0 and 1 stay text, 2 and 3 are integers, 4 and 5 are floats, and 6 is
                // an integer. saveSportItems uses the text ones as the date and the time.
                lines.add(new SportSummary(FormatUtils.splitAndGet(FormatUtils.splitString(sportItems.get(a), ",")[i], "\\|", 0).trim(),
                        FormatUtils.splitAndGet(FormatUtils.splitString(sportItems.get(a), ",")[i], "\\|", 1).trim(), Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(sportItems.get(a), ",")[i], "\\|", 2).trim()),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(sportItems.get(a), ",")[i], "\\|", 3).trim()), Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(sportItems.get(a), ",")[i], "\\|", 4).trim()),
                        Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(sportItems.get(a), ",")[i], "\\|", 5).trim()), Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(sportItems.get(a), ",")[i], "\\|", 6).trim())));
            }
        }
        return lines;
    }

    /**
     * 保存设备类型、型号和地址
     */
    private static void bindDevice(SportDetail sport, HtDevice device) {
        // The device type is always set to the same enum constant. The model is set from the
        // device id, which is the packet note, and the MAC address from the packet tag.
        DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_G703);
        DeviceSettings.getInstance().setDeviceModel(device.getDevice_id());
        DeviceSettings.getInstance().setMacAddress(sport.getTag());
    }

    /**
     * 处理回复数据包 根据不同的命令号保存到不同的数据库中
     */
    public static void handleCommand(String content, int code, Boolean isSending) {
        // isSending is a boxed Boolean, so a null value throws NullPointerException on unboxing
        // before any case runs. The true branch parses incoming data, and the false branch only
        // stores empty records.
        if (isSending) {
            switch (code) {
                case 10:
                    // Each case has its own try/catch. A bad packet is printed, then appended with
                    // a date prefix to the analysis error log, and never reaches the caller.
                    try {
                        saveSportBases(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("10号命令解析出错！");
                        // The log line joins the day, formatted as yyyyMMdd, directly to the raw
                        // content, so the whole packet is kept for later inspection.
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd") + content,
                                "HitfitAnalysisError.txt");
                    }
                    break;
                case 11:
                    try {
                        // Sport-item packets are first merged by assembleSportPacket. Until the
                        // last part arrives it returns the interned "" literal, which the
                        // reference check in saveSportItems recognizes, so nothing is saved early.
                        saveSportItems(assembleSportPacket(content));
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("11号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd") + content,
                                "HitfitAnalysisError.txt");
                    }
                    break;
                case 12:
                    try {
                        // Sleep base records arrive complete in one packet, so no assembly step is
                        // needed.
                        saveSleepBases(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("12号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd") + content,
                                "HitfitAnalysisError.txt");
                    }
                    break;
                case 13:
                    try {
                        // Sleep-item packets go through the same multi-part assembly as sport
                        // items, using their own stored keys.
                        saveSleepItems(assembleSleepPacket(content));
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("13号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd") + content,
                                "HitfitAnalysisError.txt");
                    }
                    break;
                case 14:
                    try {
                        // Heart-rate packets are saved directly. saveHeartRates also sends its
                        // completion notification from inside this try.
                        saveHeartRates(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("14号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd") + content,
                                "HitfitAnalysisError.txt");
                    }
                    break;
                case 15:
                    try {
                        // The content must be stored in alarmData first, because buildAlarms and
                        // parseAlarmList read that static field.
                        alarmData = content;
                        // buildAlarms is called again for each index and each get, so the packet
                        // is re-parsed many times. The result stays consistent only because
                        // alarmData is not changed inside the loop.
                        for (int i = 0; i < buildAlarms().size(); i++) {
                            AlarmDao.getInstance().saveAlarm(buildAlarms().get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("15号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd") + content,
                                "HitfitAnalysisError.txt");
                    }
                    break;
                case 17:
                    try {
                        // Command 17 does not save anything. It sends each listed id back to the
                        // watch as a command-18 request.
                        forwardSportTypeIds(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("17号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd") + content,
                                "HitfitAnalysisError.txt");
                    }
                    break;
                case 18:
                    try {
                        // Order matters here. saveLocationData and saveSportTypeDetails tag their
                        // rows with the id of their stored session. Running saveSportTypeItems
                        // first lets them find a session it has just saved.
                        saveSportTypeItems(content);
                        // All three calls parse the same content. After the first call has stored
                        // this packet's index, later calls skip the append step and read the same
                        // merged content, so each gets the same model list.
                        saveLocationData(content);
                        saveSportTypeDetails(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("18号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMdd") + content,
                                "HitfitAnalysisError.txt");
                    }
                    break;

                default:
                    break;
            }
        } else {
            switch (code) {
                // For these two codes, an empty goal or heart-rate base object is stored. No
                // packet content is read.
                case 0xC9:
                    GoalDao.getInstance().saveGoal(DataTransUtils2.createGoal());
                    break;

                case 0xCA:
                    HeartRateBaseDao.getInstance().saveHeartRateBase(DataTransUtils2.createHeartRateBase());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 保存设备数据包,绑定设备
     */
    public static void saveDevice(String data, Context ctx) {
        // The raw packet is stored under "get0" before parsing, so it is kept even if
        // parseDeviceInfo throws, and that exception is not caught here.
        PrefsUtils.putString2(ctx, "get0", data);
        SportDetail sport = DataTransUtils2.parseDeviceInfo(data);

        // 填充用户信息到session
        DataTransUtils2.scheduleReminders(sport);
        // scheduleReminders runs before the device is built, so the commands and session profile
        // are applied even when the id is already known.
        HtDevice device = DataTransUtils2.toHtDevice(sport);

        if (device != null) {
            // The device id is written to the application before bindDevice and the duplicate
            // check, so the session id is current for the rows saved afterwards.
            HitFitApplication.getInstance().saveBluetoothDeviceId(device.getDevice_id());
            DataTransUtils2.bindDevice(sport, device);
            // A linear scan over the stored ids decides whether this device is new. A null list is
            // treated as empty.
            List<String> devices = DeviceDao.getInstance().getAllDeviceIds();
            boolean sign = false;
            for (int i = 0; devices != null && i < devices.size(); i++) {
                if (devices.get(i).equals(device.getDevice_id())) {
                    sign = true;
                    HitFitApplication.getInstance().saveBluetoothDeviceId(device.getDevice_id());
                    break;
                }
            }

            // Only a device whose id is not yet stored is inserted, so reconnecting the same watch
            // adds no duplicate row.
            if (!sign) {
                DeviceDao.getInstance().saveDevice(device);
            }
        }
    }

    /**
     * 构建闹钟
     */
    public static ArrayList<HtAlarm> buildAlarms() {
        // Converts the parsed alarms into HtAlarm rows linked to the current Bluetooth device id.
        ArrayList<HtAlarm> htalmarmList = new ArrayList<HtAlarm>();

        // parseAlarmList re-parses alarmData on every call, so each iteration rebuilds the whole
        // list just to read one entry.
        for (int i = 0; i < DataTransUtils2.parseAlarmList().size(); i++) {
            // An alarm counts as repeating unless its repeat-day string is exactly seven zeros.
            boolean repeat = !DataTransUtils2.parseAlarmList().get(i).getRepeatDays().equals("0000000");
            Session currentSession = HitFitApplication.getInstance().getSession();
            // The device id is read from the session at call time, so alarms parsed before a
            // device is bound carry whatever id the session then holds.
            HtAlarm alarm = new HtAlarm(DataTransUtils2.parseAlarmList().get(i).getAlarmId(), repeat, DataTransUtils2.parseAlarmList().get(i).getAlarmLabel(), DataTransUtils2.parseAlarmList().get(i).getRepeatDays(),
                    DataTransUtils2.parseAlarmList().get(i).getAlarmTime(), DataTransUtils2.parseAlarmList().get(i).getAlarmFlag(), DataTransUtils2.parseAlarmList().get(i).getAlarmType(), currentSession.getBluetoothDeviceId());
            htalmarmList.add(alarm);
        }
        return htalmarmList;
    }

    /**
     * 获取运动基本数据
     */
    public static ArrayList<SportSegment> parseSportBases(String content) {
        // Parses sport base segments. Every comma field from index 2 onward is one segment of five
        // '|' subfields: a label, an integer, two floats and an integer.
        ArrayList<SportSegment> sportSegmentList = new ArrayList<SportSegment>();

        // Null input, or input with two or fewer fields, returns an empty list, and saveSportBases
        // then stores nothing.
        if (content != null && content != "") {
            int total = FormatUtils.splitString(content, ",").length;
            if (total > 2) {
                for (int i = 2; i < total; i++) {

                    // The label is the date text. saveSportBases derives the day, weekday and date
                    // parts from it, so its format must suit those DateUtils helpers.
                    sportSegmentList.add(new SportSegment(FormatUtils.splitAndGet(FormatUtils.splitString(content, ",")[i], "\\|", 0).trim(), Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(content, ",")[i], "\\|", 1).trim()),
                            Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(content, ",")[i], "\\|", 2).trim()), Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(content, ",")[i], "\\|", 3).trim()),
                            Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(content, ",")[i], "\\|", 4).trim())));
                }
            }
        }
        return sportSegmentList;
    }

    /**
     * Works like parseSportItemList but builds SleepItemData entries, picking the start field by
     * the same dash test on field 3.
     */
    private static ArrayList<SleepItemData> parseSleepItemList(ArrayList<String> data) {
        ArrayList<SleepItemData> lines = new ArrayList<SleepItemData>();

        for (int a = 0; a < data.size(); a++) {
            int position = 4;
            // A dash in field 3 means the packet has no size or index header, so the data starts
            // at field 2.
            if (FormatUtils.splitAndGet(data.get(a), ",", 3).contains("-")) {
                position = 2;
            } else {
                position = 4;
            }
            int total = FormatUtils.splitString(data.get(a), ",").length;
            for (int i = position; i < total; i++) {
                // Subfield 0 is the date, subfield 2 the integer sleep type and subfield 1 the
                // time. The constructor takes them in that order, not in subfield order.
                lines.add(new SleepItemData(FormatUtils.splitAndGet(FormatUtils.splitString(data.get(a), ",")[i], "\\|", 0).trim(), Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(data.get(a), ",")[i], "\\|", 2).trim()),
                        FormatUtils.splitAndGet(FormatUtils.splitString(data.get(a), ",")[i], "\\|", 1).trim()));
            }
        }
        return lines;
    }

    /**
     * 按设备信息向手表发送命令并设置个人信息
     */
    private static void scheduleReminders(SportDetail sport) {
        // Sends follow-up commands to the watch for each detail value that is positive, then
        // copies profile values into the session.
        if (sport != null) {
            // Each of the five guarded commands goes out only when its source value is above zero.
            // A zero or negative value sends nothing for that code.
            if (sport.getMinHeartRate() > 0)
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 0x0A, "0");
            if (sport.getSteps() > 0)
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 0x0B, "0");
            if (sport.getAscent() > 0)
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 0x0C, "0");
            if (sport.getDescent() > 0)
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 0x0D, "0");
            if (sport.getMaxAltitude() > 0)
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 0x0E, "0");
            // This command is sent every time a device packet parses, whatever the values are.
            WatchCommandDispatcher.getInstance().dispatchTypedData(1, 0x11, "0");
            // The profile is applied after the commands have been queued. It changes only the
            // in-memory session, not the watch.
            DataTransUtils2.applyUserProfile(sport);
        }
    }

    /**
     * 创建目标
     */
    public static HtGoal createGoal() {
        // Returns a default-constructed goal. handleCommand stores it as is.
        HtGoal goal = new HtGoal();
        return goal;
    }

    /**
     * 运动项目
     */
    public static ArrayList<SportSummary> parseSportItems(String sportItem) {
        // Splits a merged sport-item record into its space-separated packets when field 2 says
        // there is more than one packet.
        ArrayList<String> sportItems = new ArrayList<String>();
        if (sportItem != null && sportItem != "") {
            // Field 2 is parsed as the packet count. A non-numeric value there throws, and
            // handleCommand catches it.
            int size = Integer.parseInt(FormatUtils.splitAndGet(sportItem, ",", 2));
            if (size > 1) {
                // With a count of 3, for example, the record is split on spaces into its parts,
                // and each part is parsed by parseSportItemList.
                int total = FormatUtils.splitString(sportItem, " ").length;
                for (int i = 0; i < total; i++) {
                    sportItems.add(FormatUtils.splitString(sportItem, " ")[i]);
                }
                return parseSportItemList(sportItems);
            } else {
                // A single-packet record is parsed as it is, without splitting.
                sportItems.add(sportItem);
                return parseSportItemList(sportItems);
            }
        } else {
            return new ArrayList<SportSummary>();
        }
    }

    /**
     * 设置个人基本信息
     *
     * @param sport
     */
    private static void applyUserProfile(SportDetail sport) {
        // Copies profile values from the device packet into the session. Fields named for sport
        // values carry the profile: lap count is the calorie goal, distance the step target,
        // duration the sex, average speed the height, maximum speed the weight and end date the
        // birth date.
        Session currentSession = HitFitApplication.getInstance().getSession();
        Calendar now = Calendar.getInstance();
        int calGoal = sport.getLapCount();
        int targetSteps = sport.getDistance();
        int sex = sport.getDuration();
        int height = sport.getAvgSpeed();
        int weight = sport.getMaxSpeed();
        String age = sport.getEndDate();
        int currentYear = now.get(Calendar.YEAR);

        // A zero value means the watch sent nothing for that item, so the session keeps its
        // previous value.
        if (calGoal != 0) {
            currentSession.setCalGoal(calGoal);
        }
        if (height != 0)
            currentSession.setHeight(height + "");
        if (weight != 0) {
            currentSession.setWeight(weight + "");
        }
        if (targetSteps != 0) {
            currentSession.setTargetSteps(targetSteps);
        }
        // Sex is always set. A watch value of 0 is stored as "1", and any other value as "0".
        currentSession.setSex(sex == 0 ? "1" : "0");
        // The birth date is split on dashes, and the age is the current year minus the first part.
        // For example, a first part Y gives currentYear - Y. A value of "0", or one without a
        // dash, leaves the age unchanged.
        if (!age.equals("0")) {
            String[] ages = age.split("-");
            if (ages.length > 1) {
                currentSession.setAge((currentYear - Integer.parseInt(ages[0])) + "");
            }
        }

        // The changed session is written back so that later readers of HitFitApplication see the
        // profile.
        HitFitApplication.getInstance().setSession(currentSession);
    }

    /**
     * 创建心率数据
     */
    public static HtHeartRateBase createHeartRateBase() {
        HtHeartRateBase heartRateBase = new HtHeartRateBase();
        return heartRateBase;
    }

    /**
     * 重组运动数据包
     */
    public static String assembleSportPacket(String origin) {
        // Field 2 is the total packet count and field 3 this packet's 1-based index. Both must be
        // numeric or this method throws.
        int size = Integer.parseInt(FormatUtils.splitAndGet(origin, ",", 2));
        int index = Integer.parseInt(FormatUtils.splitAndGet(origin, ",", 3));
        // The stored partial content defaults to "", so the first call after install has nothing
        // to append to.
        String pkContent = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SP_SW02", "");
        // This packet's data is appended only for a multi-packet record when its index differs
        // from the last stored one and it is not packet 1. A repeated packet with the same index
        // is therefore not appended twice. The header is cut at the comma
        // FormatUtils.indexOfNthMatch finds for count 4, and the rest is joined on with no
        // separator.
        if (size > 1 && PrefsUtils.getInt2(HitFitApplication.getInstance().getContext(), "PACKET_INDEX1_SP_SW02", 0) != index && index != 1) {
            pkContent = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SP_SW02", "") + origin.substring(FormatUtils.indexOfNthMatch(origin, ",", 4) + 1);
        }
        // Packet 1 always starts a new record, replacing whatever partial content was stored.
        if (index == 1)
            pkContent = origin;
        // The index and content are persisted after every packet, so assembly continues across
        // calls and process restarts.
        PrefsUtils.putInt2(HitFitApplication.getInstance().getContext(), "PACKET_INDEX1_SP_SW02", index);
        PrefsUtils.putString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SP_SW02", pkContent);
        // For a record of 3 packets, indexes 1 and 2 return "" and index 3 returns the merged
        // content. A single packet is returned unchanged.
        if (index < size)
            return "";
        else
            return size > 1 ? pkContent : origin;
    }

    /**
     * Reads the Bluetooth device id from the current session at call time.
     */
    private static String getDeviceId() {
        Session currentSession = HitFitApplication.getInstance().getSession();
        return currentSession.getBluetoothDeviceId();
    }

    /**
     * 重新组装SL数据包
     */
    public static String assembleSleepPacket(String origin) {
        // Same assembly as assembleSportPacket, but with separate stored keys, so sport and sleep
        // transfers can be interleaved without mixing their content.
        int size = Integer.parseInt(FormatUtils.splitAndGet(origin, ",", 2));
        int index = Integer.parseInt(FormatUtils.splitAndGet(origin, ",", 3));
        String pkContent = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SL_SW02", "");
        if (size > 1 && PrefsUtils.getInt2(HitFitApplication.getInstance().getContext(), "PACKET_INDEX1_SL_SW02", 0) != index && index != 1) {
            pkContent = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SL_SW02", "") + origin.substring(FormatUtils.indexOfNthMatch(origin, ",", 4) + 1);
        }
        if (index == 1)
            pkContent = origin;
        PrefsUtils.putInt2(HitFitApplication.getInstance().getContext(), "PACKET_INDEX1_SL_SW02", index);
        PrefsUtils.putString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SL_SW02", pkContent);
        if (index < size)
            return "";
        else
            return size > 1 ? pkContent : origin;
    }

    /**
     * 解析睡眠基础数据
     */
    public static ArrayList<SleepBaseData> parseTimeSegments(String timeSegment) {
        // Parses sleep base records. Each comma field from index 2 has three '|' subfields, passed
        // in order as the date and two time strings.
        ArrayList<SleepBaseData> lines = new ArrayList<SleepBaseData>();
        int size = FormatUtils.splitString(timeSegment, ",").length;
        if (size > 2) {
            for (int i = 2; i < size; i++) {
                lines.add(new SleepBaseData(FormatUtils.splitAndGet(FormatUtils.splitString(timeSegment, ",")[i], "\\|", 0).trim(), FormatUtils.splitAndGet(FormatUtils.splitString(timeSegment, ",")[i], "\\|", 1).trim(),
                        FormatUtils.splitAndGet(FormatUtils.splitString(timeSegment, ",")[i], "\\|", 2).trim()));
            }
        }
        return lines;
    }

    /**
     * Decides whether the sleep record needs splitting into space-separated packets before
     * parsing.
     */
    public static ArrayList<SleepItemData> parseSleepData(String sleepData) {
        ArrayList<String> sleepItems = new ArrayList<String>();
        // The dash test comes first. Because || short-circuits, a date in field 2 is never passed
        // to Integer.parseInt. A count of 1 or less also means a single packet.
        if (FormatUtils.splitAndGet(sleepData, ",", 2).contains("-") || Integer.parseInt(FormatUtils.splitAndGet(sleepData, ",", 2)) <= 1) {
            sleepItems.add(sleepData);
            return parseSleepItemList(sleepItems);
        } else {
            int total = FormatUtils.splitString(sleepData, " ").length;
            for (int i = 0; i < total; i++) {
                sleepItems.add(FormatUtils.splitString(sleepData, " ")[i]);
            }
            return parseSleepItemList(sleepItems);
        }
    }

    /**
     * Parses heart-rate samples into SportRecord carriers. Each field from index 2 holds a "date
     * time" string and a bpm value.
     */
    public static ArrayList<SportRecord> parseHeartRates(String heartRateData) {
        ArrayList<SportRecord> heartRateBaseList = new ArrayList<SportRecord>();
        int size = FormatUtils.splitString(heartRateData, ",").length;

        if (size > 2) {

            for (int i = 2; i < size; i++) {
                SportRecord heartRateBase = new SportRecord();
                // Subfield 0 must contain a space between the date and the time, because the two
                // are read as space-separated parts 0 and 1.
                String dateStr = FormatUtils.splitAndGet(FormatUtils.splitString(heartRateData, ",")[i], "\\|", 0).trim();

                // The bpm value is kept in the step slot, and saveHeartRates reads it back from
                // there as the heart rate.
                heartRateBase.setStep(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(heartRateData, ",")[i], "\\|", 1).trim()));

                // 年月日
                heartRateBase.setTitle(DateUtils.convertDate(FormatUtils.splitAndGet(dateStr, " ", 0), 3));
                // The same time string is stored twice: as minutes in kind and as seconds in
                // total.
                heartRateBase.setKind(DateUtils.timeToMinutes(FormatUtils.splitAndGet(dateStr, " ", 1)));
                heartRateBase.setTotal(DateUtils.timeToSeconds(FormatUtils.splitAndGet(dateStr, " ", 1)));

                heartRateBaseList.add(heartRateBase);
            }
        }
        return heartRateBaseList;
    }

    /**
     * Assembles and parses the multi-packet sport-type record. Field 2 identifies the record,
     * field 3 is the packet count and field 4 the packet index. The method returns an empty list
     * until the last packet has arrived.
     */
    public static ArrayList<GTSportsModel> parseSportTypes(String data) {
        Log.d(logTag, "transToGTSportsModelList: " + data);
        ArrayList<GTSportsModel> list = new ArrayList<>();
        int pkIndex = Integer.parseInt(FormatUtils.splitAndGet(data, ",", 2)); //PkIndex
        int size = Integer.parseInt(FormatUtils.splitAndGet(data, ",", 3)); //total
        int index = Integer.parseInt(FormatUtils.splitAndGet(data, ",", 4)); //currentIndex
        String pkContent = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "pkContent", "");
        // Unlike the sport and sleep assembly, this also requires the record id to match the
        // stored one. A packet belonging to a different record is therefore not appended to the
        // stored content.
        if (size > 1 && pkIndex == PrefsUtils.getInt2(HitFitApplication.getInstance().getContext(), "pkIndex", 0) &&
                PrefsUtils.getInt2(HitFitApplication.getInstance().getContext(), "packet_index", 0) != index && index != 1) {
            pkContent = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "pkContent", "") +
                    data.substring(FormatUtils.indexOfNthMatch(data, ",", 5) + 1);
        }
        // Packet 1 restarts assembly with the full packet, header included, which parseSportModel
        // needs because it reads fixed comma positions.
        if (index == 1) {
            pkContent = data;
        }
        // The record id, index and content are all persisted so that the next packet, or a
        // repeated call with the same packet, can be checked.
        PrefsUtils.putInt2(HitFitApplication.getInstance().getContext(), "pkIndex", pkIndex);
        PrefsUtils.putInt2(HitFitApplication.getInstance().getContext(), "packet_index", index);
        PrefsUtils.putString2(HitFitApplication.getInstance().getContext(), "pkContent", pkContent);
        // A non-final packet yields an empty list, so the save methods write nothing for it.
        if (index < size) {
            return list;
        }
        String dataStr = null;
        if (size > 1) {
            dataStr = pkContent;
        } else {
            dataStr = data;
        }
        // The complete record is split on spaces, and each part is parsed into one model.
        if (dataStr != null && dataStr != "") {
            int total = FormatUtils.splitString(dataStr, " ").length;
            for (int i = 0; i < total; i++) {
                GTSportsModel model = parseSportModel(FormatUtils.splitString(dataStr, " ")[i]);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Reads one sport session from fixed comma positions: 5 is the type, 6 the start, 7 the
     * duration, 8 the distance, 9 the calories, 10 the pace, 12 the steps per minute, 14 the
     * altitude and 15 the heart rate.
     */
    public static GTSportsModel parseSportModel(String data) {
        int sportTypeCode = Integer.parseInt(FormatUtils.splitAndGet(data, ",", 5));
        int mode = toSportTypeCode(sportTypeCode);
        String startTimeStr = FormatUtils.splitAndGet(data, ",", 6);
        // The start field is parsed with the pattern yyyy|MM|dd|HH|mm|ss. Dividing the millisecond
        // result by 1000 gives seconds, kept in an int.
        int startTime = (int) (DateUtils.parseToMillis(startTimeStr, "yyyy|MM|dd|HH|mm|ss") / 1000);
        int times = Integer.parseInt(FormatUtils.splitAndGet(data, ",", 7));
        int stepPerTimes = Integer.parseInt(FormatUtils.splitAndGet(data, ",", 12));
        int grpPack = Integer.parseInt(FormatUtils.splitAndGet(data, ",", 15));
        float distance = Float.parseFloat(FormatUtils.splitAndGet(data, ",", 8));
        float avgPace = Float.parseFloat(FormatUtils.splitAndGet(data, ",", 10));
        double calorie = Double.parseDouble(FormatUtils.splitAndGet(data, ",", 9));
        double avgHeight = Double.parseDouble(FormatUtils.splitAndGet(data, ",", 14));
        // The GPS list is always taken from the second-to-last comma field, whatever the total
        // field count.
        String gpsPoints = FormatUtils.splitAndGet(data, ",", FormatUtils.splitString(data, ",").length - 2);
        if (FormatUtils.splitString(data, ",").length > 20)
            FormatUtils.splitAndGet(data, ",", 20);
        // Steps are steps per minute times seconds divided by 60, in integer math. For example,
        // 120 per minute over 1800 seconds gives 3600.
        int step = stepPerTimes * times / 60;
        GTSportsModel model = new GTSportsModel();
        model.setMode(mode);
        model.setStartTime(startTime);
        model.setTimes(times);
        // The end time is the start plus the duration, both in seconds. It is later formatted and
        // used to tag the location and detail rows.
        model.setEndTime(startTime + times);
        model.setStep(step);
        model.setDistance(distance);
        model.setCalories(calorie);
        model.setAvgPace(avgPace);
        // The value read from field 15 is stored as the average heart rate.
        model.setAvgHeartRate(grpPack);
        model.setAvgAltitude(avgHeight);
        model.setGpsModelList(parseLocationPoints(gpsPoints));
        return model;
    }

    /**
     * Stores heart-rate samples that are not already present, then notifies listeners that parsing
     * has finished.
     */
    public static void saveHeartRates(String heartRateData) {
        Session currentSession = HitFitApplication.getInstance().getSession();
        ArrayList<SportRecord> heartRateList = DataTransUtils2.parseHeartRates(heartRateData);
        for (int i = 0; i < heartRateList.size(); i++) {

            HtHeartRateItem heartRate = new HtHeartRateItem();
            // The fields map back from the SportRecord carrier: step becomes the bpm, title the
            // date, kind the minutes and total the seconds.
            heartRate.setHeart_rate_data(heartRateList.get(i).getStep());
            heartRate.setDate(heartRateList.get(i).getTitle());
            heartRate.setDevice_id(currentSession.getBluetoothDeviceId());
            heartRate.setTime(heartRateList.get(i).getKind());
            heartRate.setSecondsOfTime(heartRateList.get(i).getTotal());

            if (i == heartRateList.size() - 1) {
                HashMap<String, Object> val = new HashMap<String, Object>();
                val.put("date", heartRate.getDate());
                val.put("time", heartRate.getTime() + "");
                val.put("bmp", heartRate.getHeart_rate_data() + "");
            }

            // isNewHeartRateItem filters out duplicates, so re-sending the same packet adds no
            // rows.
            if (HeartRateDao.getInstance().isNewHeartRateItem(heartRate)) {
                HeartRateDao.getInstance().saveHeartRate(heartRate);
            }
        }

        // 到了最后发送一个通知，表示心率数据包解析完毕
        Facede.getInstance().sendNotification(
                new Notification("CMD_PROJECT_PUBLIC", "", 9000, ""));
    }

    /**
     * 保存睡眠记录
     */
    public static void saveSleepBases(String data) {
        // Stores daily sleep totals, stopping at the first record that isWithinLastMonth rejects.
        // Records after it in the packet are not checked.
        boolean flag = true;
        if (data != null && data != "") {

            ArrayList<SleepBaseData> htSleepBaseArrayList = DataTransUtils2.parseTimeSegments(data);
            Session currentSession = HitFitApplication.getInstance().getSession();
            for (int i = 0; i < htSleepBaseArrayList.size() && flag; i++) {

                // The total is deep sleep plus conscious minutes. For example, 150 and 45 minutes
                // give a duration of 195.
                int duration = DateUtils.timeToMinutes(htSleepBaseArrayList.get(i).getDeepSleepTime()) + DateUtils.timeToMinutes(htSleepBaseArrayList.get(i).getConsciousTime());
                int deep_sleep_count = DateUtils.timeToMinutes(htSleepBaseArrayList.get(i).getDeepSleepTime());
                int conscious_count = DateUtils.timeToMinutes(htSleepBaseArrayList.get(i).getConsciousTime());

                String device_id = currentSession.getBluetoothDeviceId();
                String start_time = DateUtils.convertDate(htSleepBaseArrayList.get(i).getDate(), 3);
                // Only the duration, the two counts, the device and the start date come from the
                // packet. The other numeric arguments are passed as 0.
                HtSleepBase htSleepBase = new HtSleepBase(0, 0, duration, deep_sleep_count, conscious_count, 0, 0, device_id, start_time);

                // A false result both skips this record and ends the loop through the loop
                // condition.
                flag = SleepBaseDao.getInstance().isWithinLastMonth(htSleepBase);
                if (flag) {
                    if (SleepBaseDao.getInstance().isNewSleepBase(htSleepBase)) {
                        SleepBaseDao.getInstance().saveSleepBase(htSleepBase);
                    }
                }
            }
        } else {
            Log.i(logTag, "htSleepBaseArrayList: " + "data is null");
        }
    }

    /**
     * 保存睡眠记录
     */
    public static void saveSleepItems(String data) {
        // Stores sleep stage entries from a complete sleep record. The interned "" returned for an
        // incomplete record fails the check above, so nothing is parsed.
        if (data != null && data != "") {
            ArrayList<SleepItemData> htSleepItemArrayList = DataTransUtils2.parseSleepData(data);
            Session currentSession = HitFitApplication.getInstance().getSession();
            for (int i = 0; i < htSleepItemArrayList.size(); i++) {

                // The time becomes minutes of the day, the date is converted with format 3, and
                // the sleep type is passed through. The other numeric arguments are 0.
                HtSleepItem htSleepItem = new HtSleepItem(DateUtils.timeToMinutes(htSleepItemArrayList.get(i).getTime()),
                        DateUtils.convertDate(htSleepItemArrayList.get(i).getDate(), 3),
                        currentSession.getBluetoothDeviceId(), htSleepItemArrayList.get(i).getSleepType(), 0, 0, 0);

                if (SleepItemDao.getInstance().isNewSleepItem(htSleepItem)) {
                    SleepItemDao.getInstance().saveSleepItem(htSleepItem);
                }
            }
        } else {
            Log.i(logTag, "htSleepItemArrayList: " + "data is null");
        }
    }

    /**
     * 保存运动信息
     */
    public static void saveSportBases(String data) {
        // Stores or updates daily sport totals until it reaches a segment outside the last month.
        if (data != null && data != "") {
            Session currentSession = HitFitApplication.getInstance().getSession();
            ArrayList<SportSegment> sportSegments = DataTransUtils2.parseSportBases(data);

            for (int i = 0; i < sportSegments.size(); i++) {
                // The speed is cast to int, which truncates it, and the distance is divided by 10.
                // For example, 123 becomes 12.3. The date fields and the weekday come from the
                // segment label.
                HtSportBase htsportBase = new HtSportBase(sportSegments.get(i).getType(), (int) sportSegments.get(i).getSpeed(), sportSegments.get(i).getDistance() / 10.0F, sportSegments.get(i).getDuration(),
                        currentSession.getBluetoothDeviceId(), DateUtils.convertDate(sportSegments.get(i).getLabel(), 3), DateUtils.getWeek(sportSegments.get(i).getLabel()),
                        DateUtils.getDateField(sportSegments.get(i).getLabel(), 0), DateUtils.getDateField(sportSegments.get(i).getLabel(), 1), DateUtils.getDateField(sportSegments.get(i).getLabel(), 2));

                // The first segment outside the last month ends the loop, so older segments later
                // in the packet are ignored.
                boolean flag = SportBaseDao.getInstance().isWithinLastMonth(htsportBase);
                if (!flag) {
                    break;
                }
                if (SportBaseDao.getInstance().isNewSportBase(htsportBase)) {
                    SportBaseDao.getInstance().saveSportBase(htsportBase);
                } else {
                    // An existing row is looked up by date and device id, and its id is copied so
                    // the update replaces that row. findSportBase must return a row whenever
                    // isNewSportBase is false.
                    HtSportBase sportBase = SportBaseDao.getInstance().findSportBase(DateUtils.convertDate(sportSegments.get(i).getLabel(), 3), getDeviceId());
                    htsportBase.setId(sportBase.getId());
                    SportBaseDao.getInstance().updateSportBase(htsportBase);
                }
            }
        } else {
            Log.i(logTag, "htSportBase: " + "data is null");
        }
    }

    /**
     * 保存阶段运动记录
     */
    public static void saveSportItems(String content) {
        // Stores the ten-minute sport entries from a complete sport-item record.
        if (content != null && content != "") {
            ArrayList<SportSummary> sportItemList = DataTransUtils2.parseSportItems(content);
            Session currentSession = HitFitApplication.getInstance().getSession();
            for (int i = 0; i < sportItemList.size(); i++) {
                HtSportItem htSportItem = new HtSportItem();
                // The value read by getHeartRate is divided by 60 for the active time, and
                // getEndTime supplies the step count.
                htSportItem.setActive_time(sportItemList.get(i).getHeartRate() / 60);
                htSportItem.setSteps_count(sportItemList.get(i).getEndTime());
                htSportItem.setDevice_id(currentSession.getBluetoothDeviceId());
                htSportItem.setDate(DateUtils.convertDate(sportItemList.get(i).getSportName(), 3));
                htSportItem.setEnd_sport_time(DateUtils.timeToMinutes(sportItemList.get(i).getSportCode()));
                // Each entry covers ten minutes ending at the given time. A time of 600 minutes
                // gives a start of 590.
                htSportItem.setStart_sport_time((DateUtils.timeToMinutes(sportItemList.get(i).getSportCode())) - 10);
                // Calories are divided by 10. For example, 235 becomes 23.5.
                htSportItem.setCalorie_count(sportItemList.get(i).getPace() / 10.0);
                htSportItem.setDistance_count((int) sportItemList.get(i).getSpeed());
                htSportItem.setWeek(DateUtils.getWeek(sportItemList.get(i).getSportName()));

                // 检查是否需要保存
                if (SportItemManager.getInstance().shouldSaveSportItem(htSportItem)) {
                    // Only entries that the manager accepts are stored. The same record sent again
                    // is filtered there.
                    SportItemManager.getInstance().saveSportItem(htSportItem);
                }
            }
        } else {
            Log.i(logTag, "htSportItem: " + "data is null");
        }
    }

    /**
     * 保存运动模式记录
     */
    public static void saveSportTypeItems(String contents) {
        // The current maximum sport id is logged before anything is saved, so the log shows the
        // state before this packet.
        Log.d("acmefitdd", "htSportTypeItem: " + SportTypeManager.getInstance().getMaxSportId());
        if (contents != null && contents != "") {
            // For a non-final packet this list is empty and the loop does nothing.
            ArrayList<GTSportsModel> GTSportsModels = DataTransUtils2.parseSportTypes(contents);
            Session currentSession = HitFitApplication.getInstance().getSession();

            for (int i = 0; i < GTSportsModels.size(); i++) {

                // The duration is converted from seconds to minutes, and the start time is
                // formatted with patterns 1, 2, 3, 4 and 8. The end time uses pattern 8, and the
                // weekday comes from the format-1 date.
                HtSportTypeItem htSportTypeItem = new HtSportTypeItem(currentSession.getBluetoothDeviceId(),
                        "", GTSportsModels.get(i).getTimes() / 60,
                        GTSportsModels.get(i).getAvgPace(),
                        GTSportsModels.get(i).getAvgAltitude(), GTSportsModels.get(i).getDistance(),
                        GTSportsModels.get(i).getCalories(), GTSportsModels.get(i).getStep(),
                        DateUtils.timestampToText(GTSportsModels.get(i).getStartTime(), 1), DateUtils.timestampToText(
                        GTSportsModels.get(i).getStartTime(), 2), DateUtils.timestampToText(
                        GTSportsModels.get(i).getStartTime(), 3), DateUtils.timestampToText(
                        GTSportsModels.get(i).getStartTime(), 4),
                        DateUtils.timestampToText(GTSportsModels.get(i).getStartTime(), 8),
                        DateUtils.timestampToText(GTSportsModels.get(i).getEndTime(), 8),
                        DateUtils.getWeek(DateUtils.timestampToText(GTSportsModels.get(i).getStartTime(), 1)),
                        GTSportsModels.get(i).getMode(),
                        GTSportsModels.get(i).getAvgHeartRate(),
                        GTSportsModels.get(i).getMaxHeartRate());
                Log.d("Raw data", "htSportTypeItem: " + htSportTypeItem.toString());
                // 保存运动模式数据库
                if (SportTypeManager.getInstance().shouldSaveSportType(htSportTypeItem)) {
                    // The session is uploaded only when it is stored for the first time, so
                    // duplicates are neither saved nor re-sent.
                    SportTypeManager.getInstance().saveSportType(htSportTypeItem);
                    ServerRequestUtil.uploadSportData(GTSportsModels.get(i));
                }
            }
        }
    }

    /**
     * Stores the GPS points of each sport session, tagged with the id of the session row found by
     * device, date, start time and mode.
     */
    public static void saveLocationData(String contents) {
        ArrayList<GTSportsModel> GTSportsModels = DataTransUtils2.parseSportTypes(contents);
        Session currentSession = HitFitApplication.getInstance().getSession();
        for (int i = 0; i < GTSportsModels.size(); i++) {
            HtLocationData htLocationData = new HtLocationData();
            ArrayList<GpsModel2> gpList = GTSportsModels.get(i).getGpsModelList();
            String date = DateUtils.formatTimestamp((GTSportsModels.get(i).getStartTime()), 1);
            String startTime = DateUtils.formatTimestamp((GTSportsModels.get(i).getStartTime()), 8);
            String endTime = DateUtils.formatTimestamp((GTSportsModels.get(i).getEndTime()), 8);
            int sportType = GTSportsModels.get(i).getMode();
            // The lookup only finds a row if saveSportTypeItems has stored it with the same date
            // and start formatting. handleCommand therefore calls that method first.
            int sportId = SportTypeManager.getInstance().getSportId(currentSession.getBluetoothDeviceId(), date, startTime, sportType);
            double avgAltitude = GTSportsModels.get(i).getAvgAltitude();
            // A single HtLocationData object is refilled for each point before being checked and
            // saved.
            for (int a = 0; a < gpList.size(); a++) {
                htLocationData.setDate(date);
                htLocationData.setDevice_id(currentSession.getBluetoothDeviceId());
                htLocationData.setLatitude(gpList.get(a).getLatitude() + "");
                htLocationData.setLongtitude(gpList.get(a).getLongitude() + "");
                htLocationData.setsport_type(sportType);
                // Format 8 must produce digits, because its result is parsed as an int for the
                // time column.
                htLocationData.setTime(Integer.parseInt(DateUtils.formatTimestamp(gpList.get(a).getIndex(), 8)));
                htLocationData.setStartTime(startTime);
                htLocationData.setEndTime(endTime);
                htLocationData.setSport_id(sportId);
                htLocationData.setTimestamp(gpList.get(a).getIndex());
                long timestamp = gpList.get(a).getIndex();
                // Only new points are saved, and only those are uploaded, together with the
                // session's average altitude and start time.
                if (LocationDao.getInstance().isNewLocation(htLocationData)) {
                    LocationDao.getInstance().saveLocation(htLocationData);
                    ServerRequestUtil.uploadGpsData(avgAltitude, timestamp, GTSportsModels.get(i).getStartTime(), htLocationData);
                }
            }
        }
    }

    /**
     * Stores the per-point detail samples of each sport session, linked to the stored session id
     * in the same way as saveLocationData.
     */
    public static void saveSportTypeDetails(String contents) {
        ArrayList<GTSportsModel> GTSportsModels = DataTransUtils2.parseSportTypes(contents);
        Session currentSession = HitFitApplication.getInstance().getSession();
        for (int i = 0; i < GTSportsModels.size(); i++) {
            HtSportTypeItemDetail htSportTypeItemDetail = new HtSportTypeItemDetail();
            ArrayList<DataPoint> dataPoints = GTSportsModels.get(i).getAddDataList();
            String date = DateUtils.formatTimestamp(GTSportsModels.get(i).getStartTime(), 1);
            String startTime = DateUtils.formatTimestamp(GTSportsModels.get(i).getStartTime(), 8);
            String endTime = DateUtils.formatTimestamp(GTSportsModels.get(i).getEndTime(), 8);
            int sportType = GTSportsModels.get(i).getMode();
            // The id lookup uses the same key as saveLocationData, so both depend on
            // saveSportTypeItems having run for this record.
            int sportId = SportTypeManager.getInstance().getSportId(currentSession.getBluetoothDeviceId(), date, startTime, sportType);
            for (int a = 0; a < dataPoints.size(); a++) {
                htSportTypeItemDetail.setsport_type(sportType);
                htSportTypeItemDetail.setDate(date);
                // The start and end times formatted with pattern 8 are parsed as ints, so that
                // format must be numeric.
                htSportTypeItemDetail.setStartTime(Integer.parseInt(startTime));
                htSportTypeItemDetail.setEndTime(Integer.parseInt(endTime));
                htSportTypeItemDetail.setAltitude(dataPoints.get(a).getAltitude());
                htSportTypeItemDetail.setDelta_calorie(dataPoints.get(a).getCalories());
                htSportTypeItemDetail.setDelta_distance(dataPoints.get(a).getDistance());
                htSportTypeItemDetail.setDelta_pace(dataPoints.get(a).getPace());
                htSportTypeItemDetail.setDelta_timestamp(Integer.parseInt(DateUtils.formatTimestamp(dataPoints.get(a).getTime(), 8)));
                htSportTypeItemDetail.setHeartrate(dataPoints.get(a).getHeartRateMin());
                htSportTypeItemDetail.setDevice_id(currentSession.getBluetoothDeviceId());
                htSportTypeItemDetail.setSport_id(sportId);
                htSportTypeItemDetail.setTimestamp(dataPoints.get(a).getTime());

                //检查是否是新数据
                if (SportDetailDb.getInstance().shouldSave(htSportTypeItemDetail)) {
                    // Only details that SportDetailDb accepts are stored, so a repeated packet
                    // adds no rows.
                    SportDetailDb.getInstance().save(htSportTypeItemDetail);
                }
            }
        }
    }

    /**
     * 经纬度
     */
    private static ArrayList<GpsModel2> parseLocationPoints(String locationPoint) {
        // Parses ':'-separated "latitude|longitude" pairs. For example, "1.5|2.5:1.6|2.6" gives
        // two points.
        ArrayList<GTSportsModel.GpsModel2> points = new ArrayList<GTSportsModel.GpsModel2>();
        String[] points3 = FormatUtils.splitString(locationPoint, ":");

        // A string holding one point, or none, gives an empty list, because at least two
        // ':'-separated parts are required.
        if (points3.length > 1) {
            for (int i = 0; i < points3.length; i++) {
                GTSportsModel.GpsModel2 point = new GTSportsModel.GpsModel2();
                // Both parts must parse as doubles, or the whole session parse throws and
                // handleCommand logs the packet.
                point.setLatitude(Double.parseDouble(FormatUtils.splitAndGet(points3[i], "\\|", 0)));
                point.setLongitude(Double.parseDouble(FormatUtils.splitAndGet(points3[i], "\\|", 1)));
                points.add(point);
            }
        }
        return points;
    }

    /**
     * Sends each comma field from index 2 onward to the watch as a command-18 request.
     */
    private static void forwardSportTypeIds(String content) {
        String[] strings = content.split(",");
        int size = content.length();
        if (size > 2) {
            // The loop is bounded by the field count, so content with two or fewer fields sends
            // nothing.
            for (int i = 2; i < strings.length; i++) {
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 18, strings[i]);
            }
        }
    }
}
