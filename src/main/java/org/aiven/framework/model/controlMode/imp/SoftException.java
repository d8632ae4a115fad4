/*
 * Checked exception built from an error kind, a message and the notification being handled.
 */
package org.aiven.framework.model.controlMode.imp;

import org.aiven.framework.controller.control.imp.EXCEPTION_TYPE;
import org.aiven.framework.model.controlMode.interf.INotification;

public class SoftException extends Exception {

    public SoftException(EXCEPTION_TYPE type, String message, INotification notification) {
        super(message);
    }
}
