/*
 * Keeps a connection to one camera alive and polls it for state. start picks the current device,
 * and _startHeartbeat uses devApiType to decide whether to open a persistent socket handler, run a
 * periodic mailbox timer, or both, plus a GPS timer for devices that support position queries. The
 * timer tasks read isRunning and the static pause flags on each tick, and checkCmdMail sends the
 * keep-alive or mailbox queries for each API type. When the socket reports a receive error,
 * socketStopped either restarts the heartbeat, up to three times, or disconnects once the phone
 * has left the device network.
 */
package com.dalterex.app.core.modules.camera.service;

import app.camera.event.ICatchConnectionManager;
import app.camera.event.ICatchHelper;
import app.camera.hisi.HisiTcpShakeHandler;
import app.camera.api.NvtMailSocketClient;
import app.camera.sender.RemoteFileUtils;
import app.camera.sender.TcpShakeHandler;
import app.comm.RemoteOptor;
import app.config.OemUtils;
import app.allwin.router.AllwinTcpSocketHandler;
import app.capability.JieliManager;
import app.capability.JieliUtils;
import app.devicesettings.SeldeRix;
import app.devicesettings.GoPlusUtils;
import app.device.MailSocketConnector;
import app.detect.DeviceConnection;
import app.detect.DeviceDetector;
import app.detect.TrackUtils;
import app.nello.protocol.NelloCmd;
import nello.NelloManager;
import transport.CommandRequest;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatMgr implements DeviceConnection.SocketStoppedListener {

    public static final String TAG = "HeartbeatMgr";

    /**
     * Combined with the device UUID and "_tagint" to form a per-device preferences key that counts
     * mail-socket attempts.
     */
    public static final String MAIL_SOCKET_SUPPORT_CHECK_TIME_KEY = "MAIL_SOCKET_SUPPORT_CHECK_TIME";

    /**mail socket 支持检测的最大次数*/
    public static final int MAIL_SOCKET_SUPPORT_CHECK_TIME = 3;

    /*gps位置查询频率*/
    public static int GPS_CHECK_PERIOD = 1000;

    /*命令信箱查询频率*/
    public static int MAIL_CHECK_PERIOD = 4 * 1000;

    /**
     * Static, so every instance shares them; GPS polling stays off until another component clears
     * isGpsPaused.
     */
    public static boolean isGpsPaused = true;
    public static boolean isPaused = false;

    /**
     * Prebuilt replies that checkCmdMail reuses for API types whose check does not return a
     * BaseMsg itself; the failed one is built with -1.
     */
    private final BaseMsg successRspMsg = new BaseMsg();
    private final BaseMsg failedRspMsg = new BaseMsg(-1);


    private DeviceConnection socketShakeHandler;
    /**
     * Set by initParam and cleared by stop or by a lost network; the tasks and socketStopped test
     * it before doing any work.
     */
    private boolean isRunning;
    private final CameraService cameraService;
    private Timer httpMailTimer;
    /**
     * Kept after stop, so start can compare against it and stop only acts for the device the
     * heartbeat was started for.
     */
    private Device curDevice;
    private int gpsErrCount = 0;

    public HeartbeatMgr(CameraService service) {
        this.cameraService = service;
    }


    private void _startHeartbeat(Device dev) {
        LogUtils.logVerbose(TAG, "start heartbeat:" + dev.deviceName);
        curDevice = dev;

        initParam();

        switch (dev.devApiType) {
            case 1:
                // Number of earlier tries at the mail socket for this device, read from
                // preferences; 0 when absent.
                int preSupport = (int)PrefsHelper.get(MAIL_SOCKET_SUPPORT_CHECK_TIME_KEY+ curDevice.devUuid
                        + "_tagint", 0);
                if (dev.supportMailSocket == 1) {//已确认支持mail socket
                    socketShakeHandler = new NvtMailSocketClient();
                    socketShakeHandler.connect(curDevice, this);
                    startHttpTimer();

                } else {
                    // Unconfirmed support gets at most MAIL_SOCKET_SUPPORT_CHECK_TIME tries across
                    // sessions: a stored 2 allows one more try and writes 3, and after that only
                    // the HTTP timer runs. supportMailSocket -1 bypasses the limit, and an empty
                    // UUID never advances the counter.
                    if (preSupport < MAIL_SOCKET_SUPPORT_CHECK_TIME || dev.supportMailSocket == -1) {
                        if (!TextUtils.isEmpty(curDevice.devUuid)) {
                            PrefsHelper.put(MAIL_SOCKET_SUPPORT_CHECK_TIME_KEY+ curDevice.devUuid
                                + "_tagint", preSupport + 1);
                        }
                        startHttpTimer();
                        socketShakeHandler = new NvtMailSocketClient();
                        socketShakeHandler.connect(curDevice, this);

                    } else {
                        startHttpTimer();
                    }
                }


                break;
            case 3:
                socketShakeHandler = new HisiTcpShakeHandler();
                socketShakeHandler.connect(curDevice, this);
                startHttpTimer();
                break;
            case 6:
                // This type relies on the socket alone and starts no timers, so neither mailbox
                // nor GPS polling runs for it.
                socketShakeHandler = new AllwinTcpSocketHandler();
                socketShakeHandler.connect(curDevice, this);
                break;
            case 10:
                socketShakeHandler = new MailSocketConnector();
                socketShakeHandler.connect(curDevice, this);
                startHttpTimer();
                break;
            case 2:
                // Only devices matching this isSpIn tag also get a TCP handler; every type-2
                // device still polls over HTTP.
                if (OemUtils.isSpIn(dev, "LING_DU")) {
                    socketShakeHandler = new TcpShakeHandler();
                    socketShakeHandler.connect(curDevice, this);
                }
                startHttpTimer();
                break;
            default:
                startHttpTimer();
                break;
        }

    }

    /**
     * Resets the per-session error counters; mailSocketErrorCount and hbCount are not touched
     * here.
     */
    private void initParam() {
        isRunning = true;
        isPaused = false;
        tireQueryTireErrCount = 0;
        gpsErrCount = 0;
        mailTimeOutCount = 0;
    }

    private Timer gpsPosTimer;

    private void startHttpTimer() {
        // Each timer is created only when it is null, so repeated calls do not stack schedules;
        // stopHttpTimer nulls them to allow a fresh start.
        if (httpMailTimer == null) {
            httpMailTimer = new Timer("HeartbeatMgr");
            // 该设备类型信箱查询周期缩短至2s
            if (curDevice.devType == 7) {
                // The period is static, so the device started last sets it for all instances.
                MAIL_CHECK_PERIOD = 2 * 1000;
            } else {
                MAIL_CHECK_PERIOD = 4 * 1000;
            }
            try {
                httpMailTimer.schedule(new CmdMailTimerTask(), MAIL_CHECK_PERIOD, MAIL_CHECK_PERIOD);
            } catch (Exception e) {
                // Scheduling on a cancelled Timer throws IllegalStateException, so a new Timer is
                // created and scheduled once more.
                LogUtils.logError(TAG, "startHttpTimer error:"+e.getMessage());
                httpMailTimer = new Timer("HeartbeatMgr");
                httpMailTimer.schedule(new CmdMailTimerTask(), MAIL_CHECK_PERIOD, MAIL_CHECK_PERIOD);
            }
        }

        if (gpsPosTimer == null) {
            // The GPS timer starts with no delay and runs every GPS_CHECK_PERIOD ms, but only for
            // devices that report preview GPS, or that support tracks and belong to one of the
            // listed device families.
            if (curDevice.capacity.isSupportPreviewGps()
                    || (TrackUtils.supportsGpsTrack(curDevice) && (RemoteFileUtils.isSpecialAppModeDevice(curDevice)
                    || JieliUtils.isType4Device(curDevice) || ICatchHelper.supportsGps(curDevice) || GoPlusUtils.isPreviewGpsDevice(curDevice)))) {
                gpsPosTimer = new Timer("HttpGpsPosition");
                gpsPosTimer.schedule(new GpsPosTimerTask(), 0, GPS_CHECK_PERIOD);
            }
        }
    }

    private void stopHttpTimer() {
        if (httpMailTimer != null) {
            httpMailTimer.cancel();
            httpMailTimer = null;
        }

        if (gpsPosTimer != null) {
            gpsPosTimer.cancel();
            gpsPosTimer = null;
        }
    }

    /**
     * Synchronized with start and socketStopped; stops only the device the heartbeat was last
     * started for.
     */
    public synchronized void destroy() {
        if (curDevice != null) {
            stop(curDevice);
        }
        LogUtils.logVerbose(TAG, "destroy heartbeat.");
    }

    /**
     * Counts mailbox ticks since construction and is never reset; it drives the extra queries on
     * every second and every third tick.
     */
    private int hbCount = 0;

    public class CmdMailTimerTask extends TimerTask {

        @Override
        public void run() {
            if (!isRunning || isPaused) {
                return;
            }
            checkCmdMail(curDevice);
        }
    }

    public class GpsPosTimerTask extends  TimerTask {

        @Override
        public void run() {
            if (isRunning && !isGpsPaused) {
                BaseMsg gpsResult = cameraService.cmdSender.queryRtsGpsInfo(curDevice);
                // Failures count only for devices without declared preview GPS. Counting from 0,
                // the 12th consecutive failure cancels the timer, and any success resets the
                // count.
                if (!gpsResult.isSuccess() && !curDevice.capacity.isSupportPreviewGps()) {
                    // 判断>10次后不再请求定位信息
                    if (gpsErrCount > 10) {
                        // 移除定时任务
                        if (gpsPosTimer != null) {
                            // Cancelling from inside run is allowed; this run still finishes,
                            // including the signal query below.
                            gpsPosTimer.cancel();
                            gpsPosTimer = null;
                        }
                        LogUtils.logError(TAG, "this device is not support preview gps ,timer canceled.");
                    } else {
                        gpsErrCount = gpsErrCount + 1;
                    }
                } else {
                    gpsErrCount = 0;
                }
            }

            if (isRunning) {
                // Signal strength is queried on every tick while the heartbeat runs, even while
                // position polling is paused.
                cameraService.cmdSender.queryGpsSignal(curDevice);
            }
        }
    }


    /**
     * Consecutive failed checks; only devApiType 8 acts on this count.
     */
    private int mailTimeOutCount = 0;

    /**
     * Consecutive tire query rounds in which both the front tire and the voltage level requests
     * failed; at 2 the queries stop until initParam resets the count.
     */
    private int tireQueryTireErrCount = 0;

    private void checkCmdMail(Device dev) {
        BaseMsg msg = null;
        hbCount++;
        switch (curDevice.devApiType) {
            case 4:
                msg = JieliManager.getInstance().sendCommand(
                        CommandRequest.create(
                                "CTP_KEEP_ALIVE",
                                new ArrayMap())
                );
                break;
            case 7:
                msg = SeldeRix.requestStatus(true);
                break;
            case 11:
                // This type has no keep-alive request, so each tick counts as a success.
                msg = successRspMsg;
                break;
            case 8:
                boolean isConnected = false;
                if (ICatchConnectionManager.getInstance().cameraConnection != null) {
                    isConnected = ICatchConnectionManager.getInstance().cameraConnection.isConnected();
                    //未连接时尝试重连
                    if (!isConnected) {
                        // When no cameraConnection exists, the check fails without trying to
                        // reconnect.
                        isConnected = ICatchConnectionManager.getInstance().reconnect();
                    }
                }
                msg = isConnected ? successRspMsg : failedRspMsg;
                break;
            case 5:
                msg = NelloManager.getInstance().sendCommand(NelloCmd.createCmd(286331153));
                break;
            case 10:
                msg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Basic_Msg_MailBox, null);
                break;
            case 2:
                // These sleeps run on the timer's single thread, so they lengthen the gap before
                // the next tick rather than overlapping with it.
                ThreadUtils.sleep(1000);
                // While a card matching this tag is formatting, polling is skipped. This branch
                // and the later port-8080 branch return before the failure counting at the end, so
                // msg is left unset.
                if ((OemUtils.isSpIn(dev, "LING_DU"))
                        && dev.status.sdcardState == DeviceStatus.SDCARD_FORMATING)
                    return;
                //主动查询SD卡状态
                RemoteOptor.sendCommandWithParam(dev, AbsApi.DEV_SDCARD_STATUS_QUERY, null);
                if (!isGpsPaused) {
                    //主动查询麦克风开关
                    RemoteOptor.sendCommandWithParam(dev, AbsApi.Config_QUERY_Voice_Microphone, null);
                }

                if( OemUtils.isAppMode(AppMode.xbhk,AppMode.theta,AppMode.kaedear,AppMode.Viidure)) {
                    if(tireQueryTireErrCount < 2 && !isGpsPaused) {
                        BaseMsg tiredFrontMsg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Tire_info_front, null);
                        RemoteOptor.sendCommandWithParam(dev, AbsApi.Tire_info_rear, null);
                        BaseMsg volgateLevelMsg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Config_Volgate_level, null);

                        if(tiredFrontMsg.isSuccess() || volgateLevelMsg.isSuccess()) {
                            tireQueryTireErrCount = 0;
                        }else {
                            tireQueryTireErrCount++;
                        }
                    }

                }

                // For this app mode and tag, a plain HTTP request to port 8080 replaces the
                // mailbox query.
                if (OemUtils.isAppMode(AppMode.hfkeyr ) &&  OemUtils.isSpIn(dev,
                        "LELIAN")) {

                    String url = String.format("http://%s:8080", dev.ipAddrStr);
                    DeviceDetector.sendHttpRequest(url, null);
                    return;
                }
                // 继续执行信箱查询
            default:
                msg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Basic_Msg_MailBox, null);
                //每2次额外查询信箱2
                if (hbCount % 2 == 0 && !isGpsPaused) {
                    ThreadUtils.sleep(1000);
                    RemoteOptor.sendCommandWithParam(dev, AbsApi.Basic_Msg_MailBox_2, null);
                }

                //每3次额外查询信箱3
                if (hbCount % 3 == 0) {
                    ThreadUtils.sleep(1000);
                    msg = RemoteOptor.sendCommandWithParam(dev, AbsApi.Basic_Msg_MailBox_3, null);
                }
                break;
        }
        if (msg.faultNo == 0) {
            mailTimeOutCount = 0;
        } else {
            mailTimeOutCount++;
        }
        //连续失败3次则断开设备
         if (curDevice.devApiType == 8 && mailTimeOutCount >= 3) {
            cameraService.deviceDisconnect(curDevice);
        }
    }

    /**
     * Counts heartbeat restarts caused by socket receive errors; only initParamWhenConnect clears
     * it, so after MAIL_CHECK_ERR restarts further errors are ignored.
     */
    private int mailSocketErrorCount = 0;
    private static final int MAIL_CHECK_ERR = 3;

    public void initParamWhenConnect() {
        this.mailSocketErrorCount = 0;
    }

    /*重新启动*/
    public void restart(Device dev) {
        LogUtils.logVerbose(TAG, "restart heartbeat.");
        // stop leaves isRunning false, so the following start never takes its already-running
        // shortcut and always rebuilds the handlers.
        stop(curDevice);
        start(dev);
    }

    @Override
    public synchronized void socketStopped(int cmd) {
        if (cmd == -1) {
            //接收出错,将socket释放，并重新启动心跳
            if (mailSocketErrorCount >= MAIL_CHECK_ERR) {
                //接收错误已达3次，不再重启心跳
                LogUtils.logError(TAG, "socketStopped >= MAIL_SOCKET_SUPPORT_CHECK_TIME");
                return;
            }
            if (!isRunning) {
                LogUtils.logError(TAG, "isRunning is false");
                return;
            }

            PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
            if (phoneService == null) {
                return;
            }
            // Sleeps 3 seconds while holding this object's lock, so start and destroy wait as
            // well.
            ThreadUtils.sleep(3000);
            if (!phoneService.netMgr.isBindDevNetwork() || !curDevice.isConnected()) {
                LogUtils.logError(TAG, "socketStopped not isBindDevNetwork");
                stopHttpTimer();
                isRunning = false;
                //disconnect Device
                cameraService.deviceDisconnect(curDevice);

                return;
            }

            mailSocketErrorCount++;
            restart(curDevice);
        }

    }

    public synchronized void start(Device dev) {

        if (curDevice != null) {
            // If the same device is already running, nothing happens; otherwise the old device is
            // stopped first, so one manager runs only one heartbeat.
            if (curDevice.equals(dev) && isRunning) {
                //已启动
                return;
            } else {
                //不同设备，或者当前未启动
                stop(curDevice);
            }
        }

        _startHeartbeat(dev);
    }

    //stop
    public void stop(Device dev) {
        // Calls for any other device are ignored; Objects.equals also handles both values being
        // null.
        if (!Objects.equals(this.curDevice, dev)) {
            return;
        }
        LogUtils.logVerbose(TAG, "stop heartbeat,isRunning:"+isRunning);
        if (isRunning) {
            if (socketShakeHandler != null) {
                socketShakeHandler.disconnect();
                socketShakeHandler = null;
            }
            stopHttpTimer();
            isRunning = false;
        }
    }
}
