/*
 * Shows a full-screen live camera preview as a mirror, with a centred "+" focus marker, a capture
 * button and a camera switch button. onCreate injects views through xUtils, adds a PreviewView for
 * the camera work and places the marker over it. A capture request, from a tap or a type 16
 * notification, calls takePicture with this activity as callback and clears canCapture.
 * onPictureTaken writes the bytes into a folder under the public Pictures directory, resets the
 * camera, re-enables capture and has the media scanner index the file. onResume also resets, and
 * onDestroy releases the camera.
 */
package com.dorlebex.fitness.activity.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.ui.PreviewView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.aiven.framework.controller.util.interf.ELayout;
import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.INotification;

/**
 *  镜子
 */
@ELayout(Layout = R.layout.activity_mirror_setting)
public class MirrorActivity extends BaseActivity implements Camera.PictureCallback,
        View.OnClickListener {

    /**
     * These three fields are filled by ViewUtils.inject in onCreate and are null before that.
     */
    @ViewInject(R.id.switch_camera)
    private ImageView switchCameraButton;
    @ViewInject(R.id.btn_capture)
    private ImageView captureButton;
    @ViewInject(R.id.layout)
    private RelativeLayout cameraLayout;

    /**
     * Created in onCreate and set to null in onDestroy; every later use checks for null first.
     */
    PreviewView previewView;
    private TextView focusIndicator;
    /**
     * Capture gate: cleared when a picture is requested and set again only by resetCapture, from
     * onPictureTaken or onResume, so repeated taps cannot queue a second takePicture.
     */
    private boolean canCapture = true;
    Context context;
    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        setContentView(R.layout.activity_mirror_setting);
        // Injection looks views up in the content view, so it must follow setContentView.
        ViewUtils.inject(this);
        previewView = new PreviewView(this);
        previewView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Uses the same layout id as cameraLayout. The preview is added first, so the marker added
        // later draws on top of it.
        RelativeLayout preview = (RelativeLayout) findViewById(R.id.layout);
        preview.addView(previewView);
        // Keeps the display awake while the preview is attached.
        previewView.setKeepScreenOn(true);

        // A plain "+" text centred in the layout marks focusing. focusCamera shows it, and it is
        // hidden when autofocus succeeds.
        focusIndicator = new TextView(this);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        focusIndicator.setLayoutParams(linearParams);
        focusIndicator.setTextSize(20);
        focusIndicator.setText("+");
        focusIndicator.setGravity(Gravity.CENTER);
        cameraLayout.addView(focusIndicator);

        captureButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume too, so the camera is reset and capture is enabled whenever the
        // screen comes to the front.
        resetCapture();
    }

    private void resetCapture() {
        if(previewView!=null)
            previewView.resetCamera();
        canCapture = true;
    }

    @Override
    protected void onDestroy() {
        // The camera is released before super.onDestroy, and the null fields make any later focus
        // callback skip its work.
        focusIndicator = null;
        if (previewView != null) {
            previewView.releaseCamera();
            previewView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        String app_name = getResources().getString(R.string.app_name);
        // The target folder is the app name under the shared Pictures directory. If it cannot be
        // created, the method returns before resetCapture, so capture stays disabled until the
        // next onResume.
        File pictureFileDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                app_name);
        if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {
            return;
        }
        // Names the file by the current epoch milliseconds, so a time of 1234567890123 ms gives
        // 1234567890123.jpg.
        String photoFile = String.format("%d.jpg", System.currentTimeMillis());
        String filename = pictureFileDir.getPath() + File.separator + photoFile;
        File mainPicture = new File(filename);
        // If the file cannot be opened, nothing is written, but the camera is still reset and the
        // path is still passed to the scanner.
        try {
            FileOutputStream fos = new FileOutputStream(mainPicture);
            try {
                fos.write(data);
                fos.flush();
                fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The camera preview stops after takePicture, so resetting restarts it and re-enables the
        // capture gate.
        resetCapture();
        scanMediaFile(mainPicture);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_capture:
                // The gate is cleared even when previewView is null, so no callback comes and only
                // onResume re-enables it.
                if (canCapture){
                    if(previewView!=null)
                        previewView.takePicture(this);
                    canCapture = false;
                }
                break;
            case R.id.switch_camera:
                if(previewView!=null)
                    previewView.switchCamera();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Only the first touch of a gesture starts focusing. Errors from focusing are caught,
            // so the event still reaches super.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                focusCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }
    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file's Uri so the gallery indexes the new
     * photo.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Shows the marker and starts autofocus. The callback hides the marker only on success, so a
     * failed focus leaves the "+" on screen.
     */
    private void focusCamera() {
        if (focusIndicator != null) {
            focusIndicator.setVisibility(View.VISIBLE);
        }
        if (previewView != null) {
            previewView.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success == false)
                        return;
                    if (focusIndicator != null) {
                        focusIndicator.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }


    /**
     * Handles only notifications named "RES_PROJECT_PUBLIC". Type 16 follows the same gated path
     * as the capture button, and type 18 closes the screen.
     */
    @Override
    public void handNotification(INotification notification) {
        if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
            switch (notification.getType()) {
                case 16: // take a picture
                    if (canCapture){
                        if(previewView!=null)
                            previewView.takePicture(this);
                        canCapture = false;
                    }
                    break;
                case 18: // close the screen
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * These framework hooks are empty; all view setup happens in onCreate.
     */
    @Override
    public void handleException(SoftException e) {}

    @Override
    public void initView(View view, Bundle bundle) {}

    @Override
    public String[] listNotificationInterests() {
        // Declares interest in the one name that handNotification acts on.
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void registNotifications() {}

    @Override
    public void removeNotifications() {}
}
