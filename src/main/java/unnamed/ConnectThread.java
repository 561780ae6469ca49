/*
 * Background thread that opens a TCP connection for a NewsSocket. It proceeds only from the idle
 * state and moves the status through connect-start and connecting. It then connects to the
 * server's host and port, sizes the buffers, takes the input and output streams and starts the
 * socket's receive and send threads. A connection timer runs during the attempt and is stopped
 * again in finally. Each failure is logged and marks the session failed only while connTask is
 * non-null.
 */
package unnamed;

import com.evtanix.plat.android.net.NewsSocket;

import java.io.IOException;
import java.net.UnknownHostException;

public class ConnectThread extends Thread {
    final NewsSocket socket;
    
    public ConnectThread(NewsSocket socket, String name) {
        super(name);
        this.socket = socket;
    }

    @Override
    public void run() {
        // Only an idle session starts a connection, so a thread started while an attempt is under
        // way returns at once.
        if (socket.getSessionStatus() != NewsSocket.STATUS_IDLE) {
            return;
        }

        String ip = "";
        try {
            socket.setSessionStatus(NewsSocket.STATUS_CONNECT_START);
            socket.startConnTimer();

            ip = socket.serverInfo.getHost();
            socket.setSessionStatus(NewsSocket.STATUS_CONNECTING);
            socket.sc = new java.net.Socket(ip, socket.serverInfo.getPort());
            // A close can be requested while the blocking connect runs; if so, the socket is
            // closed here and no streams or threads are set up.
            if (socket.forceClose) {
                socket.close();
                return;
            }

            socket.sc.setSendBufferSize(1024);
            // Session type 0 gets a 10240-byte receive buffer; every other type gets 1024 bytes.
            if (socket.getSessionType() == 0) {
                socket.sc.setReceiveBufferSize(10240);
            } else {
                socket.sc.setReceiveBufferSize(1024);
            }

            socket.is = socket.sc.getInputStream();
            socket.os = socket.sc.getOutputStream();

            socket.stopConnTimer();
            if (socket.sc != null) {
                socket.setConnectedIP(ip);
                socket.serverInfo.setConnectedHost(ip);
            }

            socket.startReceiveThread();
            socket.startSendThread();

        } catch (UnknownHostException e) {
            Logger.error("sendlog", "Socket openSession 1 " + e.getMessage() + "," + (socket.connTask == null));
            e.printStackTrace();
            if (socket.connTask != null) {
                socket.setSessionStatus(NewsSocket.STATUS_FAILED);
            }
        } catch (IOException e) {
            Logger.error("sendlog", "Socket openSession 2 " + e.getMessage() + "," + (socket.connTask == null));
            e.printStackTrace();
            if (socket.connTask != null) {
                socket.setSessionStatus(NewsSocket.STATUS_FAILED);
            }
        } catch (Exception e) {
            Logger.error("sendlog", "Socket openSession 3 " + e.getMessage() + "," + (socket.connTask == null));
            e.printStackTrace();
            if (socket.connTask != null) {
                socket.setSessionStatus(NewsSocket.STATUS_FAILED);
            }
        } finally {
            socket.stopConnTimer();
        }
    }
}
