/*
 * Sets or reads the loop recording interval through VIDEO_LOOP as a PUT, using key "cyc" in both
 * directions. The constants 0, 3, 5 and 10 are the offered intervals, sent as decimal strings, so
 * setInterval(INTERVAL_LONG) sends cyc="10".
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：循环录像
 */
public class LoopVideoCmd extends BaseCmd {
    /**
     * 循环间隔关闭
     */
    public static final int INTERVAL_OFF = 0;
    /**
     * 循环间隔短
     */
    public static final int INTERVAL_SHORT = 3;
    /**
     * 循环间隔中等
     */
    public static final int INTERVAL_MEDIUM = 5;
    /**
     * 循环间隔长
     */
    public static final int INTERVAL_LONG = 10;


    private int interval;

    public LoopVideoCmd() {
        super("VIDEO_LOOP", "PUT");
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cyc",String.valueOf(interval));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // -1 marks a reply without an integer "cyc"; it stays distinct from INTERVAL_OFF, which is
        // 0.
        interval = object.optInt("cyc",-1);
        return 0;
    }
}
