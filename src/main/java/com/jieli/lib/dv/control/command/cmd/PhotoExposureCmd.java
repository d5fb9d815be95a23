/*
 * Holds a photo exposure value that getTopicParam sends as exp and parseTopicParam overwrites from
 * a reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 设置照片曝光
 */
public class PhotoExposureCmd extends BaseCmd {

    /**
     * These bounds are for callers picking a value; setExposure stores its argument as given, and
     * nothing here compares against them.
     */
    public static final int EXPOSURE_MIN = -3;
    public static final int EXPOSURE_MAX = 3;

    private int exposure; // 照相曝光

    public PhotoExposureCmd() {
        super("PHOTO_EXP", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("exp", String.valueOf(getExposure()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // With no exp key the value becomes 0, the middle of the -3 to 3 span, not a sentinel.
        exposure = json.optInt("exp");
        return 0;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }
}
