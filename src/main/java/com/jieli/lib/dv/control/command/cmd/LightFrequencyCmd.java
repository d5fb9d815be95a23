/*
 * Sets or reads the light flicker frequency through LIGHT_FRE as a PUT, sending the number as a
 * decimal string under "fre" and reading the same key from replies. FREQ_50 and FREQ_60 are the
 * two offered values.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：灯光频率命令
 */
public class LightFrequencyCmd extends BaseCmd {
    public static final int  FREQ_50 = 50;
    public static final int  FREQ_60 = 60;
    private int frequency;

    public LightFrequencyCmd() {
        super("LIGHT_FRE", "PUT");
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("fre",String.valueOf(frequency));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing or non-numeric "fre" falls back to 50, equal to FREQ_50, rather than to an
        // error marker like -1.
        frequency = object.optInt("fre",50);
        return 0;
    }
}
