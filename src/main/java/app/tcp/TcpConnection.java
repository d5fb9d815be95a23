/*
 * Sets up a TCP receive path and passes it to a receiver thread. sendRequest stores the
 * ConnectInfo and builds a fresh bounded queue. It then creates either a blocking Socket or a
 * non-blocking SocketChannel, depending on useNio. Finally it builds a TcpReceiverThread over that
 * socket and registers this object as the thread's lifecycle listener. sendRequest does not start
 * the thread. The thread's onStart and onStop calls drive the running and connected2 flags.
 * request() does not use this state: each call opens its own short-lived socket through
 * TcpSocketUtils.
 */
package app.tcp;

import app.error.MessageException;
import app.transport.base.BaseTransport;
import download.DownloadListener;
import app.transport.base.ProgressListener;
import app.transport.base.TransportLifecycle;

import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.ConnectInfo;
import com.dalterex.libs.transport.model.SendMsg;

import java.io.File;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import lombok.SneakyThrows;

public class TcpConnection extends BaseTransport implements TransportLifecycle {

    public TcpReceiverThread receiveThread = null;
    public int state = 0;
    public boolean connected2 = false;
    public boolean running = false;
    /**
     * Replaced by a new queue on every sendRequest; the receiver fills it only when dataCallback
     * is null.
     */
    public LinkedBlockingQueue responseQueue = null;
    public ConnectInfo connectionInfo;
    public Socket socket = null;
    public SocketChannel channel = null;
    public boolean useNio = true;
    /**
     * Only applied as SO_TIMEOUT in stream mode; the NIO path does not use it.
     */
    public int timeout = 60000;

    public int pollCount = 9;
    /**
     * The receiver thread captures this when sendRequest runs, so it must be set beforehand to
     * take effect.
     */
    public ProgressListener dataCallback;

    @SneakyThrows
    @Override
    public void sendRequest(ConnectInfo connAddr) {
        connectionInfo = connAddr;
        // Capacity 100, so once 100 packets are waiting the receiver's put blocks until a consumer
        // takes one.
        responseQueue = new LinkedBlockingQueue(100);
        BlockingQueue rspQueue = responseQueue;
        if (!useNio) {
            try {
                socket = new Socket();
                socket.setSendBufferSize(16384);
                socket.setReceiveBufferSize(16384);
                socket.setSoTimeout(timeout);
                socket.setTcpNoDelay(true);
            } catch (Exception e) {
                throw new MessageException("create receive socket failed.", e);
            }
        } else {
            try {
                channel = SocketChannel.open();
                // Non-blocking mode is required before the receiver can register the channel with
                // a Selector.
                channel.configureBlocking(false);
                channel.socket().setSendBufferSize(16384);
                channel.socket().setReceiveBufferSize(16384);
                channel.socket().setTcpNoDelay(true);
            } catch (Exception e) {
                throw new MessageException("create receive socket failed.", e);
            }
        }
        try {
            // The thread is named from host and port joined by an underscore, and receives
            // whichever of channel or socket matches useNio.
            receiveThread = new TcpReceiverThread(connectionInfo.host + "_" + connectionInfo.port, useNio, rspQueue, useNio ? channel : socket, dataCallback);
            receiveThread.setListener(this);
        } catch (Exception e) {
            throw new MessageException("create receive thread failed.", e);
        }
        // Set once the socket and thread objects exist; onStop clears it again.
        connected2 = true;
    }

    @Override
    public String getAddress() {
        return "";
    }


    @Override
    public void onStart() {
        running = true;
    }

    @Override
    public void onStop() {
        running = false;
        connected2 = false;
    }

    @Override
    public BaseMsg request(SendMsg packet) {
        // Uses the packet's own destination, not connectionInfo, with a new socket per call.
        return TcpSocketUtils.sendRequest(packet.dstAddr, packet.dstPort, packet);
    }

    @Override
    public ConnectInfo getStatus() {
        return connectionInfo;
    }

    @Override
    public void download(String path, File dest, DownloadListener listener, boolean isThumb) {
        throw new UnsupportedOperationException("unsupport download.");
    }
}
