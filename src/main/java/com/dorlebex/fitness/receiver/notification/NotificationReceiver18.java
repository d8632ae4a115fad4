/*
 * Listens for posted and removed status-bar notifications and forwards matching ones to the
 * notification controller, mirroring them in NotificationCache. A post passes through shouldShow,
 * the global off switch and the per-app preferences that choose a numeric app id. It is then built
 * by NotificationDataFactory and checked by shouldPush before being sent, cached and saved. A
 * removal is matched against the cache and reported to the controller by message id.
 * onStartCommand hands intents to a main-looper handler that cancels the system notification for a
 * cached message id.
 */
package com.dorlebex.fitness.receiver.notification;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.PrefKeys;
import com.dorlebex.fitness.utils.PrefsUtils;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.ctrl.notification.NotificationData;

import java.util.ArrayList;

public class NotificationReceiver18 extends NotificationListenerService {

	private CancelHandler handler;
	private Looper looper;
	/**
	 * Overwritten on every matched post, so it only describes the notification currently being
	 * handled.
	 */
	private int appId;
	private NotificationDataFactory dataFactory = null;


	public NotificationReceiver18(){
		dataFactory = new NotificationDataFactory(this);
	}

    private long lastPostTime = 0;
    /**
     * Accepts only VISIBILITY_PRIVATE notifications. A post more than 3 s after the previous check
     * passes on time alone without recording its content. Within 3 s it passes only if text plus
     * title differs from lastContent. Example: at t=0 a post passes on time; an identical one at
     * t=1000 is compared with lastContent, still empty, so it passes and is stored; a third
     * identical one at t=2000 matches and is dropped.
     */
    private boolean shouldShow(Notification notification){
        if(notification.visibility != Notification.VISIBILITY_PRIVATE)
            return false;
        // Holds wall-clock time, not uptime. lastPostTime is updated on both paths, so each post
        // inside the window pushes the 3 s window forward.
        long uptimeMillis = System.currentTimeMillis();
        if(uptimeMillis - lastPostTime > 3 * 1000){
            lastPostTime = uptimeMillis;
            return true;
        }
        lastPostTime = uptimeMillis;
        Bundle extras = notification.extras;
        if(extras == null || extras.isEmpty()){
            return false;
        }
        String title = extras.getString(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if(text == null)text = extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT);
        // A missing text or title is concatenated as the string "null", so two posts that both
        // lack it still compare equal.
        if(lastContent.equals(text+title)){
            lastContent = text+title;
            return false;
        }else{
            lastContent = text+title;
            return true;
        }
    }

    String lastContent = "";
    NotificationData lastData;

    /**
     * Drops a notification whose package matches the previously pushed one when element 1 of both
     * text lists is equal; otherwise it records the notification as lastData. If the comparison
     * throws, for example on a null or one-element text list, it returns true without updating
     * lastData.
     */
    public boolean shouldPush(NotificationData data){
        if(lastData != null){
            try {
                if(lastData.getPackageName().equals(data.getPackageName())){
                    if(lastData.getTextList()[1].equals(data.getTextList()[1])){
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        lastData = data;
        return true;
    }

    @Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		looper = Looper.getMainLooper();
		handler = new CancelHandler(looper);
		super.onCreate();
	}

	@Override
	public void onListenerConnected() {
		// 连接监听通知
		super.onListenerConnected();
	}

	@Override
	public void onListenerDisconnected() {
		// 移除监听通知
		super.onListenerDisconnected();
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return;
		}

		Notification notification = sbn.getNotification();
		if (notification == null) {
			return;
		}
		
		Log.i("dorlebex1", "onNotificationPosted:****  "+notification.toString() + "   ****"+sbn.getPackageName());

        if (!shouldShow(notification)) {
            return;
        }
        // Checked after shouldShow, so posts muted by this switch still update shouldShow's time
        // and content state.
        if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), "CLOSE_ALL", false))
			return;
		boolean isMatchedApp = false;
		// This check is a separate if, not part of the chain below, so a package that also matches
		// a later branch ends up with that later id.
		if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), PrefKeys.CALL_MSG_KEY, true)
				&& sbn.getPackageName().contains("com.android.incallui")) {
			appId = 10001;
			isMatchedApp = true;
		}
		// Each per-app preference defaults to on. Packages are matched by substring, and the first
		// matching branch sets an id from 10002 to 10008.
		if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), PrefKeys.FACEBOOK_KEY, true)
			&& (sbn.getPackageName().contains("com.facebook.katana") || sbn
					.getPackageName().contains("com.facebook.orca"))) {
			// Messenger
			appId = 10002;
			isMatchedApp = true;
		} else if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), PrefKeys.TWITTER_KEY, true)
                && sbn.getPackageName().contains("com.twitter.android")) {
			appId = 10003;
			isMatchedApp = true;
		} else if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), PrefKeys.WHATSAPP_KEY, true)
                && sbn.getPackageName().contains("com.whatsapp")) {
			appId = 10004;
			isMatchedApp = true;
		} else if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), PrefKeys.SKYPE_KEY, true)
                && (sbn.getPackageName().contains("com.skype.rover") || sbn
                .getPackageName().contains("com.skype.raider"))) {
			// Skype
			appId = 10005;
			isMatchedApp = true;
		} else if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), PrefKeys.QQ_KEY, true)
                && (sbn.getPackageName().contains("com.tencent.mobileqq") || sbn
                .getPackageName().contains("com.tencent.qqlite"))) {
			appId = 10006;
			isMatchedApp = true;
		} else if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), PrefKeys.WECHAT_KEY, true)
                && sbn.getPackageName().contains("com.tencent.mm")) {
			// 微信
			appId = 10007;
			isMatchedApp = true;
		} else if (PrefsUtils.getBoolean2(HitFitApplication.getInstance(), PrefKeys.GMAIL_KEY, true)
                && sbn.getPackageName().contains("com.google.android.gm")) {
			// Gmail
			appId = 10008;
			isMatchedApp = true;
		} else if (NotificationAppFilter.isSupportedApp(this, sbn.getPackageName())) {
			// Any other package accepted by NotificationAppFilter gets 10009 plus its offset; an
			// offset of 2 gives 10011.
			appId = 10009 + NotificationAppFilter.getAppOffset(this, sbn.getPackageName());
			isMatchedApp = true;
		}
		
		if (isMatchedApp) {
			NotificationData created = dataFactory.create(notification,
					sbn.getPackageName(), sbn.getTag(), sbn.getId());
			created.setAppID(String.valueOf(appId));
			Log.i("dorlebex1", "onNotificationPosted: push "+created);
			// Only notifications passing shouldPush are sent, added to the cache and saved, so the
			// cache reflects what reached the controller.
			if(shouldPush(created)){
				Log.i("dorlebex1", "onNotificationPosted: defu "+created);
				NotificationController.getInstance(
						HitFitApplication.getInstance()).sendNotfications(
						created);
				NotificationCache.getInstance().add(created);
				NotificationCache.getInstance().save();
			}
		}
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		if (sbn == null) {
			return;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return;
		}

		Notification notification = sbn.getNotification();
		if (notification == null) {
			return;
		}
		// The removed notification is rebuilt the same way as on post, so it can be matched
		// against cached entries with NotificationData.equals.
		NotificationData removeNotify = dataFactory.create(notification,
				sbn.getPackageName(), sbn.getTag(), sbn.getId());
		ArrayList<NotificationData> notificationDatas = NotificationCache
				.getInstance().getList();
		for (NotificationData notificationData : notificationDatas) {
			if (notificationData.equals(removeNotify)) {
				NotificationController.getInstance(getBaseContext())
						.sendDelNotfications(removeNotify.getMsgId());
				// The break right after the removal ends the for-each loop, because advancing it
				// over the modified ArrayList would throw ConcurrentModificationException.
				notificationDatas.remove(removeNotify);
				NotificationCache.getInstance().save();
				break;
			}
		}
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is handed to CancelHandler on the main looper, so the cancellation runs after
		// this call returns.
		Message obtainMessage = handler.obtainMessage();
		obtainMessage.arg1 = startId;
		obtainMessage.obj = intent;
		handler.sendMessage(obtainMessage);
		return super.onStartCommand(intent, flags, startId);
	}

	private final class CancelHandler extends Handler {
		public CancelHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			Intent intent = (Intent) msg.obj;
			// The message id comes from the "msgid" extra and stays -1 when the intent is null or
			// lacks the extra.
			int msgid = -1;
			if (intent != null) {
				int intExtra = intent.getIntExtra("msgid", -1);
				if (intExtra != -1) {
					msgid = intExtra;
				}
			}
			ArrayList<NotificationData> list = NotificationCache.getInstance()
					.getList();

			for (NotificationData notificationData : list) {
				if (notificationData.getMsgId() == msgid) {
					// drop the cached entry and cancel the matching system notification
					NotificationCache.getInstance().remove(String.valueOf(msgid));
					NotificationCache.getInstance().save();
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						NotificationReceiver18.this.cancelNotification(notificationData.getPackageName(),
								notificationData.getTag(), notificationData.getMsgId());
					} else {
						// from Lollipop on the system ignores that call: cancel by the notification's key
						for (StatusBarNotification sbn : getActiveNotifications()) {
							// Each active notification is rebuilt by the factory and compared with
							// the cached entry; every match is cancelled by its key.
							if (dataFactory.create(sbn.getNotification(), sbn.getPackageName(), sbn.getTag(),
									sbn.getId()).equals(notificationData)) {
								cancelNotification(sbn.getKey());
							}
						}
					}
					break;
				}
			}

			super.handleMessage(msg);
		}

	}
}
