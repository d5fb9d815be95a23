/*
 * Receives APP_VIDEO_REC notifications and records whether their "status" field is exactly "1".
 * Nothing is sent, so getTopicParam returns null and open has no setter.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：app录像
 */
public class AppVideoRecordCmd extends BaseCmd {

    private boolean open;

    public AppVideoRecordCmd() {
        super("APP_VIDEO_REC", "NOTIFY");
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // A missing status or any other value reads as false.
        open = "1".equals(object.optString("status"));
        return 0;
    }
}
