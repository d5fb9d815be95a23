/*
 * Queries the battery level with a parameterless GET on BAT_STATUS and stores the reply's "level"
 * field as state. The BATTERY_STATUS constants name the values 0 to 4 that state can take from a
 * normal reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：电池状态
 */
public class BatteryStateCmd extends BaseCmd {
    /**
     * 电池电量很低
     */
    public static final int BATTERY_STATUS_LOWER = 0;
    /**
     * 电池电量低
     */
    public static final int BATTERY_STATUS_LOW = 1;
    /**
     * 电池电量中
     */
    public static final int BATTERY_STATUS_MEDIUM = 2;
    /**
     * 电池电量满
     */
    public static final int BATTERY_STATUS_FULL = 3;
    /**
     * 电池充电中
     */
    public static final int BATTERY_STATUS_CHARGING = 4;
    private int state;

    public BatteryStateCmd() {
        super("BAT_STATUS", "GET");
    }

    public int getState() {
        return state;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // -1 means the reply had no integer "level"; it lies outside the 0 to 4 range of the
        // constants.
        state = object.optInt("level", -1);
        return 0;
    }
}
