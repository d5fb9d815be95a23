/*
 * Sets the WiFi channel through WIFI_MODE: setChannel fills the value sent under "status", and
 * parseTopicParam overwrites it from the result's "status", with -1 when that key is missing.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.AbsWiFiChannelCmd;

import org.json.JSONObject;

/**
 * 设置WIFI模组指令
 */
public class WiFiModuleCmd extends AbsWiFiChannelCmd {
    private int channel;

    public WiFiModuleCmd() {
        super("WIFI_MODE", "PUT");
    }

    /**
     * Returns the same field that setChannel writes, so before a parse it echoes the requested
     * value.
     */
    public int getSupportChannel() {
        return channel;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("status", String.valueOf(channel));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject result) {
        channel = result.optInt("status", -1);
        return 0;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
