/*
 * Switches motion detection through MOVE_CHECK as a PUT, sending the open flag as "1" or "0" under
 * "mot" and reading the same key from replies into the same field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：移动侦测
 */
public class MotionDetectionCmd extends BaseCmd {
    private boolean open;

    public MotionDetectionCmd() {
        super("MOVE_CHECK", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("mot",open?"1":"0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Anything but the exact string "1", including a missing key, reads as off.
        open = "1".equals(object.optString("mot"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * 设置移动侦测
     * @param open true 开启 false 关闭
     */
    public void setOpen(boolean open) {
        this.open = open;
    }
}
