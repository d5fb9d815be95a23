/*
 * Runs a background thread that reads bytes from one TCP connection, either from a blocking Socket
 * stream or from a non-blocking SocketChannel polled through a Selector. Each chunk read goes to
 * dataCallback.onData when a callback is set. Otherwise it is wrapped in a TcpReceivedData and put
 * on the shared blocking queue. run() calls listener.onStart, runs the loop chosen by useNio, and
 * then in its finally block calls onStop, closes every resource and reports a result code through
 * dataCallback.onProgress. That code is 0 when a loop ends normally, 4119 for NIO timeout or peer
 * close, and 4118 for any escaping exception.
 */
package app.tcp;

import android.util.Log;

import app.transport.base.ProgressListener;
import app.transport.base.TransportLifecycle;
import app.transport.config.CameraCommConfig;

import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BinaryPacket;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

public class TcpReceiverThread extends Thread {
    private final String TAGSTR = "TCPReceiverThread";
    /**
     * Checked on each loop pass; run() resets it to false at the start, so setting it before the
     * thread starts has no effect.
     */
    public boolean stopRequested = false;
    public boolean running = false;
    public boolean started = false;
    /**
     * Honoured only by the stream loop, which waits on this thread object's monitor and needs a
     * notify on it to resume.
     */
    public boolean paused = false;
    public Socket socket;
    public SocketChannel nioChannel = null;
    public Selector selector = null;
    /**
     * Kept as a field so closeResources can close the stream opened by handleStream.
     */
    public InputStream inputStream;
    public BlockingQueue responseQueue;
    public TransportLifecycle listener;
    public boolean useNio;
    public ProgressListener dataCallback;

    /**
     * obj must be a SocketChannel when useNio is true and a Socket otherwise, or the cast throws
     * ClassCastException.
     */
    public TcpReceiverThread(String name, boolean useNio, BlockingQueue responseQueue, Object obj, ProgressListener dataCallback) {
        super(name);
        this.useNio = useNio;
        if (this.useNio) {
            this.nioChannel = (SocketChannel) obj;
        } else {
            this.socket = (Socket) obj;
        }
        this.responseQueue = responseQueue;
        this.dataCallback = dataCallback;
    }

    public void setListener(TransportLifecycle listener) {
        this.listener = listener;
    }


    /**
     * Each resource is closed with errors swallowed and then nulled, so a second call does
     * nothing.
     */
    public final void closeResources() {
        IoUtils.closeQuietly(inputStream);
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable ignore) {
            }
            socket = null;
        }

        if (selector != null) {
            try {
                selector.close();
            } catch (Throwable ignore) {
            }
            selector = null;
        }

        if (nioChannel != null) {
            try {
                nioChannel.close();
            } catch (Throwable ignore) {
            }
            nioChannel = null;
        }
    }

    /**
     * Uses the connected socket's remote address and port as the sender of the packet.
     */
    public final BinaryPacket buildResponse(byte[] data, int length) {
        // Uses socket in stream mode and the channel's socket in NIO mode.
        Socket s = socket != null ? socket : nioChannel.socket();
        Logger.logVerbose(TAGSTR, "[receive data size]:" + length + ",from " + s.getInetAddress().getHostAddress());
        return new TcpReceivedData(data, length, s.getInetAddress(), s.getPort());
    }

    public final int handleNio() throws IOException {
        // Both buffers have the same size, so one channel read never holds more bytes than buf can
        // take.
        ByteBuffer byteBuffer = ByteBuffer.allocate(CameraCommConfig.VIDEO_DIRECT_DATA_BUF_SIZE);
        byte[] buf = new byte[CameraCommConfig.VIDEO_DIRECT_DATA_BUF_SIZE];
        long socketReadTime = System.currentTimeMillis();
        long socketReadTime2 = System.currentTimeMillis();
        Logger.logVerbose(TAGSTR, "start receive data with nio.");
        if (null == selector) {
            selector = Selector.open();
        }
        // Interest starts with OP_CONNECT only; reading begins after the connect key fires and the
        // channel is re-registered for OP_READ.
        nioChannel.register(selector, SelectionKey.OP_CONNECT);
        while (!stopRequested) {
            // Selects wait at most 10 ms, and the empty results count toward the 40000 ms idle
            // limit below.
            int readyChannels = selector.select(10);//10ms超时机制
            if (readyChannels <= 0) {
                if (CameraCommConfig.IS_SHOW_REC_LOG) {
                    Log.v(TAGSTR, "selector.select <= 0:" + Thread.currentThread().getName());
                }

                // socketReadTime is reset whenever any key is ready, so 40 seconds with no ready
                // key ends the loop with 4119.
                if (System.currentTimeMillis() - socketReadTime > 40000) {
                    Logger.logVerbose(TAGSTR, "handleNio socket read data time out 1");
                    return 4119;
                }
                continue;
            }

            socketReadTime = System.currentTimeMillis();
            Set<SelectionKey> keys = selector.selectedKeys();

            Iterator<SelectionKey> selectedKeys = keys.iterator();

            while (selectedKeys.hasNext()) {
                SelectionKey key = selectedKeys.next();
                // Removing the key from the selected set stops it from being handled again on the
                // next select.
                selectedKeys.remove();

                if (key.isConnectable()) {
                    SocketChannel sc = (SocketChannel) key.channel();
                    if (sc.isConnectionPending()) {
                        // Completes the pending connect; an IOException from here escapes to run()
                        // and ends with 4118.
                        sc.finishConnect();
                    }
                    // Re-registering with the same selector replaces the interest set with
                    // OP_READ.
                    sc.register(selector, SelectionKey.OP_READ);
                    Logger.logVerbose(TAGSTR, "start receive data with nio connected.");
                } else if (key.isReadable()) {
                    SocketChannel channel = (SocketChannel) key.channel();
                    ((Buffer) byteBuffer).clear();
                    if (!channel.isConnected()) {
                        return 4119;
                    }
                    try {
                        int bytes = channel.read(byteBuffer);
                        // A read count of -1 means end of stream.
                        if (bytes < 0) {
                            Logger.logVerbose(TAGSTR, "handleNio peer closed the channel");
                            return 4119;
                        }
                        // A zero-byte read leaves socketReadTime2 unchanged; after 40 seconds
                        // without data the loop returns 4119.
                        if (bytes <= 0) {

                            if (System.currentTimeMillis() - socketReadTime2 > 40000) {
                                Logger.logVerbose(TAGSTR, "handleNio socket read data time out 2");
                                return 4119;
                            }
                            continue;
                        }

                        socketReadTime2 = System.currentTimeMillis();

                        if (CameraCommConfig.IS_SHOW_REC_LOG) {
                            Log.v(TAGSTR, "read data num:" + bytes + ":" + Thread.currentThread().getName());
                        }
                        ((Buffer) byteBuffer).flip();

                        if (dataCallback != null) {
                            long t = System.currentTimeMillis();
                            // buf is reused on every read, so the callback must finish with the
                            // bytes before it returns.
                            byteBuffer.get(buf, 0, bytes);
                            dataCallback.onData(buf, bytes);
                            if (CameraCommConfig.IS_SHOW_REC_LOG) {
                                Log.d("@@", "buf length:" + bytes + ":" + Thread.currentThread().getName());
                                Log.v(TAGSTR, "cost:" + (System.currentTimeMillis() - t));
                            }

                        } else {
                            byteBuffer.get(buf, 0, bytes);
                            // put blocks while the queue is full, which stalls reading until a
                            // consumer takes a packet.
                            responseQueue.put(buildResponse(buf, bytes));
                            Logger.logVerbose(TAGSTR, "rspQueue size:" + responseQueue.size() + ",data num: " + bytes);
                        }
                    } catch (Exception e) {
                        // A failed read ends the loop; other failures are only logged and the loop
                        // goes on.
                        if (e instanceof IOException) {
                            throw (IOException) e;
                        }
                        Logger.logWarn(TAGSTR, e.getMessage());
                    }
                } else {
                    if (CameraCommConfig.IS_SHOW_REC_LOG) {
                        Log.v(TAGSTR, "isReadable : false");
                    }
                }
            }
        }
        // Reached only after stopRequested is set.
        return 0;
    }

    public final int handleStream() throws IOException, InterruptedException {
        inputStream = socket.getInputStream();
        byte[] buf = new byte[CameraCommConfig.VIDEO_DIRECT_DATA_BUF_SIZE];
        int num = 0;
        Logger.logVerbose(TAGSTR, "start receive data from:" + socket.getInetAddress().getHostAddress());
        while (!stopRequested) {
            if (paused) {
                // Waiting needs this object's monitor; after wakeup the loop checks stopRequested
                // and paused again.
                synchronized (this) {
                    wait();
                }
                continue;
            }
            // Blocks until data arrives; if the socket's SO_TIMEOUT expires, the exception reaches
            // run() and the result becomes 4118.
            num = inputStream.read(buf, 0, buf.length);

            if (-1 == num) {
                Logger.logVerbose(TAGSTR, "pear socket closed exception.");
                // Peer close returns 0, the same code as a requested stop.
                return 0;
            } else {
                if (CameraCommConfig.IS_SHOW_REC_LOG) {
                    Log.d("@@", "buf length:" + num);
                }
                if (dataCallback != null) {
                    dataCallback.onData(buf, num);

                } else {
                    responseQueue.put(buildResponse(buf, num));
                    Logger.logVerbose(TAGSTR, "rspQueue size:" + responseQueue.size() + ",data num: " + num);
                }
            }
        }
        Logger.logVerbose(TAGSTR, TAGSTR + " is stoped");

        return 0;
    }

    @Override
    public void run() {
        int ret = 0;
        stopRequested = false;
        running = true;
        try {
            if (null != listener) {
                listener.onStart();
            }
        } catch (Exception e) {
        }
        try {
            if (useNio) {
                ret = handleNio();
            } else {
                ret = handleStream();
            }
        } catch (Exception e) {
            Logger.logErrorException(TAGSTR, e);
            // Any exception from either loop, including an InterruptedException from wait or put
            // in stream mode, is reported as 4118.
            ret = 4118;
        } finally {
            try {
                if (null != listener) {
                    listener.onStop();
                }
            } catch (Exception ex) {

            }
            // Runs after onStop, so the listener is told about the stop before the sockets close.
            closeResources();
            try {
                // When dataCallback is null, the resulting NullPointerException is swallowed and
                // no result code is reported.
                dataCallback.onProgress(ret);
            } catch (Exception ignore) {

            }
            // Cleared last, so running stays true until the cleanup is done.
            running = false;
        }
    }

    @Override
    public synchronized void start() {
        // Set before super.start(), so a second start call leaves this true even though
        // Thread.start throws IllegalThreadStateException.
        this.started = true;
        super.start();
    }
}
