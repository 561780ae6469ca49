package unnamed;

import com.evtanix.plat.android.net.Socket;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Background thread that opens a TCP connection for a Socket. It starts only when the session
 * status is 7, then sets status 1 and 3 while it connects to the server's host and port. It sizes
 * the buffers, takes the streams and starts the socket's receive and send threads. A connection
 * timer runs during the attempt. Each failure is logged and sets status 8, but only while connTask
 * is non-null.
 */
public class SocketConnectThread extends Thread {
    final Socket socket;

    public SocketConnectThread(Socket socket, String name) {
        super(name);
        this.socket = socket;
    }

    @Override
    public void run() {
        // Any status other than 7 returns at once, so an attempt proceeds only from that status.
        if (socket.getSessionStatus() != 7) {
            return;
        }

        String ip = "";
        try {
            socket.setSessionStatus(1);
            socket.startConnTimer();

            ip = socket.serverInfo.getHost();
            socket.setSessionStatus(3);
            socket.sc = new java.net.Socket(ip, socket.serverInfo.getPort());
            // A close requested during the blocking connect is honored here, before any buffers,
            // streams or threads are set up.
            if (socket.forceClose) {
                socket.close();
                return;
            }

            socket.sc.setSendBufferSize(1024);
            if (socket.getSessionType() == 0) {
                socket.sc.setReceiveBufferSize(10240);
            } else {
                socket.sc.setReceiveBufferSize(1024);
            }

            socket.is = socket.sc.getInputStream();
            socket.os = socket.sc.getOutputStream();

            // The timer is stopped here once the streams exist, and again in finally, which also
            // covers the early return and each failure.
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
                socket.setSessionStatus(8);
            }
        } catch (IOException e) {
            Logger.error("sendlog", "Socket openSession 2 " + e.getMessage() + "," + (socket.connTask == null));
            e.printStackTrace();
            if (socket.connTask != null) {
                socket.setSessionStatus(8);
            }
        } catch (Exception e) {
            Logger.error("sendlog", "Socket openSession 3 " + e.getMessage() + "," + (socket.connTask == null));
            e.printStackTrace();
            if (socket.connTask != null) {
                socket.setSessionStatus(8);
            }
        } finally {
            socket.stopConnTimer();
        }
    }
}
