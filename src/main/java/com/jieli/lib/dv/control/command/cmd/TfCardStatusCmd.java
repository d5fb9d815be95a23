/*
 * Asks whether the TF card is online and stores the answer from the reply's online field, sending
 * no parameters.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * tf卡状态命令
 */
public class TfCardStatusCmd extends BaseCmd {

    private boolean online;

    public TfCardStatusCmd() {
        super("SD_STATUS", "GET");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Only "1" means online; a missing key reads as offline.
        online = "1".equals(json.optString("online"));
        return 0;
    }

    public boolean isOnline() {
        return online;
    }
}
