// Stand-in for the JieLi DV SDK (vendor AAR, not served): the receiving thread; reads CTP packets from the device socket and hands each message on.
package com.jieli.lib.dv.control.command.task;

import com.jieli.lib.dv.control.command.ICommandTransmission;
import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.model.ErrorInfo;
import com.jieli.lib.dv.control.utils.Dlog;

import org.json.JSONException;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ReceiveTcpCmdTask extends Thread {
    private final Socket socket;
    private final ICommandTransmission transmission;
    private volatile boolean running = true;

    public ReceiveTcpCmdTask(Socket socket, ICommandTransmission transmission) {
        super("jl-receive-cmd");
        setDaemon(true);
        this.socket = socket;
        this.transmission = transmission;
    }

    public void stopRunning() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[4];
            while (running) {
                in.readFully(header);
                if (header[0] != 'C' || header[1] != 'T' || header[2] != 'P' || header[3] != ':') {
                    transmission.onCommandError(new ErrorInfo(-2, "bad packet header"));
                    continue;
                }
                byte[] topic = new byte[in.readUnsignedShort()];
                in.readFully(topic);
                byte[] content = new byte[in.readInt()];
                in.readFully(content);
                String topicText = new String(topic, StandardCharsets.UTF_8);
                try {
                    transmission.onReceivedCommand(BaseCmd.parseCmd(topicText, new String(content, StandardCharsets.UTF_8)));
                } catch (JSONException e) {
                    transmission.onCommandError(new ErrorInfo(-3, "bad content for " + topicText));
                }
            }
        } catch (IOException e) {
            if (running) {
                Dlog.w("ReceiveTcpCmdTask", "receive stopped: " + e);
                transmission.onCommandError(new ErrorInfo(-1, String.valueOf(e.getMessage())));
            }
        }
    }
}
