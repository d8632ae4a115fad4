/*
 * Serializable holder for one user's profile, device binding and daily goals, built by a
 * constructor or filled through setters and read back through getters. Several getters normalize
 * missing text. Birth, sex and device image path go through FormatUtils.valueOrDefault with "" as
 * the default. The Bluetooth id and nickname return "" when FormatUtils.isEmpty says so. An empty
 * device name is replaced by a string resource read through HitFitApplication. Height exists both
 * as the plain height string and as a CombinedHeight, and nothing here keeps the two in step.
 */
package com.dorlebex.fitness.model;

import android.util.Log;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;

import java.io.Serializable;

public class Session implements Serializable {


    /**
     * Fixed so that serialized sessions stay readable after the class changes; altering it makes
     * earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = -967235860255927968L;
    private boolean update = false;
    private int uid = 0;
    private String nick_name = "";
    private String sex = "";
    private String birth = "";
    private String height = "";
    private String weight = "";
    private int targetSteps = 0;
    private int targetSleep = 0;
    private String bluetoothDeviceId = "";
    private String bluetoothDeviceName = "";
    private String url = "";
    private String deviceImagePath = "";
    private String englishHeight = "";
    private String englishWeight = "";
    //活动目标
    private int timeGoal;//活动目标,运动完成一段时间
    private int distanceGoal;//距离目标
    private int calGoal; //卡路里目标
    //城市
    private String city;
    /**
     * city, cityId, age, firmware, firmwareFileName and combinedHeight have no initializer, so
     * their getters return null until set, unlike the string fields above that start as "".
     */
    private String cityId;
    private String age;
    private String firmware;
    private String firmwareFileName;
    private boolean isRunBind=false;
    private CombinedHeight combinedHeight;

    /**
     * Fields not passed here keep their initial values: the goals and targets are 0, the Bluetooth
     * id and name, url and English height and weight are "", and runBind is false.
     */
    public Session(boolean update, int uid, String nick_name, String sex, String birth, String height,
                   String weight, String deviceImagePath) {
        super();
        this.update = update;
        this.uid = uid;
        this.nick_name = nick_name;
        this.sex = sex;
        this.birth = birth;
        this.height = height;
        this.weight = weight;
        this.deviceImagePath = deviceImagePath;
    }

    public Session() {
    }

    public Session(boolean update, int uid, String nick_name, String sex, String birth, String height,
                   String weight) {
        // Delegates with an empty device image path.
        this(update, uid, nick_name, sex, birth, height, weight, "");
    }

    public String getAge() {
        return age;
    }

    public String getBirth() {
        return FormatUtils.valueOrDefault(birth, "");
    }

    public String getBluetoothDeviceId() {
        if (FormatUtils.isEmpty(bluetoothDeviceId)) {
            return "";
        }
        return bluetoothDeviceId;
    }

    /**
     * Needs HitFitApplication's instance to be available, since an empty name is answered with the
     * unkonw string resource from its base context.
     */
    public String getBluetoothDeviceName() {
        if (FormatUtils.isEmpty(bluetoothDeviceName)) {
            return HitFitApplication.getInstance().getBaseContext().getResources().getString(R.string.unkonw);
        }
        return bluetoothDeviceName;
    }

    public int getCalGoal() {
        return calGoal;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    /**
     * May return null, as no constructor sets combinedHeight.
     */
    public CombinedHeight getCombinedHeight() {
        return combinedHeight;
    }

    public String getDeviceImagePath() {
        return FormatUtils.valueOrDefault(deviceImagePath, "");
    }

    public int getDistanceGoal() {
        return distanceGoal;
    }

    public String getEnglishHeight() {
        return englishHeight;
    }

    public String getEnglishWeight() {
        return englishWeight;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getFirmwareFileName() {
        return firmwareFileName;
    }

    public String getHeight() {
        return height;
    }

    public String getNick_name() {
        if (FormatUtils.isEmpty(nick_name)) {
            return "";
        }
        return nick_name;
    }

    public String getSex() {
        return FormatUtils.valueOrDefault(sex, "");
    }

    public int getTargetSleep() {
        return targetSleep;
    }

    public int getTargetSteps() {
        return targetSteps;
    }

    public int getTimeGoal() {
        return timeGoal;
    }

    public int getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getWeight() {
        return weight;
    }

    public boolean isRunBind() {
        return isRunBind;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setBluetoothDeviceId(String bluetoothDeviceId) {
        this.bluetoothDeviceId = bluetoothDeviceId;
    }

    public void setBluetoothDeviceName(String bluetoothDeviceName) {
        this.bluetoothDeviceName = bluetoothDeviceName;
    }

    public void setCalGoal(int calGoal) {
        this.calGoal = calGoal;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * The argument must be non-null, because its toString is logged right after the assignment;
     * null would throw NullPointerException after the field has already been cleared.
     */
    public void setCombinedHeight(CombinedHeight combinedHeight) {
        this.combinedHeight = combinedHeight;
        Log.d("kmw000",combinedHeight.toString());
    }

    public void setDeviceImagePath(String deviceImagePath) {
        this.deviceImagePath = deviceImagePath;
    }

    public void setDistanceGoal(int distanceGoal) {
        this.distanceGoal = distanceGoal;
    }

    public void setEnglishHeight(String englishHeight) {
        this.englishHeight = englishHeight;
    }

    public void setEnglishWeight(String englishWeight) {
        this.englishWeight = englishWeight;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setFirmwareFileName(String firmwareFileName) {
        this.firmwareFileName = firmwareFileName;
    }

    /**
     * Replaces only the height string; the CombinedHeight set through setCombinedHeight is left as
     * it was.
     */
    public void setHeight(String height) {
        this.height = height;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRunBind(boolean runBind) {
        isRunBind = runBind;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTargetSleep(int targetSleep) {
        this.targetSleep = targetSleep;
    }

    public void setTargetSteps(int targetSteps) {
        this.targetSteps = targetSteps;
    }

    public void setTimeGoal(int timeGoal) {
        this.timeGoal = timeGoal;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * update is only stored and returned here; nothing in this class reads it.
     */
    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Like setHeight, this leaves englishWeight untouched.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }
}
