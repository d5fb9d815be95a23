/*
 * Carries one exposure integer for VIDEO_EXP, sent as a decimal string under "exp" and refreshed
 * from that key.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 曝光值指令
 */
public class VideoExposureCmd extends BaseCmd{
    private int exposure;

    public VideoExposureCmd() {
        super("VIDEO_EXP", "PUT");
    }

    public int getExposure() {
        return exposure;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("exp", String.valueOf(exposure));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject result) {
        // Unlike the commands that default to -1, a missing or non-numeric "exp" yields 0 here, so
        // it cannot be told apart from a real exposure of 0.
        exposure = result.optInt("exp");
        return 0;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }
}
