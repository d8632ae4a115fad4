/*
 * Loads a photo whose path comes from the launching intent or from saved state, shows it rotated
 * upright in a square crop view, and saves a thumbnail of the crop as a JPEG file. onCreate reads
 * the path and calls initCropper, which calls loadImage. loadImage decodes a screen-bounded bitmap
 * into originalBitmap, or sets imglost when the file is missing or cannot be decoded. The done
 * button runs clipPhoto, which after a delay crops on a worker thread and posts the thumbnail to
 * the main-thread handler. The handler saves the file, sends its path in a framework notification
 * and closes the screen. The worker and onDestroy both lock on the activity while they touch the
 * bitmaps.
 */
package com.dorlebex.fitness.activity.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edmodo.cropper.CropImageView;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.ui.CustomProgressDialog;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;
import com.dorlebex.fitness.utils.PrefKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.aiven.framework.controller.control.imp.Facede;
import org.aiven.framework.controller.util.imp.BitmapUtils;
import org.aiven.framework.controller.util.imp.imageloader.ThumbnailUtils;
import org.aiven.framework.model.controlMode.imp.Notification;

public class PhotoClipAct extends BaseActivity implements View.OnClickListener {
	/**
	 * Source image path. It is read in onCreate and stored in onSaveInstanceState so the screen
	 * can be recreated.
	 */
	private String photoPath = "";
	private ArrayList<TextView> textViews = new ArrayList<TextView>();
	private ArrayList<Integer> pendingIndexes = new ArrayList<>();
	private ArrayList<Integer> selectedIndexes = new ArrayList<>();
	/**
	 * Set by saveBitmap to the output file path, then sent in the success notification.
	 */
	private String savedPath = "";
	private String tempPath = "";

	@BindView(R.id.view)
	View view;
	@BindView(R.id.leftImageView)
	ImageView leftImageView;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.rightImageView)
	ImageView rightImageView;
	@BindView(R.id.cropImageView)
	CropImageView cropImageView;
	@BindView(R.id.roteImageView)
	ImageView roteImageView;
	/**
	 * The decoded and rotated source image. The worker thread checks it under the activity lock,
	 * and onDestroy recycles it under the same lock.
	 */
	private Bitmap originalBitmap;
	private Bitmap clippedBitmap;
	private CustomProgressDialog progressDialog;
	/**
	 * Set when the file is missing or cannot be decoded. The done and rotate buttons then only
	 * show a toast.
	 */
	boolean imglost = false;

	/**
	 * 保存一切都在 handler是执行的
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1111: {
                // This replaces the full crop the worker stored in the same field with the
                // thumbnail.
                clippedBitmap = (Bitmap) message.obj;
                if (clippedBitmap != null && saveBitmap(clippedBitmap)) {
                    progressDialog.dismiss();
                    Toast.makeText(PhotoClipAct.this,
                            getString(R.string.photo_clip_clip_success),
                            Toast.LENGTH_SHORT).show();
                    // Notifies framework listeners with name "CMD_PROJECT_PUBLIC", type 14 and the
                    // saved file path as the body.
                    Facede.getInstance().sendNotification(
                            new Notification(
                                    "CMD_PROJECT_PUBLIC",
                                    " ",
                                    14,
                                    savedPath));
                    finish();
                } else {
                    progressDialog.dismiss();
                    if (clippedBitmap != null && !clippedBitmap.isRecycled()) {
                        clippedBitmap.recycle();
                        clippedBitmap = null;
                    }
                }
				break;
			}
			case 2222:
				Toast.makeText(PhotoClipAct.this,
						getString(R.string.photo_clip_clip_failure),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_clip);
		ButterKnife.bind(this);
		Bundle extras = null;
		// Saved state wins over the intent, so a recreated screen keeps the path written by
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			extras = savedInstanceState;
		} else {
			extras = getIntent().getExtras();
		}
		photoPath = extras.getString(PrefKeys.KEY_NAME);
            // The view is shown on API 19 (KitKat) and later, and removed from the layout below
            // that.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }


		initCropper();
		leftImageView.setOnClickListener(this);
		rightImageView.setOnClickListener(this);
		roteImageView.setOnClickListener(this);
	}

	/**
	 * Works only when external storage is mounted. Writes to the storage root under a random name
	 * from 0 to 999999, for example 482913.jpg, and returns BitmapUtils' result. savedPath is
	 * overwritten before the write, even when the write then fails. An exception or missing
	 * storage shows a toast and returns false.
	 */
	public boolean saveBitmap(Bitmap bitmap) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Random random = new Random();
            String photoFile = random.nextInt(1000000) + ".jpg";
            savedPath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + photoFile;
            boolean success = false;
            try {
                success = BitmapUtils.saveBitmapToImg(bitmap, savedPath, 85);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this,
                        getString(R.string.photo_clip_clip_failure),
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            if (success) {
                return true;
            } else {
                return false;
            }
        } else {
            Toast.makeText(this,
                    getString(R.string.photo_clip_not_sd_card_text),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }
	/**
	 * init cropper
	 */
	public void initCropper() {
		// Locks the crop window to a 1:1 square.
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setAspectRatio(1, 1);
		cropImageView.setGuidelines(2);
		loadImage(photoPath);
	}

	/**
	 * 
	 * @param imgPath
	 * @Desc Initialized data
	 */
	public void loadImage(String imgPath) {
        // The screen size comes from the application's WindowManager and bounds the decode so
        // large photos are read at reduced size.
        WindowManager wm = (WindowManager) HitFitApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight =wm.getDefaultDisplay().getHeight();
        // The rotation reported by ImageUtils goes into a matrix applied after decoding, so a
        // photo with a rotation of 90 is turned by 90 degrees to show upright.
        int rotationLeft = ImageUtils.getImageRotation(imgPath);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationLeft);
        // An empty path leaves the crop view blank and does not set imglost.
        if (!FormatUtils.isEmpty(imgPath)) {
            try {
                File file = new File(imgPath);
                if(!file.exists()){
                    Toast.makeText(this, getString(R.string.no_photo), Toast.LENGTH_SHORT).show();
                    imglost = true;
                    return;
                }
                // Asks for a collection before the large decode to lower the chance of running out
                // of memory.
                System.gc();
                Bitmap bgBitmap = BitmapUtils.readBitmap(imgPath, screenWidth, screenHeight);
                if (bgBitmap == null) {
                    Toast.makeText(this, getString(R.string.no_photo), Toast.LENGTH_SHORT).show();
                    imglost = true;
                    return;
                }
                // Builds a rotated copy of the decoded image using the matrix, with filtering
                // turned on.
                originalBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(), bgBitmap.getHeight(), matrix, true);

            } catch (OutOfMemoryError error) {
                // After running out of memory, frees any earlier bitmap and tries the decode and
                // rotation once more with the same bounds.
                if (originalBitmap != null && !originalBitmap.isRecycled()) {
                    originalBitmap.recycle();
                    originalBitmap = null;
                }
                Bitmap bgBitmap = BitmapUtils.readBitmap(imgPath, screenWidth, screenHeight);
                originalBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(), bgBitmap.getHeight(), matrix, true);
            }
            if (originalBitmap != null) {
                cropImageView.setImageBitmap(originalBitmap);
            }
        }
	}

	/**
     * 图片裁剪
	 */
	public void clipPhoto() {
        // Rejects images under 44 pixels on either side; for example, a 40x300 image shows a toast
        // and nothing is cropped.
        if(originalBitmap.getWidth() < 44 || originalBitmap.getHeight() < 44){
            Toast.makeText(this, R.string.photo_too_Small, Toast.LENGTH_SHORT).show();
            return;
        }
			try {
				// The dialog is created once and reused across clips. It is shown only while the
				// screen is not finishing.
				if(progressDialog == null)
                    progressDialog = new CustomProgressDialog(this);
				progressDialog.setMessage(R.string.photo_clip_cliping);
                if (!isFinishing()) {
                    progressDialog.show();
                }
				// Waits 500 ms on the main thread, then crops on a new thread so the crop and
				// thumbnail work stays off the UI thread.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Holding the activity lock keeps onDestroy from recycling the
								// bitmaps mid-crop. If originalBitmap is already null, the worker
								// returns at once.
								synchronized (PhotoClipAct.this) {
								if (originalBitmap == null) {
									return;
								}
								clippedBitmap = cropImageView.getCroppedImage();
								if (clippedBitmap != null) {
									Bitmap bitmap = ThumbnailUtils.extractThumbnail(null,  clippedBitmap, 500, 500, 2);
									if (bitmap != null) {
										// A null crop or thumbnail posts nothing, so the progress
										// dialog stays up.
										handler.obtainMessage(1111,
												bitmap).sendToTarget();
									}
								}
								}
							}
						}).start();
					}
				}, 500);
			} catch (Exception e) {
				// Only errors while setting up the dialog or the delayed post land here, and they
				// report failure through message 2222.
				e.printStackTrace();
				progressDialog.dismiss();
				handler.obtainMessage(2222).sendToTarget();
			}

	}
	/**
	 * 图片旋转
	 */
	public void rotateImage() {
		roteImageView.setImageResource(R.drawable.icon_photo_clip_rotation_press);
		new Handler(Looper.myLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				roteImageView.setImageResource(R.drawable.icon_photo_clip_rotation);
			}
		}, 200);
		cropImageView.rotateImage(90);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftImageView: {
			finish();
		}
			break;
		case R.id.rightImageView: { // done
            // Both actions are refused when the image could not be loaded.
            if (imglost) {
                Toast.makeText(this, getString(R.string.no_photo), Toast.LENGTH_SHORT).show();
                return;
            }
			clipPhoto();
		}
			break;
		case R.id.roteImageView: {// rotate
            if (imglost) {
                Toast.makeText(this, getString(R.string.no_photo), Toast.LENGTH_SHORT).show();
                return;
            }
            rotateImage();
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Uses the same lock as the crop worker, so recycling cannot happen while a crop is
		// running.
		synchronized (this) {
		if (originalBitmap != null && !originalBitmap.isRecycled()) {
			originalBitmap.recycle();
			originalBitmap = null;
		}
		if (clippedBitmap != null && !clippedBitmap.isRecycled()) {
			clippedBitmap.recycle();
			clippedBitmap = null;
		}
		}

		// Dismisses a dialog still showing so its window is not left attached to the destroyed
		// activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		textViews.clear();
		pendingIndexes.clear();
		selectedIndexes.clear();
		textViews = null;
		pendingIndexes = null;
		selectedIndexes = null;
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the path only when it is non-empty; onCreate reads it back from the saved state.
		if (!FormatUtils.isEmpty(photoPath))
			outState.putString(PrefKeys.KEY_NAME, photoPath);
		super.onSaveInstanceState(outState);
	}
}
