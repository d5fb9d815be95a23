/*
 * Sends the NET_OTA_SINGLE request with a fixed status of 1 and records whether the reply's status
 * marks the device as ready.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 单人升级
 */
public class NetOtaSingleCmd extends BaseCmd {

    private boolean ready;

    public NetOtaSingleCmd() {
        super("NET_OTA_SINGLE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        paramMap.put("status", "1");
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // The comparison ignores case, and a missing status falls back to "0", so only a reply
        // status of "1" sets ready; any other value clears it.
        ready = json.optString("status", "0").equalsIgnoreCase("1");
        return 0;
    }

    public boolean isReady() {
        return ready;
    }
}
