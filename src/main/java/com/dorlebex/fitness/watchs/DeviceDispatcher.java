/*
 * Routes watch data to a handler class for each watch model. setDeviceType parses the device info
 * string, stores its protocol and firmware strings in preferences, and passes the string to the
 * matching model's save or bind routine. dispatchData and dispatchDataWithFlag read those two
 * stored strings back on every call and map them through detectDeviceType. They then hand each
 * incoming message to the matching handler. setDeviceType must therefore have run first; until
 * then both stored strings are empty and no branch runs.
 */
package com.dorlebex.fitness.watchs;

import android.content.Context;
import android.util.Log;

import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.dorlebex.fitness.watchs.transfer.DataTransHandler;
import com.dorlebex.fitness.watchs.transfer.DataTransUtils;
import com.dorlebex.fitness.watchs.transfer.DataTransUtils2;
import com.dorlebex.fitness.watchs.transfer.DataTransUtils3;
import com.dorlebex.fitness.watchs.transfer.DataTransUtils4;

public class DeviceDispatcher {
    /**
     * These are prefixes matched against the firmware string with startsWith. The SW02 and G703
     * prefixes are equal, so only the protocol version tells those two models apart.
     */
    private static String firmware018sVersion = "1.0";
    private static String firmware019Version = "1.1";
    private static String firmwareSw027Version = "1.2";
    private static String firmwareSw02Version = "2.0";
    private static String firmwareG703Version = "2.0";
    /**
     * Chooses the branch by protocol version first, then by the leading characters of the firmware
     * string. For example, firmware 1.1.3 under 2502 gives DEVICE_019, while the same string under
     * 2503 gives DEVICE_UNKNOWN. Null or empty firmware returns DEVICE_UNKNOWN without reading
     * protocolVersion. A non-empty firmware needs a non-null protocolVersion, because equals is
     * called on it.
     */
    public static DeviceTypeEnum detectDeviceType(String deviceType, String protocolVersion)
    {
        if(deviceType!=null&&!deviceType.isEmpty()){
            if(protocolVersion.equals("2502")){
                // Prefixes are tested in order and the first match wins.
                if(deviceType.startsWith(firmware018sVersion)){
                    return DeviceTypeEnum.DEVICE_018S;
                }
                else if(deviceType.startsWith(firmware019Version)){
                    return  DeviceTypeEnum.DEVICE_019;
                }
                else if(deviceType.startsWith(firmwareSw02Version)){
                    return  DeviceTypeEnum.DEVICE_SW02;
                }
                else if(deviceType.startsWith(firmwareSw027Version)){
                    return  DeviceTypeEnum.DEVICE_SW027;
                }
                else {
                    return  DeviceTypeEnum.DEVICE_UNKNOWN;
                }
            }
            else if(protocolVersion.equals("2503")){
                if(deviceType.startsWith(firmwareG703Version)){
                    return  DeviceTypeEnum.DEVICE_G703;
                }
                else {
                    return  DeviceTypeEnum.DEVICE_UNKNOWN;
                }
            }
            else {
                return  DeviceTypeEnum.DEVICE_UNKNOWN;
            }
        }
        return DeviceTypeEnum.DEVICE_UNKNOWN;
    }


    /**
     * Handles messages that carry no flag. Only DEVICE_SW027 under protocol 2502 reaches a handler
     * here; every other case under 2502 or 2503 is only logged. Any other protocol value,
     * including the empty default, does nothing.
     */
    public static void dispatchData(String data,int idx,Context context){
        // Both values are written by setDeviceType. The empty defaults make detectDeviceType
        // return DEVICE_UNKNOWN.
        String firmwareVersion = PrefsUtils.getString2(context,"deviceType","");
        String protocolVersion = PrefsUtils.getString2(context,"protocolVersion","");
        DeviceTypeEnum deviceType = detectDeviceType(firmwareVersion,protocolVersion);
        if(protocolVersion.equals("2502")){
            switch (deviceType)
            {
                case DEVICE_SW027:
                    DataTransUtils4.handleCommand(data,idx);
                    break;
                default:
                    Log.d("KindOfDeviceDataChange", "dataChangeAll: device unknown");

            }
        }else if(protocolVersion.equals("2503")){
            switch (deviceType)
            {
                case DEVICE_G703:
                default:
                    Log.d("KindOfDeviceDataChange", "dataChangeAll: device unknown");

            }
        }
    }

    /**
     * Uses the same lookup as dispatchData, but covers each model that detectDeviceType can return
     * for the stored protocol. It passes data, idx and flag to that model's handler unchanged.
     */
    public static void dispatchDataWithFlag(String data,int idx,boolean flag,Context context){
        String firmwareVersion = PrefsUtils.getString2(context,"deviceType","");
        String protocolVersion = PrefsUtils.getString2(context,"protocolVersion","");
        DeviceTypeEnum deviceType = detectDeviceType(firmwareVersion,protocolVersion);
        if(protocolVersion.equals("2502")){
            switch (deviceType)
            {
                case DEVICE_018S:
                    DataTransHandler.handleCommand(data,idx,flag);
                    break;
                case DEVICE_019:
                    DataTransUtils.handleCommand(data,idx,flag);
                    break;
                case DEVICE_SW02:
                    DataTransUtils3.handleCommand(data,idx,flag);
                    break;
                case DEVICE_SW027:
                    DataTransUtils4.dispatchCommand(data,idx,flag);
                    break;
                case DEVICE_G703:
                    DataTransUtils2.handleCommand(data,idx,flag);
                    break;
                default:
                    Log.d("KindOfDeviceDataChange", "dataChangeAll: device unknown");

            }
        }else if(protocolVersion.equals("2503")){
            switch (deviceType)
            {
                case DEVICE_G703:
                    DataTransUtils2.handleCommand(data,idx,flag);
                    break;
                default:
                    Log.d("KindOfDeviceDataChange", "dataChangeAll: device unknown");

            }
        }
    }
    /**
     * data is a comma-separated device info string. The fields at positions 2 and 3, as
     * FormatUtils.splitAndGet counts them, are read as protocol version and firmware version.
     */
    public static void setDeviceType(String data,Context context)
    {
        String firmwareVersion =  FormatUtils.splitAndGet(data,",",3);
        String protocolVersion = FormatUtils.splitAndGet(data,",",2);
        Log.d("KindOfDeviceDataChange", "etDeviceType: "+firmwareVersion);

        // Both values are saved before the type is resolved, so later dispatch calls derive the
        // same model. The model's routine receives the whole data string, not only the parsed
        // fields.
        PrefsUtils.putString2(context,"deviceType",firmwareVersion);
        PrefsUtils.putString2(context,"protocolVersion",protocolVersion);
        DeviceTypeEnum deviceType = detectDeviceType(firmwareVersion,protocolVersion);
        if(protocolVersion.equals("2502")){
            switch (deviceType)
            {
                case DEVICE_018S:
                    DataTransHandler.handleDeviceInfo(data,context);
                    break;
                case DEVICE_019:

                    DataTransUtils.saveDevice(data,context);
                    break;
                case DEVICE_SW02:
                    DataTransUtils3.bindDevice(data,context);
                    break;
                case DEVICE_SW027:
                    DataTransUtils4.saveDeviceInfo(data,context);
                    break;
                default:
                    Log.d("KindOfDeviceDataChange", "dataChangeAll: device unknown");

            }
        }else if(protocolVersion.equals("2503")){
            switch (deviceType)
            {
                case DEVICE_G703:
                    DataTransUtils2.saveDevice(data,context);
                    break;
                default:
                    Log.d("KindOfDeviceDataChange", "dataChangeAll: device unknown");

            }
        }

    }
}
