/*
 * Switches the date watermark flag for VIDEO_DATE, sending it as "1" or "0" under "dat" and
 * reading it back from the same key.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 录像日期水印开关指令
 */
public class VideoDateWatermarkCmd extends BaseCmd {
    private boolean open;

    public VideoDateWatermarkCmd() {
        super("VIDEO_DATE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("dat", open ? "1" : "0");
        return params;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject result) {
        // A missing "dat" or any value but "1" leaves the flag false; parsing always returns 0.
        open = "1".equals(result.optString("dat"));
        return 0;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
