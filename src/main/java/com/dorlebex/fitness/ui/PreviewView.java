/*
 * Hosts a camera preview on a SurfaceView and manages the camera across the surface lifecycle.
 * surfaceCreated finds the back-facing camera and opens one, surfaceChanged starts the preview,
 * and surfaceDestroyed releases the camera. The shared mCamera and mPreviewRunning fields are
 * guarded by mLock in the open, start, release, focus and capture paths. switchCamera and
 * resetCamera reopen a camera by id and restart the preview through setCamera, which applies the
 * JPEG format, the preview surface and an error callback that releases the camera.
 */
package com.dorlebex.fitness.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewView extends SurfaceView implements
		SurfaceHolder.Callback {

	private static final String LOGTAG = "Camera_Preview";

	private Camera mCamera;
	/**
	 * Monitor held by the methods that open, start, release, focus or capture, so those steps on
	 * mCamera do not interleave.
	 */
	private Object mLock = new Object();
	private SurfaceHolder mSurfaceHolder;

	/**
	 * Lets releaseCamera call stopPreview only when startCamera or switchCamera has started a
	 * preview.
	 */
	private boolean mPreviewRunning;

	/**
	 * Stays null until getSupportPictureSize fills it, so that method computes its values only
	 * once.
	 */
	private int[] mSupportHeight;
	private int bestHeight;
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Integer> mSupportSize = new HashMap<Integer, Integer>();
	// 默认当前相机是 CAMERA_FACING_BACK 后置摄像头
	private int defaultCameraId;
	// Native Android APIs Level 9 and above API support for multiple cameras
	private int numberOfCameras;

	/**
	 * Holds the back-facing camera id found in surfaceCreated. getCameraState compares it with
	 * defaultCameraId, which switchCamera changes.
	 */
	private int cameraState = 0;

	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

		public void onShutter() {

		}
	};

	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};

	/**
	 * Picks the preview size whose height/width ratio is closest to the display's width/height.
	 * For example, on a 1080x1920 display the target is 0.5625, and a 1920x1080 preview size
	 * matches it with a difference of 0.
	 */
	private Point getBestCameraResolution(Camera.Parameters paramParameters) {
		
		float tmp = 0f;
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// Only sizes whose ratio differs from the target by less than 100 can be chosen.
		float mindiff = 100f;
		float x_d_y = (float) wm.getDefaultDisplay().getWidth()
				/ (float) wm.getDefaultDisplay().getHeight();
		Camera.Size best = null;
		List<Camera.Size> sizes = paramParameters.getSupportedPreviewSizes();
		for (Camera.Size s : sizes) {
			tmp = Math.abs((float) s.height / (float) s.width - x_d_y);
			if (tmp < mindiff) {
				mindiff = tmp;
				best = s;
			}
		}
		return new Point(best.width, best.height);
	}

	/**
	 * Returns a picture size that is exactly the screen size with its axes swapped, or otherwise
	 * the one whose width/height ratio is nearest. For example, a portrait 1080x1920 screen first
	 * looks for 1920x1080, then for the ratio nearest 1.78.
	 */
	private Camera.Size getCloselyPreSize(boolean isPortrait, Camera.Parameters parameters) {
		
		List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();

		int surfaceWidth = (isPortrait) ? ((WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth() : ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		int surfaceHeight = (isPortrait) ? ((WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getHeight() : ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		for (Camera.Size size : pictureSizeList) {
			if (size.width == surfaceHeight && size.height == surfaceWidth) {
				return size;
			}
		}

		// 没有完全匹配时取宽高比最接近的尺寸
		float targetRatio = (float) surfaceHeight / surfaceWidth;
		float minRatioDiff = Float.MAX_VALUE;
		Camera.Size optimalSize = null;
		for (Camera.Size size : pictureSizeList) {
			float ratio = (float) size.width / size.height;
			float ratioDiff = Math.abs(targetRatio - ratio);
			if (ratioDiff < minRatioDiff) {
				minRatioDiff = ratioDiff;
				optimalSize = size;
			}
		}
		return optimalSize;

	}

	/** 记录支持的图片尺寸并选出合适的高度 */
	private void getSupportPictureSize(Camera.Parameters p) {
		if (mSupportHeight != null)
			return;
		List<Camera.Size> sizes = p.getSupportedPictureSizes();
		if (sizes != null && sizes.size() > 0) {
			mSupportHeight = new int[sizes.size()];
			mSupportSize = new HashMap<Integer, Integer>();
			int height = 0;
			int width = 0;
			for (int i = 0; i < sizes.size(); i++) {
				Camera.Size camSize = sizes.get(i);
				height = camSize.height;
				width = camSize.width;
				mSupportHeight[i] = height;
				// Maps each height to its width; when two sizes share a height, the later width
				// overwrites the earlier one.
				mSupportSize.put(height, width);
			}
			Arrays.sort(mSupportHeight);
			// Walks up the sorted heights until the current choice reaches 600 or the next height
			// reaches 800. Heights 240, 480, 720, 1080 step through 480 to 720, then stop because
			// 720 >= 600.
			bestHeight = mSupportHeight[0];
			for (int i = 1; i < mSupportHeight.length; i++) {
				if (bestHeight >= 600 || mSupportHeight[i] >= 800)
					break;
				else
					bestHeight = mSupportHeight[i];
			}
		}
	}

	public PreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PreviewView(Context context) {
		super(context);
		init();
	}

	public PreviewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		// Push buffers were required for camera preview surfaces before API 11; later platforms
		// ignore this setting.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	private void openCamera() {
		Log.i(LOGTAG, "openCamera()...");
		synchronized (mLock) {
			try {
				// The no-argument open returns the first back-facing camera. On any failure
				// mCamera is left null, so the other methods skip the camera.
				mCamera = Camera.open();
                mCamera.setDisplayOrientation(90);
			} catch (Exception ex) {
				ex.printStackTrace();
				mCamera = null;
			}
		}
	}

	/** 根据相机状态打开 0 号或 1 号摄像头 */
	private void openCameraAnother() {
		Log.i(LOGTAG, "openCamera()...");
		synchronized (mLock) {
			try {
				// Opens camera 0 while the current id equals the recorded back camera, and camera
				// 1 otherwise.
				mCamera = (getCameraState()) ? Camera.open(0) : Camera.open(1);
	            mCamera.setDisplayOrientation(90);
			} catch (Exception ex) {
				ex.printStackTrace();
				mCamera = null;
			}
		}
	}

	private void setCamera(Camera camera) {
		
		this.mCamera = camera;
		if (mCamera != null) {
			try {
				Camera.Parameters params = mCamera.getParameters();

				params.setPictureFormat(ImageFormat.JPEG);// 设置拍照后图片保存格式
				mCamera.setParameters(params);
				// Separate try blocks let the error callback still be registered when attaching
				// the surface fails. A failure in getParameters or setParameters skips both.
				try {
					mCamera.setPreviewDisplay(mSurfaceHolder);
				} catch (Exception ex) {
					Log.e(LOGTAG, "startCamera()...setPreviewDisplay...", ex);
				}
				try {
					mCamera.setErrorCallback(new Camera.ErrorCallback() {
						@Override
						public void onError(int error, Camera camera) {
							Log.e(LOGTAG, "onError()..." + error);
							// Any camera error releases the camera, after which startCamera and
							// autoFocus do nothing until a camera is reopened.
							releaseCamera();
						}
					});
				} catch (Exception ex) {
					Log.e(LOGTAG, "startCamera()...setErrorCallback...", ex);
				}
			} catch (Exception ex) {
				Log.e(LOGTAG, "startCamera()...setPictureFormat...", ex);
			}
		}
	}
	
	public void autoFocus(Camera.AutoFocusCallback autoFocus) {
		Log.i(LOGTAG, "autoFocus()...");
		synchronized (mLock) {
			try {
				if (mCamera != null)
					mCamera.autoFocus(autoFocus);
			} catch (Exception ex) {
				Log.e(LOGTAG, "autoFocus()...", ex);
			}

		}
	}

	public boolean getCameraState() {
		return (defaultCameraId == cameraState) ? true : false;
	}

	public int getNumberOfCameras() {
		int version = getSDKVersionNumber();

		// Camera.getNumberOfCameras exists only from API 9, so older versions count a single
		// camera.
		if (version > 8) {
			return Camera.getNumberOfCameras();
		} else {
			return 1;
		}
	}

	public int getSDKVersionNumber() {
		int sdkVersion = 0;
		try {
			// Parses the SDK string. A value that cannot be parsed gives 0, which the version
			// checks treat as an old platform.
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException ex) {
		}

		return sdkVersion;
	}

	public void releaseCamera() {

		Log.i(LOGTAG, "releaseCamera()...");
		synchronized (mLock) {
			try {
				if (mCamera != null) {
					if (mPreviewRunning) {
						mCamera.stopPreview();
						mPreviewRunning = false;

					}
					// Setting mCamera to null afterwards makes a repeated release a no-op.
					mCamera.release();
					mCamera = null;
				}
			} catch (Exception ex) {
				Log.e(LOGTAG, "releaseCamera()...", ex);
			}
		}
	}

	/**
	 * Acts only while a camera is open: it releases that camera, opens one chosen by
	 * getCameraState, and restarts the preview.
	 */
	public void resetCamera() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
			openCameraAnother();
			startCamera();
		}
	}

	public void startCamera() {
		Log.i(LOGTAG, "startCamera()...");
		synchronized (mLock) {
			try {
				if (mCamera != null) {
					// Reapplies the format, surface and error callback on every start, because a
					// newly opened camera has none of them.
					setCamera(mCamera);
					mCamera.startPreview();
					mPreviewRunning = true;
				}
			} catch (Exception ex) {
				Log.e(LOGTAG, "startCamera()...", ex);
				// A failed start releases the camera, so a half-started camera is not kept.
				releaseCamera();
			}
		}

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Log.i(LOGTAG, "surfaceChanged()...");
		if (mCamera != null) {
			Camera.Parameters parameters = mCamera.getParameters();

			requestLayout();

			// Writes back the unchanged parameters and starts the preview. startCamera then
			// reattaches the surface, starts the preview again and marks it running.
			mCamera.setParameters(parameters);
			mCamera.startPreview();
		}
		startCamera();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		int version = getSDKVersionNumber();
		if (version > 8) {

			numberOfCameras = getNumberOfCameras();
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			for (int i = 0; i < numberOfCameras; i++) {

				Camera.getCameraInfo(i, cameraInfo);
				// When several cameras face back, the loop keeps the last one, and both ids start
				// out equal.
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					defaultCameraId = i;
					cameraState = i;
				}
			}
		}
		openCamera();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(LOGTAG, "surfaceDestroyed()...");
		releaseCamera();
	}

	public void switchCamera() {

		Log.e("switchCamera=", "in switch: " + Thread.currentThread().getId());
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		// Cycles to the next id modulo the camera count; with two cameras, id 0 moves to 1 and id
		// 1 back to 0. The id is updated only after open succeeds.
		mCamera = Camera.open((defaultCameraId + 1) % numberOfCameras);
		 mCamera.setDisplayOrientation(90);
		defaultCameraId = (defaultCameraId + 1) % numberOfCameras;
		setCamera(mCamera);
		requestLayout();
		mPreviewRunning = true;
		mCamera.startPreview();
	}

	public void takePicture(Camera.PictureCallback jpegCallback) {
		Log.i(LOGTAG, "takePicture()...");
		synchronized (mLock) {
			try {
				// The shutter and raw callbacks do nothing, so only jpegCallback receives data, in
				// the JPEG format set by setCamera.
				mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
			} catch (Exception ex) {
				Log.e(LOGTAG, "takePicture()...", ex);
			}
		}

	}

}
