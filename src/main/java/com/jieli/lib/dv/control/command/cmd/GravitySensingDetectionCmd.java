/*
 * Receives GEN_CHK notifications and records whether their "status" field is exactly "1".
 * getTopicParam mirrors that flag as "1" or "0" under "status", but detected has no setter and
 * changes only through parseTopicParam.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：重力感应检测 notify
 */
public class GravitySensingDetectionCmd extends BaseCmd {

    /**
     * 是否响应感应
     */
    private boolean detected;

    public GravitySensingDetectionCmd() {
        super("GEN_CHK", "NOTIFY");
    }

    public boolean isDetected() {
        return detected;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("status", detected ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        detected = "1".equals(object.optString("status"));
        return 0;
    }
}
