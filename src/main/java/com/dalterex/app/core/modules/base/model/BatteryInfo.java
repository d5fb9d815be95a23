/*
 * Records battery level, scale and charge status with value equality, and turns them into a
 * percentage and a low-battery verdict.
 */
package com.dalterex.app.core.modules.base.model;

import android.os.BatteryManager;

/**
 * 电池信息
 */
public class BatteryInfo {
    /**
     * 电量
     */
    public int level;
    /**
     * 总共多少格
     */
    public int scale = 0;
    /**
     * 充电状态
     */
    public int status = BatteryManager.BATTERY_STATUS_UNKNOWN;

    public BatteryInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BatteryInfo that = (BatteryInfo) o;

        if (level != that.level) return false;
        if (scale != that.scale) return false;
        return status == that.status;
    }

    /**
     * Integer division truncates: level 37 of scale 50 gives 74. A zero scale, which is the
     * default, returns 0 instead of dividing.
     */
    public int getPercent() {
        if (scale == 0) {
            return 0;
        }
        return level * 100 / scale;
    }

    @Override
    public int hashCode() {
        int result = level;
        result = 31 * result + scale;
        result = 31 * result + status;
        return result;
    }

    /**
     * 是否电池低电量
     * 充电中 0 - 9%
     * 没有充电 0 - 15%
     */
    public boolean isBatteryLow() {
        // While charging, 10% or more is never low; every other case is low at 15% or below. So
        // charging at 12% is fine, discharging at 12% is low, and a default object with scale 0
        // reads 0% and counts as low.
        if (isCharging() && getPercent() >= 10) {
            return false;
        }
        return getPercent() <= 15;
    }

    /**
     * 设备是否充电
     */
    public boolean isCharging() {
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    @Override
    public String toString() {
        return "BatteryInfo [" +
                "level=" + level +
                ", scale=" + scale +
                ", status=" + status +
                ']';
    }

    public BatteryInfo(int level, int scale, int status) {
        this.level = level;
        this.scale = scale;
        this.status = status;
    }
}
