/*
 * Sets picture quality with a level code sent as qua, and replaces the stored level with whatever
 * the device reports.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 设置图片质量
 */
public class PictureQualityCmd extends BaseCmd {

    /**
     * Level codes 0 to 2 are sent unchanged, so QUALITY_MEDIUM goes out as "1".
     */
    public static final int QUALITY_LOW = 0;
    public static final int QUALITY_MEDIUM = 1;
    public static final int QUALITY_HIGH = 2;

    private int quality;
    public PictureQualityCmd() {
        super("PHOTO_QUALITY", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("qua", String.valueOf(getQuality()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // When qua is absent, the stored level becomes -1 rather than QUALITY_LOW.
        quality = json.optInt("qua", -1);
        return 0;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
