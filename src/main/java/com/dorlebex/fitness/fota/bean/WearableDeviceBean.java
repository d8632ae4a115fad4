/*
 * Holds nine string properties of a connected watch and passes them between Android components as
 * a Parcelable. The array constructor reads the properties by position from "key=value" entries,
 * keeping only the trimmed text after the first '='. writeToParcel and the Parcel constructor must
 * use the same field order. toString rebuilds key=value lines, but its mid line comes from the
 * current remote device's Bluetooth address with colons removed, not from the stored field.
 */
package com.dorlebex.fitness.fota.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mediatek.wearable.WearableManager;

public class WearableDeviceBean implements Parcelable {

    //用来存放手表信息
    private String mid;
    private String models;
    private String oem;
    private String platform;
    private String token;
    private String version;
    private String deviceType;
    private String battery;
    private String fileSystem;

    public WearableDeviceBean(){}

    //成员变量解析
    public WearableDeviceBean(String[] info) {
        mid = parseValue(info[0]);
        models = parseValue(info[1]);
        oem = parseValue(info[2]);
        platform = parseValue(info[3]);
        token = parseValue(info[4]);
        version = parseValue(info[5]);
        deviceType = parseValue(info[6]);
        battery = parseValue(info[7]);
        fileSystem = parseValue(info[8]);
    }

    /**
     * Splits at the first '=' only, so " version = 1.2 " gives "1.2" and "a=b=c" gives "b=c";
     * input without '=' is logged and yields null.
     */
    private String parseValue(String parseString){
        String resultValue = null;
        if (parseString.contains("=")) {
            int trimIndex = parseString.indexOf("=");
            resultValue = parseString.substring(trimIndex + 1, parseString.length());
        } else {
            Log.i("WearableDeviceBean","非法字符="+parseString);
        }
        return resultValue == null ? null : resultValue.trim();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The mid line uses the live device address, so "AA:BB:CC:11:22:33" prints as
        // "AABBCC112233" whatever mid holds.
        String address = WearableManager.getInstance().getRemoteDevice().getAddress();
        return "mid="+address.replace(":","")+
                "\n"+"modles="+models+
                "\n"+"oem="+oem+
                "\n"+"platform="+platform+
                "\n"+"token="+token+
                "\n"+"version="+version+
                "\n"+"device_type="+deviceType+
                "\n"+"battery="+battery+
                "\n"+"fs="+fileSystem;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mid);
        dest.writeString(models);
        dest.writeString(oem);
        dest.writeString(platform);
        dest.writeString(token);
        dest.writeString(version);
        dest.writeString(deviceType);
        dest.writeString(battery);
        dest.writeString(fileSystem);
    }

    public static final Creator<WearableDeviceBean> CREATOR = new Creator<WearableDeviceBean>() {
        @Override
        public WearableDeviceBean[] newArray(int size) {
            return new WearableDeviceBean[size];
        }

        @Override
        public WearableDeviceBean createFromParcel(Parcel source) {
            return new WearableDeviceBean(source);
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes; reordering either side shifts every
     * later value into the wrong field.
     */
    protected WearableDeviceBean(Parcel in) {
        mid = in.readString();
        models = in.readString();
        oem = in.readString();
        platform = in.readString();
        token = in.readString();
        version = in.readString();
        deviceType = in.readString();
        battery = in.readString();
        fileSystem = in.readString();
    }
}
