/*
 * Sets or reads the device clock via DATE_TIME as a PUT, passing the time string unchanged under
 * "date" in both directions. No formatting happens here, so the caller supplies the text in the
 * form the device expects.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：系统时间命令
 */
public class DateTimeCmd extends BaseCmd {

    private String time;

    public DateTimeCmd() {
        super("DATE_TIME", "PUT");
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("date", time);
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A reply without "date" leaves time as an empty string rather than null.
        time = object.optString("date");
        return 0;
    }
}
