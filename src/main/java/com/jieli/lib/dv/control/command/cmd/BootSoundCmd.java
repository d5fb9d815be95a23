/*
 * Switches the device start-up sound through BOARD_VOICE as a PUT, sending the open flag as "1" or
 * "0" under "bvo" and reading the same key from replies into the same field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：开机音
 */
public class BootSoundCmd extends BaseCmd {
    private boolean open;

    public BootSoundCmd() {
        super("BOARD_VOICE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("bvo", open ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Anything but the exact string "1", including a missing key, reads as off.
        open = "1".equals(object.optString("bvo"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * 设置开机提示音
     * @param open true 开启 false 关闭
     */
    public void setOpen(boolean open) {
        this.open = open;
    }
}
