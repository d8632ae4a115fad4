/*
 * Runs a full-screen activity that opens the device camera when resumed, feeds it to a Preview
 * view and reports success or failure through the shared RemoteCameraController. Coordination with
 * RemoteCameraListener goes through its static flags (cameraAvailable, resumed, notifyingClose)
 * and its registered activity. An accelerometer listener posts raw angles to the main-thread
 * handler, which snaps them into the static orientation field; refreshPreviewOrientation later
 * pushes that field to the preview. The camera and the sensor listener are both released in
 * finish(), which onPause calls if it has not already run.
 */
package com.dorlebex.fitness.receiver.remotecamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.mediatek.camera.service.RemoteCameraController;

public class RemoteCamera extends Activity implements RemoteCameraListener.RemoteCameraCallback{
    private final String logTag = "AppManager/Camera";
    private Preview preview;
    public static Context activeContext;
	private Camera camera;
	private int cameraCount;
	private RemoteCameraController controller 
	                       = RemoteCameraController.getInstance();
	private boolean notifiedToCloseByBt = false;
	private final OrientationListener sensorListener;
	/**
	 * Snapped preview rotation, one of 0, 90, 180 or 270, shared statically so it outlives the
	 * activity instance.
	 */
	static int orientation;
	private boolean finished = false;
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Message 123 carries the raw angle from OrientationListener in arg1.
			if (msg.what == 123) {
				final int orientation = msg.arg1;
				Log.i(logTag, "Sensor Change orientation:" + String.valueOf(orientation));
				// Each quadrant maps to the opposite rotation, e.g. raw 100 gives 270. Angles that
				// fall on a boundary (45, 135, 225, 315, 0) or are -1 from a flat device match no
				// branch and leave the stored value unchanged.
				if (orientation > 45 && orientation < 135) {
					RemoteCamera.orientation = 270;
				} else if (orientation > 135 && orientation < 225) {
					RemoteCamera.orientation = 180;
				} else if (orientation > 225 && orientation < 315) {
				    RemoteCamera.orientation = 90;
				} else if (orientation > 315 && orientation < 360 || orientation > 0 && orientation < 45) {
				    RemoteCamera.orientation = 0;
				} else {
				    return;
				}
			}
		}
	};
	
	public RemoteCamera() {
        this.sensorListener = new OrientationListener(handler);
    }
	
	@Override
	public void notifyCloseByBt() {
		notifiedToCloseByBt = true;
		RemoteCameraListener.notifyingClose = true;
		finish();
	}

	@Override
	public void refreshPreviewOrientation() {
		if (preview != null) {
			preview.setOrientation(orientation);
		}
	}

	@Override
	public void finish() {
	    Log.i(logTag, "finish");
	    finished = true;		
		if (camera != null) {
		    camera.setPreviewCallback(null);
		    preview.setCamera(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		
		SensorManager sensorManager =
				(SensorManager) HitFitApplication.getInstance().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
		sensorManager.unregisterListener(sensorListener);
		
		RemoteCameraListener.notifyingClose = false;
		
		super.finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Log.i(logTag, "onCreate");
		super.onCreate(savedInstanceState);
		// This requests finish but does not return, so the rest of onCreate still runs and
		// finished is reset to false.
		if(!RemoteCameraListener.cameraAvailable && !finished){
		    finish();
		}
		finished = false;
		activeContext = this;

		// Register this activity for remote camera callbacks.
		RemoteCameraListener.setActivity(this);
		
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		final SensorManager sensorManager =
				(SensorManager) HitFitApplication.getInstance().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
		// Passing the handler makes sensor callbacks arrive on the main thread.
		sensorManager.registerListener(
				sensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI,
				handler);
		
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		preview = new Preview(this);
		setContentView(preview);
		
		cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			int facing = cameraInfo.facing;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        Log.i(logTag, "onDestroy: isNotifiedToCloseByBTDialer is:" + notifiedToCloseByBt);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(logTag, "onPause: isNotifiedToCloseByBTDialer is:" + notifiedToCloseByBt);
		// Leaving the screen always tears the camera down; the camera is opened again only in
		// onResume.
		if (!finished) {
			finish();
		}

		// The flag is consumed here, so a remote-initiated close suppresses exactly one
		// sendOnDestory.
		if (notifiedToCloseByBt) {
			notifiedToCloseByBt = false;
		} else {
			controller.sendOnDestory();
		}
		RemoteCameraListener.setActivity(null);
		RemoteCameraListener.resumed = false;
		RemoteCameraListener.notifyingClose = false;
	}
	
    @Override
    protected void onResume() {
        Log.i(logTag, "onResume");
        super.onResume();
        boolean success = false;
        // Two attempts: after the first exception the thread sleeps one second, and after the
        // second the loop ends with success still false.
        for (int i = 0; i < 2; i++) {
            try {
                camera = Camera.open();
                if (camera == null) {
                    Log.i(logTag, "Can't open the camera");
                    notifiedToCloseByBt = false;
                    controller.sendOnStart(false);
                    RemoteCameraListener.cameraAvailable = false;
                    finish();
                    return;
                }
            }catch(Exception e){
                Log.i(logTag, "onResume, i = " + i + ", e = " + e);
                if(i == 0){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                continue;
            }
            success = true;
            break;
        }
        if(!success){
            notifiedToCloseByBt = false;
            controller.sendOnStart(false);
            RemoteCameraListener.cameraAvailable = false;
            finish();
            return;
        }
        
		// Start is reported as successful only when the preview exists to receive the camera.
		if (preview != null) {
            preview.setCamera(camera);
		    controller.sendOnStart(true);
		    RemoteCameraListener.resumed = true;
		    RemoteCameraListener.notifyingClose = false;
            RemoteCameraListener.cameraAvailable = false;
		}
    }
	
	class OrientationListener implements SensorEventListener {

		private final Handler handler;

		public OrientationListener(final Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
		}

		@Override
		public void onSensorChanged(final SensorEvent event) {
			Log.i(logTag, "Sensor Change event:");
			// -1 marks a reading too flat to give an angle.
			int orientation = -1;
			final float[] values = event.values;
			float x = -values[0];
			float y = -values[1];
			float z = -values[2];
			// An angle is computed only when the in-plane component is at least half the magnitude
			// of z, i.e. the device is tilted enough.
			if ((x * x + y * y) * 4 >= z * z) {
				// 57.29578 converts radians to degrees. Example: values (9.8, 0, 0) give x=-9.8,
				// y=0, atan2 = 180°, 90-180 = -90, wrapped to 270, which the handler snaps to 90.
				orientation = 90 - Math.round((float) Math.atan2(-y, x) * 57.29578F);
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
				    orientation += 360;
				}
			}
			if (handler != null) {
				handler.obtainMessage(123, orientation, 0).sendToTarget();
			}
		}
	}
}
