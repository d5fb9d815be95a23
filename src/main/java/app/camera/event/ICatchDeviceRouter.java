/*
 * Drives an iCatch-based camera through the AbsDeviceRouter hooks: connecting, reading device
 * state, listing and paging remote files, downloads, deletion, photo capture, camera switching and
 * work mode changes. Nearly every step goes through the ICatchConnectionManager singleton's
 * playback, property, session and state clients, or through the ICatchDevApiSender taken from the
 * device manager. connectDev runs initDeviceBaseInfo, and getDevInfosWhenConnected then fills in
 * parameters and settings. The full file list call resets the paging fields that the "more" call
 * later resumes from, and both set the manager's busy flag while they run. The download methods
 * share the cancelled flag with interruptDownload.
 */
package app.camera.event;

import app.config.OemUtils;

import android.content.Context;
import android.text.TextUtils;

import app.bootstrap.AppBootstrap;
import app.detect.DeviceRules;
import download.DownloadListener;
import app.error.CodedException;
import app.stream.CameraParamTable;
import app.stream.PlaybackClient;
import app.camera.capability2.CapabilityBase;
import app.uri.FileUriHelper;

import com.evsalor.reliant.customer.type.ICatchFile;
import com.dalterex.app.core.custom.impl.soc.icatch.ICatchDevApiSender;
import com.dalterex.app.core.custom.impl.soc.icatch.ICatchUtils;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.HttpConnectInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class ICatchDeviceRouter extends AbsDeviceRouter {

    public final String logTag = "ICatchDeviceRouter";
    /**
     * Shared result objects handed back by several methods instead of building a new message per
     * call; failResult carries code -1.
     */
    public final BaseMsg okResult = new BaseMsg();
    public final BaseMsg failResult = new BaseMsg(-1);
    /**
     * Cleared when a download starts and set by interruptDownload, so downloadVideo can tell a
     * user cancel from a real failure.
     */
    public boolean cancelled = false;
    /**
     * Paging state written by handleDeviceRemoteFileList and advanced by
     * handleDeviceRemoteFileMoreList; pageIndex counts pages already fetched, pageCount is the
     * total number of pages.
     */
    public int totalCount = 0;
    public int pageIndex = 0;
    public int pageCount = 0;
    /**
     * Static, so the page size chosen for the last listed device is shared by every router
     * instance.
     */
    public static int pageSize = 500;
    public final ICatchDevApiSender cmdSender;
    /**
     * Remote file names to leave out of both listing methods.
     */
    public final Set missingFiles = new HashSet();

    public ICatchDeviceRouter(Context ctx) {
        super(ctx);
        settingRouter = new DeviceSettingRouter(ctx);
        // The command sender is the device manager's sender cast to the iCatch type, so this
        // router expects devMgr to hold an ICatchDevApiSender.
        cmdSender = ((ICatchDevApiSender) super.devMgr.cmdSender);
    }

    @Override
    public int connectDev(Device dev, int handler, boolean isConnectedBefore) {
        // Any nonzero code from initDeviceBaseInfo (a handshake code or -1 for no connection) is
        // posted on the EventBus with the device and returned unchanged.
        int rc = initDeviceBaseInfo(dev);
        if (rc != 0) {
            Logger.warn(logTag, "auth failed,code:" + rc);
            EventBus.getDefault().post(new CameraEBusMsg<>(262148, dev));
            return rc;
        } else {
            return 0;
        }
    }

    @Override
    public void interruptDownload(Device dev, RemoteFile remoteFile, DownloadListener listener) {
        if (dev != null && remoteFile != null) {
            cancelled = true;
            ICatchConnectionManager.getInstance().playbackClient.cancelDownload();
            Logger.info(logTag, "cancel download:" + remoteFile.remoteUrl);
            listener.onStopped(remoteFile.remoteUrl, remoteFile.getDownloadDestPath());
        }
    }

    @Override
    public void downloadImage(Device dev, RemoteFile iRemoteFile, DownloadListener listener) {
        cancelled = false;
        String destPath = iRemoteFile.getTmpDownloadDestPath();
        File tmpDestFile = new File(FileUtils2.getTempFileName(destPath));
        boolean ret = ICatchConnectionManager.getInstance().playbackClient.downloadFile(iRemoteFile.iCatchFile, tmpDestFile.getAbsolutePath());
        if (ret && tmpDestFile.exists()) {
            listener.onFinish(tmpDestFile.getAbsolutePath());
            if (DeviceRules.isExcludedFlag(dev)) {
                this.deleteRemoteFile(dev, iRemoteFile);
            }
        }

    }

    @Override
    public void downloadVideo(final Device curDev, final RemoteFile iRemoteFile, final DownloadListener listener) throws InterruptedException {
        cancelled = false;
        String vPath = iRemoteFile.getTmpDownloadDestPath();
        final File destFile = new File(FileUtils2.getTempFileName(vPath));
        long size = iRemoteFile.iCatchFile.getFileSize();
        // A one-element array lets the anonymous progress thread see the stop signal set after the
        // download returns.
        final boolean[] stop = new boolean[]{false};
        Thread thread = null;
        if (listener != null) {
            final long finalSize = size;
            listener.onStart(size);
            // reports progress from the growing destination file until the download returns
            thread = new Thread(new Runnable() {
                public boolean started = false;

                @Override
                public void run() {
                    // Polls once a second and ends when the download returns, when the file is
                    // within 100 bytes of the expected size, or when the listener reports an
                    // interrupt; for example 5,000,000 of 20,000,000 bytes reports 0.25.
                    while (!stop[0] && destFile.length() < finalSize - 100L && !listener.isInterrupt()) {
                        float percent = (float) destFile.length() / (float) finalSize;
                        listener.onDownloadPercent(percent);
                        ThreadUtils.sleep(1000L);
                    }
                }
            }, "download_video");
            thread.start();
        }

        Logger.info(logTag, "file download start:" + iRemoteFile.remoteUrl);
        boolean ret = ICatchConnectionManager.getInstance().playbackClient.downloadFile(iRemoteFile.iCatchFile, destFile.getAbsolutePath());
        // Stopping and joining the progress thread first means no percent callback can arrive
        // after onFinish or onDownError.
        stop[0] = true;
        if (thread != null) {
            thread.join();
        }
        Logger.info(logTag, "file download end:" + iRemoteFile.remoteUrl);

        if (ret && destFile.exists()) {
            if (listener != null) {
                listener.onFinish(destFile.getAbsolutePath());
            }

        } else if (listener != null && !cancelled) {
            listener.onDownError(new CodedException("download failed."), destFile.getAbsolutePath());
        }
    }

    @Override
    public int initDeviceBaseInfo(Device dev) {
        dev.uCode = 0;
        this.cmdSender.setDeviceDatetime(dev);
        ICatchConnectionManager utils = ICatchConnectionManager.getInstance();

        // The capability string is parsed only when the property exists and is non-empty.
        if (utils.propertyReader.isSupported(utils.capability.capabilityProp)) {
            String ext = utils.propertyClient.getStringValue(utils.capability.capabilityProp);
            if (!StringUtils.isEmpty(ext)) {
                DeviceRules.parseCapability(dev, ext);
            }
        }

        // ak, timeStamp and token are read only when all three properties are supported, so a
        // device never gets a partial set.
        if (utils.propertyReader.isSupported(55319) && utils.propertyReader.isSupported(55320) &&
                utils.propertyReader.isSupported(55321)) {
            dev.ak = utils.propertyClient.getStringValue(55319);
            dev.timeStamp = utils.propertyClient.getStringValue(55320);
            dev.token = utils.propertyClient.getStringValue(55321);
        }

        String uuidStr = null;
        if (utils.propertyReader.isSupported(55297)) {
            uuidStr = utils.propertyClient.getStringValue(55297);
        }
        // uuidStr stays null when property 55297 is unsupported, and the existing devUuid is
        // passed along for buildNewDevUUid to use.
        dev.devUuid = dev.buildNewDevUUid(uuidStr, null, null, dev.devUuid);

        //校验设备
        if (OemUtils.isVipDevice(dev)) {
            shakeHandsDev(dev);
            if (dev.uCode != 0) {
                return dev.uCode;
            }
        }

        if (!utils.cameraConnection.isConnected()) {
            return -1;
        }
        return 0;
    }

    @Override
    public int getDevInfosWhenConnected(Device dev) {
        CapabilityBase capBase = ICatchConnectionManager.getInstance().capability;
        CameraParamTable pTbl = ICatchConnectionManager.getInstance().propertyClient;

        dev.lastAccessDate = System.currentTimeMillis();
        dev.status.isConnected = true;

        EventBus.getDefault().post(new CameraEBusMsg<>(4214801, dev));

        this.cmdSender.sdcardPresentQuery(dev);
        ICatchConnectionManager.getInstance().refreshConnectionState();
        // Camera count options come from the property's supported values; camNumIndex is then the
        // position of the current count within them.
        List camNumList = pTbl.getSupportedValues(capBase.camNumProp);
        if (camNumList != null && !camNumList.isEmpty()) {
            dev.params.camNumOptions = ICatchUtils.listToStringArray(camNumList);
        }
        int camCount = pTbl.getIntValue(capBase.camNumProp);

        // FH devices reporting one camera and no options get the fixed options {"0","1"} with
        // index 0, so switchCamera still has two values to cycle.
        if (camCount == 1 && OemUtils.isSpIn(dev, "FH") && dev.params.camNumOptions == null) {
            dev.params.camNumIndex = 0;
            dev.params.camNumOptions = new String[]{"0", "1"};
        } else if (dev.params.camNumOptions != null) {
            dev.params.camNumIndex = DeviceParamInfo.indexOf(dev.params.camNumOptions, camCount);
        }

        Logger.info(logTag, "cam count flag:" + camCount);
        int micFlag = pTbl.getIntValue(capBase.microphoneProp);
        dev.params.voiceMicrophone = micFlag;

        settingRouter.loadingSettingCapability(dev);
        settingRouter.loadingSettingItems(dev);
        this.devDao.updateLastLoginByBssid(dev);

        this.cmdSender.getMediaRecordStatus(dev);
        // Recording is started here only when it is not already running, the SD card state is 0
        // and the OEM needs the preview record switch.
        if (!dev.recordInfo.isStarted && dev.status.sdcardState == 0 && OemUtils.needsPreviewRecordSwitch(dev)) {
            this.cmdSender.setMediaRecordStatus(dev, true);
        }

        if (OemUtils.hasBattery(dev)) {
            int battery = ICatchConnectionManager.getInstance().propertyClient.getBatteryLevel();
            // A reading above 100 is not used as a percentage; it sets battery status 5 instead.
            // Values up to 100 set the capacity, and the status is derived from it.
            if (battery > 100) {
                dev.status.setBatteryStatus(5);
            } else {
                dev.status.setBatteryCapactiy(battery);
                //update battery status
                dev.status.setBatteryStatus(dev.status.getBatteryStatusByCapacity(battery));
            }
        }

        EventBus.getDefault().post(new CameraEBusMsg<>(4214801, dev));
        return 0;
    }

    @Override
    public synchronized BaseMsg handleDeviceRemoteFileList(Device dev) {
        ICatchConnectionManager.getInstance().busy = true;

        // GKUVISION and summitech devices are paged 40 files at a time, all others 500.
        pageSize = (OemUtils.isSpIn(dev, "GKUVISION", "summitech")) ? 40 : 500;
        totalCount = 0;
        pageIndex = 0;
        pageCount = 0;
        List imgList = new LinkedList();
        List videoList = new LinkedList();
        List eventList = new LinkedList();
        List photoList = new LinkedList();
        int typeSdk = 15;
        int type = 1;

        PlaybackClient fo = ICatchConnectionManager.getInstance().playbackClient;
        totalCount = fo.getFileCount();
        Logger.info(logTag, "fileOperation.getFileCount totalCount:" + totalCount);

        if (totalCount > 0) {
            String fmt = "yyyyMMddHHmmss";
            SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.ENGLISH);

            // When the client supports filtering, the count is taken again after the filter is
            // set, and paging uses that count.
            if (fo.supportsFilter) {
                fo.setFilter(2, 0);
                totalCount = fo.getFileCount();
                Logger.info(logTag, "video count:" + totalCount);
            }

            // Rounds up: 1203 files with a page size of 500 gives 2 full pages plus 1, so
            // pageCount is 3.
            pageCount = totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0);

            while (pageIndex < pageCount) {
                if (pageIndex > 0) {
                    ThreadUtils.sleep(100L);
                }
                // Positions are 1-based and inclusive; with 1203 files the pages are 1-500,
                // 501-1000, and on the last page modulus is 203, giving 1001-1203. With exactly
                // 1000 files modulus falls back to 500, so the last page ends at 1000.
                int startPos = pageIndex * pageSize + 1;
                int modulus = totalCount % pageSize == 0 ? pageSize : totalCount % pageSize;
                int endPos = pageIndex * pageSize + (pageIndex >= pageCount - 1 ? modulus : pageSize);
                pageIndex++;
                List fileList = fo.getFileListByRange(typeSdk, startPos, endPos);
                // on the first page, add the type 2 files that the page does not contain yet
                if (pageIndex == 1 && fileList != null && fileList.size() < endPos) {
                    List tempList = fo.getFileList(2);
                    if (tempList != null && !tempList.isEmpty()) {
                        for (Object aTempList : tempList) {
                            boolean isContinue = false;
                            ICatchFile tempFile = (ICatchFile) aTempList;
                            for (Object aFileList : fileList) {
                                ICatchFile iCatchFile = (ICatchFile) aFileList;
                                if (Objects.equals(iCatchFile.getFilePath(), tempFile.getFilePath())) {
                                    isContinue = true;
                                    break;
                                }
                            }
                            if (isContinue)
                                continue;
                            fileList.add(tempFile);
                        }
                    }
                }
                RemoteFile iRemoteFile;
                if (fileList != null && !fileList.isEmpty()) {
                    for (int i = 0; i < fileList.size(); i++) {
                        ICatchFile iCatchFile = (ICatchFile) fileList.get(i);
                        if (iCatchFile == null) {
                            continue;
                        }
                        // Entries of type 1 become images; all others become video models and are
                        // then sorted by name into photo, event or plain video lists.
                        if (iCatchFile.getFileType() == type) {
                            iRemoteFile = ICatchHelper.createRemoteFile(iCatchFile, type, sdf);
                            imgList.add(iRemoteFile);
                            Logger.info(logTag, "IMG NAME:" + iRemoteFile.remoteUrl);
                            if (!StringUtils.isEmpty(iRemoteFile.remoteUrl)) {
                                // A camera index of 1 or more on a device not yet multi-camera
                                // promotes it to two cameras and saves that; once multi-camera,
                                // every file records its index as its position.
                                int br = resolveCamIndex(dev, iRemoteFile);
                                if (br >= 1 && !dev.isMultiCam()) {
                                    dev.camCount = 2;
                                    DalterexSDK.getModule(CameraService.class).devDao.updateCamCount(dev);
                                }
                                if (dev.isMultiCam()) {
                                    iRemoteFile.postion = br;
                                }
                            }
                        } else {
                            iRemoteFile = ICatchHelper.createRemoteFile(iCatchFile, 2, sdf);
                            Logger.info(logTag, "VIDEO NAME:" + iRemoteFile.remoteUrl);
                            if (missingFiles.contains(iRemoteFile.name)) {
                                Logger.info(logTag, "VIDEO is not exist on dev, NAME:" + iRemoteFile.remoteUrl);
                                continue;
                            }

                            if (ICatchUtils.isPhotoName(iRemoteFile.remoteUrl)) {
                                // Photo names get makeType 8 and event files get makeType 1;
                                // deleteRemoteFile treats makeType 1 as an event file.
                                iRemoteFile.makeType = 8;
                                photoList.add(iRemoteFile);
                            } else if (ICatchUtils.isEventFile(iRemoteFile.remoteUrl)) {
                                iRemoteFile.makeType = 1;
                                eventList.add(iRemoteFile);
                            } else {
                                videoList.add(iRemoteFile);
                            }
                            if (!StringUtils.isEmpty(iRemoteFile.remoteUrl)) {
                                int br = resolveCamIndex(dev, iRemoteFile);
                                if (br >= 1 && !dev.isMultiCam()) {
                                    dev.camCount = 2;
                                    DalterexSDK.getModule(CameraService.class).devDao.updateCamCount(dev);
                                }
                                if (dev.isMultiCam()) {
                                    iRemoteFile.postion = br;
                                }
                            }
                        }
                    }
                }
            }
            if (!imgList.isEmpty() || !videoList.isEmpty() || !eventList.isEmpty() || !photoList.isEmpty()) {
                Collections.sort(imgList);
                Collections.sort(videoList);
                Collections.sort(eventList);
                Collections.sort(photoList);
            }
        }
        DalterexSDK.getModule(AlbumService.class).remoteResService.remoteFileListChanged(imgList, videoList, eventList, photoList);
        // busy is cleared only on a normal return; an exception thrown in the loop leaves it set.
        ICatchConnectionManager.getInstance().busy = false;
        return okResult;
    }

    /**
     * Picks a camera index from keywords in the lowercased remote path, checked in order: front
     * gives 1, rear or back gives 2, inside gives 5, a name without extension ending in "s" gives
     * 2. Otherwise the result is 1 on a device with more than one camera and 0 on a single-camera
     * device.
     */
    public final int resolveCamIndex(Device dev, RemoteFile rf) {
        String name = rf.remoteUrl.toLowerCase(Locale.ENGLISH);

        if (name.contains("front")) return 1;

        if (name.contains("rear") || name.contains("back")) return 2;

        if (name.contains("inside")) return 5;

        if ("GKUVISION".equalsIgnoreCase(dev.sp) && name.contains("back")) return 5;

        String fileName = FileUtils2.removeExtension(name);
        if (fileName.endsWith("s")) return 2;

        return dev.camCount > 1 ? 1 : 0;
    }

    @Override
    public synchronized List handleDeviceRemoteFileMoreList(Device dev, int type) {
        Logger.info(logTag, "cur page:" + pageIndex);
        ICatchConnectionManager.getInstance().busy = true;
        int curPageIndex = pageIndex;
        List rsList = new LinkedList();
        // The sleep applies only between pages fetched within this call, not before the first one.
        while (rsList.size() <= 0 && pageIndex < pageCount) {
            if (pageIndex > curPageIndex) {
                ThreadUtils.sleep(300L);
            }
            int startPos = pageIndex * pageSize + 1;
            int modulus = totalCount % pageSize == 0 ? pageSize : totalCount % pageSize;

            int endPos = pageIndex * pageSize + (pageIndex >= pageCount - 1 ? modulus : pageSize);
            pageIndex++;
            Logger.info(logTag, "page: " + (pageIndex - 1) + ",cur start:" + startPos + ",end:" + endPos);
            String fmt = "yyyyMMddHHmmss";
            int fileType = 2;
            SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.ENGLISH);
            int fileType1 = 15;
            List fileList = ICatchConnectionManager.getInstance().playbackClient.getFileListByRange(fileType1, startPos, endPos);
            if (fileList != null && !fileList.isEmpty()) {
                for (int i = 0; i < fileList.size(); i++) {
                    ICatchFile iCatchFile = (ICatchFile) fileList.get(i);
                    if (iCatchFile == null) {
                        continue;
                    }
                    // Entries whose name ends in "JPG" are skipped, and everything kept is built
                    // as a video, so this path returns videos only and does no photo or event
                    // sorting.
                    if (!StringUtils.isEmpty(iCatchFile.getFileName()) && iCatchFile.getFileName().endsWith("JPG")) {
                        continue;
                    }
                    RemoteFile rf = ICatchHelper.createRemoteFile(iCatchFile, fileType, sdf);
                    if (missingFiles.contains(rf.name)) {
                        Logger.info(logTag, "VIDEO is not exist on dev, NAME:" + rf.remoteUrl);
                        continue;
                    }
                    rsList.add(rf);
                    if (!StringUtils.isEmpty(rf.remoteUrl)) {
                        int br = resolveCamIndex(dev, rf);
                        if (br >= 1 && !dev.isMultiCam()) {
                            dev.camCount = 2;
                            DalterexSDK.getModule(CameraService.class).devDao.updateCamCount(dev);
                        }
                        if (dev.isMultiCam()) {
                            rf.postion = br;
                        }
                    }
                }
            }
        }
        ICatchConnectionManager.getInstance().busy = false;
        return rsList;
    }

    @Override
    public String getPlayBackFileUrl(Device dev, HttpConnectInfo connInfo, RemoteFile remoteFile) {
        // The remote path is appended directly to the host, so it is expected to begin with a
        // slash.
        return "rtsp://" + connInfo.host + remoteFile.remoteUrl;
    }

    @Override
    public boolean downloadFileThumbnail(Device dev, RemoteFile aFile) {
        ThreadUtils.sleep(100L);
        if (aFile.isNeedDownBigThumb && aFile.mediaType == 1) {

            File destFile = new File(aFile.getBigThumbnailLocalPath());
            ICatchConnectionManager utils = ICatchConnectionManager.getInstance();
            if (utils.playbackClient.downloadFile(aFile.iCatchFile, aFile.getBigThumbnailLocalPath())) {
                // A downloaded file of 3000 bytes or less is not accepted as a thumbnail; it is
                // deleted and false is returned.
                if (destFile.exists() && destFile.length() > 3000L) {
                    return true;
                }

                if (destFile.exists()) {
                    destFile.delete();
                }
            }
            return false;
        } else {
            return ICatchHelper.loadThumbnail(FileUriHelper.toUri(aFile.iCatchFile), aFile);
        }

    }

    @Override
    public BaseMsg setMediaWorkMode(Device dev, int destWorkMode) {
        if (dev.recordInfo.isStarted && destWorkMode != 1) {
            this.cmdSender.setMediaRecordStatus(dev, false);
            ThreadUtils.sleep(1500L);
        }
        int updateWorkModeRc = DalterexSDK.getModule(CameraService.class).curWorkMode;
        BaseMsg msg = this.okResult;
        if ((updateWorkModeRc == 0 && destWorkMode == 1) ||
                (updateWorkModeRc == 1 && destWorkMode == 0)) {
            // convertWorkMode maps mode 0 to SDK 1 and mode 1 to SDK 2; a failed change returns
            // failResult, but the log line and the one-second wait still run.
            int sdkValue = ICatchHelper.convertWorkMode(destWorkMode, true);
            msg = ICatchConnectionManager.getInstance().sessionClients.changePreviewMode(sdkValue) ? this.okResult : failResult;
            Logger.info(logTag, "set work mode ok: " + destWorkMode + ",sdk:" + sdkValue);
            ThreadUtils.sleep(1000L);
        } else if (destWorkMode == 1) {
            ICatchConnectionManager.getInstance().refreshConnectionState();
        } else {
            Logger.info(logTag, "set work mode: none");
        }
        return msg;
    }

    @Override
    public boolean deleteRemoteFile(Device dev, RemoteFile remoteFile) {
        if (remoteFile.iCatchFile.getFileProtection() != 0 || remoteFile.makeType == 1) {
            if (!"GKUVISION".equalsIgnoreCase(dev.sp)) {
                // a protected file loses its protection before it is deleted
                if (remoteFile.iCatchFile.getFileProtection() != 0) {
                    ICatchConnectionManager.getInstance().playbackClient.setFileProtection(remoteFile.iCatchFile, 0);
                }
            } else {
                String eventName = remoteFile.name;
                // On GKUVISION devices such a file is removed by writing its name to the event
                // file property, and that write's result is returned without calling deleteFile.
                boolean deleted = ICatchConnectionManager.getInstance().propertyClient.setStringValue(ICatchConnectionManager.getInstance().capability.eventFileProp, eventName);
                Logger.info(logTag, "GKUVISION delete EventFile :" + eventName + ", ret:" + deleted);
                return deleted;
            }
        }
        boolean deleted = ICatchConnectionManager.getInstance().playbackClient.deleteFile(remoteFile.iCatchFile);
        Logger.info(logTag, "delete file:" + remoteFile.remoteUrl + ", ret:" + deleted);
        return deleted;
    }

    @Override
    public BaseMsg takePhoto(Device dev, int count, int mode) {
        // While recording on a device with snapScreen 3, the snapshot is requested through
        // property 55082; otherwise the preview mode is changed to 1 and a photo is captured after
        // 300 ms. ICatchHelper.isSnapNeeded tests the same condition in reverse.
        if (dev.recordInfo.isStarted && dev.capacity.snapScreen == 3) {
            return ICatchConnectionManager.getInstance().propertyClient.setIntValue(55082, 1) ? this.okResult : this.failResult;
        } else {
            ICatchConnectionManager.getInstance().sessionClients.changePreviewMode(1);
            ThreadUtils.sleep(300L);
            return ICatchConnectionManager.getInstance().sessionClients.capturePhoto() ? this.okResult : this.failResult;
        }
    }

    @Override
    public BaseMsg queryMicStatus(Device dev) {
        return this.okResult;
    }


    @Override
    public int switchCamera(Device dev) {
        if (dev.params.camNumOptions != null && dev.params.camNumOptions.length > 0) {
            // Cycles through the options; for example with {"0","1"} and index 1 the next index is
            // (1+1)%2 = 0 and the camera count sent is 0.
            dev.params.camNumIndex = (dev.params.camNumIndex + 1) % dev.params.camNumOptions.length;
            int camNum = Integer.valueOf(dev.params.camNumOptions[dev.params.camNumIndex]);
            int key = ICatchConnectionManager.getInstance().capability.camNumProp;
            // The switch property is used when the camera supports it; otherwise the camera count
            // property is written.
            if (ICatchConnectionManager.getInstance().propertyReader.isSupported(ICatchConnectionManager.getInstance().capability.camSwitchProp)) {
                key = ICatchConnectionManager.getInstance().capability.camSwitchProp;
            }
            return ICatchConnectionManager.getInstance().propertyClient.setIntValue(key, camNum) ? 0 : -1;
        }
        Logger.info(logTag, "the camNumOptions is null.");
        return -1;
    }

    @Override
    public BaseMsg intoSettingUi(Device dev, boolean intoSetting) {
        if (intoSetting && ICatchConnectionManager.getInstance().stateClient.isRecording()) {
            this.cmdSender.setMediaRecordStatus(dev, false);
        }
        if (!intoSetting) {
            this.cmdSender.getMediaRecordStatus(dev);

            if (OemUtils.isSpIn(dev, "GKUVISION")) {
                this.settingRouter.loadingSettingCapability(dev);
            }

            this.settingRouter.loadingSettingItems(dev);
            ThreadUtils.sleep(1000L);
        }
        return this.okResult;

    }

    @Override
    public BaseMsg restoreFactorySettings(Device dev) {
        return this.cmdSender.setDeviceReset(dev);
    }

    @Override
    public BaseMsg loadingItemsIntoSetting(Device dev) {
        settingRouter.loadingSettingCapability(dev);
        return settingRouter.loadingSettingItems(dev);
    }

    @Override
    public String queryPreviewUrl(Device dev) {
        // A stored live URL is used only for ZHENXIANG devices; every other case gets a fixed RTSP
        // H264 URL with size, bitrate and frame rate built from the device IP.
        if (!TextUtils.isEmpty(dev.streamLiveUrl) && OemUtils.isSpIn(dev, "ZHENXIANG")) {
            return dev.streamLiveUrl;
        } else {
            return "rtsp://" + dev.ipAddrStr + "/H264?W=960&H=536&BR=3000000&FPS=25";
        }
    }

}
