/*
 * A singleton that caches avatars in an "avatar" folder under the app's cache directory, which is
 * recreated on every access. getCachedImagePath picks the newest file for a uid by modification
 * time, while getCachedImagePathForName looks for the file of one exact url. refreshImage
 * downloads on a new thread into a ".part" file and renames it to its final name only after the
 * whole body has been copied.
 */
package com.dorlebex.fitness.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Users' avatars cached as files named "<uid>_<md5 of url>" in the app's cache. A path is "" while
 * nothing is cached; refreshImage downloads in the background.
 */
public class ImageCacheManager {
    private static final ImageCacheManager instance = new ImageCacheManager();

    public static ImageCacheManager getInstance() {
        return instance;
    }

    private File dir() {
        File dir = new File(HitFitApplication.getInstance().getCacheDir(), "avatar");
        // Runs on every call, so the folder exists again even after the cache has been cleared;
        // the result is not checked.
        dir.mkdirs();
        return dir;
    }

    /** The avatar last downloaded for the user, or "". */
    public String getCachedImagePath(int uid) {
        File newest = null;
        File[] files = dir().listFiles();
        if (files != null) {
            for (File f : files) {
                // The trailing "_" keeps uid 1 from matching uid 12's files, because "12_..." does
                // not start with "1_".
                if (f.getName().startsWith(uid + "_") && (newest == null || f.lastModified() > newest.lastModified())) {
                    newest = f;
                }
            }
        }
        return newest == null ? "" : newest.getAbsolutePath();
    }

    /** The user's avatar downloaded from this url, or "". */
    public String getCachedImagePathForName(int uid, String url) {
        File f = new File(dir(), uid + "_" + FormatUtils.md5Hex(url));
        return f.exists() ? f.getAbsolutePath() : "";
    }

    public void refreshImage(final int uid, final String url) {
        if (FormatUtils.isEmpty(url)) {
            return;
        }
        // Each call starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(dir(), uid + "_" + FormatUtils.md5Hex(url));
                File part = new File(dir(), target.getName() + ".part");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    // Setting the modification time after the rename makes this file the newest
                    // one that getCachedImagePath finds for the uid.
                    if (part.renameTo(target)) {
                        target.setLastModified(System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    // On any failure the partial file is removed, and any earlier file for the
                    // same url stays in place.
                    part.delete();
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
