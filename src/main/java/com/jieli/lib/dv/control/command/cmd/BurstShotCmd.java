/*
 * Switches burst shooting through BURST_SHOT as a PUT, sending the open flag as "1" or "0" under
 * "cyt" and reading the same key from replies into the same field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：连拍
 */
public class BurstShotCmd extends BaseCmd {
    private boolean open;

    public BurstShotCmd() {
        super("BURST_SHOT", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cyt",open?"1":"0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Anything but the exact string "1", including a missing key, reads as off.
        open = "1".equals(object.optString("cyt"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * 设置连拍状态
     * @param open true 开启 false 关闭
     */
    public void setOpen(boolean open) {
        this.open = open;
    }
}
