package com.dalterex.app.core.fw.msg;

/**
 * Base of the messages posted on the EventBus: a code that receivers switch on, an optional
 * name, the payload and an optional second value.
 */
public class EventBusMsg<T> {
    public int msgId;
    public String msgName;
    public T param;
    public Object extraData;

    public EventBusMsg(int code, T t) {
        this.msgId = code;
        this.param = t;
    }

    /** For the subclasses; outside callers with three values mean the payload plus an extra one. */
    protected EventBusMsg(int code, String msgName, T t) {
        this.msgId = code;
        this.msgName = msgName;
        this.param = t;
    }

    public EventBusMsg(int code, T t, Object extraData) {
        this.msgId = code;
        this.param = t;
        this.extraData = extraData;
    }
}
