/*
 * Runs a sticky foreground service that links the phone to a watch through WearableManager. On
 * creation it registers a receiver for two app broadcasts, adds the wearable controllers and a
 * connection listener, and starts the SMS, call, remote camera and notification hooks. Each start
 * command reschedules a 15-second timer and then starts CommandDispatcher. Each timer tick
 * compares the connected flag with WearableManager availability, sends a pending resync
 * notification and asks the application to reconnect. Broadcast payloads are split on spaces and
 * commas and routed by their leading words to WatchCommandDispatcher, while "RES_PROJECT_PUBLIC"
 * notifications are routed by their type.
 */
package com.dorlebex.fitness.service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.SplashAct;
import com.dorlebex.fitness.activity.leaderboard.LeaderboardApi;
import com.dorlebex.fitness.command2.CommandDispatcher;
import com.dorlebex.fitness.controller.ControllerInitializer;
import com.dorlebex.fitness.controller.ProjectController;
import com.dorlebex.fitness.controller.SmartwatchController;
import com.dorlebex.fitness.dao.FollowRankManager;
import com.dorlebex.fitness.model.Session;
import com.dorlebex.fitness.receiver.notification.CallStateListener;
import com.dorlebex.fitness.receiver.notification.NotificationForwarder;
import com.dorlebex.fitness.receiver.notification.NotificationReceiver;
import com.dorlebex.fitness.receiver.notification.SmsContentObserver;
import com.dorlebex.fitness.receiver.notification.SmsService;
import com.dorlebex.fitness.receiver.notification.SystemNotificationService;
import com.dorlebex.fitness.receiver.remotecamera.RemoteCameraListener;
import com.dorlebex.fitness.service.watch.WatchServiceController;
import com.dorlebex.fitness.utils.FormatUtils;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.dorlebex.fitness.utils.ServerRequestUtil;
import com.dorlebex.fitness.watchs.DeviceSettings;
import com.dorlebex.fitness.watchs.constanst.DeviceTypeEnum;
import com.mediatek.camera.service.RemoteCameraController;
import com.mediatek.ctrl.epo.EpoDownloadController;
import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.map.MapController;
import com.mediatek.ctrl.music.RemoteMusicController;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.ctrl.sync.DataSyncController;
import com.mediatek.ctrl.yahooweather.YahooWeatherController;
import com.mediatek.leprofiles.PxpFmStatusChangeListener;
import com.mediatek.leprofiles.bas.BatteryChangeListener;
import com.mediatek.wearable.VxpInstallController;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class MainService extends BaseService {
	/**
	 * Resolved once when the class loads, so HitFitApplication must already have an instance; the
	 * controller singletons, the call listener and the telephony lookup all use this context
	 * rather than the service.
	 */
	private final static Context appContext = HitFitApplication.getInstance().getApplicationContext();
	/**
	 * Set in onCreate to the application instance, not the service, and read by
	 * startForegroundNotification, so onCreate must assign it before that call.
	 */
	private static Context serviceContext;
	/**
	 * Static, so setNotificationReceiver and clearNotificationReceiver can change it without a
	 * service instance.
	 */
	private static NotificationReceiver commandNotificationReceiver = null; //蓝牙消息监听器
	private SmsService smsService = null;
	private static final String TAG = "ContentValues";
	/**
	 * One Timer is kept across start commands, while the task is replaced on each start.
	 */
	private Timer timer;
	private TimerTask timerTask;

	private SystemNotificationService systemNotificationService = null;
	private CallStateListener callStateListener = null;
	private RemoteCameraListener remoteCameraListener = null;
	private NotificationForwarder notificationForwarder = null;
	private SmsContentObserver smsObserver = null;
	/**
	 * Created at most once by registerLeaderboardCallback and removed from LeaderboardApi in
	 * onDestroy.
	 */
	LeaderboardApi.LeaderboardListener leaderboardCallback;

	/**
	 * Bound to the looper of the thread that builds the service, which for an Android service is
	 * the main thread; it runs the 3-second post-connect start and the 1-second delayed GET 18
	 * reply.
	 */
	Handler handler = new Handler();

	/**连接成功后是否需要重新同步*/
	private boolean resyncPending = false;

	/**接收第三方命令与同步数据的广播*/
	private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions are dropped while WearableManager is unavailable; nothing is queued for
			// later.
			String action = intent.getAction();
			Log.d(TAG, "MainService onReceive action = " + action);

			if (WearableManager.getInstance().isAvailable()) {
				if ("com.dorlebex.hitfit.ACTION_BLUETOOTH_SEND_EXCD_CMD".equals(action)) {
					// String literals are interned, so this block shares its monitor with any
					// other code that locks on the same literal.
					synchronized ("lock") {
						MainService.this.sendThirdPartyCommand(intent);
					}
				} else if ("com.dorlebex.hitfit.ACTOIN_QUERY_SMARTWATCH_SYNC_DATA".equals(action)) {
					handleSyncReply(intent);
				}
			}

		}
	};
	
	private WearableListener wearableListener = new WearableListener() {
		@Override
		public void onConnectChange(int oldState, int newState) {
			Log.d(TAG, "mainService onConnectChange old = " + oldState + " new = " + newState);
			// State 3 is treated as connected, and only a change into or out of it acts. For
			// example, 2 to 3 calls onWatchConnected and schedules startAfterConnect 3000 ms
			// later, 3 to 0 calls onWatchDisconnected, and 2 to 1 does nothing.
			if ((oldState != 3) && (newState == 3)) {
				MainService.this.onWatchConnected();
				MainService.this.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						WatchServiceController.getInstance().startAfterConnect();
					}
				}, 3000L);
			} else if ((oldState == 3) && (newState != 3)) {
				MainService.this.onWatchDisconnected();
			}
		}

		@Override
		public void onModeSwitch(int newMode) {
			Log.d(TAG, "onModeSwitch newMode = " + newMode);
		}

		@Override
		public void onDeviceChange(BluetoothDevice deviceChange) {
		}

		@Override
		public void onDeviceScan(BluetoothDevice deviceScan) {

			// A scan result triggers connect() only when its address matches the current remote
			// device, a device type is known and the "isupdate" preference is not true; any empty
			// address or missing remote device returns early.
			String deviceAddress = deviceScan.getAddress();
			if(FormatUtils.isEmpty(deviceAddress))return;

			if(WearableManager.getInstance().getRemoteDevice() == null)return;

			String remoteDevice = WearableManager.getInstance().getRemoteDevice().getAddress();
			if(FormatUtils.isEmpty(remoteDevice))return;

			if(PrefsUtils.getBoolean2(HitFitApplication.getInstance(),"isupdate",false))
				return;

			// Both addresses are upper-cased, so "aa:bb" matches "AA:BB".
			if (DeviceSettings.getInstance().getDeviceType() != DeviceTypeEnum.DEVICE_UNKNOWN&& deviceAddress.toUpperCase().equals(remoteDevice.toUpperCase())) {
				WearableManager.getInstance().connect();
			}
		}
	};

	@SuppressLint("WrongConstant")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The timer is restarted before the dispatcher starts. START_STICKY goes to BaseService in
		// the flags argument, and BaseService's result is returned.
		startPeriodicTask();
		startSync();
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
	//开启每15秒执行一次的定时器
	private void startPeriodicTask() {
		if (this.timer == null) {
			this.timer = new Timer();
		}
		// Cancelling the previous task first keeps repeated start commands from stacking several
		// tasks on the same Timer.
		if (this.timerTask != null) {
			this.timerTask.cancel();
		}

		this.timerTask = new TimerTask() {

			@Override
			public void run() {
				// While "isupdate" is true, each tick skips its resync, connection check and
				// reconnect, but the timer keeps firing.
				if(PrefsUtils.getBoolean2(HitFitApplication.getInstance(),"isupdate",false))return;

				resyncIfNeeded();
				Log.i("fitlog1", "run: 15s times");

				//判断设备蓝牙连接是否断开
				MainService.this.checkConnection();
				HitFitApplication.getInstance().restartConnect();
			}
		};
		// The first run happens at once, then every 15000 ms on the Timer's own background thread,
		// not the main thread.
		this.timer.schedule(this.timerTask, 0L, 15000L);
	}

	//根据当前连接状态同步连接标志
	private void checkConnection() {
		// A change in availability that onConnectChange did not report is still caught here within
		// one tick: available with the flag false runs the connect path, and unavailable with the
		// flag true runs the disconnect path.
		if (WearableManager.getInstance().isAvailable()) {
			if (!isConnected()) {
				onWatchConnected();
			}
		} else {
			if (isConnected()) {
				onWatchDisconnected();
			}
		}
	}

	/**
	 * 连接可用且需要时发送重新同步的通知
	 */
	private void resyncIfNeeded() {
		// resyncPending is set only by onWatchConnected, so type 1001 goes out once per
		// connection. Because this runs before checkConnection in each tick, a connection that
		// checkConnection detects is resynced on the following tick, up to 15 s later.
		if (this.resyncPending && WearableManager.getInstance().isAvailable()) {
			Log.d("fitlog1", "reSync: ");

			sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1001, null));
			this.resyncPending = false;
		}
	}

	@Override
	public void onCreate() {
		// Assigned first, because registerControllers and startForegroundNotification both depend
		// on it.
		serviceContext = HitFitApplication.getInstance();
		registerControllers();
		// startForeground is called during onCreate, before super.onCreate runs.
		startForegroundNotification();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
		// 取消服务运行状态通知
		stopForeground(true);

		unregisterReceiver(commandReceiver);
		WearableManager wearableManager = WearableManager.getInstance();
		wearableManager.removeController(ProjectController.getInstance());
		wearableManager.removeController(SmartwatchController.getInstance());
		wearableManager.removeController(RemoteCameraController.getInstance());
		wearableManager.removeController(NotificationController.getInstance(appContext));
		wearableManager.removeController(RemoteMusicController.getInstance(appContext));
		wearableManager.removeController(VxpInstallController.getInstance());
		wearableManager.removeController(DataSyncController.getInstance(appContext));
		wearableManager.removeController(EpoDownloadController.getInstance());
		wearableManager.unregisterWearableListener(this.wearableListener);
		wearableManager.removeController(MapController.getInstance(appContext));
		// 取消Controller注册
		ControllerInitializer.release();
		// Besides cancelling the timer, this also stops CommandDispatcher, undoing startSync.
		cancelTimers(this.timer, this.timerTask);
		LeaderboardApi.getInstance().removeListener(leaderboardCallback);
		// Only unregisters if the delayed registration in startSmsService has already created the
		// observer.
		stopSmsService2();
	}

	/**
	 * 启动同步任务
	 */
	private void startSync() {
		CommandDispatcher.getInstance().start();
	}
	/**注册所有控制器*/
	private void registerControllers() {
		Log.i(TAG, "registerService");
		//注册第三方命令与同步数据的广播
		IntentFilter intentFilter = new IntentFilter();
		// These two action strings must match the ones tested in commandReceiver.onReceive.
		intentFilter.addAction("com.dorlebex.hitfit.ACTION_BLUETOOTH_SEND_EXCD_CMD");
		intentFilter.addAction("com.dorlebex.hitfit.ACTOIN_QUERY_SMARTWATCH_SYNC_DATA");
		// The app sends these itself. From API 33 the receiver is not exported, as in UpdateService.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(commandReceiver, intentFilter);
		}

		WearableManager wearableManager = WearableManager.getInstance();
		wearableManager.addController(YahooWeatherController.getInstance(appContext));
		wearableManager.addController(RemoteCameraController.getInstance());
		wearableManager.addController(NotificationController.getInstance(appContext));
		wearableManager.addController(MapController.getInstance(appContext));
		wearableManager.addController(VxpInstallController.getInstance());
		wearableManager.addController(DataSyncController.getInstance(appContext));
		wearableManager.addController(EpoDownloadController.getInstance());
		wearableManager.addController(RemoteMusicController.getInstance(appContext));
		wearableManager.addController(ProjectController.getInstance());
		wearableManager.addController(SmartwatchController.getInstance());
		wearableManager.addController(com.mediatek.ctrl.sos.SOSController.getInstance());
		// The listener is registered after all controllers are added.
		wearableManager.registerWearableListener(this.wearableListener);
		// 注册电量变化监听
		ControllerInitializer.init(this.batteryListener);
		FotaOperator.getInstance(appContext);
		//注册mtk服务
		startSmsService();
		startCallService2();
		startRemoteCameraService2();
		startNotificationService2();

		registerLeaderboardCallback();
	}
    
    /**
    * 设置蓝牙消息监听器
    */
	public static void setNotificationReceiver(NotificationReceiver commandNotificationReceiver) {
        // Static setter; it replaces any receiver set before.
        MainService.commandNotificationReceiver = commandNotificationReceiver;
    }

	/**判断手环是否已连接*/
	public boolean isConnected() {
		// Gives back only what onWatchConnected or onWatchDisconnected last set, not
		// WearableManager's live state; checkConnection compares the two.
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/**判断手环长连接是否断开*/
	private boolean connected = false;

	/**清除蓝牙消息监听器*/
    public static void clearNotificationReceiver() {
        MainService.commandNotificationReceiver = null;
    }

	/***
	 * 取消定时器并停止同步任务
	 */
	public void cancelTimers(Timer timer, TimerTask timerTask) {
		// Any exception from cancelling is only printed, and the dispatcher is stopped in every
		// case.
		try {
			if( timer != null) {
				timer.cancel();
			}

			if( timerTask != null) {
				timerTask.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommandDispatcher.getInstance().stop();
	}

	/**蓝牙连接成功设置函数*/
	void onWatchConnected() {
		// Expects getRemoteDevice() to be non-null; both callers reach here only on a connected
		// state or when WearableManager is available. It sends type 1, stores the device name in
		// the session, saves the address under "lastDevice" and marks a resync as pending.
		synchronized ("CONNRCT_LOCK") {
			//连接成功通知所有已注册的函数
			sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 1, null));

			Session session = HitFitApplication.getInstance().getSession();
			session.setBluetoothDeviceName(WearableManager.getInstance().getRemoteDevice().getName());
			PrefsUtils.putObject(HitFitApplication.getInstance(), "lastDevice", WearableManager.getInstance().getRemoteDevice().getAddress());

			HitFitApplication.getInstance().setSession(session);
			this.resyncPending = true;
			setConnected(true);
		}
	}

	/**蓝牙断开连接的时候调用*/
	void onWatchDisconnected() {
		// Uses the same interned literal as onWatchConnected, so the two state changes never
		// interleave.
		synchronized ("CONNRCT_LOCK") {
			setConnected(false);
			// The flag is cleared before type 2 is sent.
			sendNotification(new Notification("CMD_PROJECT_PUBLIC", "", 2, null));
		}

	}
    private void startForegroundNotification() {
		NotificationManager notificationManager = (NotificationManager) serviceContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// On API 26 and later the channel "dorlebex_noti" is created; setChannelId below must use
		// the same id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("dorlebex_noti", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
			channel.setLightColor(ContextCompat.getColor(serviceContext, R.color.color_base));
			channel.setDescription(getString(R.string.server_name));
			notificationManager.createNotificationChannel(channel);
		}

		//创建 通知跳转的activity
		Intent resultIntent = new Intent(serviceContext, SplashAct.class);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(serviceContext, 0, resultIntent, 0);

		android.app.Notification build = null;
		Log.d(TAG, "restartService: not enter");
		// The builder branch runs on API 16 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Log.d(TAG, "restartService: enter");
			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
			style.setBigContentTitle(getString(R.string.app_name));
			style.bigText(getString(R.string.server_name));
			//设置大图标
			Bitmap largeBitMap = BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), R.mipmap.ic_launcher);
			build = new NotificationCompat.Builder(serviceContext)
					.setStyle(style)
					.setTicker(getString(R.string.app_name))
					.setContentTitle((CharSequence) getString(R.string.app_name))
					.setContentText(getString(R.string.server_name))
					.setSmallIcon(R.mipmap.ic_launcher)
					.setChannelId("dorlebex_noti")
					.setLargeIcon(largeBitMap)
					.setContentIntent(resultPendingIntent)
					.build();
		}
		//startForeground 跑startForeground后，服务会一直存在，除非stopForeground
		startForeground(1193046, build);
	}

	/**
	 * 更新服务器
	 */
	private void updateServer() {
		Log.d("fitlog1", "updateServer: on service ");
		// Reached through notification type 19; it uploads the stored "HEAD_URL" value, or "" if
		// none is stored, only when a network is available.
		if (ServerRequestUtil.isNetworkAvailable(HitFitApplication.getInstance())) {
			LeaderboardApi.getInstance().uploadUserInfo(PrefsUtils.getString2(HitFitApplication.getInstance(), "HEAD_URL", ""));
		}
	}

	/**监听手环状态*/
	private final PxpFmStatusChangeListener fmStatusListener = new PxpFmStatusChangeListener() {
		@Override
		public void onStatusChange() {
			// Forwards every status change to WatchServiceController without reading any state of
			// its own.
			WatchServiceController.getInstance().onFindMeStatusChanged();
		}
	};

	/** 监听手环电量 */
	private final BatteryChangeListener batteryListener = new BatteryChangeListener() {
		@Override
		public void onBatteryValueChanged(int level, boolean isInCharging) {
			// The level is passed on only while charging and when it is not -1. For example, level
			// 80 while not charging is ignored.
			if(isInCharging&&level!=-1)
			DeviceSettings.getInstance().setProtocolVersion(level);
		}
	};

	/**注册排行榜请求回调*/
	private void registerLeaderboardCallback(){
		// The null check keeps repeated calls from adding a second listener to LeaderboardApi.
		if (leaderboardCallback == null) {
			leaderboardCallback = new LeaderboardApi.LeaderboardListener() {
				@Override
				public void onError(int type) {
					Log.d("fitlog1", "error: type " + type);
				}

				@Override
				public void onSuccess(int type, String resultS) {
					Log.d("fitlog1", "response: service " + resultS + " type " + type);
					switch (type) {
						case 4098:
							//排行数量不超过24个时才解析
							if (FollowRankManager.getInstance().getRankCount() <= 24) {
								FollowRankManager.getInstance().parseRankList(resultS);
							}
							break;
						case 4112:
							FollowRankManager.getInstance().parseFollowData(resultS);
							break;
						case 4105:
							FollowRankManager.getInstance().saveUidFromResponse(resultS);
							break;
						case 4101:
							FollowRankManager.getInstance().parseMessages(resultS);
							break;
						case 4113:
						// These four types share one handler, which also receives the type to tell
						// them apart.
						case 4115:
						case 4116:
						case 4119:
							FollowRankManager.getInstance().updateFollowState(resultS,type);
							break;
						case 4117:
						case 4118:
							// Types 4117 and 4118 share markLike in the same way.
							FollowRankManager.getInstance().markLike(resultS,type);
							break;
					}
				}
			};
			LeaderboardApi.getInstance().addListener(leaderboardCallback);
		}
	}

	/**注册短信内容观察者*/
	public void startSmsService() {
		// The Handler is bound to the calling thread, which is the main thread during onCreate.
		// The observer is created once and registered after 1500 ms.
		new Handler().postDelayed(new Runnable() {
			//把短信的监听放在Content观察者里面
			@Override
			public void run() {
				if (smsObserver == null) {
					smsObserver = new SmsContentObserver(HitFitApplication.getInstance(), new Handler(Looper.getMainLooper()));
				}
				final Uri SMS_INBOX = Uri.parse("content://sms");
				MainService.this.getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
			}
		}, 1500);
	}

	/**注销短信内容观察者*/
	public void stopSmsService2() {
		Log.i(TAG, "stopSmsService()");
		if (smsObserver != null)
			getContentResolver().unregisterContentObserver(smsObserver);
	}

	/**注册来电状态监听*/
	public void startCallService2 () {
		Log.i(TAG, "startCallService()");
		// The listener is created only once, then registered for call-state changes with the
		// system TelephonyManager.
		if (callStateListener == null) {
			callStateListener = new CallStateListener(appContext);
		}
		TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**注册第3方遥控拍照*/
	public void startRemoteCameraService2() {
		Log.i(TAG, "startRemoteCameraService()");
		// A new listener is created on each call and replaces the static one held by
		// RemoteCameraController.
		remoteCameraListener = new RemoteCameraListener(appContext);
		RemoteCameraController.setListener(remoteCameraListener);
	}

	/**注册第3方消息提醒*/
	public void startNotificationService2() {
		Log.i(TAG, "startNotificationService()");
		// Replaces the static listener on NotificationController in the same way.
		notificationForwarder = new NotificationForwarder();
		NotificationController.setListener(notificationForwarder);
	}

	/**解析应答命令的类型*/
	private int parseCommandType(String commandString) {
		// At least two comma-separated fields are needed. For example, "GET,10" gives 4,
		// "RET,SET,x" gives 5, "RET,GET" gives 0, "SEND,11" gives 6, "SET,3" gives 7, "PS,SET,1"
		// gives 8, and "GET" alone or "" gives 0.
		if (!commandString.isEmpty()) {
			String[] commands = commandString.split(",");
			if (commands.length > 1 ) {
				if (commands[0].equals("GET")) {
					return 4;
				}else if (commands[0].equals("RET")&&commands[1].equals("SET")) {
					return 5;
				}else if (commands[0].equals("SEND")) {
					return 6;
				}else if (commands[0].equals("PS")&&commands[1].equals("SET")) {
					return 8;
				}else if (commands[0].equals("SET")) {
					return 7;
				}
			}
		}
		return 0;
	}

	/**发送第三方消息*/
	private void sendThirdPartyCommand(Intent intent) {
		//命令字符串
		String cmdStr = new String();
		//命令数据
		String payLoad = new String();
		try {
			// The bytes are decoded with the platform default charset. A missing extra throws
			// inside the try and is only logged.
			byte[] bytes = intent.getByteArrayExtra("EXTRA_DATA");
			String str = new String(bytes);
			//debug byte[]信息
			Log.i(TAG,"SEND CMD FROM THRIDPARTY:" +Arrays.toString(bytes));
			//已遇到的空格数
			int index = 0;
			//第5个空格之后的内容为payLoad的数据
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (index == 5) {
					payLoad += c;
				} else {
					cmdStr += c;
					if (c == ' ') {
						index++;
					}
				}
			}

			Log.d("fitlog1", "sendCmd: " + str);
			// The payload is encoded back to bytes with the default charset.
			SmartwatchController.getInstance().send(cmdStr, payLoad.getBytes(), true, false, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理项目应答命令 <br/>
	 * 第5段起的内容按逗号拆分后按类型分发
	 * */
	private void handleSyncReply(Intent intent2) {
		String syncReply = "";
		byte[] bytes = intent2.getByteArrayExtra("EXTRA_DATA");
		String replyData = new String(bytes);

		Log.d("fitlog1", "replyData: " + replyData);

		String[] contents = null;
		if (!replyData.isEmpty()) {
			// The reply is split on single spaces, and words from the fifth onward are joined
			// again with single spaces. For example, "a b c d SEND,13,5 6" gives "SEND,13,5 6".
			// With fewer than five words, syncReply stays "", the type is 0 and nothing is sent.
			String[] readEntrys = replyData.split(" ");
			if (readEntrys.length >= 5) {
				String payload = "";
				for (int i = 4; i < readEntrys.length; i++)
					payload = payload + readEntrys[i] + " ";
				syncReply = payload.substring(0, payload.length() - 1);
			}
			contents = syncReply.split(",");
		}
		// Each case checks the first fields. Cases 5 and 8 forward the full replyData, including
		// the four leading words, not syncReply. Case 5 forwards before handleSetReturn, while
		// case 8 forwards after handleProfileSet.
		switch (parseCommandType(syncReply)) {
			// GET,...
			case 4:
				WatchCommandDispatcher.getInstance().receiveCommand(syncReply, 4);
				handleWatchCommand(contents);
				break;
			// RET,SET,...
			case 5:
				forwardToWatch(replyData);
				WatchCommandDispatcher.getInstance().handleSetReturn(contents);
				break;
			// SEND,...
			case 6:
				WatchCommandDispatcher.getInstance().receiveCommand(syncReply, 6);
				handleQueryReply(contents);
				break;
			// SET,...
			case 7:
				WatchCommandDispatcher.getInstance().receiveCommand(syncReply, 7);
				break;
			// PS,SET,...
			case 8:
				WatchCommandDispatcher.getInstance().handleProfileSet(contents);
				forwardToWatch(replyData);
				break;
			default:
				break;
		}
		Log.d(TAG, "replyData: "+replyData );

	}

	private void forwardToWatch(String replyData) {
		// The first argument to sendResponse is 2 here, while the GET replies in
		// handleWatchCommand use 1.
		if (!replyData.isEmpty()) {
			WatchCommandDispatcher.getInstance().sendResponse(2, replyData);
		}
	}

	/** 处理SEND类型的应答*/
	private void handleQueryReply(String[] watchCommand) {
		// parseCommandType ensures index 1 exists, but a non-numeric subtype throws
		// NumberFormatException. Subtype 11 acks with an empty payload. Any other subtype with at
		// least four fields acks as 13: both "SEND,13,a,b" and "SEND,7,a,b" send 13 with "13,a,b",
		// and "SEND,7" sends nothing.
		int commandSubtype = Integer.parseInt(watchCommand[1]);
		if (commandSubtype == 11) {
			WatchCommandDispatcher.getInstance().sendSendAck(11,"");
		}else if (watchCommand.length > 3){
			WatchCommandDispatcher.getInstance().sendSendAck(13, "13," + watchCommand[2] + "," + watchCommand[3]);
		}
	}

	/**处理GET类型的应答，按子命令转发*/
	private void handleWatchCommand(final  String[] watchCommand) {
		// Subcommands 1 to 4 get a response code. The listed group echoes only its own number.
		// Subcommands 11 and 13 echo fields 2 and 3, for example "GET,13,5,9" sends "13,5,9".
		// Subcommand 18 needs fields 2 to 4. Any other subcommand is ignored.
		int iSubcommand = Integer.parseInt(watchCommand[1]);

		switch (iSubcommand){
			case 1:
			case 2:
			case 3:
			case 4:
				WatchCommandDispatcher.getInstance().sendRespondCode(iSubcommand);
				break;
			case 10:
			case 12:
			case 14:
			case 15:
			case 16:
			case 19:
				WatchCommandDispatcher.getInstance().sendResponse(1 ,""+iSubcommand);
				break;
			case 11:
			case 13:
				if (watchCommand.length > 3){
					WatchCommandDispatcher.getInstance().sendResponse(1 , iSubcommand + "," + watchCommand[2] + "," + watchCommand[3]);
				}
				break;
			// 延迟1秒后应答
			case 18:
				if (watchCommand.length > 4) {
					// The reply is sent 1000 ms later on the handler's thread, using the array
					// captured when the command arrived.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							WatchCommandDispatcher.getInstance().sendResponse(1 ,"18," + watchCommand[2] + "," + watchCommand[3]+"," + watchCommand[4]);
						}
					},1000);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void handNotification(INotification notification) {
		// Only this name is handled, the same one returned by listNotificationInterests. Type
		// 1048656 restarts the dispatcher through startSync, and unlisted types are ignored.
		if ("RES_PROJECT_PUBLIC".equals(notification.getName())) {
			switch (notification.getType()) {
				case 3:
				case 4:
					WatchCommandDispatcher.getInstance().handleCommandEvent(notification);
					break;
				case 5:
					FindMeAlarm.getInstance().handleFindDeviceToggle(notification);
					break;
				case 6:
					WatchCommandDispatcher.getInstance().sendPersonalSettings(notification);
					break;
				case 7:
					WatchCommandDispatcher.getInstance().disconnectAll();
					break;
				case 12:
					FindMeAlarm.getInstance().applyFindMeSettings(notification);
					break;
				case 19:
					updateServer();
					break;
				case 1048656:
					startSync();
					break;
				case 1048659:
					WatchServiceController.getInstance().onProjectNotification();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public String[] listNotificationInterests() {
		// handNotification checks this same name again before acting.
		return new String[]{"RES_PROJECT_PUBLIC"};
	}

	/**
	 * Left empty; this service adds no further registration here.
	 */
	@Override
	public void registNotifications() {
	}

	/**
	 * Also empty; teardown happens in onDestroy.
	 */
	@Override
	public void removeNotifications() {
	}

}
