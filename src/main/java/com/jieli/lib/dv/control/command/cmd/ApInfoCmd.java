/*
 * Sends the access point name and password for AP_SSID_INFO as a PUT, together with the rebootNow
 * flag. Outgoing keys are "ssid", "pwd" and "status"; a reply fills only ssid and password, from
 * "ssid" and "pwd".
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：ap信息
 */
public class ApInfoCmd extends BaseCmd {

    /**wifi名字*/
    private String ssid;
    /**wifi密码*/
    private String password;
    private boolean rebootNow;

    public ApInfoCmd() {
        super("AP_SSID_INFO", "PUT");
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }


    public void setPassword(String password) {
        this.password = password;
    }

    public void setRebootNow(boolean rebootNow) {
        this.rebootNow = rebootNow;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("ssid", ssid);
        params.put("pwd", password);
        // rebootNow only travels outward, as "1" or "0" under "status", and no reply ever changes
        // it.
        params.put("status", rebootNow?"1":"0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        ssid = object.optString("ssid");
        // Absent keys leave empty strings here, not null.
        password = object.optString("pwd");
        return 0;
    }
}
