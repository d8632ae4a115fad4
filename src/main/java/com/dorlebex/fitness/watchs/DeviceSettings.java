/*
 * A lazily created singleton that keeps the connected watch's settings in memory and mirrors most
 * of them in preferences. The constructor loads the stored values. Each setter updates its field
 * and writes the same preference key that the constructor reads, and the getters return the
 * in-memory copy. The preference keys do not follow the field names, so each field must stay
 * paired with the one key used both in the constructor and in its setter.
 */
package com.dorlebex.fitness.watchs;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;

import java.util.Calendar;

public class DeviceSettings {
    private DeviceTypeEnum deviceType = DeviceTypeEnum.DEVICE_UNKNOWN;
    /**
     * Holds epoch milliseconds set by markConnectTime. It is never persisted, so 0 means not
     * marked since creation or the last reset.
     */
    private long connectTime = 0L;
    /** The watch's battery level in percent, kept under DEVICE_BATTERY_KEY. */
    private int protocolVersion = 0;
    /** The watch's firmware version, kept under DEVICE_VERSION_KEY. */
    private String macAddress;
    private String deviceModel = "";
    /**
     * Reads through HitFitApplication's context, so that application instance must exist before
     * the first getInstance call. The stored type int is turned back into an enum by
     * DeviceTypeEnum.valueOf, the counterpart of value() used in setDeviceType. A missing key
     * passes 0.
     */
    DeviceSettings() {
        deviceModel = PrefsUtils.getString2(
            HitFitApplication.getInstance().getApplicationContext(),
            PrefKeys.DEVICE_ADDRESS_KEY,
            "");
        protocolVersion = PrefsUtils.getInt2(
            HitFitApplication.getInstance().getApplicationContext(),
            PrefKeys.DEVICE_BATTERY_KEY,
            0);

         macAddress = PrefsUtils.getString2(
            HitFitApplication.getInstance().getApplicationContext(),
            PrefKeys.DEVICE_VERSION_KEY,
            "");

        deviceType = DeviceTypeEnum.valueOf(PrefsUtils.getInt2(
                HitFitApplication.getInstance().getApplicationContext(),
                PrefKeys.DEVICE_TYPE_KEY,
                0
                ));
        connectTime = 0L;
    }
    private static DeviceSettings instance;

    public static DeviceSettings getInstance() {
        if (instance == null){
            instance = new DeviceSettings();
        }
        return instance;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
        PrefsUtils.putInt2(
                HitFitApplication.getInstance().getApplicationContext(),
                PrefKeys.DEVICE_BATTERY_KEY,
                protocolVersion);
    }

    public void setDeviceType(DeviceTypeEnum deviceType) {
        this.deviceType = deviceType;
        PrefsUtils.putInt2(
                HitFitApplication.getInstance().getApplicationContext(),
                PrefKeys.DEVICE_TYPE_KEY,
                deviceType.value());
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        PrefsUtils.putString2(
                HitFitApplication.getInstance().getApplicationContext(),
                PrefKeys.DEVICE_ADDRESS_KEY,
                deviceModel);
    }

    /**
     * Changes only three in-memory fields. protocolVersion and macAddress keep their values, and
     * no preference entry is written or removed.
     */
    public void reset(){
        deviceModel = "";
        deviceType = DeviceTypeEnum.DEVICE_UNKNOWN;
        connectTime = 0L;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        PrefsUtils.putString2(
                HitFitApplication.getInstance().getApplicationContext(),
                PrefKeys.DEVICE_VERSION_KEY,
                macAddress);
    }

    public void markConnectTime() {
        this.connectTime = Calendar.getInstance().getTimeInMillis();
    }

    public DeviceTypeEnum getDeviceType() {
        return deviceType;
    }
    public long getConnectTime() {
        return connectTime;
    }
    public int getProtocolVersion() {
        return protocolVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
