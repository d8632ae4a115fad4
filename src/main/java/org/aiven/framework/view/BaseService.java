/*
 * Ties an Android service's lifecycle to the mediator bus held by ApplicationControler. On create,
 * the service picks a name, registers itself and lets the subclass register its notifications. On
 * destroy, it undoes both in reverse order. Each start command hands its intent to init. Commands
 * and notifications all go through the controller, keyed by mediatorName.
 */
package org.aiven.framework.view;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import org.aiven.framework.controller.control.imp.ApplicationControler;
import org.aiven.framework.model.controlMode.interf.ICommand;
import org.aiven.framework.model.controlMode.interf.INotification;
import org.aiven.framework.model.viewMode.interf.IMediator;

/**
 * A service that is a mediator on the bus while it lives.
 */
public abstract class BaseService extends Service implements IMediator {
    /**
     * Set by createMediatorName in onCreate and null before it, so no bus call should run earlier.
     */
    protected String mediatorName;

    public abstract int init(Intent startingIntent);

    @Override
    public void onCreate() {
        super.onCreate();
        // registNotification and removeNotification key commands by mediatorName, so the name is
        // set before either registration step.
        createMediatorName();
        ApplicationControler.getInstance().registMediator(this);
        registNotifications();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The value init returns is ignored; the restart mode is whatever Service.onStartCommand
        // returns.
        init(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        removeNotifications();
        // Commands are removed first, while the mediator is still known to the controller, and
        // only then the mediator itself.
        ApplicationControler.getInstance().removeMediator(mediatorName);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Gives no binder, so clients that bind get nothing to call.
        return null;
    }

    @Override
    public void createMediatorName() {
        // The simple class name, the current milliseconds and a random 0 to 999, appended as text,
        // so two instances of one class get different keys.
        mediatorName = getClass().getSimpleName() + System.currentTimeMillis() + (int) (1000 * Math.random());
    }

    @Override
    public String getMediatorName() {
        return mediatorName;
    }

    @Override
    public void registNotification(String notifyName, ICommand command) {
        ApplicationControler.getInstance().registCommand(notifyName, mediatorName, command);
    }

    @Override
    public void removeNotification(String notifyName) {
        ApplicationControler.getInstance().removeCommand(notifyName, mediatorName);
    }

    @Override
    public void sendNotification(INotification notification) {
        ApplicationControler.getInstance().sendNotification(mediatorName, notification);
    }

    @Override
    public void doWithAction(int[] actionArr, Object objInfo) {
    }

    @Override
    public void initView(View entryView, Bundle savedInstanceState) {
    }
}
