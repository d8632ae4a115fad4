// Stand-in for MediaTek's wearable SDK (not served by any registry): the watch's remote-camera channel.
// The watch's requests ("open", "exit") arrive through onReceive and go to the listener;
// the phone's camera state leaves through Controller.send.
package com.mediatek.camera.service;

import com.mediatek.wearable.Controller;

public class RemoteCameraController extends Controller {
    public interface Listener {
        void onOpen();

        void onExit();
    }

    private static RemoteCameraController instance;
    private static Listener listener;

    private RemoteCameraController() {
        super("RemoteCameraController", 8);
    }

    public static RemoteCameraController getInstance() {
        if (instance == null) instance = new RemoteCameraController();
        return instance;
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public void sendOnStart(boolean cameraOk) {
        send("camera ", (cameraOk ? "start" : "fail").getBytes(), false, false, 0);
    }

    public void sendOnDestory() {
        send("camera ", "exit".getBytes(), false, false, 0);
    }

    @Override
    public void onReceive(byte[] data) {
        if (listener == null || data == null) return;
        String request = new String(data).trim();
        if ("open".equals(request)) listener.onOpen();
        else if ("exit".equals(request)) listener.onExit();
    }
}
