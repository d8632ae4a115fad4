package org.aiven.framework.controller.util.imp;

import android.app.Application;

import org.aiven.framework.controller.control.imp.ApplicationControler;
import org.aiven.framework.model.controlMode.imp.ComplexCmd;
import org.aiven.framework.model.controlMode.imp.Notification;
import org.aiven.framework.model.controlMode.interf.INotification;

public class FrameworkApplication extends Application {
    private static FrameworkApplication frameworkInstance;

    public static FrameworkApplication getFrameworkInstance() {
        return frameworkInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        frameworkInstance = this;
        ApplicationControler.getInstance().clear();
        // The public channel: whatever is sent as CMD_PROJECT_PUBLIC reaches the RES_PROJECT_PUBLIC
        // listeners with the same type and object.
        ApplicationControler.getInstance().registCommand("CMD_PROJECT_PUBLIC", "FrameworkApplication",
                new ComplexCmd() {
                    @Override
                    public void excute(INotification n) {
                        addComplexResult(new Notification("RES_PROJECT_PUBLIC", n.getMediatorName(), n.getType(), n.getObj()));
                    }

                    @Override
                    public void handleCompleted(Object result) {
                    }
                });
    }
}
