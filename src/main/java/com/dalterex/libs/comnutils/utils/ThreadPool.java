/*
 * Shares one Workers.ManagedThreadPoolExecutor, built from the static size settings with a
 * RetryRejectedHandler and a bounded queue. submitTask sends tasks to it and, when submission
 * still fails, builds a replacement executor. It submits the task there, then a
 * Workers.ShutdownExecutorTask for the old one, and rethrows once more than two failures are
 * counted. getTaskName recovers a TaskRunnable's name by reflection.
 */
package com.dalterex.libs.comnutils.utils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool to control the multithreading concurrency.
 */
public class ThreadPool {
    public static ThreadPool instance = null;

    /**
     * These sizes are read only when an executor is built, at instance creation or when submitTask
     * replaces it.
     */
    public static int corePoolSize = 15;
    public static int maxPoolSize = 45;
    public static int queueCapacity = 1;

    /**
     * Counts rejections since the instance was created; only getInstance resets it, and only when
     * it creates the instance.
     */
    public static int errorCount = 0;

    public final HashSet activeTasks = new HashSet();
    public Workers.ManagedThreadPoolExecutor executor;

    public ThreadPool() {
        executor = new Workers.ManagedThreadPoolExecutor(this, corePoolSize,
                maxPoolSize, TimeUnit.SECONDS, new ArrayBlockingQueue(queueCapacity));
        executor.setRejectedExecutionHandler(new Workers.RetryRejectedHandler(this));
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                    errorCount = 0;
                }
            }
        }
        return instance;
    }

    /**
     * Works only when runnable has a declared field named callable whose value has a declared
     * field named task holding a TaskRunnable; any other shape or reflection failure returns one
     * of the *unknown* markers instead of throwing.
     */
    public static String getTaskName(Runnable runnable) {
        try {
            if (null == runnable) {
                return "*unknown*_futureTask_null";
            }

            Field callableField = runnable.getClass().getDeclaredField("callable");
            callableField.setAccessible(true);
            Object callable = callableField.get(runnable);

            if (null == callable) {
                return "*unknown*_runnableAdapter_null";
            }

            Field taskField = callable.getClass().getDeclaredField("task");
            taskField.setAccessible(true);
            Object task = taskField.get(callable);
            if (null == task) {
                return "*unknown*_vRunnable_null";
            } else if (task instanceof TaskRunnable) {
                TaskRunnable taskRunnable = (TaskRunnable) task;
                return taskRunnable.getName();
            } else {
                return "*unknown*_vRunnable_notFound";
            }
        } catch (Exception e) {
            return "*unknown*_getname_exception";
        }
    }

    /**
     * If the instance already exists, the new sizes do not change its executor until submitTask
     * replaces it.
     */
    public static void configure(int core, int max, int queue) {
        corePoolSize = core;
        maxPoolSize = max;
        queueCapacity = queue;
        ThreadPool.getInstance();
    }

    public static synchronized void submitTask(TaskRunnable task) {
        try {
            ThreadPool.getInstance().executor.submit(task);
        } catch (RejectedExecutionException e) {
            // With errorCount 1 or 2 the executor is replaced; the third rejection sets it to 3
            // and is rethrown. The task goes to the new executor before the old executor's
            // shutdown task, and a rejection by the new executor propagates out of this catch.
            errorCount++;
            Logger.logInfo("VThreadPool", "errorTime:" + errorCount);
            //最多只能失败两次，三次报错
            if (errorCount > 2) {
                throw e;
            } else {
                ThreadPool pool = ThreadPool.getInstance();
                Workers.ManagedThreadPoolExecutor executor = pool.executor;
                pool.executor = new Workers.ManagedThreadPoolExecutor(pool, corePoolSize,
                        maxPoolSize, TimeUnit.SECONDS, new ArrayBlockingQueue(queueCapacity));
                pool.executor.setRejectedExecutionHandler(new Workers.RetryRejectedHandler(pool));
                ThreadPool.getInstance().executor.submit(task);
                ThreadPool.getInstance().executor.submit(new Workers.ShutdownExecutorTask(executor));
            }
        }
    }

    /** Runs the task on this pool (the same as {@link #submitTask}). */
    public void submit(TaskRunnable task) {
        submitTask(task);
    }
}
