/*
 * Daemon thread that reads datagrams from the socket it is handed, passes each payload to the
 * listener, then wakes any thread waiting on this thread's monitor. It loops until stopRequested
 * is set and closes the socket when it leaves the loop.
 */
package transport.udp;

import app.transport.base.ProgressListener;

import com.dalterex.libs.comnutils.utils.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;

public class UdpReceiveThread extends Thread {
    public DatagramSocket socket;
    public boolean stopRequested = false;
    public boolean running = false;

    public BlockingQueue queue;
    private final static String TAG = "UdpReceiverThread";

    public UdpReceiveThread(String udpMstarThread, BlockingQueue receiveQueue, DatagramSocket socket,
                            ProgressListener listener) throws SocketException {
        this(udpMstarThread, receiveQueue, socket);
        this.listener = listener;
    }

    public UdpReceiveThread(String name, BlockingQueue queue, DatagramSocket socket) throws SocketException {
        super(name);
        this.socket = socket;
        this.queue = queue;
        // The 5 s timeout makes receive throw periodically so the loop can recheck stopRequested;
        // the timeout is caught and logged below.
        this.socket.setSoTimeout(5000);
        setDaemon(true);
    }

    public ProgressListener listener;


    @Override
    public void run() {
        stopRequested = false;
        running = true;
        try {
            Logger.logVerbose(TAG, "udp socket is start to receive...");
            while (!stopRequested) {
                // A fresh 1024-byte buffer for each packet keeps the array given to onData from
                // being overwritten by the next receive; longer datagrams are truncated to 1024
                // bytes.
                byte[] buf = new byte[1024];
                DatagramPacket pack = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(pack);
                    if (listener != null) {
                        listener.onData(pack.getData(), pack.getLength());
                    }
                    if (listener != null) {
                        synchronized (this) {
                            notifyAll();
                        }
                    }
                    Thread.sleep(2);
                } catch (Exception e) {
                    Logger.logWarnException(TAG, e);
                }
            }
            Logger.logVerbose(TAG, "socket is stop or closed.");
        } finally {
            running = false;
            if (this.socket != null) {
                this.socket.close();
            }
        }

    }
}
