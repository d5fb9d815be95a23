/*
 * Wraps the native "cardet" detector for per-frame car and lane-line detection. The expected order
 * is loadArModel, then startDet, then repeated detectImg calls, then stopDet, and detectImg
 * refuses frames while isStartDet is false. Each frame reuses one set of result objects: they are
 * cleared and handed to the native allDet, and callers read carInfoArray and laneLineData after
 * detectImg returns. A lane line that drops out is still reported valid for under one second after
 * its last valid frame.
 */
package com.dalterex.libs.ar;

import ar.pridelia.CarDetUtils;

import androidx.annotation.Keep;

import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;
import com.dalterex.libs.comnutils.utils.LogUtils;

@Keep
public class ObjDetLib {
    private static final String TAG = "ObjDetLib";
    /**
     * Allocated lazily by detectImg with ten entries, whatever carNumber was passed to loadArModel
     * or startDet.
     */
    public CarInfoData[] carInfoArray = null;
    public LaneLineData laneLineData = new LaneLineData();
    public boolean isLoadModel = false;
    /**
     * Volatile, so a change made by startDet or stopDet on one thread is visible to detectImg
     * running on another.
     */
    public volatile boolean isStartDet = false;
    private long frameCount = 0;

    static {
        // Runs when the class is initialized, before any native method of this class can be
        // called.
        System.loadLibrary("cardet");
    }

    public boolean detectImg(byte[] data, int w, int h) {
        if (!isStartDet) {
            LogUtils.logError(TAG, "not start det.");
            return false;
        }
        // The arrays are created once and then reused, so the same CarInfoData instances are
        // refilled on every frame.
        if (carInfoArray == null) {
            carInfoArray = new CarInfoData[10];
            for (int i = 0; i < carInfoArray.length; ++i) {
                carInfoArray[i] = new CarInfoData();
            }
        }
        if (laneLineData == null) {
            laneLineData = new LaneLineData();
        }
        for (CarInfoData carInfoData : carInfoArray) {
            carInfoData.clear();
        }
        laneLineData.clear();

        long start = System.currentTimeMillis();
        boolean isSuc = allDet(data, w, h, carInfoArray, laneLineData);
        ++frameCount;
        long currTime = System.currentTimeMillis();
        // Hold example: last valid frame at 5000 ms and an invalid frame at 5800 gives 800 < 1000,
        // so valid is restored and detectImg returns true even if allDet returned false. At 6100
        // the gap is 1100 and the frame stays invalid. clear() resets only the valid flag, so the
        // restored lane keeps whatever coordinates the object holds after allDet. While
        // lastValidTime is still 0 the gap is the whole clock value, so no hold happens before the
        // first valid frame.
        if (laneLineData.isValid()) {
            laneLineData.lastValidTime = currTime;
        } else {
            // keep the last lane line valid for up to one second
            if (currTime - laneLineData.lastValidTime < 1000) {
                isSuc = true;
                laneLineData.setValid(true);
            }
        }
        if (CarDetUtils.isDebugArDet) {
            long cost = System.currentTimeMillis() - start;
            LogUtils.logVerbose(TAG, "frame det done frame count:" + frameCount + ", is valid:" + isSuc + ",cost:" + cost);
        }
        return isSuc;
    }

    private native boolean loadModel(String modelPath, int carNumber);

    private native boolean start(int laneLine, int carNumber, int carSpeed, int detWidth, boolean isEnablePlate, boolean isEnablePlateImg,
                                 String plateImgFolder, boolean isRealStream, boolean enableLog);

    private native boolean stop();

    public native boolean allDet(byte[] data, int w, int h, CarInfoData[] carInfoArray, LaneLineData laneLineData);

    /**
     * @param carNumber 同时检测的最大车辆数
     */
    public synchronized void loadArModel(String modelPath, int carNumber) {
        if (!isLoadModel) {
            String path = modelPath;
            // Strips one trailing slash, so "a/models/" becomes "a/models"; a path ending in "//"
            // keeps one slash.
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (!loadModel(path, carNumber)) {
                LogUtils.logError(TAG, "load model failed: " + path);
                return;
            }
            LogUtils.logVerbose(TAG, "load model, max det obj:" + carNumber);
            isLoadModel = true;
        }
    }


    public void startDet(int laneLine, int carNumber, int carSpeed, int detWidth, boolean isEnablePlate,
                         boolean isEnablePlateImg, String plateImgFolder, boolean isRealStream) {
        if (!isStartDet) {
            // The flag is set before the native start and rolled back if it fails, so a failed
            // start leaves detection off.
            isStartDet = true;
            frameCount = 0;
            if (!start(laneLine, carNumber, carSpeed, detWidth, isEnablePlate, isEnablePlateImg, plateImgFolder, isRealStream, CarDetUtils.isDebugArDet)) {
                isStartDet = false;
                LogUtils.logError(TAG, "start det failed.");
                return;
            }
            LogUtils.logVerbose(TAG, "start det: isEnablePlate:" + isEnablePlate + ", isEnablePlateImg:" + isEnablePlateImg
                    + ", plateImgFolder:" + plateImgFolder + ", isRealStream:" + isRealStream);
        } else {
            LogUtils.logDebug(TAG, "start det already.");
        }
    }

    public void stopDet() {
        if (isStartDet) {
            LogUtils.logVerbose(TAG, "det stop start.");
            // Cleared before the native stop, so any detectImg call that checks the flag after
            // this point returns false without calling allDet.
            isStartDet = false;
            stop();
            LogUtils.logVerbose(TAG, "det stopped");
        } else {
            LogUtils.logDebug(TAG, "stop det already.");
        }
    }

}
