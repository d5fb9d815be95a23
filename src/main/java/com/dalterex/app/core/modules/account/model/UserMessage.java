/*
 * Inbox message whose raw detail map is turned into a typed detail object chosen by the event
 * code. optDetail re-serializes the map to JSON and parses it into the class matching the event.
 */
package com.dalterex.app.core.modules.account.model;

import com.dalterex.app.core.modules.msger.detail.BaseDetail;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceBinderDetail;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceCrashDetail;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceFenceDetail;
import com.dalterex.app.core.modules.msger.detail.dev.DeviceStatusDetail;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.libs.comnutils.utils.JsonListUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UserMessage {
    public long msgid;
    public int category;
    public int openas;
    public String title;
    public long time;
    public long userid;
    public int event;
    public String content;
    public String cover;
    /**
     * Raw map from the message payload; optDetail returns null while it is null.
     */
    public HashMap detail;

    /**
     * The cast is unchecked: T is inferred at the call site, and a mismatch with the class picked
     * here surfaces as ClassCastException where the value is assigned.
     */
    public <T extends BaseDetail> T optDetail() {
        if (detail == null) return null;
        // Round-trips the map through JSONObject so JsonListUtils can bind the text to a class.
        JSONObject jobj = new JSONObject(detail);
        String sjsonstring = jobj.toString();
        switch (EventType.get(event)) {
            case FENCE_DRIVE_IN:
            case FENCE_DRIVE_OUT:
                DeviceFenceDetail dfd = JsonListUtils.fromJson(DeviceFenceDetail.class, sjsonstring);
                // The nested fence is read as its own string and parsed separately, then replaces
                // whatever the first parse left in dfd.fence.
                String sdevfence = jobj.optString("fence");
                DevFence devfence = JsonListUtils.fromJson(DevFence.class, sdevfence);
                dfd.fence = devfence;
                return (T) dfd;
            case BINDER_REPLACED:
                return (T) JsonListUtils.fromJson(DeviceBinderDetail.class, sjsonstring);
            case ALARM_CRASH:
                return (T) JsonListUtils.fromJson(DeviceCrashDetail.class, sjsonstring);
            case ALARM_LOW_VOLTAGE: // 低压告警
            case ALARM_HYPERTHERMY_SHUTDOWN: // 设备高温关机
            case ALARM_HYPERTHERMY_STANBY: // 设备高温待机
            case STATUS_ACC_ON: // 感知启动
            case STATUS_ACC_OFF: // 感知熄火
            case STATUS_SILENT_PARKING: // 静默停车
            case STATUS_ACTIVITY_WORKING: // 静默工作
                return (T) JsonListUtils.fromJson(DeviceStatusDetail.class, sjsonstring);
            // Events without a detail class here yield null.
            default:
                return null;
        }

    }
}
