package com.dalterex.app.core.fw.msg;

/**
 * Camera and device event codes posted on the EventBus; the payload type depends on the code.
 */
public class CameraEBusMsg<T> extends EventBusMsg<T> {
    public CameraEBusMsg(int code, T t) {
        super(code, t);
    }
}
