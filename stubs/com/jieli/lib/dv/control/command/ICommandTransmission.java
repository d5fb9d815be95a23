// Stand-in for the JieLi DV SDK (vendor AAR, not served): link between the socket's tasks and the client.
package com.jieli.lib.dv.control.command;

import android.os.Message;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.model.ErrorInfo;

public interface ICommandTransmission {
    void onCommandError(ErrorInfo error);

    void onReceivedCommand(NotifyInfo cmdInfo);

    void onSendCommand(Message message);
}
