/*
 * Decides which devices and app modes unlock VIP features by matching the current app mode, the
 * device brand and sp tags, and a non-empty dev.ak. The verify methods test eligibility, and their
 * Func counterparts also require dev.uCode == 0. A stored preference equal to
 * NO_VIP_FUNC_PERMISSION turns off the car-line check and the no-user check.
 */
package com.dalterex.app.core.modules.account.model;

import app.config.OemUtils;

import app.util3.CollectionUtils;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;

import java.util.List;

public class VIPPermissionUtils {

    /**
     * Only funcs[0] is examined, and only in carlover mode; null or empty input and every other
     * mode give false.
     */
    public static boolean supportFuncOfApp(Func... funcs){
        if (null == funcs || funcs.length == 0) return false;

        if (OemUtils.isAppMode(AppMode.carlover)) return funcs[0] == Func.VIP_TIME_LINE;

        return false;
    }

    /**
     * Short-circuits, so dev.uCode is read only after the verify check passes.
     */
    public static boolean supportCarPlateFuncDevice(Device dev) {
        return supportVerifyCarPlateDevice(dev) && dev.uCode == 0;
    }
    public static boolean supportVerifyCarPlateDevice(Device dev) {
        if (OemUtils.isAppMode(AppMode.Viidure)) {
            return OemUtils.isSpIn(dev, "HYT") && !TextUtils.isEmpty(dev.ak);
        }
        return false;
    }

    public static boolean supportCarLineAndPlateFuncDevice(Device dev) {
        // The stored flag is compared case-insensitively; the empty default leaves the feature
        // enabled.
        String vipFunStatus = (String) PrefsHelper.get("vip__tagstring", "");
        if (VIPPermissionInfo.NO_VIP_FUNC_PERMISSION.equalsIgnoreCase(vipFunStatus)) return false;

        return supportVerifyCarLineAndPlateDevice(dev) && dev.uCode == 0;
    }

    public static boolean supportVerifyCarLineAndPlateDevice(Device dev) {
        if (OemUtils.isAppMode(AppMode.Viidure)) {
            return OemUtils.isBrandIn(dev, "TENGDA") && OemUtils.isSpIn(dev, "LINGTUO", "XYW") && !TextUtils.isEmpty(dev.ak);
        }
        return false;
    }

    public static boolean supportVipFuncDeVice(Device dev) {
        return supportVerifyVipDevice(dev) && dev.uCode == 0;
    }

    public static boolean supportVerifyVipDevice(Device dev) {
        // Tests dev for null first, so supportVipFuncDeVice accepts a null device and returns
        // false.
        return dev!=null && isViidureVipDevice(dev) && !TextUtils.isEmpty(dev.ak);
    }

    /**
     * All three must hold: Viidure mode, a brand from the first list and an sp from the second.
     */
    public static boolean isViidureVipDevice(Device device) {
        return OemUtils.isAppMode(AppMode.Viidure) && OemUtils.isBrandIn(device, "BAINUO", "HUANXIANG", "CHEKESHI", "GELUSHI", "ZHONGLIAN", "YUNZHIJIA", "JADO","ROADLOGO","BLWD","RXZ") && OemUtils.isSpIn(device, "ARK", "HYT", "SGK", "HUIYING","LINGTUO","LIANGCAI", "YOUQING","FH",
                "XD","HUAXIN");
    }

    /**
     * True only when the app mode is among those listed, the flag is not set, CameraService exists
     * with a non-empty device list, and at least one device qualifies. finnixdvr is handled by
     * supportVerifyNoUserVipDevice but is absent from this list, so this returns false in that
     * mode.
     */
    public static boolean supportNoUserVipFuncDevice(){
        if (OemUtils.isAppMode(AppMode.carpotato, AppMode.pasens, AppMode.honnmono, AppMode.hccamx, AppMode.roadvideo,
                 AppMode.feixiang, AppMode.iiwey, AppMode.alpine, AppMode.qfhisi, AppMode.autosight, AppMode.autovue, AppMode.carlover,AppMode.lenovo,AppMode.roadcam)) {
            String vipFunStatus = (String) PrefsHelper.get("vip__tagstring", "");
            if (VIPPermissionInfo.NO_VIP_FUNC_PERMISSION.equalsIgnoreCase(vipFunStatus)) return false;
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            // The filter keeps devices that pass supportVerifyNoUserVipDevice and also have uCode
            // 0, the same rule as the other Func methods.
            if (cameraService != null && !CollectionUtils.isEmpty(cameraService.getDeviceList())) {
                List<Device> vipFuncDevices = CollectionUtils.filter(cameraService.getDeviceList(), (i) -> {
                    return supportVerifyNoUserVipDevice(i) && i.uCode == 0;
                });
                return !CollectionUtils.isEmpty(vipFuncDevices);
            }

        }
        return false;
    }

    /**
     * Checks modes in order, and the first matching mode decides. Every branch except hccamx needs
     * a brand match and a non-empty ak, and some also need an sp match. hccamx accepts any
     * non-null device, and unlisted modes return false.
     */
    public static boolean supportVerifyNoUserVipDevice(Device dev){
        if (dev == null) return false;

        if (OemUtils.isAppMode(AppMode.carpotato, AppMode.pasens)) return OemUtils.isBrandIn(dev, "pasens") && OemUtils.isSpIn(dev, "HUAXIN") && !TextUtils.isEmpty(dev.ak);

        if (OemUtils.isAppMode(AppMode.honnmono)) return OemUtils.isBrandIn(dev, "Honnmono") && OemUtils.isSpIn(dev, "HUAXIN") && !TextUtils.isEmpty(dev.ak);

        if (OemUtils.isAppMode(AppMode.roadvideo)) return OemUtils.isBrandIn(dev, "TaiHua") && !TextUtils.isEmpty(dev.ak);

        if (OemUtils.isAppMode(AppMode.feixiang)) return OemUtils.isBrandIn(dev, "FEIXIANG") && OemUtils.isSpIn(dev, "FH", "LUKE", "SGK", "QIFEN", "OULI") && !TextUtils.isEmpty(dev.ak);

        if (OemUtils.isAppMode(AppMode.iiwey)) return OemUtils.isBrandIn(dev, "IIWEY") && OemUtils.isSpIn(dev, "YOUQING") && !TextUtils.isEmpty(dev.ak);

        if (OemUtils.isAppMode(AppMode.alpine)) return OemUtils.isBrandIn(dev, "Alpine") && !TextUtils.isEmpty(dev.ak);

        if (OemUtils.isAppMode(AppMode.qfhisi)) return OemUtils.isBrandIn(dev, "QIFEN") && OemUtils.isSpIn(dev, "QIFEN") && !TextUtils.isEmpty(dev.ak);

        if (OemUtils.isAppMode(AppMode.autosight, AppMode.autovue)) return OemUtils.isBrandIn(dev, "XINGCHI") && OemUtils.isSpIn(dev, "MEIXIN") && !TextUtils.isEmpty(dev.ak);

        if (OemUtils.isAppMode(AppMode.carlover)) return OemUtils.isBrandIn(dev, "Carlover") && !TextUtils.isEmpty(dev.ak);

        if (OemUtils.isAppMode(AppMode.lenovo)) return OemUtils.isBrandIn(dev, "YUEMI") && !TextUtils.isEmpty(dev.ak);

        if (OemUtils.isAppMode(AppMode.finnixdvr)) return OemUtils.isBrandIn(dev, "FINNIX") && !TextUtils.isEmpty(dev.ak);

        if (OemUtils.isAppMode(AppMode.hccamx)) return true;

        if (OemUtils.isAppMode(AppMode.roadcam)) return OemUtils.isBrandIn(dev, "RoadCam") && !TextUtils.isEmpty(dev.ak);

        return false;
    }
}
