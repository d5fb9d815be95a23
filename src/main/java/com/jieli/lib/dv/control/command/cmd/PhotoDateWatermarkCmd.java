/*
 * Toggles the date watermark on photos through the dat field, sending the flag from setOpen and
 * refreshing it from the device's reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 设置照片加时间水印
 */
public class PhotoDateWatermarkCmd extends BaseCmd {

    private boolean open;

    public PhotoDateWatermarkCmd() {
        super("PHOTO_DATE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Encoded as "1" when on and "0" when off, matching what parseTopicParam reads back.
        params.put("dat", isOpen() ? "1": "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Anything but exactly "1", including an absent key, reads as off.
        open = "1".equals(json.optString("dat"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
