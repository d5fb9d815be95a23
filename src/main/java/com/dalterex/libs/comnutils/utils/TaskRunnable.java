/*
 * Base class for named tasks: run wraps vrun with optional verbose start and end logs, logs any
 * Exception and passes it to onException, then calls onEnd; start hands the task to ThreadPool.
 */
package com.dalterex.libs.comnutils.utils;

public abstract class TaskRunnable implements Runnable {

    protected boolean isShowLog = true;
    public final String name;

    public TaskRunnable(String name) {
        this.name = name;
    }

    public String getName() {
        return "" + name;
    }

    @Override
    public void run() {
        if (isShowLog) {
            Logger.logVerbose(this.name, "runnable  is start.");
        }

        try {
            vrun();
        } catch (Exception e) {
            Logger.logErrorException(name, e);
            onException(e);
        }
        onEnd();
        if (isShowLog) {
            Logger.logVerbose(this.name, "runnable  is end.");
        }
    }

    public void start() {
        ThreadPool.submitTask(this);
    }

    public void onException(Exception e) {
    }

    public void onEnd() {

    }

    public abstract void vrun();
}
