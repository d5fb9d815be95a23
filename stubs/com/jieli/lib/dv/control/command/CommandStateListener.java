// Stand-in for the JieLi DV SDK (vendor AAR, not served): a notify listener that also hears communication errors.
package com.jieli.lib.dv.control.command;

import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;

public interface CommandStateListener extends OnNotifyListener {
    void onError(ErrorInfo error);
}
