/*
 * Requests an SD card format with a parameterless PUT on FORMAT and reports the outcome: success
 * is true only when the reply's "frm" field is exactly "1", so a missing field counts as failure.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：格式化sd卡
 */
public class FormatCardCmd extends BaseCmd {
    /**
     * 格式化是否成功
     */
    private boolean success;

    public FormatCardCmd() {
        super("FORMAT", "PUT");
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        success = "1".equals(object.optString("frm"));
        return 0;
    }
}
