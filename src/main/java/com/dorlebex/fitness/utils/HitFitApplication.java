/*
 * The application object. It records itself in a static field so that static helpers such as
 * DateUtils and ImageCacheManager can reach it. The Session is read lazily from prefs under
 * "SESSION", and the FinalDb "dorlebex.db" is created on first use, both under the instance lock.
 * setSession writes through to prefs, so a changed Session is only saved when it is passed back
 * through setSession, as saveBluetoothDeviceId does. restartConnect checks a prefs flag before
 * touching WearableManager.
 */
package com.dorlebex.fitness.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.dorlebex.fitness.model.Session;
import com.mediatek.wearable.WearableManager;

import org.aiven.framework.controller.database.FinalDb;
import org.aiven.framework.controller.util.imp.FrameworkApplication;

/**
 * The application: keeps the user's Session (in the prefs) and the database.
 */
public class HitFitApplication extends FrameworkApplication {
    private static final String SESSION_KEY = "SESSION";
    private static HitFitApplication instance;
    private Session session;
    private FinalDb database;

    public HitFitApplication() {
        // Setting this in the constructor makes getInstance non-null even before onCreate runs.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (PrefKeys.LOG_ENABLED) {
            LogUtils.getInstance(this).startLogcat();
        }
    }

    public static HitFitApplication getInstance() {
        return instance;
    }

    public static HitFitApplication getAppInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static String getProcessName(Context context) {
        // On API 28 and later the platform gives the name directly. Otherwise the running
        // processes are scanned for this pid, with the package name as the last fallback.
        if (Build.VERSION.SDK_INT >= 28 && android.app.Application.getProcessName() != null) {
            return android.app.Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public Context getContext() {
        return this;
    }

    public synchronized Session getSession() {
        if (session == null) {
            Object saved = PrefsUtils.getObject(this, SESSION_KEY);
            // Nothing stored, or anything that is not a Session, yields a fresh Session, which is
            // not written to prefs until setSession is called.
            session = saved instanceof Session ? (Session) saved : new Session();
        }
        return session;
    }

    public synchronized void setSession(Session session) {
        this.session = session;
        PrefsUtils.putObject(this, SESSION_KEY, session);
    }

    public synchronized FinalDb getDatabase() {
        if (database == null) {
            // Created once per process and then shared.
            database = FinalDb.create(this, "dorlebex.db");
        }
        return database;
    }

    public void saveBluetoothDeviceId(String id) {
        // Read, change, write back, so the new id also reaches prefs.
        Session s = getSession();
        s.setBluetoothDeviceId(id);
        setSession(s);
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Reconnects the bound watch when the link is down and no firmware update runs. */
    public void restartConnect() {
        // A true "isupdate" flag skips reconnecting entirely.
        if (PrefsUtils.getBoolean2(this, "isupdate", false)) {
            return;
        }
        WearableManager manager = WearableManager.getInstance();
        // Connects only when a remote device is known and the manager reports that it is not
        // available.
        if (manager.getRemoteDevice() != null && !manager.isAvailable()) {
            manager.connect();
        }
    }
}
