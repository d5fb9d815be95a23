/*
 * Sets photo resolution by one of eight level codes, sent as res and refreshed from the device's
 * reply into the single stored field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 设置照片分辨率
 */
public class PhotoResolutionCmd extends BaseCmd {

    /**
     * Codes run from 0 to 7 in rising order and are sent as decimal strings, so RESOLUTION_HIGH
     * goes out as "5".
     */
    public static final int RESOLUTION_VGA = 0;
    public static final int RESOLUTION_LOWER = 1;
    public static final int RESOLUTION_LOW = 2;
    public static final int RESOLUTION_NORMAL = 3;
    public static final int RESOLUTION_MEDIUM = 4;
    public static final int RESOLUTION_HIGH = 5;
    public static final int RESOLUTION_HIGHER = 6;
    public static final int RESOLUTION_BEST = 7;

    private int resolution;

    public PhotoResolutionCmd() {
        super("PHOTO_RESO", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("res", String.valueOf(getResolution()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // A missing res gives -1, outside the 0 to 7 codes, so callers can tell an absent value
        // from RESOLUTION_VGA, which is 0.
        resolution = json.optInt("res", -1);
        return 0;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }
}
