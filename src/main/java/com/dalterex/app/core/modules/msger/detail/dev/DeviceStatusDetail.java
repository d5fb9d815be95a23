package com.dalterex.app.core.modules.msger.detail.dev;

import com.dalterex.app.core.modules.msger.detail.BaseDetail;

/**
 * A status or power alarm of the camera (ACC on/off, parking, low voltage, over-heat).
 */
public class DeviceStatusDetail extends BaseDetail {
}
