/*
 * Shared base for device sockets: it holds the target address, the current connection state and
 * two thread-safe listener lists, and turns socket events into callbacks. Construction builds a
 * CommandTransmissionImpl around this socket and starts a SendCmdTask with it. The send worker
 * therefore runs from the moment the object exists, and subclasses must stop it when they are
 * destroyed. Every dispatch method hands each callback to ClientContext.post as its own Runnable
 * rather than calling listeners on the current thread.
 */
package com.jieli.lib.dv.control.command;

import android.os.Message;

import com.jieli.lib.dv.control.command.task.SendCmdTask;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.receiver.listener.NotifyResponse;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.jieli.lib.dv.control.utils.ClientContext;
import com.jieli.lib.dv.control.utils.Dlog;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractDeviceSocket implements ICommunication {

    /**
     * Message code that TcpClientImpl.send stamps on outgoing command messages.
     */
    protected static final int MSG_SEND_CTP_DATA = 0x64; //发送数据
    public static final int MSG_RECEIVED_CTP_DATA = 0x65; //收到数据
    public static final int MSG_SOCKET_STATE = 0x102;

    protected String strTargetIP;
    protected String tag;

    /**
     * Stays -1 until the first state change; TcpClientImpl treats 0 as connected and 2 as
     * connecting.
     */
    protected int mCurrentConnectionState;

    /**
     * CopyOnWriteArrayList lets the dispatch loops iterate while listeners are added or removed,
     * without ConcurrentModificationException.
     */
    protected CopyOnWriteArrayList<OnConnectStateListener> mDeviceConnectStateListeners; //连接状态监听器集合
    protected CopyOnWriteArrayList<OnNotifyListener> mOnNotifyListeners; //通知信息监听器集合

    protected CommandTransmissionImpl commandListener;
    protected final SendCmdTask sendCmdTask;

    public AbstractDeviceSocket() {
        tag = getClass().getSimpleName();
        mCurrentConnectionState = -1;
        mDeviceConnectStateListeners = new CopyOnWriteArrayList<>();
        mOnNotifyListeners = new CopyOnWriteArrayList<>();
        commandListener = new CommandTransmissionImpl(this);
        // The task receives commandListener, whose onSendCommand forwards messages back to this
        // socket's sendData.
        sendCmdTask = new SendCmdTask(commandListener);
        sendCmdTask.start();
    }

    public abstract void destroy();

    /**
     * 断开连接
     */
    public abstract void disconnect();

    /**
     * 发送数据
     * @param message 发送数据
     */
    public abstract void sendData(final Message message);

    /**
     * 分发通信异常
     * @param error 错误信息
     */
    public void dispatchCommandError(final ErrorInfo error) {
        if (mOnNotifyListeners == null) return;
        for (final OnNotifyListener notifyListener : mOnNotifyListeners) {
            ClientContext.post(new Runnable() {
                @Override
                public void run() {
                    // Errors reach only listeners that also implement CommandStateListener; plain
                    // notify listeners skip them.
                    if (notifyListener instanceof CommandStateListener){
                        ((CommandStateListener) notifyListener).onError(error);
                    }

                }
            });
        }
    }

    /**
     * 分发命令发送状态
     * @param state 命令发送状态: 1.成功，-1.失败
     * @param sendResponse 发送响应
     */
    public void dispatchCommandSendState(final int state, final SendResponse sendResponse) {
        // Unlike the other dispatchers, this posts even when sendResponse is null; the null check
        // runs inside the Runnable.
        ClientContext.post(new Runnable() {
            @Override
            public void run() {
                if (sendResponse != null) sendResponse.onResponse(state);
            }
        });
    }

    /**
     * 分发设备连接状态
     *
     * @param state 设备连接状态
     */
    public void dispatchDeviceConnectState(final int state) {
        // The state is stored before listeners are posted, so getState already reports it while
        // callbacks are pending.
        setCurrentConnectionState(state);
        // 0 and 2 keep the target address, every other state clears it
        if (state != 0 && state != 2) {
            strTargetIP = null;
        }
        if (mDeviceConnectStateListeners == null) {
            Dlog.w(tag, "OnConnectStateListener is null");
            return;
        }
        for (final OnConnectStateListener stateListener : mDeviceConnectStateListeners) {
            ClientContext.post(new Runnable(){
                @Override
                public void run() {
                    if (stateListener != null) stateListener.onStateChanged(state);
                }
            });
        }
    }

    /**
     * 接收到设备返回命令
     *
     * @param cmdInfo 命令信息
     */
    public void dispatchReceivedCommand(final NotifyInfo cmdInfo) {
        if (mOnNotifyListeners == null) return;
        for (final OnNotifyListener notifyListener : mOnNotifyListeners) {
            ClientContext.post(new Runnable() {
                @Override
                public void run() {
                    // Only NotifyResponse listeners get the received command.
                    if (notifyListener instanceof NotifyResponse){
                        ((NotifyResponse) notifyListener).onNotify(cmdInfo);
                    }

                }
            });
        }
    }

    public final void setCurrentConnectionState(int state) {
        mCurrentConnectionState = state;
    }
}
