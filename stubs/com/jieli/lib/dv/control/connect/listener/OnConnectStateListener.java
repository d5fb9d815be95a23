// Stand-in for the JieLi DV SDK (vendor AAR, not served): connection state (0 connected, 1 disconnected, 2 connecting, 3 failed, 4 link error).
package com.jieli.lib.dv.control.connect.listener;

public interface OnConnectStateListener {
    void onStateChanged(Integer state);
}
