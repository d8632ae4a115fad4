// Stand-in for MediaTek's wearable SDK (not served by any registry): the current find-me alert level.
package com.mediatek.leprofiles;

public class PxpFmStatusRegister {
    private static PxpFmStatusRegister instance;
    private int findMeStatus;

    public static PxpFmStatusRegister getInstance() {
        if (instance == null) instance = new PxpFmStatusRegister();
        return instance;
    }

    public int getFindMeStatus() {
        return findMeStatus;
    }

    void setFindMeStatus(int status) {
        findMeStatus = status;
    }
}
