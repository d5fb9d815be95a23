/*
 * Polls the server's AI task list on a Timer thread every 10 seconds after a 2-second delay,
 * skipping ticks while stopped or paused. Each fetched list is published through LiveData. Tasks
 * with status 2 are re-checked one by one, then downloaded to a temp file: resumable parallel
 * download for video, buffered download for images. Each download is copied into the user media
 * path, reported to the server and announced to album listeners over EventBus. start must be
 * called before any polling happens. stop, which also runs when the server returns an empty list,
 * cancels the timer, halts the parallel downloader and posts an empty list.
 */
package com.dalterex.app.core.modules.skin.db;

import app.util3.CollectionUtils;
import app.util3.StoragePaths;

import app.task.TaskLauncher;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.MutableLiveData;

import app.download3.HttpDownloader;
import app.media.util.MediaFileUtils;
import app.transport.config.NetConfig;

import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.ConfigEBusMsg;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.skin.model.AiTaskInfo;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.download4.ParallelDownloader;

import app.download4.ParallelDownloader.ProgressListener;

public class AiTaskScheduledChecker {

    private static final String TAG = "AiTaskScheduledChecker";
    private final AccountService accountService;
    private final MutableLiveData<List<AiTaskInfo>> aiTaskInfoLiveData;
    /**
     * Resume state per output URL: the block info from encodeBlockInfo, stored when a video
     * download stops unfinished and removed once it completes. Only the synchronized downloadTask
     * touches it.
     */
    private final Map<String, String[]> breakPointCache;
    /**
     * The timer task reads isRunning and isPaused on every tick; pause and resume flip isPaused
     * without touching the timer.
     */
    private boolean isPaused;
    private boolean isRunning;

    private Timer httpMailTimer;
    /**
     * The most recent video downloader, kept so stop can halt its threads mid-download.
     */
    private ParallelDownloader parallelDownloader;
    /**
     * Set by downloadTask once a task passes its status check, and cleared after a whole batch
     * finishes in checkAiTaskList or checkTask; checkAiTaskList uses it to avoid launching
     * overlapping batches.
     */
    private volatile boolean isDownloading;

    public AiTaskScheduledChecker(AccountService accountService) {
        this.accountService = accountService;
        this.aiTaskInfoLiveData = new MutableLiveData<>();
        this.breakPointCache = new HashMap<>();
    }

    /**
     * Static accessors used by the anonymous TimerTask to read the instance flags.
     */
    public static boolean isCheckerPaused(AiTaskScheduledChecker checker) {
        return checker.isPaused;
    }

    public static boolean isCheckerRunning(AiTaskScheduledChecker checker) {
        return checker.isRunning;
    }

    private void reportTask(AiTaskInfo aiTaskInfo) {
        AiResultNao aiResultNao = accountService.aiResultNao;
        // The report outcome is ignored; a failed report does not stop the local save.
        aiResultNao.reportAiTaskResult(String.valueOf(aiTaskInfo.id));
    }

    /**
     * 任务状态查询，存在已完成的任务时在后台下载
     */
    public List<AiTaskInfo> checkAiTaskList() {
        AiResultNao aiResultNao = accountService.aiResultNao;
        List<AiTaskInfo> result = aiResultNao.queryAiTaskList();
        // On a failed request the last published list is returned; unlike checkTask, this method
        // never posts to LiveData.
        if (result == null) {
            return aiTaskInfoLiveData.getValue();
        }
        // Status 2 is the only status downloadTask will proceed with, so only those tasks are
        // queued.
        List<AiTaskInfo> filter = CollectionUtils.filter(result, aiTaskInfo -> aiTaskInfo.status == 2);
        if (!CollectionUtils.isEmpty(filter) && !isDownloading) {
            // 启动下载
            TaskLauncher.startTask(() -> {
                // The flag is checked again inside the background task because another batch may
                // have started between scheduling and running.
                if (!isDownloading) {
                    CollectionUtils.forEach(filter, this::downloadTask);
                    isDownloading = false;
                }
            });
        }
        return result;
    }

    /**
     * 查询任务状态并进行下载
     */
    @WorkerThread
    public List<AiTaskInfo> checkTask() {
        AiResultNao aiResultNao = accountService.aiResultNao;
        List<AiTaskInfo> result = aiResultNao.queryAiTaskList();
        if (result == null) {
            return aiTaskInfoLiveData.getValue();
        }
        // 通知刷新状态
        aiTaskInfoLiveData.postValue(result);
        if (result.isEmpty()) {
            // An empty list, as opposed to null from a failed request, ends polling; stop also
            // posts an empty list.
            stop();
        } else {
            List<AiTaskInfo> filter = CollectionUtils.filter(result, aiTaskInfo -> aiTaskInfo.status == 2);
            if (!CollectionUtils.isEmpty(filter)) {
                CollectionUtils.forEach(filter, this::downloadTask);
                isDownloading = false;
                // 如果存在更新的情况
                aiTaskInfoLiveData.postValue(result);
            }
        }
        return result;
    }

    /**
     * 下载任务
     */
    @WorkerThread
    public synchronized void downloadTask(AiTaskInfo aiTaskInfo) {
        // Tasks with no output URL are skipped before any network call.
        if (TextUtils.isEmpty(aiTaskInfo.outputUrl)) {
            return;
        }
        // 检查是否可以下载
        AiResultNao aiResultNao = accountService.aiResultNao;
        // Status is re-queried for each task right before downloading; a null reply or any status
        // other than 2 skips it.
        AiTaskInfo taskInfo = aiResultNao.queryAiTaskStatus(String.valueOf(aiTaskInfo.id));
        if (taskInfo == null || taskInfo.status != 2) {
            return;
        }
        // 使用临时文件，下载完成后，拷贝到移动媒体中心
        try {
            isDownloading = true;
            // 视频使用并行下载，并支持断点续传
            String fullPath;
            boolean result;
            // Treated as video if either the output URL or the stored local path is recognized as
            // a video file.
            if (FileUtils2.isVideoFile(aiTaskInfo.outputUrl) || FileUtils2.isVideoFile(aiTaskInfo.localPath)) {
                String[] breakPoints = this.breakPointCache.get(aiTaskInfo.outputUrl);
                if (breakPoints == null) {
                    // With no saved progress, both block-info strings are empty and the downloader
                    // starts from scratch.
                    breakPoints = new String[]{"", ""};
                }
                String srcFile = FileUtils2.isVideoFile(aiTaskInfo.outputUrl) ? aiTaskInfo.outputUrl : aiTaskInfo.localPath;
                File localFile = new File(StoragePaths.createTempVideoPath(srcFile));
                parallelDownloader = new ParallelDownloader(aiTaskInfo.outputUrl, breakPoints[0], breakPoints[1],
                        localFile, NetConfig.COMM_DOWN_THREAD_NUM);
                parallelDownloader.setProgressListener(new ProgressListener() {
                    @Override
                    public void onDownloadSize(long downSize) {
                    }
                });
                parallelDownloader.download(null);
                if (!localFile.exists()) {
                    LogUtils.logError(TAG, "downloadTask failed,temp local File:" + aiTaskInfo.outputUrl);
                    return;
                }
                // An unfinished download saves its block info under the URL and returns without
                // copying or reporting; a later tick resumes it.
                if (!parallelDownloader.done) {
                    breakPointCache.put(aiTaskInfo.outputUrl, parallelDownloader.encodeBlockInfo());
                    return;
                }
                this.breakPointCache.remove(aiTaskInfo.outputUrl);
                fullPath = MediaFileUtils.buildUserVideoPath(localFile.getAbsolutePath(), 0L);
                result = FileUtils2.copyFile(localFile.getAbsolutePath(), fullPath);
            } else {
                // 图片使用缓存下载
                File localFile = new File(StoragePaths.createTempJpgPath());
                new HttpDownloader().downloadBuffered(aiTaskInfo.outputUrl, localFile, null, true);
                if (!localFile.exists()) {
                    LogUtils.logError(TAG, "downloadTask failed,temp local File:" + aiTaskInfo.outputUrl);
                    return;
                }
                fullPath = MediaFileUtils.buildUserImagePath(localFile.getAbsolutePath());
                result = FileUtils2.copyFile(localFile.getAbsolutePath(), fullPath);
            }
            // 回调状态
            if (!result) {
                LogUtils.logError(TAG, "downloadTask failed,copy local File:" + fullPath);
            } else {
                LogUtils.logInfo(TAG, "downloadTask success,copy local File:" + fullPath);
            }
            // The task is reported even when the copy failed, since this runs after the log
            // regardless of result.
            reportTask(aiTaskInfo);
            AlbumService albumService = DalterexSDK.getModule(AlbumService.class);
            if (albumService != null) {
                // localPath is updated only when AlbumService is available; album and config
                // listeners then each receive the saved file.
                aiTaskInfo.localPath = fullPath;
                // 推送更新
                VBaseFile newFile = albumService.localResService.newFileSave(fullPath);
                EventBus.getDefault().post(new AlbumEBusMsg(197637, newFile));
                EventBus.getDefault().post(new ConfigEBusMsg(4, newFile));
            }
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
    }

    public MutableLiveData<List<AiTaskInfo>> getAiTaskInfoLiveData() {
        return aiTaskInfoLiveData;
    }

    public void pause() {
        isPaused = true;
    }

    /**
     * 暂停后恢复
     */
    public void restart() {
        // start returns at once if already running, so on a running checker restart only clears
        // the pause, the same as resume.
        isPaused = false;
        start();
    }

    /**
     * heartbeat resume
     */
    public void resume() {
        this.isPaused = false;
    }

    public void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        if (this.httpMailTimer == null) {
            this.httpMailTimer = new Timer("AiTaskScheduledChecker");
            // The timer is created only when none exists; stop nulls it, so a later start builds a
            // fresh one. The first tick fires after 2000 ms and later ticks every 10000 ms.
            this.httpMailTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Ticks after stop or while paused return at once.
                    if (!isCheckerRunning(AiTaskScheduledChecker.this) || isCheckerPaused(AiTaskScheduledChecker.this)) {
                        return;
                    }
                    checkTask();
                }
            }, 2000L, 10000L);
        }
    }

    public void stop() {
        LogUtils.logVerbose(TAG, "stop heartbeat,isRunning:" + isRunning);
        // Stopping a checker that is not running does nothing, including no empty-list post.
        if (!isRunning) {
            return;
        }
        if (this.httpMailTimer != null) {
            this.httpMailTimer.cancel();
            this.httpMailTimer = null;
        }
        if (parallelDownloader != null) {
            parallelDownloader.stopAllThreads();
        }
        isRunning = false;
        aiTaskInfoLiveData.postValue(Collections.emptyList());
    }
}
