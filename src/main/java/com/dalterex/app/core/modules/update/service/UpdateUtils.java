/*
 * Two device checks for the update flow: one finds DB-1 devices whose version sorts below "DB-1
 * V1.46" through UpdateService.isLower, the other flags devices with one particular sp value.
 */
package com.dalterex.app.core.modules.update.service;

import app.util3.StringUtils;

import com.dalterex.app.core.modules.camera.model.Device;

public class UpdateUtils {
    /**
     * 是否是DB1设备的老版本（低于 V1.46）
     *
     * @param device 设备实例
     * @return 是老版本
     */
    public static boolean isDb1OldVersion(Device device) {
        boolean old = false;
        if (!StringUtils.isBlank(device.getModel()) && device.getModel().equals("DB-1")) {
            // A blank device version counts as old, because isLower treats a blank current version
            // as lower.
            if (UpdateService.isLower(device.getVersion(), "DB-1 V1.46")) {
                old = true;
            }
        }
        return old;
    }

    /**
     * 是否是用户在主程序一体机界面手动点重启,而需把前面bt重启任务取消的程控
     *
     * @param device 设备实例
     * @return
     */
    public static boolean isUserRebootDevManual(Device device) {
        boolean manual = false;
        if (device != null) {
            if ("APICAL".equalsIgnoreCase(device.sp)) {
                manual = true;
            }
        }
        return manual;
    }
}
