/*
 * Opens a playback stream for one file by sending its path and a starting offset; a reply changes
 * nothing here, and parseTopicParam returns 0.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 打开回放视频流
 */
public class PlaybackStreamOpenCmd extends BaseCmd {

    private String path;
    private int offset;

    public PlaybackStreamOpenCmd() {
        super("TIME_AXIS_PLAY", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // If setPath was never called, the map holds a null path.
        params.put("path", path);
        // Offset starts at 0, so without setOffset the stream is requested from offset "0".
        params.put("offset", String.valueOf(offset));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        return 0;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
