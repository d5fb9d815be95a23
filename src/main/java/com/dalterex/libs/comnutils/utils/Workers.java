package com.dalterex.libs.comnutils.utils;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The worker pieces behind {@link Logger}, {@link ThreadPool} and {@link SingleThreadPool}.
 */
public final class Workers {

    private Workers() {
    }

    /**
     * Runs on the log thread: waits for queued records and appends them to the current log file.
     */
    public static class LogWriterTask implements Runnable {
        @Override
        public void run() {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
            while (true) {
                Logger.queueLock.lock();
                try {
                    while (Logger.pendingLogs.isEmpty()) {
                        Logger.queueNotEmpty.await();
                    }
                    FileWriter writer = null;
                    try {
                        writer = new FileWriter(Logger.getLogFilePath(), true);
                        Logger.writeLogs(writer, dateFormat);
                    } catch (IOException e) {
                        // The folder is missing or not writable: the records are dropped.
                        Logger.pendingLogs.clear();
                        Log.e("MYLog", "open log file failed.", e);
                    } finally {
                        Logger.closeWriter(writer);
                    }
                } catch (InterruptedException e) {
                    return;
                } finally {
                    Logger.queueLock.unlock();
                }
            }
        }
    }

    /**
     * The pool's executor; it keeps the names of the running tasks in the pool's activeTasks.
     */
    public static class ManagedThreadPoolExecutor extends ThreadPoolExecutor {
        private static final long KEEP_ALIVE = 60;
        public final ThreadPool pool;

        public ManagedThreadPoolExecutor(ThreadPool pool, int corePoolSize, int maxPoolSize,
                                         TimeUnit unit, BlockingQueue queue) {
            super(corePoolSize, maxPoolSize, KEEP_ALIVE, unit, queue);
            this.pool = pool;
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
            synchronized (pool.activeTasks) {
                pool.activeTasks.add(ThreadPool.getTaskName(r));
            }
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            synchronized (pool.activeTasks) {
                pool.activeTasks.remove(ThreadPool.getTaskName(r));
            }
        }
    }

    /**
     * A full pool rejects the task: the running task names are logged and the rejection goes back
     * to ThreadPool.submitTask, which replaces the executor.
     */
    public static class RetryRejectedHandler implements RejectedExecutionHandler {
        public final ThreadPool pool;

        public RetryRejectedHandler(ThreadPool pool) {
            this.pool = pool;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            String running;
            synchronized (pool.activeTasks) {
                running = pool.activeTasks.toString();
            }
            Logger.logError("VThreadPool", "rejected task:" + ThreadPool.getTaskName(r) + ", running:" + running);
            throw new RejectedExecutionException("Task " + ThreadPool.getTaskName(r) + " rejected");
        }
    }

    /** Shuts down an executor that was replaced, letting its queued tasks finish. */
    public static class ShutdownExecutorTask extends TaskRunnable {
        public final ThreadPoolExecutor executor;

        public ShutdownExecutorTask(ThreadPoolExecutor executor) {
            super("shutdown_old_executor");
            this.executor = executor;
        }

        @Override
        public void vrun() {
            if (executor != null) {
                executor.shutdown();
            }
        }
    }

    /** One thread that runs the queued tasks in order; the thread ends after an idle timeout. */
    public static class SerialExecutor extends ThreadPoolExecutor {
        public SerialExecutor(TimeUnit unit, BlockingQueue queue) {
            super(1, 1, SingleThreadPool.timeoutSeconds, unit, queue);
            allowCoreThreadTimeOut(true);
        }
    }
}
