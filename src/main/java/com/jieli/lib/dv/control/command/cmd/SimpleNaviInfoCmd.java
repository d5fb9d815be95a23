/*
 * Pushes navigation summary text to the device. Five setters fill string fields that getTopicParam
 * sends under the remain_mileage, remain_time, arrival_time, direction and guide_info keys, with
 * "NOTIFY" passed to the superclass. Nothing is read from a reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 轻量化导航
 */
public class SimpleNaviInfoCmd extends BaseCmd {

    private String remainMileage;
    private String remainTime;
    private String arrivalTime;
    private String direction;
    private String guideInfo;

    public SimpleNaviInfoCmd() {
        super("SIMPLE_NAVI_INFO", "NOTIFY");
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        // Fields never set go into the map as null values, and values are sent exactly as the
        // caller gave them, with no formatting here.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("remain_mileage", remainMileage);
        params.put("remain_time", remainTime);
        params.put("arrival_time", arrivalTime);
        params.put("direction", direction);
        params.put("guide_info", guideInfo);
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        return 0;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setGuideInfo(String guideInfo) {
        this.guideInfo = guideInfo;
    }

    public void setRemainMileage(String remainMileage) {
        this.remainMileage = remainMileage;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }
}
