/*
 * Queues download tasks, runs them on a two-thread scheduled pool, and relays the events each task
 * reports through dispatch to an optional W18DLToolCallbackListener. The synchronized queue holds
 * each task from enqueue until its success, fail or cancel callback removes it. It therefore
 * covers both waiting and running downloads, and new requests are checked against it for duplicate
 * names. exit stops the current task, shuts the pool down and empties the queue, and a later
 * enqueue builds a new pool.
 */
package app.download2;

import com.lanterel.api.W18DLToolCallbackListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager implements DownloadEventListener {
    public static String TAG = "XFDLTool";
    /**
     * Task that most recently reported start (code 103); it is set back to null when any task
     * succeeds, fails or is cancelled, and exit stops it.
     */
    public DownloadTask current;
    public ExecutorService executor;
    public W18DLToolCallbackListener listener;
    public List queue;
    public final int maxThreads = 2;
    public boolean paused = false;

    public DownloadManager() {
        // Collections.synchronizedList locks on the list object itself, so the synchronized(list)
        // blocks below also hold off the list's own add, remove and get calls from other threads.
        this.queue = Collections.synchronizedList(new LinkedList<>());
        // A scheduled pool with two core threads runs at most two submitted tasks at once; the
        // rest wait in the pool's internal queue.
        this.executor = Executors.newScheduledThreadPool(2);
    }

    @Override
    public void dispatch(int code, DownloadTask task) {
        switch (code) {
            case 100: {
                this.callbackSuccess(task);
                break;
            }
            case 101: {
                this.callbackCancel(task);
                break;
            }
            case 102: {
                this.callbackFail(task);
                break;
            }
            case 103: {
                this.callbackStart(task);
                break;
            }
            case 104: {
                this.callbackProgress(task);
                break;
            }
            case 105: {
                this.callbackSpeed(task);
            }
        }
    }

    public void exit() {
        Logger.log(TAG, "exitDownload()");
        DownloadTask current = this.current;
        if (current != null) {
            current.stop();
        }
        ExecutorService executor = this.executor;
        if (executor != null) {
            // shutdownNow interrupts running tasks and drops those not yet started; nulling the
            // field makes enqueue build a fresh pool rather than submit to a terminated one, which
            // would be rejected.
            executor.shutdownNow();
            this.executor = null;
        }
        // Clearing the queue does not itself trigger any cancel or fail callbacks for the dropped
        // tasks.
        this.queue.clear();
    }

    public void setListener(W18DLToolCallbackListener listener) {
        this.listener = listener;
    }

    public final void callbackCancel(DownloadTask task) {
        Logger.log(TAG, "callbackDLCancel() DL_NAME = " + task.getFile().getName());
        this.current = null;
        List list = this.queue;
        synchronized (list) {
            // Removal and notification both happen under the queue lock, so a concurrent exists()
            // sees either the task still listed or removed with its listener already told.
            this.queue.remove(task);
            W18DLToolCallbackListener listener = this.listener;
            if (listener != null) {
                listener.downloadCancelRtn(task.getFile().getName());
            }
        }
    }

    /**
     * Queues the requested file; a name already in the queue is skipped by enqueue.
     */
    public void download(String fileName, String url, String savePath) {
        DownloadFile file = new DownloadFile(fileName, url, savePath);
        this.enqueue(file);
        // An .mp4 from the device server is accompanied by a matching .sec file
        if (url.contains("http://192.168.10.1:8082") && fileName.toLowerCase().contains(".mp4")) {
            // Replaces every "mp4" and "MP4" in the name and URL, not only the extension.
            String secFileName = fileName.replace("mp4", "sec").replace("MP4", "SEC");
            String secUrl = url.replace("mp4", "sec").replace("MP4", "SEC");
            DownloadFile secFile = new DownloadFile(secFileName, secUrl, savePath);
            this.enqueue(secFile);
        }
    }

    /**
     * Matches by file name only, so a second request with the same name but a different URL or
     * save path counts as already present.
     */
    public final boolean exists(DownloadFile file) {
        synchronized (this.queue) {
            int n = this.queue.size();
            if (n <= 0) {
                return false;
            }
            boolean exists = false;
            // Reads by index while holding the list lock, so the size cannot change during the loop.
            for (int i = 0; i < n; ++i) {
                DownloadTask task = (DownloadTask) this.queue.get(i);
                if (file.getName().equals(task.getFile().getName())) {
                    exists = true;
                    break;
                }
            }
            return exists;
        }
    }

    public void enqueue(DownloadFile dlFile) {
        List list;
        Logger.log(TAG, "downloadFile() dlFile.DL_NAME = " + dlFile.getName());
        // Any enqueue clears the paused flag, even when the file turns out to be a duplicate.
        this.paused = false;
        if (!this.exists(dlFile)) {
            DownloadTask task = new DownloadTask(dlFile, this);
            list = this.queue;
            synchronized (list) {
                this.queue.add(task);
                // exit() leaves the executor null, so the pool is rebuilt on demand here.
                if (this.executor == null) {
                    this.executor = Executors.newScheduledThreadPool(2);
                }
                // Adding to the queue and submitting inside the same lock means the task is
                // already listed when it starts and reports back.
                this.executor.submit(task);
            }
        } else {
            Logger.log(TAG, "downloadFile() dlFile.DL_NAME = " + dlFile.getName() + " EXIST!");
        }
    }

    public final void callbackFail(DownloadTask task) {
        Logger.log(TAG, "callbackDLFail() DL_NAME = " + task.getFile().getName());
        this.current = null;
        List list = this.queue;
        synchronized (list) {
            // Same remove-then-notify sequence under the queue lock as callbackCancel.
            this.queue.remove(task);
            W18DLToolCallbackListener listener = this.listener;
            if (listener != null) {
                listener.downloadFailRtn(task.getFile().getName());
            }
        }
    }

    public final void callbackProgress(DownloadTask task) {
        // Progress and speed events only forward values read from the task's DownloadFile; they
        // leave current and the queue untouched.
        Logger.log(TAG, "callbackDLProgress() DL_NAME = " + task.getFile().getName() + " progress = " + task.getFile().getProgress());
        W18DLToolCallbackListener listener = this.listener;
        if (listener != null) {
            listener.downloadProgressRtn(task.getFile().getName(), task.getFile().getProgress());
        }
    }

    public final void callbackSpeed(DownloadTask task) {
        Logger.log(TAG, "callbackDLSpeed() DL_NAME = " + task.getFile().getName() + " speed = " + task.getFile().getSpeed());
        W18DLToolCallbackListener listener = this.listener;
        if (listener != null) {
            listener.downloadSpeedRtn(task.getFile().getName(), task.getFile().getSpeed());
        }
    }

    public final void callbackStart(DownloadTask task) {
        Logger.log(TAG, "callbackDLStart() DL_NAME = " + task.getFile().getName());
        // Each start overwrites this, so with two pool threads it points at whichever task began
        // last.
        this.current = task;
        W18DLToolCallbackListener listener = this.listener;
        if (listener != null) {
            listener.downloadStartRtn(task.getFile().getName());
        }
    }

    public final void callbackSuccess(DownloadTask task) {
        Logger.log(TAG, "callbackDLSuccess() DL_NAME = " + task.getFile().getName());
        this.current = null;
        List list = this.queue;
        synchronized (list) {
            // Same remove-then-notify sequence under the queue lock as the cancel and fail
            // callbacks.
            this.queue.remove(task);
            W18DLToolCallbackListener listener = this.listener;
            if (listener != null) {
                listener.downloadSuccessRtn(task.getFile().getName());
            }
        }
    }
}
