/*
 * Keeps a long-lived TCP connection to a device's mail port and feeds the bytes it receives to a
 * MailDataPhraser. connect sets up the socket, starts a named background thread and returns at
 * once. The thread connects, records that the device supports the mail socket, then loops reading
 * chunks until it is stopped, the peer closes, or an error occurs. The stopped and paused flags
 * are shared between callers and that thread. When the thread ends, the listener gets 0 if
 * disconnect set stopped, otherwise -1.
 */
package app.device;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.DeviceConnection;
import app.transport.base.ProgressListener;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 长时间运行tcp socket客户端
 */
public class MailSocketConnector implements DeviceConnection {
    //socket接收缓冲区大小
    public static final int SOCKET_BUFFER = 2*1024;
    public Socket socket;
    //线程仍然在运行
    public boolean running = false;
    public InputStream input;
    /**
     * Setting paused makes the read loop idle in 100 ms waits without closing the socket; clearing
     * it resumes reading.
     */
    public boolean stopped = false, paused=false;
    public Device device;
    public ProgressListener phraser;

    public Thread thread;

    public SocketStoppedListener callback;

    @Override
    public void disconnect() {
        // stopped is set before the socket is closed, so the thread's finally block reports 0
        // rather than -1. Closing the socket also makes a blocked read throw, which ends the loop.
        stopped = true;
        IoUtils.closeQuietly(input, socket);

        if(null!=thread){
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    public boolean connect(final Device device, SocketStoppedListener listener) {

        this.device = device;
        // Each connect creates a fresh phraser, so no partial message carries over from an earlier
        // connection.
        phraser = new MailDataPhraser(device);
        callback = listener;

        socket = new Socket();
        try {
            socket.setSendBufferSize(16*1024);
            socket.setReceiveBufferSize(16*1024);
            // A timeout of 0 makes read block with no limit. The loop therefore ends only through
            // stopped, end of stream, or an exception such as the one a close causes.
            socket.setSoTimeout(0);
            socket.setTcpNoDelay(false);
            //确保连接可用
            socket.setKeepAlive(true);
        } catch (Exception e) {
            Logger.logErrorException("ViiTcpSocketShakeHandler", e);
            // If socket setup fails, the listener is told synchronously, false is returned and no
            // thread is started.
            listener.socketStopped(-1);
            return false;
        }

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears a stop flag left by an earlier disconnect.
                stopped = false;
                running = true;
                byte[] rev_buffer = new byte[ SOCKET_BUFFER];
                try {
                    // Any value other than 1 is set to 0 before connecting, so a failed attempt
                    // leaves the device marked 0.
                    if(1!=device.supportMailSocket) {
                        device.supportMailSocket = 0;
                    }
                    // Strips a trailing port from the stored address. For example, "host:8080"
                    // gives host "host", and mailSocketPort is used as the port. A colon at
                    // position 0 is not treated as a separator.
                    int index = device.ipAddrStr.lastIndexOf(":");
                    InetSocketAddress endpoint;
                    if(index>0) {
                        endpoint = new InetSocketAddress(device.ipAddrStr.substring(0, index), device.mailSocketPort);
                    } else {
                        endpoint = new InetSocketAddress(device.ipAddrStr, device.mailSocketPort);
                    }

                    // Gives up after 10000 ms if the device does not accept the connection.
                    socket.connect(endpoint, 10000);
                    input = socket.getInputStream();
                    //标记当前设备支持其他消息socket
                    if(1!=device.supportMailSocket) {
                        // The device is saved only when the flag actually changes to 1, so
                        // repeated connects do not rewrite it.
                        device.supportMailSocket =1;
                        ((CameraService)DalterexSDK.getModule("module_camera")).devDao.save(device);
                    }

                    Logger.logVerbose("ViiTcpSocketShakeHandler", "start vii mail from:"+device.ipAddrStr);
                    for(;;) {
                        if(stopped) {
                            Logger.logVerbose("ViiTcpSocketShakeHandler", "vii mail thread is stoped");
                            break;
                        }
                        if(paused) {
                            // The wait is timed, so a cleared flag is seen again without a notify;
                            // disconnect's interrupt also wakes it.
                            synchronized(this) {
                                wait(100);
                                continue;
                            }
                        }
                        //循环，一直接收数据
                        int size = input.read(rev_buffer, 0, SOCKET_BUFFER);
                        // read returns -1 when the peer has closed its side; this ends the loop
                        // and leads to a -1 report.
                        if(-1==size) {
                            Logger.logVerbose("ViiTcpSocketShakeHandler", "pear socket closed exception.");
                            break; //异常退出，视为socket失联
                        }
                        // rev_buffer is overwritten by the next read, so the phraser must use the
                        // bytes during this call, which it does by decoding them at once.
                        phraser.onData(rev_buffer, size);
                    }
                }catch (Exception e) {
                    Logger.logErrorException("ViiTcpSocketShakeHandler", e);
                } finally {
                    // Runs on every exit path, so the listener is called exactly once per thread.
                    running = false;
                    IoUtils.closeQuietly(input, socket);
                    if(stopped) {
                        callback.socketStopped(0);
                    } else {
                        callback.socketStopped(-1);
                    }
                }
            }
        }, "mail_tcp_socket");

        thread.start();
        // true means only that the thread started; whether the connection succeeded arrives later
        // through the listener.
        return true;
    }
}
