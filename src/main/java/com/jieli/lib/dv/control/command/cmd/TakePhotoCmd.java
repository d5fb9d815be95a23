/*
 * Triggers a photo and parses the reply's file description into a DeviceFileInfo; there are no
 * outgoing parameters.
 */
package com.jieli.lib.dv.control.command.cmd;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.model.DeviceFileInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照相，判断照片的是否成功
 */
public class TakePhotoCmd extends BaseCmd {

    /**
     * Created once in the constructor; each successful parse overwrites its fields in place, so
     * getPhotoInfo always returns the same object.
     */
    private final DeviceFileInfo photoInfo;

    public TakePhotoCmd() {
        super("PHOTO_CTRL", "PUT");
        photoInfo = new DeviceFileInfo();
    }

    @Override
    public ArrayMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Returns -1 before reading anything when the superclass reports error type 2.
        int errorType = getErrorType();
        if (errorType == 2) return -1; //错误消息
        // desc holds a JSON object encoded as a string, such as {"f":"a.jpg","s":1024}, so it is
        // parsed a second time below.
        String file = json.optString("desc");
        if (TextUtils.isEmpty(file)) return -2;
        JSONObject photoJsonObj = null;
        try {
            photoJsonObj = new JSONObject(file);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty desc, or text that is not a JSON object, returns -2 and leaves photoInfo
        // unchanged.
        if (photoJsonObj == null) return -2;
        photoInfo.setType(photoJsonObj.optInt("y"));
        // Camera, height and width default to -1, type and size to 0, and the strings to empty.
        // The sample above therefore gives path a.jpg, size 1024 and width -1.
        photoInfo.setCamera(photoJsonObj.optInt("c", -1));
        photoInfo.setHeight(photoJsonObj.optInt("h", -1));
        photoInfo.setWidth(photoJsonObj.optInt("w", -1));
        photoInfo.setPath(photoJsonObj.optString("f"));
        photoInfo.setCreateTime(photoJsonObj.optString("t"));
        photoInfo.setEndTime(photoJsonObj.optString("e"));
        photoInfo.setSize(photoJsonObj.optLong("s"));
        return 0;
    }

    public DeviceFileInfo getPhotoInfo() {
        return photoInfo;
    }
}
