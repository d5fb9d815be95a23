/*
 * Runs a TCP server on port 9003 that accepts camera connections and reads their messages. connect
 * creates the MailDataPhraser and a five-thread pool, then starts the server thread. Each accepted
 * socket gets a ClientHandler task in the pool, which answers heartbeat packets itself and hands
 * all other reads to the phraser. The stopped flag, shared by the server thread and every handler,
 * ends all loops. disconnect sets that flag and closes the timer, stream, server socket and pool.
 */
package app.camera.sender;

import app.detect.DeviceConnection;
import app.transport.base.ProgressListener;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpShakeHandler implements DeviceConnection {

    public static final String TAG = "OrbitMStarTcpSocketServerShakeHandler";

    public ExecutorService executor;

    public Device device;
    public ProgressListener phraser = null;

    public OutputStream outputStream;
    public volatile boolean stopped = false;
    public boolean paused = false;
    public boolean listening = false;

    public ServerSocket serverSocket = null;
    public SocketStoppedListener listener;

    public Timer timer = new Timer();
    public TimerTask timerTask;
    /**
     * Counts failed listen attempts in a row; each accepted connection and each disconnect reset
     * it.
     */
    public int retryCount = 0;

    public final Thread serverThread = new Thread("messageServerThread") {

        @Override
        public void run() {
            // Each pass binds a fresh ServerSocket after a failure, and this repeats until stopped
            // is set.
            do {
                listening = true;
                try {
                    if (serverSocket != null && !serverSocket.isClosed()) {
                        serverSocket.close();
                    }
                    Logger.logDebug(TAG, "Current DeviceType  is " + device.useType);
                    serverSocket = new ServerSocket(9003);
                    serverSocket.setReuseAddress(true);
                    while (!stopped) {
                        Socket onlyClientSocket = serverSocket.accept();
                        retryCount = 0;
                        Logger.logDebug(TAG, "new socket coming... " + onlyClientSocket.hashCode());
                        // A read that waits more than 6 s throws, which ends that ClientHandler
                        // and closes its socket.
                        onlyClientSocket.setSoTimeout(6000); // 6s
                        // With five pool threads, at most five clients are read at once; any
                        // further tasks wait in the queue.
                        if (executor != null) {
                            executor.submit(new ClientHandler(onlyClientSocket));
                        }
                    }
                } catch (Exception e) {
                    // The first five failures each log and report -1 to the phraser, and then the
                    // loop rebinds. After that, disconnect runs on its own task, and the stopped
                    // flag it sets ends this loop.
                    if (retryCount >= 5) {
                        new TaskRunnable("exp_stop_socket") {
                            @Override
                            public void vrun() {
                                disconnect();
                            }
                        }.start();
                    } else {
                        retryCount++;
                        Logger.logErrorException(TAG, e);
                        phraser.onProgress(-1);
                    }
                }
                if (stopped) {
                    break;
                }
            } while (true);
            listening = false;
        }
    };

    private Thread runningServerThread = serverThread;

    /**
     * A finished Thread cannot be started again. When the old one is done, serverThread is wrapped
     * as a Runnable in a new Thread that runs the same loop; a thread that is still alive is left
     * running.
     */
    private void startServerThread() {
        stopped = false;
        if (!runningServerThread.isAlive()) {
            if (runningServerThread.getState() != Thread.State.NEW) {
                runningServerThread = new Thread(serverThread, "messageServerThread");
            }
            runningServerThread.start();
        }
    }

    @Override
    public void disconnect() {
        // This is set first so the server and handler loops see it; closing the server socket
        // below makes a blocked accept() throw, so the loop can exit.
        stopped = true;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        if (outputStream != null) {
            IoUtils.close(outputStream);
            outputStream = null;
        }

        if (runningServerThread.isAlive()) {
            runningServerThread.interrupt();
        }

        if (serverSocket != null && !serverSocket.isClosed()) {
            IoUtils.close(serverSocket);
        }

        if (executor != null) {
            // shutdown lets running handlers finish; each one ends when it next sees stopped or
            // when its read times out.
            executor.shutdown();
            executor = null;
        }

        retryCount = 0;
    }

    @Override
    public boolean connect(Device device, SocketStoppedListener listener) {
        this.device = device;
        this.listener = listener;
        phraser = new MailDataPhraser(device);
        executor = Executors.newFixedThreadPool(5);
        startServerThread();
        return true;
    }

    public class ClientHandler implements Runnable {
        public final Socket socket;

        public ClientHandler(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            int count;
            byte[] buf = new byte[2048]; // 2048byte
            OutputStream outputStream = null;
            InputStream inputStream = null;

            try {
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

                while (!stopped) {
                    // While paused, the handler polls every 100 ms without reading from the
                    // socket.
                    if (paused) {
                        synchronized (this) {
                            wait(100);
                        }
                    } else {
                        count = inputStream.read(buf, 0, 2048);
                        if (-1 == count) {
                            Logger.logVerbose(TAG, "pear socket closed exception.");
                            break;
                        }
                        String receiveMessage = new String(buf, 0, count);
                        Logger.logVerbose(TAG, "------------mail---------------\n" + receiveMessage);
                        //接收到心跳包，回应heartBeatResponse
                        if (receiveMessage.contains("Sigmastar Heart Beat Packet")) {
                            outputStream.write("heartBeatResponse".getBytes(StandardCharsets.UTF_8));
                            outputStream.flush();
                            Logger.logVerbose(TAG, "write heartBeatResponse " + socket.hashCode());
                        } else {
                            phraser.onData(buf, count);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logErrorException(TAG, e);
            } finally {
                IoUtils.close(outputStream);
                IoUtils.close(inputStream);
                IoUtils.close(socket);
            }
        }
    }
}
