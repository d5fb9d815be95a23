/*
 * Common result holder for transport messages: a fault code and a payload string, plus an optional
 * device, message, extra object and parameter map.
 */
package com.dalterex.libs.transport.model;

import com.dalterex.libs.comnutils.utils.StringUtils;

import java.util.Map;

public class BaseMsg {
    /**
     * 是否执行成功
     */
    public int faultNo = 0;
    /**
     * 可能是json,也可能不是
     */
    public String data = "";
    public Device2 device;
    public String message;
    public Object extra;
    public Map params;

    /**
     * Success needs both a zero code and non-empty data, so a reply with faultNo 0 and empty data
     * passes isNoFault but fails isSuccess.
     */
    public Boolean isSuccess() {
        return !StringUtils.isEmpty(data) && faultNo == 0;
    }

    public Boolean isNoFault() {
        return faultNo == 0;
    }

    public String toString() {
        return "faultNo:" + faultNo + ",data:" + data;
    }

    public BaseMsg(int fault) {
        this.faultNo = fault;
    }

    public BaseMsg() {
    }
}
