/*
 * Base class for commands that do slow work. A subclass's excute calls doRunNewThread, the job
 * runs on a cached thread pool, and its result comes back through handleCompleted on the main
 * thread. addComplexResult lets the subclass then push result notifications to mediators, which
 * also arrive on the main thread.
 */
package org.aiven.framework.model.controlMode.imp;

import android.os.Handler;
import android.os.Looper;

import org.aiven.framework.controller.control.imp.ApplicationControler;
import org.aiven.framework.controller.util.imp.log.Logs;
import org.aiven.framework.model.controlMode.interf.ICommand;
import org.aiven.framework.model.controlMode.interf.INotification;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A command whose work runs on a worker thread; handleCompleted gets the result on the main thread.
 */
public abstract class ComplexCmd implements ICommand {
    /**
     * Cached pool: idle threads are reused, and a new thread is started whenever all are busy.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public interface OnRunInNewThread<T> {
        T run(Object param);
    }

    @Override
    public abstract void excute(INotification notification);

    public abstract void handleCompleted(Object result);

    /** A job that throws is logged and handleCompleted is skipped. */
    protected <T> void doRunNewThread(final Object param, final OnRunInNewThread<T> job) {
        WORKERS.execute(() -> {
            final Object result;
            try {
                result = job.run(param);
            } catch (Exception e) {
                Logs.logE(e);
                // No notification is sent for the failure, so mediators waiting on the result
                // receive nothing.
                return;
            }
            // A job that returns null still reaches handleCompleted, with null.
            new Handler(Looper.getMainLooper()).post(() -> handleCompleted(result));
        });
    }

    /** Hands the result to every registered mediator that lists its name. */
    protected void addComplexResult(INotification result) {
        ApplicationControler.getInstance().notifyMediators(result);
    }
}
