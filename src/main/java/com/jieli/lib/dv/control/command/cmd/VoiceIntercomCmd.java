/*
 * Controls the RT_TALK_CTL switch: the open flag is sent as "1" or "0" under "status" and decoded
 * from the result's "status".
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 实时语音对讲指令
 */
public class VoiceIntercomCmd extends BaseCmd {
    private boolean open;

    public VoiceIntercomCmd() {
        super("RT_TALK_CTL", "PUT");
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
        // Anything but the string "1", including an absent key, sets open to false; the method
        // always returns 0.
        open = "1".equals(result.optString("status"));
        return 0;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
