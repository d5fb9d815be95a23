/*
 * Bridges the send and receive tasks to the owning socket: errors and received commands go to its
 * dispatchers, and outgoing messages go to its sendData.
 */
package com.jieli.lib.dv.control.command;

import android.os.Message;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.utils.ClientContext;

/**
 * 命令传递实现
 */
public class CommandTransmissionImpl  implements ICommandTransmission{
    private final String tag = getClass().getSimpleName();

    private final AbstractDeviceSocket deviceSocket;

    public CommandTransmissionImpl(AbstractDeviceSocket socket) {
        this.deviceSocket = socket;
    }

    @Override
    public void onCommandError(ErrorInfo error) {
        deviceSocket.dispatchCommandError(error);
    }

    @Override
    public void onReceivedCommand(NotifyInfo cmdInfo) {
        // For a BaseCmd reply, the callback that TcpClientImpl.sendData cached under its topic is
        // removed, so it is answered once; a second reply with that topic finds nothing.
        if (cmdInfo instanceof BaseCmd) {
            CommandCallback callback = CommandCache.getInstance().removeCommand(cmdInfo);
            if (callback != null) {
                ClientContext.post(()-> dispatchDeviceRespond(callback, cmdInfo));
            }
        }
        // Runs for every received command, whether or not it matched a callback.
        deviceSocket.dispatchReceivedCommand(cmdInfo);
    }

    @Override
    public void onSendCommand(Message message) {
        deviceSocket.sendData(message);
    }

    private static void dispatchDeviceRespond(CommandCallback callback, NotifyInfo cmdInfo){
        callback.onDeviceRespond(cmdInfo);
    }

}
