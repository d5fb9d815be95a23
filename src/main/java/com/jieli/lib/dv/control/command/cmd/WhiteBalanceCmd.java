/*
 * Carries one white balance state for WHITE_BALANCE, sending it as a decimal string and reading it
 * back under the same key.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 白平衡指令
 */
public class WhiteBalanceCmd extends BaseCmd {
    /**
     * Set once to "wbl" in the constructor and used for both sending and parsing, so the two sides
     * always share the key.
     */
    private final String paramKey;
    private int state;

    public WhiteBalanceCmd() {
        super("WHITE_BALANCE", "PUT");
        this.paramKey = "wbl";
    }

    public int getState() {
        return state;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(paramKey, String.valueOf(state));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject result) {
        // A missing or non-numeric value yields -1.
        state = result.optInt(paramKey, -1);
        return 0;
    }

    public void setState(int state) {
        this.state = state;
    }
}
