/*
 * Finds out which kind of dash-camera board the phone is connected to over Wi-Fi, then builds the
 * matching command sender and router for it. detectDevice first tries a preferred type code, then
 * starts one background probe per remaining code in detectTypes and returns the first probe that
 * reports a known type. Each detect method asks one board family over HTTP, UDP broadcast or a
 * vendor manager and fills a SocDetectInfo with type, address, SSID, password and firmware when it
 * answers. After a Device has been set up from such a result, createApiSender and createRouter
 * choose the classes that talk to it, based on its devApiType. detectTypes is shared state that
 * fillDetectTypes rebuilds on every call, and detectMstar also rewrites the shared
 * DeviceDefaults.dft_ipaddr_mstar address.
 */
package app.detect;

import app.config.OemUtils;

import app.util3.SystemUtils;
import app.util3.TimeUtils;

import app.bootstrap.AppBootstrap;

import app.camera.api.CameraDevApiSender;
import app.camera.api.DeviceSettingHelper;
import app.camera.api.NvtDeviceRouter;
import app.camera.api.NvtUtils;

import app.camera.sender.CameraDetector;
import app.camera.sender.MStarDevApiSender;
import app.camera.sender.MStarDeviceRouter;

import app.camera.hisi.MigrationHelper;
import app.camera.hisi.HisiApiSender;
import app.camera.hisi.HisiDeviceRouter;

import app.capability.CapabilityFactory;
import app.capability.JieLiDevApiSender;
import app.capability.JieLiDeviceRouter;
import app.capability.JieliManager;
import app.capability.JieliUtils;

import transport.CommandRequest;
import transport.CommandResponse;

import app.camera.event.ICatchConnectionManager;
import app.camera.event.ICatchDeviceRouter;

import huiying.HuiyingDevApiSender;
import huiying.HuiyingDeviceHelper;
import huiying.HuiyingDeviceRouter;

import app.net.xml.XmlResponseHandler;

import app.allwin.router.AllWinDeviceRouter;
import allwin.AllWinDevApiSender;
import app.allwin.router.ProductUtils;

import app.device.DeviceApiSender;
import app.device.DeviceRouter;

import app.tutk.TutkDevApiSender;
import app.tutk.TutkDeviceRouter;
import app.tutk.TutkMgr;

import probe.TutkProbe;

import app.devicesettings.GoPlusDevApiSender;
import app.devicesettings.GoPlusDeviceRouter;
import app.devicesettings.GoPlusMgr;
import app.devicesettings.GoPlusSPDetector;
import app.devicesettings.GoPlusUtils;

import nello.NelloDevApiSender;
import nello.NelloDeviceRouter;
import nello.NelloManager;

import transport.raw.RawResponseParser;
import apitype2.ApiType2Parser;
import jsonparser.DeviceAttrParser;
import jsonparser.HuiyingParser;
import mail.MailParser;
import hisnetparser.HisnetParser;

import transport.udp.UdpSocketManager;

import http.HttpRequest;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.impl.soc.icatch.ICatchDevApiSender;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.Device2;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.DftDevApiSender;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;
import com.dalterex.libs.transport.model.JsonRspMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlDocument;
import com.lanterel.api.W18DVToolApi;

import tortenia.com.GPCamLib.CamWrapper;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type codes 1 to 11 select the probe in detectSpecificType, for example 1 runs detectNvt and 11
 * runs detectTutk; the same codes come back in SocDetectInfo.devType.
 */
public class DeviceDetector {
    public static final String TAG = "SocCameraDetector";
    /**
     * Sentinel meaning "no type found". detectDevice returns it in devType, ipToType returns it
     * for unmatched addresses, and typeToPort reuses it as "no port".
     */
    public static final int UNKNOW_DEVICE_TYPE	   = -1;
    /**
     * Type codes that detectDevice probes in parallel. The set is rebuilt by fillDetectTypes and
     * then trimmed by detectDevice, so its contents only hold until the next fill; detectDevice
     * does both while holding the instance lock.
     */
    public Set<Integer> detectTypes = new HashSet<>();

    /**
     * Rebuilds detectTypes from scratch. An app-mode socTypes list replaces the defaults entirely
     * and ignores withWifi. Example: with no such list and withWifi true, the set is {1, 2, 3, 6,
     * 9, 10}; with withWifi false it also gets 4, 7 and 8, plus 5 in the onreal, onreal2 and
     * avylet modes.
     */
    public final void fillDetectTypes(boolean withWifi) {
        detectTypes.clear();
        Integer[] illegal = DalterexSDK.appMode.socTypes;
        if (illegal != null) {
            detectTypes.addAll(Arrays.asList(illegal));
        } else {
            // The default set never contains 11, so the Tutk probe only runs through a socTypes
            // list or as a preferred type.
            detectTypes.add(1);
            detectTypes.add(3);
            detectTypes.add(2);
            detectTypes.add(10);
            // Codes 7, 4 and 8 (GoPlus, Jieli SSID and ICatch probes) are left out when withWifi
            // is true.
            if (!withWifi) {
                detectTypes.add(7);
                detectTypes.add(4);
                detectTypes.add(8);
            }
            detectTypes.add(9);
            if (!withWifi && OemUtils.isAppMode(AppMode.onreal, AppMode.onreal2, AppMode.avylet)) {
                detectTypes.add(5);
            }
            detectTypes.add(6);
        }
    }

    public String defaultHost(int devType) {
        String host = null;
        if (devType != 1) {
            // prefer the gateway address of the current network
            host = SystemUtils.getGatewayAddress(AppBootstrap.getInstance().app);
        }
        if (!StringUtils.isEmpty(host)) {
            return host;
        }
        switch (devType) {
            case 2:
                // This value is overwritten by detectMstar, so it depends on the most recent MStar
                // probe.
                host = DeviceDefaults.dft_ipaddr_mstar;
                break;
            case 3:
                host = "192.168.0.1";
                break;
            case 4:
            case 5:
                host = "192.168.1.1";
                break;
            case 6:
                host = DeviceDefaults.DFT_IPADDR_ALLWIN;
                break;
            case 7:
                host = GoPlusUtils.getGoPlusIp();
                break;
            case 8:
                host = "192.168.1.1";
                break;
            case 9:
                host = "192.168.201.1";
                break;
            case 10:
                host = "192.168.169.1";
                break;
            // Catches type 1 and any code without its own case.
            default:
                host = "192.168.1.254";
                break;
        }
        return host;
    }

    /**
     * Runs the single probe for a type code on the calling thread and blocks until that probe
     * finishes or times out. An unknown code gives null without probing. A non-null result is
     * logged, even one whose devType is unknown.
     */
    public final SocDetectInfo detectSpecificType(int type) {
        SocDetectInfo result = null;
        switch (type) {
            case 1:
                result = detectNvt();
                break;
            case 2:
                result = detectMstar();
                break;
            case 3:
                result = detectHisnet();
                break;
            case 4:
                result = detectApSsid();
                break;
            case 5:
                result = detectDelayedSsid();
                break;
            case 6:
                result = detectAllWin();
                break;
            case 7:
                result = detectGoPlus();
                break;
            case 8:
                result = detectICatch();
                break;
            case 9:
                result = detectHuiying();
                break;
            case 10:
                result = detectDvrHost();
                break;
            case 11:
                result = detectTutk();
                break;
            default:
                result = null;
                break;
        }
        if (result != null) {
            Logger.logInfo(TAG, result.toString());
        }
        return result;
    }

    /**
     * Blocking detection. The preferred type is tried alone first; if it fails, every other listed
     * type is probed at once. Whatever happens, the result is never null: a failure comes back as
     * a SocDetectInfo with devType -1. The method is synchronized because it refills the shared
     * detectTypes set.
     */
    public synchronized SocDetectInfo detectDevice(int prefer_type) {
        // A negative preferred type skips the single probe and goes straight to the parallel scan.
        if (prefer_type >= 0) {
            SocDetectInfo detectInfo = detectSpecificType(prefer_type);
            if (detectInfo != null && detectInfo.devType != UNKNOW_DEVICE_TYPE) {
                return detectInfo;
            }
        }
        // A preferred GoPlus type that failed ends detection at once, without scanning the other
        // types.
        if (prefer_type == 7) {
            SocDetectInfo detectInfo = new SocDetectInfo();
            detectInfo.devType = UNKNOW_DEVICE_TYPE;
            return detectInfo;
        }
        ArrayList list = new ArrayList();
        boolean hasWifiType = false;
        boolean hasTutkType = false;
        // The scan always uses the full set (withWifi false). It drops the preferred type, which
        // was already tried above, and drops 7, so GoPlus is only ever probed as a preferred type.
        fillDetectTypes(false);
        detectTypes.remove(prefer_type);
        detectTypes.remove(7);
        // Broadcast-detect apps find their DVR by UDP broadcast in detectDvrHost, which can take
        // up to 5 s of waiting plus an HTTP probe. That is why they get the longest scan window
        // below.
        boolean isBroadcastApp = OemUtils.isBroadcastDetectApp();

        for (Integer code : detectTypes) {
            if (code.intValue() == 4) {
                hasWifiType = true;
            } else if (code.intValue() == 11) {
                hasTutkType = true;
            }
            // One result holder per type code. The poll loop below only reads a holder after its
            // task has set success, which is done after info is stored.
            DetectResult taskInfo = new DetectResult();
            taskInfo.code = code;
            list.add(taskInfo);

            // Each probe runs on its own TaskRunnable, because most probes block for seconds on
            // network timeouts or sleep loops.
            new TaskRunnable("detectSocType_" + code) {
                @Override
                public void vrun() {
                    taskInfo.info = detectSpecificType(taskInfo.code);
                    taskInfo.success = true;
                }
            }.start();
        }
        // Scan window in milliseconds. It is 14000 when the Jieli code 4 is in the set or the app
        // uses broadcast detection; otherwise 10000 if Tutk code 11 is present, else 6000.
        // Example: default set with preferred type 4 removed and no broadcast gives 6000; with
        // preferred type 1 the set keeps 4, so the window is 14000.
        long waitTime = (!hasWifiType && !isBroadcastApp) ? (hasTutkType ? 10 * 1000 : 6 * 1000) : 14 * 1000;
        long top = System.currentTimeMillis();
        // Polls every 300 ms. The loop ends early once every probe has finished without a result,
        // which empties the list.
        while (System.currentTimeMillis() - top < waitTime && list.size() > 0) {
            TimeUtils.sleep(300L);
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                DetectResult item = (DetectResult) iterator.next();
                if (!item.success) {
                    continue;
                }
                // Finished probes that found nothing are removed, so an empty list means no type
                // can still answer.
                if (item.info == null || item.info.devType == UNKNOW_DEVICE_TYPE) {
                    iterator.remove();
                    continue;
                }
                Logger.logVerbose(TAG, "dev checked type: " + item.info.devType);
                // Probes that leave the address empty get the phone's local IP as a fallback.
                if (StringUtils.isEmpty(item.info.ipaddr)) {
                    item.info.ipaddr = DeviceRules.getLocalIpAddress();
                }
                // The first finished probe with a known type wins; ties within one poll go to list
                // order. Nothing here stops the other probes, which keep running and whose results
                // are dropped.
                return item.info;
            }
        }
        // Reached when the window runs out or every probe failed.
        SocDetectInfo detectInfo = new SocDetectInfo();
        detectInfo.devType = UNKNOW_DEVICE_TYPE;
        return detectInfo;
    }

    /**
     * Re-detects using the device's stored type as the preferred one, so a known device is usually
     * confirmed by a single probe.
     */
    public synchronized SocDetectInfo detectDeviceOf(Device device) {
        return detectDevice(device.devType);
    }

    /**
     * Chooses the command sender for the device's API type. For the NVT, MStar, HiSilicon, AllWin
     * and Huiying types it also replaces device.cmdMap as a side effect; the other types leave
     * cmdMap as it was. Call it before the sender or the router needs cmdMap.
     */
    public AbsDevApiSender createApiSender(Device device) {
        AbsDevApiSender apiSender;
        switch (device.devApiType) {
            case Device2.DEV_API_TYPE_NVT:
                apiSender = new CameraDevApiSender();
                device.cmdMap = DeviceSettingHelper.createSettingRouter(device);
                break;
            case Device2.DEV_API_TYPE_MSTAR:
                apiSender = new MStarDevApiSender();
                device.cmdMap = CameraDetector.resolveCmdMap(device);
                break;
            case Device2.DEV_API_TYPE_HISILICON:
                apiSender = new HisiApiSender();
                device.cmdMap = MigrationHelper.createDeviceHandler(device);
                break;
            case Device2.DEV_API_TYPE_JIELI:
                apiSender = new JieLiDevApiSender();
                break;
            case Device2.DEV_API_TYPE_NELLO:
                apiSender = new NelloDevApiSender();
                break;
            case Device2.DEV_API_TYPE_ALLWIN:
                apiSender = new AllWinDevApiSender();
                device.cmdMap = ProductUtils.createDeviceHelper(device);
                break;
            case Device2.DEV_API_TYPE_GOPLUS:
                apiSender = new GoPlusDevApiSender();
                break;
            case Device2.DEV_API_TYPE_ICATCH:
                apiSender = new ICatchDevApiSender();
                break;
            case Device2.DEV_API_TYPE_HUIYING:
                apiSender = new HuiyingDevApiSender();
                device.cmdMap = HuiyingDeviceHelper.createCmdMap(device);
                break;
            case Device2.DEV_API_TYPE_VII:
                apiSender = new DeviceApiSender();
                break;
            case Device2.DEV_API_TYPE_TUTK:
                apiSender = new TutkDevApiSender();
                break;
            // Unmatched API types still get a usable default sender, unlike createRouter.
            default:
                apiSender = new DftDevApiSender();
                break;
        }
        return apiSender;
    }

    /**
     * Chooses the router for the device's API type. It returns null for any API type without a
     * case here, so callers must handle null.
     */
    public AbsDeviceRouter createRouter(Context context, Device device) {
        AbsDeviceRouter router = null;
        switch (device.devApiType) {
            case Device2.DEV_API_TYPE_NVT:
                router = new NvtDeviceRouter(context);
                break;
            case Device2.DEV_API_TYPE_MSTAR:
                router = new MStarDeviceRouter(context);
                break;
            case Device2.DEV_API_TYPE_HISILICON:
                router = new HisiDeviceRouter(context);
                break;
            case Device2.DEV_API_TYPE_JIELI:
                router = new JieLiDeviceRouter(context);
                break;
            case Device2.DEV_API_TYPE_NELLO:
                router = new NelloDeviceRouter(context);
                break;
            case Device2.DEV_API_TYPE_ALLWIN:
                router = new AllWinDeviceRouter(context);
                break;
            case Device2.DEV_API_TYPE_GOPLUS:
                router = new GoPlusDeviceRouter(context);
                break;
            case Device2.DEV_API_TYPE_ICATCH:
                router = new ICatchDeviceRouter(context);
                break;
            case Device2.DEV_API_TYPE_HUIYING:
                router = new HuiyingDeviceRouter(context);
                break;
            case Device2.DEV_API_TYPE_VII:
                router = new DeviceRouter(context);
                break;
            case Device2.DEV_API_TYPE_TUTK:
                router = new TutkDeviceRouter(context);
                break;
        }
        return router;
    }

    /**
     * Guesses a type code from a device address by exact string match, with the first matching
     * branch winning. Empty input and any address not listed give -1.
     */
    public int ipToType(String ipaddr) {
        if (StringUtils.isEmpty(ipaddr)) {
            return UNKNOW_DEVICE_TYPE;
        }
        if (ipaddr.equals("192.168.169.1") ||
                "192.168.0.1".equals(ipaddr)) {
            return 10;
        } else if (ipaddr.equals(DeviceDefaults.DFT_IPADDR_NPD_1)) {
            return 2;
        } else if (ipaddr.equals(DeviceDefaults.DFT_IPADDR_ALLWIN)) {
            return 6;
        } else if (ipaddr.equals("192.168.201.1")) {
            return 9;
        } else if (ipaddr.equals("192.168.0.1")) {
            return 3;
        } else if (ipaddr.equals(DeviceDefaults.DFT_IPADDR_GOPLUS) || ipaddr.equals("192.168.100.1")) {
            return 7;
        }
        return UNKNOW_DEVICE_TYPE;
    }

    /**
     * Only types 1 and 6 have a fixed port (3333 and 9999); every other type gets -1.
     */
    public int typeToPort(int type) {
        if (type == 1)
            return 3333;
        else if (type == 6)
            return 9999;
        return UNKNOW_DEVICE_TYPE;
    }

    /**
     * GET with a 5000 ms connect and read timeout.
     */
    public static BaseMsg sendHttpRequest(String url, RawResponseParser parser) {
        return sendHttpRequestWithTimeout(url, parser, 5000);
    }

    /**
     * Uses the same limit for connecting and for reading.
     */
    public static BaseMsg sendHttpRequestWithTimeout(String url, RawResponseParser parser, int timeoutMs) {
        return sendHttpRequestWithTimeouts(url, parser, timeoutMs, timeoutMs);
    }

    /**
     * Performs one blocking GET and hands the status code and body to the parser. Any exception is
     * logged and turned into a null return. With a null parser the body is read and dropped, so
     * the result is also null. The connection is closed in every case.
     */
    public static BaseMsg sendHttpRequestWithTimeouts(String url, RawResponseParser parser,
                                                      int connTimeoutMs, int readTimeoutMs) {
        HttpRequest client = null;
        BaseMsg response = null;
        try {
            Logger.logVerbose(TAG, "start request……");
            client = HttpRequest.get(url);
            client.setConnectTimeout(connTimeoutMs);
            client.setReadTimeout(readTimeoutMs);
            // Calling code() executes the request; the timeouts must be set before this line to
            // take effect.
            int code = client.code();
            String rawData = client.body();
            if (parser != null) {
                response = parser.parse(rawData, code);
                // the response body may carry Wi-Fi credentials, so only the url is logged
                Logger.logVerbose(TAG, url);
            } else {
                Logger.logVerbose(TAG, url);
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            if (client != null) {
                client.disconnect();
            }
        }
        return response;
    }

    /**
     * Probes a board through JieliManager. After connecting, an APP_ACCESS handshake sends type 0
     * and the app version; if that fails, the result is null. The SSID and password are then read
     * first from AP_SSID_INFO and, if that fails or gives an empty SSID, from STA_SSID_INFO.
     * Returns type 4 only when one of them gave an SSID.
     */
    public final SocDetectInfo detectApSsid() {
        if (!JieliManager.getInstance().connect()) {
            return null;
        }
        {
            ArrayMap params = new ArrayMap();
            params.put("type", "0");
            params.put("ver", ConfigMgr.appInfo.appVersion);
            CommandRequest request = CommandRequest.create("APP_ACCESS", params);
            CommandResponse res = JieliManager.getInstance().sendCommand(request);
            if (!res.isNoFault()) {
                return null;
            }
            SocDetectInfo info = new SocDetectInfo();
            info.devType = 4;
            // devType is set to 4 before anything is known, but the object is only returned when
            // an SSID was read.
            request = CommandRequest.of("AP_SSID_INFO");
            boolean havedata = false;
            res = JieliManager.getInstance().sendCommand(request);
            if (res.isNoFault()) {
                havedata = true;
                info.ssid = JieliUtils.getString(res.body.getParams(), "ssid");
                info.password = JieliUtils.getString(res.body.getParams(), "pwd");
                // An answer without faults but with an empty SSID counts as no data, which
                // triggers the STA query.
                if (StringUtils.isEmpty(info.ssid)) {
                    havedata = false;
                }
            }
            if (!havedata) {
                request = CommandRequest.of("STA_SSID_INFO");
                res = JieliManager.getInstance().sendCommand(request);
                if (res.isNoFault()) {
                    havedata = true;
                    info.ssid = JieliUtils.getString(res.body.getParams(), "ssid");
                    info.password = JieliUtils.getString(res.body.getParams(), "pwd");
                    if (StringUtils.isEmpty(info.ssid)) {
                        havedata = false;
                    }
                }
            }
            if (havedata) {
                // Product details are added only on success, with no parser passed.
                CapabilityFactory.applyProductInfo(info, null);
                return info;
            }
        }
        return null;
    }

    /**
     * Connects through NelloManager, then waits up to 3000 ms in 200 ms steps (at most 15 sleeps)
     * for the manager to report a device version. That version string becomes the SSID of a type 5
     * result. Null if the connect fails or no version arrives in time.
     */
    public final SocDetectInfo detectDelayedSsid() {
        if (!NelloManager.getInstance().connect(null)) {
            return null;
        }
        int totalDelay = 3000;
        int tempDelay = 0;
        int delayInterval = 200;
        while (tempDelay < totalDelay && StringUtils.isEmpty(NelloManager.getInstance().deviceVersion)) {
            tempDelay += delayInterval;
            ThreadUtils.sleep(200L);
        }
        if (!StringUtils.isEmpty(NelloManager.getInstance().deviceVersion)) {
            // 获得ssid通过,设备版本号 返回
            SocDetectInfo info = new SocDetectInfo();
            info.devType = 5;
            info.ssid = NelloManager.getInstance().deviceVersion;
            return info;
        }
        return null;
    }

    public final SocDetectInfo detectDvrHost() {
        if (OemUtils.isBroadcastDetectApp()) {
            return detectSzDvrBroadcast();
        }
        SocDetectInfo detectInfo = null;
        String host = SystemUtils.getGatewayAddress(AppBootstrap.getInstance().app);
        if (StringUtils.isEmpty(host)) {
            host = "192.168.169.1";
        }
        detectInfo = detectAppDevice(host);
        if (detectInfo != null) {
            return detectInfo;
        }
        // Only the second attempt appends the port, so its result's ipaddr includes ":8083".
        host = host + ":" + 8083;
        detectInfo = detectAppDevice(host);
        return detectInfo;
    }

    /**
     * Asks /app/getdeviceattr on the given host, which may include a port, and builds a type 10
     * result. do/while(false) works as a breakable block: any break means null. The parser's
     * result is cast to JsonRspMsg, with its info holding a JSONObject.
     */
    public final SocDetectInfo detectAppDevice(String host) {
        String url = String.format("http://%s/app/getdeviceattr", host);
        DeviceAttrParser parser = new DeviceAttrParser();
        BaseMsg baseMsg = sendHttpRequest(url, parser);
        do {
            if (baseMsg == null || !baseMsg.isNoFault()) {
                break;
            }
            JsonRspMsg jsonRspMsg = (JsonRspMsg) baseMsg;
            JSONObject jsonObject = (JSONObject) jsonRspMsg.info;
            SocDetectInfo detectInfo = new SocDetectInfo();
            detectInfo.ssid = jsonObject.optString("uuid");
            if (StringUtils.isEmpty(detectInfo.ssid)) {
                break;
            }
            detectInfo.devType = 10;
            detectInfo.fwver = jsonObject.optString("softver");
            detectInfo.ssid = jsonObject.optString("ssid");
            detectInfo.bssid = jsonObject.optString("bssid");
            detectInfo.ipaddr = host;
            return detectInfo;
        } while (false);
        return null;
    }

    /**
     * Finds a DVR by UDP broadcast on port 9999 and waits up to 5 s for the latch. The callback
     * gets the same socket, latch and one-slot result array that onSzDvrPacket takes; the array
     * lets that other thread hand back the result. Returns null on timeout, on a missing gateway
     * or on any error, and the socket is always destroyed.
     */
    public final SocDetectInfo detectSzDvrBroadcast() {
        final CountDownLatch latch = new CountDownLatch(1);
        final SocDetectInfo[] detectInfo = new SocDetectInfo[1];
        SocDetectInfo result = null;
        final UdpSocketManager socketMgr = new UdpSocketManager();
        socketMgr.start(9999, new DetectCallback(this, socketMgr, latch, detectInfo));
        try {
            String gateway = SystemUtils.getGatewayAddress(AppBootstrap.getInstance().app);
            // With no gateway there is no subnet to broadcast to. The finally block still destroys
            // the socket started above.
            if (TextUtils.isEmpty(gateway)) {
                return null;
            }
            String broadcastIP = gateway.substring(0, gateway.lastIndexOf("."))
                    + ".255";
            InetAddress dstIP = InetAddress.getByName(broadcastIP);
            SendMsg sendMsg = new SendMsg(dstIP, 9999, "@@szapp@:");
            socketMgr.send(sendMsg);
            // The result is read only after the wait. A value stored before countDown is visible
            // here, since the latch orders the two threads.
            boolean reached = latch.await(5L, TimeUnit.SECONDS);
            Logger.logError(TAG, "detectSZDvrVII " + reached);
            result = detectInfo[0];
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            socketMgr.destroy();
        }
        return result;
    }

    public final void onSzDvrPacket(UdpSocketManager socketMgr, CountDownLatch latch, SocDetectInfo[] detectInfo,
                                    byte[] data, int len) {
        String content = new String(data, 0, len);
        final String PROTO_HDR = "@@szdvr@:";
        if (!content.startsWith(PROTO_HDR)) {
            return;
        }
        // Strips the nine-character prefix and parses the remaining JSON.
        JsonRspMsg msg = (JsonRspMsg) (new JsonRspMsg()).parseJson(content.substring(PROTO_HDR.length()));
        if (msg.isNoFault() && msg.info != null) {
            JSONObject json = (JSONObject) msg.info;
            String host = json.optString("host");
            String port = json.optString("port");
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
                // The socket is closed before the HTTP probe so no further packets arrive while it
                // runs.
                socketMgr.destroy();
                detectInfo[0] = detectAppDevice(host + ":" + port);
                latch.countDown();
            }
            // A valid reply lacking host or port releases nothing, so the waiter runs on to its 5
            // s timeout unless a later packet arrives.
            return;
        }
        socketMgr.destroy();
        latch.countDown();
    }

    /**
     * Probes an AllWin board with a cmd 2001 request on port 8082 of the gateway, or of the
     * default AllWin address when there is no gateway. The type 6 result is accepted if either a
     * firmware version or an SSID is present. Model, brand, sp and MAC are optional extras, and
     * ProductUtils adds further options from the same parser.
     */
    public final SocDetectInfo detectAllWin() {
        String hostIP = SystemUtils.getGatewayAddress(AppBootstrap.getInstance().app);
        String url = null;
        if (!StringUtils.isEmpty(hostIP)) {
            url = String.format("http://%s:%s/api/getdeviceinfo/?custom=1&cmd=2001", hostIP, 8082);
        } else {
            url = String.format("http://%s:%s/api/getdeviceinfo/?custom=1&cmd=2001", DeviceDefaults.DFT_IPADDR_ALLWIN, 8082);
        }
        MailParser parser = new MailParser();
        BaseMsg response = sendHttpRequest(url, parser);
        if (response == null || !response.isNoFault()) {
            return null;
        }
        JsonResponse jsonResponse = (JsonResponse) response;
        SocDetectInfo detectInfo = new SocDetectInfo();
        // Each field accepts two key spellings: "Version" before "version", and "wifi_ssid" before
        // "ssid".
        String fwVer = jsonResponse.json.optString("Version");
        if (StringUtils.isEmpty(fwVer)) {
            fwVer = jsonResponse.json.optString("version");
        }
        String ssid = jsonResponse.json.optString("wifi_ssid");
        if (StringUtils.isEmpty(ssid)) {
            ssid = jsonResponse.json.optString("ssid");
        }
        if (StringUtils.isEmpty(fwVer) && StringUtils.isEmpty(ssid)) {
            return null;
        }
        detectInfo.devType = 6;
        if (!StringUtils.isEmpty(fwVer)) {
            detectInfo.fwver = fwVer;
        }
        String product = jsonResponse.json.optString("product");
        if (!StringUtils.isEmpty(product)) {
            // Split only when "model@brand" gives exactly two parts. Example: "X1@Acme" sets model
            // X1 and brand Acme, while "a@b@c" sets neither.
            if (product.contains("@")) {
                String[] temp = product.split("@");
                if (temp.length == 2) {
                    detectInfo.model = temp[0];
                    detectInfo.brand = temp[1];
                }
            }
        }
        String sp = jsonResponse.json.optString("sp");
        if (!StringUtils.isEmpty(sp)) {
            detectInfo.sp = sp;
        }
        // The MAC serves as both bssid and uuid.
        String mac = jsonResponse.json.optString("mac");
        if (!StringUtils.isEmpty(mac)) {
            detectInfo.bssid = mac;
            detectInfo.uuid = mac;
        }
        if (!StringUtils.isEmpty(ssid)) {
            detectInfo.ssid = ssid;
            if (StringUtils.isEmpty(detectInfo.bssid)) {
                detectInfo.bssid = mac;
                detectInfo.uuid = mac;
            }
        }
        ProductUtils.applyOptions(detectInfo, parser);
        return detectInfo;
    }

    public final SocDetectInfo detectHuiying() {
        SocDetectInfo socDetectInfo = null;
        String gateway = SystemUtils.getGatewayAddress(AppBootstrap.getInstance().app);
        if (StringUtils.isEmpty(gateway)) {
            gateway = "192.168.201.1";
        } else if (!gateway.equals("192.168.201.1")) {
            return null;
        }
        HuiyingParser parser = new HuiyingParser();
        String url = String.format(DeviceDefaults.DETECTOR_URL_HUIYING, gateway);
        BaseMsg response = sendHttpRequest(url, parser);
        if (response == null) {
            return null;
        }
        JsonResponse jsonResponse = (JsonResponse) response;
        do {
            if (!jsonResponse.isNoFault()) {
                break;
            }
            JSONObject data = jsonResponse.json;
            if (data == null) {
                break;
            }
            String value = data.optString("value");
            if (StringUtils.isEmpty(value)) {
                break;
            }
            String[] arr = value.split(":");
            if (arr.length != 2) {
                break;
            }
            socDetectInfo = new SocDetectInfo();
            socDetectInfo.ipaddr = gateway;
            socDetectInfo.devType = 9;
            socDetectInfo.ssid = arr[0];
            socDetectInfo.password = arr[1];
            return HuiyingDeviceHelper.fillDeviceInfo(gateway, socDetectInfo, parser);
        } while (false);
        // Only failed replies are logged with their raw body.
        Logger.logVerbose(TAG, url + "\n" + jsonResponse.data);
        return null;
    }

    public final SocDetectInfo detectHisnet() {
        SocDetectInfo detectInfo = null;
        String host = SystemUtils.getGatewayAddress(AppBootstrap.getInstance().app);
        if (StringUtils.isEmpty(host)) {
            host = "192.168.0.1";
        }
        HisnetParser parser = new HisnetParser();
        String url = String.format("http://%s/cgi-bin/hisnet/getwifi.cgi?", host);
        BaseMsg response = sendHttpRequest(url, parser);
        if (response == null) {
            return null;
        }
        BaseMsg jsonResponse = (JsonResponse) response;
        do {
            if (!jsonResponse.isNoFault()) {
                break;
            }
            // A reply without faults but with empty params still counts as no HiSilicon device.
            if (jsonResponse.params == null || jsonResponse.params.size() <= 0) {
                break;
            }
            detectInfo = new SocDetectInfo();
            detectInfo.ipaddr = host;
            detectInfo.devType = 3;
            detectInfo.ssid = (String) jsonResponse.params.get("wifissid");
            detectInfo.password = (String) jsonResponse.params.get("wifikey");
            return MigrationHelper.fillDeviceInfo(host, detectInfo, parser);
        } while (false);
        Logger.logVerbose(TAG, url + "\n" + jsonResponse.data);
        return null;
    }

    public final SocDetectInfo detectNvt() {
        String host = "192.168.1.254";
        XmlResponseHandler parser = new XmlResponseHandler();
        String url = DeviceDefaults.DETECTOR_URL_NVT;
        BaseMsg response = sendHttpRequest(url, parser);
        // The first reply is kept when it succeeded with a status other than -256. A failure, or
        // status -256, makes it retry once with cmd 3504 and use that reply instead.
        do {
            if (response != null && response.isSuccess()) {
                if (NvtUtils.getStatusValue((XmlDocument) response) != -256) {
                    break;
                }
            }
            url = String.format("http://%s/?custom=1&cmd=3504", host);
            response = sendHttpRequest(url, parser);
        } while (false);
        if (response != null && response.isSuccess()) {
            XmlDocument document = (XmlDocument) response;
            SocDetectInfo socDetectInfo = new SocDetectInfo();
            socDetectInfo.ipaddr = host;
            socDetectInfo.ssid = NvtUtils.getElementText(document, "SSID");
            if (!StringUtils.isEmpty(socDetectInfo.ssid)) {
                socDetectInfo.devType = 1;
                socDetectInfo.password = NvtUtils.getElementText(document, "PASSPHRASE");
                return DeviceSettingHelper.loadWifiCredentials(socDetectInfo, parser);
            } else if (NvtUtils.getStatusValue(document) == -22) {
                // Logs out and waits 3 s before asking the default URL again. If that second try
                // gives no SSID, the result is null.
                url = DeviceDefaults.DETECTOR_URL_NVT_LOGINOUT;
                response = sendHttpRequest(url, parser);
                ThreadUtils.sleep(3000);
                url = DeviceDefaults.DETECTOR_URL_NVT;
                response = sendHttpRequest(url, parser);
                if (response != null && response.isSuccess()) {
                    document = (XmlDocument) response;
                    // the response holds the Wi-Fi passphrase, so only the url is logged
                    Logger.logVerbose(TAG, url);
                    socDetectInfo.ipaddr = host;
                    socDetectInfo.ssid = NvtUtils.getElementText(document, "SSID");
                    if (!StringUtils.isEmpty(socDetectInfo.ssid)) {
                        socDetectInfo.devType = 1;
                        socDetectInfo.password = NvtUtils.getElementText(document, "PASSPHRASE");
                        return DeviceSettingHelper.loadWifiCredentials(socDetectInfo, parser);
                    }
                }
                return null;
            } else if (NvtUtils.getStatusValue(document) >= 0 && !NvtUtils.hasElement(document, "SSID")) {
                return null;
            }
            // Remaining cases, such as other negative statuses or an empty SSID element, are still
            // accepted as NVT. The SSID then comes from the phone's current Wi-Fi, with
            // surrounding quotes removed.
            socDetectInfo.devType = 1;
            VWifiInfo currentWifi = ((PhoneService) DalterexSDK.getModule("module_phone")).netMgr.getCurrWifi();
            if (currentWifi != null && !StringUtils.isEmpty(currentWifi.ssid)) {
                socDetectInfo.ssid = app.util3.StringUtils.stripQuotes(currentWifi.ssid);
            }
            return DeviceSettingHelper.loadWifiCredentials(socDetectInfo, parser);
        }
        return null;
    }

    /**
     * Probes an MStar board. In the gaadicam and Viidure modes CameraDetector is tried first.
     * Otherwise the camera values URL is requested with a 4000 ms timeout at the gateway, or at
     * the first default address. Only when the default was used does a failed reply switch to the
     * second default and retry once. The type 2 result must end up with an SSID or a firmware
     * version.
     */
    public final SocDetectInfo detectMstar() {
        RawResponseParser rawResponseParser = new ApiType2Parser();
        BaseMsg response = null;
        SocDetectInfo detectInfo = null;
        boolean hasCustomIpAddress = false;
        boolean isOemProduct = OemUtils.isAppMode(AppMode.gaadicam, AppMode.Viidure);
        if (isOemProduct) {
            detectInfo = CameraDetector.fetchDeviceInfo(rawResponseParser);
        }
        if (detectInfo != null) {
            return detectInfo;
        }
        // Writes the shared static address. It stays set after this method returns and is what
        // defaultHost(2) falls back to when no gateway is known.
        DeviceDefaults.dft_ipaddr_mstar = SystemUtils.getGatewayAddress(AppBootstrap.getInstance().app);
        if (StringUtils.isEmpty(DeviceDefaults.dft_ipaddr_mstar)) {
            DeviceDefaults.dft_ipaddr_mstar = DeviceDefaults.DFT_IPADDR_NPD_1;
        } else {
            hasCustomIpAddress = true;
        }
        response = sendHttpRequestWithTimeout(DeviceDefaults.getCameraValuesUrl(), rawResponseParser, 4000);
        do {
            if (response != null) {
                // A reply with faults or an empty body counts as a miss. A null reply skips the
                // whole block, including the retry.
                if (!response.isNoFault() || StringUtils.isEmpty(response.data)) {
                    // A gateway-derived address gets no second try.
                    if (hasCustomIpAddress) {
                        break;
                    }
                    // retry with the other default address
                    DeviceDefaults.dft_ipaddr_mstar = DeviceDefaults.dft_ipaddr_mstar.equals(DeviceDefaults.DFT_IPADDR_NPD_1) ?
                            DeviceDefaults.DFT_IPADDR_NPD_2 : DeviceDefaults.DFT_IPADDR_NPD_1;
                    // The alternate address stays in dft_ipaddr_mstar whether or not this retry
                    // succeeds.
                    response = sendHttpRequestWithTimeout(DeviceDefaults.getCameraValuesUrl(), rawResponseParser, 4000);
                }
                if (response == null || !response.isNoFault() || StringUtils.isEmpty(response.data)) {
                    break;
                }
                detectInfo = new SocDetectInfo();
                detectInfo.ipaddr = DeviceDefaults.dft_ipaddr_mstar;
                detectInfo.devType = 2;
                detectInfo.ssid = (String) response.params.get("Net.WIFI_AP.SSID".toLowerCase(Locale.ENGLISH));
                detectInfo = CameraDetector.enrichDeviceInfo(detectInfo, rawResponseParser);
            }
        } while (false);
        // Either an SSID or a firmware version is enough; enrichDeviceInfo may have filled the
        // latter.
        if (detectInfo != null) {
            if (!StringUtils.isEmpty(detectInfo.ssid) || !StringUtils.isEmpty(detectInfo.fwver)) {
                return detectInfo;
            }
        }
        return null;
    }

    /**
     * Connects to a GoPlus camera and installs a message listener, then requests five settings and
     * waits up to 5 s in 1 s steps for an answer. The answers land in camInfo, which
     * GoPlusSPDetector.parseSpInfo turns into a type 7 result. GoPlusMgr then takes over message
     * handling. Returns null only when the connect fails.
     */
    public final SocDetectInfo detectGoPlus() {
        SocDetectInfo detectInfo = null;
        Logger.logVerbose(TAG, "detect GoPlus");
        String host = GoPlusUtils.getGoPlusIp();
        if (GoPlusMgr.getInstance().connect(host)) {
            // Six result slots, all set to "" so the string checks never meet null. Slot 0 is the
            // ready flag; slots 1 to 5 hold the five requested setting values.
            final String[] camInfo = new String[6];
            camInfo[0] = "";
            camInfo[1] = "";
            camInfo[2] = "";
            camInfo[3] = "";
            camInfo[4] = "";
            camInfo[5] = "";
            CamWrapper.getComWrapperInstance().setGoPlusMsgListener((i32CMDIndex, i32Type, i32Mode, i32CMDID, i32DataLength, pData) -> {
                Logger.logError(TAG, "Detector [i32CMDIndex]:" + i32CMDIndex + " [i32Type]:" + i32Type + " [i32Mode]:" + i32Mode + " [i32CMDID]:" + i32CMDID);
                if (i32Type == 2 && i32CMDID == 0) {
                    // The setting id is the first four bytes read as little-endian. Example: bytes
                    // 00 03 00 00 give 0x300 = 768.
                    int settingId = (0xFF & pData[0]) + ((0xFF & pData[1]) << 8) + ((0xFF & pData[2]) << 16) + ((0xFF & pData[3]) << 24);
                    Logger.logError(TAG, "SETTING ID:" + settingId);
                    // The value is whatever follows the four id bytes; each byte becomes one char,
                    // with no charset decoding.
                    int valueLen = i32DataLength - 4;
                    if (valueLen > 0) {
                        char[] charArray = new char[valueLen];
                        for (int i = 0; i < valueLen; i++) {
                            int index = i + 4;
                            if (index >= i32DataLength) {
                                break;
                            }
                            charArray[i] = (char) (0xFF & pData[index]);
                        }
                        String valueStr = String.valueOf(charArray);
                        Logger.logError(TAG, "SETTING ID:" + settingId + ", value:" + valueStr);
                        // each requested setting id fills its own slot of camInfo
                        int index = 0;
                        // Slot per requested id: 768 to 1, 36866 to 2, 36873 to 3, 36867 to 4,
                        // 36868 to 5. Any other id is logged but not stored.
                        if (settingId == 768) {
                            index = 1;
                        } else if (settingId == 36866) {
                            index = 2;
                        } else if (settingId == 36873) {
                            index = 3;
                        } else if (settingId == 36867) {
                            index = 4;
                        } else if (settingId == 36868) {
                            index = 5;
                        }
                        if (index != 0) {
                            camInfo[index] = valueStr;
                        }
                    }
                    // Either of these two answers is enough to end the wait loop below.
                    if (settingId == 768 || settingId == 36873) {
                        camInfo[0] = "OK";
                    }
                }
            });
            // The requests are sent only after the listener is installed, so no answer can arrive
            // before it exists.
            CamWrapper.getComWrapperInstance().GPCamSendGetParameter(36866);
            CamWrapper.getComWrapperInstance().GPCamSendGetParameter(36867);
            CamWrapper.getComWrapperInstance().GPCamSendGetParameter(36868);
            CamWrapper.getComWrapperInstance().GPCamSendGetParameter(36873);
            CamWrapper.getComWrapperInstance().GPCamSendGetParameter(768);
            // Polls the ready flag every second, for at most five seconds.
            int timeout = 5 * 1000;
            while (timeout > 0) {
                if (!camInfo[0].equalsIgnoreCase("OK")) {
                    ThreadUtils.sleep(1000);
                    timeout -= 1000;
                } else {
                    break;
                }
            }
            camInfo[0] = "OK"; // force to set ok
            if ("OK".equalsIgnoreCase(camInfo[0])) {
                GoPlusMgr.getInstance().registerMsgListener();
                detectInfo = new SocDetectInfo();
                // Slots whose answer never arrived stay "" when parsed.
                GoPlusSPDetector.parseSpInfo(detectInfo, camInfo);
                detectInfo.devType = 7;
                Logger.logError(TAG, "detect GoPlus ok.");
            } else {
                CamWrapper.getComWrapperInstance().removeDevMsgListener();
                Logger.logError(TAG, "detect GoPlus failed.");
            }
        } else {
            Logger.logError(TAG, "detect GoPlus failed, not connected.");
        }
        return detectInfo;
    }

    public final SocDetectInfo detectICatch() {
        Logger.logVerbose(TAG, "detect ICatch");
        SocDetectInfo info = null;
        String host = SystemUtils.getGatewayAddress(AppBootstrap.getInstance().app);
        if (StringUtils.isEmpty(host)) {
            host = "192.168.1.1";
        }
        if (ICatchConnectionManager.getInstance().connectTo(host)) {
            info = new SocDetectInfo();
            String ssid = ((PhoneService) DalterexSDK.getModule("module_phone")).netMgr.getValidConnectedSsid();
            if (StringUtils.isEmpty(ssid)) {
                ssid = ICatchConnectionManager.getInstance().settingClient.getSsid();
                if (StringUtils.isEmpty(ssid)) {
                    ssid = ICatchConnectionManager.getInstance().infoClient.getSsid();
                    if (StringUtils.isEmpty(ssid)) {
                        ssid = "IC_" + PhoneService.getImei();
                    }
                }
            }
            if (StringUtils.isEmpty(ssid)) {
                Logger.logError(TAG, "can't get the ssid.");
                info = null;
            }
            if (info != null) {
                info.ssid = ssid;
                info.devType = 8;
                info.ipaddr = host;
                info.fwver = ICatchConnectionManager.getInstance().infoClient.getFwVersion();
                // Model details are filled with no parser passed.
                app.camera.event.CapabilityFactory.applyModelInfo(info, null);
                Logger.logVerbose(TAG, "detect ICatch ok.");
                return info;
            }
            Logger.logError(TAG, "detect ICatch failed.");
        } else {
            Logger.logError(TAG, "detect ICatch failed, not connected.");
        }
        return null;
    }

    /**
     * Runs a W18DVToolApi device search on the UI thread and waits up to 10 s in 1 s steps for the
     * probe listener to decide. state -1 means pending, 0 means rejected and 1 means accepted.
     * Only an accepted device, reporting devType "V316", gives a type 11 result with its software
     * version. The probe is unregistered on both outcomes.
     */
    public final SocDetectInfo detectTutk() {
        Logger.logVerbose(TAG, "detect tutk start");
        // A one-element array so the listener lambda can update the shared state.
        final int[] state = new int[]{-1};
        TutkProbe tutkProbe = new TutkProbe();
        tutkProbe.listener = jsonStr -> {
            try {
                JSONObject json = new JSONObject(jsonStr);
                Logger.logVerbose(TAG, "detect tutk:" + json);
                int messageId = json.getInt("type");
                // These two message types mark the search as failed at once.
                if (messageId == 0x3002 || messageId == 0xCF01) {
                    state[0] = 0;
                } else if (messageId == 0xCF08) {
                    JSONObject devInfo = W18DVToolApi.getDevInfos();
                    String devType = (String) devInfo.get("devType");
                    // Any other device type is disconnected and rejected, so only "V316" boards
                    // are kept.
                    if (!devType.equals("V316")) {
                        state[0] = 0;
                        W18DVToolApi.disConnectDevice();
                    } else {
                        state[0] = 1;
                    }
                }
            } catch (JSONException e) {
                Logger.logErrorException(TAG, e);
            }
        };
        // The listener is registered before the search starts, so no reply can be missed.
        tutkProbe.register(AppBootstrap.getInstance().app);
        AppBootstrap.getInstance().activity.runOnUiThread(
                () -> W18DVToolApi.searchDevice()
        );
        // The loop exits on the first decision; a reply that never comes leaves state at -1 and
        // ends in failure.
        int timeout = 10 * 1000;
        while (timeout > 0) {
            if (state[0] == -1) {
                ThreadUtils.sleep(1000);
                timeout -= 1000;
            } else {
                break;
            }
        }
        // TutkMgr is initialised only for an accepted device, before the result is built.
        if (state[0] == 1) {
            TutkMgr.getInstance().init();
            SocDetectInfo info = new SocDetectInfo();
            JSONObject devInfo = W18DVToolApi.getDevInfos();
            String fwver = devInfo.optString("softwareversion");
            info.fwver = fwver;
            info.devType = 11;
            tutkProbe.unregister(AppBootstrap.getInstance().app);
            Logger.logError(TAG, "detect tutk ok.");
            return info;
        } else {
            tutkProbe.unregister(AppBootstrap.getInstance().app);
            Logger.logError(TAG, "detect tutk failed.");
            return null;
        }
    }
}
