/*
 * Wraps one private SharedPreferences file named "zeroner_info" for storing primitives, strings
 * and serializable objects. Every typed getter and setter reaches that same file, through getPrefs
 * or, in getInt2, by naming the file directly, and the unsuffixed methods just forward to the "2"
 * versions. Objects go through Java serialization and Base64 into a string entry, and getObject
 * reverses those steps.
 */
package com.dorlebex.fitness.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Storage
 *
 */
public class PrefsUtils {
    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences("zeroner_info", Context.MODE_PRIVATE);
    }
    public static void putInt2(Context ctx, String key, int value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right afterwards already sees the new value.
        getPrefs(ctx).edit().putInt(key, value).apply();
    }
    public static void putLong2(Context ctx, String key, long value) {
        getPrefs(ctx).edit().putLong(key, value).apply();
    }
    public static void putObject(Context ctx, String key,
                                 Object object) {
        SharedPreferences sp = getPrefs(ctx);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            // The object and everything it references must be Serializable; otherwise the
            // exception is printed and nothing is stored, leaving any earlier value under the key.
            oos.writeObject(object);
            oos.flush();
            // Base64 turns the bytes into text because SharedPreferences has no byte-array type;
            // DEFAULT inserts line breaks, which decode accepts.
            String objectVal = android.util.Base64.encodeToString(
                    baos.toByteArray(), android.util.Base64.DEFAULT);
            android.content.SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objectVal);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(oos);
            IOUtils.closeQuietly(baos);
        }
    }
    public static void putString2(Context ctx, String key, String value) {
        getPrefs(ctx).edit().putString(key, value).apply();
    }
    public static void putBoolean2(Context ctx, String key, boolean value) {
        getPrefs(ctx).edit().putBoolean(key, value).apply();
    }
    public static int getInt2(Context ctx, String key, int def) {
        // Uses the same file and mode as getPrefs, so it sees the values written through putInt2.
        return ctx.getSharedPreferences("zeroner_info", Context.MODE_PRIVATE).getInt(key, def);
    }
    public static long getLong2(Context ctx, String key, long def) {
        return getPrefs(ctx).getLong(key, def);
    }
    public static Object getObject(Context ctx,
                                   String key) {
        Object object = null;
        SharedPreferences sp = getPrefs(ctx);
        // A missing key reads as the empty-string default before the FormatUtils.isEmpty check.
        String objectVal = sp.getString(key, "");
        if (!FormatUtils.isEmpty(objectVal)) {
            byte[] buffer = android.util.Base64.decode(objectVal.getBytes(),
                    android.util.Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // Decoding or class-lookup failures are printed and leave object null, so a null
                // return can mean a missing key or an unreadable value; callers cast the result to
                // the type they stored.
                object = ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(ois);
                IOUtils.closeQuietly(bais);
            }
        }
        return object;
    }
    public static String getString2(Context ctx, String key, String def) {
        return getPrefs(ctx).getString(key, def);
    }
    public static boolean getBoolean2(Context ctx, String key, boolean def) {
        return getPrefs(ctx).getBoolean(key, def);
    }
    public static void putInt(Context ctx, String key, int value) {
        putInt2(ctx, key, value);
    }
    public static void putString(Context ctx, String key, String value) {
        putString2(ctx, key, value);
    }
    public static void putBoolean(Context ctx, String key, boolean value) {
        putBoolean2(ctx, key, value);
    }
    public static int getInt(Context ctx, String key, int def) {
        return getInt2(ctx, key, def);
    }
    public static String getString(Context ctx, String key, String def) {
        return getString2(ctx, key, def);
    }
    public static boolean getBoolean(Context ctx, String key, boolean def) {
        return getBoolean2(ctx, key, def);
    }
}
