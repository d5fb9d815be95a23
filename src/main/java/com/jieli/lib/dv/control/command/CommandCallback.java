/*
 * Adapter for command callbacks: both the send result and the device reply default to no-ops, so
 * subclasses override only what they need.
 */
package com.jieli.lib.dv.control.command;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public abstract class CommandCallback implements SendResponse {

    @Override
    public void onResponse(Integer result) {

    }

    /**
     * 设备端命令响应
     * @param cmdInfo 命令
     */
    public void onDeviceRespond(NotifyInfo cmdInfo) {

    }
}
