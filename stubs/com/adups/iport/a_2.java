// Stand-in for the Adups FOTA SDK's entry point (com.adups.iport.a_2; names kept as called). No
// FOTA server: the firmware on offer is the file that the system property fota.firmware.file
// names, its version the file name without extension (e.g. 2.0.6.bin). The check offers it when
// that version is above the device's (info.a_2); the download copies it to d() with progress.
package com.adups.iport;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.adups.iport.e.b;
import com.adups.iport.info.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class a_2 {

    public static String d() {
        return new File(Environment.getExternalStorageDirectory(), "adupsfota/update.zip").getAbsolutePath();
    }

    public static void a(final com.adups.iport.e.a_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                File firmware = firmware();
                String version = firmware == null ? null : firmware.getName().replaceFirst("\\.[^.]*$", "");
                if (version == null || !newer(version, com.adups.iport.info.a_2.i.d)) {
                    listener.a(0);
                    return;
                }
                try {
                    f.a().e = md5(firmware);
                } catch (Exception e) {
                    listener.a(1);
                    return;
                }
                f.a().b = version;
                listener.a(f.a());
            }
        });
    }

    public static void a(final b listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                File firmware = firmware();
                if (firmware == null) {
                    listener.b();
                    return;
                }
                File target = new File(d());
                target.getParentFile().mkdirs();
                long total = firmware.length();
                long done = 0;
                try (InputStream in = new FileInputStream(firmware);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[(int) Math.max(4096, total / 100)];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        listener.a(done, total);
                    }
                } catch (IOException e) {
                    listener.b();
                    return;
                }
                listener.a(target);
            }
        });
    }

    private static File firmware() {
        String path = System.getProperty("fota.firmware.file");
        return path == null || !new File(path).isFile() ? null : new File(path);
    }

    /** Compares the digit runs of both versions in turn; an unknown device version is older. */
    static boolean newer(String offered, String device) {
        if (device == null) {
            return true;
        }
        String[] a = offered.replaceAll("^\\D+", "").split("\\D+");
        String[] b = device.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            java.math.BigInteger x = new java.math.BigInteger(i < a.length && !a[i].isEmpty() ? a[i] : "0");
            java.math.BigInteger y = new java.math.BigInteger(i < b.length && !b[i].isEmpty() ? b[i] : "0");
            if (x.compareTo(y) != 0) {
                return x.compareTo(y) > 0;
            }
        }
        return false;
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte x : digest.digest()) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }
}
