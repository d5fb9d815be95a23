/*
 * Turns sound recording for video on or off through the mic field, sending the current flag and
 * refreshing it from the device's reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 设置录像录音
 */
public class RecordSoundCmd extends BaseCmd {

    private boolean open;
    public RecordSoundCmd() {
        super("VIDEO_MIC", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Sent as "1" for on and "0" for off.
        params.put("mic", isOpen() ? "1": "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Only an exact "1" means on; a missing mic key reads as off.
        open = "1".equals(json.optString("mic"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
