package com.evtanix.plat.android.net;

import unnamed.ConnectThread;

/**
 * The connection to the news and quote-push server: the same protocol as the trading
 * connection, a session of its own.
 */
public class NewsSocket extends Socket {

    public NewsSocket(String host, int port) {
        super(host, port, 1);
    }

    @Override
    protected Thread newConnectThread() {
        return new ConnectThread(this, "news-connect");
    }
}
