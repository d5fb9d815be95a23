package com.dalterex.app.core.modules.netdev.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 设备类型
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CloudDeviceType {
    /**
     * DVR设备
     */
    public static final int DASH_CAM = 0x00000001;
    /**
     * 蓝牙电子狗
     */
    public static final int BLUETOOTH_EDOG = 0x00000011;
    /**
     * 蓝牙冰箱
     */
    public static final int BLUETOOTH_REFRIGERATOR = 18;
    /**
     * 充电器
     */
    public static final int CHARGING_ADAPTER = 15;
    /**
     * IPC摄像机
     */
    public static final int IPC = 16;
    /**
     * 运动摄像机
     */
    public static final int ACTION_CAMERA = 19;
    /**
     * 卡片相机
     */
    public static final int CARD_CAMERA = 20;
    /**
     * 警车执法记录仪
     */
    public static final int POLICE_CAM = 21;

}
