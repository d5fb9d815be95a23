/*
 * Changes the speed of timeline playback: setLevel stores a speed code that goes out as level, and
 * a reply's level replaces it.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 时间轴回放的快进或慢放命令
 */
public class PlaybackFastForwardCmd extends BaseCmd {
    /**
     * These constants are indexes, not multipliers: FF_8X is 3, so choosing eight-times speed
     * sends "3".
     */
    public static final int FF_NORMAL = 0;
    public static final int FF_2X = 1;
    public static final int FF_4X = 2;
    public static final int FF_8X = 3;
    public static final int FF_16X = 4;
    public static final int FF_32X = 5;
    public static final int FF_64X = 6;

    private int speed;

    public PlaybackFastForwardCmd() {
        super("TIME_AXIS_FAST_PLAY", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("level", String.valueOf(getSpeed()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // A missing level yields -1, which is not one of the 0 to 6 codes.
        speed = json.optInt("level", -1);
        return 0;
    }

    /**
     * Writes the same field that getSpeed reads and getTopicParam sends.
     */
    public void setLevel(int level) {
        this.speed = level;
    }

    public int getSpeed() {
        return speed;
    }
}
