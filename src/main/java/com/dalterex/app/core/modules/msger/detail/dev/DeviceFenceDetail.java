package com.dalterex.app.core.modules.msger.detail.dev;

import com.dalterex.app.core.modules.msger.detail.BaseDetail;
import com.dalterex.app.core.modules.netdev.model.DevFence;

/**
 * The camera drove into or out of one of its geofences (the fence is parsed apart by
 * UserMessage.optDetail).
 */
public class DeviceFenceDetail extends BaseDetail {
    public DevFence fence;
}
