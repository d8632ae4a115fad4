/*
 * Lists launchable apps by asking PackageManager for every activity that matches a MAIN/LAUNCHER
 * intent, and copies each one's icon, label and package name into an ApkInfo.
 */
package com.dorlebex.fitness.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dorlebex.hitcommon.model.ApkInfo;

import java.util.ArrayList;
import java.util.List;

public class ApkInfoLoader {
    /** The installed apps that have a launcher entry, with icon, name and package. */
    public static List<ApkInfo> getApkInfoList(PackageManager pm) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ApkInfo> list = new ArrayList<>();
        // Results are per activity, so a package with several launcher activities appears once for
        // each of them.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            ApkInfo apk = new ApkInfo();
            // Icons and labels are loaded here from each app's resources, so the whole list is
            // built on the calling thread.
            apk.setIcon(info.loadIcon(pm));
            apk.setAppName(info.loadLabel(pm).toString());
            apk.setPackageName(info.activityInfo.packageName);
            list.add(apk);
        }
        return list;
    }
}
