/*
 * Asks with a parameterless GET on PULL_VIDEO_STATUS whether a rear camera is connected and what
 * stream it offers. parseTopicParam sets online from "status" and, only when online, reads width,
 * height, frame rate, sample rate and format from "w", "h", "fps", "rate" and "format".
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * <p>description：检查是否接入后视摄像头
 */
public class CheckRearCameraCmd extends BaseCmd {
    /**
     * 是否在线,true 在线 false 不在线
     */
    private boolean online;

    /**
     * 宽度
     */
    private int width;

    /**
     * 视频高度
     */
    private int height;

    /**
     * 帧率
     */
    private int frameRate;

    /**
     * 采样率
     */
    private int sampleRate;

    /**
     * 视频格式
     */
    private int videoFormat;

    public CheckRearCameraCmd() {
        super("PULL_VIDEO_STATUS", "GET");
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getHeight() {
        return height;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getVideoFormat() {
        return videoFormat;
    }

    public int getWidth() {
        return width;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject object) {
        online = "1".equals(object.optString("status"));
        // When offline the five stream fields are not touched, so a reused instance can still hold
        // numbers from an earlier online reply; check isOnline before reading them.
        if (online) {
            // Each missing numeric field becomes -1; a reply with status "1" and only w=1280 gives
            // width 1280 and height -1.
            width = object.optInt("w", -1);
            height = object.optInt("h", -1);
            frameRate = object.optInt("fps", -1);
            sampleRate = object.optInt("rate", -1);
            videoFormat = object.optInt("format", -1);
        }
        return 0;
    }
}
