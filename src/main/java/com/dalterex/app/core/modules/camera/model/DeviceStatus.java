/*
 * Holds the live state of one connected camera: storage, battery, work state, GPS and other flags,
 * which callers fill in through public fields and setters. The constructor picks a starting work
 * state from the device's useType. The battery getter combines the coarse status code with the
 * reported percentage, and maps the percentage onto the same codes when the device is not
 * charging. The storage checks read sdcardState and emmcState together, so callers can ask whether
 * storage is usable without knowing which card reported.
 */
package com.dalterex.app.core.modules.camera.model;

import app.config.OemUtils;

import app.bootstrap.AppBootstrap;

import android.util.Pair;

import java.util.List;

import org.json.JSONObject;

public class DeviceStatus {
    public static final int SDCARD_INIT_OK = 0;/*SD卡正常初始化完成，可以正常工作*/
    public static final int SDCARD_NEED_FORMAT = 1;/*SD卡需要格式化 (此时Sdcard不正常，需要格式化使它正常)*/
    public static final int SDCARD_UNPLUGIN = 2;/* 无SD卡 (SD卡被拔出，SD卡不存在) */
    public static final int SDCARD_DAMAGE_NEEDFORMATE = 3;/* 加载SD卡时出错，需要格式化 */
    public static final int SDCARD_PLUGIN_MOUNTED_OK = 4;/* 有SD卡插入，并且mount OK */
    public static final int SDCARD_FORMATED_MOUNT_OK = 5;/* SD卡格式化完成并且加载OK，可以正常使用 */
    public static final int SDCARD_FORMATED_MOUNT_FAILED = 6;/* SD卡格式化完成但是加载失败 */
    public static final int SDCARD_FORMATE_FAILED = 7;/* SD卡格式化失败 */
    public static final int SDCARD_PLUGIN_MOUNT_FAILED = 8;/* 有SD卡插入，但是Mount失败 */
    public static final int SDCARD_EXPIRED_NEED_FORMAT = 9;/* 插入过期SD卡且需要格式化 */
    public static final int SDCARD_EXP_LOCKED = 10;/* 锁住了EXP数据 */
    public static final int SDCARD_SLOW = 11;/*TF速度太慢*/
    public static final int SDCARD_EXP_NEED_FORMAT = 12;/*内置TF卡需要格式化*/
    public static final int SDCARD_FORMATING = 13;/*TF卡格式化中*/
    public static final int SDCARD_FULL_NO_REC = 14;/*tf卡满且不能录像*/

    public static final int BATTERY_FULL = 0;/* 电池满电量 */
    public static final int BATTERY_MED = 1;/* 电池一般电量 */
    public static final int BATTERY_LOW = 2;/* 电池电量低 */
    public static final int BATTERY_EMPTY = 3;/* 电池电量空 */
    public static final int BATTERY_EXHAUSTED = 4;/* 用尽电量 */
    public static final int BATTERY_CHARGE = 5;/* 充电 */
    public static final int BATTERY_HIGH = 8;/* 电池较高 */

    public static final int SDCARD_UNKNOW_ERROR = 99;
    /*空转、录像之类的工作状态Idle*/
    public static final String WORK_STATE_IDLE = "WORK_STATE_IDLE";
    /*循环录像*/
    public static final String NORM_REC = "NORM_REC";
    /*紧急录像预备状态*/
    public static final String STATEMNG_START = "STATEMNG_START";
    /*紧急录像开始状态*/
    public static final String STATEMNG_EMR_BEGIN = "STATEMNG_EMR_BEGIN";
    /*停止状态*/
    public static final String STATEMNG_STOP = "STATEMNG_STOP";
    /*回放状态*/
    public static final String PLAYBACK = "PLAYBACK";
    public static final String UVC = "UVC";
    public static final String USB_STORAGE = "USB_STORAGE";
    public boolean isCanDeleteFile = true;
    public boolean isShowResetPasswordDialog = false;
    public boolean isConnected = false;
    /**
     * Only useType 0 and 1 set a starting work state; any other value leaves workState null until
     * a caller assigns it.
     */
    public DeviceStatus(Device device) {
        this.device = device;
        switch (device.useType) {
            case 0: {
                workState = WORK_STATE_IDLE;
                break;
            }
            case 1: {
                workState = STATEMNG_STOP;
                break;
            }
        }
    }
    /**
     * Raw status code as last set; -1 means nothing has been reported yet, and isBatteryDev treats
     * any value of 0 or more as a battery device.
     */
    private int batteryStatus = -1;
    public int innerBatteryStatus = -1;
    /**
     * Percentage from 1 to 100 once stored by setBatteryCapactiy; -1 means no percentage has
     * arrived, and isBatteryDev treats any value of 0 or more as a battery device.
     */
    public int batteryCapactiy = -1;
    public String workState;
    public String workMode;
    public int sdcardState = SDCARD_INIT_OK;
    public int emmcState = SDCARD_UNPLUGIN;
    public boolean hasNeedFormatAlterMessage = false;
    public String updateSourceUrl = "";
    public int gpsStatus = -99;
    public int gpsDataStatus = -98;
    public boolean hasTireInfo = false;
    public boolean hasLongConnectRecDurationInfo = false;
    public List<Pair<String,JSONObject>> factoryTestResult;
    public String[] gpsSignalArray;
    private Device device;
    /**
     * Returns the stored code untouched, without the battery-support check or the capacity mapping
     * that getBatteryStatus applies.
     */
    public int getBatteryStatusForUpdate() {
        return batteryStatus;
    }
    public int getBatteryStatus() {
        if (!OemUtils.hasBattery(device)) {
            /**
             * 非电池设备，电池状态不显示图标。
             */
            return -1;
        }
        // While charging, the charge code wins; otherwise a known percentage overrides the stored
        // code, e.g. status 1 with capacity 97 yields BATTERY_FULL (0).
        int power = batteryStatus;
        if (batteryStatus != DeviceStatus.BATTERY_CHARGE
                && batteryCapactiy != -1) {
            power = getBatteryStatusByCapacity(batteryCapactiy);
        }
        return power;
    }
    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }
    /**
     * Maps a percentage onto the BATTERY_* codes: 95-100 full, 70-94 high (8), 20-69 medium (1),
     * 5-19 low, 1-4 empty; e.g. 50 gives 1. Values outside 1-100 fall back to the stored
     * batteryStatus.
     */
    public int getBatteryStatusByCapacity(int capacity) {
        if (capacity <= 100 && capacity >= 95) {
            return 0;
        } else if (capacity < 95 && capacity >= 70) {
            return 8;
        } else if (capacity < 70 && capacity >= 35) {
            return 1;
        } else if (capacity < 35 && capacity >= 20) {
            return 1;
        } else if (capacity < 20 && capacity >= 5) {
            return 2;
        } else if (capacity < 5 && capacity > 0) {
            return 3;
        }
        return batteryStatus;
    }
    public boolean setBatteryCapactiy(int capacity) {
        // Out-of-range values are rejected and leave the previous capacity in place; the boolean
        // tells the caller whether the value was stored.
        if (capacity > 100 || capacity <= 0) {
            return false;
        } else {
            batteryCapactiy = capacity;
            return true;
        }
    }
    /**
     *   内置或者外置存储为init_ok，或者TF卡需要格式化时，存储可工作
     */
    public boolean isStorageCanWork() {
        return isStorageOk() || isTFSlowNeedFormat();
    }
    public boolean isStorageOk() {
        // Either the removable card or the built-in storage being initialised is enough.
        return sdcardState == DeviceStatus.SDCARD_INIT_OK || emmcState == DeviceStatus.SDCARD_INIT_OK;
    }
    public boolean isTFCardFullNoRec(){
        return sdcardState == DeviceStatus.SDCARD_FULL_NO_REC;
    }
    public boolean isTFExpNeedFormat() {
        return sdcardState == DeviceStatus.SDCARD_EXP_NEED_FORMAT;
    }
    public boolean isTFSlowNeedFormat() {
        // hasNeedFormatAlterMessage also counts, so storage is reported as usable even when
        // neither card code asks for a format.
        return sdcardState == DeviceStatus.SDCARD_SLOW
                || sdcardState == DeviceStatus.SDCARD_EXPIRED_NEED_FORMAT
                || hasNeedFormatAlterMessage;
    }
    public boolean isTFUnPlugin(){
        // Reports a missing card only for devType 7, 10, 4, 1, 2 or 3; other device types return
        // false even when sdcardState is SDCARD_UNPLUGIN.
        if (sdcardState == DeviceStatus.SDCARD_UNPLUGIN && (device.devType == 7
                || device.devType == 10
                || device.devType == 4
                || device.devType == 1
                || device.devType == 2
                || device.devType == 3
        )) {
            return true;
        } else {
            return false;
        }
    }
    public boolean isTFCanWork() {
        // Unlike isStorageCanWork, this ignores emmcState and looks only at the removable card.
        if (sdcardState == DeviceStatus.SDCARD_INIT_OK
                || isTFSlowNeedFormat()) {
            return true;
        } else {
            return false;
        }
    }
    public boolean isBatteryDev() {
        return batteryStatus >= 0 || batteryCapactiy >= 0;
    }
}
