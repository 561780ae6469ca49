/*
 * A process-wide registry of login listeners. Pages register once, and each login success or
 * failure is announced to every registered page in the order it registered.
 */
package com.evtanix.android.weituo.yyb;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the pages that registered when a trade account logs in (or fails to).
 */
public class WeituoLoginManager {

    /** A page that acts on trade logins. */
    public interface WeituoLoginStatusListener {
        void handleLoginSuccssEvent(String oldAccount, String newAccount);

        void handleLoginFailEvent();
    }

    private static WeituoLoginManager instance;
    private final List<WeituoLoginStatusListener> listeners = new ArrayList<>();

    /**
     * The instance is created lazily under the class lock, so concurrent first calls still share
     * one instance.
     */
    public static synchronized WeituoLoginManager getInstance() {
        if (instance == null) {
            instance = new WeituoLoginManager();
        }
        return instance;
    }

    /**
     * The contains check keeps a listener from being added twice, so it is told once per event.
     */
    public synchronized void registerListener(WeituoLoginStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterListener(WeituoLoginStatusListener listener) {
        listeners.remove(listener);
    }

    /** Called where a trade login succeeds. */
    public void notifyLoginSuccess(String oldAccount, String newAccount) {
        // Looping over a copy lets a listener unregister itself or others during its callback
        // without a concurrent-modification error, and the callbacks run outside the lock.
        for (WeituoLoginStatusListener listener : snapshot()) {
            listener.handleLoginSuccssEvent(oldAccount, newAccount);
        }
    }

    public void notifyLoginFail() {
        for (WeituoLoginStatusListener listener : snapshot()) {
            listener.handleLoginFailEvent();
        }
    }

    private synchronized List<WeituoLoginStatusListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
