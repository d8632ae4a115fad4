/*
 * Sends a notification through the shared bus, using the mediator name the notification itself
 * carries to choose among the registered commands.
 */
package org.aiven.framework.controller.control.imp;

import org.aiven.framework.model.controlMode.interf.INotification;

public class Facede {
    private static final Facede INSTANCE = new Facede();

    public static Facede getInstance() {
        return INSTANCE;
    }

    public void sendNotification(INotification notification) {
        ApplicationControler.getInstance().sendNotification(notification.getMediatorName(), notification);
    }
}
