/*
 * Fills a SocDetectInfo from a detection string array and the camera's menu file, and chooses the
 * capability class used for a device's settings. parseSpInfo copies the ssid, bssid, preview flag,
 * product model and translate value, storing the last two on the GoPlusMgr singleton for
 * initDeviceBaseInfo to read later. When sp, model or brand is still blank, it reads them from
 * menu settings. getCapability caches one capability object per ssid.
 */
package app.devicesettings;

import app.config.OemUtils;

import app.util3.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.SocDetectInfo;

import app.camera.capability.GPBaseCapability;
import app.camera.capability.GPAdvancedCapability;
import app.camera.capability.MotionParamHandler;
import app.camera.capability.ParamMappingExtended;
import app.camera.capability.ParamMappingBasic;
import app.selderix.SeldeRixHandlerHelper;

import tortenia.com.GPCamLib.GPXMLParse;

import java.util.ArrayList;

public abstract class GoPlusSPDetector {

    public static final String TAG = "GoPlusSPDetector";
    public static GPBaseCapability finalCapability;

    public static SocDetectInfo parseSpInfo(SocDetectInfo socInfo, String[] strs) {
        ArrayList settingCategories = null;
        // Menu categories load only when the menu file request reports no fault; otherwise the
        // category fallback below is skipped.
        if (SeldeRix.loadMenuFile().isNoFault()) {
            settingCategories = SeldeRixHandlerHelper.loadMenuCategories();
        }

        // Indexes 1 to 5 are read without a length check, so the array needs at least six entries;
        // index 0 is not read.
        socInfo.ssid = StringUtils.isBlank(strs[1]) ? "" : strs[1];
        if (!StringUtils.isBlank(strs[2])) {
            socInfo.bssid = strs[2];
            // The bssid also serves as a first uuid until the menu model turns it into
            // model_bssid.
            socInfo.uuid = strs[2];
        }

        // Reset on every parse; only the exact string "1" selects preview mode 1.
        SeldeRix.previewMode = 0;
        if (!StringUtils.isBlank(strs[3]) && strs[3].equals("1")) {
            SeldeRix.previewMode = 1;
        }

        if (!StringUtils.isBlank(strs[4])) {
            // Blank fields leave the previous values on the singleton, so values from an earlier
            // detection persist.
            GoPlusMgr.getInstance().productModel = strs[4];
        }

        if (!StringUtils.isBlank(strs[5])) {
            GoPlusMgr.getInstance().settingTranslateValue = strs[5];
        }

        // parse setting categories:
        if ((StringUtils.isBlank(socInfo.sp) || StringUtils.isBlank(socInfo.model) || StringUtils.isBlank(socInfo.brand))
                && settingCategories != null
                && settingCategories.size() > 0) {
            parseSettingCategories(settingCategories, socInfo);
        }
        return socInfo;
    }

    public static synchronized GPBaseCapability getCapability(Device d) {
        // The cache is reused only for a non-blank ssid equal to the cached device's ssid; any
        // other device rebuilds it.
        if (finalCapability != null
                && !StringUtils.isBlank(d.ssid)
                && d.ssid.equals(finalCapability.device.ssid)) {
            return finalCapability;
        }
        finalCapability = null;
        if (OemUtils.isAppMode(AppMode.feichang, AppMode.mgdvrpro, AppMode.kamatto, AppMode.faimee)) {
            finalCapability = new GPAdvancedCapability(d);
        } else if (DalterexSDK.appMode == AppMode.peztio || DalterexSDK.appMode == AppMode.navycrest) {
            finalCapability = new MotionParamHandler(d);
        } else if (DalterexSDK.appMode == AppMode.pioneer) {
            finalCapability = new ParamMappingExtended(d);
        }
        // The sp check comes after the app-mode choice, so one specific sp value gets
        // ParamMappingBasic in every app mode.
        if ("LIANGCAI".equalsIgnoreCase(d.sp)) {
            finalCapability = new ParamMappingBasic(d);
        }

        // Anything not matched falls back to the base capability, so the result is never null.
        if (finalCapability == null) {
            finalCapability = new GPBaseCapability(d);
        }
        return finalCapability;
    }

    public static void parseSettingCategories(ArrayList xmlCategories, SocDetectInfo socInfo) {
        if (xmlCategories != null && xmlCategories.size() > 0) {
            for (GPXMLParse.GPXMLCategory c : (ArrayList<GPXMLParse.GPXMLCategory>) xmlCategories) {
                if (c.aryListGPXMLSettings != null && c.aryListGPXMLSettings.size() > 0) {
                    for (GPXMLParse.GPXMLSetting s : c.aryListGPXMLSettings) {
                        // Only the settings whose id, after GoPlusUtils.parseHexValue, equals
                        // 36864 or 36865 are used.
                        if (GoPlusUtils.parseHexValue(s.strXMLSettingID) == 36864) {
                            // product value as model@brand
                            String value = s.strXMLSettingDefaultValue;
                            Logger.logVerbose(TAG, "product:" + value);
                            if (!StringUtils.isBlank(value)) {
                                String[] fields = value.split("@");
                                // Exactly two fields are required: "X1@Acme" gives model X1 and
                                // brand Acme, and with bssid B the uuid becomes "X1_B"; any other
                                // count leaves all three unchanged.
                                if (fields.length == 2) {
                                    socInfo.model = fields[0];
                                    socInfo.brand = fields[1];
                                    if (!StringUtils.isBlank(socInfo.model) && !StringUtils.isBlank(socInfo.bssid)) {
                                        // uuid format as (model_bssid)
                                        socInfo.uuid = socInfo.model + "_" + socInfo.bssid;
                                    }
                                }
                            }
                        } else if (GoPlusUtils.parseHexValue(s.strXMLSettingID) == 36865) {
                            Logger.logVerbose(TAG, "sp:" + s.strXMLSettingDefaultValue);
                            // An sp already set by the detection input wins over the menu value.
                            if (StringUtils.isBlank(socInfo.sp)) {
                                socInfo.sp = s.strXMLSettingDefaultValue;
                            }
                        }
                    }
                }
                // brand is NA, use brand = SP for this case.
                if ("NA".equalsIgnoreCase(socInfo.brand) && !StringUtils.isBlank(socInfo.sp)) {
                    socInfo.brand = socInfo.sp;
                }
            }
        }
    }
}
