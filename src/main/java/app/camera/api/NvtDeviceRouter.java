/*
 * Maps camera operations for one device family onto remote commands sent through RemoteOptor and
 * the inherited cmdSender, and onto file downloads over the device's FILE_TP transport layer. A
 * connection runs in two steps. connectDev logs on and calls initDeviceBaseInfo for the handshake
 * and identity queries. getDevInfosWhenConnected then settles the work mode and finishes through
 * markConnected and syncDeviceState. Several steps read Device fields such as recordInfo, status,
 * params and streamLiveUrl right after the commands that query them, so the call order inside each
 * method matters. Album methods build remote paths from RemoteFile fields, and two methods briefly
 * rewrite a shared command template in device.cmdMap before sending.
 */
package app.camera.api;

import app.config.NeoMePermission;
import app.config.OemUtils;

import app.comm.RemoteOptor;
import app.detect.DeviceDefaults;
import app.detect.DeviceRules;
import app.filelist.FileListParser;
import app.menu.ItemSpec;
import app.util3.StoragePaths;
import app.util3.StringUtils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.HttpConnectInfo;
import com.dalterex.libs.transport.model.XmlDocument;

import app.bus.MessageBus;

import download.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NvtDeviceRouter extends AbsDeviceRouter {

    public NvtDeviceRouter(Context context) {
        super(context);
        // syncDeviceState and loadingItemsIntoSetting delegate setting loads to this router.
        settingRouter = new LiveModeSettingRouter(context);
    }

    /**
     * Stamps the access time and flags the device connected. Event 4214801 is posted before and
     * after syncDeviceState, so listeners see the device at once and again once its state is
     * refreshed. Always returns 0, which getDevInfosWhenConnected passes on as its own result.
     */
    public final int markConnected(Device device) {
        device.lastAccessDate = System.currentTimeMillis();
        device.status.isConnected = true;
        MessageBus.getInstance().post(new CameraEBusMsg<>(4214801, device));
        syncDeviceState(device);
        devDao.updateLastLoginByBssid(device);
        MessageBus.getInstance().post(new CameraEBusMsg<>(4214801, device));
        return 0;
    }

    /**
     * Base info is asked for again only when the earlier attempt failed, so the upload URL query
     * follows at least one base info try. With true, only the upload URL query is sent.
     */
    public final void queryUploadInfo(Device device, boolean devBaseInfoSuccess) {
        if (!devBaseInfoSuccess)
            cmdSender.getDeviceBaseinfo(device);
        cmdSender.getUpdateUploadUrl(device);
    }

    public final void syncDeviceState(Device device) {
        // Resetting the camera index to -1 makes the next switchCamera pick option 0, because it
        // adds one and wraps.
        device.params.camNumIndex = -1;
        RemoteOptor.sendCommand(device, AbsApi.Manage_Sdcard_List);
        // The SD card presence query is sent a second time only if the first reply carries a
        // nonzero fault number; the second result is not checked.
        if (cmdSender.sdcardPresentQuery(device).faultNo != 0)
            cmdSender.sdcardPresentQuery(device);

        // Kept so that queryUploadInfo at the end repeats the base info request only if this one
        // failed.
        boolean devBaseInfoSuccess = cmdSender.getDeviceBaseinfo(device).faultNo == 0;
        RemoteOptor.sendCommand(device, AbsApi.Media_Play_GetCameraNum);
        settingRouter.asynLoadingSetting(device);
        cmdSender.gpsPresentQuery(device);
        cmdSender.getMediaRecordStatus(device);
        // Recording is started only when it is not already running, sdcardState is 0 and the OEM
        // rule asks for it; both fields are read right after the queries above.
        if (!device.recordInfo.isStarted && device.status.sdcardState == 0
                && OemUtils.needsPreviewRecordSwitch(device)) {
            cmdSender.setMediaRecordStatus(device, true);
        }
        // Called to query the stream URL when none is stored; the returned string is not used
        // here.
        queryPreviewUrl(device);

        queryUploadInfo(device, devBaseInfoSuccess);
        // The device is saved last, after every query above has run.
        devDao.save(device);
    }

    /**
     * uCode is cleared before logon, and initDeviceBaseInfo sets it again. A nonzero result from
     * initDeviceBaseInfo is logged, posted as event 262148 with the device, and returned to the
     * caller.
     */
    @Override
    public int connectDev(Device device, int loginLevel, boolean usbPlugLogin) {
        device.loginLevel = loginLevel;
        device.uCode = 0;
        RemoteOptor.sendCommand(device, AbsApi.Basic_Device_GetSupportCmd);
        cmdSender.logon(device);
        int ctlRet = initDeviceBaseInfo(device);
        if (ctlRet != 0) {
            Logger.logError("NvtDeviceRouter", "auth failed,code:" + ctlRet);
            MessageBus.getInstance().post(new CameraEBusMsg<>(262148, device));
        }
        return ctlRet;
    }

    /**
     * Only capture mode 0 with working storage reaches the device. Any other mode, or unusable
     * storage, returns a local BaseMsg with faultNo -1 without contacting the camera.
     */
    public BaseMsg takeSnapshot(Device device, int targetCapMode) {
        if (!device.status.isStorageCanWork() || targetCapMode != 0) {
            BaseMsg baseMsg = new BaseMsg();
            baseMsg.faultNo = -1;
            return baseMsg;
        }
        return RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Snapshot_TakePhotoByLive, null);
    }

    /**
     * 删除设备上的文件
     */
    @Override
    public boolean deleteRemoteFile(Device device, RemoteFile remoteFile) {
        // Success means the device reply has faultNo 0.
        final BaseMsg result = RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_DeleteFile, remoteFile);
        return result.faultNo == 0;
    }

    /**
     * 下载ALG文件
     */
    @Override
    public void downloadAlg(Device device, String remoteUrl) {
        // Does nothing unless ALG downloads are enabled, or when the local file already exists.
        if (!OemUtils.isAlgDownloadEnabled()) {
            return;
        }
        try {
            // The local path is derived from the URL as passed in, before the MP4 to ALG rewrite
            // below.
            String localFilePath = StoragePaths.getAlgFilePath(remoteUrl);
            File dstFile = new File(localFilePath);
            if (dstFile.exists()) {
                return;
            }

            // Every "MP4" in the URL becomes "ALG", and the result is placed under /sd01 with one
            // slash between. For example, "/DCIM/A.MP4" and "DCIM/A.MP4" both give
            // "/sd01/DCIM/A.ALG".
            remoteUrl = remoteUrl.replace("MP4", "ALG");
            String remotePath;
            if (remoteUrl.startsWith("/")) {
                remotePath = "/sd01" + remoteUrl;
            } else {
                remotePath = "/sd01/" + remoteUrl;
            }

            device.getTransportLayer(Device.FILE_TP)
                    .download(remotePath, dstFile, null, true);
            // A file of 100 bytes or less is treated as a failed download and deleted. A larger
            // one is announced with event 197638 carrying the local path.
            if (dstFile.exists() && dstFile.length() > 100) {
                MessageBus.getInstance().post(new AlbumEBusMsg(197638, localFilePath));
            } else {
                dstFile.delete();
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so downloadVideo still goes on to fetch the
            // video.
            Logger.logErrorException("NvtDeviceRouter", e);
        }
    }

    /**
     * Returns false at once for devices without log support.
     */
    @Override
    public boolean downloadDeviceLog(Device device) {
        if (!device.isSupportDeviceLog())
            return false;
        try {
            // The archive is named after devUuid, or after deviceName when the UUID is empty. For
            // example, UUID "abc" gives "abc.tar" in the app log directory.
            String fileName = TextUtils.isEmpty(device.devUuid) ? device.deviceName + ".tar" : device.devUuid + ".tar";
            File dstFile = new File(StorageMgr.APP_LOG_PATH, fileName);
            // Any old archive is removed first, so the size check below judges only the new
            // download.
            FileUtils2.deleteFile(dstFile);
            device.getTransportLayer(Device.FILE_TP)
                    .download("/devicelog.tar", dstFile, null, true);
            // Only an archive over 100 bytes counts as success; a smaller or missing file gives
            // false.
            if (dstFile.exists() && dstFile.length() > 100) {
                return true;
            } else {
                if (dstFile.exists()) dstFile.delete();
            }
        } catch (Exception e) {
            Logger.logErrorException("NvtDeviceRouter", e);
        }
        return false;
    }

    /**
     * Big thumbnails are fetched here, and other thumbnails go through NvtUtils.fetchThumbnail. An
     * existing big thumbnail returns true without a download.
     */
    @Override
    public boolean downloadFileThumbnail(Device device, RemoteFile remoteFile) {
        if (remoteFile.isNeedDownBigThumb) {
            if (remoteFile.isThumbnailBigExists())
                return true;
            String remotePath;
            // The same path rule appears in downloadImage, downloadVideo and getPlayBackFileUrl. A
            // blank remoteUrl falls back to a fixed fragment plus the name. Otherwise one leading
            // slash is ensured, so "DCIM/x.JPG" and "/DCIM/x.JPG" both give "/DCIM/x.JPG".
            if (StringUtils.isBlank(remoteFile.remoteUrl)) {
                remotePath = DeviceDefaults.NVT_IMG_PATH_FRAGMENT + remoteFile.name;
            } else {
                remotePath = "/" + remoteFile.remoteUrl;
                if (remoteFile.remoteUrl.startsWith("/"))
                    remotePath = remoteFile.remoteUrl;
            }
            try {
                // Downloading to a "_tmp.jpg" name and renaming only after the size check keeps a
                // partial file away from the final big thumbnail path.
                String tmpFile = remoteFile.getBigThumbnailLocalPath() + "_tmp.jpg";
                File dstFile = new File(tmpFile);
                device.getTransportLayer(Device.FILE_TP)
                        .download(remotePath, dstFile, null, true);
                // A file of 3000 bytes or less is deleted as incomplete, and the method returns
                // false.
                if (dstFile.exists() && dstFile.length() > 3000) {
                    FileUtils2.renameFile(tmpFile, remoteFile.getBigThumbnailLocalPath());
                    return true;
                } else if (dstFile.exists())
                    dstFile.delete();
            } catch (Exception e) {
                Logger.logErrorException("NvtDeviceRouter", e);
            }
            return false;
        }
        return NvtUtils.fetchThumbnail(device, remoteFile);
    }

    /**
     * Uses the same remote path rule as the thumbnail download, with the image fragment as
     * fallback.
     */
    @Override
    public void downloadImage(Device device, RemoteFile remoteFile, DownloadListener downloadListener) {
        String remotePath;
        if (StringUtils.isBlank(remoteFile.remoteUrl)) {
            remotePath = DeviceDefaults.NVT_IMG_PATH_FRAGMENT + remoteFile.name;
        } else {
            remotePath = "/" + remoteFile.remoteUrl;
            if (remoteFile.remoteUrl.startsWith("/")) {
                remotePath = remoteFile.remoteUrl;
            }
        }
        // The download goes to a temp name derived from the remote file's temporary destination
        // path, and the listener is passed straight through.
        File localFile = new File(FileUtils2.getTempFileName(remoteFile.getTmpDownloadDestPath()));
        device.getTransportLayer(Device.FILE_TP).download(remotePath, localFile, downloadListener, true);

        // 部分设备下载后需删除设备上的文件
        if (DeviceRules.isExcludedFlag(device) && remoteFile.isDownloaded())
            deleteRemoteFile(device, remoteFile);
    }

    /**
     * The video fragment is the fallback path when remoteUrl is blank.
     */
    @Override
    public void downloadVideo(Device device, RemoteFile remoteFile, DownloadListener downloadListener) {
        String remotePath;
        if (StringUtils.isBlank(remoteFile.remoteUrl)) {
            remotePath = DeviceDefaults.NVT_VIDEO_PATH_FRAGMENT + remoteFile.name;
        } else {
            remotePath = "/" + remoteFile.remoteUrl;
            if (remoteFile.remoteUrl.startsWith("/"))
                remotePath = remoteFile.remoteUrl;
        }
        // The track and the ALG file are fetched before the video itself. The track gets the raw
        // remoteUrl, while the ALG download gets the normalized path.
        downloadTrack(device, (RemoteVideo) remoteFile, new VTrack(remoteFile.remoteUrl), false);
        downloadAlg(device, remotePath);

        File localFile = new File(FileUtils2.getTempFileName(remoteFile.getTmpDownloadDestPath()));
        device.getTransportLayer(Device.FILE_TP).download(remotePath, localFile, downloadListener, true);
    }

    /**
     * EMMC文件转存到SD卡
     */
    @Override
    public int emmcCopy2SdCard(Device device, RemoteFile remoteFile, ICopyTfFileListener copyTfFileListener) {
        // When the plug-in check succeeds with a value of 0, no copy is tried: copyStatus becomes
        // 6 and is returned.
        final BaseMsg plugInResult = RemoteOptor.sendCommand(device, AbsApi.Album_Emmc_copyto_sdcard_check_plugin);
        if (plugInResult.isSuccess() && NvtUtils.getValue((XmlDocument) plugInResult) == 0) {
            remoteFile.copyStatus = 6;
            return remoteFile.copyStatus;
        }
        Map<String, ItemSpec> curCmdMap = device.cmdMap.getSettings();
        AbsApi api = AbsApi.Album_Emmc_copyto_sdcard;
        ItemSpec itemSpec = curCmdMap.get(api.name());
        // The command key is a format template. It is filled with the file's remoteUrl only for
        // this send and then restored, so the next copy formats the untouched template.
        String originKey = itemSpec.key;
        itemSpec.key = String.format(itemSpec.key, remoteFile.remoteUrl);
        BaseMsg baseMsg = RemoteOptor.sendCommandWithParam(device, api, remoteFile);
        itemSpec.key = originKey;
        // A failed start returns -1 and leaves copyStatus as it was.
        if (!baseMsg.isSuccess())
            return -1;

        long timeOut = computeCopyDuration(remoteFile);
        // Polls once a second while copyStatus stays 2 and the listener has not asked to stop; an
        // interrupt leaves the status unchanged. Example: a 3000 ms budget polls with 2000, 1000,
        // 0 and -1000 ms left, four polls in all, and then the loop ends with timeOut below zero.
        while (timeOut >= 0 && remoteFile.copyStatus == 2) {
            if (copyTfFileListener.isInterrupt()) {
                break;
            }
            // 等待1s
            ThreadUtils.sleep(1000L);
            timeOut -= 1000;
            // 读取转存进度
            BaseMsg checkResult = RemoteOptor.sendCommand(device, AbsApi.Album_Emmc_copyto_sdcard_progress);
            // A failed progress read changes nothing, and the loop simply waits and asks again.
            if (checkResult.isSuccess()) {
                final long progress = NvtUtils.getValue((XmlDocument) checkResult);
                Logger.logVerbose("NvtDeviceRouter", "@@@@ progress:" + progress + ",timeOut:" + timeOut);
                // 0-100之间，说明正在转拷
                if (progress >= 0 && progress <= 100) {
                    // Progress from 0 to 100 is scaled onto the file size. For example, 25 on a
                    // 2000000-byte file gives a copySize of 500000. The listener hears every step,
                    // and 100 sets status 4, which ends the loop.
                    remoteFile.copySize = remoteFile.fileSize * progress / 100;
                    copyTfFileListener.copySize(remoteFile, remoteFile.copySize);
                    if (progress == 100) {
                        remoteFile.copyStatus = 4;
                    }
                }
                else if (progress == 9952) {
                    remoteFile.copyStatus = 5;
                }
                else if (progress == 9951) {
                    remoteFile.copyStatus = 7;
                }
                else {
                    remoteFile.copyStatus = 7;
                }
            }
        }

        // Checked after the loop, so a run whose time budget is spent returns 7.
        if (timeOut < 0) {
            Logger.logError("NvtDeviceRouter", "copy timeout.");
            remoteFile.copyStatus = 7;
        }

        return remoteFile.copyStatus;
    }

    /**
     * Special-plate devices get their live-mode option lists set, and the current capture mode is
     * read from the mailbox reply. That mode is looked up among the snapshot options first, then
     * among the recording options. A match sets CameraService's work mode (0 or 1), live mode,
     * index, and the last index kept for that mode; no match leaves those fields alone. Other
     * devices are switched to work mode 1. Both paths finish in markConnected.
     */
    @Override
    public int getDevInfosWhenConnected(Device device) {
        OemUtils.isSpIn(device, "YOUQING");
        if (OemUtils.isSpecialPlate(device)) {
            LiveModeSettingRouter.setLiveModeOptions(device);
            BaseMsg baseMsg = RemoteOptor.sendCommand(device, AbsApi.Basic_Msg_MailBox);
            if (baseMsg instanceof XmlDocument) {
                int curCapMode = (int) NvtUtils.getStatusValue((XmlDocument) baseMsg);
                final CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                int indexInSnapOptions = DeviceParamInfo.indexOf(device.params.liveModeSnapshotOptions, curCapMode);
                if (indexInSnapOptions >= 0) {
                    cameraService.curWorkMode = 0;
                    cameraService.curLiveMode = curCapMode;
                    cameraService.curLiveModeIndex = indexInSnapOptions;

                    cameraService.lastPhotoLiveModeIndex = indexInSnapOptions;
                } else {
                    int indexInRecOptions = DeviceParamInfo.indexOf(device.params.liveModeRecOptions, curCapMode);
                    if (indexInRecOptions >= 0) {
                        cameraService.curWorkMode = 1;
                        cameraService.curLiveMode = curCapMode;
                        cameraService.curLiveModeIndex = indexInRecOptions;

                        cameraService.lastMovieLiveModeIndex = indexInRecOptions;
                    }
                }
                Logger.logVerbose("NvtDeviceRouter", "cur curWorkMode:" + cameraService.curWorkMode
                        + ",curLiveMode:" + cameraService.curLiveMode);
            }
        } else {
            setMediaWorkMode(device, 1);
        }
        return markConnected(device);
    }

    @Override
    public String getPlayBackFileUrl(Device device, HttpConnectInfo httpConnectInfo, RemoteFile remoteFile) {
        String remoteUrl;
        if (device.capacity.playbackType == 2 || device.capacity.playbackType == 1) {
            String remotePath = remoteFile.remoteUrl;
            if (!remotePath.startsWith("/")) {
                remotePath = File.separator + remotePath;
            }
            remoteUrl = "rtsp://" + httpConnectInfo.host + remotePath;

        } else {
            String remotePath;
            if (StringUtils.isBlank(remoteFile.remoteUrl)) {
                remotePath = DeviceDefaults.NVT_VIDEO_PATH_FRAGMENT + remoteFile.name;
            } else {
                remotePath = "/" + remoteFile.remoteUrl;
                if (remoteFile.remoteUrl.startsWith("/")) {
                    remotePath = remoteFile.remoteUrl;
                }
            }
            remoteUrl = httpConnectInfo.protocol + "://" + httpConnectInfo.host + ":" + httpConnectInfo.port + remotePath;
        }
        return remoteUrl;
    }

    /**
     * The per-model version entry comes first: its path's file name is returned, or "" when that
     * name has no dot. Without an entry, updateUrlAction's file name is used if it has a dot.
     * Otherwise the result is null, so callers can see two different empty results.
     */
    @Override
    public String getUploadFilename(Device device, Version remoteUpdate) {
        DeviceVersionInfo deviceVersionInfo = device.getDeviceInfoByModel(remoteUpdate.getRealModel());
        if (deviceVersionInfo != null) {
            String fileName = FileUtils2.getFileName(deviceVersionInfo.Path);
            if (!fileName.contains("."))
                return "";
            return fileName;
        }
        if (!StringUtils.isBlank(device.updateUrlAction)) {
            String fileName = FileUtils2.getFileName(device.updateUrlAction);
            if (fileName.contains("."))
                return fileName;
        }
        return null;
    }

    /**
     * Returns the directory part of the firmware location, taken from the per-model entry's Path
     * or else from updateUrlAction. When the URI has a last segment, the parent path is returned,
     * so ".../fw/up.bin" gives ".../fw". Without one, the full string is returned. An empty
     * updateUrlAction, or one specific sp value matched case-insensitively, returns
     * updateUrlAction unchanged.
     */
    @Override
    public String getUploadUrl(Device device, Version remoteUpdate) {
        DeviceVersionInfo deviceVersionInfo = device.getDeviceInfoByModel(remoteUpdate.getRealModel());
        if (deviceVersionInfo != null) {
            Uri uri = Uri.parse(deviceVersionInfo.Path);
            String fileName = uri.getLastPathSegment();
            if (TextUtils.isEmpty(fileName)) {
                return deviceVersionInfo.Path;
            } else {
                return FileUtils2.getParentPath(deviceVersionInfo.Path);
            }
        } else {
            if (TextUtils.isEmpty(device.updateUrlAction) || "LZX".equalsIgnoreCase(device.sp)) {
                return device.updateUrlAction;
            } else {
                Uri uri = Uri.parse(device.updateUrlAction);
                String fileName = uri.getLastPathSegment();
                if (TextUtils.isEmpty(fileName)) {
                    return device.updateUrlAction;
                } else {
                    return FileUtils2.getParentPath(device.updateUrlAction);
                }
            }
        }
    }

    /**
     * With the NeoMe permission, the file count for type 0 is fetched first. The list key template
     * is then filled with the type and the count, so 12 files gives String.format(originKey, 0,
     * 12). A count of 0 or a failed count sends no list request, and the parser gets an empty
     * list. The template is restored before parsing, and an empty BaseMsg is returned. Otherwise
     * base info is refreshed, and one list reply is parsed and returned.
     */
    @Override
    public BaseMsg handleDeviceRemoteFileList(Device device) {
        final List<BaseMsg> baseMsgList = new ArrayList<>();

        if (NeoMePermission.isNeoMe) {
            Map<String, ItemSpec> curCmdMap = device.cmdMap.getSettings();
            AbsApi api = AbsApi.Album_Event_FileList;
            ItemSpec itemSpec = curCmdMap.get(api.name());
            String originKey = itemSpec.key;
            int[] fileTypes = new int[]{0};
            int fileType = fileTypes[0];
            BaseMsg baseMsg = RemoteOptor.sendCommandWithParam(device, AbsApi.Album_Event_FileCount, fileType);
            if (baseMsg.isSuccess() && baseMsg instanceof XmlDocument) {
                final long fileNum = NvtUtils.getValue((XmlDocument) baseMsg);
                if (fileNum > 0) {
                    itemSpec.key = String.format(originKey, fileType, fileNum);
                    baseMsgList.add(RemoteOptor.sendCommand(device, api));
                }
            }
            itemSpec.key = originKey;
            FileListParser.parseFileList(baseMsgList);
            return new BaseMsg();
        }

        cmdSender.getDeviceBaseinfo(device);

        BaseMsg baseMsg = RemoteOptor.sendCommand(device, AbsApi.Album_Event_FileList);
        baseMsgList.add(baseMsg);
        FileListParser.parseFileList(baseMsgList);
        return baseMsg;
    }

    /**
     * Sets the device time first. For devices with a handshake key, uCode is set to 131332 and
     * cleared only when the device's reply value, as a string, equals decryptConnectShakeHandKey
     * of the same seconds timestamp. A mismatch or failed reply returns that code before any other
     * query. A VIP handshake failure also returns early with its uCode.
     */
    @Override
    public int initDeviceBaseInfo(Device device) {
        device.uCode = 0;
        //设置时间
        cmdSender.setDeviceDatetime(device);
        int[] shakeHandKey = OemUtils.getShakeHandKey(device);
        if (shakeHandKey != null) {
            device.uCode = 131332;

            long srcKey = System.currentTimeMillis() / 1000;
            BaseMsg baseMsg = RemoteOptor.sendCommandWithParam(device, AbsApi.Basic_Auth_Shakehand, encryptConnectShakeHandKey(srcKey, shakeHandKey));
            if (baseMsg.isSuccess() && baseMsg instanceof XmlDocument) {
                final XmlDocument bodyXml = ((XmlDocument) baseMsg);
                String decryptStr = decryptConnectShakeHandKey(srcKey, shakeHandKey);
                if (Objects.equals(String.valueOf(NvtUtils.getValue(bodyXml)), decryptStr))
                    device.uCode = 0;
                if (device.uCode != 0) {
                    Logger.logDebug("NvtDeviceRouter", "decryKey:" + decryptStr);
                }
            }
            if (device.uCode != 0) {
                return device.uCode;
            }
            //获取WiFi信息
            RemoteOptor.sendCommand(device, AbsApi.Basic_Device_GetWifi_info);
        }
        RemoteOptor.sendCommand(device, AbsApi.Basic_Device_GetCapability);
        cmdSender.logout(device);
        RemoteOptor.sendCommand(device, AbsApi.Basic_GetModel);
        RemoteOptor.sendCommand(device, AbsApi.Basic_Device_GetMac);
        //如果是vip设备到主动握手
        if (OemUtils.isVipDevice(device)) {
            shakeHandsDev(device);
            if (device.uCode != 0)
                return device.uCode;
        }
        RemoteOptor.sendCommand(device, AbsApi.DEV_GET_VERSION);
        // Devices whose version starts with "nseries_hq" in any case have their Media_Start_Live
        // entry replaced by an ItemSpec built from an empty string.
        if (null != device.cmdMap && !TextUtils.isEmpty(device.version) && device.version.toLowerCase().startsWith("nseries_hq")) {
            device.cmdMap.getSettings().put(AbsApi.Media_Start_Live.name(), new ItemSpec(""));
        }
        if (!OemUtils.isSpIn(device, "ARK")) {
            RemoteOptor.sendCommand(device, AbsApi.DEV_GET_OTA_VERSION);
        }
        //查询BLE信息
        RemoteOptor.sendCommand(device, AbsApi.DEV_QUERY_BLE_info);
        // Battery status and level are asked for only in app mode type 1 or for use type 3.
        if (DalterexSDK.appMode.type == 1 || device.getUseType() == 3) {
            //查询电池状态和电量
            RemoteOptor.sendCommand(device, AbsApi.DEV_GET_BATTERY_STATUS);
            RemoteOptor.sendCommand(device, AbsApi.DEV_GET_BATTERY_VALUE);
        }
        return 0;
    }

    /**
     * Entering sends Media_Start_Live with 0 before the UI command. Leaving sends the UI command
     * first and Media_Start_Live with 1 after it. Only the UI command's reply is returned.
     */
    @Override
    public BaseMsg intoPlaybackUi(Device device, boolean isPb) {
        BaseMsg baseMsg;
        if (isPb) {
            RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Start_Live, 0);
            baseMsg = RemoteOptor.sendCommandWithParam(device, AbsApi.UI_Into_Setting, true);
        } else {
            baseMsg = RemoteOptor.sendCommandWithParam(device, AbsApi.UI_Into_Setting, false);
            RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Start_Live, 1);
        }
        return baseMsg;
    }

    /**
     * 进入设置UI
     */
    @Override
    public BaseMsg intoSettingUi(Device device, boolean isIn) {
        // Entering stops recording if it is running, sends Media_Start_Live 0, refreshes the SD
        // card list and returns the base info reply. Leaving sends Media_Start_Live 1 and returns
        // the reply of the save-all command.
        BaseMsg baseMsg;
        if (isIn) {
            if (device.recordInfo.isStarted) {
                cmdSender.setMediaRecordStatus(device, false);
            }
            RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Start_Live, 0);
            RemoteOptor.sendCommand(device, AbsApi.Manage_Sdcard_List);
            baseMsg = cmdSender.getDeviceBaseinfo(device);
        } else {
            RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Start_Live, 1);
            baseMsg = RemoteOptor.sendCommand(device, AbsApi.Config_All_Save_Value);
        }
        return baseMsg;
    }

    @Override
    public BaseMsg loadingItemsIntoSetting(Device device) {
        // Capability loading runs first, and only the items reply is returned.
        settingRouter.loadingSettingCapability(device);
        return settingRouter.loadingSettingItems(device);
    }

    /**
     * 查询麦克风状态
     */
    @Override
    public BaseMsg queryMicStatus(Device device) {
        return RemoteOptor.sendCommand(device, AbsApi.Config_All_Items_Value);
    }

    /**
     * 查询预览地址，查询不到时返回默认的rtsp地址
     */
    @Override
    public String queryPreviewUrl(Device device) {
        // A stored URL is returned without contacting the device. Otherwise the stream URL command
        // is sent and the field is checked again, with a fixed-name RTSP URL on the device IP as
        // the fallback.
        if (StringUtils.isBlank(device.streamLiveUrl)) {
            RemoteOptor.sendCommand(device, AbsApi.Media_Video_GetStreamUrl);
            if (StringUtils.isBlank(device.streamLiveUrl)) {
                return "rtsp://" + device.ipAddrStr + "/xxxx.mov";
            }
        }
        return device.streamLiveUrl;
    }

    /**
     * 恢复出厂设置
     */
    @Override
    public BaseMsg restoreFactorySettings(Device device) {
        return cmdSender.setDeviceReset(device);
    }

    /**
     * On success, the reply's faultNo is overwritten with the status value parsed from the XML.
     * The one-second sleep always runs. With NeoMe, if the reply still counts as success, mode 0
     * sets an HTTP live URL on port 8192 and mode 1 an RTSP URL; other modes leave the URL as it
     * is.
     */
    @Override
    public BaseMsg setMediaWorkMode(Device device, int workMode) {
        final BaseMsg baseMsg = RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Work_SetWorkMode, String.valueOf(workMode));
        if (baseMsg.isSuccess())
            baseMsg.faultNo = (int) NvtUtils.getStatusValue((XmlDocument) baseMsg);
        ThreadUtils.sleep(1000);
        if (NeoMePermission.isNeoMe) {
            if (baseMsg.isSuccess()) {
                //修改直播地址
                if (workMode == 0) {
                    device.streamLiveUrl = "http://" + device.ipAddrStr + ":" + "8192";
                } else if (workMode == 1) {
                    device.streamLiveUrl = "rtsp://" + device.ipAddrStr + "/xxxx.mov";
                }
            }
        }
        return baseMsg;
    }

    /**
     * Moves to the next camera option and wraps to 0. With three options, index 1 sends option 2
     * and index 2 sends option 0. The stored index changes only when the device answers with
     * faultNo 0, and that fault number is returned.
     */
    @Override
    public int switchCamera(Device device) {
        int index = device.params.camNumIndex + 1;
        index = index % device.params.camNumOptions.length;
        BaseMsg baseMsg = RemoteOptor.sendCommandWithParam(device, AbsApi.Media_Play_SwitchCamera, device.params.camNumOptions[index]);
        final int errorCode = baseMsg.faultNo;
        if (errorCode == 0)
            device.params.camNumIndex = index;
        return errorCode;
    }

    /**
     * Unusable storage fails at once with a BaseMsg built from -1.
     */
    @Override
    public BaseMsg takePhoto(Device device, int targetCapMode, int delaySecond) {
        //直接抓拍一张图片返回数据
        if (!device.status.isStorageCanWork()) {
            return new BaseMsg(-1);
        }
        // These devices go through takeSnapshot, so any capture mode other than 0 fails with -1.
        // Only a delaySecond of exactly 4 adds the five-second wait.
        if (NvtUtils.isNeoMeDevice(device)) {
            BaseMsg baseMsg = takeSnapshot(device, targetCapMode);
            if (baseMsg.isNoFault()) {
                // 延时拍照时等待设备生成照片
                if (delaySecond == 4)
                    ThreadUtils.sleep(5000);
            }
            return baseMsg;
        }
        // With the NeoMe permission, the same snapshot path is used without any delay.
        if (NeoMePermission.isNeoMe) {
            return takeSnapshot(device, targetCapMode);
        }

        // These devices take the snapshot directly, without starting or stopping recording.
        if (OemUtils.isSpIn(device, "Goke", "GSHJ") || OemUtils.usesDirectSnapshot(device) || device.capacity.snapScreen == 2) {
            return RemoteOptor.sendCommand(device, AbsApi.Media_Snapshot_TakePhotoByLiveSimple);
        }
        boolean recStarted = false; // 如果录像没启动，则抓拍完要关闭录像
        // If recording was off, it is started and given 2.5 seconds; a failed start is returned as
        // it is.
        if (!device.recordInfo.isStarted) {
            BaseMsg baseMsg = cmdSender.setMediaRecordStatus(device, true);
            if (baseMsg.faultNo != 0) {
                return baseMsg;
            }
            recStarted = true;
            ThreadUtils.sleep(2500);
        }
        BaseMsg baseMsg = RemoteOptor.sendCommand(device, AbsApi.Media_Snapshot_TakePhotoByLiveSimple);
        // A -13 fault while recording was already running triggers a stop, a start, one-second
        // pauses and one more attempt. Any other fault gets a single retry after one second.
        if (!recStarted && baseMsg.faultNo == -13) {
            cmdSender.setMediaRecordStatus(device, false); // 先关闭录像
            ThreadUtils.sleep(1000);
            cmdSender.setMediaRecordStatus(device, true);
            ThreadUtils.sleep(1000);
            baseMsg = RemoteOptor.sendCommand(device, AbsApi.Media_Snapshot_TakePhotoByLiveSimple);
        } else if (!baseMsg.isNoFault()) {
            ThreadUtils.sleep(1000);
            baseMsg = RemoteOptor.sendCommand(device, AbsApi.Media_Snapshot_TakePhotoByLiveSimple); // 抓拍失败，重新抓拍一次
        }
        // Recording started here is stopped after one second if it is still flagged as running,
        // and a successful stop posts event 264449 with false. The snapshot reply, not the stop
        // reply, is returned.
        if (recStarted) {
            ThreadUtils.sleep(1000);
            if (device.recordInfo.isStarted) {
                BaseMsg baseMsg1 = cmdSender.setMediaRecordStatus(device, false);
                if (baseMsg1.isNoFault())
                    MessageBus.getInstance().post(new CameraEBusMsg<>(264449, false));
            }
        }
        return baseMsg;
    }

}
