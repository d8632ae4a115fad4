package com.dorlebex.fitness.receiver.notification;

/**
 * Held by MainService only as a field type; the forwarding itself is done by NotificationReceiver18,
 * SmsContentObserver and CallStateListener.
 */
public class SmsService {
}
