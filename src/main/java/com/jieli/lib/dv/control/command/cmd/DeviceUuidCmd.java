/*
 * Reads the device UUID with a parameterless GET on UUID, storing the reply's "uuid" string, which
 * is empty when the key is missing.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：device uuid
 */
public class DeviceUuidCmd extends BaseCmd {

    private String deviceUuid;

    public DeviceUuidCmd() {
        super("UUID", "GET");
    }


    public String getDeviceUuid() {
        return deviceUuid;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        deviceUuid = object.optString("uuid");
        return 0;
    }
}
