/*
 * Immutable notification value. The name selects the command and the interested mediators, the
 * mediator name selects among commands, and type and obj carry the payload.
 */
package org.aiven.framework.model.controlMode.imp;

import android.content.Context;

import org.aiven.framework.controller.util.imp.FrameworkApplication;
import org.aiven.framework.model.controlMode.interf.INotification;

public class Notification implements INotification {
    private final String name;
    private final String mediatorName;
    private final int type;
    private final Object obj;

    public Notification(String name, String mediatorName, Object obj) {
        // The type defaults to 0.
        this(name, mediatorName, 0, obj);
    }

    public Notification(String name, String mediatorName, int type, Object obj) {
        this.name = name;
        this.mediatorName = mediatorName;
        this.type = type;
        this.obj = obj;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMediatorName() {
        return mediatorName;
    }

    @Override
    public Object getObj() {
        return obj;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public Context getContext() {
        // The same application instance for every notification, or null before
        // FrameworkApplication.onCreate.
        return FrameworkApplication.getFrameworkInstance();
    }
}
