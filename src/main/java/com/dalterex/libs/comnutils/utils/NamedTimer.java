package com.dalterex.libs.comnutils.utils;

import java.util.Timer;

/**
 * A {@link Timer} whose thread carries a name, so its tasks can be told apart in logs and traces.
 */
public class NamedTimer extends Timer {

    private volatile boolean finished;

    public NamedTimer(String name) {
        super(name);
    }

    @Override
    public void cancel() {
        finished = true;
        super.cancel();
    }

    /** True once the timer was cancelled: it runs no more tasks. */
    public boolean isFinished() {
        return finished;
    }
}
