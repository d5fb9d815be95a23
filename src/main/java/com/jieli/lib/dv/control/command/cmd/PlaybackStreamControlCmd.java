/*
 * Starts, pauses or stops the timeline playback stream by sending an action code as status, and
 * keeps the code a reply reports.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 控制回放视频流
 */
public class PlaybackStreamControlCmd extends BaseCmd {
    /**
     * Codes are sent unchanged, so ACTION_PAUSE, which is 1, sends status "1".
     */
    public static final int ACTION_START = 0;
    public static final int ACTION_PAUSE = 1;
    public static final int ACTION_STOP = 2;
    private int action;

    public PlaybackStreamControlCmd() {
        super("TIME_AXIS_PLAY_CTRL", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("status", String.valueOf(getAction()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // An absent status gives -1, outside the three action codes.
        action = json.optInt("status", -1);
        return 0;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
