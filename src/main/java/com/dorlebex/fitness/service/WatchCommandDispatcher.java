/*
 * Converts between app-side requests and the text protocol used with the watch. Outgoing commands
 * are framed as "KCT_PEDOMETER kct_pedometer 0 0 <length> <payload>", where length is the
 * payload's character count, and sendBroadcastCmd sends them as bytes in a broadcast Intent.
 * Incoming comma-separated lines enter receiveCommand, which routes them by type to device setup,
 * the sync check and DeviceDispatcher, forwarding, or handleSetCommand. handleSetCommand updates
 * the session, the unit preference or the find-me alarm. Requests arriving as type/value/data maps
 * go through handleCommandEvent, and the app learns of changes through numbered CMD_PROJECT_PUBLIC
 * notifications.
 */
package com.dorlebex.fitness.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.fitness.command2.CommandDispatcher;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.DateUtils;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.LogUtils;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.watchs.DeviceDispatcher;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.dial.DialCommandSender;
import com.mediatek.camera.service.RemoteCameraController;
import com.mediatek.wearable.WearableManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class WatchCommandDispatcher {
    /**
     * Lazily creates the shared instance on first call and keeps it in the public static field
     * instance.
     */
    public static WatchCommandDispatcher getInstance() {
        if (instance==null)
            instance=new WatchCommandDispatcher();
        return instance;
    }

    private boolean paused=false;
    private RemoteCameraController cameraController= RemoteCameraController.getInstance();

    private void forwardCommand(String string, int commandType, HitFitApplication hitFitApplication) {
        DeviceDispatcher.dispatchData(string,commandType,hitFitApplication);
    }

    /**
     * SW027 is checked first and maps statuses 0, 1 and 2 through sendStatusNotification. For 019,
     * 019 Pro and SW02, status 0 sends code 26 and status 1 sends code 17. Other models or
     * statuses send nothing.
     */
    private void sendPublicNotification(int status) {
        // SW027
        if(FormatUtils.isSw027()) {
            sendStatusNotification(status);
        } // 019
        else if(FormatUtils.isDevice019() || FormatUtils.isDevice019Pro() || FormatUtils.isSw02()) {
            if (status == 0) {
                Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 26, " "));
            } else if (status == 1) {
                Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 17, " "));
            }
        }
    }

    private void handleSetCommand(String[] and) {
        Log.d("Fitco1 HFDataSource","ReceiveSetWithUI: "+ Arrays.toString(and));
        // Needs at least three fields, shaped "X,<subtype>,<value>". The subtype must be numeric
        // or parseInt throws, and unknown subtypes are ignored. Subtype 14 also echoes
        // "RET,SET,14,<status>" back to the watch.
        if (and!=null && and.length>=3) {
            switch (Integer.parseInt(and[1])) {
                case 10:
                    applyUserProfile(and[2]);
                    break;
                case 14:
                    sendPublicNotification(Integer.parseInt(and[2]));
                    sendResponse(2,"RET,SET,14,"+and[2]);
                    break;
                case 35:
                    setUnitSystem(and[2]);
                    break;
                case 40:
                    handleAlarmSwitch(and[2]);
                    break;
            }
        }
    }

    private void sendStatusNotification(int status) {
        if (status == 0) {
            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 18, " "));
        } else if (status == 1) {
            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 17, " "));
        } else if (status == 2) {
            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 16, " "));
        }
    }

    // Wakes the command queue when no counts are given or the two counts match
    private void handleSyncCheck(String[] and) {
        // Worked cases: "A,11,7,7,B" has five fields with equal counts 7 and 7, so it wakes the
        // queue. "A,18,x,3,4" compares 3 with 4 and does not. Any other subtype with more than
        // four fields never wakes it.
        if (and==null) return;
        boolean ready;
        if (and.length<=4) {
            ready = true;
        } else if (and[1].equals("11") || and[1].equals("13")) {
            ready = and[2].equals(and[3]);
        } else {
            ready = and[1].equals("18") && and[3].equals(and[4]);
        }
        if (ready) {
            CommandDispatcher.getInstance().wake();
        }

    }

    private void removeBondedDevices() {
        Log.d("Fitco1 HFDataSource","removeBondDevice: ");
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = defaultAdapter.getBondedDevices();
        // Each bonded device whose address matches the session's Bluetooth device ID, ignoring
        // case, is unpaired. An empty bond set does nothing.
        if (bondedDevices.size()>0) {
            Iterator<BluetoothDevice> iterator = bondedDevices.iterator();
            while (iterator.hasNext()) {
                BluetoothDevice next = iterator.next();
                Session session = HitFitApplication.getInstance().getSession();
                Log.d("Fitco1 HFDataSource", "removeBondDevice: "+ session.getBluetoothDeviceId()+"  "+next.getAddress());
                if (next.getAddress().toUpperCase().equals(session.getBluetoothDeviceId().toUpperCase())) {
                    FormatUtils.unpairDevice(next);
                    Log.d("Fitco1 HFDataSource","removeBondDevice: success");
                }
            }
        }
    }

    private void sendBroadcastCmd(String string) {
        Intent i = new Intent();
        i.setAction("com.dorlebex.hitfit.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        // The whole framed string, header included, travels as the byte array in EXTRA_DATA.
        i.putExtra("EXTRA_DATA", string.getBytes());
        HitFitApplication.getInstance().sendBroadcast(i);
        Log.d("fitco1", "sendCmd: ***** "+string);
    }

    private void sendPedometerGet(String data) {
        // "GET,18," is seven characters, so data "abc" gives a length field of 10.
        String string= "KCT_PEDOMETER kct_pedometer 0 0 "+(data.length()+7)+" GET,18,"+data;
        sendBroadcastCmd(string);
    }

    private void handleAlarmSwitch(String data) {
        if (data.equals("1")) {
            FindMeAlarm.getInstance().startAlarm();
        } else {
            FindMeAlarm.getInstance().stopAlarm();
        }
    }

    private void setUnitSystem(String unit) {
        // "1" stores UNIT_IMPERIAL and any other value stores UNIT_METRIC; notification 9001
        // follows.
        PrefsUtils.putString2(unit.equals("1")?HitFitApplication.getInstance():HitFitApplication.getInstance(), "UNIT_SETTING", unit.equals("1")?"UNIT_IMPERIAL":"UNIT_METRIC");
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 9001, null));
    }

    private void applyUserProfile(String caseContent) {
        Session session;
        if(FormatUtils.isSw02()) {
            // SW02 layout, pipe-separated: steps|sex|height cm|weight kg|distance goal|calorie
            // goal|time goal|field 7. Age is the current year minus field 7 as read by
            // DateUtils.parseIntOrDefault with default 0. Too few fields throw
            // ArrayIndexOutOfBoundsException.
            String[] caseContent1 = caseContent.split("\\|");
            session = HitFitApplication.getInstance().getSession();
            session.setTargetSteps( Integer.parseInt(caseContent1[0]));
            // Sex is inverted: "1" becomes "0" and anything else becomes "1".
            session.setSex( caseContent1[1].equals("1")?"0":"1");
            session.setHeight(caseContent1[2]);
            // The raw centimetre value is saved as metric_height before the session height is
            // replaced by inches; 170 becomes "66".
            PrefsUtils.putInt2(HitFitApplication.getInstance(), "metric_height",
                    Integer.parseInt(caseContent1[2]));
            session.setHeight(convertCmToInches(caseContent1[2]));
            session.setWeight(caseContent1[3]);
            PrefsUtils.putInt2(HitFitApplication.getInstance(), "metric_weight",
                    Integer.parseInt(caseContent1[3]));
            session.setWeight(convertKgToPounds(caseContent1[3]));
            session.setDistanceGoal(Integer.parseInt(caseContent1[4]));
            session.setCalGoal(Integer.parseInt(caseContent1[5]));
            session.setTimeGoal(Integer.parseInt(caseContent1[6]));
            session.setAge(""+(Calendar.getInstance().get(Calendar.YEAR)-DateUtils.parseIntOrDefault(caseContent1[7],0)));

            HitFitApplication.getInstance().setSession(session);
        } else if(FormatUtils.isSw027() || FormatUtils.isDevice019() || FormatUtils.isDevice019Pro()) {
            // SW027, 019 and 019 Pro read only the first four fields.
            String[] caseContent1 = caseContent.split("\\|");
            session = HitFitApplication.getInstance().getSession();
            session.setTargetSteps( Integer.parseInt(caseContent1[0]));
            session.setSex( caseContent1[1].equals("1")?"0":"1");
            PrefsUtils.putInt2(HitFitApplication.getInstance(), "metric_height",
                    Integer.parseInt(caseContent1[2]));
            session.setHeight(convertCmToInches(caseContent1[2]));
            PrefsUtils.putInt2(HitFitApplication.getInstance(), "metric_weight",
                    Integer.parseInt(caseContent1[3]));
            session.setWeight(convertKgToPounds(caseContent1[3]));
            HitFitApplication.getInstance().setSession(session);
        }
        // For every model, codes 11 and 25 are sent at once and code 19 after 1000 ms on the
        // calling thread's looper. Models outside both branches get these notifications with no
        // session change.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 19, ""));
            }
        },1000);
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 11, ""));
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 25, ""));
    }

    public void requestParameter(int dataType) {
        String s=null;
        switch (dataType) {
            // Types 0 to 4 have a five-character payload, and types 10 to 17, 19 and 30 a
            // six-character one. Any other type sends nothing, including 18, which needs data and
            // goes through sendPedometerGet.
            case 0:
                s="KCT_PEDOMETER kct_pedometer 0 0 5 GET,0";
                break;
            case 1:
                s="KCT_PEDOMETER kct_pedometer 0 0 5 GET,1";
                break;
            case 2:
                s="KCT_PEDOMETER kct_pedometer 0 0 5 GET,2";
                break;
            case 3:
                s="KCT_PEDOMETER kct_pedometer 0 0 5 GET,3";
                break;
            case 4:
                s="KCT_PEDOMETER kct_pedometer 0 0 5 GET,4";
                break;
            case 10:
                s="KCT_PEDOMETER kct_pedometer 0 0 6 GET,10";
                break;
            case 11:
                s="KCT_PEDOMETER kct_pedometer 0 0 6 GET,11";
                break;
            case 12:
                s="KCT_PEDOMETER kct_pedometer 0 0 6 GET,12";
                break;
            case 13:
                s="KCT_PEDOMETER kct_pedometer 0 0 6 GET,13";
                break;
            case 14:
                s="KCT_PEDOMETER kct_pedometer 0 0 6 GET,14";
                break;
            case 15:
                s="KCT_PEDOMETER kct_pedometer 0 0 6 GET,15";
                break;
            case 16:
                s="KCT_PEDOMETER kct_pedometer 0 0 6 GET,16";
                break;
            case 17:
                s="KCT_PEDOMETER kct_pedometer 0 0 6 GET,17";
                break;
            case 19:
                s="KCT_PEDOMETER kct_pedometer 0 0 6 GET,19";
                break;
            case 30:
                s="KCT_PEDOMETER kct_pedometer 0 0 6 GET,30";
                break;
        }
        if (s!=null) sendBroadcastCmd(s);
    }

    public void dispatchTypedData(int commandID, int i, String string) {
        Map<String, Object> map = new HashMap<>();
        map.put("type",commandID);
        map.put("value",i);
        map.put("data",string);
        // Value 0 is announced at once as notification code 3. Any other value is queued in
        // CommandDispatcher, whose wake() is called by handleSyncCheck.
        if (i==0) {
            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 3, map));
        }else {
            CommandDispatcher.getInstance().enqueue(map);
        }
    }

    public void sendSetCommand(int type, String data) {
        // The +7 covers "SET," plus a two-digit type and its comma: type 41 with data "1" gives
        // "SET,41,1", length 8.
        String string = "KCT_PEDOMETER kct_pedometer 0 0 " + (data.length() + 7) + " SET," + type + "," + data;
        sendBroadcastCmd(string);
    }

    public void sendRawCommand(String commandText) {
        // The length counts commandText alone, because no prefix is added to it.
        String string = "KCT_PEDOMETER kct_pedometer 0 0 " + commandText.length() + " "+commandText;
        sendBroadcastCmd(string);

    }

    public void receiveCommand(String string, int type) {
        Log.d("Fitco1 HFDataSource","ReceiveCmdwithUI: string="+string+"; type="+type);
        // Each incoming line is written to hitfit.txt before any checks, so null input is logged
        // too.
        LogUtils.writeLog("Sync:"+ DateUtils.formatDate(System.currentTimeMillis(),"yyyyMMdd hh:mm:ss")+" ---> "+string,"hitfit.txt");
        if (string==null || string.isEmpty()) return;
        String[] and = string.split(",");
        // Lines with fewer than two comma fields are dropped. Field 1 must be numeric for type 6
        // and for the non-zero branch of type 4, or parseInt throws.
        if (and.length<2) return;
        switch (type) {
            case 4:
                // Subtype 0 identifies the device: the full line goes to
                // DeviceDispatcher.setDeviceType, and notification 19 follows 1000 ms later.
                if (and[1].equals("0")) {
                    DeviceDispatcher.setDeviceType(string, HitFitApplication.getInstance());
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 19, ""));
                        }
                    }, 1000);
                } else {
                    // Other subtypes first run the queue-wake check, then go to DeviceDispatcher
                    // with the flag true. 3000 ms later, notification 11 is sent and the connect
                    // time is marked.
                    getInstance().handleSyncCheck(and);
                    DeviceDispatcher.dispatchDataWithFlag(string, Integer.parseInt(and[1]), true, HitFitApplication.getInstance());
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 11, " "));
                            DeviceSettings.getInstance().markConnectTime();
                        }
                    }, 3000);
                }
                break;
            case 6:
                Log.d("Fitco1 HFDataSource","ReceiveCmdSend: "+string);
                forwardCommand(string, Integer.parseInt(and[1]), HitFitApplication.getInstance());
                break;
            case 7:
                handleSetCommand(and);
                break;
        }
    }

    public void handleCommandEvent(INotification ntcn) {
        // The map needs Integer "type" and "value" and a String "data"; a missing number fails
        // when unboxed. Type 1 is a GET and needs non-null data, and it uses sendPedometerGet only
        // for value 18 with data. Type 2 is a SET.
        Map<String,Object> map = (Map<String, Object>) ntcn.getObj();
        String data0 = (String) map.get("data");
        int commandID = (int) map.get("type");
        int data1 = (int) map.get("value");
        Log.d("Fitco1 HFDataSource","sendCmdwithUI: type="+commandID+"; value="+data1+" data= "+data0);
        switch (commandID) {
            case 1:
                if (data1==18 && !data0.isEmpty()) {
                    sendPedometerGet(data0);
                } else {
                    requestParameter(data1);
                }
                break;
            case 2:
                sendSetCommand(data1, data0);
                break;
        }
    }

    public void sendClockFormat(boolean isTwentyFour) {
        Map<String,Object> map=new HashMap<>();
        // Nothing is broadcast here: the SET,40 request goes out as notification code 4 carrying
        // the map.
        map.put("type", 2);
        map.put("value", 40);
        map.put("data", isTwentyFour?"1":"0");
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 4, map));
    }

    public void handleSetReturn(String[] and) {
        // Needs at least three fields. Subtype 20 with matching fields 3 and 4 raises notification
        // 23. A line of eight or more fields reaches both the dial handler and notification
        // 1048659, while shorter lines need subtype 31 or 40 respectively.
        if (and.length>5) {
            if (and[2].equals("20") && and[3].equals(and[4])) {
                Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 23, null));
            }
        }
        Log.i("Fitco1 HFDataSource", "recieveSetRet: "+Arrays.toString(and));
        if (and.length>=8 || and[2].equals("31")) {
            DialCommandSender.getInstance().onReceiveRet(and);
        }
        if (and.length>=8 || and[2].equals("40")) {
            Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1048659, null));
        }
    }

    public void disconnectAll() {
        // Order: reset device settings, close the wearable connection, then remove the bond.
        DeviceSettings.getInstance().reset();
        disconnectWearable();
        removeBondedDevices();
    }

    public void sendRespondCode(int code) {
        // The length is fixed at 5, the size of "RET," plus one digit.
        String string= "KCT_PEDOMETER kct_pedometer 0 0 5 RET,"+code;
        Log.d("UI", "sendRespoine018: "+code);
        sendBroadcastCmd(string);
    }

    public void sendResponse(int type, String data) {
        Log.d("UI", "sendRespone: "+data);
        String string="";
        // Type 2 sends data unchanged as the payload. Other types prefix "RET,GET,", which adds 8
        // to the length.
        if (type==2) string= "KCT_PEDOMETER kct_pedometer 0 0 "+data.length()+" "+data;
        else string= "KCT_PEDOMETER kct_pedometer 0 0 "+(data.length()+8)+" RET,GET,"+data;
        sendBroadcastCmd(string);
    }

    public void sendCommandText(String commandText) {
        String string = "KCT_PEDOMETER kct_pedometer 0 0 " + commandText.length() + " "+commandText;
        sendBroadcastCmd(string);
    }

    public void sendPersonalSettings(INotification ntcn) {
        String data = (String) ntcn.getObj();
        String str = "KCT_PEDOMETER kct_pedometer 0 0 "+(data.length()+7)+" PS,SET,"+data;
        sendBroadcastCmd(str);
    }

    public void sendFlagSetting(boolean ringFindDeviceStatus) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("value", 41);//SET,41,%x
        // Length 8 is the size of "SET,41,0" or "SET,41,1".
        String str = "KCT_PEDOMETER kct_pedometer 0 0 8 SET,41," + (ringFindDeviceStatus ? "1" : "0");
        if (str != null) {
            sendBroadcastCmd(str);
        }
    }

    public void handleProfileSet(String[] and) {
        // Only the 018S model is handled, using steps|height cm|weight kg, and notification 19
        // follows after 1000 ms. Other models leave the session unchanged.
        if(FormatUtils.isDevice018S()) {
            String caseContent=and[2];
            String[] caseContent1 = caseContent.split("\\|");
            Session session = HitFitApplication.getInstance().getSession();
            session.setTargetSteps( Integer.parseInt(caseContent1[0]));

            //Height: cm to inch
            session.setHeight(convertCmToInches(caseContent1[1]));

            //Weight: kg to pounds
            session.setWeight(convertKgToPounds(caseContent1[2]));
            HitFitApplication.getInstance().setSession(session);

            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", " ", 19, ""));
                }
            }, 1000);
        }
    }

    public String convertCmToInches(String heightInCm) {
        // Parses as a double, so "170.5" is accepted. It divides by 2.54 and truncates toward
        // zero: "170" gives 66.93 and returns "66". Non-numeric input throws
        // NumberFormatException.
        double input=new Double(heightInCm).doubleValue();
        double db=input/2.54;
        int heightInInch=new Double(db).intValue();
        return heightInInch+"";
    }

    public void disconnectWearable() {
        WearableManager.getInstance().disconnect();
    }

    public void sendSendAck(int length, String data) {
        String str;
        // Length 11 sends the fixed "RET,SEND,11" (eleven characters) and ignores data. Otherwise
        // the "RET,SEND," prefix adds 9.
        if (length==11) str = "KCT_PEDOMETER kct_pedometer 0 0 "+(11)+" RET,SEND,11";
        else str = "KCT_PEDOMETER kct_pedometer 0 0 "+(data.length()+9)+" RET,SEND,"+data;
        sendBroadcastCmd(str);
    }

    public String convertKgToPounds(String userWeightKG) {
        double input=new Double(userWeightKG).doubleValue();
        // Truncates the same way as convertCmToInches: "65" gives 143.30 and returns "143".
        double db=input*2.2046226;
        int kgWeight=new Double(db).intValue();
        return kgWeight+"";
    }

    public static WatchCommandDispatcher instance;

    public void sendTimeSync() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("value", 45);
        String timeFormat2;
        try {
            timeFormat2 = DateUtils.getTimeFormat();
        } catch (Exception e) {
            e.printStackTrace();
            timeFormat2 = null;
        }
        // TIME_24_HOUR maps to "1" and any other format to "0".
        String timeFormat = timeFormat2.equals("TIME_24_HOUR") ? "1" : "0";
        //timezone
        String timezone = DateUtils.getTimeZoneOffset();
        // The offset is handled as text in hours that may end in ".5". The half hour is cut from
        // the zone field: "5.5" has its dot at index 1 and becomes "5", "10.5" becomes "10", and
        // "-3.5" becomes "-3".
        String timeZoneAbs;
        if (timezone.startsWith("-")) {
            if (timezone.endsWith(".5")) {
                if (3 == timezone.indexOf("."))
                    timeZoneAbs = timezone.substring(0, 3);
                else
                    timeZoneAbs = timezone.substring(0, 2);
            } else {
                timeZoneAbs = timezone;
            }
        } else {
            if (timezone.endsWith(".5")) {
                if (2 == timezone.indexOf("."))
                    timeZoneAbs = (timezone.substring(0, 2));
                else
                    timeZoneAbs = (timezone.substring(0, 1));
            } else {
                timeZoneAbs = timezone;
            }
        }
        //utc
        String utc;
        // A positive half-hour zone adds 1800 seconds and a negative one subtracts 1800, so "-3.5"
        // uses UTC seconds minus 1800.
        if (timezone.endsWith(".5") && !timezone.startsWith("-")) {
            Long utcWithoutTimeZone = Long.valueOf(DateUtils.getUtcSeconds()) + 1800;
            utc = String.valueOf(utcWithoutTimeZone);
        } else if (timezone.endsWith(".5") && timezone.startsWith("-")) {
            Long utcWithoutTimeZone = Long.valueOf(DateUtils.getUtcSeconds()) - 1800;
            utc = String.valueOf(utcWithoutTimeZone);
        } else {
            utc = DateUtils.getUtcSeconds();
        }
        // The sign is stripped, so "-3" is sent as "3".
        if (timeZoneAbs.startsWith("-")) {
            timeZoneAbs = timeZoneAbs.substring(1, timeZoneAbs.length());
        }
        // Negative zones add (12 - zone) * 7200 seconds: "-5" adds 50400, and "-3.5" adds 64800
        // after its 1800 subtraction.
        if (DateUtils.getTimeZoneOffset().startsWith("-")) {
            long utcEnd = Long.valueOf(utc)+(12-Long.valueOf(timeZoneAbs))*2*3600;
            utc = String.valueOf(utcEnd);
        }
        // The payload is format|zone|seconds, for example "1|5|<seconds+1800>" for a 24-hour clock
        // at "5.5". It is sent as notification 4 and again as notification 9002.
        String data = (timeFormat + "|" + timeZoneAbs + "|" + utc);
        map.put("data",  data);
        Log.e("m 的值为", ""+map);
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 4, map));
        Facede.getInstance().sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 9002, map));
    }

}
