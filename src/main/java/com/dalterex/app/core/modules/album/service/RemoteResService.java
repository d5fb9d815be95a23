/*
 * Keeps in-memory lists of the files stored on the connected camera, one for each category (loop
 * recordings, events, warnings, parking, race, audio). It merges new device listings into them,
 * links entries to files already downloaded to this phone, and queues thumbnail downloads through
 * a DownloadKeeper. Full listings arrive through remoteFileListChanged, and paged listings through
 * the get*MoreList methods. Where the remote URL matches, both keep the RemoteFile objects already
 * held, so per-file download state survives a refresh; they then append or swap lists under
 * remoteListUpdateLocker and post an AlbumEBusMsg. init must run before initDelay, which looks up
 * CameraService and starts the DownloadKeeper that the update, delete and download methods call.
 * Deletions go through the device router and then prune the lists and pending jobs; two camera
 * events clear the lists.
 */
package com.dalterex.app.core.modules.album.service;

import app.camera.sender.RemoteFileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.task.TaskLauncher;

import android.content.Context;

import com.dalterex.app.core.custom.impl.soc.icatch.ICatchUtils;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.account.model.RecordActionInfo;
import com.dalterex.app.core.modules.album.listener.FileDonwloadListener;
import com.dalterex.app.core.modules.album.listener.OnFileDeletedListener;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.service.download.DownloadKeeper;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import app.detect.TrackUtils;
import app.detect.DeviceRules;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.capability.JieliManager;

/**
 * Lifecycle order is init, then initDelay, then onDestroy; most methods assume cameraService and
 * downloadKeeper were set by initDelay.
 */
public class RemoteResService extends AbsService {

    /**
     * These type codes pick which cached list a call reads or replaces and are also posted as
     * event payloads; ALL_FILE only appears as the payload after every list has been replaced.
     */
    public static final int RECYCLE_FILE = 0;

    public static final int PHOTO_FILE = 1;

    public static final int WARN_FILE = 2;

    public static final int PARK_FILE = 3;

    public static final int ALL_FILE = 4;

    public static final int RACE_FILE = 5;

    public static final int AUDIO_FILE = 6;


    /**
     * Guards structural changes and reference swaps of the six lists; each getter copies its list
     * while holding it, so callers never iterate a list that is being swapped.
     */
    private final Object remoteListUpdateLocker = new Object();

    /**
     * The public list fields are reassigned on every full refresh, so a reference read earlier may
     * point at a list this service no longer holds.
     */
    public List<RemoteFile> eventFileList; // 当前所有事件文件列表,包括远程的
    private List<RemoteFile> playbackFileList; // 当前所有行车文件列表,包括远程的
    public List<RemoteFile> warnFileList; // 当前所有告警文件列表,包括远程的
    public List<RemoteFile> parkFileList; // 当前所有停车文件列表,包括远程的
    public List<RemoteFile> raceFileList; // 当前所有竞速文件列表,包括远程的
    public List<RemoteFile> audioFileList; // 当前所有音频文件列表,包括远程的
    /**
     * Null until initDelay runs; it queues thumbnail jobs and is paused, cleared or destroyed by
     * the stop, camera-event and destroy paths.
     */
    public DownloadKeeper downloadKeeper;
    public RemoteFile tmpFile;

    /**
     * Time in milliseconds of the last listing request made by
     * refreshCameraFileListAndChangModeToPlayback, used to throttle repeat requests.
     */
    private long lastUpdateListTime = 0;
    public List<RemoteFile> tmpDownFileList = new ArrayList<>();
    /**
     * Serialises refresh calls so a work-mode switch and the listing request that follows it never
     * interleave with another refresh.
     */
    private final Object refreshFileLock = new Object();
    private CameraService cameraService;
    private final AlbumService albumService;

    public RemoteResService(Context context, AlbumService albumService) {
        super(context);
        this.albumService = albumService;
    }

    @Override
    public void init() {
        // The lists are created before registering with EventBus, so onCameraMsg never finds a
        // null list to clear.
        playbackFileList = new ArrayList<RemoteFile>();
        eventFileList = new ArrayList<RemoteFile>();
        warnFileList = new ArrayList<RemoteFile>();
        parkFileList = new ArrayList<RemoteFile>();
        raceFileList = new ArrayList<RemoteFile>();
        audioFileList = new ArrayList<RemoteFile>();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initDelay() {
        // The module lookup is deferred to initDelay and fails fast, because DownloadKeeper and
        // almost every device call need this service.
        cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService == null) {
            throw new IllegalStateException("inject cameraService can't be null!");
        }
        downloadKeeper = new DownloadKeeper(cameraService);
        downloadKeeper.start();
    }

    /**
     * Replaces one category with fileList, which it mutates in place and then keeps. First, each
     * incoming entry whose remoteUrl matches a cached entry is replaced by the cached object at
     * the same position, so local links and download status carry over. Next, files found on disk
     * and in the local database are marked done, and missing thumbnails are queued. Finally, the
     * list is swapped in and the type is posted. An unknown type logs an error and changes
     * nothing.
     */
    public void remoteFileListChanged(final List<RemoteFile> fileList, final int filedType) {
        List<RemoteFile> cachedFileList = null;
        List<VBaseFile> dbAll = new ArrayList<>();
        // Picks the local database entries to match against: videos for recording, parking, race
        // and audio, images for photos, and both for warnings.
        switch (filedType) {
            case RECYCLE_FILE:
                cachedFileList = playbackFileList;
                dbAll.addAll(albumService.localResService.dbAllVideos);
                break;
            case PHOTO_FILE:
                cachedFileList = eventFileList;
                dbAll.addAll(albumService.localResService.dbAllImages);
                break;
            case WARN_FILE:
                cachedFileList = warnFileList;
                dbAll.addAll(albumService.localResService.dbAllVideos);
                dbAll.addAll(albumService.localResService.dbAllImages);
                break;
            case PARK_FILE:
                cachedFileList = parkFileList;
                dbAll.addAll(albumService.localResService.dbAllVideos);
                break;
            case RACE_FILE:
                cachedFileList = raceFileList;
                dbAll.addAll(albumService.localResService.dbAllVideos);
                break;
            case AUDIO_FILE:
                cachedFileList = audioFileList;
                dbAll.addAll(albumService.localResService.dbAllVideos);
                break;
        }
        if (cachedFileList == null) {
            Logger.logError(TAG, "cachedFileList == null");
            return;
        }
        RemoteFile targetFile;
        synchronized (remoteListUpdateLocker) {
            // Example: cache [A, B] and incoming [B', C, A'] become [B, C, A]; the incoming order
            // is kept but the cached objects are reused.
            for (RemoteFile cf : cachedFileList) {
                // 判断本地缓存的list中是否有某个新文件
                targetFile = null;
                int myIndex = 0;
                // A linear scan for each cached entry, so the merge costs cached size times
                // incoming size comparisons.
                for (int i = 0; i < fileList.size(); i++) {
                    RemoteFile tmpFile = fileList.get(i);
                    if (tmpFile.remoteUrl.equals(cf.remoteUrl)) {
                        targetFile = tmpFile;
                        myIndex = i;
                        break;
                    }
                }
                if (targetFile != null) {
                    // Removing and then inserting at the same index keeps the list length and the
                    // device's order unchanged.
                    fileList.remove(targetFile);
                    fileList.add(myIndex, cf);
                }
            }
        }

        List<RemoteFile> needDownThumbnailFileList = new LinkedList<RemoteFile>();
        for (RemoteFile f : fileList) {
            // Files whose makeType is 10 are never queued for thumbnails; every other file without
            // a thumbnail on disk is queued.
            if (f.makeType != 10 && !f.isThumbnailExists()) {
                needDownThumbnailFileList.add(f);
            }

            String savedPath = f.getSavedPath();
            String convertSavedPath = f.getConvertSavedPath();
            // Only files present at one of their two local paths are linked; a database entry
            // alone is not enough.
            if (!new File(savedPath).exists() && !new File(convertSavedPath).exists()) {
                continue;
            }
            // An existing local link is kept as it is and not looked up again.
            if (f.localFile != null) {
                continue;
            }
            // There is no break, so when several database entries match, the last one in dbAll
            // wins.
            for (VBaseFile iter : dbAll) {
                if (iter.getLocalUrl().equals(savedPath) || iter.getLocalUrl().equals(convertSavedPath)) {
                    f.localFile = iter;
                    f.downStatus = RemoteFile.DOWN_STATUS_DONE;
                }
            }
        }

        // Thumbnails are queued with the flag false here, while the six-list overload passes true.
        downloadKeeper.asyAddJobs(needDownThumbnailFileList, false);

        // Swapping whole references under the lock means a getter sees either the complete old
        // list or the complete new one.
        synchronized (remoteListUpdateLocker) {
            switch (filedType) {
                case RECYCLE_FILE:
                    playbackFileList = fileList;
                    break;
                case PHOTO_FILE:
                    eventFileList = fileList;
                    break;
                case WARN_FILE:
                    warnFileList = fileList;
                    break;
                case PARK_FILE:
                    parkFileList = fileList;
                    break;
                case RACE_FILE:
                    raceFileList = fileList;
                    break;
                case AUDIO_FILE:
                    audioFileList = fileList;
                    break;
            }
        }
        // Listeners receive the file type, so they can reload just that category.
        EventBus.getDefault().post(new AlbumEBusMsg(197893, filedType));
    }


    /**
     * Four-category form; the race and audio categories are replaced with new empty lists.
     */
    public void remoteFileListChanged(final List<RemoteFile> eventFileList, final List<RemoteFile> dvrFileList,
                                      final List<RemoteFile> warnFileList, final List<RemoteFile> parkFileList) {
        remoteFileListChanged(eventFileList, dvrFileList, warnFileList, parkFileList, new ArrayList<RemoteFile>(), new ArrayList<RemoteFile>());
    }


    /**
     * Full refresh of all six categories from one device listing. Each cached entry replaces its
     * matching incoming entry, local files are linked, and missing thumbnails are queued. The
     * incoming lists are modified in place and become the held lists, so callers should not reuse
     * them afterwards.
     */
    public void remoteFileListChanged(final List<RemoteFile> eventFileList, final List<RemoteFile> dvrFileList,
                                      final List<RemoteFile> warnFileList, final List<RemoteFile> parkFileList,
                                      final List<RemoteFile> raceFileList, final List<RemoteFile> audioFileList) {
        long s = System.currentTimeMillis();
        // When no recordings are cached yet, the first incoming recording is published and posted
        // at once, before the slower merge runs; the thread then pauses 50 ms.
        if (this.playbackFileList.isEmpty() && !dvrFileList.isEmpty()) {
            synchronized (remoteListUpdateLocker) {
                // 第一个行车记录仪文件优先下载
                this.playbackFileList.add(dvrFileList.get(0));
            }
            // This early download is skipped when the device's devApiType is 4 and the streaming
            // flag is set; in that case thumbnails are requested through the command sender
            // further down.
            if (cameraService.curConnectedDevice == null || cameraService.curConnectedDevice.devApiType != 4 || !JieliManager.getInstance().streaming) {
                downloadKeeper.addJob(this.playbackFileList.get(0), false);
            }
            EventBus.getDefault().post(new AlbumEBusMsg(197893, ALL_FILE));
            ThreadUtils.sleep(50);
        }

        // 判断本地缓存的list中是否有某个新文件
        synchronized (remoteListUpdateLocker) {
            // The recording added early is matched by its remoteUrl like any other, so that same
            // object ends up inside dvrFileList.
            for (RemoteFile cf : this.playbackFileList) {
                swapNewFileData(dvrFileList, cf);
            }
            for (RemoteFile cf : this.eventFileList) {
                swapNewFileData(eventFileList, cf);
            }
            for (RemoteFile cf : this.warnFileList) {
                swapNewFileData(warnFileList, cf);
            }
            for (RemoteFile cf : this.parkFileList) {
                swapNewFileData(parkFileList, cf);
            }
            for (RemoteFile cf : this.raceFileList) {
                swapNewFileData(raceFileList, cf);
            }
            for (RemoteFile cf : this.audioFileList) {
                swapNewFileData(audioFileList, cf);
            }
        }

        List<RemoteFile> allFiles = new ArrayList<>();
        allFiles.addAll(dvrFileList);
        allFiles.addAll(eventFileList);
        allFiles.addAll(warnFileList);
        allFiles.addAll(parkFileList);
        allFiles.addAll(raceFileList);
        allFiles.addAll(audioFileList);
        List<VBaseFile> dbAll = new ArrayList<>();
        dbAll.addAll(albumService.localResService.dbAllImages);
        dbAll.addAll(albumService.localResService.dbAllVideos);

        // When hasMediaPermission returns true, image files are never queued for thumbnails; video
        // files still are.
        boolean isMtk = DeviceRules.hasMediaPermission();
        List<RemoteFile> needDownThumbnailFileList = new LinkedList<>();
        for (RemoteFile f : allFiles) {
            if (f.makeType != 10 && !(isMtk && f.mediaType == RemoteFile.MEDIA_TYPE_IMAGE)) {
                if (!f.isThumbnailExists()) {
                    needDownThumbnailFileList.add(f);
                }
            }
            String savedPath = f.getSavedPath();
            String convertSavedPath = f.getConvertSavedPath();
            if (!new File(savedPath).exists() && !new File(convertSavedPath).exists()) {
                continue;
            }
            if (f.localFile != null) {
                continue;
            }
            for (VBaseFile iter : dbAll) {
                if (iter.getLocalUrl().equals(savedPath) || iter.getLocalUrl().equals(convertSavedPath)) {
                    f.localFile = iter;
                    f.downStatus = RemoteFile.DOWN_STATUS_DONE;
                }
            }
        }
        if (!needDownThumbnailFileList.isEmpty()) {
            // With devApiType 4 and streaming on, the whole batch goes to requestVideoThumbs on a
            // background task instead of the DownloadKeeper.
            if (cameraService.curConnectedDevice != null && cameraService.curConnectedDevice.devApiType == 4 && JieliManager.getInstance().streaming) {
                TaskLauncher.startTask(() -> {
                    cameraService.cmdSender.requestVideoThumbs(needDownThumbnailFileList);
                });

            } else {
                downloadKeeper.asyAddJobs(needDownThumbnailFileList, true);
            }
        }

        synchronized (remoteListUpdateLocker) {
            // All six references are swapped in one locked block, so no reader sees a mix of old
            // and new categories.
            this.warnFileList = warnFileList;
            this.playbackFileList = dvrFileList;
            this.eventFileList = eventFileList;
            this.parkFileList = parkFileList;
            this.raceFileList = raceFileList;
            this.audioFileList = audioFileList;
        }

        // Logs the time in milliseconds from entry to the swap, including the 50 ms pause when it
        // ran.
        Logger.logVerbose(TAG, "cost time:" + (System.currentTimeMillis() - s));
        EventBus.getDefault().post(new AlbumEBusMsg(197893, ALL_FILE));
    }


    /**
     * Replaces the first entry in fileList whose remoteUrl matches cf with cf itself, and gives cf
     * the incoming entry's index. When the device's devApiType is 4, the names must match as well.
     * Example: cf has URL x and name a, and the incoming entry has URL x and name b. On other
     * devices it is swapped; with devApiType 4 the incoming entry is left alone.
     */
    private void swapNewFileData(List<RemoteFile> fileList, RemoteFile cf) {
        // 判断本地缓存的list中是否有某个新文件
        boolean needClearFileData = cameraService.curConnectedDevice != null && cameraService.curConnectedDevice.devApiType == 4;
        RemoteFile targetFile = null;
        int myIndex = 0;
        for (int i = 0; i < fileList.size(); i++) {
            RemoteFile tmpFile = fileList.get(i);
            if (tmpFile.remoteUrl.equals(cf.remoteUrl) && (!needClearFileData ||  tmpFile.name.equals(cf.name))) {
                targetFile = tmpFile;
                myIndex = i;
                break;
            }
        }
        if (targetFile != null) {
            fileList.remove(targetFile);
            // cf takes the device's current index, which deleteFile later sorts by on devType 7
            // devices.
            cf.index = targetFile.index;
            fileList.add(myIndex, cf);

        }
    }

    /**
     * 多路录像设备删除文件时，把与待删文件相邻的同名或同时间文件也加入删除列表
     */
    public <T extends RemoteFile, R extends RemoteFile> void dealDoubleCamDelFile(List<T> fileList, List<R> needRemoveFileList) {
        // Acts only on connected multi-camera devices with devApiType 2 and a matching sp value;
        // for every other device the list is left unchanged.
        Device curDev = cameraService.curConnectedDevice;
        if (curDev != null && curDev.isMultiCam() && curDev.devApiType == 2 && "OULI".equals(curDev.sp)) {
            // The loop walks a copy because judgeAndAddDelFile appends to needRemoveFileList, and
            // adding to a list while iterating it with for-each fails for ArrayList.
            List<R> copyList = new ArrayList<>(needRemoveFileList.size());
            copyList.addAll(needRemoveFileList);
            for (R removeFile : copyList) {
                // The neighbours checked are the entries directly before and after the file to
                // delete in fileList, found with RemoteFile.equals.
                int index = fileList.indexOf(removeFile);
                int preIndex = index - 1;
                if (preIndex >= 0) {
                    judgeAndAddDelFile(fileList, needRemoveFileList, removeFile, preIndex);
                }

                int nextIndex = index + 1;
                if (nextIndex <= fileList.size() - 1) {
                    judgeAndAddDelFile(fileList, needRemoveFileList, removeFile, nextIndex);
                }
            }
            copyList.clear();
        }
    }

    // xx.mp4,xx.ihr 固定以.为判断
    private <T extends RemoteFile, R extends RemoteFile> void judgeAndAddDelFile(List<T> fileList, List<R> needRemoveFileList, RemoteFile removeFile, int preIndex) {
        // A neighbour is added when its name, cut just before the character preceding the last
        // dot, equals that part of removeFile's name. Example: "ab12A.mp4" has its last dot at 5,
        // so the cut is at 4 and the prefix is "ab12"; "ab12B.mp4" matches. A missing dot or a
        // shorter neighbour name makes substring throw, which is logged before falling through to
        // the time check.
        RemoteFile pre = fileList.get(preIndex);
        if (pre != null) {
            try {
                int mainPos = removeFile.name.lastIndexOf(".");
                int nxt = mainPos - 1;
                if (removeFile.name.substring(0, nxt).equals(pre.name.substring(0, nxt))) {
                    if (!needRemoveFileList.contains(pre)) {
                        needRemoveFileList.add((R) pre);
                    }
                    return;
                }
            } catch (Exception e) {
                Logger.logErrorException(TAG, e);
            }

            // 创建时间相同的文件也一并移除
            if (pre.createTime == removeFile.createTime && !needRemoveFileList.contains(pre)) {
                needRemoveFileList.add((R) pre);
            }
        }
    }

    /**
     * 新文件到达
     */
    public void newRemoteFile(RemoteFile file) {
        // The download job is queued before the file is listed, so the job exists by the time
        // listeners react to the post.
        Logger.logVerbose(TAG, "new remote file path: " + file.name);
        downloadKeeper.addJob(file, false);
        synchronized (remoteListUpdateLocker) {
            // The file is put into the first category whose makeType check passes; a file that
            // passes none is still queued and posted but stored in no list.
            if (VBaseFile.isEventFile(file.makeType)) {
                eventFileList.add(file);
            } else if (VBaseFile.isWarnFile(file.makeType)) {
                warnFileList.add(file);
            } else if (VBaseFile.isRecycleFile(file.makeType)) {
                playbackFileList.add(file);
            } else if (VBaseFile.isParkFile(file.makeType)) {
                parkFileList.add(file);
            }
        }

        EventBus.getDefault().post(new AlbumEBusMsg(197895, file));
    }


    /**
     * 删除某个远程文件，delLocal 为 true 时同时删除已下载的本地文件
     *
     * @param file delete file object
     */
    public boolean deleteFile(final RemoteFile file, boolean delLocal, OnFileDeletedListener listener) {
        List<RemoteFile> needDelFiles = new ArrayList<>(1);
        needDelFiles.add(file);
        return deleteFile(needDelFiles, delLocal, listener);
    }

    /**
     * Returns false without doing anything when no device is connected, and true for a null or
     * empty list. needDeleteList is sorted in place, so the caller's order changes. Each file is
     * deleted on the device in that order, with local deletion only after a remote success.
     * Afterwards the files leave the four main lists and the download queue, and the whole list is
     * posted.
     */
    public boolean deleteFile(List<RemoteFile> needDeleteList, boolean delLocal, OnFileDeletedListener listener) {
        if (!cameraService.isCurDevConnected()) {
            return false;
        }
        if (needDeleteList == null || needDeleteList.isEmpty()) {
            return true;
        }

        boolean allDelSuc = true;
        // devType 7 devices delete by descending index, so indices 3, 9, 5 are processed as 9, 5,
        // 3; other devices use RemoteFile's natural ordering.
        if (cameraService.curConnectedDevice.devType == 7) {
            Collections.sort(needDeleteList, (t0, t1) -> {
                if (t0.index > t1.index) {
                    return -1;
                } else if (t0.index == t1.index) {
                    return 0;
                } else {
                    return 1;
                }
            });
        } else {
            Collections.sort(needDeleteList);
        }
        Logger.logVerbose(TAG, "delete camera file size:" + needDeleteList.size());
        AbsDeviceRouter absRouter = cameraService.deviceRouter;
        for (RemoteFile iter : needDeleteList) {
            boolean failed = !absRouter.deleteRemoteFile(cameraService.curConnectedDevice, iter);
            Logger.logVerbose(TAG, "remote del:" + iter.remoteUrl + ",ret:" + !failed);
            if (delLocal && iter.localFile != null && iter.localFile.exists()) {
                if (!failed) { // 远程失败，不再删除本地文件!
                    // A failed local delete also marks the file failed, even though it is already
                    // gone from the device.
                    if (!iter.localFile.delete()) {
                        failed = true;
                    }
                }
                if (listener != null) {
                    // allDelSuc is cleared only inside the listener branch, so with a null
                    // listener the method returns true whatever the device replied.
                    if (failed) {
                        listener.deleteFailed(iter);
                        allDelSuc = false;
                    } else {
                        listener.deleteSuccessed(iter);
                    }
                }
            } else {
                if (listener != null) {
                    if (failed) {
                        listener.deleteFailed(iter);
                        allDelSuc = false;
                    } else {
                        listener.deleteSuccessed(iter);
                    }
                }
            }
        }

        synchronized (remoteListUpdateLocker) {
            // removeAll matches by RemoteFile.equals against the deleted batch.
            playbackFileList.removeAll(needDeleteList);
            eventFileList.removeAll(needDeleteList);
            warnFileList.removeAll(needDeleteList);
            parkFileList.removeAll(needDeleteList);
        }
        // Pending thumbnail jobs for the deleted files are dropped so the keeper does not fetch
        // them from the device.
        downloadKeeper.removeJobs(needDeleteList);

        EventBus.getDefault().post(new AlbumEBusMsg(198915, needDeleteList));
        return allDelSuc;
    }


    /**
     * 设备命令消息
     */
    @Subscribe
    public void onCameraMsg(CameraEBusMsg<Device> msg) {
        // Both handled message ids clear the four main lists and all pending jobs under the list
        // lock; other ids are ignored.
        switch (msg.msgId) {
            case 263426:
                synchronized (remoteListUpdateLocker) {
                    playbackFileList.clear();
                    eventFileList.clear();
                    warnFileList.clear();
                    parkFileList.clear();
                    downloadKeeper.clearJobs();
                }
                break;
            case 263169:
                // When the message carries a device and appMode is 0, its
                // recordInfo.uiHistoryStatus is set to 1 before the lists are cleared.
                if (msg.param != null && DalterexSDK.appMode.mode == 0) {
                    msg.param.recordInfo.uiHistoryStatus = 1;
                }
                synchronized (remoteListUpdateLocker) {
                    playbackFileList.clear();
                    eventFileList.clear();
                    warnFileList.clear();
                    parkFileList.clear();
                    downloadKeeper.clearJobs();
                }
                // Recorded after the lists are cleared; runs whether or not the message carried a
                // device.
                RecordActionInfo.collectSdFormatTime();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops onCameraMsg from calling clearJobs on a keeper that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        downloadKeeper.destory();
    }

    /**
     * 刷新摄像头远程文件列表,同时会需要切换至回放模式
     */
    public boolean refreshCameraFileListAndChangModeToPlayback(boolean isSDInserted) {
        // Returns false when disconnected, and true when the mode switch fails or the request is
        // throttled. Otherwise it returns whether the device router's listing request succeeded.
        if (!cameraService.isCurDevConnected()) {
            return false;
        }
        synchronized (refreshFileLock) {
            // Work mode 2 is requested first; only after it succeeds is job adding re-enabled,
            // which undoes the pause set by stopAllDownload.
            if (cameraService.swithchWorkMode(cameraService.curConnectedDevice, 2)) {
                downloadKeeper.setPauseAddTask(false);
                // Throttle: with isSDInserted, the device is listed again once more than 2 s have
                // passed since the last listing; otherwise only after 60 s. Example: a call 10 s
                // after the last listing with isSDInserted false is skipped and returns true.
                if ((isSDInserted && System.currentTimeMillis() - lastUpdateListTime > 2000)
                        || System.currentTimeMillis() - lastUpdateListTime > 60 * 1000) {
                    if (TrackUtils.isCardInserted(cameraService.curConnectedDevice)) {
                        EdgoBzServices.getInstance().sysGpsData(false);
                    }
                    // The timestamp is set before the request, so a failed request still delays
                    // the next attempt.
                    lastUpdateListTime = System.currentTimeMillis();
                    return cameraService.deviceRouter.handleDeviceRemoteFileList(cameraService.curConnectedDevice).isSuccess();
                }
            }
            return true;
        }
    }

    /**
     * Returns a snapshot: changes to the returned list do not reach the held list, though the
     * RemoteFile objects are shared.
     */
    public List<RemoteFile> getRecyclerVideoList() {
        synchronized (remoteListUpdateLocker) {
            List<RemoteFile> dvrFileList = new ArrayList<RemoteFile>(playbackFileList.size());
            dvrFileList.addAll(playbackFileList);
            return dvrFileList;
        }
    }

    public List<RemoteFile> getEventFileList() {
        synchronized (remoteListUpdateLocker) {
            List<RemoteFile> eventFileList = new ArrayList<RemoteFile>(this.eventFileList.size());
            eventFileList.addAll(this.eventFileList);
            return eventFileList;
        }
    }

    /**
     * 返回尚未下载的事件文件
     */
    public List<RemoteFile> getUnDownloadEventFileList() {
        // Returns a copy without the files that report isDownloaded; for an empty cache it returns
        // the shared immutable empty list, which callers cannot add to.
        if (eventFileList.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<RemoteFile> eventFileList = new ArrayList<RemoteFile>(this.eventFileList.size());
            eventFileList.addAll(this.eventFileList);
            for (Iterator<RemoteFile> it = eventFileList.iterator(); it.hasNext(); ) {
                RemoteFile iter = it.next();
                if (iter.isDownloaded()) {
                    it.remove();
                }
            }
            return eventFileList;
        }
    }

    public List<RemoteFile> getWarnFileList() {
        synchronized (remoteListUpdateLocker) {
            List<RemoteFile> warnFileList = new ArrayList<RemoteFile>(this.warnFileList.size());
            warnFileList.addAll(this.warnFileList);
            return warnFileList;
        }
    }

    public List<RemoteFile> getParkFileList() {
        synchronized (remoteListUpdateLocker) {
            List<RemoteFile> parkFileList = new ArrayList<RemoteFile>(this.parkFileList.size());
            parkFileList.addAll(this.parkFileList);
            return parkFileList;
        }
    }

    public List<RemoteFile> getRaceFileList() {
        synchronized (remoteListUpdateLocker) {
            List<RemoteFile> raceFileList = new ArrayList<RemoteFile>(this.raceFileList.size());
            raceFileList.addAll(this.raceFileList);
            return raceFileList;
        }
    }

    public List<RemoteFile> getAudioFileList() {
        synchronized (remoteListUpdateLocker) {
            List<RemoteFile> audioFileList = new ArrayList<RemoteFile>(this.audioFileList.size());
            audioFileList.addAll(this.audioFileList);
            return audioFileList;
        }
    }

    public void moveJobsToFirst(List<RemoteFile> remoteFileList) {
        downloadKeeper.moveJobsToFirst(remoteFileList);
    }


    /**
     * Loads the next page of recordings. A null or empty page is returned as it is, with no list
     * changed. For each file on the page, a missing thumbnail is queued and a local video is
     * linked. On some devices, parking or event files are moved into their own lists. The rest are
     * appended to the recording list, and a copy of the whole recording list is returned.
     */
    public List<RemoteFile> getRecyclerVideoMoreList() {
        List<RemoteFile> moreList = cameraService.deviceRouter.handleDeviceRemoteFileMoreList(cameraService.curConnectedDevice, RECYCLE_FILE);
        if (moreList == null || moreList.isEmpty()) {
            return moreList;
        }

        List<RemoteFile> downLoadList = new LinkedList<>();
        for (RemoteFile iter : moreList) {
            if (!iter.isThumbnailExists()) {
                downLoadList.add(iter);
            }

            // The database video list is copied again for every file on the page, so each lookup
            // uses the entries present at that moment.
            List<VBaseFile> dbAll = new ArrayList<>(albumService.localResService.dbAllVideos.size());
            dbAll.addAll(albumService.localResService.dbAllVideos);
            String savedPath = iter.getSavedPath();
            String convertSavedPath = iter.getConvertSavedPath();
            if (!new File(savedPath).exists() && !new File(convertSavedPath).exists()) {
                continue;
            }
            if (iter.localFile != null) {
                continue;
            }
            for (VBaseFile iterV  : dbAll) {
                if (iterV.getLocalUrl().equals(savedPath) || iterV.getLocalUrl().equals(convertSavedPath)) {
                    iter.localFile = iterV;
                    iter.downStatus = RemoteFile.DOWN_STATUS_DONE;
                }
            }
        }

        downloadKeeper.asyAddJobs(downLoadList, false);

        Device cur = cameraService.curConnectedDevice;
        if (cur != null) {
            // On devType 2 devices that use the local album, parking videos found by their
            // remoteUrl are moved out of the page into parkFileList.
            if (cur.devType == 2 && DeviceRules.shouldUseLocalAlbum(cur)) {
                // 停车视频移到停车文件列表
                List<RemoteFile> v = new LinkedList<>();
                // iterator.remove is used so entries can be dropped from moreList while it is
                // being walked.
                Iterator<RemoteFile> it = moreList.iterator();
                while (it.hasNext()) {
                    RemoteFile rFile = it.next();
                    if (RemoteFileUtils.isParkingVideo(rFile.remoteUrl)) {
                        v.add(rFile);
                        it.remove();
                    }
                }

                if (!v.isEmpty()) {
                    parkFileList.addAll(v);
                    // The whole parking list is re-sorted by RemoteFile's natural order after the
                    // append.
                    Collections.sort(parkFileList);
                    EventBus.getDefault().post(new AlbumEBusMsg(197893, PARK_FILE));
                }

            } else if (cameraService.curConnectedDevice.devType == 8) {
                // 事件文件移到告警文件列表
                List<RemoteFile> v = new LinkedList<>();
                Iterator<RemoteFile> it = moreList.iterator();
                while (it.hasNext()) {
                    RemoteFile rFile = it.next();
                    if (ICatchUtils.isEventFile(rFile.remoteUrl)) {
                        rFile.makeType = 1;
                        v.add(rFile);
                        it.remove();
                    }
                }

                if (!v.isEmpty()) {
                    warnFileList.addAll(v);
                    Collections.sort(warnFileList);
                    EventBus.getDefault().post(new AlbumEBusMsg(197893, WARN_FILE));
                }

            }
        }

        synchronized (remoteListUpdateLocker) {
            playbackFileList.addAll(moreList);
            // The returned list is a copy of the full recording list, not only the new page.
            moreList = new ArrayList<>(playbackFileList.size());
            moreList.addAll(playbackFileList);
            EventBus.getDefault().post(new AlbumEBusMsg(197897, RECYCLE_FILE));
        }
        return moreList;
    }


    /**
     * On devType 8 devices, warnings come from the recording page split done by
     * getRecyclerVideoMoreList. If that page had files, warnFileList itself is returned; otherwise
     * the null or empty page is returned. Other devices fetch a warning page and merge it the same
     * way.
     */
    public List<RemoteFile> getWarnFileMoreList() {
        Device curDev = cameraService.curConnectedDevice;
        if (curDev.devType == 8) {
            List<RemoteFile> res = getRecyclerVideoMoreList();
            if (res != null && res.size() > 0) {
                return warnFileList;
            } else {
                return res;
            }
        }

        List<RemoteFile> moreList = cameraService.deviceRouter.handleDeviceRemoteFileMoreList(curDev, WARN_FILE);
        if (moreList == null || moreList.isEmpty()) {
            return moreList;
        }

        List<RemoteFile> downLoadList = new LinkedList<>();
        for (RemoteFile iter : moreList) {
            if (!iter.isThumbnailExists()) {
                downLoadList.add(iter);
            }

            // Warning pages are matched only against the database video list.
            List<VBaseFile> dbAll = new ArrayList<>(albumService.localResService.dbAllVideos.size());
            dbAll.addAll(albumService.localResService.dbAllVideos);
            String savedPath = iter.getSavedPath();
            String convertSavedPath = iter.getConvertSavedPath();
            if (!new File(savedPath).exists() && !new File(convertSavedPath).exists()) {
                continue;
            }
            if (iter.localFile != null) {
                continue;
            }
            for (VBaseFile iterV  : dbAll) {
                if (iterV.getLocalUrl().equals(savedPath) || iterV.getLocalUrl().equals(convertSavedPath)) {
                    iter.localFile = iterV;
                    iter.downStatus = RemoteFile.DOWN_STATUS_DONE;
                }
            }
        }

        downloadKeeper.asyAddJobs(downLoadList, false);

        synchronized (remoteListUpdateLocker) {
            warnFileList.addAll(moreList);
            moreList = new ArrayList<>(warnFileList.size());
            moreList.addAll(warnFileList);
            EventBus.getDefault().post(new AlbumEBusMsg(197897, WARN_FILE));
        }
        return moreList;
    }

    /**
     * Same page flow for parking files: queue missing thumbnails, link local videos, append, post
     * and return a copy of the whole parking list.
     */
    public List<RemoteFile> getParkFileMoreList() {
        List<RemoteFile> moreList = cameraService.deviceRouter.handleDeviceRemoteFileMoreList(cameraService.curConnectedDevice, PARK_FILE);
        if (moreList == null || moreList.isEmpty()) {
            return moreList;
        }

        List<RemoteFile> downLoadList = new LinkedList<>();
        for (RemoteFile iter : moreList) {
            if (!iter.isThumbnailExists()) {
                downLoadList.add(iter);
            }

            List<VBaseFile> dbAll = new ArrayList<>(albumService.localResService.dbAllVideos.size());
            dbAll.addAll(albumService.localResService.dbAllVideos);
            String savedPath = iter.getSavedPath();
            String convertSavedPath = iter.getConvertSavedPath();
            if (!new File(savedPath).exists() && !new File(convertSavedPath).exists()) {
                continue;
            }
            if (iter.localFile != null) {
                continue;
            }
            for (VBaseFile iterV  : dbAll) {
                if (iterV.getLocalUrl().equals(savedPath) || iterV.getLocalUrl().equals(convertSavedPath)) {
                    iter.localFile = iterV;
                    iter.downStatus = RemoteFile.DOWN_STATUS_DONE;
                }
            }
        }
        downloadKeeper.asyAddJobs(downLoadList, false);
        synchronized (remoteListUpdateLocker) {
            parkFileList.addAll(moreList);
            moreList = new ArrayList<>(parkFileList.size());
            moreList.addAll(parkFileList);
            EventBus.getDefault().post(new AlbumEBusMsg(197897, PARK_FILE));
        }
        return moreList;
    }

    /**
     * Audio pages link local files against the video database entries but queue no thumbnails and
     * post no event; a copy of the whole audio list is returned.
     */
    public List<RemoteFile> getAudioFileMoreList() {
        List<RemoteFile> moreList = cameraService.deviceRouter.handleDeviceRemoteFileMoreList(cameraService.curConnectedDevice, AUDIO_FILE);
        if (moreList == null || moreList.isEmpty()) {
            return moreList;
        }

        for (RemoteFile iter : moreList) {
            List<VBaseFile> dbAll = new ArrayList<>(albumService.localResService.dbAllVideos);
            String savedPath = iter.getSavedPath();
            String convertSavedPath = iter.getConvertSavedPath();
            if (!new File(savedPath).exists() && !new File(convertSavedPath).exists()) {
                continue;
            }
            if (iter.localFile != null) {
                continue;
            }
            for (VBaseFile iterV  : dbAll) {
                if (iterV.getLocalUrl().equals(savedPath) || iterV.getLocalUrl().equals(convertSavedPath)) {
                    iter.localFile = iterV;
                    iter.downStatus = RemoteFile.DOWN_STATUS_DONE;
                }
            }
        }

        synchronized (remoteListUpdateLocker) {
            audioFileList.addAll(moreList);

            moreList = new ArrayList<>(audioFileList);
        }
        return moreList;
    }


    /**
     * Race pages queue thumbnails and link local videos like the other pages, but post no event
     * after appending.
     */
    public List<RemoteFile> getRaceFileMoreList() {
        List<RemoteFile> moreList = cameraService.deviceRouter.handleDeviceRemoteFileMoreList(cameraService.curConnectedDevice, RACE_FILE);
        if (moreList == null || moreList.isEmpty()) {
            return moreList;
        }

        List<RemoteFile> downLoadList = new LinkedList<>();
        for (RemoteFile iter : moreList) {
            if (!iter.isThumbnailExists()) {
                downLoadList.add(iter);
            }

            List<VBaseFile> dbAll = new ArrayList<>(albumService.localResService.dbAllVideos.size());
            dbAll.addAll(albumService.localResService.dbAllVideos);
            String savedPath = iter.getSavedPath();
            String convertSavedPath = iter.getConvertSavedPath();
            if (!new File(savedPath).exists() && !new File(convertSavedPath).exists()) {
                continue;
            }
            if (iter.localFile != null) {
                continue;
            }
            for (VBaseFile iterV  : dbAll) {
                if (iterV.getLocalUrl().equals(savedPath) || iterV.getLocalUrl().equals(convertSavedPath)) {
                    iter.localFile = iterV;
                    iter.downStatus = RemoteFile.DOWN_STATUS_DONE;
                }
            }
        }
        downloadKeeper.asyAddJobs(downLoadList, false);
        synchronized (remoteListUpdateLocker) {
            raceFileList.addAll(moreList);
            moreList = new ArrayList<>(raceFileList.size());
            moreList.addAll(raceFileList);
        }
        return moreList;
    }

    /**
     * devType 8 devices get an empty list without asking the device, since their event files are
     * moved into warnings by the recording page.
     */
    public List<RemoteFile> getEventFileMoreList() {
        Device curDev = cameraService.curConnectedDevice;
        if (curDev.devType == 8) {
            return new ArrayList<>();
        }
        List<RemoteFile> moreList = cameraService.deviceRouter.handleDeviceRemoteFileMoreList(curDev, PHOTO_FILE);
        if (moreList == null || moreList.isEmpty()) {
            return moreList;
        }

        List<RemoteFile> downLoadList = new LinkedList<>();
        for (RemoteFile iter : moreList) {
            if (!iter.isThumbnailExists()) {
                downLoadList.add(iter);
            }
            // Event pages are matched against the database image list instead of videos.
            List<VBaseFile> dbAll = new ArrayList<>(albumService.localResService.dbAllImages.size());
            dbAll.addAll(albumService.localResService.dbAllImages);
            String savedPath = iter.getSavedPath();
            String convertSavedPath = iter.getConvertSavedPath();
            if (!new File(savedPath).exists() && !new File(convertSavedPath).exists()) {
                continue;
            }
            if (iter.localFile != null) {
                continue;
            }
            for (VBaseFile iterV  : dbAll) {
                if (iterV.getLocalUrl().equals(savedPath) || iterV.getLocalUrl().equals(convertSavedPath)) {
                    iter.localFile = iterV;
                    iter.downStatus = RemoteFile.DOWN_STATUS_DONE;
                }
            }
        }
        downloadKeeper.asyAddJobs(downLoadList, false);

        synchronized (remoteListUpdateLocker) {
            eventFileList.addAll(moreList);
            moreList = new ArrayList<>(eventFileList.size());
            moreList.addAll(eventFileList);
        }
        return moreList;
    }


    /**
     * Order matters: new job adding is stopped first, so nothing is queued while the keeper pauses
     * and its queue is cleared; then file downloads stop. The method is synchronized on this
     * service, not on the list lock.
     */
    public synchronized void stopAllDownload() {
        downloadKeeper.setPauseAddTask(true);
        downloadKeeper.pauseAndWait();
        downloadKeeper.clearJobs();
        albumService.cameraDownloadMgr.stopDownloadAndWait();
    }


    public void downloadFile(final RemoteFile file, FileDonwloadListener listener) {
        // The listener is unregistered as soon as downloadFilePrior returns, so it only gets the
        // callbacks delivered before then.
        albumService.cameraDownloadMgr.registerFileDonwloadListener(listener);
        albumService.cameraDownloadMgr.downloadFilePrior(file);
        albumService.cameraDownloadMgr.unRegisterFileDonwloadListener(listener);
    }

    public void downloadThumbnailsPrior(RemoteFile file) {
        Logger.logVerbose(TAG, "downloadKeeper prior:" + file.remoteUrl);
        // Queues a single thumbnail job for the file with the flag set to true.
        downloadKeeper.asyAddJob(file, true);
    }
}
