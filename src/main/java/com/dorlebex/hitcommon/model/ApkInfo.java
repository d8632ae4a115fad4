/*
 * Holds one installed app's display data (icon, label and package name) plus a selection flag,
 * written through setters and read through getters; toString prints every field for logging.
 */
package com.dorlebex.hitcommon.model;

import android.graphics.drawable.Drawable;

public class ApkInfo {
    private Drawable icon;
    private String appName;
    private String packageName;
    /**
     * Starts false, so a new entry is unselected until setCheck(true) is called.
     */
    private boolean check;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCheck(boolean checked) {
        check = checked;
    }

    public boolean isCheck() {
        return check;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        // The icon prints through the Drawable's own toString, not as an image, and the package
        // name appears under the key appPackageName.
        return "ApkInfo{" +
                "drawable=" + icon +
                ", appName='" + appName + '\'' +
                ", appPackageName='" + packageName + '\'' +
                ", check=" + check +
                '}';
    }
}
