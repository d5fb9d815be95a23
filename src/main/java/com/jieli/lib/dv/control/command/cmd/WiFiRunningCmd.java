/*
 * Sends the WIFI_RUN_MODE command with currentChannel under "status" and replaces that value from
 * the result's "status" key.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.AbsWiFiChannelCmd;

import org.json.JSONObject;

/**
 * WIFI运行指令信息
 */
public class WiFiRunningCmd extends AbsWiFiChannelCmd {
    /**
     * Private with no setter, so it stays 0 until a parse and getTopicParam sends "0" before then;
     * a result missing "status" sets it to -1.
     */
    private int currentChannel;


    public WiFiRunningCmd() {
        super("WIFI_RUN_MODE", "PUT");
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("status", String.valueOf(currentChannel));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject result) {
        currentChannel = result.optInt("status", -1);
        return 0;
    }
}
