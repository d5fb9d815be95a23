/*
 * Carries the VIDEO_PAR_CAR on/off flag both ways: setOpen fills the outgoing par field, and
 * parseTopicParam reads it back from a reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 设置停车监控
 */
public class ParkingGuardCmd extends BaseCmd {

    private boolean open;

    public ParkingGuardCmd() {
        super("VIDEO_PAR_CAR", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The boolean travels as the string "1" or "0", the same form parseTopicParam expects.
        params.put("par", isOpen()? "1": "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Only the exact string "1" turns the flag on; a missing key yields an empty string and so
        // reads as false.
        open = "1".equals(json.optString("par"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
