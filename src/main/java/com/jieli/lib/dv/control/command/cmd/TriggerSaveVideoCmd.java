/*
 * Sends VIDEO_CYC_SAVEFILE with no parameters and records whether the result's "status" reports
 * success.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 循环录像触发保存指令
 */
public class TriggerSaveVideoCmd extends BaseCmd {
    private boolean success;

    public TriggerSaveVideoCmd() {
        super("VIDEO_CYC_SAVEFILE", "PUT");
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public int parseTopicParam(JSONObject result) {
        // Only the exact string "1" counts as success; a missing key gives an empty string and so
        // false.
        success = "1".equals(result.optString("status"));
        return 0;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }
}
