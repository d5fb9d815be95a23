/*
 * Sets the screen saver countdown, sending the value as pro and reading the device's current value
 * back.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 设置屏保时间
 */
public class ScreenProtectorCmd extends BaseCmd {

    /**
     * The numbers are sent unchanged, so COUNTDOWN_MEDIUM goes out as "60".
     */
    public static final int COUNTDOWN_OFF = 0;
    public static final int COUNTDOWN_SHORT = 30;
    public static final int COUNTDOWN_MEDIUM = 60;
    public static final int COUNTDOWN_LONG = 120;

    private int countdown;

    public ScreenProtectorCmd() {
        super("SCREEN_PRO", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pro", String.valueOf(getCountdown()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Unlike most of these commands, a missing pro defaults to 0. That equals COUNTDOWN_OFF,
        // so an absent value cannot be told apart from off.
        countdown = json.optInt("pro", 0);
        return 0;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
