/*
 * Reads the seq value from a NET_SCR_ACK message, which is passed to the superclass with "NOTIFY";
 * the command has no outgoing parameters.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 视频投屏确认信息
 */
public class ProjectionAckCmd extends BaseCmd {

    private int sequenceNum;

    public ProjectionAckCmd() {
        super("NET_SCR_ACK", "NOTIFY");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // A missing seq stores 0.
        sequenceNum = json.optInt("seq", 0);
        return 0;
    }

    public int getSequenceNum() {
        return sequenceNum;
    }
}
