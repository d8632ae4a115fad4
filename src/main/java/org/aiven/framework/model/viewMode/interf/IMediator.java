/*
 * Defines what a mediator on the notification bus offers: it names itself, registers and removes
 * commands per notification name, sends and handles notifications, and lists the names it wants.
 * It also takes view setup, full-screen switching, actions and exceptions.
 */
package org.aiven.framework.model.viewMode.interf;

import android.os.Bundle;
import android.view.View;

import org.aiven.framework.model.controlMode.imp.SoftException;
import org.aiven.framework.model.controlMode.interf.ICommand;
import org.aiven.framework.model.controlMode.interf.INotification;

public interface IMediator {
    void registNotifications();

    void removeNotifications();

    void registNotification(String notifyName, ICommand command);

    void removeNotification(String notifyName);

    void sendNotification(INotification notification);

    void handNotification(INotification notification);

    String[] listNotificationInterests();

    String getMediatorName();

    /**
     * BaseService calls this before it registers anything, so the name exists before it is used as
     * a key.
     */
    void createMediatorName();

    void initView(View entryView, Bundle savedInstanceState);

    void setFullScreen();

    void quitFullScreen();

    void doWithAction(int[] actionArr, Object objInfo);

    void handleException(SoftException e);
}
