/*
 * Action the bus runs for a notification name it was registered under.
 */
package org.aiven.framework.model.controlMode.interf;

public interface ICommand {
    void excute(INotification notification);
}
