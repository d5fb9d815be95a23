/*
 * Requests frames of one video file through THUMBNAILS and tracks the request state from each
 * result. The setters fill path, offset, number and interval before getTopicParam sends them as
 * "path", "offset", "num" and "timeinv"; parseTopicParam then either records a failed path or sets
 * the ready and finish flags.
 */
package com.jieli.lib.dv.control.command.cmd;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

/**
 * 视频多帧缩略图指令
 */
public class VideoMultiFrameCmd extends BaseCmd {
    private String path;    //视频文件路径
    private int offset;     //偏移量
    private int number;     //视频帧数
    private int interval;   //视频帧间隔
    private String failedPath;
    private boolean ready;
    private boolean finish;

    public VideoMultiFrameCmd() {
        super("THUMBNAILS", "PUT");
    }

    public String getFailedPath() {
        return failedPath;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("path", path);
        params.put("offset", String.valueOf(offset));
        params.put("num", String.valueOf(number));
        params.put("timeinv", String.valueOf(interval));
        return params;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public int parseTopicParam(JSONObject result) {
        // When the inherited error type equals 11, the result's "path" is kept in failedPath and
        // -1 is returned without touching ready or finish.
        if (getErrorType() == 11) {
            failedPath = result.optString("path");
            return -1;
        }
        // Status 0 sets ready, 1 sets finish, and any other value, including the -1 used for a
        // missing key, clears both.
        int status = result.optInt("status", -1);
        ready = (status == 0);//0 就绪
        finish = (status == 1);//1 完成
        return 0;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
