package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * TV制式指令
 */
public class TvModeCmd extends BaseCmd {
    /**
     * The mode is sent as its plain number, so PAL goes out as "0" and NTSC as "1".
     */
    public static final int TV_MODE_PAL = 0;        // PAL制式
    public static final int TV_MODE_NTSC = 1;       // NTSC制式
    private int mode;

    public TvModeCmd() {
        super("TV_MODE", "PUT");
    }

    public int getMode() {
        return mode;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("tvm", String.valueOf(mode));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject result) {
        // The reply is read from "tvm"; if that key is absent the mode becomes -1,
        // which matches neither constant.
        mode = result.optInt("tvm", -1);
        return 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
