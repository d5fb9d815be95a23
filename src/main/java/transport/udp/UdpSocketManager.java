/*
 * Owns one UDP socket bound to a local port and an inner ReceiveThread that feeds incoming
 * datagrams to a ProgressListener. start binds the socket, launches the thread and polls until the
 * thread sets connected; send writes on the same socket from the caller's thread. destroy and stop
 * only set flags, and the receive thread closes the socket and clears connected on its next pass.
 */
package transport.udp;

import app.transport.base.ProgressListener;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.SendMsg;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class UdpSocketManager {
    public static boolean isDebug = true;
    public final String TAG = "UdpSocketHandler";
    public DatagramSocket socket;
    /**
     * One buffer is reused for every packet, so a listener must copy the data before returning;
     * datagrams longer than 512 bytes are truncated.
     */
    public byte[] receiveBuffer = new byte[512];
    public boolean connected = false;
    public boolean destroyed = false;
    public boolean paused = false;
    public ReceiveThread receiveThread;
    public ProgressListener listener;

    public void destroy() {
        // Clearing the listener stops further deliveries, even though the thread may keep running
        // until its current receive returns or times out.
        listener = null;
        destroyed = true;
        Logger.logVerbose(TAG, "destroy...");
    }

    public void resume() {
        paused = false;
    }


    public boolean send(SendMsg msg) {
        // Refuses to send before the receive thread has started, or after destroy or stop.
        if (!connected || destroyed) {
            return false;
        }

        try {
            byte[] content = msg.getPayloadBytes();
            Logger.logVerbose(TAG, "send to :" + msg.dstAddr.getHostAddress() + ",port:" + msg.dstPort);
            socket.send(new DatagramPacket(content, content.length, msg.dstAddr, msg.dstPort));
            return true;
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
            return false;
        }
    }


    public boolean start(int targetPort, ProgressListener listener) {
        this.listener = listener;

        try {
            // The socket is created unbound so SO_REUSEADDR can be set before bind, which the
            // option requires to take effect.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(targetPort));
            // The 3 s timeout wakes receive regularly so the thread can observe destroyed.
            socket.setSoTimeout(3000);

            receiveThread = new ReceiveThread("udp_mstar_thread");
            receiveThread.setPriority(3);
            receiveThread.start();

            // wait up to 3 s for the receive thread to come up
            int waitTime = 3000;
            // Polls every 200 ms for at most 15 rounds: 3000 reaches 0 after 15 sleeps, about 3 s
            // in all.
            while (waitTime > 0 && !connected) {
                waitTime -= 200;
                ThreadUtils.sleep(200L);
            }
            if (waitTime <= 0 && !connected) {
                Logger.logVerbose(TAG, "start failed.");
            }
            return connected;
        } catch (SocketException e) {
            Logger.logErrorException(TAG, e);
            IoUtils.closeSocket(socket);
            return false;
        }

    }


    public boolean stop() {
        destroyed = true;
        Logger.logVerbose(TAG, "stopping...");
        // Waits in the same 200 ms steps as start, up to 3 s, for the receive thread to clear
        // connected; the return value reports whether it did.
        int waitTime = 3000;
        while (waitTime > 0 && connected) {
            waitTime -= 200;
            ThreadUtils.sleep(200L);
        }
        if (waitTime <= 0) {
            Logger.logVerbose(TAG, "stop failed.");
        }

        return !connected;
    }


    public class ReceiveThread extends Thread {

        public ReceiveThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            Logger.logVerbose(TAG, "rev thread is started.");
            final DatagramPacket receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
            // Setting connected here, before the first receive, is what start's wait loop
            // observes.
            connected = true;
            while (!destroyed) {
                try {
                    socket.receive(receivePacket);
                    // While paused, packets are still read from the socket but dropped.
                    if (paused) {
                        continue;
                    }
                    int length = receivePacket.getLength();
                    if (length > 0) {
                        if (isDebug) {

                            Logger.logVerbose(TAG, "run: receive message " + new String(receiveBuffer, 0, receivePacket.getLength()));

                        }
                        if (listener != null) {
                            listener.onData(receiveBuffer, receivePacket.getLength());
                        }
                    }
                } catch (SocketTimeoutException e) {
                    // Timeouts arrive every 3 s when the socket is idle and keep the loop running.
                    Logger.logWarn(TAG, "rev time out : " + e.getMessage());
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage());
                    // Any other error reports progress -1 to the listener and ends the loop.
                    if (listener != null) {

                        listener.onProgress(-1);
                    }
                    break;
                }
            }
            IoUtils.closeSocket(socket);
            connected = false;
            Logger.logVerbose(TAG, "rev thread is stopped.");
        }

    }
}
