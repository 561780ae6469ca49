/*
 * Keeps one TCP session to a server and moves length-prefixed UTF-8 JSON packets over it. send()
 * builds a request, queues its bytes and starts a connect thread while the session is idle. The
 * receive thread turns each reply into a struct and posts it to the main looper, and the send
 * thread drains the queue in order. startReceiveThread sets the status to connected and the send
 * loop runs only while it is connected, so startReceiveThread must run before startSendThread. A
 * read or write failure, the connect timer and shutdown() all end in close(), which returns the
 * status to idle so the next send reconnects.
 */
package com.evtanix.plat.android.net;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.StuffStruct;
import unnamed.ComponentHost;
import unnamed.InstanceIdAllocator;
import unnamed.Logger;
import unnamed.NetResponse;
import unnamed.SocketConnectThread;
import unnamed.StuffCtrlMessage;
import unnamed.StuffTableMessage;

/**
 * The app's connection to the trading server. A packet is one length-prefixed UTF-8 JSON object:
 * a request names its frame, page, instance id, text and a sequence number; a reply names the
 * instance id and the sequence number and carries a table, a text message, ctrl values or resource
 * data, which are handed on the UI thread to the component that sent the request while it still
 * holds that id: a late reply to an id released since, or handed to another component, reaches
 * no one.
 */
public class Socket {

    /**
     * send() starts a connect thread only from IDLE (FAILED is first reset to IDLE), so
     * CONNECT_START, CONNECTING and CONNECTED never start a second one.
     */
    public static final int STATUS_CONNECT_START = 1;
    public static final int STATUS_CONNECTING = 3;
    public static final int STATUS_CONNECTED = 4;
    public static final int STATUS_IDLE = 7;
    public static final int STATUS_FAILED = 8;

    /**
     * Once connected, stopConnTimer must cancel the timer's task, or that task closes the live
     * connection after 10 s.
     */
    private static final long CONNECT_TIMEOUT_MS = 10000;

    /** Where the server is, and the address the connection reached. */
    public static class ServerInfo {
        private final String host;
        private final int port;
        private String connectedHost;

        public ServerInfo(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public void setConnectedHost(String connectedHost) {
            this.connectedHost = connectedHost;
        }
    }

    public final ServerInfo serverInfo;
    public java.net.Socket sc;
    public InputStream is;
    public OutputStream os;
    /**
     * close() sets this so the failure it causes in the reader and writer threads is not logged;
     * send() clears it before reconnecting.
     */
    public volatile boolean forceClose;
    public volatile TimerTask connTask;
    /**
     * Only shutdown() sets it; after that, send() drops requests and replies already posted are
     * not delivered.
     */
    private volatile boolean closed;
    private volatile Thread sendThread;

    private final int sessionType;
    private volatile int sessionStatus = STATUS_IDLE;
    private String connectedIP;
    /**
     * The queue outlives connections: packets queued while disconnected are written in FIFO order
     * by the next send thread.
     */
    private final LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Timer timer = new Timer("socket-timer", true);
    /** The owner of each request's instance id when it was sent, by sequence number. */
    private final java.util.Map<Integer, Object> senders = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Only touched inside synchronized send() and pre-incremented, so the first seq is 1 and 0 is
     * never a key in senders.
     */
    private int sequence;

    public Socket(String host, int port, int sessionType) {
        this.serverInfo = new ServerInfo(host, port);
        this.sessionType = sessionType;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(int status) {
        sessionStatus = status;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setConnectedIP(String ip) {
        connectedIP = ip;
    }

    protected Thread newConnectThread() {
        return new SocketConnectThread(this, "socket-connect");
    }

    /** Queues a request; the connection opens at the first one, and again after a failure. */
    public synchronized void send(int frameId, int pageId, int instanceId, String text) {
        if (closed) {
            return;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("frame", frameId);
            request.put("page", pageId);
            request.put("instance", instanceId);
            request.put("text", text == null ? "" : text);
            // Only a request whose instance id has an owner gets a seq; a request without one gets
            // a reply that dispatch never delivers.
            Object sender = InstanceIdAllocator.getOwner(instanceId);
            if (sender != null) {
                senders.put(++sequence, sender);
                request.put("seq", sequence);
            }
            sendQueue.add(request.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.error("socket", "request " + e.getMessage());
            return;
        }
        // Resetting FAILED to IDLE makes a send after a timeout retry the connection.
        if (sessionStatus == STATUS_FAILED) {
            sessionStatus = STATUS_IDLE;
        }
        if (sessionStatus == STATUS_IDLE) {
            forceClose = false;
            newConnectThread().start();
        }
    }

    public void startConnTimer() {
        // Runs on the timer's daemon thread, marks the session FAILED and closes it; close() then
        // sets the status to IDLE.
        connTask = new TimerTask() {
            @Override
            public void run() {
                connTask = null;
                setSessionStatus(STATUS_FAILED);
                close();
            }
        };
        timer.schedule(connTask, CONNECT_TIMEOUT_MS);
    }

    public void stopConnTimer() {
        TimerTask task = connTask;
        if (task != null) {
            task.cancel();
        }
    }

    public void startSendThread() {
        // The streams and socket are captured now, so this thread stays bound to the connection it
        // was started for.
        final DataOutputStream out = new DataOutputStream(os);
        final java.net.Socket socket = sc;
        Thread sender = new Thread(() -> {
            try {
                // A take() blocked on an empty queue is ended by close()'s interrupt, which throws
                // InterruptedException.
                while (sessionStatus == STATUS_CONNECTED) {
                    byte[] packet = sendQueue.take();
                    // Each packet is a 4-byte big-endian length followed by the UTF-8 bytes, the
                    // layout the receive thread reads back with readInt and readFully.
                    out.writeInt(packet.length);
                    out.write(packet);
                    out.flush();
                }
            } catch (IOException | InterruptedException e) {
                synchronized (Socket.this) {
                    // A writer from an older connection that fails after a reconnect sees a
                    // different sc and leaves the new connection alone.
                    if (sc == socket) {
                        connectionLost(e);
                    }
                }
            }
        }, "socket-send");
        sender.setDaemon(true);
        sendThread = sender;
        sender.start();
    }

    public void startReceiveThread() {
        setSessionStatus(STATUS_CONNECTED);
        final DataInputStream in = new DataInputStream(is);
        Thread receiver = new Thread(() -> {
            try {
                while (true) {
                    // A closed stream throws EOFException here, and a JSON or field error in
                    // dispatch also throws; either one ends the loop and closes the session.
                    byte[] packet = new byte[in.readInt()];
                    in.readFully(packet);
                    dispatch(new JSONObject(new String(packet, StandardCharsets.UTF_8)));
                }
            } catch (Exception e) {
                connectionLost(e);
            }
        }, "socket-receive");
        receiver.setDaemon(true);
        receiver.start();
    }

    private void connectionLost(Exception e) {
        if (!forceClose) {
            Logger.error("socket", "connection lost " + e.getMessage());
        }
        close();
    }

    /** Closes the connection for good: replies still on their way reach nobody. */
    public void shutdown() {
        closed = true;
        close();
    }

    public synchronized void close() {
        forceClose = true;
        try {
            if (sc != null) {
                sc.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        Thread thread = sendThread;
        if (thread != null) {
            thread.interrupt();
            sendThread = null;
        }
        sc = null;
        setSessionStatus(STATUS_IDLE);
    }

    private void dispatch(JSONObject reply) throws Exception {
        final int instanceId = reply.getInt("instance");
        final StuffStruct struct = toStruct(reply);
        struct.setSource(reply.optInt("frame"), reply.optInt("page"), instanceId);
        // The entry is removed whether or not the reply is delivered. A reply without "seq" reads
        // as 0, which is never a key, so sender is null and nothing is delivered.
        final Object sender = senders.remove(reply.optInt("seq"));
        uiHandler.post(() -> {
            if (closed) {
                return;
            }
            // Checked at delivery time: if the id was released or reassigned since the send, owner
            // differs from sender and the struct is dropped.
            Object owner = InstanceIdAllocator.getOwner(instanceId);
            if (owner == sender && owner instanceof ComponentHost) {
                ((ComponentHost) owner).receive(struct);
            }
        });
    }

    /** The struct a page reads, made from a reply packet. */
    static StuffStruct toStruct(JSONObject reply) throws Exception {
        // Any type other than table, text or ctrl, including a missing one, goes to the resource
        // branch at the end, which requires "dataType" and "data".
        String type = reply.getString("type");
        if ("table".equals(type)) {
            // Example: ids [10,11], rows [["a","1.2"]], start 0, total 5 gives ids {10,11}, one
            // row {"a","1.2"}, start 0 and total 5; the title stays null when it is absent.
            JSONArray idArray = reply.getJSONArray("ids");
            int[] ids = new int[idArray.length()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = idArray.getInt(i);
            }
            JSONArray rowArray = reply.getJSONArray("rows");
            String[][] rows = new String[rowArray.length()][];
            for (int r = 0; r < rows.length; r++) {
                JSONArray row = rowArray.getJSONArray(r);
                rows[r] = new String[row.length()];
                for (int c = 0; c < row.length(); c++) {
                    rows[r][c] = row.getString(c);
                }
            }
            StuffTableStruct table = new StuffTableStruct(ids, rows, reply.getInt("start"), reply.getInt("total"));
            table.setTitle(reply.optString("title", null));
            return table;
        }
        if ("text".equals(type)) {
            StuffTableMessage message = new StuffTableMessage(reply.getInt("id"), reply.optString("caption"),
                    reply.optString("content"));
            message.setLoginFields(reply.optString("account"), reply.optString("password"));
            return message;
        }
        if ("ctrl".equals(type)) {
            StuffCtrlMessage ctrl = new StuffCtrlMessage(reply.optInt("status"));
            JSONObject ctrls = reply.getJSONObject("ctrls");
            for (Iterator<String> keys = ctrls.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each key must be a decimal integer; a key such as "x" throws
                // NumberFormatException, which closes the connection.
                ctrl.put(Integer.parseInt(key), ctrls.getString(key));
            }
            JSONObject flags = reply.optJSONObject("flags");
            for (Iterator<String> keys = flags == null ? null : flags.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                ctrl.putFlag(Integer.parseInt(key), flags.getInt(key));
            }
            return ctrl;
        }
        // The data text is encoded in the reply's "charset", UTF-8 by default; an unknown charset
        // name throws and closes the connection.
        return new NetResponse(reply.getInt("dataType"),
                reply.getString("data").getBytes(reply.optString("charset", "UTF-8")));
    }
}
