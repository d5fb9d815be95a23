// Stand-in for the JieLi DV SDK (vendor AAR, not served): receives the device's messages.
package com.jieli.lib.dv.control.receiver.listener;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public interface NotifyResponse {
    void onNotify(NotifyInfo info);
}
