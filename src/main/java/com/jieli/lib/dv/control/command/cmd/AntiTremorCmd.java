/*
 * Carries the anti-shake switch for the ANTI_TREMOR topic as a PUT command. getTopicParam writes
 * the open flag under key "sok" as "1" or "0", and parseTopicParam reads the same key back, so a
 * value from setOpen and a parsed reply share one field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：防抖控制命令
 */
public class AntiTremorCmd extends BaseCmd {
    /**
     * 防抖开关
     */
    private boolean open;

    public AntiTremorCmd() {
        super("ANTI_TREMOR", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("sok", open ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Only the exact string "1" turns the flag on; a missing key gives an empty string and so
        // reads as off.
        open = "1".equals(object.optString("sok"));
        return 0;
    }

    /**
     * 判断防抖是否开启
     *
     * @return true 开启 false 关闭
     */
    public boolean isOpen() {
        return open;
    }

    /**
     * 设置开启防抖
     *
     * @param open true 开启 false 关闭
     */
    public void setOpen(boolean open) {
        this.open = open;
    }
}
