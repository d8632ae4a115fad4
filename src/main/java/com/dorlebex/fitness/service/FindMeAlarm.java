/*
 * Runs the phone's find-me alarm and pushes find-me preferences to the Bluetooth LE layer and the
 * watch. startAlarm sets alarmActive, vibrates for 5000 ms, starts a looping sound and schedules
 * stopAlarmTask 5000 ms later. stopAlarm is reached from that task or called directly; it waits
 * 500 ms, then clears the flag, drops any pending timer, cancels vibration and stops the stored
 * stream. The SoundPool, Vibrator and Handler are created lazily and kept on the shared singleton.
 */
package com.dorlebex.fitness.service;

import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.controller.ControllerInitializer;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.mediatek.leprofiles.LocalBluetoothLEManager;
import com.mediatek.leprofiles.PxpFmStatusRegister;

import org.aiven.framework.model.controlMode.interf.INotification;

public class FindMeAlarm {
    private SoundPool soundPool;
    private Handler handler;
    private Vibrator vibrator;
    /**
     * Holds the stream ID from the latest play call, which stopAlarm later stops. soundLoaded
     * becomes true once the sample has loaded, so later alarms play at once instead of loading
     * again.
     */
    int streamId=0;
    boolean soundLoaded=false;

    public static FindMeAlarm getInstance() {
        if (instance==null)
            instance=new FindMeAlarm();
        return instance;
    }

    private boolean alarmActive = false;

    private void vibrateAlarm() {
        getVibrator().vibrate(5000);
    }

    private void playAlarmSound() {

        try {
            // The load or play is posted to the calling thread's looper instead of running inline.
            // If setting up the post throws, the stack trace is printed and only the vibration
            // runs.
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (soundLoaded==false) {
                        getSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                                soundLoaded=true;
                                // Plays sample ID 1 at full volume on both channels with priority
                                // 0 and normal rate, and loop -1 repeats it without end. The sound
                                // therefore lasts until stopAlarm stops streamId.
                                streamId = getSoundPool().play(1,1, 1, 0, -1, 1);
                                Log.d("fitco1", "startPlayMedias: "+streamId);
                            }
                        });
                        getSoundPool().load(HitFitApplication.getInstance(), R.raw.alarm, 1);
                    } else
                        streamId = getSoundPool().play(1,1, 1, 0, -1, 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable stopAlarmTask=new Runnable() {
        @Override
        public void run() {
            stopAlarm();
        }
    };

    public void applyFindMeSettings(INotification ntcn) {
        boolean remind = PrefsUtils.getBoolean2(HitFitApplication.getInstance(), PrefKeys.SETTING_REMIND_KEY, false);
        boolean isRing = PrefsUtils.getBoolean2(HitFitApplication.getInstance(), PrefKeys.SETTING_DISCONNECT_KEY, false);
        // The area defaults to 95 when unset. It goes to updatePxpParams with the remind flag and
        // fixed values for the other arguments, and the disconnect flag is sent to the watch as
        // SET,41.
        int area = PrefsUtils.getInt2(HitFitApplication.getInstance(), PrefKeys.SETTING_AREA_KEY, 95);
        LocalBluetoothLEManager.getInstance().updatePxpParams(remind, false, 1, area, false, 5,500);
        WatchCommandDispatcher.getInstance().sendFlagSetting(isRing);
    }

    public Vibrator getVibrator() {
        if (vibrator==null)
            vibrator= (Vibrator) HitFitApplication.getInstance().getSystemService("vibrator");
        return vibrator;
    }

    public void handleFindDeviceToggle(INotification ntcn) {
        // The payload must be a Boolean: false sets find-me level 0 and true sets level 2. The
        // register status is only logged.
        boolean findDevice= (boolean) ntcn.getObj();
        int  status = PxpFmStatusRegister.getInstance().getFindMeStatus();
        if (!findDevice) {
            ControllerInitializer.setFindMeLevel(0);
        } else {
            ControllerInitializer.setFindMeLevel(2);
        }
        Log.d("fitco1", "sendFindDeviceCmd: "+status);
    }

    public SoundPool getSoundPool() {
        if(soundPool == null){
            soundPool=new SoundPool(5,5,5);
        }
        return soundPool;
    }

    public void stopAlarm() {
        try {

            // handler is non-null here, because only startAlarm sets alarmActive and it assigns
            // the handler in the same call.
            if (alarmActive) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alarmActive = false;
                        // Removing the pending stopAlarmTask means an early stop does not leave
                        // the 5000 ms timer queued to post another stop.
                        handler.removeCallbacks(stopAlarmTask);

                        getVibrator().cancel();
                        getSoundPool().stop(streamId);
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAlarm() {
        if (alarmActive == false) {
            alarmActive = true;
            vibrateAlarm();
            playAlarmSound();
            if (handler == null)
                handler = new Handler();
            // The auto-stop fires at 5000 ms, matching the vibration length. With stopAlarm's own
            // 500 ms delay, an unattended alarm ends about 5500 ms after it starts.
            handler.postDelayed(stopAlarmTask,5000);
        }
    }

    public static FindMeAlarm instance;
}
