package org.aiven.framework.model.controlMode.imp;

import org.aiven.framework.controller.control.imp.EXCEPTION_TYPE;
import org.aiven.framework.model.controlMode.interf.INotification;

public class SoftException extends Exception {
    private final EXCEPTION_TYPE type;
    private final INotification notification;

    public SoftException(EXCEPTION_TYPE type, String message, INotification notification) {
        super(message);
        this.type = type;
        this.notification = notification;
    }
}
