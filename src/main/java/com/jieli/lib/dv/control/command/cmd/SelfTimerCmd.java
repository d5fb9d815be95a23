/*
 * Sets the self-timer mode through phm. From a reply it also records the remaining time reported
 * as timeleft, which is read-only here.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 自拍定时器
 */
public class SelfTimerCmd extends BaseCmd {

    /**
     * Mode codes run from 0 to 3, so TIMING_LONG sends phm "2".
     */
    public static final int TIMING_OFF = 0;
    public static final int TIMING_SHORT = 1;
    public static final int TIMING_LONG = 2;
    public static final int TIMING_LONGER = 3;

    private int timing;
    /**
     * Filled only by parseTopicParam; it has no setter and is never sent.
     */
    private int left;

    public SelfTimerCmd() {
        super("SELF_TIMER", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("phm", String.valueOf(getTiming()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Both keys default to -1 when absent, so getLeft returns -1 for a reply with no timeleft.
        left = json.optInt("timeleft", -1);
        timing = json.optInt("phm", -1);
        return 0;
    }

    public int getTiming() {
        return timing;
    }

    public void setTiming(int timing) {
        this.timing = timing;
    }

    public int getLeft() {
        return left;
    }
}
