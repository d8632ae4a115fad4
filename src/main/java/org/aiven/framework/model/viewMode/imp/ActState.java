/*
 * Enumerates three states, CREATE, STOP and DESTORY, in that declared order.
 */
package org.aiven.framework.model.viewMode.imp;

public enum ActState {
    CREATE, STOP, DESTORY
}
