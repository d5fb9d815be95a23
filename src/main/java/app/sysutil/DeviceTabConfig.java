/*
 * Decides which data-style tabs a device data source may show, and turns app mode, device use type
 * or storage status into UI values. filterSupportedBzTypes gets a key-to-flag map from
 * buildSupportMap, read from the source's presenter and the account, then walks the enabled
 * WidgetState list. Supported or unmapped keys pass through. Unsupported keys are dropped, except
 * in one app mode, where keys from the fixed key lists below are kept but disabled. The remaining
 * methods are independent lookups that return icons, tabs or hint text.
 */
package app.sysutil;

import app.ar.datasource.AbsTplDataSource;

import android.content.Context;
import android.text.TextUtils;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.DeviceSelectorTab;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.R;
import com.dalterex.libs.comnutils.utils.Logger;

import app.detect.DeviceRules;

import app.config3.WidgetState;

import app.config.OemUtils;

import app.ar.datasource.DefaultDataPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备tab信息配置工具
 */

public abstract class DeviceTabConfig {

    /**
     * Returns a new list in input order. The WidgetState objects are the caller's own, so a
     * kept-but-unsupported entry has enabled set to false on the caller's object.
     */
    public static List filterSupportedBzTypes(AbsTplDataSource dataSource, List enabledTypes) {
        List filteredConfig = new ArrayList<>(enabledTypes.size());
        List defaultConfig = defaultSupportedTypes();
        List arType = arTabTypes();
        List userType = userinfoTypes();
        Map supportMap = buildSupportMap(dataSource);
        Logger.logDebug("filterDataStyleConfig", "dataSource: " + dataSource.isAnyDataValid(true));
        for (Object enabledType : enabledTypes) {
            WidgetState config = (WidgetState) enabledType;
            // An entry with a null or empty key is skipped and never reaches the result.
            if (TextUtils.isEmpty(config.key)) {
                continue;
            }

            // A key with no entry in the map gives null and counts as supported; only an explicit
            // false takes the removal path.
            Boolean isSupport = (Boolean) supportMap.get(config.key);
            if (isSupport != null && !isSupport) {
                // Outside this mode every unsupported key is dropped. Inside it, altitude with a
                // false flag is kept disabled only while the source has no valid GPS data and no
                // GPS part device exists. With valid GPS it falls to the second test, which only
                // matches ar and userinfo, so it is dropped.
                if (OemUtils.isAppMode(AppMode.Viidure)) {
                    //不支持的类型在Viidure下仍以禁用状态保留部分tab
                    if (defaultConfig.contains(config.key) && !dataSource.isGpsDataValid(false) && !DeviceRules.hasGpsPartDevice()) {
                        config.enabled = false;
                        filteredConfig.add(config);
                    } else if (arType.contains(config.key) || userType.contains(config.key)) {
                        config.enabled = false;
                        filteredConfig.add(config);
                    }
                }
            } else {
                // A kept entry keeps the enabled value it already had; this method never sets it
                // to true.
                filteredConfig.add(config);
                Logger.logDebug("filterDataStyleConfig", "config.bzType: " + config.key + " isSupport" + isSupport);
            }
        }
        return filteredConfig;

    }

    /**
     * Maps each tab key to the flag that decides it, and track and turn share one flag. A null
     * source or presenter gives an empty map, which makes every key count as supported in
     * filterSupportedBzTypes.
     */
    public static Map buildSupportMap(AbsTplDataSource dataSource) {
        Map supportMap = new HashMap<>();
        if (dataSource == null) return supportMap;
        DefaultDataPresenter presenter = dataSource.presenter;
        if (presenter == null) return supportMap;
        supportMap.put("altitude", presenter.isAltitudeValid);
        supportMap.put("speed", presenter.allowRace);
        supportMap.put("gsensor", presenter.gSensorValid);
        supportMap.put("track", presenter.allowStats);
        supportMap.put("turn", presenter.allowStats);
        supportMap.put("race", presenter.hasEndPoint);
        supportMap.put("press", presenter.isPressureValid);
        supportMap.put("ar", dataSource.arValid);
        // userinfo is supported only for a VIP member; a missing account module or user gives
        // false.
        AccountService accountService = DalterexSDK.getModule(AccountService.class);
        User user = accountService == null ? null : accountService.user;
        supportMap.put("userinfo", user != null && user.isVIPMemberShip());
        return supportMap;
    }

    /**
     * 行车记录仪设备选择tab
     */
    public static DeviceSelectorTab buildCameraTab(Context context) {
        // A product type of 0 picks the standard add-camera guide text and image; any other value
        // picks the alternative pair.
        boolean normalApp = DalterexSDK.appMode.productType == 0;
        return new DeviceSelectorTab.Builder()
                .iconResId(R.drawable.home_img_camera_list)
                .title(context.getString(R.string.label_dash_camera))
                .subTitle(context.getString(R.string.tips_select_camera_type_hint))
                .deviceType(0)
                .guideTitle(R.string.comm_btn_add_camera)
                .guideStepTitle(R.string.dlg_add_camera_title1)
                .guideStepContent(normalApp ? R.string.dlg_add_camera_desc1 : R.string.dlg_add_camera_desc1_actioncam)
                .guideStepImage(normalApp ? R.drawable.guide_add_camera_img1 : R.drawable.guide_add_camera_img1_actioncam)
                .build();
    }

    public static int getDeviceIcon(Device device) {
        if (device == null) {
            return R.drawable.home_img_camera;
        }

        // Use types 2 and 5 get their own icons. Every other value, like a null device, falls back
        // to the camera icon.
        switch (device.getUseType()) {
            case 2: {
                return R.drawable.car_refrigerator;
            }
            case 5: {
                return R.drawable.home_img_edog;
            }
            default:
                return R.drawable.home_img_camera;
        }
    }

    /**
     * These keys may survive as disabled tabs when GPS data is missing. Arrays.asList gives a
     * fixed-size list, built anew on each call.
     */
    public static List defaultSupportedTypes() {
        return Arrays.asList("altitude",
                "speed",
                "gsensor",
                "track",
                "turn");
    }

    /**
     * A one-element unmodifiable list holding only the userinfo key.
     */
    public static List userinfoTypes() {
        return ObjectListWrapper.listOf("userinfo");
    }

    /**
     * A one-element unmodifiable list holding only the ar key.
     */
    public static List arTabTypes() {
        return ItemListWrapper.listOf("ar");
    }

    /**
     * Description 根据存储错误状态获取相应提示语
     *
     */
    public static String getStorageErrorHint(Context ctx, Device curConnDevice) {
        // An empty string means no hint. The device and its status must be non-null, or this call
        // throws.
        if (curConnDevice.status.isStorageCanWork()) {
            return "";
        }
        // The checks run in this order, so a card that needs formatting reports that even if other
        // flags are also set; anything unmatched gets the generic card-error text.
        if (curConnDevice.status.isTFExpNeedFormat()) {
            return ctx.getString(R.string.comm_lable_sdcard_exp);
        } else if (curConnDevice.status.isTFUnPlugin()) {
            //没有插入sd卡，
            return ctx.getString(R.string.storage_con_dev_sdcard_format_unplugin);

        } else if(curConnDevice.status.isTFCardFullNoRec()){
            return ctx.getString(R.string.tips_sdcard_storage_full);
        } else {
            return ctx.getString(R.string.preview_lable_sdcard_error);
        }

    }
}
