/*
 * Daemon thread that drains a DelayQueue of SendMsg items and sends each one as a datagram to its
 * destination. It stops on stopRequested or on the first exception, and closes the socket when it
 * leaves the loop.
 */
package transport.udp;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.SendMsg;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

public class UdpSendThread extends Thread {
    public DelayQueue queue;

    public DatagramSocket socket;
    public boolean stopRequested = false;
    public boolean running = false;
    private String TAG = "UdpSendThread";

    public UdpSendThread(String name, DelayQueue queue, DatagramSocket socket) {
        super(name);
        this.queue = queue;
        this.socket = socket;
        setDaemon(true);
    }


    /**
     * Builds a packet covering the whole payload, addressed to the message's dstAddr and dstPort.
     */
    public final DatagramPacket toPacket(SendMsg sendMsg) {
        byte[] buf = sendMsg.getPayloadBytes();
        Logger.logVerbose(TAG, "send to :" + sendMsg.dstAddr.getHostAddress() + ",port:" + sendMsg.dstPort);
        DatagramPacket pack = new DatagramPacket(buf, buf.length, sendMsg.dstAddr, sendMsg.dstPort);
        return pack;
    }

    @Override
    public void run() {
        stopRequested = false;
        running = true;
        try {
            while (true) {
                if (stopRequested) {
                    break;
                }
                try {
                    // DelayQueue releases only elements whose delay has expired; the 1 s poll
                    // timeout lets the loop recheck stopRequested while nothing is due.
                    SendMsg sendMsg = (SendMsg) queue.poll(1, TimeUnit.SECONDS);
                    if (sendMsg == null) {
                        continue;
                    }
                    Logger.logVerbose(TAG, "send msg: " + sendMsg.payloadStr);

                    socket.send(toPacket(sendMsg));
                    synchronized (this) {
                        notifyAll();
                    }
                    Thread.sleep(50);
                } catch (Exception e) {
                    // Any failure ends the thread, including an interruption during poll or during
                    // the 50 ms pause, and messages still queued stay unsent.
                    stopRequested = true;
                    Logger.logErrorException(TAG, e);
                }
            }
        } finally {
            running = false;
            if (socket != null) {
                Logger.logVerbose(TAG, "upd send socket is closed.");
                this.socket.close();
            }
        }

    }
}
