// Stand-in for the JieLi DV SDK (vendor AAR, not served): listener registered on the device client for the device's messages.
package com.jieli.lib.dv.control.receiver.listener;

public interface OnNotifyListener extends NotifyResponse {
}
