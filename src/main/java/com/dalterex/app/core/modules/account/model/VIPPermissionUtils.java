package com.dalterex.app.core.modules.account.model;

import config.ClickUtils;

import app.util3.CollectionUtils;

import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;

import java.util.List;

/**
 * Per-app-mode rules that decide which devices qualify for VIP features.
 */
public class VIPPermissionUtils {

    /**
     * Only the first element is checked, and only in carlover mode.
     */
    public static boolean supportFuncOfApp(Func... funcs){
        if (null == funcs || funcs.length == 0) return false;

        if (ClickUtils.isAppMode(AppMode.carlover)) return funcs[0] == Func.VIP_TIME_LINE;

        return false;
    }

    /**
     * Besides passing verification, the device must have uCode equal to 0.
     */
    public static boolean supportCarPlateFuncDevice(Device dev) {
        return supportVerifyCarPlateDevice(dev) && dev.uCode == 0;
    }
    public static boolean supportVerifyCarPlateDevice(Device dev) {
        if (ClickUtils.isAppMode(AppMode.Viidure)) {
            return ClickUtils.isSpIn(dev, "HYT") && !TextUtils.isEmpty(dev.ak);
        }
        return false;
    }

    /**
     * A stored no-VIP-permission flag turns this off before any device is checked.
     */
    public static boolean supportCarLineAndPlateFuncDevice(Device dev) {
        String vipFunStatus = (String) PrefsHelper.get("vip__tagstring", "");
        if (VIPPermissionInfo.NO_VIP_FUNC_PERMISSION.equalsIgnoreCase(vipFunStatus)) return false;

        return supportVerifyCarLineAndPlateDevice(dev) && dev.uCode == 0;
    }

    public static boolean supportVerifyCarLineAndPlateDevice(Device dev) {
        if (ClickUtils.isAppMode(AppMode.Viidure)) {
            return ClickUtils.isBrandIn(dev, "TENGDA") && ClickUtils.isSpIn(dev, "LINGTUO", "XYW") && !TextUtils.isEmpty(dev.ak);
        }
        return false;
    }

    public static boolean supportVipFuncDeVice(Device dev) {
        return supportVerifyVipDevice(dev) && dev.uCode == 0;
    }

    public static boolean supportVerifyVipDevice(Device dev) {
        // Qualifies only when the device is non-null, matches the brand and sp lists, and has a
        // non-empty ak.
        return dev!=null && isViidureVipDevice(dev) && !TextUtils.isEmpty(dev.ak);
    }

    public static boolean isViidureVipDevice(Device device) {
        return ClickUtils.isAppMode(AppMode.Viidure) && ClickUtils.isBrandIn(device, "BAINUO", "HUANXIANG", "CHEKESHI", "GELUSHI", "ZHONGLIAN", "YUNZHIJIA", "JADO","ROADLOGO","BLWD","RXZ") && ClickUtils.isSpIn(device, "ARK", "HYT", "SGK", "HUIYING","LINGTUO","LIANGCAI", "YOUQING","FH",
                "XD","HUAXIN");
    }

    /**
     * True when any known device qualifies in the listed app modes. finnixdvr is not in the outer
     * list, so it always returns false here.
     */
    public static boolean supportNoUserVipFuncDevice(){
        if (ClickUtils.isAppMode(AppMode.carpotato, AppMode.pasens, AppMode.honnmono, AppMode.hccamx, AppMode.roadvideo,
                 AppMode.feixiang, AppMode.iiwey, AppMode.alpine, AppMode.qfhisi, AppMode.autosight, AppMode.autovue, AppMode.carlover,AppMode.lenovo,AppMode.roadcam)) {
            String vipFunStatus = (String) PrefsHelper.get("vip__tagstring", "");
            if (VIPPermissionInfo.NO_VIP_FUNC_PERMISSION.equalsIgnoreCase(vipFunStatus)) return false;
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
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
     * The first matching app mode decides the result. hccamx accepts every non-null device,
     * without needing an ak.
     */
    public static boolean supportVerifyNoUserVipDevice(Device dev){
        if (dev == null) return false;

        if (ClickUtils.isAppMode(AppMode.carpotato, AppMode.pasens)) return ClickUtils.isBrandIn(dev, "pasens") && ClickUtils.isSpIn(dev, "HUAXIN") && !TextUtils.isEmpty(dev.ak);

        if (ClickUtils.isAppMode(AppMode.honnmono)) return ClickUtils.isBrandIn(dev, "Honnmono") && ClickUtils.isSpIn(dev, "HUAXIN") && !TextUtils.isEmpty(dev.ak);

        if (ClickUtils.isAppMode(AppMode.roadvideo)) return ClickUtils.isBrandIn(dev, "TaiHua") && !TextUtils.isEmpty(dev.ak);

        if (ClickUtils.isAppMode(AppMode.feixiang)) return ClickUtils.isBrandIn(dev, "FEIXIANG") && ClickUtils.isSpIn(dev, "FH", "LUKE", "SGK", "QIFEN", "OULI") && !TextUtils.isEmpty(dev.ak);

        if (ClickUtils.isAppMode(AppMode.iiwey)) return ClickUtils.isBrandIn(dev, "IIWEY") && ClickUtils.isSpIn(dev, "YOUQING") && !TextUtils.isEmpty(dev.ak);

        if (ClickUtils.isAppMode(AppMode.alpine)) return ClickUtils.isBrandIn(dev, "Alpine") && !TextUtils.isEmpty(dev.ak);

        if (ClickUtils.isAppMode(AppMode.qfhisi)) return ClickUtils.isBrandIn(dev, "QIFEN") && ClickUtils.isSpIn(dev, "QIFEN") && !TextUtils.isEmpty(dev.ak);

        if (ClickUtils.isAppMode(AppMode.autosight, AppMode.autovue)) return ClickUtils.isBrandIn(dev, "XINGCHI") && ClickUtils.isSpIn(dev, "MEIXIN") && !TextUtils.isEmpty(dev.ak);

        if (ClickUtils.isAppMode(AppMode.carlover)) return ClickUtils.isBrandIn(dev, "Carlover") && !TextUtils.isEmpty(dev.ak);

        if (ClickUtils.isAppMode(AppMode.lenovo)) return ClickUtils.isBrandIn(dev, "YUEMI") && !TextUtils.isEmpty(dev.ak);

        if (ClickUtils.isAppMode(AppMode.finnixdvr)) return ClickUtils.isBrandIn(dev, "FINNIX") && !TextUtils.isEmpty(dev.ak);

        if (ClickUtils.isAppMode(AppMode.hccamx)) return true;

        if (ClickUtils.isAppMode(AppMode.roadcam)) return ClickUtils.isBrandIn(dev, "RoadCam") && !TextUtils.isEmpty(dev.ak);

        return false;
    }
}
