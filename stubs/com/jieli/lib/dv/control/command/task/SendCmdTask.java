// Stand-in for the JieLi DV SDK (vendor AAR, not served): the sending thread; hands each queued command to the transmission in order.
package com.jieli.lib.dv.control.command.task;

import android.os.Message;

import com.jieli.lib.dv.control.command.ICommandTransmission;

import java.util.concurrent.LinkedBlockingQueue;

public class SendCmdTask extends Thread {
    private final ICommandTransmission transmission;
    private final LinkedBlockingQueue<Message> queue = new LinkedBlockingQueue<>();
    private volatile boolean running = true;

    public SendCmdTask(ICommandTransmission transmission) {
        super("jl-send-cmd");
        setDaemon(true);
        this.transmission = transmission;
    }

    public void putCommand(Message message) {
        if (message != null && running) queue.offer(message);
    }

    public void stopRunning() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            Message message;
            try {
                message = queue.take();
            } catch (InterruptedException e) {
                break;
            }
            transmission.onSendCommand(message);
        }
        queue.clear();
    }
}
