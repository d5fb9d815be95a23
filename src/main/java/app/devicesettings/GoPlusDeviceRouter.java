/*
 * Adapts the generic device-router contract to this camera family by delegating to three helpers:
 * the static SeldeRix calls, the GoPlusDevApiSender taken from the device manager, and the
 * CamWrapper native wrapper. Connecting runs initDeviceBaseInfo first; getDevInfosWhenConnected
 * then loads capabilities, forces device mode 0 and persists the device. Transfers start
 * asynchronously through SeldeRix. The download methods poll the RemoteFile's downStatus once per
 * second until it leaves 2 or a timeout runs out. A finished video also triggers downloadTrack,
 * which tries the device GPS data before the inherited app-side track loader.
 */
package app.devicesettings;

import app.config.OemUtils;

import android.content.Context;
import android.text.TextUtils;

import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.handler.parser.GoplusByteArrayGpsParser;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import app.detect.DeviceRules;
import app.detect.TrackUtils;
import app.error.CodedException;
import app.selderix.PlaybackHandler;
import app.calnerel.GoPlusMessage;

import org.greenrobot.eventbus.EventBus;

import download.DownloadListener;

import com.dalterex.libs.transport.model.HttpConnectInfo;

import tortenia.com.GPCamLib.CamWrapper;

public class GoPlusDeviceRouter extends AbsDeviceRouter {
    public final String tag = "GoPlusDeviceRouter";
    public final GoPlusDevApiSender commandSender;
    /**
     * Created on the first track that has GPS bytes and reused for every later track on this
     * router.
     */
    public GoplusByteArrayGpsParser gpsParser = null;

    public GoPlusDeviceRouter(Context context) {
        super(context);
        settingRouter = new GoPlusSettingRouter(context);
        // The parent's devMgr.cmdSender is cast, so this router only works with a manager whose
        // sender is a GoPlusDevApiSender; any other sender makes the constructor throw
        // ClassCastException.
        this.commandSender = (GoPlusDevApiSender) devMgr.cmdSender;
    }

    @Override
    public int connectDev(Device d, int connectMode, boolean callerNoSdCard) {
        // Only the base-info and authentication step decides the outcome, so any non-zero code
        // from initDeviceBaseInfo is posted with the device and returned unchanged.
        int resultCode = initDeviceBaseInfo(d);
        if (resultCode != 0) {
            Logger.logError(tag, "auth failed,code:" + resultCode);
            EventBus.getDefault().post(new CameraEBusMsg(262148, d));
            return resultCode;
        }
        return 0;
    }

    @Override
    public boolean deleteRemoteFile(Device d, RemoteFile rmtFile) {
        ThreadUtils.sleep(300);
        return SeldeRix.deleteFile(rmtFile).isNoFault();
    }

    @Override
    public boolean downloadFileThumbnail(Device d, RemoteFile rmtFile) {
        ThreadUtils.sleep(100);
        return SeldeRix.getFileThumbnail(rmtFile).isNoFault();
    }

    @Override
    public void downloadImage(Device d, RemoteFile rmtFile, DownloadListener callback) {
        callback.onStart(rmtFile.fileSize);
        // The listener is handed over through a static field, so only the most recently started
        // download receives progress from PlaybackHandler.
        PlaybackHandler.downloadListener = callback;
        SeldeRix.getFileRawData(rmtFile);

        int timeout = 5 * 1000;
        int downStatus;
        // downStatus 2 keeps the loop waiting; with 5000 ms in 1000 ms steps, at most five
        // one-second sleeps pass before giving up.
        while ((downStatus = rmtFile.downStatus) == 2 && timeout > 0) {
            ThreadUtils.sleep(1000);
            timeout -= 1000;
        }
        if (timeout <= 0 && downStatus == 2) {
            callback.onDownError(new CodedException("time out."), "");
        } else {
            // After a successful transfer, devices matching DeviceRules.isExcludedFlag have the
            // original removed from the camera's storage.
            if (DeviceRules.isExcludedFlag(d) && rmtFile.isDownloaded()) {
                deleteRemoteFile(d, rmtFile);
            }
        }
    }

    @Override
    public boolean downloadTrack(Device d, RemoteVideo tmpRemote, VTrack track, boolean needAddMetedata) {
        boolean result = false;
        // The device's own GPS data is tried first; a null payload or a failed parse falls through
        // to the inherited loadAppOrEdogTrack.
        if (TrackUtils.hasGpsTrack(d)) {
            byte[] data = SeldeRix.getGpsData(tmpRemote);
            if (data != null) {
                if (gpsParser == null) {
                    gpsParser = new GoplusByteArrayGpsParser();
                }
                result = this.gpsParser.phaserHttpFile(null, data, -1, tmpRemote.remoteUrl, track.localUrl);
            }
        }
        if (!result) {
            result = loadAppOrEdogTrack(d, tmpRemote, track, needAddMetedata);
        }
        // The album event is posted only when either source produced the track.
        if (result) {
            EventBus.getDefault().post(new AlbumEBusMsg(197636, track));
        }
        return result;
    }

    @Override
    public void downloadVideo(Device d, RemoteFile tmpRemote, DownloadListener callback) {
        callback.onStart(tmpRemote.fileSize);
        PlaybackHandler.downloadListener = callback;
        SeldeRix.getFileRawData(tmpRemote);

        // The wait budget is the size divided by 1000, floored at 601000 and counted down by 1000
        // per one-second poll: a 300,000,000-byte file gives 300,000, raised to 601,000, so about
        // 601 polls; a 900,000,000-byte file allows about 900 polls.
        long fileSize = tmpRemote.fileSize / 1000;
        fileSize = Math.max((int) fileSize, 601000);
        long timeout = fileSize;
        // A user interrupt reported by the listener also ends the wait, before any timeout error
        // is raised.
        while (tmpRemote.downStatus == 2
                && timeout > 0
                && !callback.isInterrupt()) {
            ThreadUtils.sleep(1000);
            timeout -= 1000;
        }
        if (timeout <= 0 && tmpRemote.downStatus == 2) {
            callback.onDownError(new CodedException("time out."), "");
        }
        // parse gps data
        VTrack track = new VTrack(tmpRemote.name);
        // Track extraction runs only when the video finished and no local track with the same name
        // exists yet, so a timed-out or interrupted download skips it.
        if (!track.exist() && tmpRemote.isDownloaded()) {
            downloadTrack(d, (RemoteVideo) tmpRemote, track, false);
        }
    }

    @Override
    public int getDevInfosWhenConnected(Device d) {
        // The same connection event is posted twice, once before capabilities load and once after
        // the device is saved, so listeners see both the early connected state and the final
        // state.
        d.lastAccessDate = System.currentTimeMillis();
        d.status.isConnected = true;
        EventBus.getDefault().post(new CameraEBusMsg(4214801, d));

        settingRouter.loadingSettingCapability(d);
        devDao.updateLastLoginByBssid(d);

        // The device is put in mode 0 and SeldeRix.curMode is kept in step, so later mode
        // switches start from a known state.
        CamWrapper.getComWrapperInstance().GPCamSendSetMode(0);
        SeldeRix.curMode = 0;
        if (!d.recordInfo.isStarted && DalterexSDK.appMode.type != 2) {
            ThreadUtils.sleep(500);
            // The recording flag is checked again after the 500 ms pause, so recording is only
            // started if the device did not begin on its own meanwhile.
            if (!d.recordInfo.isStarted && OemUtils.needsPreviewRecordSwitch(d)) {
                SeldeRix.setRecording(d, true);
            }
        }
        devDao.save(d);
        EventBus.getDefault().post(new CameraEBusMsg(4214801, d));
        return 0;
    }

    @Override
    public String getPlayBackFileUrl(Device device, HttpConnectInfo connectInfo, RemoteFile file) {
        // The bare file name is returned as the playback address; no host from connectInfo is
        // added.
        return file.name;
    }

    @Override
    public BaseMsg handleDeviceRemoteFileList(Device d) {
        return SeldeRix.requestFullFileList();
    }

    @Override
    public int initDeviceBaseInfo(Device d) {
        // Order matters: the clock is set and base info fetched before capacities are applied, and
        // productModel comes from the detector's parse of the SoC string.
        commandSender.setDeviceDatetime(d);
        commandSender.getDeviceBaseinfo(d);
        GoPlusUtils.applyCapacityString(d, GoPlusMgr.getInstance().productModel);
        if ("HUAXIN".equalsIgnoreCase(d.sp)) {
            // The value is parsed as an integer; a non-numeric string is swallowed and leaves the
            // previous settingTranslate in place.
            if (!StringUtils.isEmpty(GoPlusMgr.getInstance().settingTranslateValue)) {
                try {
                    d.capacity.settingTranslate = Integer.valueOf(GoPlusMgr.getInstance().settingTranslateValue);
                    Logger.logVerbose(tag, "settingTranslate:" + d.capacity.settingTranslate);
                } catch (Exception e) {
                }
            }
        }

        String swVer = SeldeRix.getSettingString(36870);
        if (!StringUtils.isEmpty(swVer)) {
            d.setInnerVersion(swVer);
        }

        // Authentication is fetched only when both brand and sp are known.
        if (!TextUtils.isEmpty(d.brand) && !TextUtils.isEmpty(d.sp)) {
            SeldeRix.fetchDeviceAuth(d);
        }

        d.devUuid = d.buildNewDevUUid(null, null, null, d.devUuid);
        if (OemUtils.isVipDevice(d)) {
            // For devices marked VIP, the handshake's result code left in d.uCode becomes the
            // return value; zero lets the connection continue.
            shakeHandsDev(d);
            int resultCode = d.uCode;
            if (resultCode != 0) {
                return resultCode;
            }
        }
        return 0;
    }

    @Override
    public void interruptDownload(Device d, RemoteFile rmtFile, DownloadListener callback) {
        if (d != null && rmtFile != null) {
            // Nothing happens for a null device or file; otherwise the transfer is aborted and the
            // listener is told it stopped, with the destination path.
            SeldeRix.abortFileTransfer(rmtFile);
            callback.onStopped(null, rmtFile.getDownloadDestPath());
        }
    }

    @Override
    public BaseMsg intoPlaybackUi(Device d, boolean needSwitchRec) {
        return new GoPlusMessage();
    }

    @Override
    public BaseMsg intoSettingUi(Device d, boolean needSwitchRec) {
        CameraService camSrv = DalterexSDK.getModule(CameraService.class);
        // Without the mode switch, the setting items are not reloaded and only an empty message is
        // returned.
        if (needSwitchRec) {
            // need set mode to load setting capability
            int realMode = GoPlusUtils.rotateValue(3, false);
            camSrv.swithchWorkMode(d, realMode);
            settingRouter.loadingSettingItems(d);
        }
        return new BaseMsg();
    }

    @Override
    public BaseMsg queryMicStatus(Device d) {
        return new BaseMsg();
    }

    @Override
    public String queryPreviewUrl(Device d) {
        if (StringUtils.isEmpty(d.streamLiveUrl)) {
            // Base info is re-requested when the stream URL is empty, and whatever d.streamLiveUrl
            // holds afterwards is returned, possibly still empty.
            commandSender.getDeviceBaseinfo(d);
        }
        return d.streamLiveUrl;
    }

    @Override
    public BaseMsg restoreFactorySettings(Device d) {
        return commandSender.setDeviceReset(d);
    }

    @Override
    public BaseMsg setMediaWorkMode(Device d, int mode) {
        // The caller's mode is converted with GoPlusUtils.rotateValue before reaching the device;
        // intoSettingUi uses the same function with false.
        int actualMode = GoPlusUtils.rotateValue(mode, true);
        return SeldeRix.setMode(d, actualMode);
    }

    @Override
    public int switchCamera(Device d) {
        String tag = "GoPlusDeviceRouter";
        DeviceParamInfo info = d.params;
        String[] options = info.camNumOptions;
        if (options != null && options.length > 0) {
            // The index wraps: with three options and index 2, the next index is 0. A non-numeric
            // option makes Integer.valueOf throw while building the log line.
            int nextIndex = (info.camNumIndex + 1) % options.length;
            info.camNumIndex = nextIndex;
            Logger.logVerbose(tag, "switchCamera：" + Integer.valueOf(options[nextIndex]));
            CamWrapper.getComWrapperInstance().GPCamSendGetSetPIP(1);
        } else {
            Logger.logVerbose(tag, "the camNumOptions is null.");
            return -1;
        }
        return 0;
    }

    @Override
    public BaseMsg takePhoto(Device device, int mode, int timeout) {
        // Devices flagged by needsSnapScreenFix use the plain capture; every other device uses the
        // forced capture.
        if (GoPlusUtils.needsSnapScreenFix(device)) {
            return SeldeRix.capturePicture();
        }
        return SeldeRix.forceCapturePicture();
    }

}
