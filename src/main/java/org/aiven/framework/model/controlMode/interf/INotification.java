/*
 * Message routed by the bus: name, sending mediator, type code, payload and context.
 */
package org.aiven.framework.model.controlMode.interf;

import android.content.Context;

public interface INotification {
    String getName();

    String getMediatorName();

    Object getObj();

    int getType();

    Context getContext();
}
