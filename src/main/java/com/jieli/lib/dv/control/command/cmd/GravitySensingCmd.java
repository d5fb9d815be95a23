/*
 * Sets or reads the gravity sensor sensitivity through GRA_SEN as a PUT. The level, one of the
 * four constants 0 to 3, goes out as its decimal string under "gra", and a reply is read from the
 * same key into the same field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：重力感应
 */
public class GravitySensingCmd extends BaseCmd {
    /**
     * 关闭重力感应
     */
    public static final int GRAVITY_OFF = 0;
    /**
     * 低档
     */
    public static final int GRAVITY_LOW = 1;
    /**
     * 中档
     */
    public static final int GRAVITY_MEDIUM = 2;
    /**
     * 高档
     */
    public static final int GRAVITY_HIGH = 3;

    /**
     * 设置重力感应的值
     */
    private int type;

    public GravitySensingCmd() {
        super("GRA_SEN", "PUT");
    }

    /**
     * 设置重力感应
     * @param type 关:{@link #GRAVITY_OFF} 低:{@link #GRAVITY_LOW} 中:{@link #GRAVITY_MEDIUM} 高:{@link #GRAVITY_HIGH}
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // For example setType(GRAVITY_MEDIUM) sends gra="2"; setType checks no range, so any int
        // is sent as given.
        params.put("gra", String.valueOf(type));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // -1 marks a reply without an integer "gra" and matches no constant.
        type = object.optInt("gra", -1);
        return 0;
    }
}
