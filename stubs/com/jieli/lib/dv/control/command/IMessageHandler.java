// Stand-in for the JieLi DV SDK (vendor AAR, not served): a message queue with a handler.
package com.jieli.lib.dv.control.command;

import android.os.Message;

public interface IMessageHandler {
    void create();

    void close();

    void putQueue(Message msg);

    void setOnHandleListener(OnHandleListener listener);
}
