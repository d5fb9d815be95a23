/*
 * Sends a photo ISO setting as the iso field and reads the device's current setting back into the
 * same field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 设置图片灵敏度
 */
public class PhotoIsoCmd extends BaseCmd {

    /**
     * The number itself is sent, not an index, so ISO_MEDIUM goes out as "200".
     */
    public static final int ISO_OFF = 0; // 关闭
    public static final int ISO_LOW = 100; // 低
    public static final int ISO_MEDIUM = 200; // 中
    public static final int ISO_HIGH = 400; // 高

    private int sensibility;

    public PhotoIsoCmd() {
        super("PHOTO_ISO", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("iso", String.valueOf(getSensibility()));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // A reply without iso leaves -1. That matches none of the constants, so it marks an absent
        // value.
        sensibility = json.optInt("iso", -1);
        return 0;
    }


    public int getSensibility() {
        return sensibility;
    }

    public void setSensibility(int sensibility) {
        this.sensibility = sensibility;
    }
}
