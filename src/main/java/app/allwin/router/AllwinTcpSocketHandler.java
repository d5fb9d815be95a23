/*
 * Keeps one TCP connection to a device's mail socket. connect configures a socket and starts a
 * reader thread. That thread connects, starts a second thread that writes a heartbeat command
 * every 25 seconds, then passes each chunk it reads to an AllWinSocketMailDataPhraser until the
 * peer closes, an exception is thrown or stopped is set. Both threads share the connected flag,
 * which the reader sets and clears and the heartbeat loop polls. The reader's finally block
 * reports the end to the listener with 0 after a requested stop and -1 otherwise.
 */
package app.allwin.router;

import app.detect.DeviceConnection;
import app.transport.base.ProgressListener;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.IoUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class AllwinTcpSocketHandler implements DeviceConnection {

    /**
     * Read chunk size in bytes; the send and receive buffers are set to eight times this, 16384
     * bytes.
     */
    public static final int SOCKET_BUFFER = 2048;


    public Socket socket;
    /**
     * Set by disconnect and checked before each read; the finally block uses it to choose whether
     * the listener gets 0 or -1.
     */
    public boolean stopped = false;
    public boolean paused = false;
    public DeviceConnection.SocketStoppedListener listener;
    public Device device;
    public InputStream inputStream;
    public OutputStream outputStream;
    public ProgressListener streamParser;
    public Thread mailThread;
    public Thread heartbeatThread;
    /**
     * True while the reader thread runs its connection; the heartbeat loop keeps going only while
     * this stays true.
     */
    public boolean connected = false;

    @Override
    public void disconnect() {
        // Closing the socket makes a read blocked in the reader thread throw, which ends its loop;
        // the flag alone is only seen between reads.
        stopped = true;
        IoUtils.closeAll(inputStream,outputStream,socket);
        if (mailThread != null) {
            mailThread.interrupt();
        }
    }

    /**
     * Returns true as soon as the reader thread is started, before any TCP connection exists; the
     * connection's outcome arrives later through listener.socketStopped. Only a failure while
     * setting socket options returns false, after reporting -1 synchronously.
     */
    @Override
    public boolean connect(final Device connectDevice, SocketStoppedListener listener) {
        device = connectDevice;
        streamParser = new AllWinSocketMailDataPhraser(connectDevice);
        this.listener = listener;
        socket = new Socket();
        try {
            socket.setSendBufferSize(SOCKET_BUFFER * 8);
            socket.setReceiveBufferSize(SOCKET_BUFFER * 8);
            // A timeout of 0 lets read block with no limit, so the reader waits until data arrives
            // or the socket is closed.
            socket.setSoTimeout(0);
            socket.setTcpNoDelay(false);
            socket.setKeepAlive(true);
        } catch (Exception e) {
            Logger.logErrorException("AllWinTcpSocketShakeHandler", e);
            listener.socketStopped(-1);
            return false;
        }

        mailThread = new Thread(new Runnable() {

            @Override
            public void run() {
                stopped = false;
                connected = true;
                byte[] buffer = new byte[SOCKET_BUFFER];
                try {
                    // A device already marked 1 keeps that value; any other value is set to 0
                    // until a connection succeeds below.
                    if(1 != connectDevice.supportMailSocket){
                        connectDevice.supportMailSocket = 0;//0,not support mail socket
                    }
                    Logger.logVerbose("AllWinTcpSocketShakeHandler","start allwin connect socket from:"+AllwinTcpSocketHandler.this.device.ipAddrStr);

                    InetSocketAddress address;
                    address = new InetSocketAddress(device.ipAddrStr, device.mailSocketPort);
                    // Waits at most 10 seconds for the TCP connect; a timeout throws and goes
                    // straight to the finally block, which reports -1 unless stopped was set.
                    AllwinTcpSocketHandler.this.socket.connect(address, 10 * 1000);

                    inputStream = AllwinTcpSocketHandler.this.socket.getInputStream();
                    outputStream = AllwinTcpSocketHandler.this.socket.getOutputStream();

                    // Only the first successful connect for a device not yet marked 1 writes the
                    // record back through devDao; later connects skip the save.
                    if(1 != connectDevice.supportMailSocket){
                        connectDevice.supportMailSocket = 1;//1,support mail socket
                        ((CameraService) DalterexSDK.getModule("module_camera")).devDao.save(connectDevice);
                    }

                    Logger.logVerbose("AllWinTcpSocketShakeHandler","start allwin mail from:"+AllwinTcpSocketHandler.this.device.ipAddrStr);
                    // The heartbeat thread gets this connection's output stream and stops looping
                    // once connected is cleared in the finally block.
                    startHeartbeatThread(AllwinTcpSocketHandler.this.outputStream);
                    while (true) {
                        if (AllwinTcpSocketHandler.this.stopped) {
                            Logger.logVerbose("AllWinTcpSocketShakeHandler","allwin mail thread is stoped");
                            break;
                        }
                        // The wait is timed, so a cleared flag is seen again without a notify.
                        if (paused) {
                            synchronized (this) {
                                wait(100);
                            }
                            continue;
                        }
                        //@1 read data
                        int readLength = AllwinTcpSocketHandler.this.inputStream.read(buffer, 0, buffer.length);
                        // A return of -1 means the peer closed its end; the loop ends and the
                        // listener gets -1 unless stopped was set.
                        if (-1 == readLength) {
                            Logger.logVerbose("AllWinTcpSocketShakeHandler","pear socket closed exception.");
                            break;
                        }
                        // Only the first readLength bytes are valid; the same buffer is reused by
                        // the next read.
                        streamParser.onData(buffer,readLength);
                    }
                } catch (Exception e) {
                    Logger.logErrorException("AllWinTcpSocketShakeHandler", e);
                } finally {
                    Logger.logVerbose("AllWinTcpSocketShakeHandler"," allwin socket stopped.");
                    connected = false;
                    // connected was cleared just above, so the heartbeat loop ends at its next
                    // check; the thread is also interrupted and the reference dropped.
                    if(null != AllwinTcpSocketHandler.this.heartbeatThread){
                        AllwinTcpSocketHandler.this.heartbeatThread.interrupt();
                        AllwinTcpSocketHandler.this.heartbeatThread = null;
                    }
                    IoUtils.closeAll(AllwinTcpSocketHandler.this.inputStream, AllwinTcpSocketHandler.this.outputStream, AllwinTcpSocketHandler.this.socket);

                    if (AllwinTcpSocketHandler.this.stopped) {
                        AllwinTcpSocketHandler.this.listener.socketStopped(0);
                    } else {
                        AllwinTcpSocketHandler.this.listener.socketStopped(-1);
                    }
                }
            }
        }, "mail_tcp_socket");
        mailThread.start();
        return true;
    }

    /**
     * Writes the JSON command with cmd_id 4016 every 25 seconds while connected is true; a write
     * failure is logged and the loop checks connected again.
     */
    public final void sendHeartbeat(OutputStream allwinous){
        while(connected){
            try {
                Logger.logVerbose("AllWinTcpSocketShakeHandler","send hartbeat 4016");
                allwinous.write("{\"cmd_id\":\"4016\"}".getBytes());
                allwinous.flush();
                Logger.logVerbose("AllWinTcpSocketShakeHandler","send hartbeat 4016 done");
                ThreadUtils.sleep(25*1000L);
            }catch (IOException e) {
                Logger.logErrorException("AllWinTcpSocketShakeHandler",e);
            }
        }
        Logger.logVerbose("AllWinTcpSocketShakeHandler","allwin socket hearbeat thread stopped");
    }

    /**
     * Called by the reader thread after the socket has connected, so the stream passed in is
     * already open.
     */
    public final void startHeartbeatThread(final OutputStream allwinous) {
        heartbeatThread = new Thread(()-> AllwinTcpSocketHandler.this.sendHeartbeat(allwinous),"bt_send_4016");
        heartbeatThread.start();
    }
}
