/*
 * Detects a connected camera over HTTP and builds a SocDetectInfo describing it. fetchDeviceInfo
 * assigns the shared default camera address, reads the camera's current values, and returns a
 * first info object only when the reply identifies the device. enrichDeviceInfo then sends a
 * series of Config.cgi property queries to that same address, and later steps override fields set
 * by earlier ones. Along the way it updates the static ouliCode and mstarXmlMenuStatus fields.
 * resolveCmdMap separately picks and initialises the menu command mapping for a Device.
 */
package app.camera.sender;

import app.config.OemUtils;
import app.detect.DeviceDefaults;
import app.detect.DeviceDetector;
import app.detect.SocDetectInfo;
import app.menu.CameraMenuConfig;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;
import transport.raw.RawResponseParser;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, so its state (ouliCode, mstarXmlMenuStatus) is shared by every caller
 * and reflects the most recent enrichDeviceInfo run.
 */
public abstract class CameraDetector {

    // device name \ brand... split char
    public static final String PRODUCT_SPLIT = "@";
    /**
     * The three values mstarXmlMenuStatus can take: unknown until a menuXML reply says ON or OFF.
     */
    public static final int XML_MENU_UNKNOW = 1; // 未知
    public static final int ENABLE_XML_MENU = 2;
    public static final int DISABLE_XML_MENU = 3;
    /**
     * Reset to empty at each enrichDeviceInfo call, then set to the firmware-version suffix after
     * "@" or "$" when that suffix has at least 23 characters.
     */
    public static String ouliCode;
    public static int mstarXmlMenuStatus = XML_MENU_UNKNOW;

    // 读取摄像头的配置信息:SSDI、密码、Model、Software
    public static SocDetectInfo fetchDeviceInfo(RawResponseParser dataRespParser) {
        // 尝试连接mstar摄像头
        DeviceDefaults.dft_ipaddr_mstar = DeviceDefaults.DFT_IPADDR_NPD_2;
        // Waits at most 2000 ms. Any reply that is not a JsonResponse, null included, makes the
        // method return null.
        BaseMsg msg = DeviceDetector.sendHttpRequestWithTimeout(DeviceDefaults.getCameraValuesUrl(), dataRespParser, 2000);
        if (!(msg instanceof JsonResponse)) {
            return null;
        }
        JsonResponse res = (JsonResponse) msg;
        if (res.isNoFault() && res.body != null) {
            // 只读CurrentValues字段
            JSONArray values = res.body.optJSONArray("CurrentValues");
            if (values == null) {
                return null;
            }
            int cnt = values.length();
            SocDetectInfo info = new SocDetectInfo();
            // Each entry is matched by its Cmd value. If several entries share a Cmd, the later
            // one overwrites the earlier fields.
            for (int i = 0; i < cnt; i++) {
                JSONObject value = values.optJSONObject(i);
                if (value != null) {
                    String cmd = value.optString("Cmd");
                    if (cmd.equals("1031")) {
                        info.ssid = value.optString("WifiSSID");
                        info.password = value.optString("Password");
                    }
                    if (cmd.equals("1032")) {
                        // Records the address assigned at the top of this method, so
                        // enrichDeviceInfo's URLs and info.ipaddr point at the same camera.
                        info.ipaddr = DeviceDefaults.dft_ipaddr_mstar;
                        info.devType = 2;
                        info.sp = "LING_DU";
                        info.model = value.optString("Model");
                        info.brand = value.optString("Brand");
                        info.fwver = value.optString("SoftWare");
                    }
                }
            }
            // Only a "1032" entry sets sp. A reply that carries only the "1031" Wi-Fi entry
            // therefore still yields null.
            if (!StringUtils.isEmpty(info.sp)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Mutates and returns the given info. Each later step can overwrite model, brand, sp or uuid,
     * so reordering the steps changes the result. info must be non-null.
     */
    public static SocDetectInfo enrichDeviceInfo(SocDetectInfo info, RawResponseParser dataRespParser) {

        if (!StringUtils.isEmpty(info.ssid)) {
            // The prefix test is case-insensitive because the SSID is lowercased first.
            if (info.ssid.toLowerCase(Locale.ENGLISH).startsWith("himdvr_")) {
                info.sp = "HUIYING";
            }
        }
        // get Mstar fwversion
        String[] fwversionArgsArr = new String[]{"Camera.menu.FWVersion",
                "Camera.menu.FWversion", "Camera.Menu.FWVersion",
                "Camera.Menu.FWversion"};
        // Tries four spellings of the property name. All of them lowercase to the same key, so one
        // lookup serves any reply. The loop stops at the first non-empty value; otherwise fwver
        // keeps what it had.
        for (String args : fwversionArgsArr) {
            String uriStr = "http://" + DeviceDefaults.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get"
                    + "&property=" + args;
            BaseMsg fwversionMsg = DeviceDetector.sendHttpRequest(uriStr, dataRespParser);
            if (fwversionMsg.isNoFault()) {
                String fwVersion = (String) fwversionMsg.params.get("Camera.Menu.FWversion".toLowerCase(Locale.ENGLISH));
                if (!StringUtils.isEmpty(fwVersion)) {
                    info.fwver = fwVersion;
                    break;
                }
            }
        }

        // 兼容OULI的"@"xxx or "$"xxx代码
        ouliCode = "";
        // info.fwver must be non-null here. Example: "V1.0@" followed by 23 characters gives fwver
        // "V1.0", sp "OULI" and that suffix as ouliCode. A shorter suffix, or more than one
        // separator, only trims fwver.
        if (info.fwver.contains(PRODUCT_SPLIT)) {
            String[] buffers = info.fwver.split(PRODUCT_SPLIT);
            info.fwver = buffers[0];
            if (buffers.length == 2 && buffers[1].length() >= 23) {
                info.sp = "OULI";
                ouliCode = buffers[1];
            }
        } else if (info.fwver.contains("$")) {
            // "$" is escaped because split takes a regex, where a bare "$" would match the end of
            // the string.
            String[] buffers = info.fwver.split("\\$");
            info.fwver = buffers[0];
            if (buffers.length == 2 && buffers[1].length() >= 23) {
                info.sp = "OULI";
                ouliCode = buffers[1];
                Logger.logVerbose("SocCameraDetector", "ouli code:" + ouliCode);
            }
        }

        // 检测各厂商code
        String fwVerVal = info.fwver;
        // Matched against the trimmed version. Only the first matching prefix applies; every
        // prefix is case-sensitive except "F666".
        if (!StringUtils.isEmpty(fwVerVal)) {
            if (fwVerVal.startsWith("f960x")) {
                info.model = "f960x";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (fwVerVal.startsWith("f730c")) {
                info.model = "f730c";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (fwVerVal.startsWith("f970x")) {
                info.model = "f970x";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (fwVerVal.startsWith("f970w")) {
                info.model = "f970w";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (fwVerVal.startsWith("f986x")) {
                info.model = "f986x";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (fwVerVal.startsWith("f986w")) {
                info.model = "f986w";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (fwVerVal.startsWith("f990x")) {
                info.model = "f990x";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (fwVerVal.startsWith("f990w")) {
                info.model = "f990w";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (fwVerVal.startsWith("f980x")) {
                info.model = "f980x";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (fwVerVal.startsWith("f480w")) {
                info.model = "f480w";
                info.brand = "HP";
                info.sp = "OULI";
            } else if (fwVerVal.toUpperCase(Locale.ENGLISH).startsWith("F666")) {
                info.model = "F666";
                info.brand = "PAPAGO";
                info.sp = "OULI";
            }
        }
        // Runs after the firmware table, so an SSID match overrides the model, brand and sp set
        // there.
        String ssidVal = info.ssid;
        if (!StringUtils.isEmpty(ssidVal)) {
            if (ssidVal.startsWith("BSJ_I6")) {
                info.model = "A2";
                info.brand = "pasens";
                info.sp = "OULI";
            } else if ((DalterexSDK.appMode == AppMode.pasens || AppMode.carpotato == DalterexSDK.appMode) &&
                    ssidVal.startsWith("CVR_M5")) {
                info.model = "G13MAX";
                info.brand = "pasens";
                info.sp = "OULI";
            } else if (DalterexSDK.appMode == AppMode.hpmizhi) {
                info.brand = "HP";
            } else if (DalterexSDK.appMode == AppMode.luzhitong && ssidVal.startsWith("DY")) {
                // The "DY" prefix test is case-sensitive, but the model test uppercases the SSID.
                // If neither model matches, the model is left as is while brand and sp are still
                // set.
                if (ssidVal.toUpperCase(Locale.ENGLISH).contains("DY831")) {
                    info.model = "DY831";
                } else if (ssidVal.toUpperCase(Locale.ENGLISH).contains("DY837")) {
                    info.model = "DY837";
                }
                info.brand = "LUZHITONG";
                info.sp = "LELIAN";
            }
        }

        //get Mstar UUID
        String uuidUriStr = "http://" + DeviceDefaults.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get"
                + "&property=Camera.menu.UUID";
        BaseMsg uuidMsg = DeviceDetector.sendHttpRequest(uuidUriStr, dataRespParser);
        if (uuidMsg.isNoFault()) {
            String uuidVal = (String) uuidMsg.params.get("Camera.menu.UUID".toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isEmpty(uuidVal)) {
                // Prefixed with the brand when one is known. For example, brand "X" and UUID "123"
                // give "X_123".
                info.uuid = uuidVal;
                if (!StringUtils.isEmpty(info.brand)) {
                    info.uuid = info.brand + "_" + uuidVal;
                }
            }
        }
        // Without a UUID reply, falls back to the SSID (brand-prefixed the same way). If the SSID
        // is also empty, uuid stays empty.
        if (StringUtils.isEmpty(info.uuid)) {
            info.uuid = ssidVal;
            if (!StringUtils.isEmpty(info.brand)) {
                info.uuid = info.brand + "_" + ssidVal;
            }
        }


        // get Mstar Camera.Menu.sp
        String spUriStr = "http://" + DeviceDefaults.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get"
                + "&property=Camera.Menu.sp";
        BaseMsg spMsg = DeviceDetector.sendHttpRequest(spUriStr, dataRespParser);
        if (spMsg.isNoFault()) {
            String spVal = (String) spMsg.params.get("Camera.Menu.sp".toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isEmpty(spVal)) {
                // A non-empty camera-reported sp replaces every sp inferred above.
                info.sp = spVal;
            }
        }

        // get Mstar product model@brand
        String productUriStr = "http://" + DeviceDefaults.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get"
                + "&property=Camera.Menu.product";
        BaseMsg productMsg = DeviceDetector.sendHttpRequest(productUriStr, dataRespParser);
        if (productMsg.isNoFault()) {
            String productVal = (String) productMsg.params.get("Camera.Menu.product".toLowerCase(Locale.ENGLISH));
            // Expects exactly "model@brand", and an "NA" part is skipped. For example, "NA@Foo"
            // keeps the current model and sets brand "Foo". Three or more parts change nothing.
            if (!StringUtils.isEmpty(productVal) && productVal.contains(PRODUCT_SPLIT)) {
                String[] buffers = productVal.split(PRODUCT_SPLIT);
                if (buffers.length == 2) {
                    if (!"NA".equalsIgnoreCase(buffers[0])) {
                        info.model = buffers[0];
                    }
                    if (!"NA".equalsIgnoreCase(buffers[1])) {
                        info.brand = buffers[1];
                    }
                    if ("ROADRAY".equals(info.sp)) { // 此sp的品牌固定为sp名
                        info.brand = "ROADRAY";
                    }
                }
            }
        }

        //get Mstar Camera.Menu.devid
        String devIdUriStr = "http://" + DeviceDefaults.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get"
                + "&property=Camera.Menu.devid";
        BaseMsg devIdMsg = DeviceDetector.sendHttpRequest(devIdUriStr, dataRespParser);
        if (devIdMsg.isNoFault()) {
            String devIdVal = (String) devIdMsg.params.get("Camera.Menu.devid".toLowerCase(Locale.ENGLISH));
            if (!StringUtils.isEmpty(devIdVal)) {
                // A devid reply replaces the UUID built above, with no brand prefix.
                info.uuid = devIdVal;
            }
        }

        // 部分型号@品牌组合归为OULI
        if (StringUtils.isEmpty(info.sp) && !StringUtils.isEmpty(info.model)
                && !StringUtils.isEmpty(info.brand)) {
            String model_brand = info.model + PRODUCT_SPLIT + info.brand;
            if (model_brand.equalsIgnoreCase("M6A@pasens") || model_brand.equalsIgnoreCase("A2@pasens")) {
                info.sp = "OULI";
            }
        }
        // Applies only when no model was found by any earlier step.
        if (!StringUtils.isEmpty(info.fwver) && StringUtils.isEmpty(info.model)) {
            if (info.fwver.toUpperCase(Locale.ENGLISH).contains("HALO")) {
                info.sp = "HALO";
                info.brand = "LOOKING";
                info.model = "HALO-720";
            }
        }

        // get xml menu status
        mstarXmlMenuStatus = XML_MENU_UNKNOW;
        // The status is reset to unknown first, so a failed query or any value other than ON/OFF
        // leaves it unknown.
        String xivUriStr = "http://" + DeviceDefaults.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get"
                + "&property=Camera.Menu.menuXML";
        BaseMsg xmlMsg = DeviceDetector.sendHttpRequest(xivUriStr, dataRespParser);
        if (xmlMsg.isNoFault()) {
            String xmlValue = (String) xmlMsg.params.get("Camera.Menu.menuXML".toLowerCase(Locale.ENGLISH));
            if ("ON".equalsIgnoreCase(xmlValue)) {
                mstarXmlMenuStatus = ENABLE_XML_MENU;
            } else if ("OFF".equalsIgnoreCase(xmlValue)) {
                mstarXmlMenuStatus = DISABLE_XML_MENU;
            }
        }

        // 根据不同app模式通过不同指令集来检测特殊设备
        if (OemUtils.isAppMode(AppMode.onreal, AppMode.onreal2, AppMode.avylet)) {
            //get DVRGetConfig
            String getUriStr = "http://" + DeviceDefaults.dft_ipaddr_mstar + "/cgi-bin/Config.cgi?action=get"
                    + "&property=DVRGetConfig";
            BaseMsg getMsg = DeviceDetector.sendHttpRequest(getUriStr, dataRespParser);
            if (getMsg.isNoFault()) {
                String value = (String) getMsg.params.get("DVRGetConfig".toLowerCase(Locale.ENGLISH));
                if (!TextUtils.isEmpty(value)) {
                    info.sp = "NELLO_SPECIAL";
                }
            }
        }
        return info;
    }

    /**
     * Tries the app-mode mapping first, then a device-specific one, and finally a default
     * instance. Whichever is chosen always gets init(device) before it is returned.
     */
    public static CameraMenuConfig resolveCmdMap(Device device) {
        // 先按app模式, 再按设备选择命令映射, 都没有则用默认
        CameraMenuConfig cmdMap = CameraMenuConfig.createForAppMode(DalterexSDK.appMode);
        if (cmdMap == null) {
            cmdMap = CameraMenuConfig.createForDevice(device);
        }
        if (cmdMap == null) {
            cmdMap = new CameraMenuConfig();
        }
        Logger.logVerbose("SocCameraDetector", "use cmd map :" + cmdMap.simpleName);
        cmdMap.init(device);
        return cmdMap;
    }
}
