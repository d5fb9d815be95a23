/*
 * Asks the device for its keep-alive interval with a parameterless GET on KEEP_ALIVE_INTERVAL and
 * stores the reply's "timeout" number.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：KEEP_ALIVE_INTERVAL
 */
public class KeepAliveIntervalCmd extends BaseCmd {

    private int timeInterval;

    public KeepAliveIntervalCmd() {
        super("KEEP_ALIVE_INTERVAL", "GET");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A reply without an integer "timeout" yields 3000 instead of an error marker such as -1.
        timeInterval = object.optInt("timeout",3000);
        return 0;
    }
}
