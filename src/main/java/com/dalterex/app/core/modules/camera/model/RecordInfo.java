/*
 * Tracks a recording session's elapsed time and the related UI flags for one camera. started and
 * stoped change isStarted only on a real transition, set or freeze the timing fields, and post one
 * recording event on the EventBus per transition. getTimes derives the elapsed time from startTime
 * while recording.
 */
package com.dalterex.app.core.modules.camera.model;

import org.greenrobot.eventbus.EventBus;

import app.util3.TimeUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;

public class RecordInfo {

    public static final int REC_UI_HISTORY_STATUS_INIT = -1;

    public static final int REC_OFF = 0;
    public static final int REC_ON = 1;

    public long times = 0;
    public long startTime = 0;
    public boolean isStarted = false;
    public boolean isOperating = false;//是否正在开始或者停止录像
    public boolean isSensorRecOn = false;//是否正在感应录像
    public int uiHistoryStatus = REC_UI_HISTORY_STATUS_INIT; //UI显示的录像状态 -1为初始状态
    public boolean previewResumeRecord = false;

    public String getShowTime(){
        return TimeUtils.formatDuration(getTimes());
    }

    /**
     * While recording with a known start, recomputes and caches the elapsed milliseconds; after
     * stopping, it returns the value frozen by stoped.
     */
    public long getTimes(){
        if(isStarted && startTime>0){
            times = System.currentTimeMillis() - startTime;
        }
        return times;
    }

    public boolean isIgnoreWhenOperating(Device device){
        // While a start or stop is in progress, requests are ignored for every device except
        // devType 4; a null device is ignored too.
        if(isOperating && (device==null || device.devType != 4)){
            return true;
        }

        return false;
    }

    public void started(){
        if(!isStarted) {
            isStarted = true;
            times = 0;
            startTime = System.currentTimeMillis();
            EventBus.getDefault().post(new CameraEBusMsg(264449, true));
        }
    }

    public void started(long realRecTime){
        if(!isStarted) {
            isStarted = true;
            // realRecTime is in seconds, and backdating startTime keeps getTimes continuous, e.g.
            // 30 gives times 30000 and startTime now minus 30000 ms.
            times = realRecTime * 1000;
            startTime = System.currentTimeMillis() - times;
            EventBus.getDefault().post(new CameraEBusMsg(264449, true));
        }
    }

    public void stoped(){
        if(isStarted) {
            isStarted = false;
            times = System.currentTimeMillis() - startTime;
            startTime = 0;
            // Stopping also clears the sensor-recording flag, so a later start begins with it off.
            isSensorRecOn = false;
            EventBus.getDefault().post(new CameraEBusMsg(264449, false));
        }
    }

    @Override
    public String toString() {
        return "RecordInfo{" +
                "isStarted=" + isStarted +
                ", isSensorRecOn=" + isSensorRecOn +
                ", uiHistoryStatus=" + uiHistoryStatus +
                '}';
    }
}
