/*
 * Gives a named cache subdirectory, preferring external cache storage.
 */
package org.aiven.framework.controller.net.bitmap.tsz.utils;

import android.content.Context;

import java.io.File;

public class BitmapUtils {

    /** A directory of that name in the external cache dir (the internal one without it). */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cacheDir, uniqueName);
        // An existing directory is left as is; the File is returned whether or not creation
        // succeeded.
        dir.mkdirs();
        return dir;
    }
}
