package com.dalterex.app.core.fw.msg;

/**
 * Phone state event codes (network, Wi-Fi, foreground) posted on the EventBus.
 */
public class PhoneEventBusMsg<T> extends EventBusMsg<T> {
    public PhoneEventBusMsg(int code, T t) {
        super(code, t);
    }
}
