/*
 * Requests a factory reset of system settings through the def field, sending the flag and reading
 * it back from the reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 系统参数恢复出场设置
 */
public class SystemDefaultCmd extends BaseCmd {

    private boolean factoryDefault;

    public SystemDefaultCmd() {
        super("SYSTEM_DEFAULT", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // A reset is asked for only when factoryDefault is true; false sends def "0".
        params.put("def", isFactoryDefault()? "1": "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // An exact "1" is the only value read as true.
        factoryDefault = "1".equals(json.optString("def"));
        return 0;
    }

    public boolean isFactoryDefault() {
        return factoryDefault;
    }

    public void setFactoryDefault(boolean factoryDefault) {
        this.factoryDefault = factoryDefault;
    }
}
