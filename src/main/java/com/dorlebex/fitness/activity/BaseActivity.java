/*
 * Base activity that sets up window appearance and hooks each screen into a framework mediator
 * registry. onCreate applies the translucent status bar and its color, plus the title, full-screen
 * and keep-awake choices that subclasses make by overriding hasTitleBar, isFullScreen and
 * keepScreenOn. It then generates a unique mediator name and registers this activity with
 * ApplicationControler. The lifecycle callbacks track activityState, and onDestroy unregisters the
 * mediator by that same name. registNotification, removeNotification and sendNotification all pass
 * mediatorName to the controller, so they depend on onCreate having named the activity first.
 */
package com.dorlebex.fitness.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorlebex.fitness.R;

import org.aiven.framework.controller.control.imp.ApplicationControler;
import org.aiven.framework.controller.control.imp.EXCEPTION_TYPE;
import org.aiven.framework.controller.util.imp.log.Logs;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.ICommand;
import org.aiven.framework.model.controlMode.interf.INotification;
import org.aiven.framework.model.viewMode.imp.ActState;
import org.aiven.framework.model.viewMode.interf.IMediator;

public abstract class BaseActivity extends AppCompatActivity implements IMediator {
    /**
     * Color resource applied to the status bar on API 21 and above; nothing in this class changes
     * it after construction.
     */
    private int statusBarColorRes = R.color.color_home_sport;

    /**
     * Lets onResume tell the first resume after onCreate, which is skipped, apart from later
     * returns to the foreground.
     */
    private boolean firstResumeDone;
    public String mediatorName;
    /**
     * Lifecycle state seen by the framework: CREATE after onCreate and on each later resume, STOP
     * on pause and stop, DESTORY on destroy.
     */
    public ActState activityState;

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit, leaving every other window flag as
            // it was, then writes the attributes back so the change takes effect.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void launchActivity(Class<? extends Activity> clazz) {
        launchActivity(clazz, null);
    }

    public void launchActivity(Class<? extends Activity> clazz, Bundle args) {
        Intent intent = new Intent(this, clazz);
        // Extras are copied only when a bundle is given, so the one-argument overload starts the
        // activity with no extras.
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    public void showToast(String message) {
        // Null, empty and whitespace-only messages show nothing; for example "  " trims to length
        // 0 and is skipped.
        if (message != null && message.trim().length() >= 1) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean hasTitleBar() {
        return true;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean keepScreenOn() {
        return false;
    }

    public void onReturnedToForeground() {

    }

    /**
     * 功能：为了保证mediatorName唯一(不重复)
     */
    @Override
    public final synchronized void createMediatorName() {
        // The name joins the class simple name, the current time in milliseconds and a number from
        // 0 to 999: 100 * 10 * Math.random() lies in [0, 1000) and the int cast truncates it. Two
        // instances created in the same millisecond still get different names unless their random
        // parts match.
        mediatorName = this.getClass().getSimpleName() + System.currentTimeMillis() + (int) (100 * 10 * Math.random());
    }

    @Override
    public void doWithAction(int[] actionArr, Object objInfo) {
    }

    @Override
    public String getMediatorName() {
        return mediatorName;
    }

    @Override
    public void handNotification(INotification note) {
    }

    @Override
    public void handleException(SoftException ex) {
    }

    @Override
    public void initView(View entryView, Bundle savedInstanceState) {

    }

    @Override
    public String[] listNotificationInterests() {
        return new String[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The SDK check above keeps setStatusBarColor off releases before API 21, where that
            // method is not available.
            window.setStatusBarColor(getResources().getColor(statusBarColorRes));
        }

        firstResumeDone = false;
        activityState = ActState.CREATE;
        createMediatorName();
        // requestWindowFeature must run before any content view is set, so subclasses have to call
        // super.onCreate before setContentView.
        if (!hasTitleBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        }
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
        }
        if (keepScreenOn()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        try {

            ApplicationControler.getInstance().registMediator(this);
            registNotifications();
        } catch (Exception e) {
            // 抛出XML layout文件出错的异常
            handleException(new SoftException(EXCEPTION_TYPE.XML_FILE_NOT_FOUND,
                    "XML layout file Not found or error",
                    new Notification("", null, null)));
            Logs.logE(e);

            // After the failure is reported through handleException and logged, registration is
            // tried a second time; an exception from this retry is not caught here and propagates
            // out of onCreate.
            ApplicationControler.getInstance().registMediator(this);
            registNotifications();
        }

        Log.d("kmwab11", "开始\t" + getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Notifications are removed while mediatorName still maps to this activity, before the
        // mediator itself is dropped from the controller.
        removeNotifications();
        ApplicationControler.getInstance().removeMediator(mediatorName);
        activityState = ActState.DESTORY;
        super.onDestroy();
        Log.d("kmwab12", "结束\t" + BaseActivity.this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        activityState = ActState.STOP;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after creation only sets the flag; each later resume marks the activity
        // CREATE again and calls onReturnedToForeground.
        if (!firstResumeDone) {
            firstResumeDone = true;
        } else {
            activityState = ActState.CREATE;
            onReturnedToForeground();
        }
    }

    @Override
    protected void onStop() {
        activityState = ActState.STOP;
        super.onStop();
    }

    @Override
    public final void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the full-screen bit, then the no-limits layout flag, undoing setFullScreen
        // without touching other window flags.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void registNotification(String notifyName, ICommand command) {
        // The command is keyed by the notification name and this activity's mediatorName, so
        // removeNotification must pass the same name to remove it.
        ApplicationControler.getInstance().registCommand(notifyName, mediatorName, command);

    }

    @Override
    public void registNotifications() {

    }

    @Override
    public void removeNotification(String notifyName) {
        ApplicationControler.getInstance().removeCommand(notifyName, mediatorName);
    }

    @Override
    public void removeNotifications() {

    }

    @Override
    public void sendNotification(INotification notification) {
        ApplicationControler.getInstance().sendNotification(mediatorName, notification);
    }

    @Override
    public final void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
