/*
 * Holds the WDR switch for VIDEO_WDR, written as "1" or "0" under "wdr" and read back from the
 * same key.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 视频WDR设置指令
 */
public class VideoWdrCmd extends BaseCmd {
    private boolean open;   //true:开启;false:关闭

    public VideoWdrCmd() {
        super("VIDEO_WDR", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("wdr", open? "1":"0");
        return params;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject result) {
        // Only "1" turns the flag on; a missing key or any other value turns it off.
        open = "1".equals(result.optString("wdr"));
        return 0;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
