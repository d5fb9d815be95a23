/*
 * Sends a photo sharpness level as acu and reads the device's level back from the same key.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 设置照片锐度
 */
public class PhotoSharpnessCmd extends BaseCmd {
    /**
     * Three level codes, 0 to 2, are sent as-is, so SHARPNESS_HIGH goes out as "2".
     */
    public static final int SHARPNESS_LOW = 0;
    public static final int SHARPNESS_MEDIUM = 1;
    public static final int SHARPNESS_HIGH = 2;

    private int sharpness;

    public PhotoSharpnessCmd() {
        super("PHOTO_SHARPNESS", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("acu", String.valueOf(getSharpness()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // An absent acu leaves -1, which is distinct from SHARPNESS_LOW, which is 0.
        sharpness = json.optInt("acu", -1);
        return 0;
    }

    public int getSharpness() {
        return sharpness;
    }

    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }
}
