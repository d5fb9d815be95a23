/*
 * Sends the name and password of a wireless network, plus a status flag set through setSave. A
 * reply refreshes only the name and password.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 热点的ssid和密码
 */
public class StaInfoCmd extends BaseCmd {

    private String ssid;
    private String password;
    private boolean save;

    public StaInfoCmd() {
        super("STA_SSID_INFO", "PUT");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("ssid", getSsid());
        params.put("pwd", getPassword());
        // save is send-only: it has no getter, and parseTopicParam never reads it.
        params.put("status", save? "1": "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // optString returns an empty string for a missing key, so these fields are never null
        // after a reply; before one, they stay null until set.
        ssid = json.optString("ssid");
        password = json.optString("pwd");
        return 0;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSave(boolean save) {
        this.save = save;
    }
}
