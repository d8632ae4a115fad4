/*
 * Application subclass that stores itself as the context every Notification returns. On each
 * process start it clears the notification bus and registers a relay command.
 */
package org.aiven.framework.controller.util.imp;

import android.app.Application;

import org.aiven.framework.controller.control.imp.ApplicationControler;
import org.aiven.framework.model.controlMode.imp.Notification;

public class FrameworkApplication extends Application {
    private static FrameworkApplication frameworkInstance;

    public static FrameworkApplication getFrameworkInstance() {
        return frameworkInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so Notification.getContext works once onCreate has run.
        frameworkInstance = this;
        ApplicationControler.getInstance().clear();
        // The public channel: whatever is sent as CMD_PROJECT_PUBLIC reaches the RES_PROJECT_PUBLIC
        // listeners with the same type and object.
        ApplicationControler.getInstance().registCommand("CMD_PROJECT_PUBLIC", "FrameworkApplication",
                n -> ApplicationControler.getInstance().notifyMediators(
                        new Notification("RES_PROJECT_PUBLIC", n.getMediatorName(), n.getType(), n.getObj())));
    }
}
