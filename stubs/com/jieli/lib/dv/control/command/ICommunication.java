// Stand-in for the JieLi DV SDK (vendor AAR, not served): what a device connection offers.
package com.jieli.lib.dv.control.command;

import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;

public interface ICommunication {
    boolean create(String ip, int port);

    void close();

    void release();

    boolean isConnected();

    int getState();

    String getAddress();

    void send(CmdInfo cmd, SendResponse response);

    void registerConnectStateListener(OnConnectStateListener listener);

    void unregisterConnectStateListener(OnConnectStateListener listener);

    void registerNotifyListener(OnNotifyListener listener);

    void unregisterNotifyListener(OnNotifyListener listener);
}
