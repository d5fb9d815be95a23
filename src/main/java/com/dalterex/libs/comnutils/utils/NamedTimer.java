package com.dalterex.libs.comnutils.utils;

import java.util.Timer;

/**
 * A {@link Timer} whose thread carries a name, so its tasks can be told apart in logs and traces.
 */
public class NamedTimer extends Timer {

    public NamedTimer(String name) {
        super(name);
    }
}
