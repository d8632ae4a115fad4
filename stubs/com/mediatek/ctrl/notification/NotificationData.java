// Stand-in for MediaTek's wearable SDK (not served by any registry): one phone notification for the watch.
package com.mediatek.ctrl.notification;

import java.util.Arrays;
import java.util.Objects;

public class NotificationData implements java.io.Serializable {
    private String packageName;
    private String tag;
    private int msgId;
    private String appID;
    private String[] textList = new String[0];

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String[] getTextList() {
        return textList;
    }

    public void setTextList(String[] textList) {
        this.textList = textList;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NotificationData)) return false;
        NotificationData d = (NotificationData) o;
        return msgId == d.msgId && Objects.equals(packageName, d.packageName) && Objects.equals(tag, d.tag);
    }

    @Override
    public int hashCode() {
        return msgId;
    }

    @Override
    public String toString() {
        return appID + "|" + msgId + "|" + packageName + "|" + Arrays.toString(textList);
    }
}
