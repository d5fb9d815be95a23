// Stand-in for the TUTK W18 DV tool SDK's camera control (vendor AAR with native code, not served): the mode, card size, resolution and setting values go to the camera the tool found (Device2.ask); the rest is kept locally, other device commands report not connected.
package com.lanterel.api;

import dvtool.Device2;
import org.json.JSONObject;

public class DVCtrlApi {
    /** Returned by a command when no camera is connected. */
    public static final int ERR_NOT_CONNECTED = -1;

    private int curMode;
    private int curModeRecord;
    private int curModeCapture = 4;
    private int recordLoopTime;
    private int recordLapseTime;
    private int captureAutoTime;
    private int captureMotionTime;
    private int captureTimerTime;

    public synchronized int getCurMode() { return curMode; }
    public synchronized int getCurModeRecord() { return curModeRecord; }
    public synchronized int getCurModeCapture() { return curModeCapture; }

    public synchronized int changeMode(int mode) {
        JSONObject r = Device2.getInstance().ask("/w18/mode?m=" + mode);
        if (r == null) return ERR_NOT_CONNECTED;
        curMode = mode;
        return Device2.getInstance().updateDevStatus(); // the camera then reports its status
    }

    public boolean isRecording() { return false; }
    public boolean isCapturing() { return false; }
    public int getRecordingTime() { return 0; }
    public int getCaptureTime() { return 0; }
    public long getTFCardSizeLeft() { return cardSize("left"); }
    public long getTFCardSizeTotal() { return cardSize("total"); }

    private static long cardSize(String which) {
        JSONObject r = Device2.getInstance().ask("/w18/sdinfo");
        return r == null ? 0 : r.optLong(which);
    }
    public int getBatteryInfo() { return ERR_NOT_CONNECTED; }
    public int reqBatteryInfo() { return ERR_NOT_CONNECTED; }
    public int launch() { return ERR_NOT_CONNECTED; }
    public int abort() { return ERR_NOT_CONNECTED; }
    public int formatDeviceCard() { return ERR_NOT_CONNECTED; }
    public int resetDevice() { return ERR_NOT_CONNECTED; }
    public int syncDeviceTime() { return ERR_NOT_CONNECTED; }
    public int setWifiOff() { return ERR_NOT_CONNECTED; }

    /** Index of the chosen option of a setting, or -1 when the camera has not reported it. */
    public int getSetValue(String key) {
        JSONObject r = Device2.getInstance().ask("/w18/get?k=" + key);
        return r == null ? -1 : r.optInt("value", -1);
    }

    public int setSetValue(String key, int index) {
        JSONObject r = Device2.getInstance().ask("/w18/set?k=" + key + "&v=" + index);
        return r == null ? ERR_NOT_CONNECTED : r.optInt("ret", -1);
    }

    /** A mode's resolution options ("values") and the chosen one ("value"), as the camera has them. */
    public JSONObject getModeResolutionInfo(int mode) {
        JSONObject r = Device2.getInstance().ask("/w18/resolution?m=" + mode);
        return r == null ? new JSONObject() : r;
    }
    public String getModeResolutionStr(int mode) {
        JSONObject r = getModeResolutionInfo(mode);
        return r.has("values") ? r.optJSONArray("values").optString(r.optInt("value"), null) : null;
    }
    public int getModeResolutionValue(int mode) { return getModeResolutionInfo(mode).optInt("value"); }
    public int setModeResolutionValue(int mode, int index) {
        JSONObject r = Device2.getInstance().ask("/w18/resolution?m=" + mode + "&v=" + index);
        return r == null ? ERR_NOT_CONNECTED : Device2.getInstance().updateDevStatus(); // the camera then reports its status
    }

    /** Option lists come from the camera; none are known without it. */
    public JSONObject getRecordLoopTimeInfo() { return new JSONObject(); }
    public synchronized int getRecordLoopTimeValue() { return recordLoopTime; }
    public String getRecordLoopTimeStr() { return ""; }
    public synchronized int setRecordLoopTimeValue(int index) { recordLoopTime = index; return 0; }

    public JSONObject getRecordLapseTimeInfo() { return new JSONObject(); }
    public synchronized int getRecordLapseTimeValue() { return recordLapseTime; }
    public String getRecordLapseTimeStr() { return ""; }
    public synchronized int setRecordLapseTimeValue(int index) { recordLapseTime = index; return 0; }

    public JSONObject getCaptureAutoTimeInfo() { return new JSONObject(); }
    public synchronized int getCaptureAutoTimeValue() { return captureAutoTime; }
    public String getCaptureAutoTimeStr() { return ""; }
    public synchronized int setCaptureAutoTimeValue(int index) { captureAutoTime = index; return 0; }

    public JSONObject getCaptureMotionTimeInfo() { return new JSONObject(); }
    public synchronized int getCaptureMotionTimeValue() { return captureMotionTime; }
    public String getCaptureMotionTimeStr() { return ""; }
    public synchronized int setCaptureMotionTimeValue(int index) { captureMotionTime = index; return 0; }

    public JSONObject getCaptureTimerTimeInfo() { return new JSONObject(); }
    public synchronized int getCaptureTimerTimeValue() { return captureTimerTime; }
    public String getCaptureTimerTimeStr() { return ""; }
    public synchronized int setCaptureTimerTimeValue(int index) { captureTimerTime = index; return 0; }
}
