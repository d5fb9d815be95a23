/*
 * Keeps the app's list of known camera devices, both in memory and in the device table, and drives
 * connecting, disconnecting, work-mode and live-mode switching and live preview for the one
 * currently connected device. Discovery over Wi-Fi (deviceDiscover) or Bluetooth
 * (deviceBleDiscover) finds or creates a Device record and stores it through saveDevice, which
 * also makes it the sticky device. deviceConnect then builds a per-type command sender and router;
 * on success it records the device as current and starts its heartbeat. The shared state
 * (curConnectedDevice, deviceRouter, cmdSender, curWorkMode and the live-mode indices) is set on
 * connect and reset on disconnect, so capture and mode calls need a connected device first. init
 * must run before initDelay, which loads deviceList, and changes are announced on the EventBus,
 * whose account and Bluetooth events in turn trigger disconnects.
 */
package com.dalterex.app.core.modules.camera.service;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.config.OemUtils;

import app.util3.CollectionUtils;
import app.util3.MiscUtils;
import app.util3.StringUtils;
import app.util3.SystemUtils;

import app.bootstrap.AppBootstrap;
import app.task.TaskLauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.clj.fastble.data.BleDevice;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.account.model.RecordActionInfo;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.ICameraSevice;
import com.dalterex.app.core.modules.camera.db.DeviceCloudDaoPlus;
import com.dalterex.app.core.modules.camera.db.DeviceDaoPlus;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.edog.service.EdgoBzServices;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.core.modules.skin.service.SkinService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import app.detect.SettingsTable;
import app.detect.DeviceDetector;
import app.detect.SocDetectInfo;
import app.detect.DeviceRules;

import app.player3.PlayerController;

import app.camera.arstream.ArCameraStub;

import app.devicesettings.SeldeRix;
import app.devicesettings.GoPlusMgr;
import app.devicesettings.GoPlusUtils;

import app.player.BasePlayer;
import rtsp.RtspPlayer;

import app.camera.event.ICatchConnectionManager;
import app.capability.JieliManager;
import app.location5.MapUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The type Camera service.
 */
public class CameraService extends AbsService implements ICameraSevice {
    /**
     * The constant CAMERA_PHOTO_MODE.
     */
    public static final int CAMERA_PHOTO_MODE = 0;
    /**
     * The constant CAMERA_MOVIE_MODE.
     */
    public static final int CAMERA_MOVIE_MODE = 1;
    /**
     * The constant CAMERA_PLAYBACK_MODE.
     */
    public static final int CAMERA_PLAYBACK_MODE = 2;
    /**
     * The constant CAMERA_SETTING_MODE.
     */
    public static final int CAMERA_SETTING_MODE = 3;

    // 实时模式
    public static final int LIVE_PHOTO_NORMAL = 0;
    public static final int LIVE_MOVIE_NORMAL = 1;
    public static final int LIVE_MOVIE_TIMELAPSE = 3;
    public static final int LIVE_PHOTO_CONTINUOUS = 4;
    public static final int LIVE_MOVIE_CAR = 5;
    public static final int LIVE_MOVIE_VERTICAL = 6;
    public static final int LIVE_MOVIE_LOWSPEED = 7;
    public static final int LIVE_MOVIE_PHOTO = 8;
    public static final int LIVE_PHOTO_INTERVAL = 9;
    public static final int MAX_CHECK_DEVICE_COUNT = 10;
    /**
     * Commands supported by the connected device; the set is static and is emptied on every Wi-Fi
     * disconnect.
     */
    public static Set<String> supportCmdSet = new HashSet<>();
    /**
     * Type of the last device that connected and passed the brand check; it is -1 until then, and
     * disconnecting does not reset it.
     */
    public static int devType = -1;
    /**
     * Assigned only after connectDev reports uCode 0, and set back to null on disconnect.
     * takePhoto, switchCamera and the live-mode methods dereference it directly, so they need a
     * connected device.
     */
    public AbsDeviceRouter deviceRouter = null;
    public PlayerController playCtrlUtils;
    public BasePlayer rtspDemuxer;
    public ArCameraStub arCameraBinder;
    public Device lastUsedDevice;
    public Device curConnectedDevice;
    /**
     * Replaced on every connect attempt that gets past the already-connected check, even when that
     * connection then fails. Disconnecting does not clear it.
     */
    public AbsDevApiSender cmdSender;
    /**
     * Single preview frame owned by this service; it is recycled when replaced, on disconnect and
     * in onDestroy.
     */
    public Bitmap cachePriviewBitmap;
    public DeviceCloudDaoPlus devCloudDao;
    public DeviceDaoPlus devDao;
    public List<Device> tempDeviceList;
    public int gpsPanelMode = 1;
    /**
     * Holds one of the CAMERA_*_MODE values. It starts at movie mode and is put back to movie mode
     * on each disconnect.
     */
    public int curWorkMode = 1;
    /**
     * swithchWorkMode raises this flag for the duration of a switch and polls isPreviewRunning,
     * which is written outside this class, for up to 10 seconds.
     */
    public boolean isSwitchingMode = false;
    public boolean isPreviewRunning = false;
    /**
     * Stays -1 until a live mode is set. curLiveModeIndex points into the options array of the
     * current work mode, and the two last*Index fields remember the choice per work mode so that
     * moving between photo and movie restores the earlier live mode.
     */
    public int curLiveMode = -1;
    public int curLiveModeIndex = 0;
    public int lastPhotoLiveModeIndex = 0;
    public int lastMovieLiveModeIndex = 0;
    public boolean isArValid = true;
    private PhoneService phoneService;
    private DeviceDetector socCameraDetector;
    /**
     * Filled in initDelay in access-date order; new records are inserted at index 0.
     */
    private List<Device> deviceList;
    private HeartbeatMgr heartbeatMgr;

    /**
     * Instantiates a new Camera service.
     *
     * @param context the context
     */
    public CameraService(Context context) {
        super(context);
    }

    /**
     * Performs the actual switch for swithchWorkMode. Special-plate devices moving between photo
     * and movie change work mode by selecting a live mode; all other cases send setMediaWorkMode
     * to the router. Both success paths post the same event carrying the new mode.
     */
    private boolean _swithchWorkMode(final Device dev, int workMode) {
        // 特定设备在拍照与录像之间通过切换实时模式来切换工作模式
        boolean isNoNeedSwitchMode = OemUtils.isSpecialPlate(dev)
                && (workMode == CAMERA_PHOTO_MODE || workMode == CAMERA_MOVIE_MODE)
                && (curWorkMode == CAMERA_PHOTO_MODE || curWorkMode == CAMERA_MOVIE_MODE);
        if (isNoNeedSwitchMode) {
            int oldMode = curWorkMode;
            int curModeIndex = (workMode == CAMERA_PHOTO_MODE) ?
                    lastPhotoLiveModeIndex : lastMovieLiveModeIndex;
            // Set before the call because switchLiveMode reads curWorkMode to choose the options
            // array. For example, with curWorkMode 1, workMode 0 and lastPhotoLiveModeIndex 2, it
            // uses liveModeSnapshotOptions[2].
            curWorkMode = workMode;
            boolean res = switchLiveMode(dev, curModeIndex);
            if (res) {
                EventBus.getDefault().post(new CameraEBusMsg<>(265489, curWorkMode));
            } else {
                curWorkMode = oldMode;// roll back
            }
            return res;
        }
        // 切换模式
        BaseMsg rmsg = this.deviceRouter.setMediaWorkMode(dev, workMode);
        if (rmsg.faultNo == 0) {
            // 切换成功
            curWorkMode = workMode;
            EventBus.getDefault().post(new CameraEBusMsg<>(265489, curWorkMode));
            return true;
        } else {
            return false;
        }
    }

    private void checkNetdevStatus(Device dev) {
        // Acts only on a connected device whose cloud record marks it as a net device. The work
        // calls both the device and the server, so it runs on a TaskRunnable thread.
        boolean isNotReadyNetdev = dev != null && dev.isConnected()
                && dev.cloud != null && dev.cloud.isNetdev();
        if (isNotReadyNetdev) {
            new TaskRunnable("getBindStatus") {
                @Override
                public void vrun() {
                    NetdevService netdevService = DalterexSDK.getModule(NetdevService.class);
                    boolean isSync = false;
                    // When local account data has to be pushed, it is sent and the stored cloud
                    // record is then re-read and posted. isSync records that this happened, so the
                    // server result below is not posted as well.
                    if (netdevService.isNeedSyncToDevice(dev)) {
                        // 同步app本地的账号信息到设备
                        isSync = true;
                        cmdSender.setDevCertinfo(dev);
                        // 同步好了, 获取最新的账号状态--更新UI
                        DeviceCloud newDevCloud = devCloudDao.getByDeviceCloudUuid(dev.devUuid);
                        EventBus.getDefault().post(new CameraEBusMsg<>(590081, newDevCloud));
                    }
                    // 从云端服务器获取账号状态
                    DeviceCloud cloud = netdevService.clouddevNao.getBindStatus(dev);
                    // 去设备检测是否需要修改
                    cmdSender.setDevCertinfo(dev);
                    // Only one status event goes out per run: the re-read local record after a
                    // sync, otherwise the server's bind status.
                    if (!isSync) {
                        EventBus.getDefault().post(new CameraEBusMsg<>(590081, cloud));
                    }
                }
            }.start();
        }
    }

    /**
     * 搜到设备,连接设备
     *
     * @param device
     */
    @Override
    public void deviceConnect(Device device) {
        // Reset first because the router and sender choice and the switch below all read
        // devApiType.
        device.devApiType = device.devType;
        // Switching to another device disconnects the current one first. When curConnectedDevice
        // is null, innerDeviceDisconnect returns at once.
        if (device != curConnectedDevice) {
            deviceDisconnect(curConnectedDevice);
        }
        Logger.logVerbose(TAG, "-deviceConnect-" + device.ssid);
        device.network = phoneService.netMgr.getCurrentWifiNetwork();
        // A device that is already connected and has a Wi-Fi network only gets its uCode cleared;
        // no new sender or router is built.
        if (device.isConnected() && device.network != null) {
            device.uCode = 0;
            return;
        }
        // The sender is created before the router and replaces cmdSender even if the connection
        // below fails.
        cmdSender = socCameraDetector.createApiSender(device);
        AbsDeviceRouter dev = socCameraDetector.createRouter(context, device);
        if (dev != null) {
            Logger.logVerbose(TAG, "-deviceConnect router-" + dev.getClass().getName());
            // For API types 4, 7 and 8, the matching singleton manager is given the device before
            // connectDev runs.
            switch (device.devApiType) {
                case 4:
                    JieliManager.getInstance().updateDevice(device);
                    break;
                case 7:
                    GoPlusMgr.getInstance().updateDevice(device);
                    break;
                case 8:
                    ICatchConnectionManager.getInstance().updateDevice(device);
                    break;
            }
            // connectDev reports its result through device.uCode, where 0 means success.
            dev.connectDev(device, 0, true);
            if (device.uCode == 0) {
                // 更新全局路由，为当前连接设备的路由
                deviceRouter = dev;
                // 保证只能有一个network
                for (Device item : deviceList) {
                    item.network = null;
                }
                // Read again after the loop, because the loop also cleared this device's own
                // network field.
                device.network = phoneService.netMgr.getCurrentWifiNetwork();
                // This also starts the heartbeat. It runs before the brand check, so a device
                // rejected there is still recorded as current and last used, with only its
                // connected flag cleared.
                setCurConnectDev(device);
                // 获取设备参数
                dev.getDevInfosWhenConnected(device);
                // 不属于当前应用的设备，标记为未连接
                if (!DeviceRules.isBrandMatchingMode(device)) {
                    Logger.logWarn(TAG, "not allow to use this app:" + DalterexSDK.appMode.name());
                    device.status.isConnected = false;
                    return;
                }
                // The static devType and the AR binder are updated only once the brand check has
                // passed.
                devType = device.devType;
                if (arCameraBinder != null) {
                    arCameraBinder.notifyCameraConnected(device);
                }
                device.isOtherLogin = false;// 连接成功，重置云端账号在其它登录状态
                checkNetdevStatus(device);
                // 发车机连接成功事件
                EventBus.getDefault().post(new CameraEBusMsg<>(263425, device));
            } else {
                Logger.logWarn(TAG, "device.uCode：" + device.uCode);
                device.status.isConnected = false;
            }
        } else {
            // No router exists for this type, so only the network is cleared and the connection
            // status is left as it was.
            device.network = null;
        }
    }

    /**
     * 拔出设备
     *
     * @param device
     */
    @Override
    public void deviceDisconnect(final Device device) {
        // On the main thread, the teardown is handed to TaskLauncher and this method returns
        // before it runs. On any other thread, it runs inline.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskLauncher.startTask(() -> innerDeviceDisconnect(device));
        } else {
            innerDeviceDisconnect(device);
        }
    }

    /**
     * Synchronized, and returns at once for a null or not-connected device. It clears the status
     * first, then closes the UDP handler, tells the sender, pauses downloads, stops the heartbeat,
     * notifies the AR binder, drops the router and posts the disconnect event. Only after that
     * does it reset the shared state. curConnectedDevice becomes null whichever device was passed
     * in.
     */
    private synchronized void innerDeviceDisconnect(Device device) {
        if (device == null || !device.status.isConnected) {
            return;
        }
        device.clearStatus();
        if (deviceRouter != null && deviceRouter.udpSocketHandler != null) {
            deviceRouter.udpSocketHandler.destroy();
        }
        if (cmdSender != null) {
            cmdSender.setUserDisconnect(device);
        }
        AlbumService albunService = (AlbumService) DalterexSDK.getModule("module_album");
        albunService.remoteResService.downloadKeeper.pauseAndWait();
        heartbeatMgr.stop(device); // 停止心跳任务
        if (arCameraBinder != null) {
            arCameraBinder.notifyCameraDisconnected(device);
        }
        deviceRouter = null;
        // 发送Msg
        EventBus.getDefault().post(new CameraEBusMsg<>(263426, device));
        Logger.logVerbose(TAG, "device is disconnected:" + device.ssid);
        // reset state
        CameraService.supportCmdSet.clear();
        MapUtils.liveCheckGpsPointList.clear();
        curConnectedDevice = null;
        curWorkMode = CAMERA_MOVIE_MODE;
        SettingsTable settingTable = DalterexSDK.settingTable;
        if (settingTable != null) {
            settingTable.release();
        }
        if (cachePriviewBitmap != null && !cachePriviewBitmap.isRecycled()) {
            cachePriviewBitmap.recycle();
        }
        cachePriviewBitmap = null;
    }

    /**
     * 蓝牙拔出设备
     *
     * @param device
     */
    public synchronized void btDeviceDisconnect(Device device) {
        // The Bluetooth path only clears the status and the e-dog service's device, then posts the
        // same disconnect event as the Wi-Fi path. The router, sender and heartbeat are left as
        // they are.
        if (device == null || !device.status.isConnected) {
            return;
        }
        device.clearStatus();
        EdgoBzServices.getInstance().updateDevice(null);
        // 发送蓝牙断开消息
        EventBus.getDefault().post(new CameraEBusMsg<>(263426, device));
    }

    @Override
    public List<Device> getDeviceList() {
        return deviceList;
    }

    /**
     * Gets stick device.
     *
     * @return the stick device
     */
    public Device getStickDevice() {
        // Returns the device with the highest weight. Ties keep the earliest entry, so with all
        // weights at 0 it returns index 0, the most recently accessed. For weights [0,1,0] it
        // returns index 1.
        if (deviceList == null || deviceList.isEmpty()) {
            return null;
        }
        Device stickDevice = deviceList.get(0);
        for (Device item : deviceList) {
            if (item.weight > stickDevice.weight) {
                stickDevice = item;
            }
        }
        return stickDevice;
    }

    /**
     * Gets current connected e dog device.
     *
     * @return the current connected e dog device
     */
    public Device getCurrentConnectedEDogDevice() {
        // Returns the first connected device with use type 5, or null when there is none.
        return CollectionUtils.find(deviceList, device ->
                device.getUseType() == 5 && device.isConnected());
    }

    /**
     * 设置搜索到的设备为粘性
     *
     * @param device
     */
    public synchronized void setDeviceStick(Device device) {
        // A weight of 1 marks the single sticky device. An already sticky device returns without
        // saving or posting. Otherwise every listed weight is zeroed, this device gets 1, the
        // whole list is saved and a list-change event is posted. The device itself is not required
        // to be in deviceList.
        if (device == null) {
            return;
        }
        if (device.weight == 1) {
            return;
        }
        for (Device dev : deviceList) {
            dev.weight = 0;
        }
        device.weight = 1;
        devDao.save(deviceList);
        EventBus.getDefault().post(new CameraEBusMsg<>(264705, device));
    }

    /**
     * 同步时间格式到摄像头
     *
     * @param timeFormat
     */
    public BaseMsg syncTimeFormat(int timeFormat) {
        // Sends the format to curConnectedDevice through cmdSender, so a connection must exist.
        return cmdSender.setDevTimeFormat(curConnectedDevice, timeFormat);
    }

    /**
     * 心跳使能状态
     *
     * @param hearbeat_show_status
     */
    @Override
    public void setHearbeatEnable(boolean hearbeat_show_status) {
        // Does nothing when no device is current.
        if (curConnectedDevice == null) {
            return;
        }
        Logger.logVerbose(TAG, "set heartbeat 1 enable:" + hearbeat_show_status);
        if (hearbeat_show_status) {
            heartbeatMgr.start(curConnectedDevice);
        } else {
            heartbeatMgr.stop(curConnectedDevice);
        }
    }

    /**
     * 心跳使能状态
     *
     * @param hearbeat_show_status
     */
    @Override
    public void setHearbeatEnable(Device dev, boolean hearbeat_show_status) {
        Logger.logVerbose(TAG, "set heartbeat 2 enable:" + hearbeat_show_status);
        // A start is requested only for a connected device; otherwise the heartbeat is stopped,
        // even when enabling was asked for.
        if (hearbeat_show_status && dev.isConnected()) {
            heartbeatMgr.start(dev);
        } else {
            heartbeatMgr.stop(dev);
        }
    }

    /**
     * 获取上次锁定的设备
     *
     * @return
     */
    @Override
    public Device getLastConnectedDev() {
        // Loaded from the table on first use; after that, setCurConnectDev keeps it updated.
        if (lastUsedDevice == null) {
            lastUsedDevice = devDao.getLastAccessedDevice();
        }
        return lastUsedDevice;
    }

    /**
     * 录像拍照
     *
     * @param dev
     * @return
     */
    public BaseMsg takePhoto(Device dev) {
        // Passes the current work and live mode to the router. It then blocks the calling thread
        // for 1500 ms, or 500 ms for devType 4 and fast-snapshot devices, before returning the
        // router's reply.
        BaseMsg msg = this.deviceRouter.takePhoto(dev, this.curWorkMode, curLiveMode);
        int sleepWaitTime = 1500;
        if (dev.devType == 4 ||
                OemUtils.isFastSnapshotDevice(dev)) {
            sleepWaitTime = 500;
        }
        ThreadUtils.sleep(sleepWaitTime);
        return msg;
    }

    /**
     * 切换录像模式，进入预览界面
     */
    public void backToPreviewUI() {
        // Returns without action when no device is current. Otherwise it puts the device into a
        // previewable mode, refreshes the record status and, if needed, restarts recording.
        if (curConnectedDevice == null) {
            return;
        }
        Device dev = curConnectedDevice;
        // Special-plate devices already in photo or movie mode keep their mode, and no switch is
        // sent.
        boolean isNoNeedSwitchMode = OemUtils.isSpecialPlate(dev)
                && (curWorkMode == CAMERA_PHOTO_MODE || curWorkMode == CAMERA_MOVIE_MODE);
        Logger.logVerbose(TAG, "back to preview ui ,isNoNeedSwitchMode:" + isNoNeedSwitchMode
                + ",dev.devApiType:" + dev.devApiType);
        if (!isNoNeedSwitchMode) {
            // API type 7 switches to a mode value that GoPlusUtils derives from
            // SeldeRix.curCaptureOrRecordMode, then waits 300 ms.
            if (dev.devApiType == 7) {
                int ccMode = GoPlusUtils.rotateValue(SeldeRix.curCaptureOrRecordMode, false);
                swithchWorkMode(dev, ccMode);
                ThreadUtils.sleep(300);
            } else if (OemUtils.isSpecialPlate(dev)) {
                // 进入时，直接使用实时模式值切换
                switchLiveModeFromOtherPage(dev, curLiveMode);
            } else {
                // All other devices are moved to movie mode. One specific brand and model pair
                // gets an extra 2-second wait afterwards.
                swithchWorkMode(dev, CAMERA_MOVIE_MODE);
                if (!StringUtils.isBlank(dev.brand) && dev.brand.equals("WJC")) {
                    if (!StringUtils.isBlank(dev.model) && dev.model.equals("3970")) {
                        ThreadUtils.sleep(2000);
                    }
                }
            }
        }
        // 更新状态
        cmdSender.getMediaRecordStatus(dev);
        // In dashcam mode, uiHistoryStatus is forced to 1 so the resume block below applies.
        if (OemUtils.isDashcamMode(dev)) {
            dev.recordInfo.uiHistoryStatus = 1;//使能录像模式默认开启录像
        }
        Logger.logVerbose(TAG, "back to preview ui ,uiHistoryStatus:"
                + dev.recordInfo.uiHistoryStatus + ",isStorageCanWork:"
                + dev.status.isStorageCanWork());
        // 需要录像但设备未在录像时，恢复录像
        if (dev.recordInfo.uiHistoryStatus == 1
                && !dev.recordInfo.isStarted
                && dev.status.isStorageCanWork()
                && OemUtils.needsPreviewRecordSwitch(dev)) {
            // Makes one try and one retry 300 ms later. setRecRes starts as fault -1, so a device
            // that is not connected counts as failed. The record-state event is posted only after
            // a success.
            Logger.logWarn(TAG, "player resume rec status 1");
            BaseMsg setRecRes = new BaseMsg(-1);
            if (dev.isConnected()) {
                boolean isStart = dev.recordInfo.uiHistoryStatus == 1;
                setRecRes = cmdSender.setMediaRecordStatus(dev, isStart);
            }
            if (!setRecRes.isNoFault()) {
                // 失败重试
                ThreadUtils.sleep(300);
                if (dev.isConnected()) {
                    boolean isStart = dev.recordInfo.uiHistoryStatus == 1;
                    setRecRes = cmdSender.setMediaRecordStatus(dev, isStart);
                }
            }
            if (setRecRes.isNoFault()) {
                EventBus.getDefault().post(new CameraEBusMsg<>(264449, dev.recordInfo.isStarted));
            }
        }
        // Reset on every path, so a pending resume request is consumed by a single call.
        dev.recordInfo.uiHistoryStatus = -1;
        Logger.logWarn(TAG, "player resume rec status 2");
    }

    /**
     * 更新模式
     *
     * @param exceptMode
     * @return
     */
    public synchronized boolean swithchWorkMode(final Device dev, int exceptMode) {
        // Synchronized. It returns false for a null device, and returns true without contacting
        // the device when the requested mode is already current.
        if (dev == null) {
            return false;
        }
        if (exceptMode == curWorkMode) {
            Logger.logVerbose(TAG, "the same mode:" + curWorkMode);
            return true;
        }
        // API type 1 requires usable storage or the card-full state. Going to photo mode stops
        // recording first; without storage the call fails before isSwitchingMode is raised.
        if (dev.devApiType == 1) {
            if (dev.status.isStorageCanWork() || dev.status.isTFCardFullNoRec()) {
                if (exceptMode == CAMERA_PHOTO_MODE) {
                    cmdSender.setMediaRecordStatus(dev, false);
                }
            } else {
                Logger.logVerbose(TAG, "sd card can't work.");
                return false;
            }
        }
        isSwitchingMode = true;
        // 等待播放并发结束
        int timeout = 0;
        // Polls in 300 ms steps while a preview is running, except for devices that isNotType7
        // excludes. If the preview stays busy, timeout reaches 9900 after 33 sleeps and 10200
        // after the 34th, so the loop ends and isPreviewRunning is forced to false.
        while (timeout < 10000 && isPreviewRunning && DeviceRules.isNotType7(dev)) {
            ThreadUtils.sleep(300);
            timeout += 300;
            Logger.logVerbose(TAG, "wait player task pool: " + timeout);
        }
        if (timeout >= 10000) {
            isPreviewRunning = false;
            Logger.logError(TAG, "wait player task pool timeout !");
        }
        // Before entering movie mode, remote downloads are paused and camera downloads are
        // stopped.
        if (exceptMode == CAMERA_MOVIE_MODE) {
            AlbumService albunService = (AlbumService) DalterexSDK.getModule("module_album");
            albunService.remoteResService.downloadKeeper.pauseAndWait();
            albunService.cameraDownloadMgr.stopDownloadAndWait();
        }
        Logger.logVerbose(TAG, "[start] to switch mode to " + exceptMode
                + ",current mode is:" + curWorkMode);
        boolean res = this._swithchWorkMode(dev, exceptMode);
        Logger.logVerbose(TAG, "[end] to switch mode to " + exceptMode
                + ", is success:" + res);
        isSwitchingMode = false;
        return res;
    }

    // 切换车内，车外设备
    public int switchCamera(Device device) {
        // Delegates to the router, so a connected device is required.
        return deviceRouter.switchCamera(device);
    }

    /**
     * 按序号切换实时模式
     *
     * @param dev
     * @param liveModeIndex
     * @return
     */
    public boolean switchLiveMode(Device dev, int liveModeIndex) {
        // The index selects an entry in the options array of the current work mode, and that
        // string is parsed as an int. Any other work mode returns false. For example, curWorkMode
        // 1 with liveModeRecOptions {"1","3","5"} and index 2 gives liveMode 5.
        int liveMode;
        if (curWorkMode == CAMERA_PHOTO_MODE) {
            liveMode = Integer.parseInt(dev.params.liveModeSnapshotOptions[liveModeIndex]);
        } else if (curWorkMode == CAMERA_MOVIE_MODE) {
            liveMode = Integer.parseInt(dev.params.liveModeRecOptions[liveModeIndex]);
        } else {
            return false;
        }
        // An unchanged mode returns true without a command. Otherwise the settings reload is
        // requested after the 500 ms wait whether or not the command failed, and the app state
        // fields are updated only on success.
        if (liveMode != curLiveMode) {
            BaseMsg rmsg = deviceRouter.setMediaWorkMode(dev, liveMode);
            ThreadUtils.sleep(500);
            deviceRouter.settingRouter.asynLoadingSetting(dev);
            if (rmsg.faultNo != 0) {
                return false;
            }
            curLiveMode = liveMode;
            curLiveModeIndex = liveModeIndex;
            if (curWorkMode == CAMERA_PHOTO_MODE) {
                lastPhotoLiveModeIndex = liveModeIndex;
            } else if (curWorkMode == CAMERA_MOVIE_MODE) {
                lastMovieLiveModeIndex = liveModeIndex;
            }
        }
        return true;
    }

    /**
     * 按模式值切换实时模式，并同步app的模式状态
     *
     * @param dev
     * @param liveMode
     * @return
     */
    public boolean switchLiveModeFromOtherPage(Device dev, int liveMode) {
        // Sends the raw mode value directly. On success it waits 500 ms and then forces the app
        // state to follow, even if the value equals curLiveMode.
        if (deviceRouter.setMediaWorkMode(dev, liveMode).faultNo != 0) {
            return false;
        }
        ThreadUtils.sleep(500);
        return updateAppLiveModeFromSwitchRst(dev, liveMode, true);
    }

    /**
     * 根据切换结果更新app的工作模式及实时模式
     *
     * @param dev
     * @param liveMode
     * @param isForce
     * @return
     */
    public boolean updateAppLiveModeFromSwitchRst(Device dev, int liveMode, boolean isForce) {
        Logger.logVerbose(TAG, "updateAppLiveModeFromSwitchRst,liveMode:" + liveMode + ",curLiveMode:" + curLiveMode);
        // Without force, an unchanged mode returns true and skips the settings reload.
        if (liveMode == curLiveMode && !isForce) {
            return true;
        }
        deviceRouter.settingRouter.asynLoadingSetting(dev);
        // The snapshot options are searched first, and the first array that contains the value
        // sets the work mode. For example, snapshot options {"0","4"} with liveMode 4 give photo
        // mode at index 1. A value found in neither array leaves the state as it was, and the
        // method still returns true.
        int photoIndex = DeviceParamInfo.indexOf(dev.params.liveModeSnapshotOptions, liveMode);
        if (photoIndex >= 0) {
            curWorkMode = CAMERA_PHOTO_MODE;
            curLiveMode = liveMode;
            curLiveModeIndex = photoIndex;
            lastPhotoLiveModeIndex = photoIndex;
        } else {
            int movieIndex = DeviceParamInfo.indexOf(dev.params.liveModeRecOptions, liveMode);
            if (movieIndex >= 0) {
                curWorkMode = CAMERA_MOVIE_MODE;
                curLiveMode = liveMode;
                curLiveModeIndex = movieIndex;
                lastMovieLiveModeIndex = movieIndex;
            }
        }
        return true;
    }

    /**
     * 为设备插入一张新记录到数据表中
     *
     * @param param
     */
    @Override
    public Device deviceDiscover(Device param) {
        SocDetectInfo info;
        String phoneSsid = ((PhoneService) DalterexSDK.getModule("module_phone")).netMgr.getValidConnectedSsid();
        Logger.logVerbose(TAG, "SSID from phone:" + phoneSsid);
        // Without a caller device or a phone SSID, the device is detected by the gateway IP type.
        // With a stored record for the phone's SSID, detection targets that record instead.
        if (param == null || StringUtils.isBlank(phoneSsid)) {
            int ipType = socCameraDetector.ipToType(SystemUtils.getGatewayAddress(context));
            info = socCameraDetector.detectDevice(ipType);
        } else {
            Device localDevice = getExistDeviceBySsid(phoneSsid);
            if (localDevice != null) {
                info = socCameraDetector.detectDeviceOf(localDevice);
            } else {
                int ipType = socCameraDetector.ipToType(SystemUtils.getGatewayAddress(context));
                info = socCameraDetector.detectDevice(ipType);
            }
        }
        // When detection fails, every connected listed device is disconnected and null is
        // returned.
        if (info.devType == -1) {
            for (Device item : deviceList) {
                if (item.isConnected()) {
                    deviceDisconnect(item);
                }
            }
            return null;
        }
        // 以手机连接的ssid为准
        if (!StringUtils.isBlank(phoneSsid) && (StringUtils.isBlank(info.ssid) || phoneSsid.contains(info.ssid) || info.ssid.contains(phoneSsid))) {
            info.ssid = phoneSsid;
        }
        // 切换ssid
        String oldSsid = param == null ? null : param.getSsid();
        // When the caller's device has a different SSID, an existing record with the detected SSID
        // is returned as is, without being updated or saved.
        if (!StringUtils.isBlank(oldSsid) && !oldSsid.equals(info.ssid)) {
            Device localDevice = getExistDeviceBySsid(info.ssid);
            if (localDevice != null) {
                return localDevice;
            }
        }
        Device tmp = null;
        // A record matches on the same type and an equal SSID. For type 8, it also matches when
        // both SSIDs start with "IC_".
        for (Device item : deviceList) {
            if ((info.devType == item.devType)           // 判断 type
                    && (
                    // 首先判断ssid
                    (item.ssid.equals(info.ssid)) ||
                            (info.devType == 8
                                    && item.ssid.startsWith("IC_") && info.ssid.startsWith("IC_")))
            ) {
                tmp = item;
                break;
            }
        }
        // A new record takes its identity fields from the detection result; id stays unset, so
        // saveDevice will insert it.
        if (tmp == null) {
            tmp = new Device();
            tmp.devUuid = info.uuid;
            tmp.model = info.model;
            tmp.brand = info.brand;
            tmp.sp = info.sp;
        } else {
            // An existing API type 4 record that carries this fixed uuid has its uuid and bssid
            // cleared so new ones are derived below, and its identity fields are overwritten.
            if (tmp.devApiType == 4
                    && "f2dd3cd7-b026-40aa-aaf4-f6ea07376490".equalsIgnoreCase(tmp.devUuid)) {
                // 默认值的清除uuid和bssid
                tmp.devUuid = "";
                tmp.bssid = "";
                tmp.model = info.model;
                tmp.brand = info.brand;
                tmp.sp = info.sp;
            } else {
                // Otherwise only non-blank detected values replace the stored ones.
                if (!StringUtils.isBlank(info.model)) {
                    tmp.model = info.model;
                    tmp.brand = info.brand;
                }
                if (!StringUtils.isBlank(info.sp)) {
                    tmp.sp = info.sp;
                }
            }
        }
        if (!StringUtils.isBlank(info.fwver)) {
            tmp.setVersion(info.fwver);
        }
        int port = socCameraDetector.typeToPort(info.devType);
        String ipAddress = socCameraDetector.defaultHost(info.devType);
        // A blank uuid is generated from the list, the SSID and the type's default host.
        if (StringUtils.isBlank(tmp.devUuid)) {
            tmp.devUuid = DeviceRules.generateUniqueDeviceId(deviceList, info.ssid, ipAddress);
        }
        // Runs after the uuid is settled, so a blank SSID can take the uuid's value.
        if (StringUtils.isBlank(info.ssid)) {
            // 有些设备的ssid属性获取不到,则使用uuid冒充
            info.ssid = tmp.devUuid;
        }
        DeviceRules.normalizeDevUuid(tmp, false);
        // bssid falls back to the uuid after normalisation.
        if (StringUtils.isBlank(tmp.bssid)) {
            tmp.bssid = tmp.devUuid;
        }
        if (StringUtils.isNotBlank(info.extra)) {
            tmp.soc = info.extra;
        }
        // 判断超长
        tmp.deviceName = MiscUtils.ellipsizeMiddle(info.ssid, 22);
        tmp.ssid = info.ssid;
        // The stored password is replaced when none is stored or when detection supplied one, so a
        // blank detected password keeps the stored one.
        if (TextUtils.isEmpty(tmp.wifiPwd) || !TextUtils.isEmpty(info.password)) {
            tmp.wifiPwd = info.password;
        }
        tmp.devType = tmp.devApiType = info.devType;
        tmp.mailSocketPort = port;
        tmp.appIp = SystemUtils.getLocalIpAddress(context);
        // The detected IP is used when the app configuration allows it or it contains ":8083".
        // Otherwise the default host for the type is used.
        if (!TextUtils.isEmpty(info.ipaddr)
                && (OemUtils.isUseDetectedIpApp()
                || info.ipaddr.contains(":8083"))
        ) {
            tmp.ipAddrStr = info.ipaddr;
        } else {
            tmp.ipAddrStr = ipAddress;
        }
        tmp.lastAccessDate = System.currentTimeMillis();
        // Each successful discovery is saved and made the sticky device.
        saveDevice(tmp, true);
        return tmp;
    }

    /**
     * 设置当前连接设备
     *
     * @param device
     */
    private void setCurConnectDev(Device device) {
        // Updates lastUsedDevice, curConnectedDevice and AppBootstrap.device together, then resets
        // the heartbeat parameters before starting the heartbeat.
        Logger.logVerbose(TAG, "setCurConnectDev dev = "
                + (device != null ? device.deviceName : "null"));
        lastUsedDevice = device;
        // 设置当前连接设备
        curConnectedDevice = device;
        AppBootstrap.device = device;
        heartbeatMgr.initParamWhenConnect();
        heartbeatMgr.start(device);
    }

    /**
     * 延迟初始化，加载本地数据库中的设备
     */
    @Override
    public void initDelay() {
        // Needs init to have created devDao. Each loaded record gets devApiType reset from
        // devType, as deviceConnect also does.
        phoneService = DalterexSDK.getModule(PhoneService.class);
        deviceList = this.devDao.getDevicesOrderByAccessDate();
        // update devUseType
        for (Device item : deviceList) {
            item.devApiType = item.devType;
        }
        phoneService.locMgr.init();//启动位置管理器
    }

    @Override
    public void initInnerDelay() {
        // Auto-login runs after the device list has loaded. A location request is made only when
        // stored devices exist.
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        if (accountService != null) {
            accountService.checkAutoLogin();// 自动登录放后面处理
        }
        if (AppBootstrap.getInstance().skinService != null) {
            AppBootstrap.getInstance().skinService
                    .queryAndCacheAppResLinks(OemUtils.isAppMode(AppMode.veecar, AppMode.coolcrazy, AppMode.feichang));
        }
        if (deviceList != null && !deviceList.isEmpty()) {
            phoneService.locMgr.getLocation(3);
        }
    }

    public void initRtspDemuxer(Context context) {
        // Must run before openRtspDemuxer, which dereferences rtspDemuxer. The player is set to
        // playType 0 with looping off.
        BasePlayer player = new RtspPlayer(null, context);
        rtspDemuxer = player;
        player.playType = 0;
        player.setLooping2(false);
    }

    /**
     * 获取与指定设备同组的设备
     *
     * @param initDevice
     * @return
     */
    public List<Device> getTireDeviceListByDevice(final Device initDevice) {
        // Compares groupId values as boxed Long objects and returns every device in the same
        // group, the given device included when it is listed.
        return CollectionUtils.filter(deviceList, device ->
                Long.valueOf(device.groupId).equals(initDevice.groupId));
    }

    /**
     * 获取当前WIFI搜到的设备
     *
     * @return
     */
    public Device getDeviceOfCurWiFi() {
        // Returns the first listed device whose SSID equals the phone's SSID, or null when there
        // is no match or no SSID.
        Device res = null;
        if (deviceList != null && !deviceList.isEmpty()) {
            String phoneSsid = phoneService.netMgr.getValidConnectedSsid();
            if (!StringUtils.isBlank(phoneSsid)) {
                for (Device item : deviceList) {
                    if (phoneSsid.equals(item.ssid)) {
                        res = item;
                        Logger.logVerbose(TAG, "find cur device:" + item.deviceName
                                + ", for phone connected wifi:" + phoneSsid);
                        break;
                    }
                }
            }
        }
        return res;
    }

    /**
     * 根据设备的ssid，判断手机是否连接到该设备对应的WIFI
     *
     * @param ssid
     * @return
     */
    @Override
    public boolean isDeviceNetworkConnected(String ssid) {
        // A blank SSID returns false; otherwise the SSIDs must match exactly.
        if (StringUtils.isBlank(ssid)) {
            return false;
        }
        return phoneService.netMgr.getValidConnectedSsid().equals(ssid);
    }

    /**
     * 根据设备的ssid，查询本地是否有相关设备记录
     *
     * @param ssid
     * @return
     */
    private Device getExistDeviceBySsid(String ssid) {
        // Returns the first record with a non-blank SSID equal to the argument.
        if (deviceList != null && deviceList.size() > 0) {
            for (Device item : deviceList) {
                if (!StringUtils.isBlank(item.ssid) && item.ssid.equals(ssid)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops the heartbeat manager and recycles the cached frame.
        heartbeatMgr.destroy();
        if (cachePriviewBitmap != null) {
            if (!cachePriviewBitmap.isRecycled()) {
                cachePriviewBitmap.recycle();
            }
            cachePriviewBitmap = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceMsgReceive(CameraEBusMsg<?> msg) {
        // Delivered on an EventBus background thread. The first four message ids flag the device
        // as logged in elsewhere before disconnecting it.
        switch (msg.msgId) {
            case 262145:
            case 262150:
            case 262658:
            case 264193: {
                // 账号在其它地方登录，断开设备
                Device dev = (Device) msg.param;
                if (dev != null) {
                    dev.isOtherLogin = true;
                    deviceDisconnect(dev);
                }
                break;
            }
            case 263427: {
                // Handled only in Bluetooth-device apps. The record is found by bssid equal to the
                // BLE MAC, and a null result makes btDeviceDisconnect return at once.
                BleDevice bleDevice = (BleDevice) msg.param;
                if (bleDevice != null && OemUtils.isBleDeviceApp()) {
                    btDeviceDisconnect(CollectionUtils.find(deviceList, item ->
                            Objects.equals(item.bssid, bleDevice.getMac())));
                }
                break;
            }
            case 589831:
                // Marks the current connected device as a GPS part (part type 1) and saves it when
                // it is not one yet and its gpsStatus is not -99.
                if (isCurDevConnected() && !curConnectedDevice.isGpsPart()
                        && curConnectedDevice.status.gpsStatus != -99) {
                    RecordActionInfo.collectGPSDevice();
                    curConnectedDevice.updatePartType(1);
                    devDao.save(curConnectedDevice);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void init() {
        // Creates the DAOs, detector and heartbeat manager. It must run before initDelay and
        // before any connect call.
        devDao = new DeviceDaoPlus();
        devCloudDao = new DeviceCloudDaoPlus();
        socCameraDetector = new DeviceDetector();
        heartbeatMgr = new HeartbeatMgr(this);
    }

    public synchronized void saveDevice(Device dev, boolean isSetRecent) {
        // A null or non-positive id means a new record: the insert's id is stored and the record
        // is prepended to deviceList. Otherwise the row is updated. setDeviceStick is also
        // synchronized, and the lock is re-entrant.
        if (dev == null) {
            return;
        }
        if (dev.id == null || dev.id <= 0) {
            dev.setId(devDao.insert(dev));// 返回设备id赋值
            deviceList.add(0, dev);
        } else {
            devDao.save(dev);// 修改
        }
        if (isSetRecent) {
            this.setDeviceStick(dev);
        }
    }

    /**
     * 保存本地不存在的云端设备
     *
     * @param lsit
     */
    public synchronized void saveDeviceByCloud(List<Device> lsit) {
        // Works on a copy of the argument and uses Device.equals to test existence. Each missing
        // device is saved and made sticky in turn, so the last new one ends up sticky.
        if (lsit == null || lsit.isEmpty()) {
            return;
        }
        List<Device> localDevList = new ArrayList<>(lsit);
        for (Device item : localDevList) {
            boolean isExist = false;
            for (Device itemLocal : deviceList) {
                if (itemLocal.equals(item)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // 调用接口需要设置一下是否为粘性
                saveDevice(item, true);
            }
        }
    }

    /**
     * First removes, from the caller's own list, group devices that are not bound to this account.
     * Then it deletes local use-type-4 devices that have a blank uuid or no match in what remains.
     * Deletions are collected first so deviceList is not changed while it is being iterated.
     */
    public synchronized void clearLocalDeviceByCloud(List<Pair<DeviceCloud, Device>> resultList) {
        // 去除未绑定到自己的分组设备
        Iterator<Pair<DeviceCloud, Device>> it = resultList.iterator();
        while (it.hasNext()) {
            Pair<DeviceCloud, Device> item = it.next();
            if (item.second.getUseType() == 4 && !item.first.isBindMyslef()) {
                it.remove();
            }
        }
        if (CollectionUtils.isEmpty(deviceList)) {
            return;
        }
        List<Device> willDelList = new ArrayList<>();
        for (Device localItem : deviceList) {
            if (localItem.getUseType() != 4) {
                continue;
            }
            // devUuid没有返回，直接删除
            if (TextUtils.isEmpty(localItem.devUuid)) {
                willDelList.add(localItem);
                continue;
            }
            boolean isFind = CollectionUtils.find(resultList, item ->
                    item.second.devUuid.equals(localItem.devUuid)) != null;
            if (!isFind) {
                willDelList.add(localItem);
            }
        }
        for (Device itemDel : willDelList) {
            deviceDelete(itemDel);
            Logger.logDebug(TAG, "deviceDelete:" + itemDel.devUuid);
        }
    }

    /**
     * 删除设备
     *
     * @param device
     */
    @Override
    @WorkerThread
    public void deviceDelete(Device device) {
        // A connected type-7 device is torn down through GoPlusMgr; other devices go through
        // deviceDisconnect. The record is then removed from memory, the device table, the cloud
        // table and tire data.
        if (device.isConnected()) {
            // 断开当前连接的设备。
            if (device.devType == 7) {
                GoPlusMgr.getInstance().destroyAndNotify();
            } else {
                deviceDisconnect(device);
            }
        }
        deviceList.remove(device);
        devDao.delete(device.id);
        devCloudDao.deleteDeviceCloudByUuid(device.devUuid);
        // tire device
        AppBootstrap.getInstance().tireService.deleteTire(device);
        // 删除设备，是否需要从新设置默认为粘性
        if (device.weight > 0 && !deviceList.isEmpty()) {
            deviceList.get(0).weight = 1;
            devDao.save(deviceList.get(0));
        }
        EventBus.getDefault().post(new CameraEBusMsg<>(264705, device));
    }

    /**
     * 删除设备
     *
     * @param listDels
     */
    public void deviceDelete(final List<Device> listDels) {
        // 粘性设置
        Device stickDev = CollectionUtils.find(listDels, item -> item.weight > 0);
        for (Device device : listDels) {
            if (device.isConnected()) {
                if (device.devType == 7) {
                    GoPlusMgr.getInstance().destroyAndNotify();
                } else {
                    deviceDisconnect(device);
                }
            }
            deviceList.remove(device);
            devDao.delete(device.id);
            devCloudDao.deleteDeviceCloudByUuid(device.devUuid);
            // tire device
            AppBootstrap.getInstance().tireService.deleteTire(device);
        }
        // 删除设备，是否需要从新设置默认为粘性
        if (stickDev != null && stickDev.weight > 0 && !deviceList.isEmpty()) {
            deviceList.get(0).weight = 1;
            devDao.save(deviceList.get(0));
        }
        EventBus.getDefault().post(new CameraEBusMsg<>(264705, listDels));
    }

    // 更新全部设备
    public void updateDevices(List<Device> devices) {
        // Saves all records in one call and posts the list-change event with them.
        devDao.save(devices);
        EventBus.getDefault().post(new CameraEBusMsg<>(264705, devices));
    }

    public void deviceDeleteAll() {
        // The list is cleared only after the loop, so the loop is not affected while it runs. The
        // event carries a null parameter.
        if (deviceList.isEmpty()) {
            return;
        }
        for (Device device : deviceList) {
            if (device.isConnected()) {
                deviceDisconnect(device);
            }
            devDao.delete(device.id);
            devCloudDao.deleteDeviceCloudByUuid(device.devUuid);
            // tire device
            AppBootstrap.getInstance().tireService.deleteTire(device);
        }
        deviceList.clear();
        EventBus.getDefault().post(new CameraEBusMsg<>(264705, (Object) null));
    }

    public String getCamerasInfo() {
        // Joins each device's toString with blank lines between them; an empty list gives "".
        StringBuilder sbuild = new StringBuilder();
        for (Device device : this.getDeviceList()) {
            sbuild.append(device.toString());
            sbuild.append("\n\n");
        }
        return sbuild.toString();
    }

    /**
     * 获得设备徽标
     *
     * @param device
     * @return
     */
    @Nullable
    public File getLogoFileByDevice(Device device) {
        if (device == null) {
            return null;
        }
        // Looks up the cloud record by uuid first, then by model when the model is set;
        // isLocalExist supplies the returned file.
        DeviceCloud first = devCloudDao.getByDeviceCloudUuid(device.devUuid);
        if (first == null && !StringUtils.isBlank(device.model)) {
            first = devCloudDao.getByDeviceCloudModel(device.model);
        }
        return first != null ? first.isLocalExist() : null;
    }

    /**
     * 返回gps设备
     *
     * @return the gps part device
     */
    @Nullable
    public Device getGpsPartDevice() {
        // Returns the first device reporting isGpsPart, or null.
        return CollectionUtils.find(deviceList, Device::isGpsPart);
    }

    /**
     * 返回app日志设备对象
     *
     * @return
     */
    @Nullable
    public Device getSupportUploadDeviceLog() {
        // Returns the first device reporting isSupportDeviceLog, or null.
        return CollectionUtils.find(deviceList, Device::isSupportDeviceLog);
    }

    /**
     * 蓝牙发现设备，保存到本地
     *
     * @param dev
     */
    public Device deviceBleDiscover(BleDevice dev) {
        // Matches on bssid equal to the BLE MAC. A new record gets use type 2, the BLE name, and
        // the MAC as both bssid and uuid. Version "v1.0" is set on existing records as well, and
        // the record is saved and made sticky.
        String bssid = dev.getMac();
        Logger.logVerbose(TAG, "dev bssid:" + bssid + ",name:" + dev.getName());
        if (StringUtils.isBlank(bssid)) {
            return null;
        }
        Device ret = null;
        if (deviceList != null && !deviceList.isEmpty()) {
            for (Device item : deviceList) {
                if (bssid.equals(item.getBssid())) {
                    ret = item;
                    // 不直接返回，需要更新对应的数据
                    break;
                }
            }
        }
        if (ret == null) {
            ret = new Device();
            ret.setUseType(2);
            ret.setDeviceName(dev.getName());
            ret.setBssid(bssid);
            ret.setDevUuid(bssid);
        }
        ret.setVersion("v1.0");
        ret.setLastAccessDate(System.currentTimeMillis());
        saveDevice(ret, true);
        return ret;
    }

    public void deviceBleUpdateName(BleDevice dev, String devName) {
        String bssid = dev.getMac();
        if (StringUtils.isBlank(bssid)) {
            return;
        }
        // Renames and saves only the first record whose bssid equals the MAC; no event is posted.
        if (deviceList != null && deviceList.size() > 0) {
            for (Device item : deviceList) {
                if (bssid.equals(item.bssid)) {
                    item.setDeviceName(devName);
                    devDao.save(item);
                    break;
                }
            }
        }
    }

    public boolean openRtspDemuxer() {
        // A demuxer that is still decoding is taken as already open.
        if (rtspDemuxer.isPlaybackActive()) {
            return true;
        }
        // Otherwise it sets the AR binder as renderer, builds a new PlayerController and starts
        // live preview on curConnectedDevice. It returns true on both paths.
        rtspDemuxer.setRenderer(arCameraBinder);
        playCtrlUtils = new PlayerController(rtspDemuxer, this);
        playCtrlUtils.startLiveAndWait(curConnectedDevice);
        return true;
    }

    public boolean closeRtspDemuxer() {
        // reset state
        if (playCtrlUtils != null) {
            playCtrlUtils.stopPreviewAndWait();
            playCtrlUtils = null;
            arCameraBinder.notifyCameraClosed();
        }
        return true;
    }

    public Device deviceEDogBleDiscover(String bssid) {
        // Unlike deviceBleDiscover, this neither saves the record nor adds it to deviceList; a new
        // record only has use type 5, bssid and uuid set.
        if (StringUtils.isBlank(bssid)) {
            return null;
        }
        Device ret = null;
        if (deviceList != null && !deviceList.isEmpty()) {
            for (Device item : deviceList) {
                if (bssid.equals(item.getBssid())) {
                    ret = item;
                    break;
                }
            }
        }
        if (ret == null) {
            ret = new Device();
            ret.setUseType(5);
            ret.setBssid(bssid);
            ret.setDevUuid(bssid);
        }
        ret.setLastAccessDate(System.currentTimeMillis());
        return ret;
    }

    /**
     * Is cur dev connected boolean.
     *
     * @return the boolean
     */
    public boolean isCurDevConnected() {
        return curConnectedDevice != null && curConnectedDevice.isConnected();
    }

    /**
     * 是否为特定类型的已连接设备
     *
     * @param types
     * @return
     */
    public boolean isDevTypeConnected(int... types) {
        // Any one matching type is enough; with no types given it returns false.
        if (!isCurDevConnected()) {
            return false;
        }
        for (int type : types) {
            if (curConnectedDevice.devType == type) {
                return true;
            }
        }
        return false;
    }

    public synchronized void updatePreviewCachedBitmap(Bitmap newBitmap) {
        // A null frame is ignored. The previous frame is recycled before the new one is kept.
        if (newBitmap == null) {
            return;
        }
        if (cachePriviewBitmap != null && !cachePriviewBitmap.isRecycled()) {
            cachePriviewBitmap.recycle();
        }
        cachePriviewBitmap = newBitmap;
    }

    public void setTempDeviceList(List<Device> tempDeviceList) {
        this.tempDeviceList = tempDeviceList;
    }

    /**
     * 获取下一个电子狗或普通设备，已连接优先
     *
     * @return
     */
    @Nullable
    public Device getNextEDogOrNormalDevice(Device device) {
        // Needs at least two listed devices. For a use-type-5 device it returns the last connected
        // non-type-5 device, or the first non-type-5 one when none is connected. For example, with
        // [A(5), B(1), C(1, connected), D(1)] it returns C. For any other device it returns the
        // first use-type-5 device, whatever its connection state.
        if (device == null || deviceList == null || deviceList.size() <= 1) {
            return null;
        }
        if (device.getUseType() == 5) {
            Device dev = null;
            for (Device item : deviceList) {
                if (item.getUseType() == 5) {
                    continue;
                }
                if (dev == null || item.isConnected()) {
                    dev = item;
                }
            }
            return dev;
        } else {
            return CollectionUtils.find(deviceList, item ->
                    item.getUseType() == 5);
        }
    }

    // 相机工作模式
    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkMode {
    }
}
