/*
 * Returns paths on primary external storage, in particular the location for a downloaded update
 * archive, and creates that archive's parent folder on demand.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.adups.iport.utils.Logger;

import java.io.File;

public class StorageUtils {

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getUpdateFilePath(Context context) {
        String fileName;
        // All three SDK ranges pick the same relative path.
        if (Build.VERSION.SDK_INT < 21) {
            fileName = "/adupsfota/update.zip";
        } else if (Build.VERSION.SDK_INT < 23) {
            fileName = "/adupsfota/update.zip";
        } else {
            fileName = "/adupsfota/update.zip";
        }

        String file = getExternalStoragePath() + fileName;
        File f = new File(file);
        File parent = f.getParentFile();
        // If the folder is missing and can't be created, the empty string is returned in place of
        // a path.
        if (!parent.exists() && !parent.mkdirs()) {
            file = "";
        }
        Logger.log("StorageUtils", "get_update_file_path() path = " + file);
        return file;
    }
}
