/*
 * A SurfaceView that shows the camera preview. The preview starts only once both a camera is set
 * and the surface exists, and whichever of the two comes last starts it.
 */
package com.dorlebex.fitness.receiver.remotecamera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Full-screen camera preview of RemoteCamera; the orientation follows the phone.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed. setPreviewDisplay needs a live surface, so
     * startPreview checks this flag.
     */
    private boolean surfaceReady = false;

    public Preview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        startPreview();
    }

    /**
     * Does nothing until setCamera has given it a camera.
     */
    public void setOrientation(int orientation) {
        if (camera != null) {
            camera.setDisplayOrientation(orientation);
        }
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        // A failure is only printed, so the view stays blank instead of crashing.
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Only the flag is cleared here; a later surfaceCreated calls startPreview again with the same
     * camera.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
