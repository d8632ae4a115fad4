/*
 * Runs a Bluetooth wearable pairing screen: it scans through WearableManager, lists each newly
 * seen named device, and connects to the one the user confirms in a dialog. Scan results arrive in
 * wearableListener, are deduplicated by name plus address into devices, and are shown through
 * deviceAdapter, which is given that list. Confirming a row stops the scan, sets the remote
 * device, calls connect and then runs startConnecting, which swaps the list for a ball animation,
 * stores the device name in the session and arms a 30 second timeout. The timeout either closes
 * the screen when the manager reports available or clears the name and rescans, and the CONNECTING
 * preference stays true from onCreate until onDestroy.
 */
package com.dorlebex.fitness.activity.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.activity.NewFragmentAct;
import com.dorlebex.fitness.adapter.DeviceScanAdapter;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.ui.MyAnimationView;
import com.dorlebex.fitness.ui.ShapeHolder;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.TipDialog2;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;

import java.util.ArrayList;
import java.util.List;

import org.aiven.framework.model.controlMode.interf.INotification;

/**
 * Every WearableManager call goes through getInstance, so scan and connection state live in that
 * shared manager rather than here, which is why onDestroy and leaveToMain unregister the listener.
 */
public class NewDeviceAct extends BaseActivity {

    @BindView(R.id.goBack)
    ImageView goBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.img_searching)
    ImageView imgSearching;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.connect_anim)
    LinearLayout connectAnim;
    @BindView(R.id.listview)
    ListView listview;
    DeviceScanAdapter deviceAdapter;
    @BindView(R.id.device_searching)
    LinearLayout deviceSearching;
    @BindView(R.id.activity_new_device)
    LinearLayout activityNewDevice;
    /**
     * Looked up with the same id as listview, so both fields refer to one ListView; onDeviceScan
     * shows it through listview while setup and resetScanUi use deviceList.
     */
    ListView deviceList;
    private TipDialog2 dialog;

    /**
     * Each key is name concatenated with address, so name "W1" and address "00:11" give "W100:11";
     * keys are added together with one device each, and every clearing path clears both lists.
     */
    List<String> deviceKeys = new ArrayList<>();
    /**
     * Backing list for deviceAdapter; rows are addressed by position, which the row click reads
     * back from the view tag.
     */
    List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Set only when the user confirms a row; startConnecting reads its name, so it must be set
     * before that runs.
     */
    BluetoothDevice selectedDevice;
    int retryCount = 19;
    Runnable connectTimeoutTask;
    ShapeHolder ballHolder;
    List<BluetoothDevice> scannedDevices = new ArrayList<>();
    /**
     * Diameter in pixels of the connect ball; createBall offsets by half of it to centre the ball,
     * and MyAnimationView receives it too.
     */
    private final float ballSize = 80f;
    /**
     * Main-looper handler that carries the deferred startConnecting and the connect timeout;
     * onDestroy removes the timeout from it.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Callbacks from WearableManager; onDeviceScan hops to the UI thread so the lists and adapter
     * are only changed there.
     */
    private WearableListener wearableListener = new WearableListener() {
        @Override
        public void onDeviceScan(final BluetoothDevice device) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listview.setVisibility(View.VISIBLE);
                    // Devices with no name are skipped, and one already seen under the same name
                    // and address is ignored, so repeated scan hits add a single row.
                    if (device.getName() != null && !deviceKeys.contains(device.getName() + device.getAddress())) {
                        deviceKeys.add(device.getName() + device.getAddress());
                        devices.add(device);
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void onConnectChange(int oldState, int newState) {
            Log.d("dorlebex1", "onConnectChange old = " + oldState + " new = " + newState);
            // Reconnects exactly when newState is 4 or 5: both differ from 3, so the outer test
            // passes whenever the inner one does; old 2, new 4 calls connect, while new 3 never
            // does.
            if ((oldState == 3) || (!(newState == 3))) {
                if ((newState == 5) || (newState == 4))
                    WearableManager.getInstance().connect();
            }
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {

        }

        @Override
        public void onModeSwitch(int newMode) {

        }
    };

    /**
     * Builds an oval of ballSize painted with a radial gradient from translucent to opaque white,
     * placed so (x, y) is its centre: x 540, y 100 puts the holder at 500, 60.
     */
    private ShapeHolder createBall(float x, float y) {
        OvalShape circle = new OvalShape();
        circle.resize(ballSize, ballSize);
        ShapeDrawable drawable = new ShapeDrawable(circle);
        ShapeHolder shapeHolder = new ShapeHolder(drawable);
        shapeHolder.setX(x - ballSize / 2);
        shapeHolder.setY(y - ballSize / 2);
        Shader shader = new RadialGradient(
                37.5f, 12.5f, 50f, 0xaaFFffFF, 0xffFFffFF,
                Shader.TileMode.CLAMP);
        Paint paint = drawable.getPaint();
        paint.setShader(shader);
        shapeHolder.setPaint(paint);
        return shapeHolder;
    }

    /**
     * Starts scanning when on is true and stops it otherwise, then invalidates the options menu;
     * every scan start or stop here except the confirm click and onDestroy goes through this
     * method.
     */
    private void setTranslucentStatus(boolean on) {
        if (on) {
            WearableManager.getInstance().scanDevice(true);
        } else {
            WearableManager.getInstance().scanDevice(false);
        }
        invalidateOptionsMenu();
    }

    /**
     * Request codes that let onRequestPermissionsResult and onActivityResult match results to the
     * requests made here.
     */
    private final int permissionRequestCode = 123;
    private final int enableBluetoothRequestCode = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_device);
        ButterKnife.bind(this);
        deviceList = (ListView) findViewById(R.id.listview);
        deviceAdapter = new DeviceScanAdapter(this, devices, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // One dialog is shared by the Bluetooth prompt and the bind prompt; each use
                // resets its title and sure listener.
                if (dialog == null) {
                    dialog = new TipDialog2(NewDeviceAct.this);
                }
                // The row view's tag holds the device's position in devices, used for both the
                // title and the selection below.
                dialog.setTitle(getString(R.string.is_banding) + " "
                        + devices.get((Integer) v.getTag()).getName() + "\n "
                        + devices.get((Integer) v.getTag()).getAddress());
                dialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        dialog.dismiss();
                        WearableManager.getInstance().scanDevice(false);
                        // Reads the tag from the row view v captured by the outer listener, not
                        // from the dialog button v2.
                        selectedDevice = devices.get((int) v.getTag());
                        WearableManager.getInstance().setRemoteDevice(selectedDevice);
                        WearableManager.getInstance().connect();
                        // startConnecting is posted rather than called, so it runs on the main
                        // looper after this click handler returns.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                startConnecting();
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        deviceList.setAdapter(deviceAdapter);
        // The permission request does not wait for an answer; checkBluetoothEnabled runs straight
        // after, and the result is only logged or toasted.
        requestLocationPermission();
        WearableManager.getInstance().registerWearableListener(wearableListener);
        // switchMode is called only when the working mode is not 0, and before any scan starts.
        if (WearableManager.getInstance().getWorkingMode() != 0) {
            WearableManager.getInstance().switchMode();
        }
        checkBluetoothEnabled();
        imgSearching.setVisibility(View.VISIBLE);
        //如果连接30s无反应则提示用户并重新扫描
        connectTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // Being available after the delay counts as success and just closes the screen;
                // otherwise the name stored by startConnecting is cleared, the user is told, and
                // scanning restarts.
                if (WearableManager.getInstance().isAvailable()) {
                    finish();
                    return;
                }
                saveBluetoothName("");
                Toast.makeText(
                        NewDeviceAct.this,
                        getResources().getString(R.string.connect_error), Toast.LENGTH_LONG).show();
                restartScan();
            }
        };
        // Stays true for the life of this screen; onDestroy writes false.
        PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "CONNECTING", true);
    }

    /**
     * Reads the application's session, changes the device name and sets the session back; the
     * timeout stores an empty name after a failed connect.
     */
    private void saveBluetoothName(String name) {
        Session session = HitFitApplication.getInstance().getSession();
        session.setBluetoothDeviceName(name);
        HitFitApplication.getInstance().setSession(session);
    }

    @Override
    protected void onDestroy() {
        // Teardown stops scanning, drops the listener, dismisses a showing dialog so it does not
        // outlive the window, clears the ball views, cancels a pending timeout so it cannot finish
        // or rescan a destroyed screen, and resets CONNECTING.
        super.onDestroy();
        WearableManager.getInstance().scanDevice(false);
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (connectAnim.getVisibility() == View.VISIBLE) {
            connectAnim.removeAllViews();
        }
        uiHandler.removeCallbacks(connectTimeoutTask);
        PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "CONNECTING", false);
    }


    /**
     * Used when handNotification sees type 1.
     */
    private void finishWithCleanup() {
        leaveToMain();
        finish();
    }

    /**
     * Runs once a connection attempt has begun: stops scanning, empties the list, shows the ball,
     * saves selectedDevice's name and arms connectTimeoutTask for 30 * 1000 = 30000 ms.
     */
    private void startConnecting() {
        tvTitle.setText(getString(R.string.connecting));
        setTranslucentStatus(false);
        devices.clear();
        deviceKeys.clear();
        deviceAdapter.notifyDataSetChanged();
        connectAnim.setVisibility(View.VISIBLE);
        showConnectBall();
        saveBluetoothName(selectedDevice.getName());
        uiHandler.postDelayed(connectTimeoutTask, 30 * 1000);
    }

    /**
     * Unregisters the listener first so no scan callback refills the lists after they are cleared,
     * then opens NewFragmentAct and closes this screen.
     */
    private void leaveToMain() {
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
        deviceKeys.clear();
        devices.clear();
        startActivity(new Intent(this, NewFragmentAct.class));
        finish();
    }


    /**
     * Asks for fine location only on API 23 and later, where runtime permissions exist, and only
     * when it is not yet granted.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
                return;
            }
        }
    }

    /**
     * Scanning starts here when Bluetooth is already on; otherwise the dialog asks the user to
     * enable it, and onActivityResult starts scanning once they have.
     */
    private void checkBluetoothEnabled() {
        if (!HitFitApplication.getInstance().isBluetoothEnabled()) {
            if (dialog == null) {
                dialog = new TipDialog2(NewDeviceAct.this);
            }
            dialog.setTitle(getResources().getString(R.string.open_buletooht));
            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBTIntent, enableBluetoothRequestCode);
                }
            });
            dialog.show();
            return;
        }
        setTranslucentStatus(true);
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{"RES_PROJECT_PUBLIC"};
    }

    @Override
    public void handNotification(INotification note) {
        final String name;
        name = note.getName();
        // Only type 1 acts, leaving for the main screen; other types are ignored.
        if ("RES_PROJECT_PUBLIC".equals(name)) {
            int type = note.getType();
            switch (type) {
                case 1:
                    finishWithCleanup();
                    break;
            }
        }

    }

    /**
     * Hides the back button, searching panel and list and stops scanning; the lists are cleared
     * without notifying the adapter because the list is hidden.
     */
    private void resetScanUi() {
        goBack.setVisibility(View.GONE);
        deviceSearching.setVisibility(View.GONE);
        deviceList.setVisibility(View.GONE);
        setTranslucentStatus(false);
        deviceKeys.clear();
        devices.clear();

    }

    @Override
    public void onBackPressed() {
        // NewFragmentAct is opened before super.onBackPressed finishes this activity, so back
        // lands on the main screen.
        resetScanUi();
        startActivity(new Intent(this, NewFragmentAct.class));
        super.onBackPressed();
    }

    /**
     * Called by the close button and by the connect timeout.
     */
    private void restartScan() {
        // Spins the close icon and blocks its clicks for 3000 ms so a rescan cannot be triggered
        // again while one is starting.
        Animation animation = AnimationUtils.loadAnimation(NewDeviceAct.this, R.anim.anim_rotate);
        if (animation != null) {
            close.startAnimation(animation);
            close.setClickable(false);
        }
        // A separate handler is used, so onDestroy's removeCallbacks on uiHandler does not cancel
        // this unlock.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                close.clearAnimation();
                close.setClickable(true);
            }
        }, 3000);
        // Stopping before starting makes the scan begin again from an empty list, and the adapter
        // is notified in between so old rows disappear.
        setTranslucentStatus(false);
        deviceKeys.clear();
        devices.clear();
        deviceAdapter.notifyDataSetChanged();
        setTranslucentStatus(true);
        //删除之前设备的动画
        connectAnim.removeAllViews();
        connectAnim.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request is handled; a denial just shows a toast and scanning is not
        // stopped.
        switch (requestCode) {
            case permissionRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("dorlebex", "onRequestPermissionsResult: **");
                } else {
                    Toast.makeText(NewDeviceAct.this, "ACCESS_FINE_LOCATION Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled enable request leaves scanning off and nothing retries it.
        if (requestCode == enableBluetoothRequestCode && resultCode == RESULT_OK) {
            setTranslucentStatus(true);
        }
    }

    /**
     * Wired by NewDeviceAct_ViewBinding for both ids: close rescans, and goBack opens
     * NewFragmentAct and finishes without the list reset that onBackPressed does.
     */
    @OnClick({R.id.close, R.id.goBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                restartScan();
                break;
            case R.id.goBack:
                startActivity(new Intent(NewDeviceAct.this, NewFragmentAct.class));
                finish();
                break;
        }
    }

    /**
     * Places the ball at half the display width and 100 px down, so width 1080 gives centre 540;
     * showBall is posted so it runs only after the view has been added to connectAnim.
     */
    private void showConnectBall() {
        int xCenter = getWindowManager().getDefaultDisplay().getWidth() / 2;
        LinearLayout linearLayout = findViewById(R.id.connect_anim);
        ballHolder = createBall(xCenter, 100);
        final MyAnimationView animationView = new MyAnimationView(this, ballHolder, ballSize);
        linearLayout.addView(animationView);
        animationView.post(new Runnable() {
            @Override
            public void run() {
                animationView.showBall();
            }
        });
    }

}
