/*
 * Passes TaskRunnable objects to a lazily created shared Workers.SerialExecutor backed by a
 * 20-slot ArrayBlockingQueue. submit goes through getInstance and turns a
 * RejectedExecutionException into an error log, so a rejected task is dropped rather than thrown.
 */
package com.dalterex.libs.comnutils.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Single thread task execution class
 */
public class SingleThreadPool {
    public static SingleThreadPool instance = null;
    public static int timeoutSeconds = 5 * 60;
    public final Workers.SerialExecutor executor;
    public ArrayBlockingQueue taskQueue;

    public SingleThreadPool() {
        int size = 20;
        taskQueue = new ArrayBlockingQueue(size);
        executor =
                new Workers.SerialExecutor(TimeUnit.SECONDS, taskQueue);
    }

    public static SingleThreadPool getInstance() {
        if (instance == null) {
            synchronized (SingleThreadPool.class) {
                if (instance == null) {
                    instance = new SingleThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the class, so submissions from different threads reach the executor one at a
     * time.
     */
    public static synchronized void submit(TaskRunnable task) {
        try {
            SingleThreadPool.getInstance().executor.submit(task);
        } catch (RejectedExecutionException e) {
            Logger.logError("VSingleThreadPool", e.getMessage());
        }
    }
}
