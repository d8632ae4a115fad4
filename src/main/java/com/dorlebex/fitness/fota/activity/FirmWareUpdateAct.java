/*
 * Drives the firmware-update screen as a small state machine kept in the state field: state 0
 * starts the update service, state 1 asks for a version check, and state 2 sends the end-update
 * request. UpdateStateReceiver turns broadcasts from the update side into numbered messages for
 * messageHandler. Those messages switch the screen between the button view (progressLayout) and
 * the wave progress view (waveviewLayout), and turn their clickability on or off. The preference
 * flag isSendUpdateFile records that the end-update request was sent; onResume, startUpdateService
 * and both exit paths read it to restore the wave view or to ask before leaving. onResume resets
 * the views and registers the receiver, and onPause unregisters it.
 */
package com.dorlebex.fitness.fota.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.fota.FotaBroadcasts;
import com.dorlebex.fitness.fota.service.UpdateService;
import com.dorlebex.fitness.fota.timer.TickTimer;
import com.dorlebex.fitness.ui.WaveLoadingView;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.SystemUtils;
import com.dorlebex.fitness.utils.TipDialog;
import com.dorlebex.fitness.utils.TipDialog2;
import com.dorlebex.fitness.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.aiven.framework.model.viewMode.interf.IMediator;

/**
 * Clicks on img_left and progressLayout arrive through the View.OnClickListener implementation in
 * onClick.
 */
public class FirmWareUpdateAct extends BaseActivity implements View.OnClickListener, IMediator {

    private static final String TAG = "FirmWareUpdateAct";

    @BindView(R.id.waveview)
    WaveLoadingView waveview;

    @BindView(R.id.img_left)
    ImageView imgLeft;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.progressImageView)
    ImageView progressImageView;

    @BindView(R.id.state_text_1)
    TextView stateText1;

    @BindView(R.id.state_text_1_layout)
    RelativeLayout stateText1Layout;

    @BindView(R.id.new_version)
    TextView newVersion;

    @BindView(R.id.state_text_2)
    TextView stateText2;

    @BindView(R.id.state_text_2_layout)
    RelativeLayout stateText2Layout;

    @BindView(R.id.is_success_img)
    ImageView isSuccessImg;

    @BindView(R.id.state_text_3)
    TextView stateText3;

    @BindView(R.id.state_text_3_layout)
    RelativeLayout stateText3Layout;

    //进度条布局
    @BindView(R.id.progressLayout)
    RelativeLayout progressLayout;

    //进度波形图布局
    @BindView(R.id.waveview_layout)
    RelativeLayout waveviewLayout;

    //0-检查 1-正在检查 2-有新版本
    int state = 0;
    /**
     * Percentage drawn by progressHandler; each of its messages adds one, and initViews puts it
     * back to 0.
     */
    int progress = 0;

    //是否有新版本
    boolean hasNewVersion = false;

    //升级成功与否
    boolean updateSuccess = false;

    private Animation rotateAnimation;

    private BluetoothAdapter bluetoothAdapter;

    private UpdateStateReceiver updateStateReceiver = null;

    private TipDialog2 bluetoothDialog;

    private String bluetoothDeviceName;

    /**
     * Only ever set to false, by the checkInfoOk broadcast; while it is true, startCheck shows the
     * waiting toast instead of sending the check broadcast.
     */
    boolean checkInfoPending = true;

    /**
     * Created during activity construction with no Looper argument, so it runs on the main thread
     * and can touch views. Codes come from UpdateStateReceiver: connectSuccess 105, checkInfoError
     * 106, checkOK/checkFail 102, download 1002, update 1001, updateEndService 104, updateError
     * 107, parameterError 108.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 105) {
                //连接成功，允许操作
                waveviewLayout.setClickable(true);
                progressLayout.setClickable(true);
            } else if (msg.what == 106) {
                //获取信息失败，不允许操作
                waveviewLayout.setClickable(false);
                progressLayout.setClickable(false);
            } else if (msg.what == 102) {
                // checkFail posts 102 without an obj, so null becomes an empty string; the version
                // text is only read when hasNewVersion is true.
                if (msg.obj == null)
                    msg.obj = "";
                handleCheckResult(msg.obj);
            } else if (msg.what == 1002) {
                // obj is the Integer the receiver autoboxed from the intent extra, so the cast
                // unboxes it.
                showDownloadProgress((int) msg.obj);
            } else if (msg.what == 1001) {
                showUpdateProgress((int) msg.obj);
            } else if (msg.what == 103) {
                showFinalResult();
            } else if (msg.what == 104) {
                showUpdateEnd();
            } else if (msg.what == 107) {
                showUpdateError();
            } else if (msg.what == 108) {
                showParameterError();
            }

        }
    };

    /**
     * Shows the wave view and locks both layouts for the whole download; passing true labels the
     * wave as downloading.
     */
    private void showDownloadProgress(int progress) {
        progressLayout.setVisibility(View.GONE);
        waveviewLayout.setVisibility(View.VISIBLE);
        progressLayout.setClickable(false);
        waveviewLayout.setClickable(false);
        updateProgress(progress, true);
    }

    /**
     * Reached only through handleCheckResult after checkOK set hasNewVersion; moving to state 2
     * makes the next progressLayout tap send the end-update request.
     */
    private void showNewVersion(Object version) {
        String newVersion = (String) version;
        //显示有更新的界面
        stateText2Layout.setVisibility(View.VISIBLE);
        stateText1Layout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        stateText3Layout.setVisibility(View.GONE);
        stateText3.setVisibility(View.GONE);
        waveviewLayout.setVisibility(View.GONE);
        // The version name fills the format argument of new_version; the local String shadows the
        // TextView field, which is why this is needed.
        this.newVersion.setText(getString(R.string.new_version, newVersion));
        stateText2.setText(R.string.click_update);
        state = 2;
    }

    /**
     * Same layout change as showDownloadProgress, but passing false labels the wave as updating.
     */
    private void showUpdateProgress(int progress) {
        progressLayout.setVisibility(View.GONE);
        waveviewLayout.setVisibility(View.VISIBLE);
        progressLayout.setClickable(false);
        waveviewLayout.setClickable(false);
        updateProgress(progress, false);
    }


    /**
     * The receiver writes hasNewVersion just before posting 102, so it reflects the latest checkOK
     * or checkFail; both branches stop the spinner that startCheckThread started.
     */
    private void handleCheckResult(Object version) {
        if (hasNewVersion) {
            stopRotateAnimation();
            showNewVersion(version);
        } else {
            stopRotateAnimation();
            showNoUpdate();
        }
    }

    /**
     * start UpdateService
     */
    private void startUpdateService() {
        // Once the end-update request has been sent, the service is not started again: only the
        // wave view is shown and state jumps to 2. Otherwise the service starts as a foreground
        // service on API 26 and above, where background starts are restricted.
        if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
            state = 2;
            progressLayout.setVisibility(View.GONE);
            waveviewLayout.setVisibility(View.VISIBLE);
            progressLayout.setClickable(false);
            waveviewLayout.setClickable(false);
        } else {
            Intent intent = new Intent(this, UpdateService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
        // Cleared here; onDestroy sets it back to true when the screen is destroyed.
        PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "isBackgroundUpdate", false);
    }

    /**
     * Runs on every onResume, so a fresh receiver is created and registered each time, matching
     * the unregister in onPause.
     */
    private void initReceiverAndBluetooth() {
        bluetoothDeviceName = HitFitApplication.getInstance().getSession().getBluetoothDeviceName();
        updateStateReceiver = new UpdateStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorlebex.downloadService");
        intentFilter.addAction("com.dorlebex.updateService");
        intentFilter.addAction("com.dorlebex.updateEndService");
        intentFilter.addAction("com.dorlebex.connectSuccess");
        intentFilter.addAction("com.dorlebex.checkInfoOk");
        intentFilter.addAction("com.dorlebex.checkInfoError");
        intentFilter.addAction("com.dorlebex.updateError");
        intentFilter.addAction("com.dorlebex.parameterError");
        intentFilter.addAction("com.dorlebex.checkOK");
        intentFilter.addAction("com.dorlebex.checkFail");
        registerReceiver(updateStateReceiver, intentFilter);
        // TickTimer receives updateHandler, a plain main-thread Handler.
        TickTimer.getInstance().setHandler(updateHandler);
        // Without BLE support, or without a Bluetooth adapter, a toast is shown and finish is
        // requested.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Maps each registered action to a messageHandler code. It sets hasNewVersion and
     * checkInfoPending directly, before the posted message is handled. checkInfoOk only clears
     * checkInfoPending and posts nothing, and any other action is ignored.
     */
    public class UpdateStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message;
            if (intent.getAction().equals("com.dorlebex.connectSuccess")) {
                message = new Message();
                message.what = 105;
            } else if (intent.getAction().equals("com.dorlebex.checkInfoOk")) {
                checkInfoPending = false;
                return;
            } else if (intent.getAction().equals("com.dorlebex.checkInfoError")) {
                message = new Message();
                message.what = 106;
            } else if (intent.getAction().equals("com.dorlebex.checkOK")) {
                message = new Message();
                String newVersionName = intent.getStringExtra("newVersionName");
                message.what = 102;
                message.obj = newVersionName;
                hasNewVersion = true;
            } else if (intent.getAction().equals("com.dorlebex.checkFail")) {
                message = new Message();
                message.what = 102;
                hasNewVersion = false;
            } else if (intent.getAction().equals("com.dorlebex.downloadService")) {
                // The progress extras default to 0 when missing. This branch and the next one send
                // their own message and return, instead of using the shared send at the end.
                int downloadProgress = intent.getIntExtra("downloadProgress", 0);
                message = new Message();
                message.what = 1002;
                message.obj = downloadProgress;
                messageHandler.sendMessage(message);
                return;
            } else if (intent.getAction().equals("com.dorlebex.updateService")) {
                int updateProgress = intent.getIntExtra("updateProgress", 0);
                message = new Message();
                message.what = 1001;
                message.obj = updateProgress;
                messageHandler.sendMessage(message);
                return;
            } else if (intent.getAction().equals("com.dorlebex.updateEndService")) {
                message = new Message();
                message.what = 104;
            } else if (intent.getAction().equals("com.dorlebex.updateError")) {
                message = new Message();
                message.what = 107;
            } else if (intent.getAction().equals("com.dorlebex.parameterError")) {
                message = new Message();
                message.what = 108;
            } else {
                return;
            }
            // The shared send for every branch that built a message without returning.
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Resets to the first screen: only progressLayout and state text 1 are visible, both layouts
     * are clickable, and state and progress are 0. Because onResume calls this every time, any
     * result shown earlier is replaced unless the isSendUpdateFile check afterwards switches to
     * the wave view.
     */
    private void initViews() {
        waveview.setCenterTitle("");
        waveview.setWaveColor(Color.RED);
        waveview.setBorderWidth(0);
        waveview.setAmplitudeRatio(30);
        waveview.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        waveviewLayout.setVisibility(View.GONE);
        waveviewLayout.setOnClickListener(this);
        progressLayout.setOnClickListener(this);
        waveviewLayout.setClickable(true);
        progressLayout.setClickable(true);
        progressLayout.setVisibility(View.VISIBLE);
        stateText1Layout.setVisibility(View.VISIBLE);
        stateText2Layout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.GONE);
        stateText3.setVisibility(View.GONE);
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setOnClickListener(this);
        stateText1.setText(R.string.start_enter_update_mode);
        tvTitle.setText(R.string.updateTitle);
        state = 0;
        progress = 0;
    }

    /**
     * Loads a new animation on each call and keeps it in rotateAnimation; stopRotateAnimation acts
     * only once one has been loaded here.
     */
    private void startRotateAnimation() {
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate2);
        if (rotateAnimation != null) {
            progressImageView.setVisibility(View.VISIBLE);
            progressImageView.startAnimation(rotateAnimation);
        }
    }

    private void stopRotateAnimation() {
        if (rotateAnimation != null) {
            progressImageView.setVisibility(View.GONE);
            progressImageView.clearAnimation();
        }
    }

    /**
     * A tap in state 0 starts UpdateService and moves to state 1, and later taps in state 1 try
     * the version check. The check result then sets state 2 (new version) or 0 (already latest).
     * States 0 and 1 do nothing while Bluetooth is off, because checkBluetoothEnabled shows its
     * dialog and returns false.
     */
    private void handleProgressClick() {
        switch (state) {
            case 0:
                if (checkBluetoothEnabled()) {
                    startUpdateService();
                    stateText1.setText(R.string.checkVersion);
                    state = 1;
                }
                break;
            case 1:
                if (checkBluetoothEnabled()) {
                    startCheck();
                }
                break;
            case 2:
                //升级
                sendEndUpdate();
                break;
        }
    }

    /**
     * Checks the network first, then the server info. The check broadcast is only sent after
     * checkInfoOk has cleared checkInfoPending; otherwise a toast tells the user why nothing
     * happened.
     */
    private void startCheck() {
        if (!SystemUtils.isNetworkConnected(this)) {
            showNetTip();
        } else if (checkInfoPending) {
            showInfoTip();
        } else {
            startCheckThread();
        }
    }

    /**
     * Locks both layouts and stores isSendUpdateFile before broadcasting checkEndUpdate. From then
     * on, back and the left icon ask for confirmation, and onResume and startUpdateService go
     * straight to the wave view.
     */
    private void sendEndUpdate() {
        waveviewLayout.setClickable(false);
        progressLayout.setClickable(false);
        PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "isSendUpdateFile", true);
        FotaBroadcasts.sendAction(this, "com.dorlebex.checkEndUpdate");
    }

    /**
     * Chosen by showFinalResult when updateSuccess is false; goes back to state 0 with
     * progressLayout clickable again.
     */
    private void showUpdateFail() {
        //显示更新失败
        state = 0;
        progressLayout.setClickable(true);
        progressLayout.setVisibility(View.VISIBLE);
        waveviewLayout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.VISIBLE);
        stateText3.setVisibility(View.VISIBLE);
        isSuccessImg.setBackgroundResource(R.drawable.img_fork);
        stateText3.setText(R.string.update_fail);
    }

    /**
     * Chosen by showFinalResult when updateSuccess is true; differs from showUpdateFail only in
     * the tick icon and the text.
     */
    private void showUpdateSuccess() {
        //显示更新成功
        state = 0;
        progressLayout.setClickable(true);
        progressLayout.setVisibility(View.VISIBLE);
        waveviewLayout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.VISIBLE);
        stateText3.setVisibility(View.VISIBLE);
        isSuccessImg.setBackgroundResource(R.drawable.img_tick);
        stateText3.setText(R.string.update_last);
    }


    /**
     * Handed to TickTimer in initReceiverAndBluetooth; it runs on the main looper because it is
     * created during activity construction.
     */
    public Handler updateHandler = new Handler();

    /**
     * Handles message code 103 and picks the success or failure screen from updateSuccess.
     */
    private void showFinalResult() {
        if (updateSuccess) {
            showUpdateSuccess();
        } else {
            showUpdateFail();
        }
    }

    /**
     * 提示正在获取服务器信息
     */
    private void showInfoTip() {
        if (checkInfoPending) {
            ToastUtils.showToastWithDuration(this, getString(R.string.geiinfo_Tip), Toast.LENGTH_SHORT);
        }

    }

    /**
     * 提示插上网络
     */
    private void showNetTip() {
        ToastUtils.showToastWithDuration(this, getString(R.string.check_net_tip), Toast.LENGTH_SHORT);
    }


    /**
     * Handles message 104 from the updateEndService broadcast.
     */
    private void showUpdateEnd() {
        showUpdateEndState();
    }

    //显示升级完成状态
    private void showUpdateEndState() {
        progressLayout.setClickable(false);
        waveviewLayout.setClickable(false);
        progressLayout.setVisibility(View.VISIBLE);
        waveviewLayout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.VISIBLE);
        stateText3.setVisibility(View.VISIBLE);
        stateText2Layout.setVisibility(View.GONE);
        stateText1Layout.setVisibility(View.GONE);
        isSuccessImg.setBackgroundResource(R.drawable.img_tick);
        stateText3.setText(R.string.update_end);
        state = 0;
    }

    /**
     * Handles message 107. It returns to state 0 with both layouts clickable, so the next tap goes
     * through the state-0 branch of handleProgressClick again.
     */
    private void showUpdateError() {
        state = 0;
        progressLayout.setClickable(true);
        waveviewLayout.setClickable(true);
        progressLayout.setVisibility(View.VISIBLE);
        waveviewLayout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.VISIBLE);
        stateText3.setVisibility(View.VISIBLE);
        stateText2Layout.setVisibility(View.GONE);
        stateText1Layout.setVisibility(View.GONE);
        isSuccessImg.setBackgroundResource(R.drawable.img_fork);
        stateText3.setText(R.string.update_error);
    }

    /**
     * Handles message 108; it uses the same layout as showUpdateError and differs only in the
     * text.
     */
    private void showParameterError() {
        state = 0;
        progressLayout.setClickable(true);
        waveviewLayout.setClickable(true);
        progressLayout.setVisibility(View.VISIBLE);
        waveviewLayout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.VISIBLE);
        stateText3.setVisibility(View.VISIBLE);
        stateText2Layout.setVisibility(View.GONE);
        stateText1Layout.setVisibility(View.GONE);
        isSuccessImg.setBackgroundResource(R.drawable.img_fork);
        stateText3.setText(R.string.update_parameter_error);
    }

    /**
     * 蓝牙没有打开的时候，弹出打开蓝牙提示框
     */
    private boolean checkBluetoothEnabled() {

        //如果蓝牙没有打开，弹出打开蓝牙提示框
        if (!HitFitApplication.getInstance().isBluetoothEnabled()) {
            // Both layouts stay locked while the dialog is open. A later call that finds Bluetooth
            // on, or initViews on the next resume, makes them clickable again.
            progressLayout.setClickable(false);
            waveviewLayout.setClickable(false);
            // A single dialog is reused. Its sure listener is replaced on each call, and it
            // dismisses the dialog and opens the system request to turn Bluetooth on.
            if (bluetoothDialog == null) {
                bluetoothDialog = new TipDialog2(this);
            }
            bluetoothDialog.setTitle(getResources().getString(R.string.open_buletooht));
            bluetoothDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bluetoothDialog.dismiss();
                    Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(bluetoothIntent);
                }
            });
            bluetoothDialog.show();
            return false;
        } else {
            progressLayout.setClickable(true);
            waveviewLayout.setClickable(true);
            return true;
        }
    }

    /**
     * Sets state 0, so a further tap starts again from the service-start step.
     */
    private void showNoUpdate() {
        //显示已经是最新
        stateText2Layout.setVisibility(View.GONE);
        stateText1Layout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.VISIBLE);
        stateText3.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        waveviewLayout.setVisibility(View.GONE);
        isSuccessImg.setBackgroundResource(R.drawable.img_tick);
        stateText3.setText(R.string.is_last);
        state = 0;
    }

    /**
     * The spinner runs on the UI thread while the check broadcast goes out from a new thread.
     * handleCheckResult stops the spinner when message 102 arrives.
     */
    private void startCheckThread() {
        startRotateAnimation();
        stateText1.setText(R.string.testing);
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendCheckBroadcastPublic();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Only img_left and progressLayout have cases here. waveviewLayout is also registered as a
        // listener in initViews, but its clicks match neither case.
        switch (v.getId()) {
            case R.id.img_left:
                // Once the end-update request has been sent, leaving needs confirmation and
                // UpdateService is not stopped. Before that, the service is stopped and the screen
                // closes at once.
                if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
                    showExitConfirm();
                } else {
                    stopService(new Intent(this, UpdateService.class));
                    finish();
                }
                break;
            case R.id.progressLayout:
                handleProgressClick();
                break;
        }
    }

    /**
     * Confirming only finishes the screen; UpdateService is not stopped on this path.
     */
    private void showExitConfirm() {
        TipDialog dialog = new TipDialog(this);
        dialog.setTitleText(getString(R.string.update_exit_tip));
        dialog.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Only binds the views. View setup and receiver registration happen in onResume, so they are
     * redone each time the screen returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update);
        ButterKnife.bind(this);
    }

    /**
     * Sets isBackgroundUpdate back to true, the opposite of what startUpdateService stores.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "isBackgroundUpdate", true);
    }

    /**
     * Applies the same rule as the img_left click to the back key. It returns false for every key
     * and does not call super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
                showExitConfirm();
            } else {
                stopService(new Intent(this, UpdateService.class));
                finish();
            }
        }
        return false;
    }

    /**
     * Any exception from unregistering, such as for a receiver that is not registered, is printed
     * and ignored so that pausing cannot crash.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(updateStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: initViews first resets to the first screen, then the receiver is
     * registered. The isSendUpdateFile check then restores the wave view and state 2, so progress
     * broadcasts arrive while the wave view is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViews();
        initReceiverAndBluetooth();
        if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
            progressLayout.setVisibility(View.GONE);
            waveviewLayout.setVisibility(View.VISIBLE);
            progressLayout.setClickable(false);
            waveviewLayout.setClickable(false);
            state = 2;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Draws one percentage: with progress 42 and isDownloading true, the wave shows the
     * downloading title and "42%" in its centre. It does not change waveviewLayout's clickability.
     */
    public void updateProgress(int progress, boolean isDownloading) {
        progressLayout.setVisibility(View.GONE);
        waveviewLayout.setVisibility(View.VISIBLE);
        progressLayout.setClickable(false);
        if (isDownloading) {
            waveview.setTopTitle(getString(R.string.downloading));
            waveview.setProgressValue(progress);
            waveview.setCenterTitle(progress + "%");
        } else {
            waveview
                    .setTopTitle(getString(R.string.updating));
            waveview.setProgressValue(progress);
            waveview.setCenterTitle(progress + "%");
        }
    }

    /**
     * Called from the background thread that startCheckThread creates; sends the
     * com.dorlebex.check action through FotaBroadcasts.
     */
    public void sendCheckBroadcastPublic() {
        FotaBroadcasts.sendAction(FirmWareUpdateAct.this, "com.dorlebex.check");
    }

    /**
     * TimerTask runs on the Timer's own thread, so the task only posts message 1 and
     * progressHandler does the view work on the main looper.
     */
    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            progressHandler.sendMessage(message);
        }
    };

    /**
     * Each message 1 adds one to progress under the updating title; counting up from the 0 set by
     * initViews, the tenth message shows "10%".
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                progress++;
                waveview.setProgressValue(progress);
                waveview.setTopTitle(getString(R.string.updating));
                waveview.setCenterTitle(progress + "%");
            }
        }
    };
}
