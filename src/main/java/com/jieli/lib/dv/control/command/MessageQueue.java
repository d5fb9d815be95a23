/*
 * Deprecated single-consumer worker thread. putQueue adds messages to an unbounded blocking queue,
 * and run hands each one, in order, to the listener set by setOnHandleListener. create starts the
 * thread, so it can be called once, and close enqueues a stop message.
 */
package com.jieli.lib.dv.control.command;

import android.os.Message;

import com.jieli.lib.dv.control.utils.Dlog;

import java.util.concurrent.LinkedBlockingQueue;

@Deprecated
public final class MessageQueue extends Thread implements IMessageHandler {

    private String tag;

    private final LinkedBlockingQueue messageQueue;

    private OnHandleListener handleListener; //消息处理监听器

    /**
     * Any message whose what equals -1 ends the loop, including one not sent by close.
     */
    private final int stopCode = -1;

    private boolean running;

    public MessageQueue(){
        tag = MessageQueue.class.getSimpleName();
        messageQueue = new LinkedBlockingQueue();
    }

    @Override
    public void close() {
        Message message = Message.obtain();
        message.what = stopCode;
        putQueue(message);
        running = false;
    }

    @Override
    public void create() {
        start();
    }

    @Override
    public void putQueue(Message msg) {
        try {
            messageQueue.put(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        running = true;
        Message msg;
        while (running) {
            try {
                msg = (Message) messageQueue.take();
                // Messages queued before the stop message are handled first; anything queued after
                // it is dropped by the clear below.
                if (msg.what == stopCode){
                    break;
                }
                if (handleListener != null) {
                    handleListener.onHandle(msg);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        messageQueue.clear();
        Dlog.i(tag, "MessageQueue is stop...");
    }

    @Override
    public void setOnHandleListener(OnHandleListener listener) {
        handleListener = listener;
    }
}
