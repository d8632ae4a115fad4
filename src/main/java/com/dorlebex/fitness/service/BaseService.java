/*
 * Gives the framework's service base class fixed defaults: init returns 0, and exception handling
 * and full-screen toggles do nothing.
 */
package com.dorlebex.fitness.service;

import android.content.Intent;

import org.aiven.framework.model.controlMode.imp.SoftException;

public abstract class BaseService extends org.aiven.framework.view.BaseService {

    @Override
    public int init(Intent startingIntent) {
        return 0;
    }

    @Override
    public void handleException(SoftException e) {

    }

    @Override
    public void setFullScreen() {

    }

    @Override
    public void quitFullScreen() {

    }
}
