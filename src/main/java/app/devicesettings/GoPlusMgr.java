/*
 * Manages the single connection to the camera and turns its asynchronous callbacks into blocking
 * request and reply calls. doConnect resets state, polls the native socket status until connected,
 * registers this object as the message listener and starts a notify thread. The native layer calls
 * statusCallBack, which enqueues each message. runNotifyLoop takes messages off the queue and
 * handleNotify converts them, forwards them to the command handler and records a reply matching
 * pendingCmd in lastResponse. sendCommand sets pendingCmd and spins until that reply or a timeout,
 * and destroy clears this shared state. sendCommand must therefore not run on the notify thread,
 * because its reply could never be processed.
 */
package app.devicesettings;

import app.util3.SystemUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import app.comm.CommandHandler;
import app.comm.CommandRegistry;
import app.calnerel.SeldeRixInfo;
import app.calnerel.GoPlusMessage;
import app.camera.capability.CameraParamIds;

import app.codec.HexUtils;

import org.greenrobot.eventbus.EventBus;

import tortenia.com.GPCamLib.CamWrapper;
import tortenia.com.GPCamLib.MsgObj;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class GoPlusMgr implements CamWrapper.GoPlusMsgListener {

    public static final boolean IS_RSP_CMD_DEBUG = true;
    public static final String TAG = "GoPlusMgr";
    public static final boolean isUseNativePlayer = true;
    /**
     * Created lazily by getInstance; every caller in the app shares this one manager.
     */
    public static GoPlusMgr instance;
    public Device device;
    /**
     * Unbounded buffer between the native callback thread and the notify thread; it exists only
     * between a successful connect and destroy.
     */
    public LinkedBlockingQueue msgQueue;
    public Thread handleThread;
    public String productModel;
    public String settingTranslateValue;
    public CommandHandler msgHandler;
    public ArrayList xmlCategories;
    // 0: connected, 1: not connected, 2: connecting
    public int connectState = 1;
    /**
     * Incremented for each sent command and stamped on incoming messages, but replies are matched
     * by mode and command only.
     */
    public int cmdSeq = 0;
    /**
     * pendingCmd and lastResponse form the handshake: sendCommand sets the first and waits, and
     * handleNotify fills the second only when a reply matches it.
     */
    public SeldeRixInfo pendingCmd;
    public GoPlusMessage lastResponse;
    public boolean stopRequested = false;
    public boolean handleThreadExited = true;
    /**
     * Starts true, so the destroy at the start of the first doConnect returns at once.
     */
    public boolean destroyed = true;
    public boolean connecting = false;
    /**
     * Counts lost-connection errors since the last destroy; the fifth tears the connection down.
     */
    public int lostConnectionCount = 0;

    public static GoPlusMgr getInstance() {
        if (instance == null) {
            synchronized (GoPlusMgr.class) {
                if (instance == null) {
                    instance = new GoPlusMgr();
                }
            }
        }
        return instance;
    }

    public void registerMsgListener() {
        CamWrapper.getComWrapperInstance().setGoPlusMsgListener(this);
    }

    public final boolean isCurrentRsp(SeldeRixInfo cmd) {
        GoPlusMessage response = lastResponse;
        // The sequence number is not compared, so any reply with the same mode and command wakes
        // the waiting command.
        return response != null && response.mode == cmd.modeId && response.command == cmd.cmdId;
    }

    public final boolean connectSocket(String ip, int port) {
        CamWrapper.getComWrapperInstance().GPCamConnectToDevice(ip, port);
        boolean flag = true;
        boolean connected = false;
        // Connecting states 0 and 1 poll for up to 10 s (50 polls at 200 ms); failure and unknown
        // states count down 10 polls at 200 ms before giving up.
        int timeout = 10;
        int connectingTimeout = 50;
        while (flag) {
            connected = false;
            ThreadUtils.sleep(200);
            // The local connectState shadows the field; the field is written through "this."
            // because sendCommand waits on it.
            int connectState = CamWrapper.getComWrapperInstance().GPCamGetStatus();
            Logger.logVerbose(TAG, "goplus connectState:" + connectState);
            switch (connectState) {
                case 0:
                case 1:
                    this.connectState = 2;
                    flag = true;
                    connectingTimeout--;
                    // The connecting and failure counters are never reset, so a status that
                    // alternates between connecting and failed still ends once either budget runs
                    // out.
                    if (connectingTimeout == 0) {
                        this.connectState = 1;
                        flag = false;
                    }
                    continue;
                case 2:
                    this.connectState = 0;
                    flag = false;
                    connected = true;
                    break;
                case 3:
                case 10:
                default:
                    // connect failed
                    timeout--;
                    if (timeout == 0) {
                        this.connectState = 1;
                        connected = false;
                        flag = false;
                    }
                    break;
            }
        }
        return connected;
    }

    public void destroyAndNotify() {
        // The device is captured first because destroy sets it to null and the disconnect event
        // must still name it.
        Device curDev = this.device;
        destroy(false);
        if (curDev != null) {
            EventBus.getDefault().post(new CameraEBusMsg(262658, curDev));
        }
    }

    public synchronized void destroy(boolean skipDisconnect) {
        if (destroyed) {
            Logger.logVerbose(TAG, "already destroyed.");
            return;
        }
        Logger.logVerbose(TAG, "goplus mgr destroy...");
        CamWrapper.getComWrapperInstance().removeDevMsgListener();

        xmlCategories = null;
        cmdSeq = 0;
        connectState = 1;
        lostConnectionCount = 0;
        lastResponse = null;
        pendingCmd = null;
        productModel = null;
        stopRequested = true;
        // Waiting is skipped when skipDisconnect is true because handleNotify calls destroy(true)
        // from the notify thread itself, which could not exit while it waits; stopRequested alone
        // then ends its loop after the current message.
        if (handleThread != null && !skipDisconnect) {
            // wait for the notify handle thread to exit
            int timeout = 5000;
            while (timeout > 0 && !handleThreadExited) {
                ThreadUtils.sleep(100);
                timeout -= 100;
            }
            handleThread = null;
        }
        if (msgQueue != null) {
            msgQueue.clear();
            msgQueue = null;
        }
        if (!skipDisconnect) {
            Logger.logVerbose(TAG, "GPCamDisconnect 1");
            CamWrapper.getComWrapperInstance().GPCamDisconnect();
            ThreadUtils.sleep(1000);
            Logger.logVerbose(TAG, "GPCamDisconnect 2");
        }

        // When the native disconnect is skipped, the camera service is told instead, so the app
        // still sees the device drop.
        if (skipDisconnect) {
            if (device != null && device.isConnected()) {
                CameraService camSrv = DalterexSDK.getModule(CameraService.class);
                camSrv.deviceDisconnect(device);
            }
        }
        device = null;
        destroyed = true;
        Logger.logVerbose(TAG, "goplus mgr destroy done");
    }

    public final int nextCmdSeq() {
        // Wraps rather than overflows: at Integer.MAX_VALUE the next value is 0, then 1.
        if (this.cmdSeq >= Integer.MAX_VALUE) {
            this.cmdSeq = 0;
        } else {
            this.cmdSeq++;
        }
        return this.cmdSeq;
    }

    public final void handleNotify(MsgObj obj) {
        if (5 != obj.i32CMDID) {
            String msg = "";
            if (obj.pbyData.length > 0) {
                msg = HexUtils.toHex(obj.pbyData);
            }
            Logger.logVerbose(TAG, "handle Device Notify=i32Mode:" + obj.i32Mode + "/i32CMDID:" + obj.i32CMDID + " pbyData = " + msg);
        }

        GoPlusMessage response = new GoPlusMessage();
        response.data = HexUtils.toHex(obj.pbyData);
        response.mode = obj.i32Mode;
        response.command = obj.i32CMDID;
        response.sequence = cmdSeq;
        response.payload = obj;
        response.device = device;
        Device d = device;
        if (obj.i32Type == 3) {
            // The first two payload bytes form a little-endian code: bytes 0x10 and 0x02 give 16 +
            // 2 * 256 = 528. An error message needs at least two data bytes.
            int errorCode = (obj.pbyData[0] & 0xFF) + (obj.pbyData[1] & 0xFF) * 256;
            Logger.logWarn(TAG, "sdk rsp error code:" + errorCode);
            CamWrapper.getComWrapperInstance().GPCamSendGetStatus();

            // The listed codes either close the link at once, close it on the fifth occurrence, or
            // only log it; other codes are handled only while a device is attached.
            if (errorCode == 65473) {
                Logger.logError(TAG, "sdk socket is closed :" + errorCode);
                destroy(true);
            } else if (errorCode == 65472) {
                lostConnectionCount += 1;
                Logger.logError(TAG, "sdk LostConnection :" + errorCode + ", count:" + lostConnectionCount);
                if (lostConnectionCount >= 5) {
                    destroy(true);
                }
            } else if (errorCode == 65535) {
                Logger.logError(TAG, "Error_ServerIsBusy.");
            } else if (device != null) {
                if (errorCode == 65531) {
                    // For this mode and command, missing storage is reported as an empty remote
                    // file list; for any other command the no-SD-card flag is set.
                    if (obj.i32Mode == 3 && obj.i32CMDID == 2) {
                        Logger.logError(TAG, "get file count failed: NoStorage");
                        AlbumService mgr = DalterexSDK.getModule(AlbumService.class);
                        mgr.remoteResService.remoteFileListChanged(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                    } else {
                        SeldeRix.isNoSdCard = true;
                    }
                }
                if (obj.i32Mode == 3
                        && obj.i32CMDID == 3) {
                    msgHandler.onResponse(null, response);
                }
            }
            response.faultNo = errorCode;
        } else if (d != null) {
            // Non-error messages reach the handler only while a device is attached, but they can
            // still complete a pending command below.
            msgHandler.onResponse(null, response);
        }
        if (255 == response.mode) {
            ThreadUtils.sleep(200);
        }
        // wake up the pending command
        SeldeRixInfo cmd = pendingCmd;
        // Errors complete the pending command too, so sendCommand returns their faultNo instead of
        // waiting out its timeout.
        if (cmd != null
                && cmd.modeId == response.mode
                && cmd.cmdId == response.command) {
            lastResponse = response;
        }
    }

    public boolean connect(String ip) {
        if (connecting) {
            Logger.logVerbose(TAG, "dev is connecting");
            return false;
        }
        return doConnect(ip);
    }

    public final synchronized boolean doConnect(String ip) {
        // The connecting flag makes concurrent connect calls return false while this one runs; it
        // is cleared on both the failure and success paths.
        connecting = true;
        destroy(false);
        CameraService camSrv = DalterexSDK.getModule(CameraService.class);
        Device curDev = camSrv.curConnectedDevice;
        if (curDev != null && curDev.isConnected()) {
            device = curDev;
        }
        // The queue is created before the listener is registered, so statusCallBack never finds it
        // null during setup.
        msgQueue = new LinkedBlockingQueue();
        if (!connectSocket(ip, 8081)) {
            device = null;
            msgQueue = null;
            connecting = false;
            return false;
        }
        CamWrapper.getComWrapperInstance().setGoPlusMsgListener(this);
        CamWrapper.getComWrapperInstance().SetGPCamSetDownloadPath(StorageMgr.TEMP_CACHE_FILE_PATH);
        CamWrapper.getComWrapperInstance().GPCamSendGetStatus();
        // The handler is looked up once and kept; destroy does not clear it, so later reconnects
        // reuse it.
        if (msgHandler == null) {
            msgHandler = CommandRegistry.getInstance().getHandler(7, 7);
        }
        SeldeRix.isCheckRecStatus = true;
        stopRequested = false;

        // start handler loop
        handleThread = new Thread(() -> runNotifyLoop(), "handle_cmd_notify");
        handleThread.start();
        destroyed = false;
        connecting = false;
        return true;
    }

    public boolean isConnected() {
        Device dev = this.device;
        return dev != null && dev.isConnected();
    }

    public final void runNotifyLoop() {
        Logger.logVerbose(TAG, "notifyHandleThread start...");
        handleThreadExited = false;
        while (!stopRequested) {
            try {
                // The 100 ms poll bounds how long the loop takes to notice stopRequested; an
                // exception from one message is logged and the loop continues.
                MsgObj msg = (MsgObj) msgQueue.poll(100, TimeUnit.MILLISECONDS);
                if (msg != null) {
                    handleNotify(msg);
                }
            } catch (Exception ex) {
                Logger.logErrorThrowable(TAG, ex.getMessage(), ex);
            }
        }
        // destroy waits on this flag, for up to 5 s, before dropping the thread.
        handleThreadExited = true;
        Logger.logVerbose(TAG, "notifyHandleThread exist");
    }

    public synchronized GoPlusMessage sendCommand(SeldeRixInfo ctrlCmd) {
        // commands must not be sent from the main thread or the notify handle thread
        if (SystemUtils.isMainThread()) {
            Logger.logError(TAG, "ERROR run on main thread" + ctrlCmd.toString());
        } else if (Thread.currentThread().getName().equals("handle_cmd_notify")) {
            Logger.logError(TAG, "ERROR run on msg handle thread" + ctrlCmd.toString());
        }
        int waitTime = 0;
        int timeout = 5000;
        int state;
        GoPlusMessage timeoutResponse;
        // wait while the socket is still connecting
        while ((state = connectState) == 2 && waitTime < timeout) {
            ThreadUtils.sleep(300);
            waitTime += 300;
        }
        if (state != 0) {
            timeoutResponse = new GoPlusMessage();
            timeoutResponse.faultNo = -1;
            return timeoutResponse;
        }

        ctrlCmd.msgId = nextCmdSeq();
        pendingCmd = ctrlCmd;
        if (255 != ctrlCmd.modeId) {
            Logger.logWarn(TAG, "[SEND CMD]" + ctrlCmd.toString());
        }
        int modeId = pendingCmd.modeId;
        int cmdId = pendingCmd.cmdId;
        int format = pendingCmd.extra;
        waitTime = 0;
        timeout = 5000;
        // Replies get 5 s by default, 10 s for mode 1 or 3 with command 0, and 20 s when extra
        // equals Format_ID_DYN.
        if (modeId == 1 && cmdId == 0) {
            timeout = 10000;
        }
        if (modeId == 3 && cmdId == 0) {
            timeout = 10000;
        }
        if (format == CameraParamIds.Format_ID_DYN) {
            timeout = 20000;
        }
        // Polled every 10 ms, so with the 5000 ms budget the loop exits at 5010 ms and the check
        // below builds the 4120 timeout reply.
        while (waitTime <= timeout && !isCurrentRsp(ctrlCmd)) {
            ThreadUtils.sleep(10);
            waitTime += 10;
        }
        if (waitTime > timeout) {
            // no response within the timeout
            timeoutResponse = new GoPlusMessage();
            lastResponse = timeoutResponse;
            timeoutResponse.text = ctrlCmd.mode;
            timeoutResponse.mode = ctrlCmd.modeId;
            timeoutResponse.command = ctrlCmd.cmdId;
            timeoutResponse.sequence = cmdSeq;
            timeoutResponse.faultNo = 4120;
            Logger.logError(TAG, "[TIMEOUT] cmd:" + lastResponse.text + "," + "modeId: " + lastResponse.mode + "/cmdId:" + lastResponse.command);
        }
        GoPlusMessage response = lastResponse;
        if (255 != ctrlCmd.modeId) {
            Logger.logWarn(TAG, "[END CMD] name:" + ctrlCmd.mode + ",errCode:" + response.faultNo + "," + ctrlCmd);
        }
        // Clearing both fields stops a late reply from being taken as the answer to the next
        // command.
        pendingCmd = null;
        lastResponse = null;
        return response;
    }

    public synchronized void updateDevice(Device d) {
        if (d == null) {
            return;
        }
        Logger.logVerbose(TAG, "update device :" + d.deviceName + "，uuid:" + d.devUuid);
        Device originDev = device;
        // The stored device changes only when none is set or the uuid differs, so repeat updates
        // for the same camera keep the existing object.
        if (originDev == null || (originDev != null && !originDev.devUuid.equals(d.devUuid))) {
            this.device = d;
            this.device.params.xmlGategory = xmlCategories;
        }
    }

    @Override
    public void statusCallBack(int i32CMDIndex, int i32Type, int i32Mode, int i32CMDID, int i32Status, byte[] pbyData) {
        Logger.logVerbose(TAG, "REV Notify [i32CMDIndex]:" + i32CMDIndex + " [i32Type]:" + i32Type + " [i32Mode]:" + i32Mode + " [i32CMDID]:" + i32CMDID);
        // Runs on the native library's thread and only enqueues; messages arriving before connect
        // or after destroy are dropped.
        LinkedBlockingQueue queue = msgQueue;
        if (queue != null) {
            queue.add(new MsgObj(i32CMDIndex, i32Type, i32Mode, i32CMDID, i32Status, pbyData));
        }
    }

}
