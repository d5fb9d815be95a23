/*
 * TCP implementation of the device socket. create starts a background thread that makes up to five
 * connect attempts; once a stream is open it starts a ReceiveTcpCmdTask and reports state 0. send
 * queues messages on the inherited SendCmdTask, and sendData writes the packed bytes, caches
 * CommandCallback responses by topic and retries failed writes. disconnect closes the stream and
 * socket, reports state 1, stops the receiver and clears the command cache; destroy also clears
 * the listeners and stops the send task.
 */
package com.jieli.lib.dv.control.command;

import android.os.Bundle;
import android.os.Message;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.command.task.ReceiveTcpCmdTask;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.jieli.lib.dv.control.utils.Dlog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpClientImpl extends AbstractDeviceSocket {
    private Socket socket;
    private volatile OutputStream outputStream = null;//Socket的数据流
    private volatile boolean isRunning = false;
    /**
     * Consecutive failed writes in sendData; reset to 0 after a successful write or after the
     * third failure.
     */
    private int retryCount;

    /**
     * Per-attempt connect timeout in milliseconds (6 seconds).
     */
    private final int connectTimeout = 6 * 1000; //连接超时时间

    private ReceiveTcpCmdTask receiveTask;

    @Override
    public boolean create(String ip, int port) {
        // The address is stored even if startConnecting refuses because a connection is already in
        // progress.
        strTargetIP = ip;
        return startConnecting(ip, port);
    }

    @Override
    public void close() {
        Dlog.w(tag, "close:" + getState());
        disconnect();
    }


    @Override
    public void registerConnectStateListener(OnConnectStateListener listener) {
        if (mDeviceConnectStateListeners == null) return;
        if (listener != null && !mDeviceConnectStateListeners.contains(listener)) {
            mDeviceConnectStateListeners.add(listener);
        }
    }

    @Override
    public void unregisterNotifyListener(OnNotifyListener listener) {
        if (mOnNotifyListeners == null) return;
        if (listener != null) {
            mOnNotifyListeners.remove(listener);
        }
    }

    @Override
    public boolean isConnected() {
        return getState() == 0;
    }

    @Override
    public int getState() {
        return mCurrentConnectionState;
    }

    @Override
    public void unregisterConnectStateListener(OnConnectStateListener listener) {
        if (mDeviceConnectStateListeners == null) return;
        if (listener != null) {
            mDeviceConnectStateListeners.remove(listener);
        }
    }

    @Override
    public void send(CmdInfo cmd, SendResponse response) {
        if (cmd == null) {
            dispatchCommandSendState(-1, response);
            Dlog.w(tag, "cmdInfo is null");
            return;
        }
        // Commands are refused unless the state is 0, and the response is told -1 asynchronously.
        if (getState() != 0) {
            dispatchCommandSendState(-1, response);
            Dlog.w(tag, "Not connected:" + getState());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra.cmd.info", cmd);
        Message message = Message.obtain();
        message.setData(bundle);
        message.obj = response;
        message.what = MSG_SEND_CTP_DATA;

        if (sendCmdTask != null){
            sendCmdTask.putCommand(message);
        } else {
            dispatchCommandSendState(-1, response);
        }
    }

    @Override
    public void registerNotifyListener(OnNotifyListener listener) {
        if (mOnNotifyListeners == null) return;
        if (listener != null && !mOnNotifyListeners.contains(listener)) {
            mOnNotifyListeners.add(listener);
        }
    }

    @Override
    public void release() {
        destroy();
    }

    @Override
    public String getAddress() {
        return strTargetIP;
    }

    @Override
    public void destroy() {
        Dlog.i(tag, "destroy");
        disconnect();
        // Overwrites the state 1 that disconnect set with -1 directly, which notifies no listener.
        setCurrentConnectionState(-1);
        if (mDeviceConnectStateListeners != null){
            mDeviceConnectStateListeners.clear();
        }
        if (mOnNotifyListeners != null){
            mOnNotifyListeners.clear();
        }
        if (sendCmdTask != null){
            sendCmdTask.stopRunning();
        }
    }

    @Override
    public void disconnect() {
        // Clearing the flag stops a connect loop still running in startConnecting's thread before
        // its next attempt.
        isRunning = false;
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                outputStream = null;
                socket = null;
            }
        }
        // State 1 also clears strTargetIP, so getAddress returns null after a disconnect.
        dispatchDeviceConnectState(1);

        if (receiveTask != null) {
            receiveTask.stopRunning();
            receiveTask = null;
        }

        // Pending callbacks are dropped, so replies that arrive later find no cached callback.
        CommandCache.getInstance().release();
    }



    @Override
    public synchronized void sendData(Message msg) {
        SendResponse response = (SendResponse) msg.obj;
        Bundle bundle = msg.getData();
        CmdInfo cmdInfo = bundle.getParcelable("extra.cmd.info");
        if (cmdInfo == null) throw new NullPointerException("cmdInfo is null");
        byte[] b = BaseCmd.packCmdToBinary(cmdInfo);
        try {
            if (outputStream != null) {
                outputStream.write(b, 0, b.length);
                // Success is reported as soon as the bytes are written, before any device reply
                // arrives.
                dispatchCommandSendState(1, response);

                // Only CommandCallback responses are cached, keyed by topic; a later send with the
                // same topic replaces the earlier callback.
                if (response instanceof CommandCallback) {
                    CommandCache.getInstance().putCommand(cmdInfo.getTopic(), (CommandCallback) response);
                }
                retryCount = 0;
            }else {
                // No state is sent to the response here, and retryCount is left unchanged.
                Dlog.w(tag, "OutputStream is null");
            }
        } catch (IOException e) {
            // Each failed write reports -1 to the response. The first and second failures call
            // sendData again at once, and the third reports state 4 and resets the count, so one
            // send can report up to three failures.
            dispatchCommandSendState(-1, response);

            retryCount++;
            if (retryCount >= 3) {
                Dlog.e(tag, "Send Error:retry=" + retryCount);
                retryCount = 0;
                dispatchDeviceConnectState(4);
            } else {
                sendData(msg);
            }
        }
    }

    /**
     * 打开和设备的连接
     * @param ip 设备ip
     * @param port socket 端口号
     * @return true, 成功，false 失败
     */
    private boolean startConnecting(final String ip, final int port) {

        // Only a connection already in progress is refused; a connected client in state 0 starts a
        // new connection attempt.
        if (getState() == 2) {
            Dlog.w(tag, "It is connecting ...");
            return false;
        }
        if (receiveTask != null) {
            receiveTask.stopRunning();
            receiveTask = null;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // State 2 keeps strTargetIP and makes further create calls return false until the
                // attempt ends.
                dispatchDeviceConnectState(2);
                isRunning = true;
                int tryToConnect = 0;
                while (isRunning) {
                    try {
                        socket = new Socket();
                        socket.connect(new InetSocketAddress(ip, port), connectTimeout);
                    } catch (IOException e) {
                        // Attempts run back to back with no delay; the fifth failure reports state
                        // 3 and ends the thread.
                        tryToConnect ++;
                        socket = null;
                        if (tryToConnect >= 5) {
                            dispatchDeviceConnectState(3);
                            Dlog.w(tag, "ERROR_CONNECTION_EXCEPTION： tryToConnect " + tryToConnect );
                            break;
                        }
                    }

                    if (socket == null) continue;

                    try {
                        outputStream = socket.getOutputStream();
                    } catch (IOException e) {
                        Dlog.w(tag, "getOutputStream exception： " + 4);
                        dispatchDeviceConnectState(4);
                    }
                    if (outputStream == null) {
                        Dlog.w(tag, "ERROR_CONNECTION_EXCEPTION： mOutputStream is null");
                        dispatchDeviceConnectState(4);
                    } else {
                        // The receiver is started before state 0 is dispatched, so listeners see
                        // the connection only once replies can be read.
                        startReceiveTask();
                        dispatchDeviceConnectState(0);
                    }
                    // Once any socket is obtained the loop ends, whether or not the stream opened;
                    // that step is not retried.
                    break;
                }
            }
        }).start();
        return true;
    }

    private void startReceiveTask(){
        // The receiver is given commandListener, whose onReceivedCommand and onCommandError route
        // into this socket's dispatchers.
        receiveTask = new ReceiveTcpCmdTask(socket, commandListener);
        receiveTask.start();
    }
}
