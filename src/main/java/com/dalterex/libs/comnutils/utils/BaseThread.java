package com.dalterex.libs.comnutils.utils;

/**
 * A named thread that runs {@link #vrun()}, logs what it throws, and always calls {@link #onEnd()}.
 */
public abstract class BaseThread extends Thread {

    public BaseThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        try {
            vrun();
        } catch (Exception e) {
            Logger.logErrorException(getName(), e);
        }
        onEnd();
    }

    public void onEnd() {
    }

    public abstract void vrun();
}
