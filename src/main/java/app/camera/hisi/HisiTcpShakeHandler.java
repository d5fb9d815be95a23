/*
 * Listens on a local TCP port chosen from the device's use type, accepting connections on one
 * background thread and handing each accepted socket to a pool of worker tasks. Each task reads
 * one packet and passes it to the data parser that connect creates, unless dropIncoming is set.
 * connect must run before the thread starts, because the thread reads the device and parser that
 * connect stores. disconnect sets stopped, closes the sockets, cancels the timer and shuts down
 * the pool. Server failures are retried, with -1 reported as progress each time, until too many in
 * a row trigger disconnect.
 */
package app.camera.hisi;

import app.detect.DeviceConnection;
import app.transport.base.ProgressListener;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.comnutils.utils.ParseUtils;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a local TCP server socket for the device and passes each incoming packet to the data parser.
 */
public class HisiTcpShakeHandler implements DeviceConnection {

    public static final String TAG = "HisiTcpSocketServerShakeHandler";

    public ServerSocket serverSocket;
    public Socket clientSocket;
    public ProgressListener callbackRef = null;

    public ExecutorService threadPool;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Counts consecutive failures of the server loop; it is reset on each accepted connection and
     * by disconnect.
     */
    public int retryCount;

    public SocketStoppedListener protocolHandler;
    public boolean running;
    /**
     * Volatile because disconnect and the server thread run on different threads and both use this
     * flag.
     */
    public volatile boolean stopped = false;
    public boolean shakeDone = false;
    /**
     * When true, packets are still read and their sockets closed, but the data is not passed on.
     */
    public boolean dropIncoming = false;

    public OutputStream outputStream;

    public Device devicePlaceholder;

    public HisiTcpShakeHandler() {
        serverSocket = null;
        timer = new Timer();
        running = false;
        stopped = false;
        retryCount = 0;
    }

    @Override
    public void disconnect() {
        stopped = true;
        // Closing the server socket makes a blocked accept throw, so the server loop leaves the
        // accept loop; stopped is already true, so the outer loop ends too.
        IoUtils.closeQuietly(serverSocket, clientSocket, outputStream);
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        // serverThread is a final field, so it is started at most once; a later connect on this
        // instance cannot restart it after it ends.
        if (serverThread.isAlive()) {
            serverThread.interrupt();
        }

        if (threadPool != null) {
            threadPool.shutdown();
            threadPool = null;
        }

        retryCount = 0;
    }

    @Override
    public boolean connect(Device dev, SocketStoppedListener callback) {
        devicePlaceholder = dev;
        callbackRef = new HisiMailDataPhraser(dev);
        protocolHandler = callback;
        // Up to five accepted connections are read at the same time; more wait in the pool's
        // queue.
        threadPool = Executors.newFixedThreadPool(5);
        startServerThread();
        return true;
    }

    public final void startServerThread() {
        stopped = false;
        if (!serverThread.isAlive()) {
            serverThread.start();
        }
    }

    public final Thread serverThread = new Thread(
            "messageServerThread") {
        @Override
        public void run() {
            do {
                running = true;
                try {
                    LogUtils.logDebug(TAG, "Current DeviceType  is " + devicePlaceholder.useType);
                    // A useType of 1 gives port 9000, and any other value gives 9002.
                    int port = devicePlaceholder.useType == 1 ? 9000 : 9002;
                    serverSocket = new ServerSocket(port);
                    serverSocket.setReuseAddress(true);

                    while (!stopped) {
                        clientSocket = serverSocket.accept();
                        retryCount = 0;
                        LogUtils.logDebug(TAG, "new socket coming... " + clientSocket.hashCode());
                        // With a 3 second read timeout, a client that sends nothing makes its read
                        // throw, so the worker logs it and closes the socket.
                        clientSocket.setSoTimeout(3000);
                        // threadPool is null after disconnect, so a connection accepted then is
                        // not handed to a reader.
                        if (threadPool != null) {
                            threadPool.submit(new ClientReadTask(clientSocket));
                        }
                    }
                } catch (Exception exp) {
                    // The count runs 0 to 5 over the first five failures, each reporting -1; the
                    // sixth consecutive failure starts disconnect on a separate task.
                    if (retryCount >= 5) {
                        new NamedTask("exp_stop_socket") {
                            @Override
                            public void vrun() {
                                disconnect();
                            }
                        }.start();
                    } else {
                        retryCount++;
                        LogUtils.logErrorException(TAG, exp);
                        callbackRef.onProgress(-1);
                    }
                } finally {
                    // Closes this pass's server socket before the next pass opens a new one on the
                    // same port.
                    IoUtils.closeQuietly(serverSocket, clientSocket);
                }
            } while (!stopped);
            running = false;
        }
    };

    /**
     * Each accepted connection gives one packet of at most 2048 bytes, read until its JSON object
     * closes or the connection ends, then the socket is closed.
     */
    public class ClientReadTask implements Runnable {
        public final Socket socket;

        public ClientReadTask(final Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {

            try {
                final byte[] buff = new byte[2048];
                int recvSize = socket.getInputStream()
                        .read(buff, 0, 2048);
                // A packet may come in more than one read: reading goes on until its JSON object
                // closes, the connection ends or the buffer is full.
                int more;
                // For example, a first read of 1000 bytes with no JSON end lets the next read fill
                // at most 1048 bytes from offset 1000. The loop stops when indexOfJsonEnd gives a
                // positive index, a read returns no bytes, or 2048 bytes are held.
                while (recvSize > 0 && recvSize < 2048 && ParseUtils.indexOfJsonEnd(new String(buff, 0, recvSize)) <= 0
                        && (more = socket.getInputStream().read(buff, recvSize, 2048 - recvSize)) > 0) {
                    recvSize += more;
                }
                if (recvSize > 0 && !dropIncoming) {
                    // The whole buffer is passed with the byte count; only the first recvSize
                    // bytes are valid.
                    callbackRef.onData(buff, recvSize);
                }

            } catch (Exception e) {
                LogUtils.logErrorException(TAG, e);
            } finally {
                IoUtils.closeQuietly(socket);
            }
        }

    }

}
