/*
 * Encodes the open flag as "1" or "0" under "status" for VIDEO_CTRL and decodes it back from the
 * same key, so a flag set before sending survives a round trip.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 视频控制处理指令
 */
public class VideoControlCmd extends BaseCmd {
    private boolean open;       // true: 打开 ; false: 关闭

    public VideoControlCmd() {
        super("VIDEO_CTRL", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("status", open ? "1" : "0");
        return params;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject result) {
        // Any value other than "1", including a missing key, reads as closed.
        open = "1".equals(result.optString("status"));
        return 0;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
