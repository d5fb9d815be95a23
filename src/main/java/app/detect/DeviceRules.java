/*
 * Answers feature and timing questions for a connected dash camera by combining the Device's own
 * fields (sp, brand, model, soc, devType, devApiType, status, params) with the global
 * DalterexSDK.appMode and the app config. parseCapability turns the device's capability digit
 * string into device.capacity fields and may switch the shared appMode.modeType. Many checks here
 * later read those fields (snapshot, ptsErr, cameraParkAlbum, cannotDeleteLockVideo, playbackType,
 * cameraWarnAlbum, gps) or modeType, so capability parsing must run before them to take effect.
 * Other helpers build fallback uuids and MAC keys that avoid clashes with a device list, find the
 * Wi-Fi gateway address and read timestamps from file names. Module lookups through
 * DalterexSDK.getModule fall back to a fixed answer when the module is absent.
 */
package app.detect;

import app.camera.sender.CameraDetector;


import app.config.OemUtils;

import app.util3.CollectionUtils;

import app.util3.StringUtils;

import app.util3.SystemUtils;

import app.sysutil.PermissionUtils;

import app.bus.MessageBus;

import app.bootstrap.AppBootstrap;

import app.capability.JieliManager;

import app.capability.JieliUtils;

import app.devicesettings.SeldeRix;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.fw.llmgr.LlService;
import com.dalterex.app.core.fw.msg.ConfigEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.handler.MacHandler;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.Device2;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Holds only static methods, and being abstract it cannot be instantiated; the only state it
 * writes lives in the Device passed in, in preferences and in the shared DalterexSDK.appMode.
 */
public abstract class DeviceRules {
    /**
     * Returns false only in AppMode.lingjing for the single listed model, with case ignored; every
     * other mode, and a blank model, gives true.
     */
    public static boolean isExcludedLingjingModel(Device device) {
        if (DalterexSDK.appMode == AppMode.lingjing) {
            String model = device.model;
            if (!StringUtils.isBlank(model) && model.equalsIgnoreCase("JL5601")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in order and the first match wins: two sp exemptions return false, then a device
     * matched by isArkPapago returns true, and after that only devType 1 can be skipped.
     * getDeviceStateCode turns a true result into state 9.
     */
    public static boolean shouldSkipDevice(Device device) {
        // This sp exemption holds only in one app mode; the next one holds in every mode.
        if (OemUtils.isAppMode(AppMode.looking) && OemUtils.isSpIn(device, "MEIXIN")) {
            return false;
        }
        if (OemUtils.isSpIn(device, "JINGUANG", "JGHT")) {
            return false;
        }
        if (isArkPapago(device)) {
            return true;
        }
        if (device.devType != 1) {
            return false;
        }
        AppMode appMode = DalterexSDK.appMode;
        // modeType can be rewritten by parseCapability (capability digit 1 equal to '1' sets it to
        // 1), so the same devType 1 device may or may not be skipped depending on which capability
        // string was parsed last.
        return appMode.modeType == 1 || OemUtils.isSpIn(device, "SPT");
    }

    public static boolean isDapingMode() {
        return DalterexSDK.appMode == AppMode.xiaoshuai_daping || DalterexSDK.appMode == AppMode.yilu_daping || DalterexSDK.appMode == AppMode.Viidure_daping;
    }

    /**
     * Branches on devApiType. The DEV_API_TYPE_JIELI and DEV_API_TYPE_MSTAR branches, and any API
     * type with no rule of its own, only set supported and then pass through the model override at
     * the end; the GOPLUS, NVT and VII branches and the HISILICON-over-UDP case return at once and
     * never see that override.
     */
    public static boolean isStreamPreviewSupported(Device device) {
        boolean supported;
        String sp = device.getSp();
        String model = device.getModel();
        boolean result = true;
        if (device.devApiType == Device2.DEV_API_TYPE_JIELI) {
            // Preview here depends on the stream config held by JieliManager: no config yet means
            // false, and only rtsType 1 enables it.
            supported = JieliManager.getInstance().streamConfig != null && JieliManager.getInstance().streamConfig.getRtsType() == 1;
        } else if (device.devApiType == Device2.DEV_API_TYPE_MSTAR) {
            // Because && binds tighter than ||, this is true when the brand is blank, or when the
            // brand is neither of the two listed ones and the app mode is none of the seven
            // listed, or when the model is the one listed; a listed brand with another model gives
            // false.
            supported = StringUtils.isBlank(device.getBrand())
                    || !device.getBrand().equals("WJC") && !device.getBrand().equals("pasens") && !OemUtils.isAppMode(AppMode.feichang, AppMode.papago, AppMode.gocam, AppMode.mgdvrpro, AppMode.kamatto, AppMode.gosafe, AppMode.faimee)
                    || !StringUtils.isBlank(model) && model.equalsIgnoreCase("C029HM");
            // sp rules override the brand result: one sp decides from CameraDetector.ouliCode, and
            // two others always turn preview off.
            if (!StringUtils.isBlank(sp)) {
                if ("OULI".equalsIgnoreCase(sp)) {
                    String ouliCode = CameraDetector.ouliCode;
                    // Only a code of at least 24 characters whose character at index 23 is '1'
                    // disables preview; a blank or shorter code leaves it on. The
                    // app-mode-and-model check below can still turn it off.
                    supported = StringUtils.isBlank(ouliCode) || ouliCode.length() < 24 || ouliCode.charAt(23) != '1';
                    if (OemUtils.isAppMode(AppMode.hpmizhi) && OemUtils.isModelIn(device, "x3")) {
                        supported = false;
                    }
                } else if ("LELIAN".equalsIgnoreCase(device.sp) || "JIMU".equalsIgnoreCase(device.sp)) {
                    supported = false;
                }
            }
            // Transport is checked last, so it overrides every brand and sp rule above: "tcp"
            // forces false, "udp" forces true, and any other value, including null, keeps the
            // earlier result.
            if ("tcp".equalsIgnoreCase(device.streamTransport)) {
                supported = false;
            } else if ("udp".equalsIgnoreCase(device.streamTransport)) {
                supported = true;
            }
        } else if (device.devApiType == Device2.DEV_API_TYPE_GOPLUS) {
            // Returns straight from SeldeRix.previewMode, so the model override at the end does
            // not apply to this API type.
            return SeldeRix.previewMode == 0;
        } else {
            if (device.devApiType == Device2.DEV_API_TYPE_NVT) {
                // False over TCP, in the three listed app modes or for the three listed sp values;
                // true otherwise, with no later override.
                return !"tcp".equalsIgnoreCase(device.streamTransport) && !OemUtils.isAppMode(AppMode.papago, AppMode.gocam, AppMode.gosafe) && !OemUtils.isSpIn(device, "JGHT", "JINGUANG", "WANHUI");
            } else if (device.devApiType == Device2.DEV_API_TYPE_VII) {
                return !"tcp".equalsIgnoreCase(device.streamTransport);
            } else {
                // A DEV_API_TYPE_HISILICON device over UDP returns true at once; every other
                // unmatched API type gets false, which the final override may still turn to true.
                if (device.devApiType == Device2.DEV_API_TYPE_HISILICON && "udp".equalsIgnoreCase(device.streamTransport)) {
                    return true;
                }
                supported = false;
            }
        }
        // For pasens or carpotato with model m6a or g13max, the result is forced to true. result
        // starts as true and is replaced only when that condition fails.
        if (!OemUtils.isAppMode(AppMode.pasens, AppMode.carpotato) || !OemUtils.isModelIn(device, new String[]{"m6a", "g13max"})) {
            result = supported;
        }
        return result;
    }

    /**
     * A null device is allowed. capacity.snapshot comes from capability digit 7: 1 always blocks,
     * 2 blocks only when isHongkong is set. After that four listed models are blocked and, for one
     * sp, a first ouliCode character of '0' blocks; for example snapshot 0, that sp and an
     * ouliCode starting with '0' give false.
     */
    public static boolean canTakeSnapshot(Device device, boolean isHongkong) {
        if (device == null) {
            return true;
        }
        if (isHongkong && device.capacity.snapshot == 2) {
            return false;
        }
        if (device.capacity.snapshot == 1) {
            return false;
        }
        String model = device.getModel();
        if (!StringUtils.isBlank(model) && (model.equalsIgnoreCase("f986x") || model.equalsIgnoreCase("f986w") || model.equalsIgnoreCase("f990x") || model.equalsIgnoreCase("f990w"))) {
            return false;
        }
        String sp = device.getSp();
        return StringUtils.isBlank(sp) || !sp.equalsIgnoreCase("OULI") || StringUtils.isBlank(CameraDetector.ouliCode) || CameraDetector.ouliCode.charAt(0) != '0';
    }

    /**
     * Outside the two app modes checked here the result is always false, since the last line
     * repeats that mode check. Inside them a non-negative innerBatteryStatus decides alone (5
     * means unusable, any other value usable); a negative value falls through to the
     * battery-device check and the update status, where 5 again means unusable.
     */
    public static boolean isBatteryUsable(Device device) {
        if (device == null) {
            return false;
        }
        if (OemUtils.isAppMode(AppMode.terunsoul, AppMode.seemopen)) {
            int i = device.status.innerBatteryStatus;
            if (i >= 0) {
                return i != 5;
            }
        }
        if (!device.status.isBatteryDev()) {
            return false;
        }
        if (device.status.getBatteryStatusForUpdate() == 5) {
            return false;
        }
        return OemUtils.isAppMode(AppMode.terunsoul, AppMode.seemopen);
    }

    /**
     * Maps capability digit 12 (ptsErr): 0 gives -1, 1 gives 30, any other non-zero digit gives
     * 25; a null device also gives -1.
     */
    public static int getPtsErrorDelay(Device device) {
        if (device != null) {
            int i = device.capacity.ptsErr;
            if (i != 0) {
                return i == 1 ? 30 : 25;
            }
            return -1;
        }
        return -1;
    }

    /**
     * True for a devType 2 device with the one sp checked, or for the listed brand paired with
     * model P1.
     */
    public static boolean isKaiyiOrAkeeyoP1(Device device) {
        if (OemUtils.isSpIn(device, "KAIYI") && device.devType == 2) {
            return true;
        }
        return OemUtils.isBrandIn(device, "AKEEYO") && OemUtils.isModelIn(device, "P1");
    }

    /**
     * The use type 5 test that findUseType5Device applies to each known device.
     */
    public static boolean isUseType5(Device device) {
        return device.getUseType() == 5;
    }

    public static boolean isOvamanK6002(Device device) {
        return OemUtils.isBrandIn(device, "hx") && OemUtils.isModelIn(device, "K6002111100-OVAMAN");
    }

    /**
     * Only the keys preview, video and all, in any case, are namespaced, and the key keeps its own
     * case. Example: ("cam", "Video") gives "menu_cam_Video", while ("cam", "mic") returns "mic"
     * unchanged. key must not be null.
     */
    public static String buildMenuKey(String prefix, String key) {
        if (!key.equalsIgnoreCase("preview") && !key.equalsIgnoreCase("video") && !key.equalsIgnoreCase("all")) {
            return key;
        }
        return "menu_" + prefix + "_" + key;
    }

    /**
     * Device rules come first and each forces true; when none applies, the user's hardware decoder
     * setting in the config decides. A null device gives false without reading the setting.
     */
    public static boolean isHardwareDecodeEnabled(Device device) {
        if (device == null) {
            return false;
        }
        if (OemUtils.isSpIn(device, "GKUVISION")) {
            if (OemUtils.isModelIn(device, "D200")) {
                return true;
            }
            if (Build.VERSION.SDK_INT <= 29 && SystemUtils.isRedmi()) {
                return true;
            }
        }
        if (OemUtils.isSpIn(device, "XM") && device.devType == 10) {
            return true;
        }
        // Only the combination of this app mode, AR preview support and the listed sp forces true;
        // lacking any one of the three falls back to the config setting.
        if (!OemUtils.isAppMode(AppMode.lenovo) || !OemUtils.isPreviewArSupported(device) || !OemUtils.isSpIn(device, "HUIYING")) {
            return DalterexSDK.configMgr.config.getIsHwDecoder();
        }
        return true;
    }

    /**
     * devType 7 always gives false; for every other type the answer depends only on the app mode.
     */
    public static boolean isMiliOrTerunsoul(Device device) {
        if (device.getDevType() == 7) {
            return false;
        }
        return OemUtils.isAppMode(AppMode.terunsoul, AppMode.seemopen, AppMode.mili);
    }

    /**
     * In the two app modes, a device of the listed sp and brand with a non-empty version passes
     * when its version sorts at or after the listed one under String.compareTo, which compares
     * character by character. Every other device passes only if its sp is the second listed value.
     */
    public static boolean isHuaxinVersionSupported(Device device) {
        if (OemUtils.isAppMode(AppMode.terunsoul, AppMode.seemopen) && OemUtils.isSpIn(device, "HUAXIN") && OemUtils.isBrandIn(device, "TERUNSOUL") && !TextUtils.isEmpty(device.version)) {
            return device.version.compareTo("HX_V1.20251108.01") >= 0;
        }
        return OemUtils.isSpIn(device, "LINGTUO");
    }

    /**
     * Rules are tried in a fixed order: one app mode always reports the front view missing; two
     * others report it when the device has more than two cameras or has not viewed the front;
     * devType 7 and two sp values report it present; a long list of app modes reports it present;
     * otherwise the brand and params.isViewedFront decide.
     */
    public static boolean isFrontViewMissing(Device device) {
        if (OemUtils.isAppMode(AppMode.looking)) {
            return true;
        }
        if (AppMode.papago == DalterexSDK.appMode || AppMode.gosafe == DalterexSDK.appMode) {
            if (device.params.getCamCount(device) > 2) {
                return true;
            }
            // true ^ x equals !x, so this is true when the front view has not been viewed.
            return true ^ device.params.isViewedFront();
        } else if (device.getDevType() == 7) {
            return false;
        } else {
            if (OemUtils.isSpIn(device, "XYCYZ", "BSD")) {
                return false;
            }
            if (!OemUtils.isAppMode(AppMode.hpmizhi, AppMode.mufuvideo, AppMode.wuling, AppMode.motocam, AppMode.kycam2, AppMode.gaadicam, AppMode.hfkeyr, AppMode.avylet, AppMode.rpgcam, AppMode.veecar, AppMode.honda, AppMode.hondatest, AppMode.wheelstory, AppMode.autosight, AppMode.autovue)) {
                if (OemUtils.isAppMode(AppMode.nicedvr) && device.getDevType() == 2) {
                    return false;
                }
                if (OemUtils.isBrandIn(device, "Techalogic")) {
                    return true;
                }
                return true ^ device.params.isViewedFront();
            }
            return false;
        }
    }

    public static boolean isMeixinLx2(Device device) {
        return OemUtils.isAppMode(AppMode.looking) && OemUtils.isSpIn(device, "MEIXIN") && OemUtils.isModelIn(device, "LX2");
    }

    /**
     * One app mode and a null device allow deletion outright. For devType 1 with
     * cannotDeleteLockVideo at -1 only one app mode allows it. Otherwise a flag of 1, set from
     * capability digit 4, forbids deletion, and in one further app mode every non-null device is
     * refused.
     */
    public static boolean canDeleteLockedVideo(Device dev) {
        if (AppMode.meltator == DalterexSDK.appMode) {
            return true;
        }
        if (dev == null) {
            return true;
        }
        if (dev.devType == 1 && dev.capacity.cannotDeleteLockVideo == -1) {
            if (OemUtils.isAppMode(AppMode.fitcamx)) {
                return true;
            }
            return false;
        }
        return dev.capacity.cannotDeleteLockVideo != 1 && DalterexSDK.appMode != AppMode.nicedvr;
    }

    /**
     * soc values are compared with equals, so their case must match exactly; the result is logged
     * on every call.
     */
    public static boolean isLargeBufferPreview(Device device) {
        boolean large = "eeasytech".equals(device.soc) || "lombotech".equals(device.soc) || ("PAPAGO".equalsIgnoreCase(device.brand) && device.isSameModelAndSp("S60", "ARK")) || ("BAINUO".equalsIgnoreCase(device.brand) && device.isSameModelAndSp("SL DVR-001", "ARK"));
        Logger.logVerbose("SocUtils", "isLargeBufferPreview: " + large);
        return large;
    }

    /**
     * Checks run in order and the first hit returns. For example a devType 10 device whose soc
     * matches none of the listed values, that does not set params.needRecordTime and misses the
     * two soc-and-sp pairs falls through every devType branch and returns false.
     */
    public static boolean isLongRecordCapable(Device device) {
        boolean isNeedCheckRecordTime = false;
        if (OemUtils.isAppMode(AppMode.papago, AppMode.gosafe)) {
            int devType = device.devType;
            // In these two app modes devType 1 and 6 pass before the devType 1 exclusion below can
            // apply.
            if (devType == 1 || devType == 6) {
                return true;
            }
        }
        if (device.devType == 1 && OemUtils.isAppMode(AppMode.nicedvr)) {
            return false;
        }
        int devType2 = device.devType;
        if (devType2 == 1 || devType2 == 7) {
            return true;
        }
        if (devType2 == 10) {
            if ("eeasytech".equalsIgnoreCase(device.soc) || "lombotech".equalsIgnoreCase(device.soc) || "iCatch".equalsIgnoreCase(device.soc) || "hongxin".equalsIgnoreCase(device.soc) || device.params.needRecordTime) {
                return true;
            }
            if ("sigmastar".equalsIgnoreCase(device.soc) && OemUtils.isSpIn(device, "GKUVISION")) {
                return true;
            }
            if ("hisoc".equalsIgnoreCase(device.soc) && OemUtils.isSpIn(device, "GKUVISION")) {
                return true;
            }
        }
        // devType 2 and 3 pass for their listed sp values, otherwise only when the status has
        // reported long-connection record duration info.
        if (device.devType == 2) {
            if (OemUtils.isSpIn(device, "LING_DU")) {
                return true;
            }
            return device.status.hasLongConnectRecDurationInfo;
        } else if (device.devType == 3) {
            if (OemUtils.isSpIn(device, "DSJET", "XYW")) {
                return true;
            }
            return device.status.hasLongConnectRecDurationInfo;
        } else if (device.devType == 6 || device.devType == 8) {
            return true;
        } else {
            // isNeedCheckRecordTime is never changed, so every devType not handled above gives
            // false.
            return isNeedCheckRecordTime;
        }
    }

    /**
     * iCatch cameras keep the recording time in their SDK, so it is read every second instead of
     * being counted on the phone between queries.
     */
    public static boolean alwaysQueryRecDuration(Device device) {
        return "iCatch".equalsIgnoreCase(device.soc);
    }

    /**
     * devType 7 always counts. In one app mode a special plate device also counts while
     * CameraService reports curLiveMode 3, and a missing service skips that rule. Everything else
     * falls back to isTimelapseEnabled.
     */
    public static boolean isLiveModePreview(Device device) {
        if (device.devType == 7) {
            return true;
        }
        if (OemUtils.isAppMode(AppMode.sargo) && OemUtils.isSpecialPlate(device)) {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            if (cameraService != null && cameraService.curLiveMode == 3) {
                return true;
            }
        }
        return isTimelapseEnabled(device);
    }

    /**
     * Builds a uuid for a device that reported none: the SSID, or the default IP when the SSID is
     * blank, with a numeric suffix added when a known device already uses that uuid.
     */
    public static String generateUniqueDeviceId(List<Device> deviceList, String ssid, String ipAddress) {
        // The SSID takes priority over the IP; when both are blank the literal base "device" is
        // used.
        String base = !StringUtils.isBlank(ssid) ? ssid : ipAddress;
        if (StringUtils.isBlank(base)) {
            base = "device";
        }
        String uuid = base;
        int suffix = 1;
        // Suffixes start at 1 and count up: with known uuids "cam" and "cam_1", base "cam" yields
        // "cam_2". The loop ends because the list is finite.
        while (isDevUuidUsed(deviceList, uuid)) {
            uuid = base + "_" + suffix;
            suffix++;
        }
        return uuid;
    }

    /**
     * A null list means no uuid is taken; null entries are skipped and matching is exact and
     * case-sensitive.
     */
    private static boolean isDevUuidUsed(List<Device> deviceList, String uuid) {
        if (deviceList == null) {
            return false;
        }
        for (Device device : deviceList) {
            if (device != null && uuid.equals(device.devUuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the camera count of a device may be above 1 (Device.isMultiCam and
     * DeviceParamInfo.getCamCount); the count itself comes from the device's reported options.
     */
    public static boolean isMultiCamSupported(Device device) {
        return device != null;
    }

    /**
     * Leaves the uuid alone when it already starts with brand@model@. Otherwise, when model and
     * uuid are both present and the uuid does not start with the model, prefixes model_: model X1
     * and uuid abc become X1_abc. A second call finds the model prefix and changes nothing.
     */
    public static void normalizeDevUuid(Device device, boolean updateDb) {
        if (StringUtils.isBlank(device.brand) || StringUtils.isBlank(device.model) || StringUtils.isBlank(device.devUuid) || !device.devUuid.startsWith(device.brand + "@" + device.model + "@")) {
            if (!StringUtils.isBlank(device.model) && !StringUtils.isBlank(device.devUuid) && !device.devUuid.startsWith(device.model)) {
                device.devUuid = device.model + "_" + device.devUuid;
                // Only a device with a positive id, one that has been stored before, is written
                // back, and only when the caller asks and CameraService is present; the in-memory
                // change happens either way.
                if (updateDb && device.getId() > 0) {
                    CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                    if (cameraService != null) {
                        cameraService.devDao.save(device);
                    }
                }
            }
        }
    }

    /**
     * True for two model pairings, one matched with an sp and one with a brand; the result is
     * logged on every call.
     */
    public static boolean isMaxLargeBufferPreview(Device device) {
        boolean large = device.isSameModelAndSp("CarDVL", "LELIAN") || device.isSameModelAndBrand("F222", "PAPAGO");
        Logger.logVerbose("SocUtils", "isMaxLargeBufferPreview: " + large);
        return large;
    }

    /**
     * Three gates must all pass before storage is inspected: one app mode, a locale starting with
     * zh_CN, and an SD card link in the resource links JSON kept in preferences. With several
     * storages any card whose getStatus is non-zero counts as a problem; with a single one, the
     * device status decides.
     */
    public static boolean hasStorageProblem(Device device) {
        if (!OemUtils.isAppMode(AppMode.Viidure)) {
            return false;
        }
        if (!ConfigMgr.appInfo.curLocale.toString().startsWith("zh_CN")) {
            return false;
        }
        RspLinks rspLinks = JsonListUtils.fromJson(RspLinks.class, (String) PrefsHelper.get("app_res_links_tagstring", ""));
        if (RspLinks.getSDCardLink(rspLinks) == null) {
            return false;
        }
        boolean hasMultiStorage = device.params.hasMultiStorage();
        int i = 0;
        if (hasMultiStorage) {
            List<DeviceSdCard> list = device.params.storageList;
            while (i < list.size()) {
                if (list.get(i).getStatus(device) != 0) {
                    return true;
                }
                i++;
            }
            return false;
        }
        return !device.status.isStorageCanWork();
    }

    public static boolean isDisabledDevice(Device device) {
        OemUtils.isJgPlateModel(device);
        return false;
    }

    /**
     * devType 6 and 7 always pass; devType 4 passes only with the listed sp; every other type
     * fails.
     */
    public static boolean isAdseOrSpecialType(Device device) {
        if (device.getDevType() != 6 && device.getDevType() != 7) {
            return device.getDevType() == 4 && "ADSE".equalsIgnoreCase(device.sp);
        }
        return true;
    }

    /**
     * Only devType 1 qualifies, and not with either of the two listed sp values.
     */
    public static boolean isDvrExcludingAdse(Device dev) {
        if (dev.devType != 1 || OemUtils.isSpIn(dev, "ADSE", "GSHJ")) {
            return false;
        }
        return true;
    }

    public static boolean isAlwaysSupported(Device dev) {
        return true;
    }

    public static boolean isNotType7(Device dev) {
        return dev.devType != 7;
    }

    /**
     * && binds tighter than ||, so the model pair must also carry the listed sp, while devType 9
     * or DEV_API_TYPE_ICATCH pass on their own.
     */
    public static boolean isArkOrType9Device(Device device) {
        return device.devType == 9 || device.devApiType == Device2.DEV_API_TYPE_ICATCH
                || OemUtils.isModelIn(device, "S60", "SL DVR-001") && OemUtils.isSpIn(device, "ARK");
    }

    /**
     * Compares the phone's system version info with three listed values, ignoring case; without
     * PhoneService the answer is false.
     */
    public static boolean isSpecialPhoneModel() {
        PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
        if (phoneService == null) {
            return false;
        }
        String systemVerInfo = phoneService.getSystemVerInfo();
        if ("Xiaomi 13".equalsIgnoreCase(systemVerInfo) || "blackshark 12".equalsIgnoreCase(systemVerInfo) || "HUAWEI 9 28".equalsIgnoreCase(systemVerInfo)) {
            return true;
        }
        return false;
    }

    public static boolean isDeviceTypeTen(Device device) {
        if (device == null || device.devType != 10) {
            return false;
        }
        return true;
    }

    /**
     * In one app mode no extension counts as unsupported; elsewhere anything other than mp4 or ts,
     * in any case, does.
     */
    public static boolean isUnsupportedVideoFormat(String fileUrl) {
        String ext = FileUtils2.getFileExtension(fileUrl);
        return DalterexSDK.appMode != AppMode.hpmizhi && !ext.equalsIgnoreCase("mp4") && !ext.equalsIgnoreCase("ts");
    }

    /**
     * Exact match on app mode, sp, brand, model and one firmware version string; any other version
     * gives false.
     */
    public static boolean isPeztioQ7Firmware(Device device) {
        return OemUtils.isAppMode(AppMode.peztio) && OemUtils.isSpIn(device, "HUAXIN") && OemUtils.isBrandIn(device, "PEZTIO") && OemUtils.isModelIn(device, "Q7") && Objects.equals(device.version, "Peztio-Q7-20260319");
    }

    /**
     * The same kind of exact match against two listed firmware versions; a null version gives
     * false through Objects.equals.
     */
    public static boolean isTerunsoulOldFirmware(Device device) {
        return OemUtils.isAppMode(AppMode.terunsoul, AppMode.seemopen) && OemUtils.isSpIn(device, "HUAXIN") && OemUtils.isBrandIn(device, "TERUNSOUL") && (Objects.equals(device.version, "HX_V1.20251020.01") || Objects.equals(device.version, "HX_V1.20250917.01"));
    }

    /**
     * Five sp values are exempt in every app mode, and DEV_API_TYPE_GOPLUS devices are exempt for
     * one sp or in one app mode. Every other device returns true, except in the two app modes
     * named last, where it returns false.
     */
    public static boolean isBlockedForFitcam(Device device) {
        if (OemUtils.isSpIn(device, "GKUVISION", "LINGTUO", "JINGUANG", "CHENXIN", "ALK")) {
            return false;
        }
        if (OemUtils.isSpIn(device, "zh") && device.devApiType == Device2.DEV_API_TYPE_GOPLUS) {
            return false;
        }
        if (OemUtils.isAppMode(AppMode.nicedvr) && device.devApiType == Device2.DEV_API_TYPE_GOPLUS) {
            return false;
        }
        return !OemUtils.isAppMode(AppMode.fitcamx, AppMode.sargo);
    }

    /**
     * timelapseRecFrameRate is an index into timelapseRecFrameRateLabels, and a negative index
     * means no value, giving false. Example: index 0 whose label is "off" gives false; any other
     * label at the index gives true. Only devType 1 with the two listed sp values can pass.
     */
    public static boolean isTimelapseEnabled(Device device) {
        if (device.devType != 1 || !OemUtils.isSpIn(device, "YANNUODA", "WANHUI")) {
            return false;
        }
        DeviceParamInfo deviceParamInfo = device.params;
        int i = deviceParamInfo.timelapseRecFrameRate;
        if (i <= -1) {
            return false;
        }
        return !"off".equalsIgnoreCase(deviceParamInfo.timelapseRecFrameRateLabels[i]);
    }

    /**
     * False for just one pairing, the listed sp with that exact hardversion; every other device
     * gives true.
     */
    public static boolean isFhUpgradeNeeded(Device device) {
        return !"FH".equalsIgnoreCase(device.sp) || !"V2.10-WIFI-RC6-20220516".equals(device.hardversion);
    }

    /**
     * True when there is no device, the IP is blank, or the device does not use
     * DEV_API_TYPE_GOPLUS.
     */
    public static boolean isBlankOrNotApi7(Device device, String ip) {
        return device == null || StringUtils.isBlank(ip) || device.devApiType != Device2.DEV_API_TYPE_GOPLUS;
    }

    /**
     * Four app modes get 10. Otherwise a devType 10 device with the first sp checked gets 50;
     * other devices get 0 for devType 4 with the second sp or for the last two sp values, and 100
     * for the rest. Example: a devType 4 device with the first sp misses the 50 rule, matches no 0
     * rule, and gets 100.
     */
    public static long getPollInterval(Device dev) {
        if (OemUtils.isAppMode(AppMode.autosight, AppMode.autovue, AppMode.terunsoul, AppMode.seemopen)) {
            return 10;
        }
        if (!OemUtils.isSpIn(dev, "XM") || dev.devType != 10) {
            return ((OemUtils.isSpIn(dev, "XD") && dev.devType == 4) || OemUtils.isSpIn(dev, "LANBO", "YUANCHANG")) ? 0 : 100;
        }
        return 50;
    }

    /**
     * One app mode passes for every device, even null; otherwise useType 3 is required, which
     * parseCapability sets when capability digit 1 is '2'.
     */
    public static boolean isAiguozheOrPoliceUse(Device device) {
        if (DalterexSDK.appMode == AppMode.aiguozhe) {
            return true;
        }
        if (device == null) {
            return false;
        }
        return device.getUseType() == 3;
    }

    /**
     * Cuts the name at the first '$' when it is not the first character, then keeps the part
     * before the first '@'. Example: "Cam@1$2" becomes "Cam@1" and then "Cam"; a leading '$' is
     * kept. Blank or null names come back unchanged.
     */
    public static String normalizeDeviceName(Device device, String devName) {
        if (!StringUtils.isBlank(devName)) {
            int dashPos = devName.indexOf('$');
            if (dashPos > 0) {
                devName = devName.substring(0, dashPos);
            }
            if (devName.contains("@")) {
                return devName.split("@")[0];
            }
        }
        return devName;
    }

    /**
     * Only media download app modes pass. Below API 33, or when OemUtils.isAndroid13Above holds,
     * WRITE_EXTERNAL_STORAGE is required; otherwise both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO
     * are. With permission granted, an auto-download setting of 2 gives true.
     */
    public static boolean hasMediaPermission() {
        if (!isMediaDownloadMode()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 33 || OemUtils.isAndroid13Above()) {
            if (!PermissionUtils.hasPermissions(DalterexSDK.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                return false;
            }
        } else if (!PermissionUtils.hasPermissions(DalterexSDK.getContext(), "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")) {
            return false;
        }
        if (DalterexSDK.configMgr.config.getAutoDownImg() == 2) {
            return true;
        }
        return AppMode.theta == DalterexSDK.appMode;
    }

    /**
     * Returns a device from CameraService's list for which isUseType5 holds, or null when the
     * service is missing.
     */
    public static Device findUseType5Device() {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService == null) {
            return null;
        }
        return CollectionUtils.find(cameraService.getDeviceList(), obj -> isUseType5(obj));
    }

    public static boolean isMediaDownloadMode() {
        return OemUtils.isAppMode(AppMode.Viidure, AppMode.papago, AppMode.gosafe, AppMode.camaster, AppMode.gocam, AppMode.voxxadas, AppMode.onreal2, AppMode.akeeyo);
    }

    /**
     * 20 for one app mode combined with the listed sp, 50 for everything else.
     */
    public static int getMaxConcurrentCount(Device device) {
        if (OemUtils.isAppMode(AppMode.comcam) && OemUtils.isSpIn(device, "YANNUODA")) {
            return 20;
        }
        return 50;
    }

    public static boolean isFeatureAvailable(Device device) {
        return true;
    }

    /**
     * A null device is replaced by CameraService's last connected device, or stays null without
     * the service; 1 means the device has the listed sp, 0 otherwise.
     */
    public static int getQifenFlag(Device device) {
        if (device == null) {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            device = cameraService != null ? cameraService.getLastConnectedDev() : null;
        }
        return OemUtils.isSpIn(device, "QIFEN") ? 1 : 0;
    }

    /**
     * Counterpart of isLlModeActive: both need daping mode and a present LlService, and differ
     * only in the isLinked result.
     */
    public static final boolean isDapingWithoutLink() {
        LlService llService = DalterexSDK.getModule(LlService.class);
        return llService != null && !llService.isLinked() && isDapingMode();
    }

    /**
     * LL mode: a car big-screen (daping) build whose app licence holds.
     */
    public static boolean isLlModeActive() {
        LlService llService = DalterexSDK.getModule(LlService.class);
        return llService != null && llService.isLinked() && isDapingMode();
    }

    /**
     * Starts at the first digit when its index is positive (otherwise the whole name is used),
     * drops every underscore and parses the first 14 characters with the caller's format, which
     * must fit that length. Example: "ab_12345678_123456x.mp4" starts at index 3, becomes
     * "12345678123456x.mp4", and "12345678123456" is parsed. Any failure, such as fewer than 14
     * characters, is logged and the current time is returned.
     */
    public static long parseFileTime(String fileName, SimpleDateFormat format) {
        try {
            int start = StringUtils.indexOfFirstDigit(fileName);
            return format.parse((start > 0 ? fileName.substring(start) : fileName).replace("_", "").substring(0, 14)).getTime();
        } catch (Exception e) {
            Logger.logException("SocUtils", e);
            return System.currentTimeMillis();
        }
    }

    /**
     * The extension is compared with equals, so only lower-case mp4 matches; an empty or null URL
     * gives false.
     */
    public static boolean isMp4File(String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return false;
        }
        return FileUtils2.getFileExtension(fileUrl).equals("mp4");
    }

    /**
     * Same parsing as parseFileTime, but a failure returns -1 so callers can tell it apart from a
     * real time.
     */
    public static long parseFileTimeOrInvalid(String fileName, SimpleDateFormat format) {
        try {
            int start = StringUtils.indexOfFirstDigit(fileName);
            return format.parse((start > 0 ? fileName.substring(start) : fileName).replace("_", "").substring(0, 14)).getTime();
        } catch (Exception e) {
            Logger.logException("SocUtils", e);
            return -1L;
        }
    }

    /**
     * Null devices and daping mode are refused. devType 2 defers to isStreamPreviewSupported;
     * other types pass for devType 8 or for the listed socs, the last of which is compared
     * case-sensitively.
     */
    public static boolean isAcceptedByProtocol(Device device) {
        if (device != null && !isDapingMode()) {
            int devType = device.devType;
            if (devType == 2) {
                if (!isStreamPreviewSupported(device)) {
                    return false;
                }
                return true;
            }
            return devType == 8 || "eeasytech".equalsIgnoreCase(device.soc) || "iCatch".equalsIgnoreCase(device.soc)
                    || "sigmastar".equalsIgnoreCase(device.soc) || "lombotech".equals(device.soc);
        }
        return false;
    }

    /**
     * Tries the MAC that MacHandler finds for the IP, then one derived from the SSID, and only
     * when both are blank builds a key from the IMEI. In that last case list is searched by
     * findDeviceByBssid, so it must not be null.
     */
    public static String generateDeviceMac(List list, String ssid, String ip) {
        String mac = MacHandler.getMacByIpAddress(ip);
        if (StringUtils.isBlank(mac)) {
            mac = MacHandler.getMacFromSSID(ssid);
            if (StringUtils.isBlank(mac)) {
                // fall back to imei plus a random suffix, counted up until no known device uses it
                int suffix = (int) ((Math.random() * 9.0 + 1.0) * 10000.0);
                while (true) {
                    String imei = PhoneService.getImei();
                    int nextSuffix = suffix + 1;
                    mac = imei + "_" + suffix;
                    // The suffix starts between 10000 and 99999 and rises by one per clash; the
                    // first key that no known device uses as its bssid is returned.
                    if (findDeviceByBssid(list, mac) == null) {
                        return mac;
                    }
                    suffix = nextSuffix;
                }
            }
        }
        return mac;
    }

    /**
     * The first decisive rule wins: mode type 2 or one app mode gives true, another app mode
     * false, a null device true, useType 3 false. Then capability digit 2 (cameraParkAlbum)
     * decides when present: 1 gives false, any other digit true. Only at -1 do the API type, the
     * cloud album feature, mode type 1 and the sp, brand, model, soc and app mode lists below take
     * over, ending in true for devices none of them catch.
     */
    public static boolean shouldUseLocalAlbum(Device device) {
        if (DalterexSDK.appMode.modeType == 2 || DalterexSDK.appMode == AppMode.faninso) {
            return true;
        }
        if (DalterexSDK.appMode == AppMode.carpotato) {
            return false;
        }
        if (device == null) {
            return true;
        }
        if (device.getUseType() == 3) {
            return false;
        }
        int cameraParkAlbum = device.capacity.cameraParkAlbum;
        if (cameraParkAlbum != -1) {
            return cameraParkAlbum != 1;
        }
        if (Device2.DEV_API_TYPE_ICATCH == device.devApiType || Device2.DEV_API_TYPE_GOPLUS == device.devApiType || !AppBootstrap.getInstance().moduleManager.featureConfig.isCloudAlbumEnabled()) {
            return false;
        }
        if (DalterexSDK.appMode.modeType == 1) {
            return false;
        }
        if (DalterexSDK.appMode == AppMode.feixiang) {
            return false;
        }
        String sp = device.sp;
        if (!StringUtils.isBlank(sp) && sp.equalsIgnoreCase("JUNTAIDA")) {
            // For this sp the local album is used only in three app modes.
            return DalterexSDK.appMode == AppMode.papago || AppMode.gocam == DalterexSDK.appMode || AppMode.gosafe == DalterexSDK.appMode;
        } else if ("PAPAGO".equalsIgnoreCase(device.brand) && ("p200pro".equalsIgnoreCase(device.model) || "f666".equalsIgnoreCase(device.model) || "GoSafe970".equalsIgnoreCase(device.model))) {
            return false;
        } else {
            if (OemUtils.isAppMode(AppMode.redtiger, AppMode.wolfbox, AppMode.km99, AppMode.peztio, AppMode.navycrest, AppMode.asanicam, AppMode.hugologdash, AppMode.gkugo)) {
                return false;
            }
            if ("pasens".equalsIgnoreCase(device.brand) && "A88".equalsIgnoreCase(device.model)) {
                return false;
            }
            // The listed socs, the second compared case-sensitively, paired with the listed sp
            // give false; everything else that reaches here gives true.
            return (("eeasytech".equalsIgnoreCase(device.soc) || "lombotech".equals(device.soc)) && "HUAXIN".equalsIgnoreCase(device.sp)) ? false : true;
        }
    }

    /**
     * The raw list is cast to List<Device>, and the first device in list order whose bssid equals
     * the key is returned. bssid must not be null.
     */
    public static Device findDeviceByBssid(List list, String bssid) {
        for (Device device : (List<Device>) list) {
            if (bssid.equals(device.bssid)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Stops at the first reason not to assist: no device, the user switched it off, the device is
     * itself a GPS part, or capability digit 0 reported a gps value other than 0 or -1. Otherwise
     * the app feature flag decides.
     */
    public static boolean needsGpsAssistant(Device device) {
        if (device == null) {
            return false;
        }
        if (DalterexSDK.configMgr.config.getIsCloseGpsAssistant()) {
            return false;
        }
        if (device.isGpsPart()) {
            return false;
        }
        int gps = device.capacity.gps;
        if (gps != 0 && gps != -1) {
            return false;
        }
        return AppBootstrap.getInstance().moduleManager.featureConfig.isGpsAssistantEnabled();
    }

    /**
     * In one app mode only the listed sp gets 0 and all others 30; elsewhere the listed soc or two
     * listed sp values give 0 and every other device 30.
     */
    public static int getReconnectDelay(Device device) {
        if (OemUtils.isAppMode(AppMode.kycam2)) {
            return !OemUtils.isSpIn(device, "YF") ? 30 : 0;
        } else if ("iCatch".equalsIgnoreCase(device.soc) || OemUtils.isSpIn(device, "XM", "QIFEN")) {
            return 0;
        } else {
            return 30;
        }
    }

    public static boolean isZjtyOrSpecialMode() {
        if (DalterexSDK.appMode.modeType == 2) {
            return true;
        }
        return DalterexSDK.appMode == AppMode.zjty;
    }

    /**
     * Resolves through getWifiIpAddress with the SDK's context, so it can return null.
     */
    public static String getLocalIpAddress() {
        return getWifiIpAddress(DalterexSDK.getContext());
    }

    /**
     * For DEV_API_TYPE_VII devices while mode type is 1, every error code is ignorable except in
     * one app mode, and errCode is not read. Otherwise each rule pairs an app mode, API type,
     * devType or sp with specific codes; errCode is unboxed there, so it must not be null.
     */
    public static boolean isIgnorableErrorCode(Device device, Integer errCode) {
        if (device.devApiType == Device2.DEV_API_TYPE_VII && DalterexSDK.appMode.modeType == 1) {
            return !OemUtils.isAppMode(AppMode.spedal);
        } else if (isSjdcType6(device) && errCode.intValue() == 1507431) {
            return true;
        } else {
            if (OemUtils.isAppMode(AppMode.akeeyo, AppMode.kycam2) && (errCode.intValue() == 201 || errCode.intValue() == 1745884 || errCode.intValue() == 1716089)) {
                return true;
            }
            if (device.devApiType == Device2.DEV_API_TYPE_NVT && OemUtils.isSpIn(device, "ZHENXIANG") && (errCode.intValue() == 14 || errCode.intValue() == 1745884 || errCode.intValue() == 1716054)) {
                return true;
            }
            if (device.devApiType == Device2.DEV_API_TYPE_NVT && OemUtils.isSpIn(device, "YOUQING", "ARK") && (errCode.intValue() == 221 || errCode.intValue() == 211)) {
                return true;
            }
            if (device.devApiType == Device2.DEV_API_TYPE_NVT && OemUtils.isSpIn(device, "ADSE", "CZS") && errCode.intValue() == 201) {
                return true;
            }
            if (device.devType == 8 && OemUtils.isSpIn(device, "LINGTUO") && errCode.intValue() == 1487102606) {
                return true;
            }
            if (device.devType == 10 && OemUtils.isSpIn(device, "GKUVISION") && errCode.intValue() == 230) {
                return true;
            }
            return OemUtils.isJgPlateModel(device) && (errCode.intValue() == 1747680 || errCode.intValue() == 1747681);
        }
    }

    public static String getWifiIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService("wifi");
        try {
            String ip = Formatter.formatIpAddress(wm.getDhcpInfo().serverAddress);
            if (!StringUtils.isBlank(ip) && !ip.equals("0.0.0.0")) {
                return ip;
            }
        } catch (Exception e) {
            Logger.logErrorThrowable("SocUtils", "getHostIp.getDhcpInfo", e);
        }
        try {
            WifiInfo info = wm.getConnectionInfo();
            if (info != null) {
                String ip2 = Formatter.formatIpAddress(info.getIpAddress());
                if (!StringUtils.isBlank(ip2) && !ip2.equals("0.0.0.0")) {
                    // 46 is the character code of '.', so this keeps everything up to the third
                    // part and appends .1.
                    int pos = ip2.lastIndexOf(46);
                    return ip2.substring(0, pos) + ".1";
                }
            }
            String ip3 = SystemUtils.getWifiHostAddress(context);
            if (!StringUtils.isBlank(ip3) && !ip3.equals("0.0.0.0")) {
                return ip3.substring(0, ip3.lastIndexOf(46)) + ".1";
            }
        } catch (Exception e2) {
            Logger.logErrorThrowable("SocUtils", "getHostIp.WifiInfo", e2);
        }
        return null;
    }

    /**
     * Null devices, devType 7 and 8, and a disabled playback feature give false. An avi file plays
     * only on devType 4 when JieliUtils.isVideoDownloadable allows it; otherwise only lower-case
     * mp4, ts and mov extensions play.
     */
    public static boolean isPlayableRemoteFile(Device dev, RemoteFile file) {
        if (dev == null) {
            return false;
        }
        if (dev.devType == 8 || dev.devType == 7) {
            return false;
        }
        if (!AppBootstrap.getInstance().moduleManager.featureConfig.isPlaybackEnabled()) {
            return false;
        }
        String ext = FileUtils2.getFileExtension(file.remoteUrl);
        if (!ext.equals("avi") || dev.devType != 4 || !JieliUtils.isVideoDownloadable(dev, file)) {
            return ext.equals("mp4") || ext.equals("ts") || ext.equals("mov");
        }
        return true;
    }

    public static int getRecordDurationLimit(Device dev) {
        if (dev.devType == 10) {
            return 70;
        }
        if (dev.devType == 8 || dev.devType == 2) {
            return 60;
        }
        if (dev.devType == 1) {
            double n = FileUtils2.toDouble(dev.sdCapacity);
            if (n >= 5.49755813888E11d) {
                return 180;
            }
            if (n >= 2.74877906944E11d) {
                return 120;
            }
            if (n >= 1.37438953472E11d) {
                return 60;
            }
        }
        return 20;
    }

    /**
     * Looks only at the first file, fetched with CollectionUtils.getOrNull, after the playback
     * list feature gate.
     */
    public static boolean isFirstRemoteFilePlayable(Device device, List<RemoteFile> files) {
        if (!AppBootstrap.getInstance().moduleManager.featureConfig.isPlaybackListEnabled()) {
            return false;
        }
        RemoteFile firstFile = CollectionUtils.getOrNull(files, 0);
        return isPlayableRemoteFile(device, firstFile);
    }

    /**
     * shouldSkipDevice is tested first, so a skipped device gets 9 whatever its API type.
     * DEV_API_TYPE_JIELI devices get 1 when a stream config exists and the playback config built
     * from it has status 0, else 12; devType 7 gets 8 and the rest 10.
     */
    public static int getDeviceStateCode(Device device) {
        if (shouldSkipDevice(device)) {
            return 9;
        }
        if (device.devApiType == Device2.DEV_API_TYPE_JIELI) {
            if (JieliManager.getInstance().streamConfig != null && JieliUtils.buildPlaybackConfig(device, JieliManager.getInstance().streamConfig).status == 0) {
                return 1;
            }
            return 12;
        } else if (device.devType == 7) {
            return 8;
        } else {
            return 10;
        }
    }

    /**
     * One-shot: in two app modes, and only for devices that can change their Wi-Fi password, a
     * pending prompt flag is cleared and true returned, so the next call gives false until the
     * flag is set again.
     */
    public static boolean consumeResetPasswordPrompt(Device device) {
        if (device == null) {
            return false;
        }
        if (OemUtils.isAppMode(AppMode.honda, AppMode.hondatest) && device.capacity.isSupportModifyWifiPwd()) {
            DeviceStatus status = device.status;
            if (status.isShowResetPasswordDialog) {
                status.isShowResetPasswordDialog = false;
                return true;
            }
        }
        return false;
    }

    /**
     * A blank string leaves the device untouched and only restores modeType from savedModeType.
     * Otherwise the trimmed string is kept in devCapabilityStr and each position up to index 14 is
     * read as one digit into a capacity field; a shorter string leaves the later fields as they
     * were.
     */
    public static void parseCapability(Device device, String capability) {
        Logger.logVerbose("SocUtils", "capability:" + capability);
        if (StringUtils.isBlank(capability)) {
            if (DalterexSDK.appMode.savedModeType != -1) {
                DalterexSDK.appMode.modeType = DalterexSDK.appMode.savedModeType;
            }
            return;
        }
        String trimmed = capability.trim();
        int length = trimmed.length();
        device.devCapabilityStr = trimmed;
        // each position of the capability string is one single-digit flag
        try {
            if (length > 0) {
                // Digit 0 is gps; the value 5 also stores a ride-track flag in preferences and
                // posts ConfigEBusMsg(2) on the MessageBus.
                device.capacity.gps = Integer.parseInt(trimmed.substring(0, 1));
                if (device.capacity.gps == 5) {
                    PrefsHelper.put("connect_ride_track_camera_tagboolean", Boolean.TRUE);
                    MessageBus.getDefault().post(new ConfigEBusMsg(2, null));
                }
            }
            AppMode appMode = DalterexSDK.appMode;
            int savedModeType = appMode.savedModeType;
            // Restores the mode type saved by an earlier override before digit 1 is applied, so an
            // override from a previous device does not carry over; -1 means nothing is saved.
            if (savedModeType != -1) {
                appMode.modeType = savedModeType;
            }
            if (length > 1) {
                if (trimmed.charAt(1) == '1') {
                    AppMode currentMode = DalterexSDK.appMode;
                    // savedModeType is written only once, so repeated overrides keep the first
                    // original value for later restoring.
                    if (currentMode.savedModeType == -1) {
                        currentMode.savedModeType = currentMode.modeType;
                    }
                    currentMode.modeType = 1;
                } else if (trimmed.charAt(1) == '2') {
                    // Digit 1 equal to '2' stores a body camera flag in preferences and sets
                    // useType 3, which isAiguozheOrPoliceUse and shouldUseLocalAlbum read.
                    PrefsHelper.put("connect_police_body_camera_tagboolean", Boolean.TRUE);
                    device.setUseType(3);
                }
                // && binds tighter than ||, so either brand-model pair, or the listed model alone,
                // switches mode type to 2, even after digit 1 set it to 1.
                if ("TANLINK".equalsIgnoreCase(device.brand) && "REDTIGER-H1".equalsIgnoreCase(device.model)
                        || "AKEEYO".equalsIgnoreCase(device.brand) && "AKY-M1".equalsIgnoreCase(device.model)
                        || "JARVIS".equalsIgnoreCase(device.model)) {
                    AppMode currentMode = DalterexSDK.appMode;
                    if (currentMode.savedModeType == -1) {
                        currentMode.savedModeType = currentMode.modeType;
                    }
                    currentMode.modeType = 2;
                }
            }
            if (length > 2) {
                device.capacity.cameraParkAlbum = Integer.parseInt(trimmed.substring(2, 3));
            }
            if (length > 3) {
                device.capacity.canLockVideo = Integer.parseInt(trimmed.substring(3, 4));
            }
            if (length > 4) {
                device.capacity.cannotDeleteLockVideo = Integer.parseInt(trimmed.substring(4, 5));
            }
            if (length > 5) {
                device.capacity.snapScreen = Integer.parseInt(trimmed.substring(5, 6));
            }
            if (length > 6) {
                device.capacity.playbackType = Integer.parseInt(trimmed.substring(6, 7));
            }
            if (length > 7) {
                device.capacity.snapshot = Integer.parseInt(trimmed.substring(7, 8));
            }
            if (length > 8) {
                device.capacity.wifiInfoModify = Integer.parseInt(trimmed.substring(8, 9));
            }
            if (length > 9) {
                device.capacity.copyFile = Integer.parseInt(trimmed.substring(9, 10));
            }
            if (length > 10) {
                device.capacity.videoDownType = Integer.parseInt(trimmed.substring(10, 11));
            }
            if (length > 11) {
                device.capacity.recordCtrl = Integer.parseInt(trimmed.substring(11, 12));
            }
            if (length > 12) {
                device.capacity.ptsErr = Integer.parseInt(trimmed.substring(12, 13));
            }
            if (length > 13) {
                device.capacity.isPageWithLoadThumb = Integer.parseInt(trimmed.substring(13, 14));
            }
            if (length > 14) {
                device.capacity.cameraWarnAlbum = Integer.parseInt(trimmed.substring(14, 15));
            }
        } catch (Exception e) {
            // A non-digit makes Integer.parseInt throw; fields parsed before it keep their new
            // values and later ones stay unchanged. Example: "51a0" sets gps 5 and mode type 1,
            // then stops at index 2.
            Logger.logError("SocUtils", "capability is invalid:" + e.getMessage());
        }
    }

    /**
     * True only while recordInfo.isStarted holds and the app runs in one of two app modes.
     */
    public static boolean isHondaRecording(Device device) {
        if (device == null) {
            return false;
        }
        if (!device.recordInfo.isStarted) {
            return false;
        }
        return OemUtils.isAppMode(AppMode.honda, AppMode.hondatest);
    }

    /**
     * False when CameraService is missing; otherwise whether the service holds a GPS part device.
     */
    public static boolean hasGpsPartDevice() {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService == null) {
            return false;
        }
        return cameraService.getGpsPartDevice() != null;
    }

    /**
     * False when CameraService is missing; otherwise whether the service holds a device that
     * supports log upload.
     */
    public static boolean hasLogUploadDevice() {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService == null) {
            return false;
        }
        return cameraService.getSupportUploadDeviceLog() != null;
    }

    /**
     * The device's HTTP server reads the end of a Range header as exclusive. The camera servers
     * follow HTTP (inclusive end), so no device needs the exclusive form.
     */
    public static boolean isRangeEndExclusive(Device device) {
        return false;
    }

    /**
     * The download queue is re-sorted in file order after each add. It is not, so a job added
     * with first priority stays at the head.
     */
    public static boolean shouldSortTaskList() {
        return false;
    }

    public static boolean isDefaultEnabled() {
        return true;
    }

    public static boolean isDebugOnlyDevice(Device dev) {
        if (dev == null || dev.devType == 9 || dev.devType == 8) {
            return false;
        }
        boolean z = DalterexSDK.IS_DEBUG;
        AppMode appMode2 = AppMode.Viifactory;
        return false;
    }

    /**
     * One app mode always disables it. cameraWarnAlbum, capability digit 14, decides when not -1:
     * 1 disables, any other digit enables. A null device or an unset digit enables it.
     */
    public static boolean isWarnAlbumEnabled(Device dev) {
        if (AppMode.sargo == DalterexSDK.appMode) {
            return false;
        }
        if (dev != null) {
            int cameraWarnAlbum = dev.capacity.cameraWarnAlbum;
            if (cameraWarnAlbum != -1) {
                return cameraWarnAlbum != 1;
            }
        }
        return true;
    }

    public static boolean isUnavailableDevice(Device dev) {
        return false;
    }

    public static boolean isGkugoOrRpgcam() {
        return OemUtils.isAppMode(AppMode.gkugo, AppMode.rpgcam);
    }

    /**
     * In most listed app modes the device must report a matching brand, one mode checks the sp
     * instead and one group checks version prefixes; every app mode not listed accepts any device.
     */
    public static boolean isBrandMatchingMode(Device dev) {
        String brand;
        if (OemUtils.isAppMode(AppMode.feichang, AppMode.mgdvrpro, AppMode.kamatto, AppMode.faimee)) {
            String version = dev.getVersion();
            if (StringUtils.isBlank(version)) {
                return false;
            }
            // Lower-cased with Locale.ENGLISH so the prefix test does not depend on the phone's
            // language, then trimmed.
            String lowerCase = version.toLowerCase(Locale.ENGLISH).trim();
            if (lowerCase.startsWith("fc") || lowerCase.startsWith("dvr") || lowerCase.startsWith("dch") || lowerCase.startsWith("sunlink")) {
                return true;
            }
            return false;
        } else if (AppMode.papago == DalterexSDK.appMode) {
            String brand2 = dev.getBrand();
            if (StringUtils.isBlank(brand2) || !brand2.equalsIgnoreCase("PAPAGO")) {
                return false;
            }
            return true;
        } else if (DalterexSDK.appMode == AppMode.gosafe) {
            String brand3 = dev.getBrand();
            if (StringUtils.isBlank(brand3) || !brand3.equalsIgnoreCase("GOSAFE")) {
                return false;
            }
            return true;
        } else if (DalterexSDK.appMode == AppMode.sgktest) {
            return "SGK".equalsIgnoreCase(dev.getBrand());
        } else {
            if (DalterexSDK.appMode == AppMode.boult) {
                String brand4 = dev.getBrand();
                if (StringUtils.isBlank(brand4) || !brand4.equalsIgnoreCase("YCSJ")) {
                    return false;
                }
                return true;
            } else if (DalterexSDK.appMode == AppMode.axiomcam) {
                String brand5 = dev.getBrand();
                if (StringUtils.isBlank(brand5) || !brand5.equalsIgnoreCase("Axiom")) {
                    return false;
                }
                return true;
            } else if (DalterexSDK.appMode == AppMode.honda || DalterexSDK.appMode == AppMode.hondatest) {
                String brand6 = dev.getBrand();
                if (StringUtils.isBlank(brand6) || !brand6.equalsIgnoreCase("Honda")) {
                    return false;
                }
                return true;
            } else if (DalterexSDK.appMode == AppMode.qfhisi) {
                String brand7 = dev.getSp();
                if (StringUtils.isBlank(brand7) || !brand7.equalsIgnoreCase("QIFEN")) {
                    return false;
                }
                return true;
            } else if (DalterexSDK.appMode != AppMode.shengli) {
                return true;
            } else {
                brand = dev.getBrand();
                return !StringUtils.isBlank(brand) && brand.equalsIgnoreCase("ShengLi");
            }
        }
    }

    /**
     * isIgnorableErrorCode uses this for its devType 6 error code rule.
     */
    public static boolean isSjdcType6(Device device) {
        return OemUtils.isSpIn(device, "SJDC") && device.devType == 6;
    }

    /**
     * AllWin cameras (devApiType 6) send their menu and values under numeric command ids, which
     * go into the shared settings table (NumericIdSettings) instead of the named params.
     */
    public static boolean usesSettingTable(Device device) {
        return device.devApiType == Device2.DEV_API_TYPE_ALLWIN;
    }

    public static boolean isSamoonAkeeyo(Device device) {
        if (!OemUtils.isAppMode(AppMode.akeeyo)) {
            return false;
        }
        return OemUtils.isSpIn(device, "SAMOON");
    }

    /**
     * Needs CameraService. With a stick device, its model or sp is matched per app mode group, and
     * one further app-mode-and-model check follows for every group. Five app modes pass even with
     * no stick device.
     */
    public static boolean isStickDeviceMode() {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService != null) {
            Device stick = cameraService.getStickDevice();
            if (stick != null) {
                String model = stick.getModel();
                if (DalterexSDK.appMode == AppMode.xiaoshuai || DalterexSDK.appMode == AppMode.yilu || DalterexSDK.appMode.equals(AppMode.lenovo)) {
                    if ("H2980II".equalsIgnoreCase(model)) {
                        return true;
                    }
                } else if (DalterexSDK.appMode == AppMode.pasens || AppMode.carpotato == DalterexSDK.appMode) {
                    if ("m6a".equalsIgnoreCase(model)) {
                        return true;
                    }
                } else if ("HALO".equalsIgnoreCase(stick.sp)) {
                    // Reached only in app modes outside the two groups above, so this sp rule does
                    // not apply in those groups.
                    return true;
                }
                if (OemUtils.isAppMode(AppMode.papago) && OemUtils.isModelIn(stick, "GoSafe900")) {
                    return true;
                }
            }
            if (OemUtils.isAppMode(AppMode.feichang, AppMode.kamatto, AppMode.faimee, AppMode.autosight, AppMode.autovue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * isAcceptedByProtocol is evaluated first, but only devType 2 can pass.
     */
    public static boolean isSupportedType2Device(Device device) {
        if (device == null) {
            return false;
        }
        boolean code = isAcceptedByProtocol(device);
        if (device.devType == 2) {
            return code;
        }
        return false;
    }

    /**
     * Two app modes never accept; elsewhere mov, avi and ts match in any case.
     */
    public static boolean isMovAviTsFile(String fileUrl) {
        String ext = FileUtils2.getFileExtension(fileUrl);
        if (OemUtils.isAppMode(AppMode.papago, AppMode.gosafe)) {
            return false;
        }
        if (ext.equalsIgnoreCase("mov") || ext.equalsIgnoreCase("avi") || ext.equalsIgnoreCase("ts")) {
            return true;
        }
        return false;
    }

    public static boolean isLingtuoType10(Device dev) {
        if (dev == null) {
            return false;
        }
        if (dev.devType != 10) {
            return false;
        }
        return OemUtils.isSpIn(dev, "LINGTUO");
    }

    /**
     * isStickDeviceMode is computed up front and returned only when dev is null or no device rule
     * decides. Device rules run in order and the first hit returns; a playbackType (capability
     * digit 6) of 1 or 2 forces true.
     */
    public static boolean needsPlaybackWorkaround(Device dev) {
        boolean stickWorkaround = isStickDeviceMode();
        if (dev != null) {
            if ("HYT".equalsIgnoreCase(dev.sp)) {
                if (OemUtils.isModelIn(dev, "HC101", "SUXI_S500pro", "F9 Lite")) {
                    return false;
                }
                if ("Hi3516CV610".equalsIgnoreCase(dev.soc)) {
                    return false;
                }
                return true;
            } else if ("YOUQING".equalsIgnoreCase(dev.sp) && OemUtils.isModelIn(dev, "F7N")) {
                return true;
            } else {
                if ("PAICHANG".equalsIgnoreCase(dev.sp) && OemUtils.isModelIn(dev, "F133-B")) {
                    return true;
                }
                if ("LIANGCAI".equalsIgnoreCase(dev.sp) || "JHT".equalsIgnoreCase(dev.sp) || "G840H".equalsIgnoreCase(dev.model)) {
                    return true;
                }
                int i = dev.capacity.playbackType;
                if (i == 2 || i == 1) {
                    return true;
                }
                // This exemption must stay before the general soc rule below, which would
                // otherwise return true for this sp.
                if ("LINGTUO".equalsIgnoreCase(dev.sp) && "eeasytech".equalsIgnoreCase(dev.soc)) {
                    return false;
                }
                if ("eeasytech".equalsIgnoreCase(dev.soc) || "lombotech".equals(dev.soc)) {
                    return true;
                }
                if (dev.devType == 8) {
                    return true;
                }
                if (OemUtils.isAppMode(AppMode.nicedvr) && dev.devType == 1) {
                    return true;
                }
                if (OemUtils.isAppMode(AppMode.autosight, AppMode.autovue) && OemUtils.isSpIn(dev, "MEIXIN")) {
                    return true;
                }
            }
        }
        return stickWorkaround;
    }

    /**
     * Matches one sp combined with one of four brands; shouldSkipDevice relies on it.
     */
    public static boolean isArkPapago(Device dev) {
        if ("ARK".equalsIgnoreCase(dev.sp) && "GOCAM".equalsIgnoreCase(dev.brand)) {
            return true;
        }
        if (OemUtils.isSpIn(dev, "ARK") && OemUtils.isBrandIn(dev, "BAINUO", "HUANXIANG")) {
            return true;
        }
        return "ARK".equalsIgnoreCase(dev.sp) && "PAPAGO".equalsIgnoreCase(dev.brand);
    }

    public static boolean isJinguang(Device device) {
        if (!OemUtils.isSpIn(device, "JINGUANG")) {
            return false;
        }
        return true;
    }

    public static boolean isExcludedFlag(Device dev) {
        return false;
    }

    /**
     * The listed sp and model pair gives false; a listed brand and model pair gives false only on
     * a phone whose system version info equals the listed value; every other device gives true.
     */
    public static boolean isExcludedLanboPapago(Device device) {
        if (OemUtils.isSpIn(device, "LANBO") && OemUtils.isModelIn(device, "H5-V533")) {
            return false;
        }
        if (OemUtils.isBrandIn(device, "PAPAGO") && OemUtils.isModelIn(device, "S60")) {
            return !"HONOR 11 30".equalsIgnoreCase(DalterexSDK.getModule(PhoneService.class).getSystemVerInfo());
        }
        return true;
    }

    /**
     * Whether the camera album shows a race tab; it follows the app's race album feature.
     */
    public static boolean isRaceAlbumEnabled() {
        return AppBootstrap.getInstance().moduleManager.featureConfig.isRaceAlbumEnabled();
    }

    /**
     * Whether the camera album shows an audio tab: a camera must be connected and the app must
     * offer the audio album.
     */
    public static boolean supportsAudioAlbum(Device device) {
        return device != null && AppBootstrap.getInstance().moduleManager.featureConfig.isAudioEnabled();
    }
}
