/*
 * Queries the TF card's available and total capacity with no request parameters and keeps the two
 * numbers from the reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 获取TF卡内存和总容量
 */
public class TfCardCapacityCmd extends BaseCmd {

    private int available;
    private int capacity;

    public TfCardCapacityCmd() {
        super("TF_CAP", "GET");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // left becomes available and total becomes capacity; each is -1 when its key is absent.
        available = json.optInt("left", -1);
        capacity = json.optInt("total", -1);
        return 0;
    }

    public int getAvailable() {
        return available;
    }

    public int getCapacity() {
        return capacity;
    }
}
