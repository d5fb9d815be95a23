package com.dalterex.app.core.modules.camera.model;

import com.dalterex.app.core.modules.netdev.model.DevConfig;

/**
 * Extra device data kept as JSON in Device.extendInfo: the parameters the server holds for it.
 */
public class DevExtendInfo {
    public DevConfig config;
}
