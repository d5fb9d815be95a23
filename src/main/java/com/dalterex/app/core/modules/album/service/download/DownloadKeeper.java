/*
 * Downloads thumbnails for remote files one at a time on a dedicated worker thread, taking work
 * from a shared queue that a fair lock guards. Callers change the queue either directly or through
 * a dispatcher HandlerThread, whose Handler runs addJob, addJobs and innerMoveJobsToFirst; start()
 * must run first so that handler exists. run() waits on one condition while the queue is empty,
 * while a pause is requested, or while the camera's work mode is not 2. It then polls the head,
 * skips files that need no download, downloads through the device router and posts an event on
 * success. Pause, resume and stop flip volatile flags, and adding jobs or resuming signals the
 * waiting worker.
 */
package com.dalterex.app.core.modules.album.service.download;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.config.OemUtils;

import android.os.Handler;
import android.os.HandlerThread;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import app.detect.DeviceRules;

import app.comm.RemoteOptor;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 负责缩略图下载，有以下功能:
 * <ul>
 * <li>单独线程下载</li>
 * <li>通过任务队列分发任务</li>
 * </ul>
 *
 */
public class DownloadKeeper implements Runnable {
    private static final String TAG = "DownloadKeeper";
    private final CameraService cameraService;
    /**
     * Queue head is the next download; run() polls from the front, so first priority means
     * inserting at index 0. Only touched while holding lock.
     */
    private final LinkedList<RemoteFile> taskList = new LinkedList<>();

    private final ReentrantLock lock = new ReentrantLock(true);
    /**
     * One condition serves both wakeups, new work and resume, so every waiter must recheck its
     * state after waking.
     */
    private final Condition notEmptyOrWorkModeErr = this.lock.newCondition();
    /**
     * Starts true, so run() exits at once unless start() clears it before the thread begins.
     */
    private volatile boolean isStopped = true;
    /**
     * isPausing is a request that run() consumes by setting isPaused; isBlocked is true only while
     * the worker waits on an empty queue.
     */
    private volatile boolean isPausing = false;
    private volatile boolean isPaused = false;
    private volatile boolean isBlocked = false;
    /**
     * Counts jobs added since the queue last drained; run() resets it to 0 on an empty queue, and
     * it feeds only the progress log.
     */
    private volatile int totalCount;
    private Thread mThread;
    private Handler handler;

    private HandlerThread dispatcherThread;
    private Runnable addJobRunnable;
    private Runnable moveJobRunnable;

    /**
     * When true, the asy* methods drop new jobs silently.
     */
    private volatile boolean isPauseAddTask = false;

    public DownloadKeeper(CameraService cameraService) {
        this.cameraService = cameraService;
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the worker thread without the lock held; a failed download is only logged and is not
     * queued again.
     */
    private void _doTask(RemoteFile rfi) {
        LogUtils.logVerbose(TAG, "start to download thumb: " + rfi.getThumbnailLocalPath());
        long t0 = System.currentTimeMillis();
        if (this.cameraService.deviceRouter.downloadFileThumbnail(cameraService.curConnectedDevice,rfi)) {
            LogUtils.logVerbose(TAG, "download thumb success,notify: " + rfi.isNeedDownBigThumb
                    + " : " + rfi.remoteUrl
                    +" cost: "+(System.currentTimeMillis()-t0));
            EventBus.getDefault().post(new AlbumEBusMsg(197635, rfi));
        } else {
            LogUtils.logError(TAG, "download thumb failed:" + rfi.remoteUrl);
        }
    }

    /**
     * Removing then re-adding in reverse keeps jobsList's order at the head. Example: jobs
     * [A,B,C], queue [X,B,Y] becomes [X,Y], then C, B and A are each added first, giving
     * [A,B,C,X,Y]. Files whose thumbnail already exists are dropped even if they were queued.
     */
    private void innerMoveJobsToFirst(List<RemoteFile> jobsList) {
        lock.lock();
        try {
            taskList.removeAll(jobsList);
            for (int i = jobsList.size() - 1; i >= 0; i--) {
                RemoteFile rfi = jobsList.get(i);
                if (!rfi.isThumbnailExists()) {
                    taskList.addFirst(rfi);
                }
            }
            // While paused or disallowed no signal is sent, so the worker keeps waiting until
            // resume().
            if (!isPaused && !isPausing && isAllowdDownThumb()) {
                notEmptyOrWorkModeErr.signal();
            }
        } finally {
            lock.unlock();
        }
        LogUtils.logVerbose(TAG, "Move Jobs: " + jobsList.size());
    }

    /**
     * Thumbnails may download when the album service's camera download manager is not busy, or
     * when DeviceRules treats the connected device as debug-only.
     */
    private boolean isAllowdDownThumb() {
        return !DalterexSDK.getModule(AlbumService.class).cameraDownloadMgr.isInDownloading() || DeviceRules.isDebugOnlyDevice(cameraService.curConnectedDevice);
    }

    public void addJob(RemoteFile rfi, boolean firstPriority) {
        lock.lock();
        try {
            // Duplicates are found with contains, so a file is counted once; re-adding a queued
            // file with first priority only moves it to the head.
            if(!taskList.contains(rfi)) {
                if (firstPriority) {
                    taskList.add(0, rfi);
                } else {
                    taskList.add(rfi);
                }
                totalCount++;
            }else if(firstPriority){
                taskList.remove(rfi);
                taskList.add(0,rfi);
            }
            if (!isPaused && !isPausing && isAllowdDownThumb()) {
                notEmptyOrWorkModeErr.signal();
            }
        } finally {
            lock.unlock();
        }
        LogUtils.logVerbose(TAG, "Job added: " + rfi.getThumbnailLocalPath());
    }

    public void addJobs(List<RemoteFile> rfis, boolean firstPriority) {
        lock.lock();
        if(firstPriority){
            // Reverses the caller's list in place, so inserting each item at index 0 leaves the
            // original order at the head. Example: [A,B] becomes [B,A]; inserting B then A gives
            // [A,B,...]. Unlike addJob, files already queued are not moved.
            Collections.reverse(rfis);
        }
        try {
            for (RemoteFile rfi : rfis) {
                if(!taskList.contains(rfi)) {
                    if (firstPriority) {
                        taskList.add(0, rfi);
                    } else {
                        taskList.add(rfi);
                    }
                    totalCount++;
                }
            }
            // The optional sort uses RemoteFile's natural order and replaces the positions chosen
            // above.
            if (DeviceRules.shouldSortTaskList()) {
                Collections.sort(taskList);
            }

            if (!isPaused && !isPausing && isAllowdDownThumb()) {
                notEmptyOrWorkModeErr.signal();
            }
        } finally {
            lock.unlock();
        }
        LogUtils.logVerbose(TAG, "Job added: " + rfis.size());
    }

    /**
     * Needs start() to have created handler. The job is applied later on the dispatcher thread.
     */
    public void asyAddJob(final RemoteFile rfi, final boolean firstPriority) {
        if (rfi == null || isPauseAddTask) {
            return;
        }
        addJobRunnable = () -> addJob(rfi, firstPriority);
        handler.post(addJobRunnable);
    }

    public void asyAddJobs(final List<RemoteFile> list, final boolean firstPriority) {
        if (list == null || list.isEmpty() || isPauseAddTask) {
            return;
        }
        // clearJobs cancels the runnable stored in this field.
        addJobRunnable = () -> addJobs(list, firstPriority);
        handler.post(addJobRunnable);
    }

    public void clearJobs() {
        // Pending posts are cancelled before clearing, so they do not refill the queue afterwards.
        // A file already polled by the worker still downloads.
        if (handler != null) {
            if (moveJobRunnable != null) {
                handler.removeCallbacks(moveJobRunnable);
            }
            if (addJobRunnable != null) {
                handler.removeCallbacks(addJobRunnable);
            }
        }
        lock.lock();
        try {
            taskList.clear();
            totalCount = 0;
            LogUtils.logVerbose(TAG, "clear thumb jobs.");
        } finally {
            lock.unlock();
        }
    }

    public void destory() {
        this.stop();
        clearJobs();
        EventBus.getDefault().unregister(this);
    }

    public void moveJobsToFirst(final List<RemoteFile> jobs) {
        if (jobs == null || jobs.isEmpty()) {
            return;
        }
        // Any earlier reorder that is still pending is cancelled, so only the latest request runs.
        // Before start() the call does nothing.
        if (handler != null) {
            if (moveJobRunnable != null) {
                handler.removeCallbacks(moveJobRunnable);
            }
            moveJobRunnable = () -> innerMoveJobsToFirst(jobs);
            handler.post(moveJobRunnable);
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Only requests a pause; the worker acts on it at its next loop pass, after any download
        // in progress.
        if (!isPaused && !isStopped) {
            isPausing = true;
        }
    }

    public void pauseAndWait() {
        LogUtils.logVerbose(TAG, "pauseAndWait start");
        if (isPaused || isStopped) {
            LogUtils.logVerbose(TAG, "no need , pauseAndWait end");
            return;
        }
        // A worker blocked on an empty queue is marked paused directly, because it cannot reach
        // the pause check.
        if (isBlocked) {
            isPaused = true;
        } else {
            isPausing = true;
            int count = 0;
            // Polls every 100 ms, at most 50 times (5000 ms), then continues even if the worker
            // never paused.
            while (!isBlocked && !isPaused && count < 5000) {
                isPausing = true;
                ThreadUtils.sleep(100);
                count += 100;
            }
        }
        if (cameraService.isCurDevConnected()) {
            Device device = cameraService.curConnectedDevice;
            // After pausing, devices that match these OemUtils codes and have devType 3 are sent
            // the base-info request.
            if (OemUtils.isSpIn(device, "HYT", "XYW") && device.devType == 3) {
                RemoteOptor.sendCommand(device, AbsApi.Basic_Device_GetBaseinfo);
            }
        }
        LogUtils.logVerbose(TAG, "pauseAndWait end");
    }

    public void reSortTaskList() {
        lock.lock();
        Collections.sort(taskList);
        lock.unlock();
    }

    public void removeJobs(List<RemoteFile> list) {
        boolean result = false;
        try {
            // Waits up to 5 s for the lock; on timeout or interrupt it logs the queue length and
            // removes nothing.
            result = lock.tryLock(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtils.logErrorThrowable(TAG, "Remove Jobs: ", e);
        }
        if (!result) {
            int queueLen = lock.getQueueLength();
            LogUtils.logError(TAG, "tryLock fail：" + lock + " length=" + queueLen);
            return;
        }
        try {
            if (!taskList.isEmpty()) {
                for (RemoteFile rfi : list) {
                    // totalCount drops only for files actually removed.
                    totalCount = taskList.remove(rfi) ? totalCount - 1 : totalCount;
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorThrowable(TAG, "Remove Jobs: ", e);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        LogUtils.logDebug(TAG, "Remove Jobs: " + list.size());
    }

    /**
     * 恢复
     */
    public void resume() {
        LogUtils.logVerbose(TAG, "resume download thumbs.");
        // Without a pause in effect, or while downloads are disallowed, it returns and the flags
        // stay unchanged.
        if (!isPaused && !isPausing) {
            return;
        }
        if (!isAllowdDownThumb()) {
            return;
        }
        lock.lock();
        isPaused = false;
        isPausing = false;
        notEmptyOrWorkModeErr.signal();
        lock.unlock();
    }

    @Override
    public void run() {
        LogUtils.logVerbose(TAG, "Thumbnail started");
        int dealedNum = 0;
        outter:
        while (!isStopped) {
            try {
                lock.lock();
                // The loop rechecks emptiness after every wakeup, because resume() signals the
                // same condition.
                while (taskList.isEmpty()) {
                    dealedNum = 0;
                    try {
                        totalCount = 0;
                        isBlocked = true;
                        notEmptyOrWorkModeErr.await();
                        isBlocked = false;
                    } catch (InterruptedException ex) {
                        LogUtils.logVerbose(TAG, "interruption probably requested by stop()");
                        lock.unlock();
                        break outter;
                    }
                }
                try {
                    // 正在暂停或不在回放模式时等待恢复
                    if (isPausing || cameraService.curWorkMode != 2) {
                        isPaused = true;
                        isPausing = false;
                        notEmptyOrWorkModeErr.await();
                    }
                } catch (Exception ex) {
                    LogUtils.logVerbose(TAG, "interruption probably requested by stop()");
                    lock.unlock();
                    break outter;
                }
                // The queue may have been cleared while the worker waited.
                if (taskList.isEmpty()) {
                    if (lock.isHeldByCurrentThread()) {
                        lock.unlock();
                    }
                    continue outter;
                }
                RemoteFile item = taskList.poll();
                LogUtils.logVerbose(TAG, String.format("Thumbnail works %s/%s ", dealedNum, totalCount));
                dealedNum++;
                // The lock is released before the network call so producers can add or reorder
                // meanwhile.
                lock.unlock();
                if (item == null) {
                    LogUtils.logVerbose(TAG, "item==null");
                    continue outter;
                }
                // A file with an existing thumbnail is skipped unless isNeedDownBigThumb asks for
                // it again.
                if (item.isThumbnailExists() && !item.isNeedDownBigThumb) {
                    LogUtils.logVerbose(TAG, "file is exist: true---" + item.getThumbnailLocalPath());
                    continue outter;
                }
                // Waits the device poll interval both before and after each download.
                ThreadUtils.sleep(DeviceRules.getPollInterval(cameraService.curConnectedDevice));
                _doTask(item);
                if (DalterexSDK.appMode == AppMode.motocam) {
                    // The size is read without the lock. When it is a multiple of 20, including 0,
                    // the worker waits 3000 ms, otherwise 400. Example: 40 left waits 3 s, 39
                    // waits 0.4 s.
                    if (taskList.size() % 20 == 0) {
                        ThreadUtils.sleep(3000);
                    } else {
                        ThreadUtils.sleep(400);
                    }
                } else {
                    ThreadUtils.sleep(DeviceRules.getPollInterval(cameraService.curConnectedDevice));
                }
            } catch (Exception e) {
                // Any failure is logged and the lock is freed if still held, so the loop
                // continues.
                LogUtils.logErrorException(TAG, e);
                if (lock.isHeldByCurrentThread()) {
                    lock.unlock();
                }
            }
        }
        LogUtils.logVerbose(TAG, "Thumbnailer stopped");
    }

    public void setPauseAddTask(boolean pauseAddTask) {
        isPauseAddTask = pauseAddTask;
    }

    public void start() {
        // Cleared before the thread starts, so run() enters its loop. A worker is created only if
        // none exists or the last one terminated; the dispatcher is created once.
        isStopped = false;
        if (mThread == null || mThread.getState() == Thread.State.TERMINATED) {
            mThread = new Thread(this, "DownloadKeeper");
            mThread.start();
        }
        if (dispatcherThread == null) {
            dispatcherThread = new HandlerThread("DownloadKeeper_dispatcher");
            dispatcherThread.start();
            handler = new Handler(dispatcherThread.getLooper());
        }
    }

    /**
     * 停止Job分发线程
     */
    public void stop() {
        // The queue is kept; quitting the dispatcher drops its pending posts.
        isPausing = false;
        isPaused = false;
        isStopped = true;
        isBlocked = false;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        if (dispatcherThread != null) {
            dispatcherThread.quit();
            dispatcherThread = null;
        }
    }

    /**
     * Delivered on an EventBus background thread. A message with id 265489 whose Integer parameter
     * is 2 triggers resume(), and resume errors are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void workModeChanged(CameraEBusMsg<?> e) {
        if (e.msgId == 265489) {
            int curWorkMode = (Integer) e.param;
            if (curWorkMode == 2) {
                try {
                    resume();
                } catch (Exception igonre) {
                }
            }
        }
    }
}
