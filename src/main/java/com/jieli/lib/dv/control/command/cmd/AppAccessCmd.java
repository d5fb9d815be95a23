/*
 * Sends an APP_ACCESS PUT carrying a fixed type of "0" and the version string set through
 * setVersionCode. builder() only returns a fresh instance, so the version has to be set on it
 * before the parameters are built, or "ver" goes out as null.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：app接入设备
 */
public class AppAccessCmd extends BaseCmd {

    private String versionCode;

    public AppAccessCmd() {
        super("APP_ACCESS", "PUT");
    }

    public static AppAccessCmd builder(){
        return new AppAccessCmd();
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("type", "0");
        params.put("ver", versionCode);
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Reply content is ignored and 0 is returned.
        return 0;
    }
}
