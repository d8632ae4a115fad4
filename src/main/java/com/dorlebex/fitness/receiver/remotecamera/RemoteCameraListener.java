/*
 * Reacts to the watch's remote-camera requests. onOpen launches RemoteCamera, and onExit calls
 * back the shown screen, which registers itself through setActivity. The static flags are shared
 * with that screen.
 */
package com.dorlebex.fitness.receiver.remotecamera;

import android.content.Context;
import android.content.Intent;

import com.mediatek.camera.service.RemoteCameraController;

/**
 * The watch's remote-camera requests: "open" starts RemoteCamera, "exit" closes the shown one.
 */
public class RemoteCameraListener implements RemoteCameraController.Listener {

    public interface RemoteCameraCallback {
        void notifyCloseByBt();

        void refreshPreviewOrientation();
    }

    /**
     * While notifyingClose is true, onExit does not call the screen back again.
     */
    public static boolean notifyingClose = false;
    public static boolean cameraAvailable = false;
    public static boolean resumed = false;
    /**
     * Static so the listener the service holds can reach whichever screen registered last. It is
     * null when none is registered, and onExit then does nothing.
     */
    private static RemoteCameraCallback activity;
    private final Context context;

    public RemoteCameraListener(Context context) {
        this.context = context;
    }

    public static void setActivity(RemoteCameraCallback callback) {
        activity = callback;
    }

    @Override
    public void onOpen() {
        cameraAvailable = true;
        Intent intent = new Intent(context, RemoteCamera.class);
        // The context here may not be an Activity, and starting an activity from such a context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onExit() {
        if (activity != null && !notifyingClose) {
            activity.notifyCloseByBt();
        }
    }
}
