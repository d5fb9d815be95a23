package com.dalterex.libs.comnutils.utils;

/**
 * A named background task: {@link #start()} runs {@link #vrun()} on the shared {@link ThreadPool}.
 */
public abstract class NamedTask extends TaskRunnable {

    public NamedTask(String name) {
        super(name);
    }
}
