package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;

import nav.DeviceNavigator;

import app.settings.menu.AiMenuSettings;

import helper.MigrationHelper;

import app.config.OemUtils;

import app.task.BackgroundTask;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.fragment.GpsSignalFragment;
import com.dalterex.app.ui.activity.fragment.QRCodeFragment;
import com.dalterex.app.ui.activity.fragment.SettingDeviceAccountFragment;
import com.dalterex.app.ui.activity.fragment.SettingEdogRadarFragment;
import com.dalterex.app.ui.activity.fragment.VoltageLevelFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingAiKaiyiFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingPlatformKaiyiFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingSDCardFormatFragment;
import com.dalterex.app.ui.activity.fragment.custom.SettingSecondPageFragment;
import com.dalterex.app.ui.custom.gkugo.GKInstallCorrectFragment;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.transport.model.BaseMsg;

import app.comm.RemoteOptor;
import app.detect.DeviceRules;
import settings.SettingOption;
import app.detect.SettingsTable;
import app.util3.CollectionUtils;
import app.sysutil.SysViewUtil;
import app.sysutil.DialogFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CameraSettingActivity extends AbsActionbarActivity {
    public static final String KEY_DEVICE_STORAGE = "key_device_storage";
    public static final String KEY_HIGHLIGHT_5G_WIFI = "key_highlight_5g_wifi";
    public static final String KEY_MODIFY_PASSWORD = "key_modify_password";
    public static final String TAG = "CameraSettingActivity";
    public final int itemBatchSize = 10;
    public FrameLayout fragmentContainer;
    public AbsFragment currentFragment;
    public Device device;
    public CameraService cameraService;
    public DeviceParamInfo paramInfo;
    public MigrationHelper deviceSetting;
    public AbsDevApiSender devApiSender;
    /**
     * LinkedHashMap keeps insertion order, so iteration follows the order rows were added.
     */
    public final Map itemListsByKey = new LinkedHashMap();
    /**
     * Declared as HashMap but created as LinkedHashMap, so iteration still follows insertion
     * order.
     */
    public final HashMap groupMap = new LinkedHashMap();
    public final Map itemsById = new LinkedHashMap();
    public final List tableViews = new ArrayList();
    /**
     * volatile, so a change made on one thread is seen by reads on another.
     */
    public volatile boolean busy = false;
    public int devType = -1;
    public SettingItem firstRowItem;
    public SettingItem secondRowItem;
    public SettingItem thirdRowItem;
    public SettingItem fourthRowItem;
    public SettingItem fifthRowItem;
    public SettingItem sixthRowItem;
    public SettingItem seventhRowItem;
    public SettingItem eighthRowItem;
    public SettingItem ninthRowItem;
    public SettingItem tenthRowItem;
    public SettingItem eleventhRowItem;
    public SettingItem twelfthRowItem;
    public SettingItem thirteenthRowItem;
    public SettingItem fourteenthRowItem;
    public SettingItem fifteenthRowItem;
    public SettingItem sixteenthRowItem;
    public SettingItem seventeenthRowItem;
    public SettingItem eighteenthRowItem;
    public SettingItem nineteenthRowItem;
    public SettingItem twentiethRowItem;
    public SettingItem twentyFirstRowItem;
    public SettingItem twentySecondRowItem;
    public SettingItem twentyThirdRowItem;
    public SettingItem twentyFourthRowItem;
    public SettingItem twentyFifthRowItem;
    public SettingItem primaryItems[];
    public SettingItem secondaryItems[];
    public boolean settingUiOpened = true;
    public boolean fromBackground = false;
    public long lastClickTime = 0;
    public boolean actionEnabled = true;
    public ScrollView scrollView;
    public TextView titleView;
    public ViewGroup settingContainer;
    /**
     * Handles rows whose tag is the Integer id of a SettingOption in DalterexSDK.settingTable. A
     * click on a row with no matching option does nothing. A non-Integer tag fails the cast.
     */
    public final View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg1) {
            Integer tag = (Integer) arg1.getTag();
            int intValue = tag.intValue();
            // The lookup uses the boxed tag as the key. The unboxed value is passed on as the item
            // id.
            SettingOption settingItem = (SettingOption) DalterexSDK.settingTable.getAllItems().get(tag);
            if (settingItem != null) {
                CameraSettingActivity.applyOption(CameraSettingActivity.this, arg1, intValue, settingItem);
            }
        }
    };
    /**
     * Routes a row to a sub-page. The Kaiyi AI and platform pages open only when the device's
     * AiMenuSettings has menuSetting or advanceSetting. Tag 7013 opens the install-correct page.
     * Any other row opens a second page only when settingTable has a non-empty group for it.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg1) {
            Map items = DalterexSDK.settingTable.getAllItems();
            Integer tag = (Integer) arg1.getTag();
            SettingOption settingItem = (SettingOption) items.get(tag);
            if (settingItem != null) {
                // The cast assumes the device's cmdMap is an AiMenuSettings whenever this key
                // appears.
                if (settingItem.key.equals("setting.kaiyi.ai") && (((AiMenuSettings) getDevice(CameraSettingActivity.this).cmdMap).menuSetting != null)) {
                    setCurrentFragment(CameraSettingActivity.this, new SettingAiKaiyiFragment().init(CameraSettingActivity.this, getDevice(CameraSettingActivity.this)));
                    attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                } else if (!settingItem.key.equals("setting.kaiyi.platform") || (((AiMenuSettings) getDevice(CameraSettingActivity.this).cmdMap).advanceSetting == null)) {
                    // Compares a boxed Integer to an int literal, which unboxes the tag.
                    if (tag == 7013) {
                        setCurrentFragment(CameraSettingActivity.this, new GKInstallCorrectFragment());
                        attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                    } else if (!DalterexSDK.settingTable.groupedItems.isEmpty()) {
                        // groupedItems is keyed by the hash code of the setting key string, not by
                        // the row tag.
                        Map items2 = (Map) DalterexSDK.settingTable.groupedItems.get(settingItem.key.hashCode());
                        // A missing or empty group leaves the click without effect, so no empty
                        // second page is shown.
                        if (items2 != null && !items2.isEmpty()) {
                            setCurrentFragment(CameraSettingActivity.this, new SettingSecondPageFragment().setup(CameraSettingActivity.this, getDevice(CameraSettingActivity.this), settingItem, items2));
                            attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                        }
                    }
                } else {
                    setCurrentFragment(CameraSettingActivity.this, new SettingPlatformKaiyiFragment().init(CameraSettingActivity.this, getDevice(CameraSettingActivity.this)));
                    attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                }
            }
        }
    };
    
    /**
     * Handles rows by numeric id. Rows the settings table knows with a real selection go through
     * the generic picker at the bottom. Every other row goes through the hard-coded ids below.
     * Unknown ids fall to the innermost default and do nothing.
     */
    public final View.OnClickListener defaultClickListener = new View.OnClickListener() {

    // The next three helpers reopen a picker after runAfterConfirm. They repeat the direct
    // branches so both paths pass the same id and labels.
    public final void showTimelapseDurationPicker(View view) {
        String[] strArr = getParamInfo(CameraSettingActivity.this).timelapseRecDurationLabels;
        applyOptions(CameraSettingActivity.this, view, 207, getParamInfo(CameraSettingActivity.this).timelapseRecDuration, strArr);
    }

    public final void showTimelapseFrameRatePicker(View view) {
        String[] strArr = getParamInfo(CameraSettingActivity.this).timelapseRecFrameRateLabels;
        applyOptions(CameraSettingActivity.this, view, 211, getParamInfo(CameraSettingActivity.this).timelapseRecFrameRate, strArr);
    }

    public final void showParkingSensorPicker(View view) {
        String[] strArr = getParamInfo(CameraSettingActivity.this).parkingSensorLabels;
        applyOptions(CameraSettingActivity.this, view, 203, getParamInfo(CameraSettingActivity.this).parkingSensor, strArr);
    }

        @Override
        public void onClick(View view) {
            // Tags that are not Integer are ignored silently.
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                Integer num = (Integer) tag;
                int intValue = num.intValue();
                SettingsTable settingTable = DalterexSDK.settingTable;
                // settingTable may be null here. The item then counts as unknown and only the
                // hard-coded ids apply.
                SettingOption settingItem = settingTable != null ? (SettingOption) settingTable.getAllItems().get(num) : null;
                // A selectedIndex of -1 marks an item without a usable table selection, so it
                // takes the hard-coded path, as a missing item does.
                if (settingItem == null || settingItem.selectedIndex == -1) {
                    if (intValue != 14) {
                        if (intValue != 40) {
                            if (intValue == 260) {
                                CameraSettingActivity.this.handleSettingFallback(view, intValue);
                            } else if (intValue != 301) {
                                if (intValue == 481) {
                                    DeviceNavigator.open(CameraSettingActivity.this, getDevice(CameraSettingActivity.this).devUuid);
                                } else {
                                    switch (intValue) {
                                    case 101:
                                        // The SD format page is shown only for a device with a
                                        // single storage that DeviceRules reports as having a
                                        // problem. Otherwise the click goes to the fallback
                                        // handler.
                                        if (getDevice(CameraSettingActivity.this).params.hasMultiStorage() || !DeviceRules.hasStorageProblem(getDevice(CameraSettingActivity.this))) {
                                            CameraSettingActivity.this.handleSettingFallback(view, intValue);
                                            return;
                                        } else {
                                            setCurrentFragment(CameraSettingActivity.this, new SettingSDCardFormatFragment().bindActivity(CameraSettingActivity.this));
                                            attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                                            return;
                                        }
                                    case 102:
                                    case 103:
                                        CameraSettingActivity.this.handleSettingFallback(view, intValue);
                                        return;
                                    default:
                                        switch (intValue) {
                                        case 201:
                                            String[] strArr = getParamInfo(CameraSettingActivity.this).videoGraphicQCLabels;
                                            // position of the current resolution in the option list
                                            int i = 0;
                                            Iterator<DeviceParamInfo.RecordResolutionInfo> it = getParamInfo(CameraSettingActivity.this).videoGraphicQCOptions.iterator();
                                            while (it.hasNext() && it.next().index != getParamInfo(CameraSettingActivity.this).videoGraphicQC.index) {
                                                i++;
                                            }
                                            applyOptions(CameraSettingActivity.this, view, 201, i, strArr);
                                            return;
                                        case 202:
                                            String[] strArr2 = getParamInfo(CameraSettingActivity.this).gSensorLabels;
                                            applyOptions(CameraSettingActivity.this, view, 202, getParamInfo(CameraSettingActivity.this).gSensor, strArr2);
                                            return;
                                        case 203:
                                            // With powerSupplyMode 0, ids 203, 207 and 221 show a
                                            // tip and open no picker. Id 211 has no such check.
                                            if (getDevice(CameraSettingActivity.this).params.powerSupplyMode == 0) {
                                                CameraSettingActivity.this.showTip(2131821962);
                                                return;
                                            } else if (OemUtils.isAppMode(AppMode.autosight, AppMode.autovue)) {
                                                // In the autosight and autovue modes, the picker
                                                // opens only after the user confirms. The lambda
                                                // keeps the clicked view for that later call.
                                                runAfterConfirm(CameraSettingActivity.this, 2131821949, () -> showParkingSensorPicker(view));
                                                return;
                                            } else {
                                                String[] strArr3 = getParamInfo(CameraSettingActivity.this).parkingSensorLabels;
                                                applyOptions(CameraSettingActivity.this, view, 203, getParamInfo(CameraSettingActivity.this).parkingSensor, strArr3);
                                                return;
                                            }
                                        case 204:
                                            String[] strArr4 = getParamInfo(CameraSettingActivity.this).captureQualityLabels;
                                            applyOptions(CameraSettingActivity.this, view, 204, getParamInfo(CameraSettingActivity.this).captureQuality, strArr4);
                                            return;
                                        case 205:
                                            String[] strArr5 = getParamInfo(CameraSettingActivity.this).recordFileDurationLabels;
                                            applyOptions(CameraSettingActivity.this, view, 205, getParamInfo(CameraSettingActivity.this).recordFileDuration, strArr5);
                                            return;
                                        default:
                                            switch (intValue) {
                                            case 207:
                                                if (getDevice(CameraSettingActivity.this).params.powerSupplyMode == 0) {
                                                    CameraSettingActivity.this.showTip(2131821962);
                                                    return;
                                                } else if (OemUtils.isAppMode(AppMode.autosight, AppMode.autovue)) {
                                                    runAfterConfirm(CameraSettingActivity.this, 2131821949, () -> showTimelapseDurationPicker(view));
                                                    return;
                                                } else {
                                                    String[] strArr6 = getParamInfo(CameraSettingActivity.this).timelapseRecDurationLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 207, getParamInfo(CameraSettingActivity.this).timelapseRecDuration, strArr6);
                                                    return;
                                                }
                                            case 208:
                                                String[] strArr7 = getParamInfo(CameraSettingActivity.this).antiFlickerLabels;
                                                applyOptions(CameraSettingActivity.this, view, 208, getParamInfo(CameraSettingActivity.this).antiFlicker, strArr7);
                                                return;
                                            case 209:
                                                String[] strArr8 = getParamInfo(CameraSettingActivity.this).voiceSpeakerLabels;
                                                applyOptions(CameraSettingActivity.this, view, 209, getParamInfo(CameraSettingActivity.this).voiceSpeaker, strArr8);
                                                return;
                                            case 210:
                                                String[] strArr9 = getParamInfo(CameraSettingActivity.this).movieExposureLabels;
                                                applyOptions(CameraSettingActivity.this, view, 210, getParamInfo(CameraSettingActivity.this).movieExposure, strArr9);
                                                return;
                                            case 211:
                                                if (OemUtils.isAppMode(AppMode.autosight, AppMode.autovue)) {
                                                    runAfterConfirm(CameraSettingActivity.this, 2131821949, () -> showTimelapseFrameRatePicker(view));
                                                    return;
                                                } else {
                                                    String[] strArr10 = getParamInfo(CameraSettingActivity.this).timelapseRecFrameRateLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 211, getParamInfo(CameraSettingActivity.this).timelapseRecFrameRate, strArr10);
                                                    return;
                                                }
                                            default:
                                                switch (intValue) {
                                                case 213:
                                                    String[] strArr11 = getParamInfo(CameraSettingActivity.this).formateTypeLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 213, getParamInfo(CameraSettingActivity.this).formateType, strArr11);
                                                    return;
                                                case 214:
                                                    String[] strArr12 = getParamInfo(CameraSettingActivity.this).devWorkModeLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 214, getParamInfo(CameraSettingActivity.this).devWorkMode, strArr12);
                                                    return;
                                                case 215:
                                                    String[] strArr13 = getParamInfo(CameraSettingActivity.this).micSensitivityLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 215, getParamInfo(CameraSettingActivity.this).micSensitivity, strArr13);
                                                    return;
                                                case 216:
                                                    String[] strArr14 = getParamInfo(CameraSettingActivity.this).screenLightLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 216, getParamInfo(CameraSettingActivity.this).screenLight, strArr14);
                                                    return;
                                                case 217:
                                                    String[] strArr15 = getParamInfo(CameraSettingActivity.this).autoScreenSaverDurationLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 217, getParamInfo(CameraSettingActivity.this).autoScreenSaverDuration, strArr15);
                                                    return;
                                                case 218:
                                                    String[] strArr16 = getParamInfo(CameraSettingActivity.this).autoPowerOffDurationLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 218, getParamInfo(CameraSettingActivity.this).autoPowerOffDuration, strArr16);
                                                    return;
                                                case 219:
                                                    String[] strArr17 = getParamInfo(CameraSettingActivity.this).displayModeLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 219, getParamInfo(CameraSettingActivity.this).displayMode, strArr17);
                                                    return;
                                                case 220:
                                                    String[] strArr18 = getParamInfo(CameraSettingActivity.this).captureResolutionLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 220, getParamInfo(CameraSettingActivity.this).captureResolution, strArr18);
                                                    return;
                                                case 221:
                                                    if (getDevice(CameraSettingActivity.this).params.powerSupplyMode == 0) {
                                                        CameraSettingActivity.this.showTip(2131821962);
                                                        // Only this branch also logs the power mode it
                                                        // refused.
                                                        LogUtils.logWarn(CameraSettingActivity.TAG, "powerSupplyMode is:" + getDevice(CameraSettingActivity.this).params.powerSupplyMode);
                                                        return;
                                                    } else if (OemUtils.isAppMode(AppMode.peztio, AppMode.navycrest, AppMode.finalcamx)) {
                                                        String[] strArr19 = getParamInfo(CameraSettingActivity.this).parkModeLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 221, getParamInfo(CameraSettingActivity.this).parkMode, strArr19);
                                                        return;
                                                    } else {
                                                        CameraSettingActivity.this.handleSettingFallback(view, 221);
                                                        return;
                                                    }
                                                case 222:
                                                    String[] strArr20 = getParamInfo(CameraSettingActivity.this).videoOsdItemLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 222, getParamInfo(CameraSettingActivity.this).videoOsdItem, strArr20);
                                                    return;
                                                case 223:
                                                    String[] strArr21 = getParamInfo(CameraSettingActivity.this).gestureSensorLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 223, getParamInfo(CameraSettingActivity.this).gestureSensor, strArr21);
                                                    return;
                                                case 224:
                                                    String[] strArr22 = getParamInfo(CameraSettingActivity.this).speedUnitLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 224, getParamInfo(CameraSettingActivity.this).speedUnit, strArr22);
                                                    return;
                                                case 225:
                                                    String[] strArr23 = getParamInfo(CameraSettingActivity.this).formateTimeDurationLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 225, getParamInfo(CameraSettingActivity.this).formateTimeDuration, strArr23);
                                                    return;
                                                case 226:
                                                    String[] strArr24 = getParamInfo(CameraSettingActivity.this).themeLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 226, getParamInfo(CameraSettingActivity.this).theme, strArr24);
                                                    return;
                                                default:
                                                    switch (intValue) {
                                                    case 228:
                                                        String[] strArr25 = getParamInfo(CameraSettingActivity.this).adasItemLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 228, getParamInfo(CameraSettingActivity.this).adasItem, strArr25);
                                                        return;
                                                    case 229:
                                                        // When isParamSupported returns false, the voltage
                                                        // row is a plain picker. Otherwise it opens the
                                                        // voltage level page with its own header.
                                                        if (!isParamSupported(CameraSettingActivity.this, getParamInfo(CameraSettingActivity.this))) {
                                                            String[] strArr26 = getParamInfo(CameraSettingActivity.this).voltageLabels;
                                                            applyOptions(CameraSettingActivity.this, view, 229, getParamInfo(CameraSettingActivity.this).voltageIndex, strArr26);
                                                            return;
                                                        } else {
                                                            setCurrentFragment(CameraSettingActivity.this, new VoltageLevelFragment().init(CameraSettingActivity.this, getCameraService(CameraSettingActivity.this), getDevice(CameraSettingActivity.this)));
                                                            attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                                                            CameraSettingActivity cameraSettingActivity5 = CameraSettingActivity.this;
                                                            cameraSettingActivity5.setHeaderText(cameraSettingActivity5.getString(2131822022));
                                                            return;
                                                        }
                                                    case 230:
                                                        String[] strArr27 = getParamInfo(CameraSettingActivity.this).languageLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 230, getParamInfo(CameraSettingActivity.this).language, strArr27);
                                                        return;
                                                    case 231:
                                                        String[] strArr28 = getParamInfo(CameraSettingActivity.this).drivingFatigueDurationLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 231, getParamInfo(CameraSettingActivity.this).drivingFatigueDuration, strArr28);
                                                        return;
                                                    case 232:
                                                        String[] strArr29 = getParamInfo(CameraSettingActivity.this).captureExposureLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 232, getParamInfo(CameraSettingActivity.this).captureExposure, strArr29);
                                                        return;
                                                    case 233:
                                                        String[] strArr30 = getParamInfo(CameraSettingActivity.this).captureSharpnessLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 233, getParamInfo(CameraSettingActivity.this).captureSharpness, strArr30);
                                                        return;
                                                    case 234:
                                                        String[] strArr31 = getParamInfo(CameraSettingActivity.this).captureISOLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 234, getParamInfo(CameraSettingActivity.this).captureISO, strArr31);
                                                        return;
                                                    case 235:
                                                        String[] strArr32 = getParamInfo(CameraSettingActivity.this).captureOSDItemLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 235, getParamInfo(CameraSettingActivity.this).captureOSDItem, strArr32);
                                                        return;
                                                    case 236:
                                                        applyOptions(CameraSettingActivity.this, view, 236, getParamInfo(CameraSettingActivity.this).captureWhiteBalance, getParamInfo(CameraSettingActivity.this).captureWhiteBalanceLabels);
                                                        return;
                                                    case 237:
                                                        String[] strArr33 = getParamInfo(CameraSettingActivity.this).motionDetectLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 237, getParamInfo(CameraSettingActivity.this).motionDetect, strArr33);
                                                        return;
                                                    case 238:
                                                        String[] strArr34 = getParamInfo(CameraSettingActivity.this).timeZoneLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 238, getParamInfo(CameraSettingActivity.this).timeZone, strArr34);
                                                        return;
                                                    case 239:
                                                        applyOptions(CameraSettingActivity.this, view, 239, getParamInfo(CameraSettingActivity.this).videoFileFormat, getParamInfo(CameraSettingActivity.this).videoFileFormatLabels);
                                                        return;
                                                    case 240:
                                                        String[] strArr35 = getParamInfo(CameraSettingActivity.this).timeFormatLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 240, getParamInfo(CameraSettingActivity.this).timeFormat, strArr35);
                                                        return;
                                                    default:
                                                        switch (intValue) {
                                                        // From 241 on, several cases pass intValue instead
                                                        // of a literal. Within each case the two are equal.
                                                        case 241:
                                                            applyOptions(CameraSettingActivity.this, view, intValue, getParamInfo(CameraSettingActivity.this).slowMotionPlay, getParamInfo(CameraSettingActivity.this).slowMotionPlayLabels);
                                                            return;
                                                        case 242:
                                                            applyOptions(CameraSettingActivity.this, view, intValue, getParamInfo(CameraSettingActivity.this).screenSaverMode, getParamInfo(CameraSettingActivity.this).screenSaverModeLabels);
                                                            return;
                                                        case 243:
                                                            applyOptions(CameraSettingActivity.this, view, intValue, getParamInfo(CameraSettingActivity.this).hourClock, getParamInfo(CameraSettingActivity.this).hourClockLabels);
                                                            return;
                                                        case 244:
                                                            applyOptions(CameraSettingActivity.this, view, intValue, getParamInfo(CameraSettingActivity.this).bitRate, getParamInfo(CameraSettingActivity.this).bitRateLabels);
                                                            return;
                                                        case 245:
                                                            applyOptions(CameraSettingActivity.this, view, intValue, getParamInfo(CameraSettingActivity.this).videoColor, getParamInfo(CameraSettingActivity.this).videoColorLabels);
                                                            return;
                                                        case 246:
                                                            applyOptions(CameraSettingActivity.this, view, intValue, getParamInfo(CameraSettingActivity.this).bsd, getParamInfo(CameraSettingActivity.this).bsdLabels);
                                                            return;
                                                        case 247:
                                                            applyOptions(CameraSettingActivity.this, view, intValue, getParamInfo(CameraSettingActivity.this).bsdVoiceMode, getParamInfo(CameraSettingActivity.this).bsdVoiceModeLabels);
                                                            return;
                                                        case 248:
                                                            applyOptions(CameraSettingActivity.this, view, intValue, getParamInfo(CameraSettingActivity.this).hudMode, getParamInfo(CameraSettingActivity.this).hudModeLabels);
                                                            return;
                                                        case 249:
                                                            applyOptions(CameraSettingActivity.this, view, intValue, getParamInfo(CameraSettingActivity.this).captureDelay, getParamInfo(CameraSettingActivity.this).captureDelayLabels);
                                                            return;
                                                        case 250:
                                                            applyOptions(CameraSettingActivity.this, view, 250, getParamInfo(CameraSettingActivity.this).autoScreenSaverSecDuration, getParamInfo(CameraSettingActivity.this).autoScreenSaverSecDurationLabels);
                                                            return;
                                                        case 251:
                                                            applyOptions(CameraSettingActivity.this, view, 251, getParamInfo(CameraSettingActivity.this).irSwitch, getParamInfo(CameraSettingActivity.this).irSwitchLabels);
                                                            return;
                                                        default:
                                                            switch (intValue) {
                                                            // Ids 8000 and 8001 open the same account fragment.
                                                            // Only the field key and the header string differ.
                                                            case 8000:
                                                                setCurrentFragment(CameraSettingActivity.this, new SettingDeviceAccountFragment().init(CameraSettingActivity.this, getCameraService(CameraSettingActivity.this), getDevice(CameraSettingActivity.this), "setting_username"));
                                                                attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                                                                CameraSettingActivity cameraSettingActivity6 = CameraSettingActivity.this;
                                                                cameraSettingActivity6.setHeaderText(cameraSettingActivity6.getString(2131820852));
                                                                return;
                                                            case 8001:
                                                                setCurrentFragment(CameraSettingActivity.this, new SettingDeviceAccountFragment().init(CameraSettingActivity.this, getCameraService(CameraSettingActivity.this), getDevice(CameraSettingActivity.this), "setting_password"));
                                                                attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                                                                CameraSettingActivity cameraSettingActivity7 = CameraSettingActivity.this;
                                                                cameraSettingActivity7.setHeaderText(cameraSettingActivity7.getString(2131820853));
                                                                return;
                                                            case 8002:
                                                                // The update command is sent only for a device whose
                                                                // sp is KAIYI, ignoring case, and while the
                                                                // foreground flag is set. Every other case copies
                                                                // the device version to the clipboard.
                                                                if (!"KAIYI".equalsIgnoreCase(getDevice(CameraSettingActivity.this).sp) || !isInForeground(CameraSettingActivity.this)) {
                                                                    SysViewUtil.copyToClipboard(CameraSettingActivity.this, getDevice(CameraSettingActivity.this).version);
                                                                    return;
                                                                } else {
                                                                    // The flag is cleared before the task starts. Taps
                                                                    // made while the command runs go to the clipboard
                                                                    // branch, not a second update.
                                                                    setInForeground(CameraSettingActivity.this, false);
                                                                    new BackgroundTask() {
                                                                        @Override
                                                                        public Object doInBackground(Object param) {
                                                                            return sendUpdateCommand((String) param);
                                                                        }

                                                                        @Override
                                                                        public void onPostExecute(Object result) {
                                                                            onUpdateSent((Integer) result);
                                                                        }

                                                                        // Runs on the background thread. The one second
                                                                        // sleep keeps the flag cleared for at least that
                                                                        // long after the reply.
                                                                        public Integer sendUpdateCommand(String param) {
                                                                            BaseMsg sendCommand = RemoteOptor.sendCommand(getDevice(CameraSettingActivity.this), AbsApi.DEV_UPDATE_LOCAL);
                                                                            ThreadUtils.sleep(1000L);
                                                                            // This yields the reply's faultNo. onUpdateSent does
                                                                            // not read it.
                                                                            return sendCommand.faultNo;
                                                                        }

                                                                        public void onUpdateSent(Integer num) {
                                                                            // The flag is restored whatever fault number came
                                                                            // back.
                                                                            setInForeground(CameraSettingActivity.this, true);
                                                                        }
                                                                    }.execute();
                                                                    return;
                                                                }
                                                            case 8003:
                                                                setCurrentFragment(CameraSettingActivity.this, new QRCodeFragment().setup(CameraSettingActivity.this, getDevice(CameraSettingActivity.this)));
                                                                attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                                                                CameraSettingActivity cameraSettingActivity8 = CameraSettingActivity.this;
                                                                cameraSettingActivity8.setHeaderText(cameraSettingActivity8.getString(2131821958));
                                                                return;
                                                            case 8004:
                                                                setCurrentFragment(CameraSettingActivity.this, new GpsSignalFragment().bindDevice(CameraSettingActivity.this, getDevice(CameraSettingActivity.this)));
                                                                attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                                                                CameraSettingActivity cameraSettingActivity9 = CameraSettingActivity.this;
                                                                cameraSettingActivity9.setHeaderText(cameraSettingActivity9.getString(2131821808));
                                                                return;
                                                            default:
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Id 301 opens the radar page with the activity's service, device,
                                // presenter and API sender.
                                CameraSettingActivity cameraSettingActivity10 = CameraSettingActivity.this;
                                setCurrentFragment(cameraSettingActivity10, new SettingEdogRadarFragment().initWith(cameraSettingActivity10, getCameraService(cameraSettingActivity10), getDevice(CameraSettingActivity.this), getPresenter(CameraSettingActivity.this), getDevApiSender(CameraSettingActivity.this)));
                                attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                                CameraSettingActivity cameraSettingActivity11 = CameraSettingActivity.this;
                                cameraSettingActivity11.setHeaderText(cameraSettingActivity11.getString(2131821902));
                            }
                        } else {
                            // Id 40 is a picker over rearMirror with its labels.
                            String[] strArr37 = getParamInfo(CameraSettingActivity.this).rearMirrorLabels;
                            applyOptions(CameraSettingActivity.this, view, intValue, getParamInfo(CameraSettingActivity.this).rearMirror, strArr37);
                        }
                    } else {
                        // Id 14 is a picker over videoEncode with its labels.
                        String[] strArr38 = getParamInfo(CameraSettingActivity.this).videoEncodeLabels;
                        applyOptions(CameraSettingActivity.this, view, 14, getParamInfo(CameraSettingActivity.this).videoEncode, strArr38);
                    }
                } else if (!isOptionEnabled(CameraSettingActivity.this, intValue, settingItem)) {
                    applyOptions(CameraSettingActivity.this, view, intValue, settingItem.selectedIndex, settingItem.values);
                }
            }
        }
    };

    /**
     * Handles toggle rows. The clicked view must be a ConfigTableView. Some ids first show a
     * dialog, and the rest go straight to applySetting.
     */
    public final View.OnClickListener confirmClickListener = new View.OnClickListener() {

        // ADAS sensitivity and speed settings
        public boolean isAdasEntry(Map.Entry entry) {
            return "LDW_SENSITIVITY".equalsIgnoreCase(((SettingOption) entry.getValue()).key)
                    || "LDW_SPEED".equalsIgnoreCase(((SettingOption) entry.getValue()).key)
                    || "FCW_SENSITIVITY".equalsIgnoreCase(((SettingOption) entry.getValue()).key)
                    || "FCW_SPEED".equalsIgnoreCase(((SettingOption) entry.getValue()).key)
                    || "FMW_SENSITIVITY".equalsIgnoreCase(((SettingOption) entry.getValue()).key);
        }

        // True only for an option-type item whose selected label is OFF, ignoring case. An item
        // with no values never counts as off.
        public boolean isOffSelected(Map.Entry entry) {
            SettingOption value = (SettingOption) entry.getValue();
            if (value.isOptionType()) {
                String[] values = value.values;
                if (values.length > 0 && "OFF".equalsIgnoreCase(values[value.selectedIndex])) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onClick(View view) {
            Integer tag = (Integer) view.getTag();
            SettingsTable settingTable = DalterexSDK.settingTable;
            SettingOption settingItem = settingTable != null ? (SettingOption) settingTable.getAllItems().get(tag) : null;
            ConfigTableView tableView = (ConfigTableView) view;
            // Read when the click arrives, so it is the state the user just set. The dialogs apply
            // this value later, not the view's state at that time.
            int checkedValue = tableView.isChecked() ? 1 : 0;
            // Id 467 needs confirmation. The left button puts the toggle back to its previous
            // state. Only the right button applies the setting.
            if (tag.intValue() == 467) {
                String message = CameraSettingActivity.this.getString(2131822273);
                DefaultDialog dialog = DialogFactory.createConfirmDialog(CameraSettingActivity.this.getHostActivity(), message, "showConfirmDialog");
                dialog.setLeftButtonText(CameraSettingActivity.this.getString(2131820718));
                dialog.setRightButtonText(CameraSettingActivity.this.getString(2131820721));
                dialog.setOnLeftClickListener(button -> {
                    dialog.dismiss();
                    tableView.setChecked(!tableView.isChecked());
                });
                dialog.setOnRightClickListener(button -> {
                    dialog.dismiss();
                    CameraSettingActivity.this.applySetting(view, tag, settingItem, checkedValue);
                });
                dialog.show(CameraSettingActivity.this);
                return;
            }
            // Only for an HYT F9 Lite. Ids 11 and 12 are refused while any listed ADAS setting is
            // not OFF.
            if (DalterexSDK.settingTable != null
                    && OemUtils.matchesSp(getDevice(CameraSettingActivity.this), "HYT")
                    && OemUtils.matchesModel(getDevice(CameraSettingActivity.this), "F9 Lite")
                    && (tag.intValue() == 11 || tag.intValue() == 12)) {
                List adasEntries = CollectionUtils.filter(DalterexSDK.settingTable.getAllItems().entrySet(),
                        entry -> isAdasEntry((Map.Entry) entry));
                List offEntries = CollectionUtils.filter(adasEntries, entry -> isOffSelected((Map.Entry) entry));
                // mirroring is refused while any ADAS setting is still on
                if (CollectionUtils.size(adasEntries) != CollectionUtils.size(offEntries)) {
                    Context context = CameraSettingActivity.this;
                    // The tip only closes. The toggle the user flipped is not reverted here.
                    DefaultDialog dialog = DialogFactory.createTipDialog(context, context.getString(2131822271), "MIRROR_NO_SETTING");
                    dialog.setLeftButtonText(CameraSettingActivity.this.getString(2131820735));
                    dialog.setOnLeftClickListener(button -> dialog.dismiss());
                    dialog.show(CameraSettingActivity.this);
                    return;
                }
            }
            // Id 1716089 is checked only when switching on in akeeyo or kycam2 mode. The setting
            // is applied from the tip's single button, so closing the dialog another way applies
            // nothing.
            if (tag.intValue() == 1716089 && checkedValue == 1 && OemUtils.isAppMode(AppMode.akeeyo, AppMode.kycam2)) {
                String message = CameraSettingActivity.this.getString(2131822277);
                DefaultDialog dialog = DialogFactory.createTipDialog(CameraSettingActivity.this.getHostActivity(), message, "showConfirmDialog");
                dialog.setLeftButtonText(CameraSettingActivity.this.getString(2131820721));
                dialog.setOnLeftClickListener(button -> {
                    dialog.dismiss();
                    CameraSettingActivity.this.applySetting(view, tag, settingItem, checkedValue);
                });
                dialog.show(CameraSettingActivity.this);
                return;
            }
            // Id 1745884 follows the same pattern as above, only in kycam2 mode and when switching
            // on.
            if (tag.intValue() == 1745884 && checkedValue == 1 && OemUtils.isAppMode(AppMode.kycam2)) {
                String message = CameraSettingActivity.this.getString(2131822276);
                DefaultDialog dialog = DialogFactory.createTipDialog(CameraSettingActivity.this.getHostActivity(), message, "showConfirmDialog");
                dialog.setLeftButtonText(CameraSettingActivity.this.getString(2131820721));
                dialog.setOnLeftClickListener(button -> {
                    dialog.dismiss();
                    CameraSettingActivity.this.applySetting(view, tag, settingItem, checkedValue);
                });
                dialog.show(CameraSettingActivity.this);
                return;
            }
            // Every other toggle is applied at once with the value read at click time.
            CameraSettingActivity.this.applySetting(view, tag, settingItem, checkedValue);
        }
    };
}
