/*
 * Works out which camera is connected and chooses the capability profile the app uses for it.
 * applyProductInfo fills brand, model, vendor and firmware version on a SocDetectInfo. It starts
 * from the Wi-Fi SSID, then asks the device, and the device replies take priority.
 * resolveCapability picks a profile by the current app mode, falling back to the brand lookup in
 * resolveByBrand for unlisted modes. It caches the result in the shared static finalCapability,
 * keyed by device UUID.
 */
package app.capability;

import camera.profile.ClearQualityProfile;
import camera.profile.KyProfile;
import camera.profile.CapabilityProfile;
import camera.profile.DisplayModeProfile;
import camera.profile.ModelSwitchProfile;
import camera.profile.NoDisplayProfile;
import camera.profile.ProfileFactory;
import camera.profile.ThreeResolutionProfile;
import camera.profile.TwoResolutionProfile;
import camera.profile.ZhSelectingProfile;

import app.camera.params.FhProfile;
import app.camera.params.FallbackCameraProfile;
import app.camera.params.GenericCameraProfile;
import app.camera.params.VoltageCameraProfile;

import transport.CommandRequest;
import transport.CommandResponse;

import app.util3.StringUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.SocDetectInfo;

import androidx.collection.ArrayMap;

import device.settings.DeviceProfile;

import transport.raw.RawResponseParser;

import static app.capability.JieliUtils.getString;
import static app.util3.StringUtils.isBlank;

/**
 * Holds only static members; being abstract, it cannot be instantiated, so callers use the class
 * methods directly.
 */
public abstract class CapabilityFactory {

    /**
     * 获取该设备真实可用的能力集，会产生冲突的能力集以这里最终指定的为准
     */
    public static DeviceProfile finalCapability;

    /**
     * 获取当前连接产品的相关信息，包括品牌、型号、厂商信息
     **/
    public static SocDetectInfo applyProductInfo(SocDetectInfo ds, RawResponseParser parser) {
        // In hpmizhi mode the brand starts as HP before any matching; a non-blank brand from the
        // PRODUCT_INFO reply can still replace it.
        if (AppMode.hpmizhi == DalterexSDK.appMode) ds.brand = "HP";
        if (!isBlank(ds.ssid)) {
            // The SSID checks run in order and the first substring match wins, e.g. an SSID
            // containing "f965x" sets model f965x, brand HP, vendor LIANTE; an SSID matching none
            // leaves the fields as they were.
            if (ds.ssid.contains("f975x")) {
                ds.model = "f975x";
                ds.brand = "HP";
                ds.sp = "RONGQIN";
            } else if (ds.ssid.contains("f976x")) {
                ds.model = "f976x";
                ds.brand = "HP";
                ds.sp = "RONGQIN";
            } else if (ds.ssid.contains("f975w")) {
                ds.model = "f975w";
                ds.brand = "HP";
                ds.sp = "RONGQIN";
            } else if (ds.ssid.contains("f730x")) {
                ds.model = "f730x";
                ds.brand = "HP";
                ds.sp = "RONGQIN";
            } else if (ds.ssid.contains("f735x")) {
                ds.model = "f735x";
                ds.brand = "HP";
                ds.sp = "RONGQIN";
            } else if (ds.ssid.contains("f735w")) {
                ds.model = "f735w";
                ds.brand = "HP";
                ds.sp = "RONGQIN";
            } else if (ds.ssid.contains("f965x")) {
                ds.model = "f965x";
                ds.brand = "HP";
                ds.sp = "LIANTE";
            } else if (ds.ssid.contains("f985x")) {
                ds.model = "f985x";
                ds.brand = "HP";
                ds.sp = "LIANTE";
            } else if (ds.ssid.contains("f995x")) {
                ds.model = "f995x";
                ds.brand = "HP";
                ds.sp = "LIANTE";
            } else if (ds.ssid.contains("f985w")) {
                ds.model = "f985w";
                ds.brand = "HP";
                ds.sp = "LIANTE";
            } else if (ds.ssid.contains("f965w")) {
                ds.model = "f965w";
                ds.brand = "HP";
                ds.sp = "LIANTE";
            } else if (ds.ssid.contains("f965s")) {
                ds.model = "f965s";
                ds.brand = "HP";
                ds.sp = "LIANTE";
            }
        }

        // A successful LAPSE_REC reply marks the vendor as FH, replacing any vendor taken from the
        // SSID; a vendor from the later PRODUCT_INFO reply still wins over this.
        CommandResponse resp = JieliManager.getInstance().sendCommand(CommandRequest.of("LAPSE_REC"));
        if (resp.isSuccess()) {
            ds.sp = "FH";
        }

        // Each PRODUCT_INFO field overwrites the current value only when non-blank, so a missing
        // or empty key keeps what the SSID or LAPSE_REC step set.
        resp = JieliManager.getInstance().sendCommand(CommandRequest.of("PRODUCT_INFO"));
        if (resp.isSuccess()) {
            ArrayMap<String, String> listPairs = resp.body.getParams();

            String sp = getString(listPairs, "sp");// 厂商
            if (!isBlank(sp)) ds.sp = sp;
            String model = getString(listPairs, "model");// 型号
            if (!isBlank(model)) {
                // In honourrobot mode a reported model of "f730x" is ignored and the previous
                // model stays; every other mode and model is accepted.
                if (DalterexSDK.appMode != AppMode.honourrobot || !model.equals("f730x")) {
                    ds.model = model;
                }
            }
            String brand = getString(listPairs, "brand");// 品牌
            if (!isBlank(brand)) ds.brand = brand;
            String version = getString(listPairs, "version");// 产品固件版本
            if (!isBlank(version)) ds.fwver = version;
        }
        // Returns the same object that was passed in, now updated in place.
        return ds;
    }

    /**
     * 根据appMode、device品牌等信息，获取对应能力集
     */
    public static synchronized DeviceProfile resolveCapability(Device device) {
        // The cached profile is reused only when the device has a non-blank UUID equal to the
        // cached deviceUuid; a blank UUID always forces a fresh lookup. The method is synchronized
        // because every caller shares the static field.
        if (finalCapability != null && !isBlank(device.devUuid) &&
                device.devUuid.equals(finalCapability.deviceUuid))
            return finalCapability;

        // Cleared first so that a profile for an earlier device cannot survive into this lookup.
        finalCapability = null;
        // The app mode decides the profile before the device brand is considered; each listed mode
        // maps to one profile type regardless of brand.
        if (DalterexSDK.appMode == AppMode.lingjing) {
            finalCapability = ZhSelectingProfile.create(device);
        } else if (DalterexSDK.appMode == AppMode.honourrobot) {
            finalCapability = new FallbackCameraProfile(device);
        } else if (DalterexSDK.appMode == AppMode.yilu
                || DalterexSDK.appMode == AppMode.lenovo) {
            finalCapability = ProfileFactory.forBrand(device);
        } else if (DalterexSDK.appMode == AppMode.pasens
                || DalterexSDK.appMode == AppMode.carpotato) {
            finalCapability = new CapabilityProfile(device);
        } else if (DalterexSDK.appMode == AppMode.fenghang) {
            finalCapability = new FhProfile(device);
        } else if (DalterexSDK.appMode == AppMode.hpmizhi) {
            finalCapability = new ModelSwitchProfile(device);
        } else if (DalterexSDK.appMode == AppMode.pioneer) {
            finalCapability = NoDisplayProfile.create(device);
        } else if (DalterexSDK.appMode == AppMode.peztio |
                DalterexSDK.appMode == AppMode.navycrest) {
            finalCapability = DisplayModeProfile.create(device);
        } else if (DalterexSDK.appMode == AppMode.kroad) {
            finalCapability = ThreeResolutionProfile.create(device);
        } else if (DalterexSDK.appMode == AppMode.aoedi) {
            finalCapability = ClearQualityProfile.create(device);
        } else if (DalterexSDK.appMode == AppMode.helloxd) {
            finalCapability = VoltageCameraProfile.forDevice(device);
        } else if (DalterexSDK.appMode == AppMode.feixiang) {
            finalCapability = TwoResolutionProfile.create(device);
        } else if (DalterexSDK.appMode == AppMode.kycam2) {
            finalCapability = KyProfile.create(device);
        } else if (DalterexSDK.appMode == AppMode.aiguozhe) {
            finalCapability = GenericCameraProfile.forDevice(device);
        } else {
            // Modes with no branch of their own try the brand table first and then
            // DeviceProfile.forBrand when that table has no match.
            finalCapability = resolveByBrand(device);
            if (finalCapability == null) {
                finalCapability = DeviceProfile.forBrand(device);
            }
        }

        // Any branch that yields null ends with a plain DeviceProfile, so the method never returns
        // null and the cache always holds a value after a call.
        if (finalCapability == null) {
            finalCapability = new DeviceProfile(device);
        }

        return finalCapability;
    }

    public static DeviceProfile resolveByBrand(Device device) {
        // A blank brand returns null at once, which leaves the fallback to the caller.
        if (StringUtils.isBlank(device.brand)) return null;
        Logger.logVerbose("JieliSPDetector", "get JlBaseCapability by brand:" + device.brand);
        // Brand matching is exact and case-sensitive: "HP" gives a ModelSwitchProfile, but "hp"
        // matches nothing and returns null. Note that "pasens" is matched in lowercase.
        switch (device.brand) {
            case "WJC" -> {
                return new ProfileFactory(device);
            }
            case "PEZTIO" -> {
                return DisplayModeProfile.create(device);
            }
            case "pasens" -> {
                return new CapabilityProfile(device);
            }
            case "HP" -> {
                return new ModelSwitchProfile(device);
            }
        }
        // Brands outside these four cases give null, which makes resolveCapability fall back to
        // DeviceProfile.forBrand.
        return null;
    }
}
