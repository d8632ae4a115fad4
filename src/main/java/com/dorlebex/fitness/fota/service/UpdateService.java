/*
 * Runs a foreground Android service that updates a wearable's firmware. onCreate registers for
 * check and update broadcasts, posts a foreground notification, and starts connecting to the LE
 * remote device reported by WearableManager. A bound BluetoothLeService reports GATT events to
 * gattReceiver; after service discovery a delayed characteristic read yields device info that
 * FirmwareManager checks. "com.dorlebex.check" runs checkNewVersion and
 * "com.dorlebex.checkEndUpdate" runs listenForDownload, whose completion posts message 1001 to
 * pick a transfer path. All progress and results funnel into updateListener, which rebroadcasts
 * them, drives the progress notification, resets the "isupdate" and "isSendUpdateFile" preferences
 * and stops the service.
 */
package com.dorlebex.fitness.fota.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.adups.iport.a_2;
import com.adups.iport.info.f;
import com.adups.iport.utils.c;
import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.SplashAct;
import com.dorlebex.fitness.fota.activity.FirmWareUpdateAct;
import com.dorlebex.fitness.fota.gatt.FirmwareManager;
import com.dorlebex.fitness.fota.gatt.GattUuids;
import com.dorlebex.fitness.fota.gatt.TransferCallbacks.FirmwareTransferListener;
import com.dorlebex.fitness.fota.bean.WearableDeviceBean;
import com.dorlebex.fitness.fota.callback.ConnectionStateListener;
import com.dorlebex.fitness.fota.callback.FotaCallbackAdapter;
import com.dorlebex.fitness.fota.callback.UpdateProgressListener;
import com.dorlebex.fitness.fota.timer.TickTimer;
import com.dorlebex.fitness.fota.timer.VersionUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.fota.common.IFotaOperatorCallback;
import com.mediatek.wearable.WearableManager;

import java.io.File;

import static com.dorlebex.fitness.fota.FotaBroadcasts.sendAction;
import static com.dorlebex.fitness.fota.FotaBroadcasts.sendIntExtraAction;
import static com.dorlebex.fitness.fota.FotaBroadcasts.sendStringExtraAction;

/**
 * onBind returns null, so other components cannot bind; they talk to this service only through the
 * broadcasts it registers for and the ones it sends.
 */
public class UpdateService extends Service {
    private final static String TAG = "UpdateService";
    /**
     * Assigned in onServiceConnected and cleared on disconnect and in onDestroy; it stays null
     * until binding, which starts in connectDevice, has completed.
     */
    private BluetoothLeService bleService;
    private UpdatesServiceReceiver updatesReceiver;
    /**
     * Highest percentage last posted to notification ID 0; showDownloadNotification posts only
     * when a new value is strictly greater.
     */
    private int lastNotifiedProgress = 0;
    private NotificationManager notificationManager;

    /**
     * Kept as a field so onDestroy can remove the pending delayed read; each service discovery
     * replaces it, so only the latest task is removed.
     */
    Runnable readCharacteristicTask = null;
    /**
     * Holds the result of bindService so onDestroy unbinds only after a successful bind.
     */
    private boolean serviceBound = false;
    String newVersionName = "";
    /**
     * Updated only by fotaCallback, not by the FirmwareManager transfer; onCancel uses it to
     * decide whether a disconnect aborts the update.
     */
    private int progress = 0;

    private UpdateProgressListener updateListener;
    private BluetoothDevice device;//连接的设备
    private ConnectionStateListener connectListener;

    /**
     * Once BluetoothLeService is bound, fetches it through LocalBinder, gives it a Handler on this
     * thread, initializes it and connects to the stored device's address.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast holds because connectDevice binds explicitly to BluetoothLeService.
            bleService = ((BluetoothLeService.LocalBinder) service).getService();
            bleService.setHandler(new Handler());
            if (!bleService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                stopSelf();
            }
            // Automatically connects to the device upon successful start-up initialization.
            Log.d(TAG, "onServiceConnected: " + device.getAddress());
            bleService.connect(device.getAddress());
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // 断开连接,这里一定要记得把Service置空
            bleService = null;
        }
    };
    /**
     * Receives message 1001, posted one second after a download completes, and chooses between the
     * FirmwareManager file transfer and the FotaOperator command path.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                if (VersionUtils.isDeviceOutdated()) {//4.0
                    Log.d(TAG, "handleMessage: sendUpdateCmd4.0----Path:" + a_2.d());
                    sendFirmwarePackage();//直接传文件
                } else {//3.0，直接调用蓝牙发命令
                    Log.d(TAG, "handleMessage: sendUpdateCmd3.0----Path:" + a_2.d());
                    // fotaCallback, registered in onCreate, is the listener this class registers
                    // with FotaOperator, so progress reported there reaches updateListener.
                    FotaOperator.getInstance(UpdateService.this)
                            .sendFotaFirmwareData(0, a_2.d());
                }
            }
        }
    };

    private long lastActionTime = 0;
    /**
     * Forwards FotaOperator progress into updateListener and records it in progress; at 100 the
     * listener gets onProgress(100) and then onSuccess, so the notification is cancelled before
     * the service stops.
     */
    private IFotaOperatorCallback fotaCallback = new FotaCallbackAdapter() {
        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onProgress(int i) {
            Log.i(TAG, "onProgress: i=" + i);
            updateListener.onProgress(i);
            Log.d(TAG, "downloadProgress: " + i);
            progress = i;
            if (i == 100) {
                updateListener.onSuccess();
            }
        }

        @Override
        public void onDeviceBean(WearableDeviceBean result) {
        }
    };
    /**
     * Created while the service is constructed, so its delayed tasks run on that thread; used only
     * for the characteristic read.
     */
    Handler handler = new Handler();
    /**
     * Handles the four actions added by createGattIntentFilter; the strings compared here must
     * match that filter exactly.
     */
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Status received when connected to GATT Server
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                c.a(TAG, "onReceive() device = " + device);
                Log.d(TAG, "onReceive: device = " + device);
                connectListener.onConnectSuccess(device);
                // Stops the timer started in connectDevice, so onTick cannot report a timeout
                // after a successful connection.
                TickTimer.getInstance().stop();

            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.d(TAG, "onReceive: device = " + device);
                // onCancel aborts the update only while progress is 80 or lower.
                connectListener.onCancel();

            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {


                // The GATT service is looked up once at discovery; the runnable checks it for null
                // when it runs 4 seconds later.
                final BluetoothGattService service = bleService.getGattService(GattUuids.deviceServiceUuid.toString());
                readCharacteristicTask = new Runnable() {
                    @Override
                    public void run() {
                        if (service != null) {
                            Log.d("FotaTrace", "run: 2s后执行读取特征");
                            c.a(TAG, "onReceive() device = " + "2s后执行读取特征");
                            BluetoothGattCharacteristic characteristic = service.getCharacteristic(GattUuids.deviceCharacteristicUuid);
                            if (characteristic != null) {
                                c.a(TAG, "onReceive() device = " + "执行读取特征");
                            }
                            Log.d(TAG, "onReceive() device = " + "执行读取特征");
                            // The reply arrives as ACTION_DATA_AVAILABLE and is routed by UUID in
                            // handleCharacteristicData.
                            bleService.readCharacteristic(characteristic);   //执行读取特征
                            return;
                        }
                        c.d(TAG, "onReceive() e = " + "没有找到设备信息服务");
                    }


                };
                //延时4秒执行
                handler.postDelayed(readCharacteristicTask, 4000);
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                Log.d("FotaTrace", "run: 执行返还");
                Log.d(TAG, "onReceive() action = " + action);
                // Both extras are read under the key names this receiver expects from
                // BluetoothLeService.
                handleCharacteristicData(intent.getStringExtra("com.example.bluetooth.le.EXTRA_UUID"),
                        intent.getStringExtra("com.example.bluetooth.le.EXTRA_INFO"));
            }
        }
    };


    /**
     * Only data from deviceCharacteristicUuid reaches connectListener; data for any other UUID is
     * ignored. The comparison ignores case, so upper- and lower-case UUID strings both match.
     */
    private void handleCharacteristicData(String uuid, String data) {
        if (uuid.equalsIgnoreCase(GattUuids.deviceCharacteristicUuid.toString())) {
            connectListener.onReceiveInfo(data);
        }
    }


    /**
     * Builds the persistent notification that keeps this service in the foreground; the channel is
     * created only on API 26 and above, where a channel is required.
     */
    private void startForegroundNotification() {
        String CHANNEL_ONE_ID = "dorlebex_noti";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_NAME = getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.color_base));
            notificationChannel.setDescription(getString(R.string.server_name));
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent nfIntent = new Intent(this, SplashAct.class);
        // Tapping the notification opens SplashAct; request code 0 and flags 0 are passed
        // unchanged.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, 0);

        Notification notification = null;
        Log.d(TAG, "restartService: not enter");
        if (Build.VERSION.SDK_INT >= 16) {
            Log.d(TAG, "restartService: enter");
            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
            Bitmap bm = BitmapFactory.decodeResource(HitFitApplication.getInstance()
                    .getResources(), R.mipmap.ic_launcher);
            notification = new NotificationCompat.Builder(this)
                    .setTicker(getString(R.string.app_name))
                    .setContentTitle((CharSequence) getString(R.string.app_name))
                    .setContentText(getString(R.string.server_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId(CHANNEL_ONE_ID)
                    .setLargeIcon(bm)
                    .setContentIntent(pendingIntent)
                    .build();
        }
        // ID 0x123456 differs from the ID 0 used for progress, so cancelNotification never removes
        // this foreground notification.
        startForeground(0x123456, notification);
    }


    /**
     * 显示通知
     */
    private void showDownloadNotification(String message, final int i) {
        // 1.创建解析
        final Intent intent = new Intent(this, FirmWareUpdateAct.class);
        // SINGLE_TOP makes a tap reuse a FirmWareUpdateAct already on top instead of stacking
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);

        // 2.创建通知
        Notification notification = new Notification(R.mipmap.ic_launcher,
                "DnwoLoadManager", System.currentTimeMillis());
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification_version);
        // At 100 the title switches to update_finish while the text still shows the percentage.
        remoteViews.setTextViewText(R.id.n_title, (i == 100) ? getString(R.string.update_finish) : message);
        remoteViews.setTextViewText(R.id.n_text, getString(R.string.current_progress) + i + "% ");
        remoteViews.setProgressBar(R.id.n_progress, 100, i, false);
        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;

        // 3.设置通知管理器
        if (i < lastNotifiedProgress) {
            lastNotifiedProgress = i;
        }
        if (i > lastNotifiedProgress) {
            notificationManager.notify(0, notification);
            lastNotifiedProgress = i;
        }
    }


    /**
     * 连接指定设备
     */
    private void connectToDevice() {
        // Requires WearableManager to report a remote device with a non-empty address; only then
        // are device, both listeners and the "isupdate" flag set.
        if (WearableManager.getInstance().getLERemoteDevice() != null
                && !WearableManager.getInstance().getLERemoteDevice().getAddress().isEmpty()) {
            device = WearableManager.getInstance().getLERemoteDevice();
            if (VersionUtils.isDeviceOutdated()) {//4.0升级
                Log.d(TAG, "initConnect: 4.0shengji");
                WearableManager.getInstance().disconnect();
            }
            PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "isupdate", true);
            initConnectListener();
            initUpdateListener();
        }
        //延时一秒执行
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // device stays null when no remote device was found, and then no connection is
                // started.
                if (device != null) {
                    connectDevice(device);
                }

            }
        }, 1000);

        // Registered whether or not a device was found; onDestroy unregisters it unconditionally
        // and relies on this registration.
        registerAppReceiver(gattReceiver, createGattIntentFilter());


        // When called from onCreate, bleService is still null here, because binding only begins in
        // connectDevice one second later; the connect then comes from onServiceConnected.
        if (bleService != null && device != null && !device.getAddress().equals("")) {
            final boolean result = bleService.connect(device.getAddress());
            Log.d(TAG, "Connect request result=" + result);
        }
    }

    /**
     * API 33 and above require an export flag for runtime receivers; RECEIVER_NOT_EXPORTED keeps
     * other apps from delivering these actions.
     */
    private Intent registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            return registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return registerReceiver(receiver, filter);
    }

    /**
     * Adding an action here without a matching branch in gattReceiver, or the reverse, leaves that
     * event unhandled.
     */
    private static IntentFilter createGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");

        return intentFilter;
    }





    /**
     * Cancels only ID 0, the progress notification, and leaves the foreground notification.
     */
    private void cancelNotification() {
        notificationManager.cancel(0);
    }

    /**
     * Registers a new callback with a_2.a; the no-argument a() calls this method again,
     * registering a fresh callback.
     */
    private void listenForDownload() {
        a_2.a(new com.adups.iport.e.b() {
            @Override
            public void a() {

                listenForDownload();
            }

            @Override
            public void a(int i) {
                updateListener.onError(i + "");
            }

            @Override
            public void a(long downloadedBytes, long totalBytes) {
                // totalBytes must be positive. Example: 512 of 2048 bytes gives 51200 / 2048 = 25.
                final int i = (int) (downloadedBytes * 100 / totalBytes);
                // Below 100 the percentage is broadcast and may be shown; at 100 or above the
                // progress notification is cleared instead.
                if (i < 100) {
                    sendIntExtraAction(UpdateService.this,"downloadProgress",i,"com.dorlebex.downloadService");
                    notifyIfBackground(getString(R.string.downloading_firm), i);
                } else {
                    cancelNotification();
                }
            }

            @Override
            public void a(final File file) {
                // 下载完成后推迟1秒钟逻辑(之后逻辑都是异步的)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "onCompleteFile: " + file.getAbsolutePath());
                        // The transfer later reads its input from a_2.d(), not from file, which is
                        // only logged here.
                        Message msg = new Message();
                        msg.what = 1001;
                        updateHandler.sendMessage(msg);
                    }
                }, 1000);
            }

            @Override
            public void b() {

            }
        });
    }

    /***
     * 显示传输的通知
     */
    private void notifyIfBackground(String message, final int i) {

        // Broadcasts are sent regardless; the notification appears only when the
        // "isBackgroundUpdate" preference is true.
        if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), "isBackgroundUpdate", false)){
            showDownloadNotification(message, i);
        }

    }

    /**
     * 传输固件文件
     */
    private void sendFirmwarePackage() {
        // Calls updateListener.onFinish first, then hands FirmwareManager the current bleService,
        // which is null if binding has not completed or the service disconnected.
        c.a(TAG, "transPackage() [path] " + a_2.d());
        updateListener.onFinish();

        FirmwareManager.getInstance().setBluetoothLeService(bleService);
        FirmwareManager.getInstance().sendFile(a_2.d(), new FirmwareTransferListener() {
            @Override
            public void onFinished(int state) {
                c.a(TAG, "on_finished() [state] " + state);
                // State 0 is success; any other state goes to onError as text, which also stops
                // the service.
                if (state == 0) {
                    updateListener.onSuccess();
                } else {
                    updateListener.onError(state + "");
                }
            }

            @Override
            public void onProgress(int totalLen, int transferredLen) {
                c.a(TAG, "on_progress() [total, progress] " + totalLen + "  " + transferredLen);
                // Multiplying by 100.0 does the math in double, so large lengths cannot overflow
                // int before dividing. Example: 3000 of 12000 gives 25.0, cast to 25.
                updateListener.onProgress((int) (transferredLen * 100.0 / totalLen));
            }
        });
    }

    /**
     * Shared sink for both transfer paths and the download error callback; every terminal outcome
     * resets preferences, broadcasts an action and calls stopSelf.
     */
    private void initUpdateListener() {
        updateListener = new UpdateProgressListener() {
            @Override
            public void onProgress(int progress) {
                // Values above 100 broadcast nothing and only clear the notification.
                if (progress <= 100) {
                    sendIntExtraAction(UpdateService.this,"updateProgress",progress,"com.dorlebex.updateService");
                    notifyIfBackground(getString(R.string.message_updating), progress);
                    // At exactly 100 the notification just posted is cancelled right away, so none
                    // remains after completion.
                    if (progress == 100) {
                        cancelNotification();
                    }
                } else {
                    cancelNotification();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String message) {
                Log.d(TAG, "onError: " + message);
                cancelNotification();
                // onDestroy resets the same two flags again after stopSelf, so the service ends
                // with both false.
                PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "isSendUpdateFile", false);
                PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "isupdate", false);
                sendAction(UpdateService.this,"com.dorlebex.updateError");
                stopSelf();
            }

            @Override
            public void onSuccess() {
                // "isupdate" is not cleared here; onDestroy clears it once stopSelf takes effect.
                PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "isSendUpdateFile", false);
                sendAction(UpdateService.this,"com.dorlebex.updateEndService");
                stopSelf();
            }
        };
    }

    private void initConnectListener() {
        connectListener = new ConnectionStateListener() {
            /**
             * 取消连接
             */
            @Override
            public void onCancel() {

                Log.d(TAG, "onCancel: duankai");
                // Example: a disconnect at 85 percent sends no parameterError and the service
                // keeps running; at 80 or below it aborts.
                if (progress <= 80) {
                    cancelNotification();
                    PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "isSendUpdateFile", false);
                    PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "isupdate", false);
                    sendAction(UpdateService.this,"com.dorlebex.parameterError");
                    stopSelf();
                }
            }

            /**
             * 连接成功
             */
            @Override
            public void onConnectSuccess(BluetoothDevice connectedDevice) {
                if (connectedDevice != null) {

                    Log.d(TAG, "onConnectSuccess: " + connectedDevice.getAddress());
                }
                sendAction(UpdateService.this,"com.dorlebex.connectSuccess");


            }

            /* 接收到设备信息后的处理 */
            @Override
            public void onReceiveInfo(String info) {
                c.a(TAG, "onReceiveInfo() :" + info);
                // setDeviceInfo's result decides which check action is broadcast; a rejected reply
                // also shows a toast.
                if (FirmwareManager.getInstance().setDeviceInfo(info)) {
                    sendAction(UpdateService.this,"com.dorlebex.checkInfoOk");
                    Log.d(TAG, "onReceiveInfo: checkIsOk");
                } else {
                    sendAction(UpdateService.this,"com.dorlebex.checkInfoError");
                    Toast.makeText(HitFitApplication.getInstance(), R.string.device_info_error, Toast.LENGTH_SHORT).show();
                    c.d(TAG, "onReceiveInfo() e = " + "设备信息不正确");
                    Log.d(TAG, "onReceiveInfo: checkIsNotOk");
                }
            }

            /**
             * 连接超时
             */
            @Override
            public void onConnectTimeOut() {
                // A timeout only logs; the service keeps running, and the timer was already
                // stopped in onTick.
                Log.d(TAG, "onConnectTimeOut: onConnectTimeOut");
            }
        };
    }


    /**
     * Registered in onCreate for the two actions it handles, and unregistered in onDestroy.
     */
    public class UpdatesServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorlebex.check")) {
                checkNewVersion();

            } else if (intent.getAction().equals("com.dorlebex.checkEndUpdate")) {
                // listenForDownload registers its callback before "isSendUpdateFile" is set to
                // true.
                listenForDownload();
                PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "isSendUpdateFile", true);
            }

        }
    }

    /**
     * Any failure broadcasts "com.dorlebex.checkFail"; success stores the result in newVersionName
     * before broadcasting it, so the field keeps the last value found.
     */
    private void checkNewVersion() {

        a_2.a(new com.adups.iport.e.a_2() {
            @Override
            public void a(int i) {
                sendAction(UpdateService.this,"com.dorlebex.checkFail");
                Log.d(TAG, "onCheckSuccess: notHasNewVersion0000");
            }
            @Override
            public void a(f versionInfo) {
                // Field b is forwarded to listeners with com.dorlebex.checkOK.
                newVersionName = versionInfo.b;//版本号
                sendStringExtraAction(UpdateService.this,"newVersionName",newVersionName,"com.dorlebex.checkOK");
                Log.d(TAG, "onCheckSuccess: hasNewVersion" + newVersionName);
            }
        });
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Order matters: fotaCallback and the receivers are registered and notificationManager is
        // assigned before connectToDevice starts any connection whose callbacks use them.
        super.onCreate();

        updatesReceiver = new UpdatesServiceReceiver();
        FotaOperator.getInstance(this).registerFotaCallback(fotaCallback);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorlebex.check");
        filter.addAction("com.dorlebex.checkEndUpdate");

        registerAppReceiver(updatesReceiver, filter);


        // Needed by cancelNotification and showDownloadNotification, which any later callback may
        // call.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        startForegroundNotification();

        connectToDevice();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are always registered during onCreate, so both unregister calls match a
        // registration.
        unregisterReceiver(updatesReceiver);
        unregisterReceiver(gattReceiver);
        FotaOperator.getInstance(this).unregisterFotaCallback(fotaCallback);
        handler.removeCallbacks(readCharacteristicTask);
        Log.d(TAG, "onDestroy: update_end" );
        // Unbinding is skipped when bindService never succeeded, since connectDevice may not have
        // run.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        bleService = null;
        // Every destroy, whatever its cause, leaves both update flags false.
        PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "isupdate", false);
        PrefsUtils.putBoolean2(HitFitApplication.getInstance(), "isSendUpdateFile", false);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Restarts the timeout timer, binds BluetoothLeService with BIND_AUTO_CREATE, and sets the
     * tick listener; once connected, onServiceConnected connects to the device stored here.
     */
    public void connectDevice(BluetoothDevice device) {
        this.device = device;
        c.a(TAG, "onConnect() device = " + device);
        // 开始连接倒计时
        TickTimer.getInstance().stop();
        TickTimer.getInstance().start();

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        serviceBound = bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
        // 设置TickTimer计时监听
        TickTimer.getInstance().setListener(new TickTimer.TickListener() {
            @Override
            public void onTick(int time) {
                // Any tick value above 10 shows a toast, stops the timer and reports a timeout; a
                // GATT connection stops the timer first.
                if (time > 10) {
                    // 超时提示
                    Toast.makeText(HitFitApplication.getInstance(), R.string.time_out_tip, Toast.LENGTH_LONG).show();
                    TickTimer.getInstance().stop();
                    connectListener.onConnectTimeOut();
                }
            }
        });
    }
}
