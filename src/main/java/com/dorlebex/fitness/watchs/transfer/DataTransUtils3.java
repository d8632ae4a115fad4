/*
 * Turns the comma-separated, "|"-subdivided text replies of a watch into model objects, stores
 * them through DAO and manager singletons, and sends requests and user settings back through
 * WatchCommandDispatcher or Facede notifications. handleCommand is the entry point for replies and
 * picks a save method by command code. bindDevice handles the device info reply and calls
 * requestSyncCommands to ask the watch for the other replies. Replies split across packets are
 * stitched together in state kept through PrefsUtils, so each transfer has to start with packet
 * index 1. The static alarmData field is shared state that must be set before parseAlarms or
 * toHtAlarms run, and lastSyncTime limits how often a GPS sync starts.
 */
package com.dorlebex.fitness.watchs.transfer;

import android.content.Context;
import android.os.Handler;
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
import com.dorlebex.fitness.utils.GpsDataSync;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.LogUtils;
import com.dorlebex.fitness.utils.PrefKeys;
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
import java.util.Map;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;

/**
 * Every member is static, so all parsing state lives in static fields and PrefsUtils entries and
 * is shared by every caller.
 */
public class DataTransUtils3 extends DataTransBase {
    private static String TAG = "DataTransUtils";




    /**
     * 解析设备信息
     *
     * @param str 输入的字符串
     * @return 返回解析后的 SportDetail 对象
     */
    public static SportDetail parseDeviceInfo(String str) {
        // Reads comma fields 2 to 13 of a device info reply, and splits fields 4, 5 and 6 further
        // on "|". Returns null for null input. A non-numeric piece passed to Integer.parseInt
        // throws NumberFormatException, and bindDevice does not catch it.
        if (str == null || str == "") {
            return null;
        }
        SportDetail sportDetail = new SportDetail();
        // Comma fields 0 and 1 are never read here; the name and start date are kept as text.
        sportDetail.setName(FormatUtils.splitAndGet(str, ",", 2));
        sportDetail.setStartDate(FormatUtils.splitAndGet(str, ",", 3));
        // Field 4 carries calories, average heart rate and maximum heart rate in pipe subfields 0,
        // 1 and 2. For example "250|120|165" gives calories 250, average 120 and maximum 165; note
        // that the maximum is read from subfield 2 before the average is read from subfield 1.
        sportDetail.setCalories(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 4), "\\|", 0).trim()));
        sportDetail.setMaxHeartRate(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 4), "\\|", 2).trim()));
        sportDetail.setAvgHeartRate(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 4), "\\|", 1).trim()));
        // Field 5 carries ten pipe subfields. Subfields 0 to 8 are ints, starting with minimum
        // heart rate and steps, and subfield 9 is the end date kept as text; requestSyncCommands
        // later tests the steps value taken from subfield 1.
        sportDetail.setMinHeartRate(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 5), "\\|", 0).trim()));

        sportDetail.setSteps(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 5), "\\|", 1).trim()));
        sportDetail.setDistance(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 5), "\\|", 2).trim()));
        sportDetail.setDuration(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 5), "\\|", 3).trim()));
        sportDetail.setAvgSpeed(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 5), "\\|", 4).trim()));
        sportDetail.setMaxSpeed(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 5), "\\|", 5).trim()));
        sportDetail.setPace(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 5), "\\|", 6).trim()));
        sportDetail.setLapCount(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 5), "\\|", 7).trim()));
        sportDetail.setAltitude(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 5), "\\|", 8).trim()));
        sportDetail.setEndDate(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 5), "\\|", 9).trim());
        // Field 6 holds ascent and descent as ints, then remark and device as text; the ascent and
        // descent values decide whether requestSyncCommands sends requests 12 and 13.
        sportDetail.setAscent(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 6), "\\|", 0).trim()));
        sportDetail.setDescent(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 6), "\\|", 1).trim()));
        sportDetail.setRemark(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 6), "\\|", 2).trim());
        sportDetail.setDevice(FormatUtils.splitAndGet(FormatUtils.splitAndGet(str, ",", 6), "\\|", 3).trim());
        // Fields 7 to 13 are single values. Field 8 (maximum altitude) gates request 14, and the
        // note and tag from fields 11 and 12 feed toHtDevice.
        sportDetail.setMinAltitude(Integer.parseInt(FormatUtils.splitAndGet(str, ",", 7).trim()));
        sportDetail.setMaxAltitude(Integer.parseInt(FormatUtils.splitAndGet(str, ",", 8).trim()));
        sportDetail.setCadence(Integer.parseInt(FormatUtils.splitAndGet(str, ",", 9).trim()));
        sportDetail.setHeartRateZone(Integer.parseInt(FormatUtils.splitAndGet(str, ",", 10).trim()));
        sportDetail.setNote(FormatUtils.splitAndGet(str, ",", 11).trim());
        sportDetail.setTag(FormatUtils.splitAndGet(str, ",", 12).trim());
        sportDetail.setTrainingLoad(Integer.parseInt(FormatUtils.splitAndGet(str, ",", 13).trim()));

        return sportDetail;
    }

    /**
     * 转换为 HtDevice 对象
     *
     * @param sportDetails 输入的 SportDetail 对象
     * @return 返回转换后的 HtDevice 对象
     */
    public static HtDevice toHtDevice(SportDetail sportDetails) {
        // Returns null when parsing gave nothing, which makes bindDevice skip registration.
        // Otherwise the HtDevice gets the Bluetooth name from the current Session, the note and
        // tag from the device info reply, and a fixed model string.
        if (sportDetails == null) {
            return null;
        }
        Session session = HitFitApplication.getInstance().getSession();
        HtDevice htDevice = new HtDevice(session.getBluetoothDeviceName(), sportDetails.getNote(), "DorlebexWatch-Sw02", sportDetails.getTag());
        return htDevice;
    }

    /**
     * 将数值限制在 [min, max] 范围内并转换为字符串
     *
     * @param max   上限
     * @param min   下限
     * @param value 输入的数值
     * @return 返回限制后的字符串
     */
    private static String clampToRange(int max, int min, int value) {
        // Pins value to the range and formats it as text; max is the first argument and min the
        // second. For example clampToRange(99000, 1000, 500) gives "1000", a value of 120000 gives
        // "99000", and 5000 stays "5000".
        if (value >= min && value <= max) {
            return "" + value;
        }
        if (value < min) {
            return "" + min;
        }
        return "" + max;
    }


    /**
     * 解析闹钟列表
     *
     * @return 返回解析后的 AlarmData 对象列表
     */
    public static ArrayList<AlarmData> parseAlarms() {
        // Parses the static alarmData string rather than a parameter, so the result reflects
        // whatever reply handleCommand stored last. Comma fields from 3 on each describe one
        // alarm; with exactly three fields the size test passes but the loop adds nothing.
        ArrayList<AlarmData> arrayList = new ArrayList<>();
        int splitsSize = FormatUtils.splitString(alarmData, ",").length;
        if (splitsSize > 2) {
            for (int i = 3; i < splitsSize; i++) {
                // Comma field 2 supplies the first constructor argument, shared by every alarm in
                // the reply. Each alarm's own field gives six pipe subfields: the first two are
                // kept as text and the last four are parsed as ints, so any non-numeric one throws
                // NumberFormatException out of this method.
                AlarmData alarmData = new AlarmData(
                        Integer.parseInt(FormatUtils.splitAndGet(DataTransUtils3.alarmData, ",", 2).trim()),
                        FormatUtils.splitAndGet(FormatUtils.splitString(DataTransUtils3.alarmData, ",")[i], "\\|", 0).trim(),
                        FormatUtils.splitAndGet(FormatUtils.splitString(DataTransUtils3.alarmData, ",")[i], "\\|", 1).trim(),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(DataTransUtils3.alarmData, ",")[i], "\\|", 2).trim()),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(DataTransUtils3.alarmData, ",")[i], "\\|", 3).trim()),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(DataTransUtils3.alarmData, ",")[i], "\\|", 4).trim()),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(DataTransUtils3.alarmData, ",")[i], "\\|", 5).trim()));
                arrayList.add(alarmData);
            }
        }


        return arrayList;

    }


    /**
     * 解析运动详细数据
     *
     * @param start      起始索引
     * @param end        结束索引（不含）
     * @param str        输入的字符串
     * @return 返回解析后的运动数据列表
     */
    private static ArrayList<DataPoint> parseSportDetails(int start, int end, String str) {
        // Builds one DataPoint per comma field in the half-open range start to end.
        // parseSportRecord passes 6 and the index of the first GPS field, so only the fields it
        // counted as 8-subfield points arrive here. The whole string is split again for every
        // subfield that is read.
        ArrayList<DataPoint> arrayList = new ArrayList<>();
        // Reads fields start up to, but not including, end. Each field needs 8 "|" subfields:
        // int, int, int, float, double, float, int, int.
        while (start < end) {
            DataPoint gTSportsDetailModel = new DataPoint(
                    Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[start], "\\|", 0).trim()),
                    Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[start], "\\|", 1).trim()),
                    Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[start], "\\|", 2).trim()),
                    Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[start], "\\|", 3).trim()),
                    Double.parseDouble(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[start], "\\|", 4).trim()),
                    Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[start], "\\|", 5).trim()),
                    Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[start], "\\|", 6).trim()),
                    Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[start], "\\|", 7).trim()));
            start++;
            arrayList.add(gTSportsDetailModel);
        }
        return arrayList;
    }


    /**
     * 构建运动项列表
     *
     * @param arrayList 输入的原始数据列表
     * @return 返回构建后的运动项列表
     */
    private static ArrayList<SportSummary> buildSportItems(ArrayList<String> arrayList) {
        // Flattens several packets into one list of SportSummary records, keeping the packet order
        // and the field order within each packet. Each record field is read as seven pipe
        // subfields: two kept as text, then two ints, two floats and an int.
        SportSummary sportItem;
        ArrayList<SportSummary> items = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            int splitsSize = FormatUtils.splitString(arrayList.get(i), ",").length;
            // If comma field 3 contains "-", it is read as part of the records, which then start
            // at field 2. Otherwise fields 2 and 3 are skipped as the packet count and packet
            // index that mergeSportPacket reads, and the records start at field 4.
            int firstRecord = FormatUtils.splitAndGet(arrayList.get(i), ",", 3).contains("-") ? 2 : 4;
            for (int field = firstRecord; field < splitsSize; field++) {

                sportItem = new SportSummary(
                        FormatUtils.splitAndGet(FormatUtils.splitString(arrayList.get(i), ",")[field], "\\|", 0).trim(),
                        FormatUtils.splitAndGet(FormatUtils.splitString(arrayList.get(i), ",")[field], "\\|", 1).trim(),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(arrayList.get(i), ",")[field], "\\|", 2).trim()),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(arrayList.get(i), ",")[field], "\\|", 3).trim()),
                        Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(arrayList.get(i), ",")[field], "\\|", 4).trim()),
                        Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(arrayList.get(i), ",")[field], "\\|", 5).trim()),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(arrayList.get(i), ",")[field], "\\|", 6).trim()));

                items.add(sportItem);
            }

        }
        return items;
    }


    /**
     * Holds the last raw alarm reply. handleCommand writes it for command 15 and parseAlarms reads
     * it; because it is a static field, every caller shares the same text.
     */
    public static String alarmData = "";


    public static String sleepData = "";
    public static String sportData = "";
    public static String locationData = "";
    public static String sportTypeData = "";
    public static String goalData = "";


    public static String deviceData = "";


    /**
     * Wall-clock time in milliseconds at which the last GPS sync started from a command 19 reply.
     * Its starting value of 0 lets the first check pass, because the current time is far above
     * 180000.
     */
    static long lastSyncTime = 0;


    private static void saveDeviceSettings(SportDetail sportDetails, HtDevice htDevices) {

        // Overwrites the shared DeviceSettings singleton on every bind, so the settings of the
        // last bound watch replace any earlier ones. htDevices must be non-null; bindDevice checks
        // this before calling.
        DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_SW02);
        DeviceSettings.getInstance().setDeviceModel(htDevices.getDevice_id());
        // The battery level (kept as protocolVersion) comes from the heart-rate-zone field (field
        // 10) and the firmware version (kept as macAddress) from the tag field (field 12).
        DeviceSettings.getInstance().setProtocolVersion(sportDetails.getHeartRateZone());
        DeviceSettings.getInstance().setMacAddress(sportDetails.getTag());
    }


    public static void handleCommand(String str, int code, Boolean needParse) {
        // needParse is a boxed Boolean, so a null value throws NullPointerException here. When it
        // is true, code picks one parser for a watch reply. Each parsing case catches every
        // Exception, reports it and returns, so a malformed reply never reaches the caller.
        if (needParse) {
            switch (code) {
                case 10:
                    try {
                        DataTransUtils3.saveSportBases(str);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("10号命令解析出错！");
                        // The log line is the yyyyMMdd date followed directly by the raw reply,
                        // with no separator. Every case writes the same "(028)" prefix, so only
                        // the console message tells which command code failed.
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd") + str, "HitfitAnalysisError.txt");
                        return;
                    }
                case 11:
                    try {
                        // mergeSportPacket returns an empty string until the last packet of a
                        // multi-packet reply has arrived, and saveSportItems does nothing with an
                        // empty string. Items are therefore saved only when the reply is complete.
                        DataTransUtils3.saveSportItems(DataTransUtils3.mergeSportPacket(str));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("11号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd") + str, "HitfitAnalysisError.txt");
                        return;
                    }
                case 12:
                    try {
                        DataTransUtils3.saveSleepBases(str);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("12号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd") + str, "HitfitAnalysisError.txt");
                        return;
                    }
                case 13:
                    try {
                        // Uses the same stitching as command 11. mergeSleepPacket keeps its own
                        // stored keys, so a sleep transfer does not overwrite a sport transfer
                        // that is still in progress.
                        DataTransUtils3.saveSleepItems(DataTransUtils3.mergeSleepPacket(str));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("13号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd") + str, "HitfitAnalysisError.txt");
                        return;
                    }
                case 14:
                    try {
                        DataTransUtils3.saveHeartRates(str);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        System.out.println("14号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd") + str, "HitfitAnalysisError.txt");
                        return;
                    }
                case 15:
                    try {
                        alarmData = str;

                        // alarmData must be assigned first because toHtAlarms parses it.
                        // toHtAlarms rebuilds its list on every call, so the loop reparses the
                        // reply for the loop bound and again for every element; the content stays
                        // the same because alarmData does not change in between.
                        for (int i = 0; i < toHtAlarms().size(); i++) {
                            AlarmDao.getInstance().saveAlarm(toHtAlarms().get(i));
                        }

                        return;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        System.out.println("15号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd") + str, "HitfitAnalysisError.txt");
                        return;
                    }
                case 17:
                    try {
                        // Each record in this reply is sent back to the watch rather than stored;
                        // see sendStepRecords.
                        DataTransUtils3.sendStepRecords(str);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        System.out.println("17号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd") + str, "HitfitAnalysisError.txt");
                        return;
                    }

                // The order matters. Location and detail rows take their stored session's id as
                // their sport_id, so they are written after saveSportTypeItems has stored any new
                // sport type row.
                case 18:
                    try {
                        // All three calls parse the same reply with parseSportDataPacket, which
                        // updates the stored packet state on every call. The second and third
                        // calls find the stored packet_index equal to this packet's index, so they
                        // reuse the text that is already merged instead of appending this packet
                        // again, and all three see the same records.
                        DataTransUtils3.saveSportTypeItems(str);
                        DataTransUtils3.saveLocationData(str);
                        DataTransUtils3.saveSportTypeDetails(str);
                        return;
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        System.out.println("18号命令解析出错！");
                        LogUtils.writeLog("Analysis error(028):" + DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd") + str, "HitfitAnalysisError.txt");
                        return;
                    }

                case 19:

                    try {

                        // Splits with String.split directly. A GPS sync is scheduled only when the
                        // reply has more than two fields and field 2 is exactly "0".
                        String[] result = str.split(",");
                        if (result.length > 2) {
                            // new Handler() binds to the Looper of the calling thread, so this
                            // case needs a thread that has one. The Runnable runs 10000 ms later
                            // on that same thread.
                            if (result[2].equals("0")) {

                                // 延迟10秒后同步GPS数据，3分钟内最多同步一次
                                new Handler().postDelayed(new Runnable() {

                                    @Override

                                    public void run() {

                                        Log.d("dorlebex1", "run: 19 handler ");
                                        // The elapsed time is checked when the Runnable runs, not
                                        // when it is scheduled, and lastSyncTime changes only when
                                        // a sync actually starts. Example: a sync starts at time
                                        // T; a reply at T + 60 s schedules a run at T + 70 s,
                                        // which sees 70000 ms elapsed, not more than 180000, and
                                        // sends nothing.
                                        if (System.currentTimeMillis() - lastSyncTime > 180000) {
                                            GpsDataSync.getInstance().sendGpsData();
                                            lastSyncTime = System.currentTimeMillis();
                                        }

                                    }

                                }, 10000);
                            }
                        }
                        return;
                    } catch (Exception e4) {

                        System.out.println("19号命令解析出错！");

                        return;

                    }

                // Codes not listed here, such as 16, are ignored without any logging.
                default:
                    return;
            }
        } else {
            // Without parsing, str is ignored. Code 201 stores a new default goal, code 202 stores
            // a new default heart rate base, and any other code does nothing.
            switch (code) {
                case 201:
                    GoalDao.getInstance().saveGoal(createGoal());
                    break;
                case 202:
                    HeartRateBaseDao.getInstance().saveHeartRateBase(createHeartRateBase());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 绑定设备
     *
     * @param str 输入的字符串
     */

    public static void bindDevice(String str, Context context) {
        // The raw reply is written under "get0" before parsing runs. Nothing in this method
        // catches exceptions, so a NumberFormatException from parseDeviceInfo or from
        // requestSyncCommands reaches the caller.
        PrefsUtils.putString2(context, "get0", str);
        SportDetail parseDeviceInfo = parseDeviceInfo(str);
        // Sync requests go out before the device is registered below. A null parse result makes
        // requestSyncCommands send nothing.
        requestSyncCommands(parseDeviceInfo);

        HtDevice htDevices = toHtDevice(parseDeviceInfo);

        if (htDevices != null) {
            HitFitApplication.getInstance().saveBluetoothDeviceId(htDevices.getDevice_id());
            saveDeviceSettings(parseDeviceInfo, htDevices);
            // A device id that is already in the list is not saved again: the id is stored in
            // HitFitApplication once more and the method returns. A null list, or no matching id,
            // leads to saveDevice.
            List<String> allDeviceIds = DeviceDao.getInstance().getAllDeviceIds();
            if (allDeviceIds != null) {
                for (int i = 0; i < allDeviceIds.size(); i++) {
                    if (allDeviceIds.get(i).equals(htDevices.getDevice_id())) {

                        HitFitApplication.getInstance().saveBluetoothDeviceId(htDevices.getDevice_id());
                        return;
                    }
                }
            }

            DeviceDao.getInstance().saveDevice(htDevices);

        }
    }

    /**
     * 转换为 HtAlarm 对象列表
     *
     * @return 返回转换后的 HtAlarm 对象列表
     */
    public static ArrayList<HtAlarm> toHtAlarms() {
        // Each element reparses alarmData through parseAlarms several times. Every HtAlarm gets
        // the Bluetooth device id of the current Session.
        ArrayList<HtAlarm> arrayList = new ArrayList<>();
        for (int i = 0; i < parseAlarms().size(); i++) {
            // repeat is false only when the repeat-days text is exactly "0000000"; any other text
            // counts as repeating.
            boolean repeat = !parseAlarms().get(i).getRepeatDays().equals("0000000");
            // 获取设备ID
            Session session = HitFitApplication.getInstance().getSession();
            HtAlarm htAlarm = new HtAlarm(
                    parseAlarms().get(i).getIndex(),
                    repeat,
                    parseAlarms().get(i).getName(),
                    parseAlarms().get(i).getRepeatDays(),
                    parseAlarms().get(i).getHour(),
                    parseAlarms().get(i).getVibrate(),
                    parseAlarms().get(i).getMinute(),
                    session.getBluetoothDeviceId());
            arrayList.add(htAlarm);
        }
        return arrayList;

    }

    /**
     * 请求同步命令
     *
     * @param sportDetails 输入的运动数据对象
     */
    private static void requestSyncCommands(SportDetail sportDetails) {
        // Asks the watch for the data that the device info reports, then pushes user settings. A
        // null argument, which is what parseDeviceInfo returns for null input, sends nothing.
        if (sportDetails != null) {
            if (sportDetails.getCalories() > 0) {
                // Each request depends on one counter from the device info reply: calories for 10,
                // steps for 11, ascent for 12, descent for 13 and maximum altitude for 14. These
                // are the same numbers handleCommand switches on, and a counter of 0 or less skips
                // its request.
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 10, "0");
            }
            if (sportDetails.getSteps() > 0) {
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 11, "0");
            }
            if (sportDetails.getAscent() > 0) {
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 12, "0");
            }
            if (sportDetails.getDescent() > 0) {
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 13, "0");
            }
            if (sportDetails.getMaxAltitude() > 0) {
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 14, "0");
            }
            // Requests 17 and 19 are sent on every bind, whatever the counters are.
            WatchCommandDispatcher.getInstance().dispatchTypedData(1, 17, "0");


//            同步gps
            WatchCommandDispatcher.getInstance().dispatchTypedData(1, 19, "0");


//            同步用户信息

            sendUserProfile();

            // Reached only if sendUserProfile returned normally; a non-numeric age there throws
            // NumberFormatException and skips this call and sendStepGoal. sendUserProjectData
            // sends the saved weather text.
            sendUserProjectData();


//            同步目标


            sendStepGoal();


        }
    }

    /**
     * 创建 HtGoal 对象
     *
     * @return 返回创建的 HtGoal 对象
     */
    public static HtGoal createGoal() {
        // Returns a new HtGoal with its default values; handleCommand stores it as is for code
        // 201.
        HtGoal htGoal = new HtGoal();
        return htGoal;
    }

    /**
     * 解析运动项列表
     *
     * @param str 输入的字符串
     * @return 返回解析后的 SportSummary 对象列表
     */
    public static ArrayList<SportSummary> parseSportItems(String str) {
        ArrayList<String> arrayList = new ArrayList<>();

        // A null or empty reply gives an empty list.
        if (str == null || str == "") {
            return new ArrayList<>();
        }
        // Comma field 2 must parse as an int, or NumberFormatException goes to handleCommand's
        // catch. When it is above 1, the text is split on spaces and each piece is passed to
        // buildSportItems as its own packet.
        int packetCount = Integer.parseInt(FormatUtils.splitAndGet(str, ",", 2));
        if (packetCount > 1) {
            for (int i = 0; i < FormatUtils.splitString(str, " ").length; i++) {
                arrayList.add(FormatUtils.splitString(str, " ")[i]);
            }
        } else {
            arrayList.add(str);
        }
        return buildSportItems(arrayList);

    }


    /**
     * Returns a new default HtHeartRateBase; handleCommand stores it as is for code 202.
     */
    public static HtHeartRateBase createHeartRateBase() {
        HtHeartRateBase htHeartRateBase = new HtHeartRateBase();
        return htHeartRateBase;
    }


    /**
     * 合并运动包
     *
     * @param str 输入的字符串
     * @return 返回合并后的字符串
     */
    public static String mergeSportPacket(String str) {
        // Stitches a multi-packet sport reply using two stored entries: the text merged so far and
        // the index of the last packet seen. Example with a count of 3: packet 1 stores its text
        // and returns ""; packet 2 appends its records and returns ""; a repeated packet 2 leaves
        // the text unchanged; packet 3 appends and returns the whole text.
        String merged = "";
        int packetCount = Integer.parseInt(FormatUtils.splitAndGet(str, ",", 2));
        int packetIndex = Integer.parseInt(FormatUtils.splitAndGet(str, ",", 3));
        String storedContent = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SP_SW02", "");
        // The stored text stays unchanged for a single-packet reply, for a packet whose index
        // equals the stored one (a repeat), and for index 1, which is overwritten just below.
        // Indexes are not checked to be consecutive, so any other index is appended.
        if (packetCount <= 1 || PrefsUtils.getInt2(HitFitApplication.getInstance().getContext(), "PACKET_INDEX1_SP_SW02", 0) == packetIndex || packetIndex == 1) {
            merged = storedContent;
        } else {
            // Only the part after the fourth comma, as located by indexOfNthMatch, is appended, so
            // the leading fields of later packets stay out of the merged text.
            merged = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SP_SW02", "") + str.substring(FormatUtils.indexOfNthMatch(str, ",", 4) + 1);
        }
        // Index 1 starts a new merge and drops whatever was left from an earlier transfer.
        if (packetIndex == 1) {
            merged = str;
        }
        PrefsUtils.putInt2(HitFitApplication.getInstance().getContext(), "PACKET_INDEX1_SP_SW02", packetIndex);
        PrefsUtils.putString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SP_SW02", merged);
        // The index and the text are stored before this check, so the stored state is current even
        // while nothing is returned. A single packet with count 1 and index 1 returns the reply
        // itself.
        if (packetIndex < packetCount) {
            return "";
        }
        return packetCount > 1 ? merged : str;

    }

    /**
     * 获取设备ID
     *
     * @return 返回设备ID
     */
    private static String getDeviceId() {
        // Reads the id from the current Session on each call; saveSportBases uses it to find the
        // existing row to update.
        Session session = HitFitApplication.getInstance().getSession();

        return session.getBluetoothDeviceId();
    }

    /**
     * 合并睡眠包
     *
     * @param str 输入的字符串
     * @return 返回合并后的字符串
     */
    public static String mergeSleepPacket(String str) {
        // Uses the same algorithm as mergeSportPacket with separate stored keys, so sleep and
        // sport transfers keep independent partial text.
        String merged = "";
        int packetCount = Integer.parseInt(FormatUtils.splitAndGet(str, ",", 2));
        int packetIndex = Integer.parseInt(FormatUtils.splitAndGet(str, ",", 3));
        String storedContent = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SL_SW02", "");
        if (packetCount <= 1 || PrefsUtils.getInt2(HitFitApplication.getInstance().getContext(), "PACKET_INDEX1_SL_SW02", 0) == packetIndex || packetIndex == 1) {
            merged = storedContent;
        } else {
            merged = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SL_SW02", "") + str.substring(FormatUtils.indexOfNthMatch(str, ",", 4) + 1);
        }
        if (packetIndex == 1) {
            merged = str;
        }
        PrefsUtils.putInt2(HitFitApplication.getInstance().getContext(), "PACKET_INDEX1_SL_SW02", packetIndex);
        PrefsUtils.putString2(HitFitApplication.getInstance().getContext(), "PK_CONTENT1_SL_SW02", merged);
        if (packetIndex < packetCount) {
            return "";
        }
        return packetCount > 1 ? merged : str;
    }

    /**
     * 解析睡眠数据记录
     *
     * @param str 输入的字符串
     * @return 返回解析后的 SleepBaseData 对象列表
     */
    public static ArrayList<SleepBaseData> parseDataRecords(String str) {
        // Each comma field from 2 on gives one record of three pipe subfields, all kept as text;
        // saveSleepBases later reads the date, start time and end time from them. Fewer than three
        // comma fields give an empty list.
        ArrayList<SleepBaseData> arrayList = new ArrayList<>();

        int splitsSize = FormatUtils.splitString(str, ",").length;
        if (splitsSize > 2) {
            for (int i = 2; i < splitsSize; i++) {
                arrayList.add(new SleepBaseData(
                        FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[i], "\\|", 0).trim(),
                        FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[i], "\\|", 1).trim(),
                        FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[i], "\\|", 2).trim()));
            }
        }

        return arrayList;
    }

    private static void sendStepGoal() {
        // The step goal is stored as a map under PrefKeys.PRESSURE_DATA_KEY, holding a "time"
        // entry in milliseconds and an Integer "data" entry.
        Map<String, Object> stepsGoalMap = (Map<String, Object>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.PRESSURE_DATA_KEY);


        // When no map is stored, a CMD_PROJECT_PUBLIC notification with code 24 is sent instead,
        // and nothing goes to the watch.
        if (stepsGoalMap == null) {

            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 24, ""));
            return;
        }

        // 只下发当天保存的数据
        if (stepsGoalMap.get("time") != null && !DateUtils.formatDate((long) stepsGoalMap.get("time"), "yyyy-MM-dd").equals(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
            // Reached when the saved day differs from today, for example when the goal was saved
            // at 23:59 and is read at 00:01 the next day. A missing "time" entry skips this test
            // altogether.
            return;
        }
        // 获取步数目标
        int stepsGoal = (int) stepsGoalMap.get("data");

        // Only a positive goal goes to the watch. The (int) cast needs an Integer under "data".
        if (stepsGoal > 0) {
            WatchCommandDispatcher.getInstance().dispatchTypedData(2, 18, "" + stepsGoal);

        }
    }

    /**
     * 解析睡眠记录
     *
     * @param str 输入的字符串
     * @return 返回解析后的 SleepItemData 对象列表
     */
    public static ArrayList<SleepItemData> parseSleepRecords(String str) {
        ArrayList<String> arrayList = new ArrayList<>();

        // The "-" test runs first, so short-circuit evaluation keeps a date-like field 2 away from
        // Integer.parseInt. Such a reply, or one with a count of 1 or less, is treated as a single
        // packet; a larger count splits the text on spaces into packets.
        if (FormatUtils.splitAndGet(str, ",", 2).contains("-") || Integer.parseInt(FormatUtils.splitAndGet(str, ",", 2)) <= 1) {
            arrayList.add(str);
        } else {
            for (int i = 0; i < FormatUtils.splitString(str, " ").length; i++) {
                arrayList.add(FormatUtils.splitString(str, " ")[i]);
            }
        }
        return buildSleepItems(arrayList);
    }


    private static void sendUserProjectData() {

        // Reads the weather map saved under PrefKeys.WEATHER_DATA_KEY. Unlike sendStepGoal, a
        // missing map sends nothing at all.
        Map<String, Object> weatherMap = (Map<String, Object>) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.WEATHER_DATA_KEY);


        if (weatherMap == null) {
            return;
        }

        // 只下发当天保存的数据
        if (weatherMap.get("time") != null && !DateUtils.formatDate((long) weatherMap.get("time"), "yyyy-MM-dd").equals(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
            return;
        }

        // The text under "data" goes to the watch unchanged through sendRawCommand, and only when
        // it was saved today and is not empty.
        String weatherData = (String) weatherMap.get("data");
        if (!FormatUtils.isEmpty(weatherData)) {
            WatchCommandDispatcher.getInstance().sendRawCommand(weatherData);
        }
    }


    /**
     * 解析心率记录
     *
     * @param str 输入的字符串
     * @return 返回解析后的 SportRecord 对象列表
     */
    public static ArrayList<SportRecord> parseHeartRateRecords(String str) {
        // Uses SportRecord as a holder. step carries the heart rate from pipe subfield 1, title
        // the formatted date, kind the parsed hour-minute value and total the seconds value, and
        // saveHeartRates reads them back with those meanings. Comma fields from 2 on are records.
        ArrayList<SportRecord> arrayList = new ArrayList<>();

        int splitsSize = FormatUtils.splitString(str, ",").length;
        if (splitsSize > 2) {
            for (int i = 2; i < splitsSize; i++) {
                SportRecord sportRecord = new SportRecord();
                // Subfield 0 is a date and a time separated by a space. The date part goes to
                // formatDateField, and the time part goes to both parseHourMinute and
                // parseTotalSeconds.
                String trim = FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[i], "\\|", 0).trim();
                sportRecord.setStep(Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[i], "\\|", 1).trim()));
                sportRecord.setTitle(DateUtils.formatDateField(FormatUtils.splitAndGet(trim, " ", 0), 3));
                sportRecord.setKind(DateUtils.parseHourMinute(FormatUtils.splitAndGet(trim, " ", 1)));
                sportRecord.setTotal(DateUtils.parseTotalSeconds(FormatUtils.splitAndGet(trim, " ", 1)));
                arrayList.add(sportRecord);
            }
        }
        return arrayList;
    }

    /**
     * 发送用户信息
     */
    private static void sendUserProfile() {
        // Builds the user profile line and sends it as a CMD_PROJECT_PUBLIC notification with code
        // 3, carrying a map with type 2, value 10 and the line as data.
        Session session = HitFitApplication.getInstance().getSession();
        Calendar instance = Calendar.getInstance();
        // Calendar field 1 is YEAR, 2 is MONTH (zero-based, hence the + 1) and 5 is DAY_OF_MONTH.
        // The birth date is today's month and day in the year found by subtracting the age, with
        // no zero padding: age 30 on day 5 of month 3 of year Y gives "(Y-30)-3-5". A non-numeric
        // age throws NumberFormatException.
        int currentYear = instance.get(1);
        int currentMonth = instance.get(2) + 1;
        int currentDay = instance.get(5);
        // 生日
        String birthDate = (currentYear - Integer.parseInt(session.getAge())) + "-" + currentMonth + "-" + currentDay;
        //距离
        int distanceGoal = session.getDistanceGoal() != 0 ? session.getDistanceGoal() : 2000;
        //时间
        int timeGoal = session.getTimeGoal() != 0 ? session.getTimeGoal() : 3600;
        //热量
        int calGoal = session.getCalGoal() != 0 ? session.getCalGoal() : 100;
        //性别
        String userGender = session.getSex().equals("0") ? "1" : "0";

        // 步数
        int targetSteps = session.getTargetSteps();
        // Distance, time and calorie goals of zero fall back to 2000, 3600 and 100. A sex of "0"
        // is sent as "1" and any other value as "0". Steps are pinned to 1000..99000, so a target
        // of 500 goes out as 1000.
        String steps = clampToRange(99000, 1000, targetSteps);

        // 构建用户配置文件数据
        String userProfileData = steps + "|" +
                // 性别
                userGender + "|" +
                // 身高
                clampToRange(220, 120, Integer.parseInt(DataTransUtils4.inchesToCm(session.getHeight()))) + "|" +
                // 体重
                clampToRange(300, 35, Integer.parseInt(DataTransUtils4.poundsToKg(session.getWeight()))) + "|" +

                // 距离
                distanceGoal + "|" +
                // 热量
                calGoal + "|" +
                // 时间
                timeGoal + "|" +
                // 生日
                birthDate;
        // 将用户配置文件数据封装到通知参数中
        Map<String, Object> requestParams = new HashMap<>();
        // The line is steps|gender|height|weight|distance|calories|time|birth date. Height is
        // pinned to 120..220 after inchesToCm and weight to 35..300 after poundsToKg; both
        // conversions must return integer text for Integer.parseInt.
        requestParams.put("type", 2);
        requestParams.put("value", 10);
        requestParams.put("data", userProfileData);
        // 发送通知
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 3, requestParams));

    }

    /**
     * 解析运动数据包
     *
     * @param str 输入的字符串
     * @return 返回解析后的 GTSportsModel 对象列表
     */
    public static ArrayList<GTSportsModel> parseSportDataPacket(String str) {


        // In the header, comma field 2 is a transfer id, field 3 the packet count and field 4 the
        // packet index. Three stored entries, pkIndex, packet_index and pkContent, hold the last
        // transfer id, the last index and the text merged so far.
        int transferId = Integer.parseInt(FormatUtils.splitAndGet(str, ",", 2));
        int packetCount = Integer.parseInt(FormatUtils.splitAndGet(str, ",", 3));
        int packetIndex = Integer.parseInt(FormatUtils.splitAndGet(str, ",", 4));
        String merged = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "pkContent", "");
        int i = 0;
        // A packet is appended only when the reply has several packets, belongs to the stored
        // transfer id, is not a repeat of the last index and is not packet 1; then the text after
        // the fifth comma is added. In every other case merged keeps the stored text, while
        // pkIndex still switches to this packet's transfer id.
        if (packetCount > 1 && transferId == PrefsUtils.getInt2(HitFitApplication.getInstance().getContext(), "pkIndex", 0)
                && PrefsUtils.getInt2(HitFitApplication.getInstance().getContext(), "packet_index", 0) != packetIndex && packetIndex != 1) {
            merged = PrefsUtils.getString2(HitFitApplication.getInstance().getContext(), "pkContent", "") + str.substring(FormatUtils.indexOfNthMatch(str, ",", 5) + 1);
        }
        if (packetIndex == 1) {
            merged = str;
        }
        PrefsUtils.putInt2(HitFitApplication.getInstance().getContext(), "pkIndex", transferId);
        PrefsUtils.putInt2(HitFitApplication.getInstance().getContext(), "packet_index", packetIndex);
        PrefsUtils.putString2(HitFitApplication.getInstance().getContext(), "pkContent", merged);
        // Until the last packet arrives, callers get an empty list and save nothing. A
        // single-packet reply is parsed from str itself, and a multi-packet reply from the merged
        // text.
        if (packetIndex < packetCount) {
            return new ArrayList<>();
        }
        ArrayList<GTSportsModel> arrayList = new ArrayList<>();
        if (packetCount > 1) {
            str = merged;
        }
        if (str != null && str != "") {
            // Records are separated by spaces, and each piece goes through parseSportRecord.
            while (i < FormatUtils.splitString(str, " ").length) {
                arrayList.add(parseSportRecord(FormatUtils.splitString(str, " ")[i]));
                i++;
            }
        }
        return arrayList;
    }

    /**
     * 解析运动记录
     *
     * @param str 输入的字符串
     * @return 返回解析后的 GTSportsModel 对象
     */
    public static GTSportsModel parseSportRecord(String str) {
        // Comma field 5 is the summary, with thirteen pipe subfields. Fields from 6 on are sorted
        // by shape into detail points and GPS points, and fields 0 to 4 are not read here.
        int splitsSize = FormatUtils.splitString(str, ",").length;
        int field = 6;
        int pointCount = 0;
        // 统计第6段开始连续的8字段明细数据个数
        while (field < splitsSize && FormatUtils.splitString(FormatUtils.splitString(str, ",")[field], "\\|").length == 8) {
            field++;
            pointCount++;
        }
        // Fields are sorted only by their subfield count. The run of fields with exactly 8 pipe
        // subfields right after field 5 are detail points, and the first field with another count
        // starts the GPS part. Example: with 12 comma fields where fields 6 to 8 have 8 subfields,
        // pointCount is 3 and gpsStart is 9, so points come from fields 6..8 and GPS from fields 9
        // and 10, with field 11 left out.
        int gpsStart = pointCount + 6;

        // Any non-numeric summary subfield throws NumberFormatException. parseSportDataPacket does
        // not catch it, so one bad record loses the whole list.
        return new GTSportsModel(
                Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 0).trim()),
                Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 1).trim()),
                Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 2).trim()),
                Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 3).trim()),
                Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 4).trim()),
                Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 5).trim()),
                Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 6).trim()),
                Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 7).trim()),
                Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 8).trim()),
                Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 9).trim()),
                Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 10).trim()),
                Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 11).trim()),
                Double.parseDouble(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[5], "\\|", 12).trim()),
                parseSportDetails(6, gpsStart, str),
                parseLocationPoints(gpsStart, splitsSize, str)
        );
    }

    /**
     * 解析位置数据
     *
     * @param start      起始索引
     * @param end        切分后的字段总数
     * @param str        输入的字符串
     * @return 返回解析后的 GpsModel2 对象列表
     */

    private static ArrayList<GpsModel2> parseLocationPoints(int start, int end, String str) {
        // Each GPS field is read as four pipe subfields: two ints, then two doubles.
        ArrayList<GpsModel2> arrayList = new ArrayList<>();
        // The bound is end - 1, so the last comma field is never read as a GPS point.
        while (start < end - 1) {
            GpsModel2 gTLocationModel = new GpsModel2(
                    Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[start], "\\|", 0).trim()),
                    Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[start], "\\|", 1).trim()),
                    Double.parseDouble(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[start], "\\|", 2).trim()),
                    Double.parseDouble(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[start], "\\|", 3).trim())
            );
            start++;
            arrayList.add(gTLocationModel);
        }
        return arrayList;
    }

    /**
     * Each comma field from 2 on is one segment with five pipe subfields: text, int, float, float,
     * int. A null or empty reply, or one with fewer than three fields, gives an empty list.
     */
    public static ArrayList<SportSegment> parseSportRecords(String str) {

        ArrayList<SportSegment> arrayList = new ArrayList<>();
        if (str != null && str != "") {
            int splitsSize = FormatUtils.splitString(str, ",").length;
            if (splitsSize > 2) {
                for (int i = 2; i < splitsSize; i++) {
//                提取并解析这一行数据以创建一个新的SportSegment对象，并将其添加到ArrayList中
                    SportSegment sportSegment = new SportSegment(
                            FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[i], "\\|", 0).trim(),
                            Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[i], "\\|", 1).trim()),
                            Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[i], "\\|", 2).trim()),
                            Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[i], "\\|", 3).trim()),
                            Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(str, ",")[i], "\\|", 4).trim())
                    );
                    arrayList.add(sportSegment);
                }
            }
        }
        return arrayList;
    }

    /**
     * Skips fields the same way as buildSportItems: a "-" in comma field 3 makes records start at
     * field 2, otherwise at field 4. Each record has three pipe subfields, and the middle one is
     * parsed as an int.
     */
    private static ArrayList<SleepItemData> buildSleepItems(ArrayList<String> list) {
        SleepItemData sleepItem;
        ArrayList<SleepItemData> arrayList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            int splitsLength = FormatUtils.splitAndGet(list.get(i), ",", 3).contains("-") ? 2 : 4;
            int splitsSize = FormatUtils.splitString(list.get(i), ",").length;
            for (int i2 = splitsLength; i2 < splitsSize; i2++) {
                sleepItem = new SleepItemData(
                        FormatUtils.splitAndGet(FormatUtils.splitString(list.get(i), ",")[i2], "\\|", 0).trim(),
                        Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(list.get(i), ",")[i2], "\\|", 1).trim()),
                        FormatUtils.splitAndGet(FormatUtils.splitString(list.get(i), ",")[i2], "\\|", 2).trim());
                arrayList.add(sleepItem);
            }
        }
        return arrayList;
    }


    /**
     * 保存心率数据
     *
     * @param str 输入的字符串
     */
    public static void saveHeartRates(String str) {
        // Stores each parsed heart rate sample, tagged with the current Session's device id. Only
        // samples that isNewHeartRateItem accepts are saved.
        Session session = HitFitApplication.getInstance().getSession();

        ArrayList<SportRecord> parseHeartRateRecords = parseHeartRateRecords(str);
        Map<String, String> map = null;

        for (int i = 0; i < parseHeartRateRecords.size(); i++) {
            HtHeartRateItem htHeartRateItem = new HtHeartRateItem();
            htHeartRateItem.setHeart_rate_data(parseHeartRateRecords.get(i).getStep());
            // 日期
            htHeartRateItem.setDate(parseHeartRateRecords.get(i).getTitle());
            // 获取设备ID
            htHeartRateItem.setDevice_id(session.getBluetoothDeviceId());
            // 心跳时间
            htHeartRateItem.setTime(parseHeartRateRecords.get(i).getKind());
            // 当前总的秒数
            htHeartRateItem.setSecondsOfTime(parseHeartRateRecords.get(i).getTotal());

            if (i == parseHeartRateRecords.size() - 1) {
                map = new HashMap<String, String>();
                // 日期
                map.put("date", htHeartRateItem.getDate());
                // 时间
                map.put("time", "" + htHeartRateItem.getTime());
                // 心率
                map.put("bmp", "" + htHeartRateItem.getHeart_rate_data());
            }

            if (HeartRateDao.getInstance().isNewHeartRateItem(htHeartRateItem)) {
                HeartRateDao.getInstance().saveHeartRate(htHeartRateItem);
            }

        }
        // This notification, with code 9000, is sent after the loop even when the reply held no
        // samples.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 9000, ""));

    }

    /**
     * 保存睡眠基础数据
     *
     * @param str 输入的字符串
     */
    public static void saveSleepBases(String str) {
        // Null or empty input does nothing.
        if (str == null || str == "") {
        } else {
            ArrayList<SleepBaseData> parseDataRecords = parseDataRecords(str);
            Session session = HitFitApplication.getInstance().getSession();

            for (int i = 0; i < parseDataRecords.size(); i++) {
                // The third constructor argument is the sum of the parsed end and start values,
                // and the next two are the parsed start and end values on their own. The other
                // numeric arguments are zero.
                int parseHourMinute = DateUtils.parseHourMinute(parseDataRecords.get(i).getStartTime());
                int parseHourMinute2 = DateUtils.parseHourMinute(parseDataRecords.get(i).getEndTime()) + parseHourMinute;

                int parseHourMinute3 = DateUtils.parseHourMinute(parseDataRecords.get(i).getStartTime());
                int parseHourMinute4 = DateUtils.parseHourMinute(parseDataRecords.get(i).getEndTime());
                String deviceId = session.getBluetoothDeviceId();
                String formatDateField = DateUtils.formatDateField(parseDataRecords.get(i).getDate(), 3);
                HtSleepBase htSleepBase = new HtSleepBase(0, 0, parseHourMinute2, parseHourMinute3, parseHourMinute4, 0, 0, deviceId, formatDateField);
                // Records are handled in order, and the first one outside the last month ends the
                // method, so later records in the same reply are not saved even if they are
                // recent. Inside that window, only records that isNewSleepBase accepts are saved,
                // and existing ones are left as they are.
                if (SleepBaseDao.getInstance().isWithinLastMonth(htSleepBase)) {
                    if (SleepBaseDao.getInstance().isNewSleepBase(htSleepBase)) {
                        SleepBaseDao.getInstance().saveSleepBase(htSleepBase);
                    }

                } else {
                    return;
                }
            }

        }
    }

    /**
     * 保存睡眠项数据
     *
     * @param str 输入的字符串
     */
    public static void saveSleepItems(String str) {
        if (str == null || str == "") {
        } else {
            // Command 13 passes the merged text here, which stays empty until all packets have
            // arrived, so parsing runs only on a complete reply.
            ArrayList<SleepItemData> parseSleepRecords = parseSleepRecords(str);
            Session session = HitFitApplication.getInstance().getSession();

            for (int i = 0; i < parseSleepRecords.size(); i++) {
                // Each item keeps the parsed time, the formatted date, the device id and the
                // record's type, with the last three arguments set to 0. Items that isNewSleepItem
                // rejects are skipped.
                HtSleepItem sleepItem = new HtSleepItem(DateUtils.parseHourMinute(parseSleepRecords.get(i).getTime()), DateUtils.formatDateField(parseSleepRecords.get(i).getDate(), 3), session.getBluetoothDeviceId(), parseSleepRecords.get(i).getType(), 0, 0, 0);
                if (SleepItemDao.getInstance().isNewSleepItem(sleepItem)) {
                    SleepItemDao.getInstance().saveSleepItem(sleepItem);
                }
            }

        }
    }

    /**
     * 保存运动基础数据
     *
     * @param str 输入的字符串
     */
    public static void saveSportBases(String str) {
        // Unlike saveSleepBases, a record outside the last month is skipped and the loop goes on.
        // Inside the window, a new record is inserted and an existing one is updated in place.
        if (str == null || str == "") {
        } else {
            Session session = HitFitApplication.getInstance().getSession();
            ArrayList<SportSegment> parseSportRecords = parseSportRecords(str);
            for (int i = 0; i < parseSportRecords.size(); i++) {
                // Speed is cast to int and distance is divided by 10. The record's label supplies
                // the formatted date, the weekday index and three date parts.
                HtSportBase htSportBase = new HtSportBase(
                        parseSportRecords.get(i).getType(),
                        (int) parseSportRecords.get(i).getSpeed(),
                        parseSportRecords.get(i).getDistance() / 10,
                        parseSportRecords.get(i).getDuration(),
                        session.getBluetoothDeviceId(),
                        DateUtils.formatDateField(parseSportRecords.get(i).getLabel(), 3),
                        DateUtils.getWeekdayIndex(parseSportRecords.get(i).getLabel()),
                        DateUtils.parseDatePart(parseSportRecords.get(i).getLabel(), 0),
                        DateUtils.parseDatePart(parseSportRecords.get(i).getLabel(), 1),
                        DateUtils.parseDatePart(parseSportRecords.get(i).getLabel(), 2));
                if (SportBaseDao.getInstance().isWithinLastMonth(htSportBase)) {
                    if (SportBaseDao.getInstance().isNewSportBase(htSportBase)) {
                        SportBaseDao.getInstance().saveSportBase(htSportBase);

                    } else {
                        // 已存在时沿用原记录的ID进行更新
                        HtSportBase findSportBase = SportBaseDao.getInstance().findSportBase(DateUtils.formatDateField(parseSportRecords.get(i).getLabel(), 3), getDeviceId());
                        // The row is looked up by formatted date and device id, and its id is
                        // copied so that updateSportBase replaces that row instead of adding one.
                        // This branch needs findSportBase to return a row, because its id is read
                        // directly.
                        htSportBase.setId(findSportBase.getId());

                        SportBaseDao.getInstance().updateSportBase(htSportBase);
                    }
                }
            }

        }
    }

    /**
     * 保存运动项数据
     *
     * @param str 输入的字符串
     */
    public static void saveSportItems(String str) {
        // Command 11 passes merged text here; an empty string means more packets are due, and
        // nothing is saved.
        if (str == null || str == "") {
        } else {
            ArrayList<SportSummary> parseSportItems = parseSportItems(str);
            Session session = HitFitApplication.getInstance().getSession();
            for (int i = 0; i < parseSportItems.size(); i++) {
                HtSportItem htSportItem = new HtSportItem();
                // The mapping is: active time is getHeartRate() / 60, steps come from
                // getEndTime(), date and weekday from getSportName(), and the start and end times
                // from getSportCode().
                htSportItem.setActive_time(parseSportItems.get(i).getHeartRate() / 60);
                htSportItem.setSteps_count(parseSportItems.get(i).getEndTime());
                htSportItem.setDevice_id(session.getBluetoothDeviceId());
                htSportItem.setDate(DateUtils.formatDateField(parseSportItems.get(i).getSportName(), 3));
                htSportItem.setEnd_sport_time(DateUtils.parseHourMinute(parseSportItems.get(i).getSportCode()));
                // The start time is set 10 below the end time, in the units that parseHourMinute
                // returns, so every item covers the same span.
                htSportItem.setStart_sport_time(DateUtils.parseHourMinute(parseSportItems.get(i).getSportCode()) - 10);
                // Calories are pace divided by 10 as a double, so 235 gives 23.5, and distance is
                // the speed cast to int. Only items that shouldSaveSportItem accepts are stored.
                htSportItem.setCalorie_count(((double) parseSportItems.get(i).getPace() / 10));
                htSportItem.setDistance_count((int) parseSportItems.get(i).getSpeed());
                htSportItem.setWeek(DateUtils.getWeekdayIndex(parseSportItems.get(i).getSportName()));
                if (SportItemManager.getInstance().shouldSaveSportItem(htSportItem)) {
                    SportItemManager.getInstance().saveSportItem(htSportItem);

                }
            }

        }
    }

    /**
     * Stores one HtSportTypeItem for each sport record of a complete command 18 reply. A record is
     * uploaded to the server only when its row is newly saved.
     */
    public static void saveSportTypeItems(String str) {
        SportTypeManager.getInstance().getMaxSportId();
        if (str == null || str == "") {
        } else {
            ArrayList<GTSportsModel> parseSportDataPacket = parseSportDataPacket(str);
            Session session = HitFitApplication.getInstance().getSession();
            for (int i = 0; i < parseSportDataPacket.size(); i++) {
                // Duration is getTimes() divided by 60. The date, the time fields and the weekday
                // come from formatTimestamp on the start time with different format codes, and the
                // end time uses code 8, the same as the start time.
                HtSportTypeItem htSportTypeItem = new HtSportTypeItem(session.getBluetoothDeviceId(), "", parseSportDataPacket.get(i).getTimes() / 60, parseSportDataPacket.get(i).getAvgPace(),
                        parseSportDataPacket.get(i).getAvgAltitude()
                        , parseSportDataPacket.get(i).getDistance(), parseSportDataPacket.get(i)
                        .getCalories(), parseSportDataPacket.get(i).getStep(), DateUtils.formatTimestamp(parseSportDataPacket.get(i).getStartTime(), 1),
                        DateUtils.formatTimestamp(parseSportDataPacket.get(i).getStartTime(), 2),
                        DateUtils.formatTimestamp(parseSportDataPacket.get(i).getStartTime(), 3),
                        DateUtils.formatTimestamp(parseSportDataPacket.get(i).getStartTime(), 4),
                        DateUtils.formatTimestamp(parseSportDataPacket.get(i).getStartTime(), 8),
                        DateUtils.formatTimestamp(parseSportDataPacket.get(i).getEndTime(), 8),
                        DateUtils.getWeekdayIndex(DateUtils.formatTimestamp(parseSportDataPacket.get(i).getStartTime(), 1)),
                        parseSportDataPacket.get(i).getMode(), parseSportDataPacket.get(i).getAvgHeartRate(), parseSportDataPacket.get(i).getMaxHeartRate());
                // The device id, the code 1 date, the code 8 start time and the mode set here are
                // the same values that saveLocationData and saveSportTypeDetails pass to
                // getSportId.
                if (SportTypeManager.getInstance().shouldSaveSportType(htSportTypeItem)) {
                    SportTypeManager.getInstance().saveSportType(htSportTypeItem);
                    ServerRequestUtil.uploadSportData(parseSportDataPacket.get(i));
                }
            }
        }
    }

    /**
     * Saves every GPS point of each sport record in a complete command 18 reply, tagged with the
     * sport id of its record's row. An incomplete reply gives no records and saves nothing.
     */
    public static void saveLocationData(String str) {
        ArrayList<GTSportsModel> parseSportDataPacket = parseSportDataPacket(str);
        Session session = HitFitApplication.getInstance().getSession();
        for (int i = 0; i < parseSportDataPacket.size(); i++) {
            HtLocationData htLocationData = new HtLocationData();
            ArrayList gpsModelList = parseSportDataPacket.get(i).getGpsModelList();
            String date = DateUtils.formatTimestamp(parseSportDataPacket.get(i).getStartTime(), 1);
            String startTime = DateUtils.formatTimestamp(parseSportDataPacket.get(i).getStartTime(), 8);
            String endTime = DateUtils.formatTimestamp(parseSportDataPacket.get(i).getEndTime(), 8);
            int mode = parseSportDataPacket.get(i).getMode();
            // The sport id is looked up once per record, with the same device id, date, start time
            // and mode values that saveSportTypeItems uses when creating the row.
            int sportId = SportTypeManager.getInstance().getSportId(session.getBluetoothDeviceId(), date, startTime, mode);
            double avgAltitude = parseSportDataPacket.get(i).getAvgAltitude();


            for (int i2 = 0; i2 < gpsModelList.size(); i2++) {
                htLocationData.setDate(date);
                htLocationData.setDevice_id(session.getBluetoothDeviceId());
                htLocationData.setLatitude("" + ((GpsModel2) gpsModelList.get(i2)).getLatitude());
                htLocationData.setLongtitude("" + ((GpsModel2) gpsModelList.get(i2)).getLongitude());
                htLocationData.setsport_type(mode);
                // The point's index value serves as its time. It is formatted with code 8 and
                // parsed as an int for time, and also stored raw as the timestamp; the code 8 text
                // must be numeric.
                htLocationData.setTime(Integer.parseInt(DateUtils.formatTimestamp(((GpsModel2) gpsModelList.get(i2)).getIndex(), 8)));
                htLocationData.setStartTime(startTime);
                htLocationData.setEndTime(endTime);
                htLocationData.setSport_id(sportId);
                htLocationData.setTimestamp(((GpsModel2) gpsModelList.get(i2)).getIndex());


                long timestamp = ((GpsModel2) gpsModelList.get(i2)
                ).getIndex();
                // Only points that isNewLocation accepts are saved and uploaded, together with the
                // record's average altitude and start time.
                if (LocationDao.getInstance().isNewLocation(htLocationData)) {
                    LocationDao.getInstance().saveLocation(htLocationData);

                    ServerRequestUtil.uploadGpsData(avgAltitude, timestamp, parseSportDataPacket.get(i).getStartTime(), htLocationData);
                }
            }
        }
    }

    /**
     * Saves every detail point of each record under its row's sport id, which is looked up the
     * same way as in saveLocationData.
     */
    public static void saveSportTypeDetails(String str) {
        ArrayList<GTSportsModel> parseSportDataPacket = parseSportDataPacket(str);
        Session session = HitFitApplication.getInstance().getSession();
        for (int i = 0; i < parseSportDataPacket.size(); i++) {
            HtSportTypeItemDetail htSportTypeItemDetail = new HtSportTypeItemDetail();
            ArrayList addDataList = parseSportDataPacket.get(i).getAddDataList();
            String date = DateUtils.formatTimestamp(parseSportDataPacket.get(i).getStartTime(), 1);
            String startTime = DateUtils.formatTimestamp(parseSportDataPacket.get(i).getStartTime(), 8);
            String endTime = DateUtils.formatTimestamp(parseSportDataPacket.get(i).getEndTime(), 8);
            int mode = parseSportDataPacket.get(i).getMode();
            int sportId = SportTypeManager.getInstance().getSportId(session.getBluetoothDeviceId(), date, startTime, mode);
            for (int i2 = 0; i2 < addDataList.size(); i2++) {
                htSportTypeItemDetail.setsport_type(mode);
                htSportTypeItemDetail.setDate(date);
                // The code 8 start and end texts, and each point's formatted time below, are
                // parsed with Integer.parseInt and so must be numeric.
                htSportTypeItemDetail.setStartTime(Integer.parseInt(startTime));
                htSportTypeItemDetail.setEndTime(Integer.parseInt(endTime));
                // heartrate comes from getHeartRateMin (point subfield 6).
                htSportTypeItemDetail.setAltitude(((DataPoint) addDataList.get(i2)).getAltitude());
                htSportTypeItemDetail.setDelta_calorie(((DataPoint) addDataList.get(i2)).getCalories());
                htSportTypeItemDetail.setDelta_distance(((DataPoint) addDataList.get(i2)).getDistance());
                htSportTypeItemDetail.setDelta_pace(((DataPoint) addDataList.get(i2)).getPace());
                htSportTypeItemDetail.setDelta_timestamp(Integer.parseInt(DateUtils.formatTimestamp(((DataPoint) addDataList.get(i2)).getTime(), 8)));
                htSportTypeItemDetail.setHeartrate(((DataPoint) addDataList.get(i2)).getHeartRateMin());
                htSportTypeItemDetail.setDevice_id(session.getBluetoothDeviceId());
                htSportTypeItemDetail.setSport_id(sportId);
                htSportTypeItemDetail.setTimestamp(((DataPoint) addDataList.get(i2)).getTime());

                // Points that shouldSave rejects are skipped.
                if (SportDetailDb.getInstance().shouldSave(htSportTypeItemDetail)) {
                    SportDetailDb.getInstance().save(htSportTypeItemDetail);
                }
            }

        }
    }

    // 17号命令的处理：逐个下发返回的记录
    private static void sendStepRecords(String str) {
        // Each comma field from 2 on is sent back to the watch, in order, as the data of a (1, 18)
        // dispatch. For example "a,b,x,y" sends x and then y, and "a,b" sends nothing.
        String[] stepsN = str.split(",");
        int size = str.length();
        if (size > 2) {
            for (int i = 2; i < stepsN.length; i++) {
                WatchCommandDispatcher.getInstance().dispatchTypedData(1, 18, stepsN[i]);
            }
        }

    }

}
