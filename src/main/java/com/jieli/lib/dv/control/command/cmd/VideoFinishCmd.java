/*
 * Parses the VIDEO_FINISH notification into a recording flag and a saved file description; nothing
 * is sent, so getTopicParam returns null. The file details come as a JSON string in "desc" that is
 * parsed again and copied into one DeviceFileInfo held for the command's lifetime.
 */
package com.jieli.lib.dv.control.command.cmd;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.model.DeviceFileInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频完成的指令
 */
public class VideoFinishCmd extends BaseCmd {
    private boolean recording;  // true: 录像中 ; false 录像停止。
    /**
     * Reused across parses: each successful parse overwrites its fields, and callers holding the
     * object from getVideoFile see later updates.
     */
    private final DeviceFileInfo videoFile = new DeviceFileInfo(); //保存的视频文件
    public VideoFinishCmd() {
        super("VIDEO_FINISH", "NOTIFY");
    }

    public DeviceFileInfo getVideoFile() {
        return videoFile;
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public int parseTopicParam(JSONObject result) {
        // Read before the desc checks, so the flag is updated even when the method returns -1 or
        // -2.
        recording = "1".equals(result.optString("status"));
        String json = result.optString("desc");
        // Returns -1 for a missing or empty desc and -2 when it is not valid JSON; in both cases
        // videoFile keeps its previous values.
        if (TextUtils.isEmpty(json)) {
            return -1;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null == jsonObject) return -2;
        videoFile.setType(jsonObject.optInt("y"));
        videoFile.setDuration(jsonObject.optInt("d"));
        videoFile.setHeight(jsonObject.optInt("h"));
        videoFile.setWidth(jsonObject.optInt("w"));
        videoFile.setFrameRate(jsonObject.optInt("p"));
        videoFile.setPath(jsonObject.optString("f"));
        videoFile.setCreateTime(jsonObject.optString("t"));
        videoFile.setEndTime(jsonObject.optString("e"));
        videoFile.setSize(jsonObject.optLong("s"));
        // Fields absent from desc become 0 or an empty string, except the camera, which defaults
        // to -1.
        videoFile.setCamera(jsonObject.optInt("c", -1));
        return 0;
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }
}
