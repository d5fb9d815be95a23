/*
 * Sends one command to a camera and returns its reply as a BaseMsg. sendCommandInternal rejects a
 * null device and NVT commands that the device has not reported as supported. It then resolves a
 * handler, spaces requests apart, and has executeRequest build the URL, method and body through
 * the handler. executeRequest performs the request under a class-wide lock. Failures become fault
 * numbers rather than exceptions, and a successful exchange ends with the handler's onResponse.
 * The static lock and lastRequestTime are shared by every device and thread that sends through
 * this class.
 */
package app.comm;

import org.greenrobot.eventbus.EventBus;

import app.camera.api.NvtUtils;
import app.transport.base.Transport;
import app.transport.config.NetConfig;
import app.util3.StringUtils;
import app.util3.TimeUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.Device2;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.HttpSendMsg;

import java.util.concurrent.locks.ReentrantLock;

abstract public class RemoteOptor {

    /**
     * Held around transport.request, so at most one request from this class is in flight at a
     * time, across all devices.
     */
    public static ReentrantLock lock = new ReentrantLock();
    /**
     * Time in milliseconds when the previous request started. It stays 0 until the first send,
     * which the throttle treats as "never sent".
     */
    public static long lastRequestTime;


    /**
     * Fault numbers returned: -1 for a null device, 0 for an NVT command the device does not
     * support, and 4106 when building or sending throws. Otherwise the transport reply is returned
     * with its device set. The onResponse call runs only on that last path.
     */
    public static BaseMsg sendCommandInternal(Device device, AbsApi cmd, Object data, CommandHandler commandHandler) {
        if (device == null) {
            BaseMsg failMsg = new BaseMsg();
            failMsg.faultNo = -1;
            return failMsg;
        }
        if (device.devApiType == Device2.DEV_API_TYPE_NVT) {
            String realCmd = NvtUtils.resolveCmdForDevice(cmd, device);
            // The command is rejected when it is not in supportCmdSet and either realCmd is blank
            // or the set is non-empty and realCmd is not "3002". So an empty set lets any
            // non-blank command through, and "3002" always passes. For example, with the set
            // {"2001"}, "2016" is rejected with faultNo 0 while "2001" proceeds.
            if ((StringUtils.isBlank(realCmd)
                    || CameraService.supportCmdSet.size() > 0 && !realCmd.equals("3002"))
                    && !CameraService.supportCmdSet.contains(realCmd)) {
                BaseMsg failMsg = new BaseMsg();
                failMsg.faultNo = 0;
                // Rejections of the two mailbox commands return the same faultNo 0 but are not
                // logged.
                if (cmd != AbsApi.Basic_Msg_MailBox_2 && cmd != AbsApi.Basic_Msg_MailBox_3) {
                    Logger.logVerbose("RemoteOptor", "nvt cmd not support for api:" + cmd.name());
                    Logger.logVerbose("RemoteOptor", "nvt cmd not support for final key:" + realCmd + ",cmd.nvtCmd :" + cmd.cmdUrl);
                }
                return failMsg;
            }
        }

        HttpSendMsg sendMsg = new HttpSendMsg(device);
        sendMsg.sendCmd = cmd;
        // An explicit handler from the caller takes priority. Otherwise the registry picks one by
        // the command's group and the device API type, and the result may still be null.
        if (commandHandler == null) {
            commandHandler = CommandRegistry.getInstance().getHandler(cmd.group, device.devApiType);
        }
        BaseMsg rsp = null;
        try {
            Logger.logVerbose("RemoteOptor", "----\n[CMD]" + cmd.name() + "\n[PARAM]" + data);
            long now = System.currentTimeMillis();
            // keep at least 100ms between requests
            if (now - lastRequestTime < 100 || lastRequestTime == 0) {
                TimeUtils.sleep(100);
            }
            lastRequestTime = System.currentTimeMillis();
            Transport transport = device.getTransportLayer(Device.CMD_TP);
            rsp = executeRequest(device, transport,  commandHandler, sendMsg, data);
        } catch (Throwable e1) {
            Logger.logErrorException("RemoteOptor", e1);
            rsp = new BaseMsg();
            rsp.faultNo = 4106;
            return rsp;
        }
        rsp.device = device;
        // A reply with faultNo 8198 is logged as a session error and broadcast on the EventBus as
        // a CameraEBusMsg with code 262150 carrying the device. The reply is still returned to the
        // caller.
        if (rsp.faultNo == 8198) {
            Logger.logVerbose("RemoteOptor", "session error.");
            EventBus.getDefault().post(new CameraEBusMsg<>(262150, device));
        }
        // Exceptions from the handler's onResponse are logged with the reply data and swallowed,
        // so the caller still receives rsp.
        if (commandHandler != null) {
            try {
                commandHandler.onResponse(cmd, rsp);
            } catch (Throwable e) {
                Logger.logErrorThrowable("RemoteOptor", "" + rsp.data, e);
            }
        }
        return rsp;
    }

    /**
     * Fills sendMsg in a fixed order: URL, HTTP method and parameter object, then the body from
     * buildBody. buildBody receives sendMsg with these fields already set, so moving any of them
     * after the buildBody call changes what the handler sees.
     */
    public static BaseMsg executeRequest(Device device, Transport transport, CommandHandler commandHandler, HttpSendMsg sendMsg, Object data) {
        // With no handler, or with a blank URL from buildUrl, this returns a new BaseMsg without
        // contacting the device or setting a fault number.
        if (commandHandler == null) {
            return  new BaseMsg();
        }
        String url = commandHandler.buildUrl((AbsApi) sendMsg.sendCmd, device);
        if (StringUtils.isBlank(url)) {
            return new BaseMsg();
        }
        sendMsg.sendCmdStr = url;
        // For ALLWIN the method comes from the URL: GET only when it contains "getdeviceinfo",
        // otherwise POST.
        if (device.devApiType == Device2.DEV_API_TYPE_ALLWIN) {
            if (url.contains("getdeviceinfo")) {
                sendMsg.httpMethod = NetConfig.HTTP_METHOD_GET;
            } else {
                sendMsg.httpMethod = NetConfig.HTTP_METHOD_POST;
            }
        } else {
            // Every other device type passes its devApiType value to httpMethodFor, which compares
            // that value against its case labels.
            sendMsg.httpMethod = CommandRegistry.getInstance().httpMethodFor(sendMsg.device.devApiType);
        }
        sendMsg.paramObj = data;

        sendMsg.payloadStr = commandHandler.buildBody(((AbsApi) sendMsg.sendCmd), sendMsg);
        BaseMsg rsp = null;
        // The lock covers only the transport call, so URL and body building for different commands
        // can overlap.
        lock.lock();
        try {
            rsp = transport.request(sendMsg);
        } catch (Exception e1) {
            Logger.logErrorException("RemoteOptor", e1);
        } finally {
            if (lock.isLocked()) {
                lock.unlock();
            }
        }
        // Both a transport exception and a null reply end up here, and both are reported as
        // faultNo 4106.
        if (rsp == null) {
            rsp = new BaseMsg();
            rsp.faultNo = 4106;
        }
        return rsp;
    }

    public static BaseMsg sendCommand(Device device, AbsApi cmd) {
        return sendCommandInternal(device, cmd, null, null);
    }

    public static BaseMsg sendCommandWithParam(Device device, AbsApi cmd, Object data) {
        return sendCommandInternal(device, cmd, data, null);
    }
}
