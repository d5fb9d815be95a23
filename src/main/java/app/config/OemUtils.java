/*
 * Answers app-flavour and device-quirk questions for the rest of the app. Most methods are boolean
 * predicates that combine the global DalterexSDK.appMode with a device's sp, brand, model, devType
 * and its reported params and capacity. They are built from four matchers: isAppMode, isSpIn,
 * isBrandIn and isModelIn. The last three ignore case and give false for a null device or an empty
 * field. A few methods return data instead: Wi-Fi SSID prefixes, per-brand key strings and display
 * size pairs. The plate and AR checks also write static flags on CarDetUtils and one preference,
 * so isArSupported refreshes those flags before it reads them.
 */
package app.config;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import app.bootstrap.AppBootstrap;
import app.util3.CollectionUtils;
import app.util3.LanguageUtils;
import app.util3.StringUtils;
import app.util3.SystemUtils;
import ar.pridelia.CarDetUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.account.model.VIPPermissionUtils;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.Device2;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.video.VideoLib;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dalterex.app.core.AppMode.*;

/**
 * Static predicates and lookups keyed on the global DalterexSDK.appMode and on a device's sp, brand,
 * model and devType; every check reads current state on each call and nothing is cached here.
 */
public abstract class OemUtils {
    /**
     * Log tag for the verbose messages written by isArSupported, isGyroSupported and
     * isPreviewArSupported.
     */
    public static final String TAG = "OemUtils";

    /**
     * Passes every device, null included, because the argument is never read; it fits anywhere a
     * device predicate is expected.
     */
    public static boolean allowAll(Device device) {
        return true;
    }

    /**
     * Walks the camera module's device list and returns true at the first device whose sp matches
     * one of the values, ignoring case through isSpIn. A null argument, a missing CameraService
     * module or an empty list all give false.
     */
    public static boolean isAnyDeviceSpIn(String... sps) {
        if (sps == null) {
            return false;
        }
        CameraService cams = DalterexSDK.getModule(CameraService.class);
        if (cams == null) {
            return false;
        }
        List<Device> devs = cams.getDeviceList();
        if (CollectionUtils.isEmpty(devs)) {
            return false;
        }
        for (Device dev : devs) {
            if (isSpIn(dev, sps)) {
                return true;
            }
        }
        return false;
    }
    /**
     * True when the current app mode is one of the four listed ones, whatever device is passed.
     */
    public static boolean isDashcamMode(Device dev) {
        return isAppMode(AppMode.nicedvr, AppMode.gaadicam, AppMode.looking, AppMode.utour);
    }


    /**
     * The checks run in order and the first match decides. Dashcam modes, one further mode and
     * devices with recordWhenConnected get true. Then useType 3, group-1 app modes and one more
     * mode get false, and only after that come the per-device rules. The device must be non-null
     * once the first two checks have passed, because dev.params is read.
     */
    public static boolean needsPreviewRecordSwitch(Device dev) {
        if (isDashcamMode(dev)) return true;
        if (isAppMode(AppMode.kycam2)) return true;
        if (dev.params.recordWhenConnected) return true;
        if (dev.getUseType() == 3 || DalterexSDK.appMode.group == 1 || DalterexSDK.appMode == AppMode.aiguozhe) {
            return false;
        }
        // The devType 7 and devType 8 cases set recordInfo.previewResumeRecord on the device
        // before returning false, so this query changes device state. Example: a devType 7 device
        // with sp "bsd" in a mode whose group is not 1 skips every early return, gets the flag set
        // and returns false.
        if (dev.devType == 7 && isSpIn(dev, "BSD")) {
            dev.recordInfo.previewResumeRecord = true;
            return false;
        }
        if (dev.devType == 8 && isAppMode(AppMode.gkugo)
                && isSpIn(dev, "GKUVISION") && isModelIn(dev, "D900", "D1000")) {
            dev.recordInfo.previewResumeRecord = true;
            return false;
        }
        return true;
    }

    /**
     * The four alternatives are joined by OR. Traced case by case: a devType 3 device passes
     * unless its sp is JUNTAIDA or XYW, and so does one with a null sp. A devType 1 device passes
     * unless its sp is Goke or GSHJ. devType 4 always passes, and every other type fails.
     */
    public static boolean isSpecialDevType(Device dev) {
        return (dev.devType == 3 && isSpIn(dev, "FH") && !isModelIn(dev, "X1", "2950"))
                || (dev.devType == 3 && !isSpIn(dev, "JUNTAIDA", "XYW"))
                || (dev.devType == 1 && !isSpIn(dev, "Goke", "GSHJ"))
                || dev.devType == 4;
    }

    /**
     * cgi命令是否支持
     **/
    public static boolean isCgiSupported(Device dev) {
        // Needs the device's cgiSwitch param and excludes devTypes 1, 7 and 8 and two sp values.
        // The sp comparisons put the constant first, so a null sp does not throw; it is simply not
        // excluded.
        return dev.params.cgiSwitch
                && dev.devType != 1
                && dev.devType != 7
                && dev.devType != 8
                && !"BOTAI".equalsIgnoreCase(dev.sp)
                && !"Yeestek".equalsIgnoreCase(dev.sp)
        ;
    }

    /**
     * Only the current app mode is compared; the device argument is not consulted.
     */
    public static boolean isAiguozheMode(Device dev) {
        return DalterexSDK.appMode == AppMode.aiguozhe;
    }

    /**
     * True in one app mode and only for sp "DSJ", in any case.
     */
    public static boolean isDsjDevice(Device dev) {
        return isAppMode(AppMode.aiguozhe) && isSpIn(dev, "DSJ");
    }

    public static boolean isStopRecWhenMicOff(Device dev) {
        // Only devices whose capacity sets isNeedStopRecWhenMicSwitch can reach a true result.
        if (!dev.capacity.isNeedStopRecWhenMicSwitch) {
            return false;
        }
        // For this brand the two model names alone decide. The brand test ignores case and comes
        // before the sp rule, so such a device never reaches it.
        if ("PAPAGO".equalsIgnoreCase(dev.brand)) {
            return "F666".equalsIgnoreCase(dev.getModel()) || "p200pro".equalsIgnoreCase(dev.getModel());
        }
        // This sp qualifies whatever its devType.
        if ("ZHENXIANG".equalsIgnoreCase(dev.sp)) return true;
        boolean isDefaultRecord = (dev.devType == 2) ||
                NeoMePermission.isNeoMe;
        if (!isDefaultRecord) {
            return false;
        }
        if ("LELIAN".equals(dev.sp) ||
                "LUKE".equals(dev.sp) ||
                "JIMU".equals(dev.sp)) {
            return false;
        }
        return false;
    }

    /**
     * True for the twelve listed app modes and false for all others.
     */
    public static boolean isFeatureApp() {
        return isAppMode(AppMode.Viidure, AppMode.papago,
                AppMode.gosafe, AppMode.motocam, AppMode.aobenma, AppMode.youche,
                AppMode.hfkeyr, AppMode.finalcamx, AppMode.airide,
                AppMode.gkugo, AppMode.looci, AppMode.spedal);
    }

    /**
     * All conditions must hold: the app mode, and model, brand and sp each matching their value
     * ignoring case. A null device stops the chain before any field is read.
     */
    public static boolean isM20ProShunchi(Device dev) {
        boolean isM20ProShunchi = DalterexSDK.appMode.equals(AppMode.Viidure)
                && dev != null
                && ((isAppMode(Viidure)
                && isModelIn(dev, "M20PRO")
                && isBrandIn(dev, "SHUNCHI")
                && isSpIn(dev, "JINGUANG")));
        return isM20ProShunchi;
    }

    /**
     * One app mode and two model names; a null device fails inside isModelIn.
     */
    public static boolean isPapagoB100(Device dev) {
        return DalterexSDK.appMode == AppMode.papago && isModelIn(dev, "B100", "B120");
    }

    /**
     * Needs API level 33 (TIRAMISU) or later and excludes one app mode, so in that mode the result
     * is false even on newer Android.
     */
    public static boolean isAndroid13Above(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isAppMode(Viidure);
    }

    /**
     * Players render in software where the surface offers no hardware canvas (before Android 8.0).
     */
    public static boolean isSoftwareRender() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /**
     * sp, brand and model must each match one of their listed values, all ignoring case.
     */
    public static boolean isSargoModel(Device dev) {
        return isSpIn(dev, "JGHT", "JINGUANG", "WANHUI")
                && isBrandIn(dev, "SARGO")
                && isModelIn(dev, "G10", "G10+", "A11", "G11", "G30", "P10", "G17");
    }

    /**
     * One app mode never reports a battery. Otherwise only a positive batteryCapactiy counts, so 0
     * or a negative value means no battery.
     */
    public static boolean hasBattery(Device dev) {
        if (DalterexSDK.appMode == AppMode.looking) {
            return false;
        }
        return dev.status.batteryCapactiy > 0;
    }

    /**
     * A model of "NA" in any case and six app modes always give false. In one further mode, three
     * model names are excluded. Everything else passes, including an empty or null model, because
     * the constant-first comparison tolerates null. dev itself must be non-null.
     */
    public static boolean isNotExcludedModel(Device dev) {
        if ("NA".equalsIgnoreCase(dev.model)) {
            return false;
        }
        if (isAppMode(AppMode.kycam2, AppMode.lenovo,
                AppMode.carpotato, AppMode.boult, AppMode.fitcamx, AppMode.km99)) {
            return false;
        }
        if (isAppMode(AppMode.papago)) {
            return !isModelIn(dev, "PPG_D88C", "PPG_D88T", "PPG_D88E");
        }
        return  true;
    }

    /**
     * In one app mode, useType 3 devices cannot lock. Otherwise the device can lock if the handler
     * the module manager creates for it reports canLock, or if its capacity has canLockVideo set
     * to 1.
     */
    public static boolean canLockVideo(Device dev) {
        if (DalterexSDK.appMode == AppMode.papago && dev.getUseType() == 3) {
            return false;
        }
        return AppBootstrap.getInstance().moduleManager.createDeviceHandler(dev).canLock ||
                dev.capacity.canLockVideo == 1;
    }

    /**
     * useType 3 devices never have a voice mic. For the rest, voiceMicrophone must not be -1, four
     * app modes are excluded, and so is any session where NeoMePermission.isNeoMe is set.
     */
    public static boolean hasVoiceMic(Device dev) {
        if (dev.getUseType() == 3) return false;
        return dev.params.voiceMicrophone != -1
                && DalterexSDK.appMode != AppMode.honourrobot
                && DalterexSDK.appMode != AppMode.hpmizhi
                && DalterexSDK.appMode != AppMode.mufuvideo
                && DalterexSDK.appMode != AppMode.aiguozhe
                && !NeoMePermission.isNeoMe;
    }

    /**
     * Two routes grant support: any of thirteen app modes grants it outright. Outside two excluded
     * modes, a device whose sp is one of five values also qualifies.
     */
    public static boolean isAdasSupported(Device dev) {
        return isAppMode(fitcamx, skycamm, motocam, gaadicam,
                pelseedashcam, vycol, gkugo, finalcamx, hpmizhi, spedal, youche, papago, gosafe)
                || (!isAppMode(lenovo, gocam)
                && isSpIn(dev, "CZS", "DANHAI", "XYW", "ARK", "HCXAI"));
    }

    /**
     * The handler check runs first, so recordCtrl is read only for devices whose handler supports
     * record control. The result is true only when the device then reports recordCtrl 0.
     */
    public static boolean isRecordCtrlZero(Device dev) {
        boolean isRecCtrlZero = AppBootstrap.getInstance().moduleManager.createDeviceHandler(dev).supportsRecordControl();
        if (!isRecCtrlZero) {
            return false;
        }
        return dev.capacity.recordCtrl == 0;
    }

    public static boolean isSpedalApp() {
        return isAppMode(spedal);
    }

    /**
     * True for a device in either model family, isSargoModel or isJgPlateModel.
     */
    public static boolean isSpecialPlate(Device dev) {
        return isSargoModel(dev) || isJgPlateModel(dev);
    }

    public static boolean isOnreal2App() {
        return isAppMode(AppMode.onreal2);
    }

    /**
     * Takes the stick device from the camera module, or none if the module is absent, and asks the
     * app mode handler whether it is allowed. With no stick device the result is false.
     */
    public static boolean isStickDeviceSupported(){
        CameraService mps = DalterexSDK.getModule(CameraService.class);
        Device stickDevice = mps != null?mps.getStickDevice():null;
        return stickDevice != null && AppBootstrap.getInstance().moduleManager.appModeHandler.isDeviceAllowed(stickDevice);
    }

    public static boolean isGocamOrPapago() {
        return isAppMode(gocam, papago);
    }

    /**
     * Delegates entirely to VIPPermissionUtils. hasVipFunc calls it first, so a true result here
     * grants every VIP function.
     */
    public static boolean isNoUserVipSupported() {
        return VIPPermissionUtils.supportNoUserVipFuncDevice();
    }

    public static boolean isAkeeyoOrViidure() {
        return isAppMode(akeeyo, Viidure);
    }

    /**
     * True in either of the two listed modes.
     */
    public static boolean isPapagoOrSpedal() {
        return isAppMode(papago, spedal);
    }
    //车牌ar或ar判断
    public static boolean isHcxaiOrAr(Device device) {
        // The null argument is passed unchanged to both checks. isHcxaiPasens replaces null with
        // the last connected device; isPreviewArSupported receives null as given.
        return isHcxaiPasens(device) || isPreviewArSupported(device);
    }

    public static boolean isHcxaiPasens(Device device) {
        // Callers can pass null to mean the camera module's last connected device. The result is
        // still false when no module or no such device exists.
        if (device == null) {
            CameraService camera = DalterexSDK.getModule(CameraService.class);
            device = camera != null ? camera.getLastConnectedDev() : null;
        }
        // The HCXAI sp must match ignoring case, and the app mode must be one of the two listed.
        return device != null && "HCXAI".equalsIgnoreCase(device.sp) && isAppMode(AppMode.camaster, AppMode.pasens);
    }
    //车牌识别
    public static boolean isCarPlateOrLine(Device device) {
        // Same null fallback to the last connected device as isHcxaiPasens.
        if (device == null) {
            CameraService camera = DalterexSDK.getModule(CameraService.class);
            device = camera != null ? camera.getLastConnectedDev() : null;
        }
        // Either plate-only or lane-line-and-plate support from VIPPermissionUtils is enough.
        return VIPPermissionUtils.supportCarPlateFuncDevice(device)
                || VIPPermissionUtils.supportCarLineAndPlateFuncDevice(device);
    }

    public static void updateCarPlateFlag(Device device)
    {
        // The AR check sees the argument as given, before the null fallback below. When AR is
        // supported, the in-memory flag and the stored preference are both cleared and nothing
        // else runs.
        if (isPreviewArSupported(device)) {
            CarDetUtils.isOnlySupportShowCarPlate = false;
            PrefsHelper.put("ONLY_SUPPORT_SHOW_CAR_PLATE_tagboolean", false);
            return;
        }

        if (device == null) {
            CameraService camera = DalterexSDK.getModule(CameraService.class);
            device = camera != null ? camera.getLastConnectedDev() : null;
        }
        // The preference is only ever set to true on this path, never reset. Once stored as true,
        // later calls keep the flag true until the AR branch above clears it.
        if (VIPPermissionUtils.supportCarPlateFuncDevice(device)) {
            PrefsHelper.put("ONLY_SUPPORT_SHOW_CAR_PLATE_tagboolean", true);
        }
        // The in-memory flag is reloaded from the preference with a default of false, so it
        // reflects earlier calls as well as this one.
        CarDetUtils.isOnlySupportShowCarPlate = (Boolean) PrefsHelper.get("ONLY_SUPPORT_SHOW_CAR_PLATE_tagboolean", false);
    }

    public static boolean isBleViidure(Device device) {
        // Only in one app mode and only for a non-null device. It must be either a devType 1
        // device with non-empty bleInfo or the device that isM20ProShunchi matches.
        if (isAppMode(AppMode.Viidure) && device !=null) {
            return (device.devType == 1 && !TextUtils.isEmpty(device.bleInfo))
                    ||  isM20ProShunchi(device);
        }
        return false;
    }

    /**
     * Returns null for an empty ssid and in every app mode but one.
     */
    public static String getDefaultSsidPrefix(Device dev) {
        if (TextUtils.isEmpty(dev.ssid)) {
            return null;
        }
        if (DalterexSDK.appMode == AppMode.papago) {
            // The character class excludes "_", so the first segment stops at the next underscore,
            // and at least one character must follow it. Example: "PPG_S60_AB12" gives group 1
            // "PPG_S60_". An ssid of just "PPG_S60_" does not match, so the result is null.
            Matcher matcher = Pattern.compile("^(PPG_[A-Za-z0-9-]+_).+").matcher(dev.ssid);
            if (matcher.find()) {
                String prefix = matcher.group(1);
                if (prefix != null && dev.ssid.startsWith(prefix)) {
                    return prefix;
                }
            }
        }
        return null;
    }

    public static String getPublicKey(Device dev) {
        // The branches are tested top to bottom and the first match wins, so order matters where
        // rules overlap. The sp-only branches at the end act as fallbacks: a device with sp HYT
        // whose brand an earlier branch matches gets that branch's key. A device that matches no
        // branch gets the empty string.
        if (isBrandIn(dev, "RoadCam")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIrJfwrI3SfJAeZ/cuCPNh00vb6vL03/FA3HVyHdIMS5BmmVAn1kO/fCo4rmuyEaPrpI909rBCcKx9lSuq2eil0CAwEAAQ==";
        } else if (isBrandIn(dev, "FINNIX")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIZamd3ZRij2aJCBpIhHNmtazgElr1ci28TqZ/SFTM46PQNrr4NyvWA9UPXaXjK2ttuZewwQk9CZJFG0nGUeu4UCAwEAAQ==";
        } else if (isBrandIn(dev, "YUEMI")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKenFn94vWLvaHjY8enKn3OdxMPItBEP/remOXkm3esh86sxmdaM21ijrlVL2yyf1LX0xU0noaSBc/zl+5DqCJkCAwEAAQ==";
        } else if (isBrandIn(dev, "Carlover")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAOC8HDApGc5LXidF8Xpvtcu0n22EhbEpnyKqPPWmnOdcuLXH4e5UpcQOwlKF/HJ2eFERAl9TMC+ZECYRF75q4B0CAwEAAQ==";
        } else if (isSpIn(dev, "MEIXIN") && isBrandIn(dev, "XINGCHI")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIsYlypIOEIek795yHkYflMOvEWyieRyzpPfgLj2k6+It3HZMWJjbPAQQeHnAuQhcZP6JOF1SoyzOJ9ey4R64+0CAwEAAQ==";
        } else if (isSpIn(dev, "QIFEN") && isBrandIn(dev, "QIFEN")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMfDifICBvjJBEOe/buGNvGyUB46DJ+y9TarG+WRj9+jSakTsJ7uaLvBn7DsgX6nVP5NzXSq10D6HFZzKJhkUgUCAwEAAQ==";
        } else if (isBrandIn(dev, "Alpine")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIKmsnAS9DzdSvPM55rC1+J01Q4yz/8LVFOZZDDDD2DCqjoDPvhtQN3rWLcbkWReeCZW0FY/BGiUfkzSNC4RfPMCAwEAAQ==";
        } else if (isSpIn(dev, "YOUQING") && isBrandIn(dev, "IIWEY")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMRBrFXmw8bEajSI2xKZTK4HBQhVbDftcIh47PuSsYXRzgdyJ6e9QWdyrSdlZx9yJKThq0lSYn5waPVadYXKO6ECAwEAAQ==";
        } else if (isSpIn(dev, "LUKE", "FH", "SGK", "QIFEN", "OULI") && isBrandIn(dev, "FEIXIANG")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKq4LrqHhKwLu8TvLWPAJMrCX2p32K0iaFBVPhwG/PUpB1qX+oDo9qy9H2rjErdA4qW/KycRh0kmzFEJhSbasq8CAwEAAQ==";
        } else if (isBrandIn(dev, "TaiHua")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAI61DjNoQoWHn9Suo7/UShleQqFSBAG+qD8ZIySLn1NOh0hRourUZFgd333krmrLokCwLnOOjWKCG8zLiNBsnisCAwEAAQ==";
        } else if (isSpIn(dev, "HUAXIN") && isBrandIn(dev, "Honnmono")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK20HZkKHEL5GXatQkgzJ77wKcdar4vbM1eAKLDj7QJQa3/uoFWZnEsky5zp14jHslekWneLssO+M1su3RNhK4MCAwEAAQ==";
        } else if (isAppMode(AppMode.hccamx) && isBrandIn(dev, "HUACHONG")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJ2UQOVpTgJa0+77oTGSHjVDvYNm92MyyaIYCPPsYP2W5digjWqqjlRcIZmEJXuv7000C3O/Kd+bGxIQ6sh8bYECAwEAAQ==";
        } else if (isSpIn(dev, "SGK", "LINGTUO") && isBrandIn(dev, "CHEKESHI")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKJ0l0pK+yrDa6ZelvvaqRmWfVLGPYB3QW8OwepqL2cDZXFbBLvuirtvLASHcHeg4GyEO57YYy/7b2pzwgIVuSUCAwEAAQ==";
        } else if (isSpIn(dev, "SGK", "LINGTUO") && isBrandIn(dev, "GELUSHI")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAK9M3kuxg0AymGV++iv1tvCn8UdQzXcO7YQhU38EPKYMuDwpQzQHuhfElgtphFbcEUQqmeT3zEJDfBreUISwcU0CAwEAAQ==";
        } else if (isSpIn(dev, "HUAXIN") && isBrandIn(dev, "pasens")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIqXJGbCsKic91EkpD6S058jPPmSMocyZT1s7YHVtqIOFU67c+3CT+yI3RbAkoFn8fgHh9KlU61/x+qgkxM0ccECAwEAAQ==";
        } else if (isSpIn(dev, "ARK", "HYT") && isBrandIn(dev, "HUANXIANG")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAISr6jANC4Zz6fE5UgeefrDcQWZQTYpQ0TNWg+0EST4TKQf27xzZDrM6OK4GJXI9Z8gIGSjxTxMr1lTn+M5OHPMCAwEAAQ==";
        } else if (isSpIn(dev, "ARK", "HYT", "HUIYING") && isBrandIn(dev, "BAINUO")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALapTarZdS75XGPJ8sDyL5sCcw15hbT0PaOj0qIeYub/KIUAdXWrtvUsnSbamyI7aO5l/DoWtu44SfryC5fMbb8CAwEAAQ==";
        } else if (isSpIn(dev, "LINGTUO", "XYW") && isBrandIn(dev, "TENGDA")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKrlgEicH3c2lx2XE7EReBv942zEilpapwVi2qoJioRTKg/Dvk702P2qLO+lJHT/BeoQM/gw6iw6nHn7r8zQp4UCAwEAAQ==";
        } else if (isBrandIn(dev, "ZHONGLIAN")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMZAhVfu2jffbQ/VNhFjpP7dGmggpfTeoKNNEljEQ6UU073HTL5jXh3N83mp6aXuoc+lPtFZ6HCm1BS6p+dFsC0CAwEAAQ==";
        } else if (isSpIn(dev, "HUIYING") && isBrandIn(dev, "YUNZHIJIA")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMMh2fX+pDeAJuGYYutbB8z7v+UHDi5C1kLP+zeLixdMCSD2qnYLnK0a6jL5gVQtTRIO9JMWI6VzWENCFtWKDn8CAwEAAQ==";
        } else if (isSpIn(dev, "YOUQING") && isBrandIn(dev, "JADO")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAM55KBt0DW8KnVdL/iMZDJrKS0lj7yaqW0deKz98cm8RmvmyFVkPODFFhv3mRWefOubtOYlRx/l+GUx47cVyF10CAwEAAQ==";
        } else if (isSpIn(dev, "FH") && isBrandIn(dev, "ROADLOGO")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKTwsNKoYFHr8pSRhHwWP1nGpjt5t3JouPPiBrA4aK0LMfvlr0nRiGgienaeyidvFRHsyqWU8jn7DZU569aRShUCAwEAAQ==";
        } else if (isSpIn(dev, "XD") && isBrandIn(dev, "BLWD")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJGF9pnja/3ZOZsRwewzTkVrhC6oq81GMMNNhVOua4wZTMvhfWx9UTN0UmY0nILu+kslt7TWd1flczv5Rxsj0rMCAwEAAQ==";
        } else if (isSpIn(dev, "HUAXIN") && isBrandIn(dev, "RXZ")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIvTIJZvZIMi04VPQHI5Z0/qF7zXLGmGknOZ6kBJwdmKnsBNhdqrCTV1T6licc+ww1gmLrK8irN3hg169X3fo5ECAwEAAQ==";
        } else if (isSpIn(dev, "HCXAI")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJ03MGP/ZwsdB/zwI4Zah7mEGl50Q+BEJGV74OWCk55fmlwDOEDPNCi4MFqve+sbznlT21p9Q1nRK3Kx/GusSC0CAwEAAQ==";
        } else if (isSpIn(dev, "HYT")) {
            return "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJd/TXW1pzR7D1CwNWS0zfL1oJxU2yMgfrbo6Xx02Tzmpc/Z2U4P4Aqq/XXwIAmaK/7VVf4i7TvWdiZ65sksBqkCAwEAAQ==";
        }

        return "";
    }

    public static String getAltPublicKey(Device dev) {
        // Only this one sp and brand pair has an alternate key string; every other device gets the
        // empty string.
        if (isSpIn(dev, "ARK") && isBrandIn(dev, "BAINUO")) {
            return "MFwwDQYJKoZIh121EBBQADSwAw12121J03MGP/ZwsdB/zwI4Zah7mEGl50Q+BEJGV74OWCk55fmlwDOEDPNCi4MFqve+sbznlT21p9Q1nRK3Kx/GusSC0CAwEAAQ==";
        }
        return "";
    }

    public static boolean canCopyFile(Device dev) {
        // A null device, or one that allows copying neither through the isCanCopy param nor
        // through capacity copyFile 1, returns false.
        boolean canCopy = false;
        if (dev != null) {
            if (dev.params.isCanCopy || dev.capacity.copyFile == 1) {
                List<DeviceSdCard> list = dev.params.storageList;
                if (list != null && dev.params.sdcard >= 0 && dev.params.sdcard < list.size()) {
                    // sdcard is used directly as an index into storageList; an index out of range
                    // gives false, and the card and its type must be non-null. Only a type of "0"
                    // allows copying.
                    DeviceSdCard card = list.get(dev.params.sdcard);
                    if (card.type.equals("0")) {
                        canCopy = true;
                    }
                }
            }
        }
        return canCopy;
    }

    public static boolean isNicecamGroup() {
        // True in any of the four listed modes.
        return isAppMode(vycol, pelseedashcam, nicecam, veecar);
    }

    public static boolean isArSupported() {
        // Both refresh steps run before the test, so the CarDetUtils flags are current for the
        // last connected device. Other readers of those flags rely on this refresh too.
        initPlateDetFlags();
        updateCarPlateFlag(null);

        boolean isSupport = isHcxaiOrAr(null) || isCarPlateOrLine(null) || DalterexSDK.appMode == papago || DalterexSDK.appMode == AppMode.gosafe;

        Logger.logVerbose(TAG, "support ar:" + isSupport);
        // This override comes after the log line. In a develop build of this mode the log can read
        // false while the method returns true.
        if (isAppMode(Viidure) && AppInfo.isDevelopVersion()) {
            return true;
        }
        return isSupport;
    }

    /**
     * BLE-bound devices (see isBleViidure) are only handled in Viidure mode, so a BLE disconnect
     * is only acted on there.
     */
    public static boolean isBleDeviceApp() {
        return isAppMode(AppMode.Viidure);
    }

    /**
     * Apps that find their DVR by the UDP "@@szapp@" broadcast instead of the gateway probe. No
     * app mode of this source is known to use it, so every mode takes the gateway probe.
     */
    public static boolean isBroadcastDetectApp() {
        return false;
    }

    /**
     * Apps that keep the IP address reported by detection instead of the default one of the
     * device type. No app mode of this source is known to opt in; addresses with port 8083 are
     * kept by the caller anyway.
     */
    public static boolean isUseDetectedIpApp() {
        return false;
    }

    /**
     * Devices that finish a snapshot quickly, so the caller waits 500 ms instead of 1500 ms.
     * Type 4 is checked by the caller; no further device of this source is known to qualify.
     */
    public static boolean isFastSnapshotDevice(Device dev) {
        return false;
    }

    /**
     * A device that reports an inner model is checked for updates under brand@@innerModel (see
     * UpdateService.makeUpdateDeviceInnerUmodel); its OTA version is then the inner version too.
     */
    public static boolean usesInnerModel(Device device) {
        return device != null && !StringUtils.isBlank(device.innerModel);
    }

    /**
     * One mode always counts. Five others count only when the UI language is Simplified or
     * Traditional Chinese.
     */
    public static boolean isDvrPlatform() {
        if (isAppMode(papago)) {
            return true;
        }
        return isAppMode(Viidure, acercam, akeeyo, alccam, focuscam)
                && (LanguageUtils.isSimplifiedChinese() || LanguageUtils.isTraditionalChinese());
    }

    /**
     * Returns a raw Pair of two ints, so callers must cast the elements. The default is (4, 22),
     * one mode gets (4, 16), and devType 7 devices with sp ALK in two modes get (4, 8).
     */
    public static Pair getDisplaySizes(Device dev) {
        if (isAppMode(veecar)) {
            return Pair.create(4,16);
        } else if (isAppMode(terunsoul, seemopen) && isSpIn(dev, "ALK") && dev.devType == 7) {
            return Pair.create(4, 8);
        }
        return Pair.create(4,22);
    }

    /**
     * The same three cases as getDisplaySizes, with 8 instead of 4 as the first element.
     */
    public static Pair getDisplaySizesAlt(Device dev) {
        if (isAppMode(veecar)) {
            return Pair.create(8,16);
        } else if (isAppMode(terunsoul, seemopen) && isSpIn(dev, "ALK") && dev.devType == 7) {
            return Pair.create(8,8);
        }
        return Pair.create(8,22);
    }

    public static String[] getSsidPrefixes(Device dev) {
        // The list depends only on the app mode, except in the derived-prefix mode, which reads
        // dev.ssid and so needs a non-null device. One mode gets an empty array. Any mode without
        // its own case gets the default list.
        switch (DalterexSDK.appMode) {
            case papago:
                return new String[]{"F666_",
                        "PAPAGO_",
                        "P100pro_I6-",
                        "S100pro_I6-",
                        "P500pro_",
                        "PPG_S60_",
                        "P600_",
                        "F888_",
                        "GS970_",
                        "S36-4K-",
                        "PAPAGO-N291-",
                        "PAPAGO-N291S-",
                        "S200pro_",
                        "RayP_",
                        "PPG_S60-",
                        "Ray9_",
                        "P200pro-",
                        "MotoOne-",
                        "GS110-",
                        "P5_",
                        "F300_",
                        "PAPAGO-Moto3-",
                        "GS560WiFi-",
                        "PPG_S60P_",
                        "PAPAGO-Moto5-",
                        "P6_",
                        "P300P_",
                        "G360_",
                        "N200_",
                        "P200_",
                        "N200pro_",
                        "P100plus_",
                        "P200_",
                        "S100plus_",
                        "N200pro_",
                        "P100plus_",
                        "F222_",
                        "S200plus_",
                        "Ray500_",
                        "G640_",
                        "G620_"
                };
            case fitcamx:
                return new String[0];
            case kycam2:
                // Use the SSID's first segment, separator included, as the prefix
                String ssid = dev.ssid;
                if (StringUtils.isNotBlank(ssid)) {
                    final String delimiter = "_|-";
                    // split takes "_|-" as a regex, so either separator ends the first segment.
                    // Example: "AB12-CAM_9" splits into "AB12", "CAM" and "9"; the first segment
                    // has 4 characters, 4 ≤ 10, so the prefix is "AB12-". An ssid with no
                    // separator, or whose first segment exceeds 10 characters, falls through to
                    // "MT53_".
                    String[] strs = ssid.split(delimiter);
                    if (strs.length > 1 && strs[0].length() <= 10) {
                        return new String[]{ssid.substring(0, strs[0].length() + 1)};
                    }
                }

                return new String[]{"MT53_"};
            default:
                return new String[]{
                        "DB-1_",
                        "WJC_",
                        "WJC-",
                        "hp_",
                        "NVT_",
                        "SAMEUO_",
                        "FISANG-",
                        "SUNLINK",
                        "CARDV-",
                        "CarDV_",
                        "XB",
                        "D1Plus-",
                        "GS560WiFi-",
                        "MT",
                        "CAR-",
                        "car-",
                        "car_",
                        "Lhd_",
                        "youpuda_",
                        "YPD_",
                        "CAR_",
                        "H6_",
                        "BDDVR_",
                        "HiDvr_",
                        "himc_",
                        "Playing_",
                        "car boy dvr",
                        "P5_",
                        "hp_",
                        "HALO ",
                        "CVR_",
                        "M-",
                        "D100_",
                        "BSJ_",
                        "X9_",
                        "H2930_",
                        "H2980_",
                        "R815_",
                        "SUNLINK",
                        "HimDvr_",
                        "LLHT301_",
                        "DY831_",
                        "D101_",
                        "Peztio_",
                        "NPD_",
                        "hp_",
                        "wifi_camera_ac54_",
                        "MATEGO-",
                        "Numbus-",
                        "Midland ",
                        "GPCVR_",
                        "GPLUSPRO",
                        "PILOT ",
                        "BD_",
                        "fvDvr_",
                        "GS970_",
                        "S36-4K-",
                        "RayP_",
                        "Ray9_",
                        "BSJ_S8PRO_",
                        "Onlook_",
                        "CC_"
                };
        }
    }

    /**
     * Returns false for a null device, an empty device brand, or a null or empty list. A match is
     * a case-insensitive equality with any listed brand, not a prefix test.
     */
    public static boolean isBrandIn(Device dev, String... brands) {
        if (dev == null || TextUtils.isEmpty(dev.brand) || brands == null || brands.length == 0) {
            return false;
        }

        for (String brand : brands) {
            if (brand.equalsIgnoreCase(dev.brand)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isAnyDeviceSpIn but matched on brand, with the same false results for a null
     * argument, a missing module or an empty list.
     */
    public static boolean isAnyDeviceBrandIn(String... brands) {
        if (brands == null) {
            return false;
        }
        CameraService cams = DalterexSDK.getModule(CameraService.class);
        if (cams == null) {
            return false;
        }
        List<Device> devs = cams.getDeviceList();
        if (CollectionUtils.isEmpty(devs)) {
            return false;
        }
        for (Device dev : devs) {
            if (isBrandIn(dev, brands)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True in any of the three listed modes.
     */
    public static boolean isHfkeyrGroup() {
        return isAppMode(hfkeyr, hondatest, gkugo);
    }

    /**
     * True in any of the ten listed modes.
     */
    public static boolean isSpecialGroup() {
        return isAppMode(papago, gocam, peztio, navycrest, gosafe,
                vycol, pelseedashcam, avylet, terunsoul, seemopen);
    }

    public static boolean isUseTypeOrAiguozhe(Device device) {
        // The device must be non-null because getUseType is read before the app mode is checked.
        return device.getUseType() == 3 || DalterexSDK.appMode == AppMode.aiguozhe;
    }

    public static boolean isHondaTest() {
        // The test tool mode counts as well, however it was selected.
        return isAppMode(hondatest) || isTestToolMode();
    }

    public static boolean isArSupportedFile(String file) {
        // The checks short-circuit left to right. isArSupported, and with it the CarDetUtils flag
        // refresh, runs only for stream URLs.
        return StringUtils.isStreamUrl(file) && isArSupported() && !isAppMode(papago, gosafe);
    }

    public static boolean isHfkeyrApp() {
        return isAppMode(hfkeyr);
    }

    public static boolean isSpecialMode() {
        // Reads the group field of the current app mode; the same test decides the false branch in
        // needsPreviewRecordSwitch.
        return DalterexSDK.appMode.group == 1;
    }

    /** Apps outside the special group (see isSpecialMode); these show the splash for its full time. */
    public static boolean isNotSpecialApp() {
        return !isSpecialMode();
    }

    public static boolean isModelIn(Device device, String... models) {
        // Same rules as isBrandIn, except an empty models array is not tested up front; the loop
        // simply finds no match.
        if (device == null ||
                TextUtils.isEmpty(device.model) ||
                models == null) {
            return false;
        }

        for (String model : models) {
            if (model.equalsIgnoreCase(device.model)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isJgSargoA7(Device device) {
        // sp from two values, brand SARGO and three models, all ignoring case.
        return isSpIn(device, "JGHT", "JINGUANG") && isBrandIn(device, "SARGO")
                && isModelIn(device, "A7", "A13", "P10");
    }

    public static boolean isConvertibleVideo(String curPlayFile) {
        // The suffix test uses lower-cased text, so upper-case extensions count too. Any other
        // name returns false at once.
        if (!curPlayFile.toLowerCase(Locale.ENGLISH).endsWith("ts")
                && !curPlayFile.toLowerCase(Locale.ENGLISH).endsWith("mov")) {
            return false;
        } else {
            // For mov files there is a further condition: the currently connected device must have
            // sp HUAXIN. The camera module must exist here because it is dereferenced without a
            // check.
            if (curPlayFile.toLowerCase(Locale.ENGLISH).endsWith("mov")) {
                CameraService cams = DalterexSDK.getModule(CameraService.class);
                Device curDev = cams.curConnectedDevice;
                if (curDev == null || !isSpIn(curDev, "HUAXIN")) {
                    return false;
                }
            }
            // For files that got this far, VideoLib decides whether the file can be converted
            // while it downloads.
            if (VideoLib.getInstance().isSupportConvertCodeCWhenDown(curPlayFile)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSpIn(Device device, String... sps) {
        // The core sp matcher that most predicates here use. A null device, empty sp or null list
        // gives false, and each value is compared ignoring case.
        if (device == null ||
                TextUtils.isEmpty(device.sp) ||
                sps == null) {
            return false;
        }

        for (String sp : sps) {
            if (sp.equalsIgnoreCase(device.sp)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppMode(AppMode... appModes) {
        // Compares enum constants by identity against the global mode; a null array or no
        // arguments gives false.
        if (appModes == null) {
            return false;
        }
        for (AppMode am : appModes) {
            if (DalterexSDK.appMode == am) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTestToolMode() {
        // A non-empty test tool selection stored on AppBootstrap is enough; so is one dedicated
        // app mode.
        return !TextUtils.isEmpty(AppBootstrap.testToolSelectAppMode)
                || isAppMode(sgktest);
    }

    /** Apps that manage a group of devices together (AppMode.groupType set). */
    public static boolean isGroupAppMode() {
        return DalterexSDK.appMode.groupType > 0;
    }

    /** Apps made for another device class than dashcams (AppMode.modeType 2). */
    public static boolean isPartnerAppMode() {
        return DalterexSDK.appMode.modeType == 2;
    }

    /** The test tool works with cameras only and does not use the cloud account. */
    public static boolean isCloudAccessDisabled() {
        return isTestToolMode();
    }

    /** The test tool does not ask the update centre for app or firmware versions. */
    public static boolean isUpdateDisabled() {
        return isTestToolMode();
    }


    public static boolean isNotAvylet() {
        // True in every mode but one.
        return !isAppMode(avylet);
    }



    public static boolean isRoadRay(Device dev) {
        // Unlike isSpIn, this comparison is case-sensitive. A null sp gives false, but the device
        // itself must be non-null.
        return ("ROADRAY".equals(dev.sp));
    }

    public static boolean isJgPlateModel(Device dev) {
        // The first family compares sp and brand case-sensitively but matches models ignoring
        // case. A brand written "motocam" fails here while a model "s5pro" passes.
        boolean isMotocamPlate = "JGHT".equals(dev.sp) && "Motocam".equals(dev.brand) &&
                OemUtils.isModelIn(dev, "S2", "S2+", "S5", "S5Pro");
        // The second family uses the case-insensitive helpers throughout. Its model list differs
        // from isSargoModel's: it includes A7, A13 and G20 but not G10 or G30.
        boolean isSargoModel = OemUtils.isSpIn(dev, "JGHT", "JINGUANG", "WANHUI")
                && OemUtils.isBrandIn(dev, "SARGO")
                && OemUtils.isModelIn(dev, "A11", "G20", "G20Pro", "A9PRO", "G21", "A7", "A13", "P10", "G17");
        // Either family is excluded when the device reports devCapabilityStr "01".
        return (isMotocamPlate || isSargoModel)
                && !"01".equals(dev.devCapabilityStr);
    }

    public static boolean isDebugAllowed() {
        // Whatever the mode, the method reaches the final return and gives true.
        if (DalterexSDK.appMode != papago) {
            boolean isDebug = DalterexSDK.IS_DEBUG;
            AppMode factoryMode = AppMode.Viifactory;
        }
        return true;
    }


    public static void initPlateDetFlags() {
        // Sets both static detection flags on CarDetUtils from the app mode, overwriting whatever
        // they held before.
        CarDetUtils.isSupportPlateDet = isAppMode(Viidure,
                carpotato,
                pasens,
                hccamx,
                honnmono,
                finalcamx,
                roadvideo,
                feixiang,
                iiwey,
                shengli,
                alpine,
                onguard,
                qfhisi,
                autosight,
                autovue,
                youche,
                carlover,
                lenovo,
                finnixdvr,
                techtron,
                km99,
                kroad,
                fitcamx,
                looci,
                roadcam,
                looking,
                focuscam);
        // Image-based plate detection uses the same 27-mode list, so outside the override below
        // the two flags are always equal.
        CarDetUtils.isSupportPlateImgDet = isAppMode(Viidure,
                carpotato,
                pasens,
                hccamx,
                honnmono,
                finalcamx,
                roadvideo,
                feixiang,
                iiwey,
                shengli,
                alpine,
                onguard,
                qfhisi,
                autosight,
                autovue,
                youche,
                carlover,
                lenovo,
                finnixdvr,
                techtron,
                km99,
                kroad,
                fitcamx,
                looci,
                roadcam,
                looking,
                focuscam);
        // In this mode only isSupportPlateDet is recomputed, from the last connected device's
        // model. Models are matched ignoring case, and no device gives false. This mode is not in
        // the lists above, so isSupportPlateImgDet stays false.
        if (isAppMode(AppMode.papago)) {
            CameraService camera = DalterexSDK.getModule(CameraService.class);
            Device camDev = camera != null ? camera.getLastConnectedDev() : null;
            CarDetUtils.isSupportPlateDet = isModelIn(camDev, "N291lite", "N291plus", "N291pro",
                    "N100", "N120", "N279", "N279plus", "GoSafe981", "N288", "N288pro",
                    "GoSafe900", "N260", "N280", "F888pro",
                    "F222", "F300", "F500", "F580", "P100plus",
                    "S100", "S100pro", "S200pro", "P600pro",
                    "P100 2K", "P200", "S100plus", "S100max", "N188",
                    "N279S", "P700", "P7", "N9", "N120-II", "G90",
                    "G580", "F666pro", "F888plus", "F300plus", "GoSafe981Lite","F600"
            );
        }
    }

    public static boolean isPelseeOrVycol() {
        return isAppMode(pelseedashcam, vycol);
    }

    public static final boolean isGyroSupported(final Device dev) {
        // Three sp and devType pairs qualify, and the last one also needs a matching brand. Every
        // comparison puts the constant first, but dev must be non-null.
        final boolean isSupported = ("HYT".equalsIgnoreCase(dev.sp) && dev.devType == 6)
                || ("ARK".equalsIgnoreCase(dev.sp) && dev.devType == 1)
                || ("HUAXIN".equalsIgnoreCase(dev.sp)
                    && dev.devType == 10
                    && "PAPAGO".equalsIgnoreCase(dev.brand))
                ;
        Logger.logVerbose(TAG, "isSupport gyro:" + isSupported);
        return isSupported;
    }

    public static boolean isPreviewArSupported(Device curDevice) {
        // Support comes from the VIP AR function of the app or account. Lane-line-and-plate
        // support on the device also grants it.
        boolean isSupportPreviewArFromApp = hasVipFunc( Func.VIP_AR );
        if (VIPPermissionUtils.supportCarLineAndPlateFuncDevice(curDevice)) {
            isSupportPreviewArFromApp = true;
        }
        // In one mode a non-release build forces true. This returns before the log line, so no
        // message is written then.
        if (isAppMode(AppMode.Viidure_daping) && AppInfo.isNotReleaseVersion()) {
            return true;
        }
        Logger.logVerbose(TAG, "isSupportPreviewArFromApp is:" + isSupportPreviewArFromApp);
        return isSupportPreviewArFromApp;
    }

    public static boolean hasVipFunc(Func... funcs) {
        // The checks grant in order: no-user VIP device support, then app-level support for any of
        // the functions.
        if(isNoUserVipSupported()) return true;
        if(VIPPermissionUtils.supportFuncOfApp(funcs)) return true;
        // The account permission info from ConfigMgr is the last source. A null funcs array, null
        // info or an empty func list falls through to false.
        VIPPermissionInfo permInfo = ConfigMgr.appInfo.vipPermissionInfo;
        if(funcs!=null && permInfo!=null && !CollectionUtils.isEmpty(permInfo.func)) {
            // An expired permission or alarm 1 denies everything, before any code is compared.
            if(permInfo.isFuncExpired()) {
                return false;
            }
            if(permInfo.alarm == 1) {
                return false;
            }
            // Any one requested function whose code is in the list is enough. Example: VIP_AR with
            // its code listed, not expired and alarm 0 gives true.
            for(Func fc : funcs) {
                if(permInfo.func.contains(fc.code)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true with no conditions.
     */
    public static boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * Returns true with no conditions.
     */
    public static boolean isAlwaysSupported() {
        return true;
    }

    /** The album pairs the front and rear videos of one recording into picture-in-picture videos. */
    public static boolean isPipSupported() {
        return true;
    }


    /**
     * The same test as isOnreal2App.
     */
    public static boolean isOnreal2Only() {
        return isAppMode(AppMode.onreal2);
    }

    public static boolean isLiveOsdEnabled(Device dev) {
        // Both params must equal 1; any other value in either disables the live OSD.
        return dev.params.displayLiveOSD == 1 &&
                dev.params.videoOsd == 1;
    }

    public static boolean isDeviceReady() {
        // True when the map setting reports the map enabled, or when SystemUtils says it need not
        // be used.
        return AppBootstrap.getInstance().config.mapSettings.isBaiduMapEnabled() || !SystemUtils.shouldUseBaiduMap();
    }

    public static boolean isGeqimoGroup() {
        // True in any of the four listed modes.
        return isAppMode(AppMode.geqimo, AppMode.faninso, AppMode.mohawk, AppMode.carlover);
    }

    public static boolean isNotZjtyGroup() {
        // False in the four listed modes and true in every other.
        return DalterexSDK.appMode != AppMode.zjty && DalterexSDK.appMode != AppMode.heaboli
                && DalterexSDK.appMode != AppMode.lincoln && DalterexSDK.appMode != AppMode.changma;
    }

    public static boolean  isLiveCapable(Device dev) {
        // Device exclusions come first: two API types, devType 4 or any playbackType above 0 give
        // false. A null device skips them and only the app-mode exclusion applies.
        if(dev!=null
                && (dev.devApiType == Device2.DEV_API_TYPE_ICATCH
                || dev.devApiType == Device2.DEV_API_TYPE_GOPLUS
                || dev.devType == 4
                || dev.capacity.playbackType > 0)) return false;
        return !isAppMode(redtiger, wolfbox, AppMode.asanicam, veecar);
    }

    public static boolean isRecordCapable(Device dev) {
        // Three modes grant it even for a null device. After that, a null device gives false.
        if (isAppMode(nicedvr, gaadicam, looking)) return true;
        if (dev == null) return false;
        // In two modes devType 7 qualifies; devType 8 qualifies in any mode; otherwise only sp
        // XINSHIYUN counts.
        if (isAppMode(terunsoul, seemopen) && dev.devType == 7) return true;
        if (dev.devType == 8) return true;
        return isSpIn(dev, "XINSHIYUN");
    }

    public static boolean isVipDevice(Device dev) {
        // The checks grant in order and the first true wins. A null device is handled by
        // isHcxaiPasens, which falls back to the last connected one, and the VIPPermissionUtils
        // checks receive the argument as given.
        if(isHcxaiPasens(dev)) return true;
        if(VIPPermissionUtils.supportVerifyCarPlateDevice(dev)) return true;//车牌
        if(VIPPermissionUtils.supportVerifyCarLineAndPlateDevice(dev)) return true;//车道线
        if(VIPPermissionUtils.supportVerifyVipDevice(dev)) return true;
        return VIPPermissionUtils.supportVerifyNoUserVipDevice(dev);
    }

    public static boolean isVeecarGroup() {
        // True in any of the four listed modes.
        return isAppMode(veecar, avylet, terunsoul, seemopen);
    }

    public static int[] getHondaSize(Device mDev) {
        // Returns a two-element array in two modes and null in every other, so callers must check
        // for null.
        if(OemUtils.isAppMode(honda, hondatest)) {
            return new int[]{72,68};
        }

        return null;
    }

    public static boolean isFeatureReady(Device dev) {
        // A null device counts as ready; otherwise the device's handler decides.
        return dev == null || AppBootstrap.getInstance().moduleManager.createDeviceHandler(dev).isReady();
    }

    /**
     * Live mode options of the Jinguang/Motocam plate cameras (see isJgPlateModel), which
     * include the A7: snapshot 0/4/9 and recording 1/3/5/7/8, as the preview offers them.
     */
    public static boolean isA7Model(Device dev) {
        return isJgPlateModel(dev);
    }

    /**
     * Live mode options of the Sargo A7/A13/P10 (see isJgSargoA7): snapshot 0/4/9 and recording
     * 1/3/5/6/7/8, as the preview offers them.
     */
    public static boolean isPlateModel(Device dev) {
        return isJgSargoA7(dev);
    }

    /**
     * The basic live mode options of the other Sargo models (see isSargoModel): snapshot 0/4 and
     * recording 1/3/5/6.
     */
    public static boolean isBasicLiveModel(Device dev) {
        return isSargoModel(dev);
    }

    /**
     * Sport cameras: the sport/ride app modes, and SPT devices (the same rule DeviceRules applies
     * to sport devices).
     */
    public static boolean isSportModel(Device dev) {
        return DalterexSDK.appMode.modeType == 1 || isSpIn(dev, "SPT");
    }

    /**
     * A device checked for updates under its inner model (see usesInnerModel) takes a firmware
     * version as its inner version only.
     */
    public static boolean usesInnerVersionOnly(Device device) {
        return usesInnerModel(device);
    }

    /**
     * The connection handshake key of the device's firmware. No device of this source is known
     * to require the handshake, so no key is given and connecting skips it.
     */
    public static int[] getShakeHandKey(Device dev) {
        return null;
    }

    /**
     * Devices that take a snapshot directly, without the record stop/start cycle, besides the
     * Goke/GSHJ ones and those that report snapScreen 2 (both checked by the caller). No further
     * device of this source is known to qualify.
     */
    public static boolean usesDirectSnapshot(Device dev) {
        return false;
    }

    /**
     * The ALG side files of camera videos. No app mode of this source reads them, so they are
     * neither offered in the player nor downloaded.
     */
    public static boolean supportsAlg() {
        return false;
    }

    public static boolean isAlgDownloadEnabled() {
        // Follows supportsAlg, so downloading and player support switch together.
        return supportsAlg();
    }

    /** The V1 layout of the camera tab and home screen belongs to the app modes with uiStyle 1. */
    public static boolean isThemeV1() {
        return DalterexSDK.appMode.uiStyle == 1;
    }

    public static boolean isHomeV1Mode() {
        // Same test as isThemeV1: the current app mode's uiStyle equals 1.
        return isThemeV1();
    }

    /** Connecting through the Bluetooth guide is offered in the BLE camera apps. */
    public static boolean isBtConnectSupported() {
        return isAkeeyoOrViidure();
    }

    /** The apps whose cameras bring up their Wi-Fi over a BLE link (see isBleDeviceApp). */
    public static boolean usesBleWifiLink() {
        return isBleDeviceApp();
    }

    /** Pairing Wi-Fi through BLE outside the BLE link apps: no app mode of this source does. */
    public static boolean usesBleWifiPair() {
        return false;
    }

    /** Sharing a device by QR code: no device of this source offers it. */
    public static boolean supportsQrShare(Device dev) {
        return false;
    }

    /** The track map beside a landscape local player: no app mode of this source lays it out so. */
    public static boolean supportsSideMap() {
        return false;
    }

    /** A watermark label over the preview: no device of this source is known to show one. */
    public static boolean hasWatermarkLabel(Device dev) {
        return false;
    }

    /** Feedback contacts (phone number) are checked in the domestic apps. */
    public static boolean needsContactValidation() {
        return !AppInfo.isOverseas();
    }

    /** The test tool row of the app settings (app_tb_about) shows only in the test tool mode. */
    public static boolean isToolTestVisible() {
        return isTestToolMode();
    }

    /** The picture-in-picture tab of the album (see isPipSupported). */
    public static boolean isPipEnabled() {
        return isPipSupported();
    }

    public static boolean isPipAlbumSupported() {
        // Follows isPipSupported, so it is true as well.
        return isPipSupported();
    }
}
