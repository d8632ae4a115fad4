/*
 * Parses the comma-separated text replies from a watch into model objects, stores them through the
 * DAO singletons and sends settings back to the watch. dispatchCommand is the entry point for
 * replies. Commands 10 to 15 go to the sport, sleep, heart-rate and alarm savers, and multi-packet
 * sport and sleep segment replies are first joined by mergeSwPacket or mergeSlPacket, which keep
 * partial text in shared preferences between calls. saveDeviceInfo handles the device info reply:
 * it parses it, queues follow-up commands, pushes profile, heart-rate and unit settings, and
 * registers the device. The record parsers read pipe-separated records from comma fields starting
 * at index 2, at index 3 for alarms, and at index 4 for segment packets whose field 3 has no dash.
 * handleCommand takes pushed real-time heart rate, which is forwarded as a notification rather
 * than stored.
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
import com.dorlebex.hitcommon.model.htModel.HtAlarm;
import com.dorlebex.hitcommon.model.htModel.HtDevice;
import com.dorlebex.hitcommon.model.htModel.HtGoal;
import com.dorlebex.hitcommon.model.htModel.HtHeartRateBase;
import com.dorlebex.hitcommon.model.htModel.HtHeartRateItem;
import com.dorlebex.hitcommon.model.htModel.HtSleepBase;
import com.dorlebex.hitcommon.model.htModel.HtSleepItem;
import com.dorlebex.hitcommon.model.htModel.HtSportBase;
import com.dorlebex.hitcommon.model.htModel.HtSportItem;
import com.dorlebex.hitcommon.model.sport.AlarmData;
import com.dorlebex.hitcommon.model.sport.SleepBaseData;
import com.dorlebex.hitcommon.model.sport.SleepItemData;
import com.dorlebex.hitcommon.model.sport.SportDetail;
import com.dorlebex.hitcommon.model.sport.SportRecord;
import com.dorlebex.hitcommon.model.sport.SportSegment;
import com.dorlebex.hitcommon.model.sport.SportSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;

/**
 * Every member is static, so all callers share the packet strings and no instance is needed.
 * alarmPacket is set by dispatchCommand for command 15 and read by getAlarms, so it must hold the
 * alarm reply before buildHtAlarms is called.
 */
public class DataTransUtils4 extends DataTransBase {

    // SW027
    public static String alarmPacket = "";                                                             //手环返回的闹钟数据包
    public static String sportPacket = "";
    public static String heartRatePacket = "";
    public static String sleepPacket = "";
    public static String sleepItemPacket = "";
    public static String infoPacket = "";
    public static String sportItemPacket = "";
    public static String heartRateItemPacket = "";
    public static String sleepBasePacket = "";
    public static String sportBasePacket = "";
    public static String settingPacket = "";
    public static String goalPacket = "";
    public static String deviceInfoPacket="";
    public static String realtimePacket="";
    public static String statusPacket="";
    /**
     * Used as the Log tag by the save methods when they receive an empty packet.
     */
    private static String TAG = "DataTransUtils";


    /**
     * Reads comma fields 2 to 13 of the device info reply into a SportDetail that serves only as a
     * carrier. Each setter below receives the packet slot noted beside it, whatever the setter is
     * called. The later readers are notifySettings, buildHtDevice and bindDevice.
     */
    public static SportDetail parseDeviceInfo(String infoPacket){
        try {
            // A null or empty packet returns null, and saveDeviceInfo then skips both the settings
            // push and device registration.
            if(infoPacket==null||infoPacket==""){
                return null;
            }
            SportDetail sportDetail = new SportDetail();
            // Comma field 2 is kept as raw text in the name slot.
            String battery = FormatUtils.splitAndGet(infoPacket, ",", 2);
            sportDetail.setName(battery);

            String deviceTime = FormatUtils.splitAndGet(infoPacket, ",", 3);
            sportDetail.setStartDate(deviceTime);

            String spread = FormatUtils.splitAndGet(infoPacket, ",", 4);
            // Comma field 4 holds at least three pipe values. Index 0 goes to calories, index 2 to
            // max heart rate and index 1 to average heart rate.
            int calories = Integer.parseInt(FormatUtils.splitAndGet(spread, "\\|", 0).trim());
            sportDetail.setCalories(calories);

            int heartRate_max = Integer.parseInt(FormatUtils.splitAndGet(spread, "\\|", 2).trim());
            sportDetail.setMaxHeartRate(heartRate_max);

            int heartRate_avg = Integer.parseInt(FormatUtils.splitAndGet(spread, "\\|", 1).trim());
            sportDetail.setAvgHeartRate(heartRate_avg);

            String sport = FormatUtils.splitAndGet(infoPacket, ",", 5);
            // Comma field 5 holds six pipe values, stored in order as min heart rate, steps,
            // distance, duration, average speed and max speed. notifySettings later tests the
            // distance and steps slots for values above zero.
            int tempcs = Integer.parseInt(FormatUtils.splitAndGet(sport, "\\|", 0).trim());
            sportDetail.setMinHeartRate(tempcs);

            int steps = Integer.parseInt(FormatUtils.splitAndGet(sport, "\\|", 1).trim());
            sportDetail.setSteps(steps);

            int jbmj = Integer.parseInt(FormatUtils.splitAndGet(sport, "\\|", 2).trim());
            sportDetail.setDistance(jbmj);

            int kcal = Integer.parseInt(FormatUtils.splitAndGet(sport, "\\|", 3).trim());
            sportDetail.setDuration(kcal);

            int kal = Integer.parseInt(FormatUtils.splitAndGet(sport, "\\|", 4).trim());
            sportDetail.setAvgSpeed(kal);

            int random = Integer.parseInt(FormatUtils.splitAndGet(sport, "\\|", 5).trim());
            sportDetail.setMaxSpeed(random);

            String sleepAnalysis = FormatUtils.splitAndGet(infoPacket, ",", 6);
            //睡眠结构包里的时间
            int soberTime = Integer.parseInt(FormatUtils.splitAndGet(sleepAnalysis, "\\|", 0).trim());
            sportDetail.setAscent(soberTime);

            int lightSleepTime = Integer.parseInt(FormatUtils.splitAndGet(sleepAnalysis, "\\|", 1).trim());
            sportDetail.setDescent(lightSleepTime);

            String sleepStateTime = FormatUtils.splitAndGet(sleepAnalysis, "\\|", 2).trim();
            // The third and fourth values pass through DateUtils.parseIntValue and are stored as
            // decimal strings in the remark and device slots.
            int deepTime = DateUtils.parseIntValue(sleepStateTime);
            sportDetail.setRemark(deepTime+"");

            String coveredTime = FormatUtils.splitAndGet(sleepAnalysis, "\\|", 3).trim();
            int totalTime = DateUtils.parseIntValue(coveredTime);
            sportDetail.setDevice(totalTime+"");

            String altitude = FormatUtils.splitAndGet(infoPacket, ",", 7).trim();
            // Fields 7 and 8 are plain integers; notifySettings checks the max altitude slot.
            int minAltitude= Integer.parseInt(altitude);
            sportDetail.setMinAltitude(minAltitude);

            String altitudeMax = FormatUtils.splitAndGet(infoPacket, ",", 8).trim();
            int maxAltitude= Integer.parseInt(altitudeMax);
            sportDetail.setMaxAltitude(maxAltitude);

            int step=Integer.parseInt(FormatUtils.splitAndGet(infoPacket, ",", 9).trim());
            sportDetail.setCadence(step);

            // Field 10 goes into heartRateZone, which bindDevice passes to DeviceSettings as the
            // protocol version.
            int protocolVersion=Integer.parseInt(FormatUtils.splitAndGet(infoPacket,",",10).trim());
            sportDetail.setHeartRateZone(protocolVersion);

            String remaindNumbers=FormatUtils.splitAndGet(infoPacket,",",11).trim();
            // Field 11 stays as text in note, and buildHtDevice uses it as the device number.
            sportDetail.setNote(remaindNumbers);

            String macAddress=FormatUtils.splitAndGet(infoPacket,",",12).trim();
            // Field 12 stays as text in tag. bindDevice stores it as the MAC address, and
            // buildHtDevice passes it as the last HtDevice argument.
            sportDetail.setTag(macAddress);

            // Field 13 is parsed here, but it is written to the recovery time slot only after
            // training load has been set to zero.
            int out_sportDetailDate = Integer.parseInt(FormatUtils.splitAndGet(infoPacket, ",", 13).trim());

            int training_load= 0;
            sportDetail.setTrainingLoad(training_load);

            sportDetail.setRecoveryTime(out_sportDetailDate);
            return sportDetail;
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Turns the parsed SportDetail into an HtDevice and returns null for null input. The device id
     * is a fixed literal that does not depend on the packet, so saveDeviceInfo finds the same
     * stored record on every connection.
     */
    public static HtDevice buildHtDevice(SportDetail sportDetail){
        if(sportDetail==null){
            return null;
        }
        Session session=HitFitApplication.getInstance().getSession();
        String deviceNumber=sportDetail.getNote();

        String deviceId="DorlebexWatch-027";
        String cJson=sportDetail.getTag();

        // The name comes from the session's Bluetooth device name, the number from the note slot,
        // and the last argument from the tag slot.
        HtDevice device=new HtDevice(session.getBluetoothDeviceName(),deviceNumber,deviceId,cJson);
        return device;
    }

    /**
     * Clamps data into the range min to max and returns it as a decimal string. For example,
     * setRang(20000,4000,3000) gives "4000" and setRang(229,50,300) gives "229". It expects min
     * not to exceed max.
     */
    private static String setRang(int max,int min,int data){
        if(data>=min&&data<=max){
            return data+"";
        }else if(data<min){
            return min+"";
        }else{
            return max+"";
        }
    }

    /**
     * Rebuilds the alarm list from alarmPacket each time it is called; an empty list means the
     * packet had no alarm records.
     */
    public static ArrayList<AlarmData> getAlarms()
    {
        ArrayList<AlarmData> alarmDataArrayList=new ArrayList<AlarmData>();
        String[] array=FormatUtils.splitString(alarmPacket,",");
        int count=array.length;
        // Fields 0 to 2 are header fields, so a packet with exactly three fields passes this check
        // but the loop adds nothing.
        if(count>2) {
            for(int i = 3; i < count; i++){
                // Each record from field 3 onward holds five pipe values: two trimmed strings,
                // then three integers. The first constructor argument is read from comma field 2
                // for every record, so all alarms in one packet share that value. A non-numeric
                // value throws out to the caller.
                AlarmData alarmData = new AlarmData(Integer.parseInt(FormatUtils.splitAndGet(alarmPacket, ",", 2).trim()), FormatUtils.splitAndGet(FormatUtils.splitString(alarmPacket, ",")[i], "\\|", 0).trim(), FormatUtils.splitAndGet(FormatUtils.splitString(alarmPacket, ",")[i], "\\|", 1).trim(), Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(alarmPacket, ",")[i], "\\|", 2).trim()), Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(alarmPacket, ",")[i], "\\|", 3).trim()), Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(alarmPacket, ",")[i], "\\|", 4).trim()),0);
                alarmDataArrayList.add(alarmData);
            }
        }
        return alarmDataArrayList;
    }

    /**
     * Turns each packet string in the list into SportSummary records and concatenates them all
     * into one list.
     */
    private static ArrayList<SportSummary> parseSportList(ArrayList<String> sportItemList){
        ArrayList<SportSummary> sportSummaries = new ArrayList<>();
        for (int listIndex = 0; listIndex < sportItemList.size(); listIndex++) {

            int count = FormatUtils.splitString(sportItemList.get(listIndex), ",").length;
            int timer = 2;
            // When field 3 has no dash, fields 2 and 3 are the packet count and index that
            // mergeSwPacket also reads, so records start at field 4. When it has a dash, field 3
            // is already a record and parsing starts at field 2.
            if(!FormatUtils.splitAndGet(sportItemList.get(listIndex),",",3).contains("-")){
                timer = 4;
            }

            for(int i = timer; i < count; i++){
                // Record layout is date|text|int|int|float|float. The date goes through
                // DateUtils.formatDate with mode 3, and the last constructor argument is fixed at
                // 0. Parse errors propagate up to dispatchCommand.
                SportSummary sportData = new SportSummary(DateUtils.formatDate(FormatUtils.splitAndGet(FormatUtils.splitString(sportItemList.get(listIndex), ",")[i], "\\|", 0).trim(),3), FormatUtils.splitAndGet(FormatUtils.splitString(sportItemList.get(listIndex), ",")[i], "\\|", 1).trim(), Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(sportItemList.get(listIndex), ",")[i], "\\|", 2).trim()), Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(sportItemList.get(listIndex), ",")[i], "\\|", 3).trim()), Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(sportItemList.get(listIndex), ",")[i], "\\|", 4).trim()), Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(sportItemList.get(listIndex), ",")[i], "\\|", 5).trim()),0);
                sportSummaries.add(sportData);
            }
        }
            return sportSummaries;
    }

    /**
     * Writes the connected device into the application and DeviceSettings singletons. It is called
     * only from saveDeviceInfo after the packet parsed successfully.
     */
    private static void bindDevice(HtDevice htDevice, SportDetail sportDetail) {

        HitFitApplication.getInstance().saveBluetoothDeviceId(htDevice.getDevice_id());
        DeviceSettings.getInstance().setDeviceType(DeviceTypeEnum.DEVICE_SW027);
        DeviceSettings.getInstance().setDeviceModel(htDevice.getDevice_id());
        DeviceSettings.getInstance().setProtocolVersion(sportDetail.getHeartRateZone());
        DeviceSettings.getInstance().setMacAddress(sportDetail.getTag());
    }

    /**
     * Handles pushed, unsolicited data, and only command 12 is acted on. This numbering is
     * separate from dispatchCommand, where 12 means a sleep base reply.
     */
    public static void handleCommand(String content,int command){
        try {
            switch (command) {
                case 12:
                    //推送实时心率数据
                    saveRealtimeHeartRate(content);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
            System.out.println("14号命令解析出错！");
            LogUtils.writeLog("Analysis error(027):"+DateUtils.formatTime(System.currentTimeMillis(),"yyyyMMdd")+content, "HitfitAnalysisError.txt");
        }
    }

    /**
     * Routes a reply packet by command number to its parser and saver. When isReply is false,
     * command 201 or 202 stores default settings objects instead.
     */
    public static void dispatchCommand(String content,int command, Boolean isReply){
        // isReply is unboxed here, so a null Boolean throws NullPointerException before the try
        // block.
        if(isReply){
            try {
                switch (command) {
                    case 10:
                        //保存运动返回数据
                        saveSportBase(content);
                        break;
                    case 11:
                        //保存分段运动返回数据
                        String mSportPacket = mergeSwPacket(content);
                        saveSportItems(mSportPacket);
                        break;
                    case 12:
                        //保存睡眠返回数据
                        saveSleepBase(content);
                        break;
                    case 13:
                        //保存分段睡眠返回数据
                        String mSlPacket = mergeSlPacket(content);
                        saveSleepItems(mSlPacket);
                        break;
                    case 14:
                        //保存心率返回数据
                        saveHeartRateData(content);
                        break;
                    case 15:
                        // This assignment must come first because buildHtAlarms reads alarmPacket
                        // through getAlarms. Each buildHtAlarms() call in the loop reparses the
                        // packet.
                        alarmPacket = content;
                        for (int i = 0; i < buildHtAlarms().size(); i++) {
                            AlarmDao.getInstance().saveAlarm(buildHtAlarms().get(i));
                        }
                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
                switch (command) {
                    case 10:
                        System.out.println("10号命令解析出错！");
                        break;
                    case 11:
                        System.out.println("11号命令解析出错！");
                        break;
                    case 12:
                        System.out.println("12号命令解析出错！");
                        break;
                    case 13:
                        System.out.println("13号命令解析出错！");
                        break;
                    case 14:
                        System.out.println("14号命令解析出错！");
                        break;
                    case 15:
                        System.out.println("15号命令解析出错！");
                        break;
                    default:
                        break;
                }
                LogUtils.writeLog("Analysis error(027):"+DateUtils.formatTime(System.currentTimeMillis(),"yyyyMMdd")+content, "HitfitAnalysisError.txt");
            }
        }else {
            // This branch is outside the try block, so exceptions from the DAOs reach the caller.
            // Commands 201 and 202 save freshly constructed default objects from createGoal and
            // createHeartRateBase.
            switch (command) {
                case 201:
                    //保存运动目标
                    GoalDao.getInstance().saveGoal(createGoal());
                    break;
                case 202:
                    //保存心率设置
                    HeartRateBaseDao.getInstance().saveHeartRateBase(createHeartRateBase());
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Handles the device info reply by parsing it, pushing settings to the watch and then
     * registering the device. The save or id update happens only when parsing succeeds.
     */
    public static void saveDeviceInfo(String infoPacket,Context context) {
        // The raw packet is stored under the "get0" preference key before parsing, so it is kept
        // even when parsing fails.
        PrefsUtils.putString2(context,"get0",infoPacket);
        SportDetail sportDetail = parseDeviceInfo(infoPacket);
        if(sportDetail!=null){
            notifySettings(sportDetail);

        }
        // buildHtDevice returns null when parsing failed, so the method ends here with nothing
        // registered.
        HtDevice htDevice=buildHtDevice(sportDetail);
        if(htDevice!=null){
            bindDevice(htDevice, sportDetail);
            List<String> deviceList = DeviceDao.getInstance().getAllDeviceIds();
            // The flag turns false only when a stored id equals this device id. A null list counts
            // as the device being absent.
            boolean noContainDevice=true;
            if(deviceList!=null) {
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).equals(htDevice.getDevice_id())) {
                        noContainDevice = false;
                        break;
                    }else{
                        noContainDevice=true;
                    }
                }
            }else{
                noContainDevice=true;
            }
            // A new device is saved to the database. A known one only has its Bluetooth id stored
            // again, which bindDevice has already done.
            if(noContainDevice) {
                DeviceDao.getInstance().saveDevice(htDevice);
            }else{
                HitFitApplication.getInstance().saveBluetoothDeviceId(htDevice.getDevice_id());
            }
        }

    }


    /**
     * Converts the parsed alarms into HtAlarm objects tagged with the current session device id.
     */
    public static ArrayList<HtAlarm> buildHtAlarms(){
        ArrayList<HtAlarm> htAlarmArrayList = new ArrayList<HtAlarm>();
        for (int i = 0; i < getAlarms().size(); i++) {
            boolean isON = true;
            // Only the exact string 0000000 marks an alarm as off; any other repeat pattern leaves
            // it on.
            if (getAlarms().get(i).getRepeatDays().equals("0000000")){
                isON = false;
            }
            HtAlarm data = new HtAlarm(getAlarms().get(i).getAlarmId(), isON, getAlarms().get(i).getAlarmType(), getAlarms().get(i).getRepeatDays(), getAlarms().get(i).getAlarmTime(), getAlarms().get(i).getSnoozeTime(), getAlarms().get(i).getRingType(), currentDeviceId());
            htAlarmArrayList.add(data);
        }
        return htAlarmArrayList;
    }


    /**获取曾经或当前连接的设备*/
    private static String currentDeviceId() {
        return HitFitApplication.getInstance().getSession().getBluetoothDeviceId();
    }

    /**
     * Splits a sport segment packet, possibly one joined by mergeSwPacket, into record strings and
     * hands them to parseSportList. A null, empty or header-only packet yields an empty list.
     */
    public static ArrayList<SportSummary> parseSportPacket(String sportItemPacket){
        ArrayList<SportSummary> sportSummaries = new ArrayList<>();
        ArrayList<String> sportItemList=new ArrayList<>();
        if(sportItemPacket==null||sportItemPacket==""){
            return sportSummaries;
        }else{
            int outleng = FormatUtils.splitString(sportItemPacket, ",").length;
            if (outleng > 2){
                String packetField=FormatUtils.splitAndGet(sportItemPacket, ",", 2);
                // A dash in field 2 means there is no count header, so the whole packet is one
                // record string.
                if(packetField.contains("-")){
                    sportItemList.add(sportItemPacket);
                    sportSummaries=parseSportList(sportItemList);
                }else{
                    //分包数大于1时按空格拆分成多条记录
                    if(Integer.parseInt(FormatUtils.splitAndGet(sportItemPacket, ",", 2))>1){
                        // With more than one packet, the text is split on spaces. parseSportList
                        // then decides separately for each piece whether its records start at
                        // field 2 or 4.
                        String[] record=FormatUtils.splitString(sportItemPacket, " ");
                        for(int i=0;i<record.length;i++){
                            sportItemList.add(FormatUtils.splitString(sportItemPacket, " ")[i]);

                        }
                        sportSummaries=parseSportList(sportItemList);
                    }else{
                        sportItemList.add(sportItemPacket);
                        sportSummaries=parseSportList(sportItemList);
                    }
                }


            }
            return  sportSummaries;
        }

    }

    /**
     * Reads records from field 2 onward as label|int|float|float, adding a trailing 0 argument. A
     * null or empty packet, or one with two or fewer fields, yields an empty list.
     */
    public static ArrayList<SportSegment> parseSportBases(String sportBasePacket){
        ArrayList<SportSegment> sportBases = new ArrayList<>();
        if(sportBasePacket==null||sportBasePacket==""){
            return sportBases;

        }else {
            int sportDetailDate = FormatUtils.splitString(sportBasePacket, ",").length;
            if (sportDetailDate > 2) {
                for(int i = 2; i < sportDetailDate; i++) {
                    SportSegment sportBase = new SportSegment(FormatUtils.splitAndGet(FormatUtils.splitString(sportBasePacket, ",")[i], "\\|", 0).trim(), Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(sportBasePacket, ",")[i], "\\|", 1).trim()), Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(sportBasePacket, ",")[i], "\\|", 2).trim()), Float.parseFloat(FormatUtils.splitAndGet(FormatUtils.splitString(sportBasePacket, ",")[i], "\\|", 3).trim()),0);
                    sportBases.add(sportBase);
                }
            }
        }
        return sportBases;
    }

    /**
     * Sleep counterpart of parseSportList, using the same start rule of field 2 or 4. Each record
     * is dateTime|int|text.
     */
    private static ArrayList<SleepItemData> parseSleepList(ArrayList<String> list){
        ArrayList<SleepItemData> sleepItemDataArrayList = new ArrayList<>();
        for (int listIndex = 0; listIndex < list.size(); listIndex++) {

            int timer = 2;
            if(!FormatUtils.splitAndGet(list.get(listIndex),",",3).contains("-")){
                timer = 4;
            }

            int count = FormatUtils.splitString(list.get(listIndex), ",").length;
            for(int i = timer; i < count; i++) {
                SleepItemData sleepItem = new SleepItemData(FormatUtils.splitAndGet(FormatUtils.splitString(list.get(listIndex), ",")[i], "\\|", 0).trim(),Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(list.get(listIndex), ",")[i], "\\|", 1).trim()), FormatUtils.splitAndGet(FormatUtils.splitString(list.get(listIndex), ",")[i], "\\|", 2).trim());
                sleepItemDataArrayList.add(sleepItem);
            }
        }
        return sleepItemDataArrayList;
    }

    /**
     * Has no null guard of its own; saveSleepItems checks the packet for null or empty before
     * calling it.
     */
    public static ArrayList<SleepItemData> parseSleepSamples(String sleepItemPacket){
        ArrayList<String>sportItemList=new ArrayList<>();
        // The dash test runs first and short-circuits, so a dated field 2 never reaches
        // Integer.parseInt. A count of 1 or less keeps the packet as a single record string.
        if(FormatUtils.splitAndGet(sleepItemPacket,",",2).contains("-")||Integer.parseInt(FormatUtils.splitAndGet(sleepItemPacket, ",", 2))<=1){
            sportItemList.add(sleepItemPacket);
            ArrayList<SleepItemData> sleepItemDataArrayList=parseSleepList(sportItemList);
            return sleepItemDataArrayList;
        }else{
            String[] record=FormatUtils.splitString(sleepItemPacket, " ");
            for(int i=0;i<record.length;i++){
                sportItemList.add(FormatUtils.splitString(sleepItemPacket, " ")[i]);

            }
            ArrayList<SleepItemData> sleepItemDataArrayList=parseSleepList(sportItemList);
            return sleepItemDataArrayList;
        }
    }

    /**
     * Reads "date time|bpm" records from field 2 onward into SportRecord carriers. Step holds the
     * bpm, title the formatted date, kind the time value, and total the seconds value.
     */
    public static ArrayList<SportRecord> parseHeartRateRecords(String heartRateItemPacket){
        ArrayList<SportRecord> sportRecordArrayList = new ArrayList<>();

        int count = FormatUtils.splitString(heartRateItemPacket, ",").length;
        if (count > 2) {

            for(int i = 2; i < count; i++){
                SportRecord data = new SportRecord();
                String heart_rate_time_date = FormatUtils.splitAndGet(FormatUtils.splitString(heartRateItemPacket, ",")[i], "\\|", 0).trim();
                int heart_rate_data = Integer.parseInt(FormatUtils.splitAndGet(FormatUtils.splitString(heartRateItemPacket, ",")[i], "\\|", 1).trim());
                // The date part before the space goes through formatDate with mode 3. The time
                // part is converted twice, once by parseIntValue and once by parseDurationValue.
                String date=FormatUtils.splitAndGet(heart_rate_time_date,  " ", 0);
                int time=DateUtils.parseIntValue(FormatUtils.splitAndGet(heart_rate_time_date,  " ", 1));
                String remaindSeconds=FormatUtils.splitAndGet(heart_rate_time_date,  " ", 1);
                int totalSeconds=DateUtils.parseDurationValue(remaindSeconds);
                data.setStep(heart_rate_data);
                data.setTitle(DateUtils.formatDate(date,3));
                data.setKind(time);
                data.setTotal(totalSeconds);
                sportRecordArrayList.add(data);
            }
        }
        return  sportRecordArrayList;
    }



    /**
     * Stores each parsed heart-rate record that HeartRateDao reports as new.
     */
    public static void saveHeartRateData(String heartRatePacket){
        Session session= HitFitApplication.getInstance().getSession();

        ArrayList<SportRecord> sportRecordArrayList=parseHeartRateRecords(heartRatePacket);
        for (int i = 0; i < sportRecordArrayList.size(); i++) {
            HtHeartRateItem htHeartRateItem = new HtHeartRateItem();
            htHeartRateItem.setHeart_rate_data(sportRecordArrayList.get(i).getStep());
            htHeartRateItem.setDate(sportRecordArrayList.get(i).getTitle());
            // The device id comes from the session at save time, not from the packet.
            htHeartRateItem.setDevice_id(session.getBluetoothDeviceId());
            htHeartRateItem.setTime(sportRecordArrayList.get(i).getKind());
            htHeartRateItem.setSecondsOfTime(sportRecordArrayList.get(i).getTotal());
            if (i == sportRecordArrayList.size() - 1) {
                Map<String,String> map =new HashMap<>();
                map.put("date",htHeartRateItem.getDate());
                map.put("time",htHeartRateItem.getTime()+"");
                map.put("bmp",htHeartRateItem.getHeart_rate_data()+"");
            }

            /*判断这条心率数据是否是新的，如果是就存储*/
            if (HeartRateDao.getInstance().isNewHeartRateItem(htHeartRateItem)) {
                HeartRateDao.getInstance().saveHeartRate(htHeartRateItem);
            }
        }

    }

    /**
     * Each record is "date|deep|normal", and the total is deep plus normal; for example, 120 + 300
     * = 420.
     */
    public static void saveSleepBase(String sleepBasePacket) {
        // A null or empty packet is logged and ignored.
        if(sleepBasePacket == null || sleepBasePacket == ""){
            Log.i(TAG, "htSleepBaseArrayList: data is null");
            return;
        }
        ArrayList<SleepBaseData> sleepBases=parseSleepRecords(sleepBasePacket);
        for (int i = 0; i < sleepBases.size(); i++) {
            int normalTime = DateUtils.parseIntValue(sleepBases.get(i).getNormalSleep());
            int deepTime=DateUtils.parseIntValue(sleepBases.get(i).getDeepSleep());
            int totalTime=normalTime+deepTime;
            int normal=DateUtils.parseIntValue(sleepBases.get(i).getNormalSleep());
            int sleepDeep=DateUtils.parseIntValue(sleepBases.get(i).getDeepSleep());
            // HtSleepBase receives the summed total, deep and normal values, the session device id
            // and the date formatted with mode 3; the other numeric arguments are fixed at 0.
            HtSleepBase data=new HtSleepBase(0, 0, totalTime, sleepDeep, normal, 0, 0, currentDeviceId(), DateUtils.formatDate(sleepBases.get(i).getDate(), 3));
            /*如果时间在有效范围之内，就存储*/
            if (SleepBaseDao.getInstance().isWithinLastMonth(data)) {
                if(SleepBaseDao.getInstance().isNewSleepBase(data)) {
                    SleepBaseDao.getInstance().saveSleepBase(data);
                }
            }else{
                // The loop stops at the first record outside the last month. Later records in the
                // same packet are not checked, even if they would qualify.
                break;
            }

        }

    }

    /**
     * Joins a multi-packet sport segment reply across calls using two preference keys. For count
     * 3: index 1 stores the whole packet and returns "", index 2 appends its body and returns "",
     * and index 3 appends its body and returns the joined text.
     */
    public static String mergeSwPacket(String byteInBytes){
        int packetCount = Integer.parseInt(FormatUtils.splitAndGet(byteInBytes, ",", 2));
        int index= Integer.parseInt(FormatUtils.splitAndGet(byteInBytes,",",3));
        String mSportPacket=PrefsUtils.getString2(HitFitApplication.getInstance().getContext(),"PK_CONTENT1_SP_SW027","");
        // A body is appended only for packets after the first of a multi-packet set, and only when
        // the index differs from the last stored one. A repeated packet is therefore not appended
        // twice.
        if(packetCount>1&&(PrefsUtils.getInt2(HitFitApplication.getInstance().getContext(),"PACKET_INDEX1_SP_SW027",0)!=index&&index!=1)){
            // Only the text after the comma located by nthIndexOf(…,4) is appended, with no
            // separator, so the header appears only once, from packet 1.
            int headerEnd=FormatUtils.nthIndexOf(byteInBytes,",",4);
            mSportPacket= mSportPacket+byteInBytes.substring(headerEnd+1);
        }
        // Index 1 restarts the buffer with the whole packet including its header, which drops
        // anything left from an unfinished earlier set.
        if(index==1){
            mSportPacket=byteInBytes;
        }
        // The index and buffer are saved on every call, because the next packet arrives in a
        // separate call.
        PrefsUtils.putInt2(HitFitApplication.getInstance().getContext(),"PACKET_INDEX1_SP_SW027",index);
        PrefsUtils.putString2(HitFitApplication.getInstance().getContext(),"PK_CONTENT1_SP_SW027",mSportPacket);
        // An incomplete set returns the empty literal, which the savers treat as no data.
        if(index<packetCount){
            return "";
        }
        String packetContent = mSportPacket;
        // A single-packet reply is returned as received, bypassing the buffer.
        if(packetCount <= 1){
            packetContent = byteInBytes;
        }
        return packetContent;
    }

    /**
     * Same joining logic as mergeSwPacket, but it keeps its own pair of preference keys, so sleep
     * and sport sets do not mix even if their packets interleave.
     */
    public static String mergeSlPacket(String byteInBytes){
        int packetCount = Integer.parseInt(FormatUtils.splitAndGet(byteInBytes, ",", 2));
        int index= Integer.parseInt(FormatUtils.splitAndGet(byteInBytes,",",3));
        String mSportPacket=PrefsUtils.getString2(HitFitApplication.getInstance().getContext(),"PK_CONTENT1_SL_SW07","");
        if(packetCount>1&&(PrefsUtils.getInt2(HitFitApplication.getInstance().getContext(),"PACKET_INDEX1_SL_SW027",0)!=index&&index!=1)){
            int headerEnd=FormatUtils.nthIndexOf(byteInBytes,",",4);
            mSportPacket= mSportPacket+byteInBytes.substring(headerEnd+1);
        }
        if(index==1){
            mSportPacket=byteInBytes;
        }
        PrefsUtils.putInt2(HitFitApplication.getInstance().getContext(),"PACKET_INDEX1_SL_SW027",index);
        PrefsUtils.putString2(HitFitApplication.getInstance().getContext(),"PK_CONTENT1_SL_SW07",mSportPacket);
        if(index<packetCount){
            return "";
        }
        String packetContent = mSportPacket;
        if(packetCount <= 1){
            packetContent = byteInBytes;
        }
        return packetContent;
    }

     /**
      * Reads records from field 2 onward as three trimmed pipe values into SleepBaseData. Two or
      * fewer fields yield an empty list.
      */
     public static ArrayList<SleepBaseData> parseSleepRecords(String sleepBasePacket){
         ArrayList<SleepBaseData> sleepBases = new ArrayList<>();
         int out_sportDetailDate = FormatUtils.splitString(sleepBasePacket, ",").length;
         if (out_sportDetailDate > 2){
             for(int i = 2; i < out_sportDetailDate; i++){
                  SleepBaseData data = new SleepBaseData(FormatUtils.splitAndGet(FormatUtils.splitString(sleepBasePacket, ",")[i], "\\|", 0).trim(), FormatUtils.splitAndGet(FormatUtils.splitString(sleepBasePacket, ",")[i], "\\|", 1).trim(), FormatUtils.splitAndGet(FormatUtils.splitString(sleepBasePacket, ",")[i], "\\|", 2).trim());
                  sleepBases.add(data);
             }
         }
         return  sleepBases;
     }

     /**
      * Saves each parsed sleep segment that SleepItemDao reports as new; the empty literal from
      * mergeSlPacket ends the method at the guard.
      */
     public static void saveSleepItems(String sleepItemPacket){

         if(sleepItemPacket == null || sleepItemPacket == "") {
            Log.i(TAG, "htSleepItemArrayList: data is null");
            return;
         }
         ArrayList<SleepItemData> items = parseSleepSamples(sleepItemPacket);
         for (int i = 0; i < items.size(); i++) {
             // Duration goes through parseIntValue and the date through formatDate with mode 3,
             // followed by the session device id, the state text and three zero arguments.
             HtSleepItem data = new HtSleepItem(DateUtils.parseIntValue(items.get(i).getDuration()), DateUtils.formatDate(items.get(i).getDateTime(),3), currentDeviceId(),items.get(i).getSleepState(),0,0,0);
             if(SleepItemDao.getInstance().isNewSleepItem(data)) {
                 SleepItemDao.getInstance().saveSleepItem(data);
             }
         }

     }

     /**
      * Inserts new sport base rows and updates existing ones, stopping at the first record outside
      * the last month.
      */
     public static void saveSportBase(String sportBasePacket){
         if(sportBasePacket == null || sportBasePacket == "") {
            Log.i(TAG, "htSportBase: data is null");
            return;
         }
         ArrayList<SportSegment> sportBases = parseSportBases(sportBasePacket);

         for (int i = 0; i < sportBases.size(); i++) {
             // Distance is divided by 10, so 125 becomes 12.5. The label provides the date through
             // formatDate, the time through extractTime, and three numbers through fieldInt
             // indices 0 to 2.
             HtSportBase data = new HtSportBase(sportBases.get(i).getType(), (int)sportBases.get(i).getSpeed(), sportBases.get(i).getDistance()/10.0F, sportBases.get(i).getDuration(), currentDeviceId(), DateUtils.formatDate(sportBases.get(i).getLabel(),3), DateUtils.extractTime(sportBases.get(i).getLabel()), DateUtils.fieldInt(sportBases.get(i).getLabel(),0), DateUtils.fieldInt(sportBases.get(i).getLabel(),1), DateUtils.fieldInt(sportBases.get(i).getLabel(),2));
             if (SportBaseDao.getInstance().isWithinLastMonth(data)) {
                 if(SportBaseDao.getInstance().isNewSportBase(data)) {
                     SportBaseDao.getInstance().saveSportBase(data);
                 }else{
                     // For an existing row, the id found by date and device is copied in, so the
                     // update overwrites that row instead of adding one.
                     data.setId(SportBaseDao.getInstance().findSportBase(DateUtils.formatDate(sportBases.get(i).getLabel(),3),currentDeviceId()).getId());
                     SportBaseDao.getInstance().updateSportBase(data);
                 }
             }else{
                 // Returns at the first record outside the last month, so later records are
                 // neither inserted nor updated.
                 return;
             }
         }
     }

     /**
      * Saves each parsed sport segment that SportItemManager accepts. The empty literal from
      * mergeSwPacket ends the method at the guard.
      */
     public static void saveSportItems(String sportItemPacket){
         if(sportItemPacket == null || sportItemPacket == "") {
            Log.i(TAG, "htSportItem: data is null");
            return;
         }
         ArrayList<SportSummary> items = parseSportPacket(sportItemPacket);

         for (int i = 0; i < items.size(); i++) {
             // The start time is divided by 60 with integer division, so 3600 gives 60. If
             // parseIntValue turns the sport code into 30, the next argument is 90, and a pace of
             // 55 becomes 5.5.
             int sportDetailDate=items.get(i).getStartTime()/60;
             HtSportItem data = new HtSportItem(items.get(i).getEndTime(), currentDeviceId(),DateUtils.formatDate(items.get(i).getSportName(),3),DateUtils.parseIntValue(items.get(i).getSportCode()), sportDetailDate+ DateUtils.parseIntValue(items.get(i).getSportCode()), sportDetailDate, (int)items.get(i).getSpeed(),(double)items.get(i).getPace()/10, DateUtils.extractTime(items.get(i).getSportName()));
             /*如果这组数据不存在，就进行存储*/
             if(SportItemManager.getInstance().shouldSaveSportItem(data)){
                 SportItemManager.getInstance().saveSportItem(data);
             }
         }
     }

     /**
      * Queues a type 1 command for each device info slot above zero. The values 10 to 14 are the
      * same numbers dispatchCommand handles as replies.
      */
     private static void notifySettings(SportDetail sportDetail) {
         if (sportDetail.getDistance() > 0) {
             Map<String,Object> map=new HashMap<>();
             map.put("type",1);
             map.put("value",10);
             map.put("data","0");
             CommandDispatcher.getInstance().enqueue(map);
         }

         if (sportDetail.getSteps()> 0) {
             Map<String,Object> map=new HashMap<>();
             map.put("type",1);
             map.put("value",11);
             map.put("data","0");
             CommandDispatcher.getInstance().enqueue(map);
         }

         if (sportDetail.getAscent() > 0) {
             Map<String,Object> map=new HashMap<>();
             map.put("type",1);
             map.put("value",12);
             map.put("data","0");
             CommandDispatcher.getInstance().enqueue(map);
         }

         if (sportDetail.getDescent() > 0) {
             Map<String,Object> map=new HashMap<>();
             map.put("type",1);
             map.put("value",13);
             map.put("data","0");
             CommandDispatcher.getInstance().enqueue(map);
         }

         if (sportDetail.getMaxAltitude() > 0) {
             Map<String,Object> map=new HashMap<>();
             map.put("type",1);
             map.put("value",14);
             map.put("data","0");
             CommandDispatcher.getInstance().enqueue(map);
         }

         // These three settings notifications are sent whatever the slot values were.
         notifyUserProfile();
         notifyHeartRateEnabled();
         notifyUnitSetting();

     }


     /**
      * Returns a default-constructed goal that dispatchCommand saves for command 201.
      */
     public static HtGoal createGoal(){
         HtGoal htGoal=new HtGoal();
         return  htGoal;
     }

     public static HtHeartRateBase createHeartRateBase(){
         HtHeartRateBase htHeartRateBase=new HtHeartRateBase();
         return htHeartRateBase;
     }

    /**
     * Sends the distance unit as value 35. An unset preference defaults to imperial and sends "1";
     * any other stored value sends "0".
     */
    private static void notifyUnitSetting() {
        String UNIT_SETTING = PrefsUtils.getString2(HitFitApplication.getInstance(), "UNIT_SETTING", "UNIT_IMPERIAL");
        String distanceUnit = "0";
        if (UNIT_SETTING.equals("UNIT_IMPERIAL")) {
            distanceUnit = "1";
        }
        Map<String,Object> map=new HashMap<>();
        map.put("type",2);
        map.put("value",35);
        map.put("data",distanceUnit);
        // This message uses notification code 4, while the profile and heart-rate messages use 3.
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 4, map));
    }

    private static void notifyHeartRateEnabled() {
        Map<String,Object> map=new HashMap<>();
        map.put("type",2);
        map.put("value",15);
        map.put("data","1");
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 3, map));
    }

    /**
     * Sends "steps|sex|heightCm|weightKg" as value 10, with each number clamped by setRang.
     */
    private static void notifyUserProfile() {
        Session session= HitFitApplication.getInstance().getSession();
        String profile;
        String sex=session.getSex();
        // The session sex code is flipped: "0" is sent as "1", and anything else as "0".
        if(sex.equals("0")){
            sex="1";
        }else{
            sex="0";
        }
        // Target steps 3000, height "70" and weight "150" give 4000, then 177.8 truncated to 177,
        // then 68.04 truncated to 68. The result is "4000|1|177|68" when sex is "0".
        profile = setRang(20000,4000,session.getTargetSteps()) + "|" +sex +"|" + setRang(229,50,Integer.parseInt(inchesToCm(session.getHeight()))) +"|" + setRang(229,30,Integer.parseInt(poundsToKg(session.getWeight())));

        Map<String,Object> map=new HashMap<>();
        map.put("type",2);
        map.put("value",10);
        map.put("data",profile);
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 3, map));
    }

    /**
     * Multiplies by 2.54 and truncates toward zero, so "70" gives "177". A non-numeric string
     * throws NumberFormatException.
     */
    public static String inchesToCm(String inch) {
        Double value = new Double(inch);
        return new Double(value * 2.54).intValue() + "";
    }

    /**
     * Divides by 2.2046226 and truncates toward zero, so "150" gives "68".
     */
    public static String poundsToKg(String pounds) {
        Double value1 = new Double(pounds);
        return new Double(value1 / 2.2046226).intValue() + "";
    }

    /**
     * Builds a SportRecord from a pushed heart-rate packet. The bpm comes from comma field 2, and
     * the date and time come from the phone clock, not the packet.
     */
    public static SportRecord parseHeartRateSample(String heartRatePacket){
        String currentTime=DateUtils.currentDateTimeString();
        SportRecord data = new SportRecord();
        // Field 2 is parsed without trimming, so surrounding spaces make Integer.parseInt throw.
        int heart_rate_data = Integer.parseInt(FormatUtils.splitString(heartRatePacket, ",")[2]);
        String date=FormatUtils.splitAndGet(currentTime,  " ", 0);
        int time=DateUtils.parseIntValue(FormatUtils.splitAndGet(currentTime,  " ", 1));
        String remaindSeconds=FormatUtils.splitAndGet(currentTime,  " ", 1);
        int totalSeconds=DateUtils.parseDurationValue(remaindSeconds);
        data.setStep(heart_rate_data);
        data.setTitle(DateUtils.formatDate(date,3));
        data.setKind(time);
        data.setTotal(totalSeconds);
        return  data;
    }

    /**
     * The sample is not written to the database; it goes out only as notification 9000 with the
     * keys date, time and bmp. The dynamic flag set on the item is not part of that map.
     */
    public static void saveRealtimeHeartRate(String heartRatePacket){
        Session session = HitFitApplication.getInstance().getSession();
        SportRecord sportRecord=parseHeartRateSample(heartRatePacket);
        HtHeartRateItem htHeartRateItem = new HtHeartRateItem();
        htHeartRateItem.setHeart_rate_data(sportRecord.getStep());
        htHeartRateItem.setDate(sportRecord.getTitle());
        htHeartRateItem.setDevice_id(session.getBluetoothDeviceId());
        htHeartRateItem.setTime(sportRecord.getKind());
        htHeartRateItem.setSecondsOfTime(sportRecord.getTotal());
        htHeartRateItem.setIs_dynamic_heart_rate(1);
        HashMap<String,String> map =new HashMap<>();
        map.put("date",htHeartRateItem.getDate());
        map.put("time",htHeartRateItem.getTime()+"");
        map.put("bmp",htHeartRateItem.getHeart_rate_data()+"");
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 9000, map));
    }
}
