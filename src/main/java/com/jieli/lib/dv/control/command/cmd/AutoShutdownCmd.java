/*
 * Sets or reads the automatic shutdown time through the AUTO_SHUTDOWN PUT topic, using the "aff"
 * key in both directions. The constants 0, 3, 5 and 10 are the values offered to setShutdownTime;
 * the number goes out as its decimal string, so SHUTDOWN_SLOW is sent as aff="5".
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：自动关机
 */
public class AutoShutdownCmd extends BaseCmd {
    /**
     * 关闭自动关机
     */
    public static final int SHUTDOWN_OFF = 0;

    /**
     * 正常关机
     */
    public static final int SHUTDOWN_NORMAL = 3;

    /**
     * 慢速关机
     */
    public static final int SHUTDOWN_SLOW = 5;

    /**
     * 更慢关机
     */
    public static final int SHUTDOWN_SLOWER = 10;

    /**
     * 设置关机时间
     */
    private int shutdownTime;

    public AutoShutdownCmd() {
        super("AUTO_SHUTDOWN", "PUT");
    }

    public int getShutdownTime() {
        return shutdownTime;
    }

    public void setShutdownTime(int shutdownTime) {
        this.shutdownTime = shutdownTime;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("aff", String.valueOf(shutdownTime));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // -1 marks a reply without a usable "aff" number and stays apart from SHUTDOWN_OFF, which
        // is 0.
        shutdownTime = object.optInt("aff", -1);
        return 0;
    }
}
