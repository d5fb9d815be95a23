/*
 * Collects identity details of a camera from two HTTP CGI queries and picks the command set used
 * to talk to it. fillDeviceInfo fills a SocDetectInfo with service provider, device id, model,
 * brand and SoC, then applies app-mode corrections based on the SSID. createDeviceHandler chooses
 * a BaseCameraCommands subclass from brand, app mode and sp, then initializes it for the device.
 */
package app.camera.hisi;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonResponse;

import norleto.BaseCameraCommands;
import norleto.LowPowerCommands;
import norleto.ParkingCommands;
import norleto.TimeLapseCommands;
import norleto.WifiCommands;
import app.detect.DeviceDetector;
import app.detect.SocDetectInfo;
import transport.raw.RawResponseParser;

import java.util.Locale;

public abstract class MigrationHelper {

    /**
     * A field is overwritten only by a non-empty value. getdeviceattr runs after getwifi, so its
     * values win where both queries answer. A failed or non-JSON reply leaves the fields from
     * earlier steps untouched.
     */
    public static SocDetectInfo fillDeviceInfo(String pHost, SocDetectInfo info, RawResponseParser responseParser) {
        BaseMsg msg;
        /**
         * 检查网络相关设备信息
         */
        msg = DeviceDetector.sendHttpRequest(String.format("http://%s/cgi-bin/hisnet/getwifi.cgi?", pHost), responseParser);
        if (msg instanceof JsonResponse) {
            JsonResponse msgJson = (JsonResponse) msg;
            if (msgJson.isNoFault()) {
                if (null != msgJson.params && msgJson.params.size() > 0) {
                    String sp, devid;
                    sp = (String) msgJson.params.get("sp");
                    if (!StringUtils.isEmpty(sp)) {
                        info.sp = sp;
                    }
                    devid = (String) msgJson.params.get("devid");
                    if (!StringUtils.isEmpty(devid)) {
                        info.uuid = devid;
                    }
                    String product = (String) msgJson.params.get("product");
                    if (!StringUtils.isEmpty(product)) {
                        // Product has the form "model@brand": "X1@ACME" gives model X1 and brand
                        // ACME. A part equal to "NA" in any case is skipped, and a value without
                        // exactly one "@" is ignored.
                        String[] products = product.split("@");
                        if (products.length == 2) {
                            if (!"NA".equalsIgnoreCase(products[0])) {
                                info.model = products[0];
                            }
                            if (!"NA".equalsIgnoreCase(products[1])) {
                                info.brand = products[1];
                            }
                        }
                    }
                }
            }
        }
        msg = DeviceDetector.sendHttpRequest(String.format("http://%s/cgi-bin/hisnet/getdeviceattr.cgi?", pHost), responseParser);
        if (msg instanceof JsonResponse) {
            JsonResponse msgJson = (JsonResponse) msg;
            if (msgJson.isNoFault()) {
                if (null != msgJson.params && msgJson.params.size() > 0) {
                    String sp, soc, devid;
                    sp = (String) msgJson.params.get("sp");
                    if (!StringUtils.isEmpty(sp)) {
                        info.sp = sp;
                    }
                    soc = (String) msgJson.params.get("soc");
                    if (!StringUtils.isEmpty(soc)) {
                        info.soc = soc;
                    }
                    devid = (String) msgJson.params.get("devid");
                    if (!StringUtils.isEmpty(devid)) {
                        info.uuid = devid;
                    }
                    String product = (String) msgJson.params.get("product");
                    if (!StringUtils.isEmpty(product)) {
                        // Unlike in the first query, both parts are copied as they are, including
                        // "NA".
                        String[] products = product.split("@");
                        if (products.length == 2) {
                            info.model = products[0];
                            info.brand = products[1];
                        }
                    }
                }
            }
        }
        // In luzhitong mode, an SSID starting with "hidvr" (compared in lowercase) sets sp to
        // "HUIYING", whatever the camera reported.
        if (AppMode.luzhitong == DalterexSDK.appMode &&
                info.ssid.toLowerCase(Locale.ENGLISH).startsWith("hidvr")) {
            info.sp = "HUIYING";
        }
        // 现在需要过滤掉一些设备的显示的名称了
        if ((AppMode.papago == DalterexSDK.appMode || AppMode.gosafe == DalterexSDK.appMode)
                && !StringUtils.isEmpty(info.ssid)
                && info.ssid.toLowerCase(Locale.ENGLISH).startsWith("p500pro")) {
            info.model = "P500pro";
        }
        return info;
    }

    /**
     * The handler is chosen in this order. Brand PAPAGO comes first. Then the app mode: gocam,
     * papago and gosafe get ParkingCommands, carpotato and pasens get WifiCommands, and skycamm
     * gets LowPowerCommands. Then sp JUNTAIDA gets TimeLapseCommands, and anything else gets the
     * base set. Whichever is chosen gets initCommands for this device before it is returned.
     */
    public static BaseCameraCommands createDeviceHandler(Device device) {
        /**
         * 根据不同的app mode来创建命令句柄
         */
        BaseCameraCommands handler = null;
        if ("PAPAGO".equalsIgnoreCase(device.getBrand())) {
            handler = new ParkingCommands();
        }

        if (null == handler) {
            switch (DalterexSDK.appMode) {
                case gocam:
                case papago:
                case gosafe:
                    handler = new ParkingCommands();
                    break;
                case carpotato:
                case pasens:
                    handler = new WifiCommands();
                    break;
                case skycamm:
                    handler = new LowPowerCommands();
                    break;
            }
        }
        if (null == handler) {
            if ("JUNTAIDA".equalsIgnoreCase(device.sp)) {
                handler = new TimeLapseCommands();
            }
        }

        if (null == handler) {
            handler = new BaseCameraCommands();
        }
        handler.initCommands(device);
        return handler;
    }
}
