// Stand-in for the JieLi DV SDK (vendor AAR, not served): handles one queued message.
package com.jieli.lib.dv.control.command;

import android.os.Message;

public interface OnHandleListener {
    void onHandle(Message msg);
}
