// Stand-in for the JieLi DV SDK (vendor AAR, not served): the app's client of the camera's command channel (TCP, JSON commands in CTP packets),
// over the SDK's TcpClientImpl; a lost link is reported as state 1.
package com.jieli.lib.dv.control;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.CommandStateListener;
import com.jieli.lib.dv.control.command.TcpClientImpl;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.json.bean.RequestCmd;
import com.jieli.lib.dv.control.json.bean.SettingCmd;
import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;

public class DeviceClient {
    private final Context context;
    private final int mode;
    private final TcpClientImpl client = new TcpClientImpl();

    private final CommandStateListener linkWatcher = new CommandStateListener() {
        @Override
        public void onNotify(NotifyInfo info) {
        }

        @Override
        public void onError(ErrorInfo error) {
            // the receive task ends with code -1 when the device closes the link
            if (error != null && error.getCode() == -1 && client.getState() == 0) {
                client.disconnect();
            }
        }
    };

    public DeviceClient(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        client.registerNotifyListener(linkWatcher);
    }

    public boolean create(String ip, int port) {
        return client.create(ip, port);
    }

    public void close() {
        client.close();
    }

    public void release() {
        client.release();
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public int getState() {
        return client.getState();
    }

    public String getAddress() {
        return client.getAddress();
    }

    public void send(CmdInfo cmd, SendResponse response) {
        client.send(cmd, response);
    }

    public void tryToGet(RequestCmd cmd, SendResponse response) {
        client.send(cmd, response);
    }

    public void tryToPut(SettingCmd cmd, SendResponse response) {
        client.send(cmd, response);
    }

    /** Asks the camera to open the playback stream of a file at offset (topic TIME_AXIS_PLAY). */
    public void tryToStartPlayback(String path, int offset, SendResponse response) {
        CmdInfo cmd = new CmdInfo("TIME_AXIS_PLAY", "PUT");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("path", path);
        params.put("offset", String.valueOf(offset));
        cmd.setParams(params);
        client.send(cmd, response);
    }

    public void registerConnectStateListener(OnConnectStateListener listener) {
        client.registerConnectStateListener(listener);
    }

    public void unregisterConnectStateListener(OnConnectStateListener listener) {
        client.unregisterConnectStateListener(listener);
    }

    public void registerNotifyListener(OnNotifyListener listener) {
        client.registerNotifyListener(listener);
    }

    public void unregisterNotifyListener(OnNotifyListener listener) {
        client.unregisterNotifyListener(listener);
    }
}
