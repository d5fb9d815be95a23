/*
 * Switches the key-press sound through KEY_VOICE as a PUT, sending the open flag as "1" or "0"
 * under "kvo" and reading the same key from replies into the same field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：按键音
 */
public class KeySoundCmd extends BaseCmd {
    private boolean open;

    public KeySoundCmd() {
        super("KEY_VOICE", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("kvo",open?"1":"0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Anything but the exact string "1", including a missing key, reads as off.
        open = "1".equals(object.optString("kvo"));
        return 0;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * 设置按键音
     * @param open true 开启 false 关闭
     */
    public void setOpen(boolean open) {
        this.open = open;
    }
}
