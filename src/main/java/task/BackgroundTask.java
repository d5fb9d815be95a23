/*
 * Runs a subclass's doInBackground on a thread pool and delivers its result to onPostExecute
 * through a Handler, by default the main thread's. execute gives the task a new id, calls
 * onPreExecute on the calling thread and submits a TaskRunnable, which moves through idle,
 * running, waiting and invoking states and re-posts itself to the handler for the final step. A
 * runnable whose id no longer matches the task's current id stops, so after a later execute an
 * earlier run never reaches onPostExecute. Tasks with a tag are also recorded in a static group
 * map.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask {

    /**
     * Every task created with a non-null tag is added here under its tag; the groups hold their
     * tasks weakly, so a task nothing else holds any more is dropped from its group.
     */
    public static final HashMap taskGroups = new HashMap();
    /**
     * Created lazily by getSharedExecutor and used by every task constructed without its own
     * executor.
     */
    public static ThreadPoolExecutor sharedExecutor;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * sequence is an instance field, so each task counts its own ids from 1 and ids only tell runs
     * of the same task apart.
     */
    public final AtomicInteger sequence = new AtomicInteger(1);

    public ThreadPoolExecutor executor;
    public int taskId;
    public Handler handler;
    public TaskRunnable pendingTask;
    public Object input;
    public Object output;
    public String tag;

    public BackgroundTask(String tag) {
        this(null, null, tag);
    }

    /**
     * A null executor or handler falls back to the shared pool and the main-thread handler.
     */
    public BackgroundTask(ThreadPoolExecutor executor, Handler handler, String tag) {
        this.taskId = sequence.getAndIncrement();
        this.executor = executor;
        this.handler = handler;
        this.tag = tag;

        if (this.executor == null) {
            this.executor = getSharedExecutor();
        }

        if (this.handler == null) {
            this.handler = mainHandler;
        }

        // Registration happens in the constructor, so a tagged task joins its group before it ever
        // runs; a null tag skips it.
        register(tag, this);
    }

    public abstract Object doInBackground(Object input);

    public abstract void onPostExecute(Object result);

    public void onPreExecute(Object input) {
    }

    public static void register(String tag, BackgroundTask task) {
        if ((tag == null) || (task == null)) {
            return;
        }
        // Locking taskGroups guards both the map and each group set, since neither is synchronized
        // on its own.
        synchronized (taskGroups) {
            Set tasks = (Set) taskGroups.get(tag);
            if (tasks == null) {
                tasks = Collections.newSetFromMap(new WeakHashMap());
                taskGroups.put(tag, tasks);
            }
            tasks.add(task);
        }
    }

    public static ThreadPoolExecutor getSharedExecutor() {
        // The pool is built under the class lock on first use, then reused.
        if (sharedExecutor == null) {
            synchronized (BackgroundTask.class) {
                if (sharedExecutor == null) {
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    LinkedBlockingQueue queue = new LinkedBlockingQueue(128);
                    ThreadFactory threadFactory = new ThreadFactory() {
                        public final AtomicInteger counter = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable runnable) {
                            return new Thread(runnable, "VItemTask #" + this.counter.getAndIncrement());
                        }
                    };

                    // Core size is CPU count plus one and maximum is twice that count plus one,
                    // with extra idle threads dropped after one second; on 4 CPUs that is 5 core
                    // and 9 maximum threads, and extras are added only once the 128-slot queue is
                    // full.
                    sharedExecutor = new ThreadPoolExecutor(cpuCount + 1, (cpuCount * 2) + 1, 1, TimeUnit.SECONDS, queue, threadFactory);
                    // When the queue and the maximum threads are both full, the oldest queued job
                    // is discarded to make room for the new one.
                    sharedExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
                }
            }
        }
        return sharedExecutor;
    }

    public void nextTaskId() {
        this.taskId = this.sequence.getAndIncrement();
    }

    public void execute(Object input) {
        // A fresh id marks older runnables of this task as stale, so they stop without calling
        // onPostExecute.
        nextTaskId();
        this.input = input;
        this.output = null;
        // pendingTask must be set before startTask, because schedule submits whatever
        // getPendingTask returns rather than the runnable it is called on.
        this.pendingTask = new TaskRunnable(this.taskId, input);
        // onPreExecute runs synchronously on the caller's thread, before the job is submitted.
        onPreExecute(input);
        TaskRunnable.startTask(this.pendingTask);
    }

    public class TaskRunnable implements Runnable {
        private static final int TASK_FINISHED = 4;
        private static final int TASK_IDLE = 0;
        private static final int TASK_INVOKE_ONPOSTEXECUTE = 3;
        private static final int TASK_RUNNING = 1;
        private static final int TASK_WAIT_ONPOSTEXECUTE = 2;
        public Object input;
        public Object result;
        /**
         * A new runnable starts as finished, so running it before schedule sets it idle does
         * nothing.
         */
        public int state = TASK_FINISHED;
        public int taskId;

        public static void startTask(TaskRunnable task) {
            task.schedule();
        }

        public final void schedule() {
            this.state = TASK_IDLE;
            BackgroundTask.this.getExecutor().submit(BackgroundTask.this.getPendingTask());
        }

        @Override
        public void run() {
            // This check runs at each entry, on the pool thread and again on the handler, so a run
            // superseded by a later execute is dropped at either point.
            if (this.taskId != BackgroundTask.this.getTaskId()) {
                return;
            }

            switch (this.state) {
                case TASK_IDLE:
                    this.state = TASK_RUNNING;
                    // doInBackground runs on the pool thread; its result is stored on the task and
                    // here for the handler step.
                    Object res = BackgroundTask.this.doInBackground(this.input);
                    BackgroundTask.this.setOutput(res);
                    this.result = res;
                    this.state = TASK_WAIT_ONPOSTEXECUTE;

                    // Re-entering run in the waiting state takes the branch that posts this
                    // runnable to the handler.
                    this.run();
                    break;
                case TASK_RUNNING:
                case TASK_FINISHED:
                default:
                    break;
                case TASK_WAIT_ONPOSTEXECUTE:
                    this.state = TASK_INVOKE_ONPOSTEXECUTE;
                    // The handler later calls run again in the invoking state, which delivers
                    // onPostExecute on the handler's thread.
                    BackgroundTask.this.getHandler().post(this);
                    break;
                case TASK_INVOKE_ONPOSTEXECUTE:
                    BackgroundTask.this.onPostExecute(this.result);
                    // Marking finished makes any further run of this runnable a no-op.
                    this.state = TASK_FINISHED;
                    break;
            }

        }

        public TaskRunnable(int taskId, Object input) {
            this.taskId = taskId;
            this.input = input;
        }
    }


    public int getTaskId() {
        return taskId;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public Handler getHandler() {
        return handler;
    }

    public TaskRunnable getPendingTask() {
        return pendingTask;
    }

    public void setOutput(Object output) {
        this.output = output;
    }
}
