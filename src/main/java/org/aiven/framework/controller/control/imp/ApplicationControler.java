/*
 * Routes notifications through one shared bus. Mediators are kept by their name, and commands are
 * kept per notification name, then per registering mediator name. Sending a notification first
 * runs at most one matching command on the caller's thread. It then delivers the notification on
 * the main thread to every registered mediator whose interest list contains its name. The instance
 * lock guards all maps, but commands and mediator handlers run outside it, so they can register,
 * remove or send again without deadlocking.
 */
package org.aiven.framework.controller.control.imp;

import android.os.Handler;
import android.os.Looper;

import org.aiven.framework.model.controlMode.interf.ICommand;
import org.aiven.framework.model.controlMode.interf.INotification;
import org.aiven.framework.model.viewMode.interf.IMediator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The notification bus: mediators by name, commands by notification name and mediator name.
 */
public class ApplicationControler {
    /**
     * Eager singleton, shared by Facede, ComplexCmd and FrameworkApplication.
     */
    private static final ApplicationControler INSTANCE = new ApplicationControler();

    /**
     * Insertion-ordered, so mediators are notified in registration order; a second mediator under
     * the same name replaces the first.
     */
    private final Map<String, IMediator> mediators = new LinkedHashMap<>();
    /**
     * Maps notification name to (mediator name to command). The inner maps are LinkedHashMaps, so
     * the fallback in sendNotification picks the earliest registration still present.
     */
    private final Map<String, Map<String, ICommand>> commands = new HashMap<>();

    public static ApplicationControler getInstance() {
        return INSTANCE;
    }

    /** A new application starts with an empty bus. */
    public synchronized void clear() {
        mediators.clear();
        commands.clear();
    }

    public synchronized void registMediator(IMediator mediator) {
        mediators.put(mediator.getMediatorName(), mediator);
    }

    public synchronized void removeMediator(String mediatorName) {
        mediators.remove(mediatorName);
    }

    public synchronized void registCommand(String notifyName, String mediatorName, ICommand command) {
        Map<String, ICommand> byMediator = commands.get(notifyName);
        if (byMediator == null) {
            byMediator = new LinkedHashMap<>();
            commands.put(notifyName, byMediator);
        }
        byMediator.put(mediatorName, command);
    }

    public synchronized void removeCommand(String notifyName, String mediatorName) {
        Map<String, ICommand> byMediator = commands.get(notifyName);
        if (byMediator != null) {
            byMediator.remove(mediatorName);
        }
    }

    /**
     * Runs the command registered for the notification by this mediator, else one registered by
     * any mediator; then hands the notification to the mediators that list it.
     */
    public void sendNotification(String mediatorName, INotification notification) {
        ICommand command = null;
        synchronized (this) {
            Map<String, ICommand> byMediator = commands.get(notification.getName());
            if (byMediator != null) {
                command = byMediator.get(mediatorName);
                // Example: commands for "A" are registered by "m1" then "m2"; a send from "m3"
                // finds no entry of its own and runs m1's command. An inner map emptied by
                // removeCommand stays present but yields no command.
                if (command == null && !byMediator.isEmpty()) {
                    command = byMediator.values().iterator().next();
                }
            }
        }
        // Runs outside the lock so the command can call back into the bus, as the relay in
        // FrameworkApplication does.
        if (command != null) {
            command.excute(notification);
        }
        notifyMediators(notification);
    }

    /** Delivers on the main thread to every registered mediator that lists the name. */
    public void notifyMediators(final INotification notification) {
        Runnable delivery = () -> {
            List<IMediator> snapshot;
            synchronized (ApplicationControler.this) {
                snapshot = new ArrayList<>(mediators.values());
            }
            for (IMediator mediator : snapshot) {
                String[] interests = mediator.listNotificationInterests();
                if (interests != null && Arrays.asList(interests).contains(notification.getName())
                        && isRegistered(mediator)) {
                    mediator.handNotification(notification);
                }
            }
        };
        // On the main thread delivery is synchronous, so mediators have handled the notification
        // before sendNotification returns. From other threads it is queued, and the call returns
        // at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            new Handler(Looper.getMainLooper()).post(delivery);
        }
    }

    /**
     * Compares identity, not equals: a different instance registered under the same name doesn't
     * count.
     */
    private synchronized boolean isRegistered(IMediator mediator) {
        return mediators.get(mediator.getMediatorName()) == mediator;
    }
}
