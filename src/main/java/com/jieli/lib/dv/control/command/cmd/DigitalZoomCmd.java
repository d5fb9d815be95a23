/*
 * Drives digital zoom through DIGITAL_ZOOM as a PUT, carrying a direction and a magnification.
 * Both go out as decimal strings under the fixed keys "key_0" and "key_1", and replies are read
 * from the same keys, so a set value and a parsed value share each field.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：数码变焦
 */
public class DigitalZoomCmd extends BaseCmd {
    /**
     * 画面放大
     */
    public static final int ZOOM_IN = 1;
    /**
     * 画面缩小
     */
    public static final int ZOOM_OUT = 0;

    /**
     * zoom的键，设置模式或者获取模式的键值
     */
    private final String zoomModeKey = "key_0";

    /**
     * 多倍变焦 的键，设置倍数或者获取倍数的键值
     */
    private final String multipleKey = "key_1";

    /**
     * 多倍变焦
     */
    private int multiple;

    /**
     * 数码变焦的模式
     */
    private int zoomMode;

    public DigitalZoomCmd() {
        super("DIGITAL_ZOOM", "PUT");
    }

    /**
     * 设置电子变焦倍数
     * @param multiple 放缩倍数
     */
    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    /**
     * 设置数码变焦的模式
     * @param zoomMode {@link #ZOOM_IN} 放大画面 {@link #ZOOM_OUT} 缩小画面
     */
    public void setZoomMode(int zoomMode) {
        this.zoomMode = zoomMode;
    }

    /**
     * 获取数码变焦的倍数
     * @return 数码变焦的倍数
     */
    public int getMultiple() {
        return multiple;
    }

    /**
     * 获取数码变焦的模式
     * @return {@link #ZOOM_IN} 放大画面 {@link #ZOOM_OUT} 缩小画面
     */
    public int getZoomMode() {
        return zoomMode;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // For example setZoomMode(ZOOM_IN) with setMultiple(2) yields key_0="1" and key_1="2".
        params.put(zoomModeKey, String.valueOf(zoomMode));
        params.put(multipleKey, String.valueOf(multiple));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        // Missing or non-numeric values become -1, which equals neither ZOOM_IN nor ZOOM_OUT.
        zoomMode = object.optInt(zoomModeKey, -1);
        multiple = object.optInt(multipleKey, -1);
        return 0;
    }
}
