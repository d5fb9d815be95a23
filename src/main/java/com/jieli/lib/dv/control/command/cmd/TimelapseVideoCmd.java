/*
 * Builds and reads the VIDEO_INV command: the interval field is sent as a decimal string under the
 * "gap" key and refreshed from the same key of a result object.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 延时录像指令
 */
public class TimelapseVideoCmd extends BaseCmd {
    public final static int INTERVAL_OFF = 0;
    public final static int INTERVAL_SHORT = 100;
    public final static int INTERVAL_MEDIUM = 200;
    public final static int INTERVAL_LONG = 500;
    private int interval;

    public TimelapseVideoCmd() {
        super("VIDEO_INV", "PUT");
    }

    public int getInterval() {
        return interval;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Any int from setInterval is sent unchanged, so INTERVAL_MEDIUM goes out as "gap"="200".
        params.put("gap", String.valueOf(interval));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject result) {
        // A missing or non-numeric "gap" yields -1, which matches none of the INTERVAL constants;
        // the method returns 0 in every case.
        interval = result.optInt("gap", -1);
        return 0;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
