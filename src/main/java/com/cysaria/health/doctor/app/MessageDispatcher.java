package com.cysaria.health.doctor.app;

/**
 * Process-wide dispatcher of the doctor's incoming messages. logout ends it with the session, so
 * the next getInstance starts a new one.
 */
public class MessageDispatcher {
    private static MessageDispatcher instance;

    private MessageDispatcher() {
    }

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public void logout() {
        synchronized (MessageDispatcher.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
