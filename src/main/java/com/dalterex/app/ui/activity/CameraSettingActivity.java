/*
 * Runs the settings screen for the connected camera. onCreate leaves at once when there is no
 * connected device or no setting table. Otherwise it builds a SettingRow for each built-in setting
 * and lays the rows out in ConfigTableGroup sections, in the order of the device's feature list.
 * It then adds the extra rows from DalterexSDK.settingTable and starts LoadParamTask to read the
 * current values from the device. updateViews and refreshSettingItems copy those values onto the
 * rows. The click listeners open pickers, confirm dialogs or child fragments; applySetting sends
 * the chosen value on a BackgroundTask and redraws afterwards. The busy flag links loading to
 * leaving: onLeaveSettings waits until the parameter load has cleared it, then tells the device to
 * leave the setting UI and finishes.
 */
package com.dalterex.app.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import app.action.ActionCodes;
import app.bootstrap.AppBootstrap;
import app.comm.RemoteOptor;
import app.config.OemUtils;
import app.detect.DeviceRules;
import app.detect.SettingItem;
import app.detect.SettingsTable;
import app.exit.ExitAppManager;
import app.init.ErrCodeTranslator;
import app.input.filter.InputFilters;
import app.settings.menu.AiMenuSettings;
import app.sysutil.DialogFactory;
import app.sysutil.SysViewUtil;
import app.task.BackgroundTask;
import app.task.TaskLauncher;
import app.util3.CollectionUtils;
import app.util3.MiscUtils;
import app.util3.StoragePaths;
import app.util3.StringUtils;
import app.util3.TimeUtils;
import callback.VoidCallback;
import camera.features.FeatureListCache;
import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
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
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.ui.fragment.BaseFragment;
import com.dalterex.base.widget.config.ConfigTableGroup;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import toast.ToastUtils;
import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;
import app.capability.DeviceCapabilityBase;
import app.launcher.AppNavigator;

/**
 * Each built-in row appears in three places that must agree: its entry in itemsById, its slot in
 * primaryItems or secondaryItems, and the Integer tag on its view that every listener dispatches
 * on. Rows from DalterexSDK.settingTable carry the same kind of tag. The listeners and
 * applySetting look a tag up in the table first, so a table entry with a current value
 * (selectedIndex not -1) takes precedence over a built-in row of the same id.
 */
public class CameraSettingActivity extends AbsActionbarActivity {
    /**
     * Intent extra keys, read with getBooleanExtra under the same literal strings. A true
     * KEY_MODIFY_PASSWORD or KEY_DEVICE_STORAGE clicks that row on start, and closing the page it
     * opens then leaves the whole screen. A true KEY_HIGHLIGHT_5G_WIFI scrolls to the row tagged
     * 470 after loading and keeps the camera out of preview when the screen is left.
     */
    public static final String KEY_DEVICE_STORAGE = "key_device_storage";
    public static final String KEY_HIGHLIGHT_5G_WIFI = "key_highlight_5g_wifi";
    public static final String KEY_MODIFY_PASSWORD = "key_modify_password";
    public static final String TAG = "CameraSettingActivity";
    public final int itemBatchSize = 10;
    /**
     * Shown in place of the scroll view while a child page is open. closeSettingPage checks its
     * visibility to decide between closing a child page and leaving the screen.
     */
    public FrameLayout fragmentContainer;
    /**
     * Set just before each pushFragment call. closeSettingPage offers it the back press first and
     * clears it when the last page closes. formatSdcard and the result handler in applySetting
     * redraw through it instead of the main list when it holds the matching page.
     */
    public AbsFragment currentFragment;
    /**
     * The connected device taken from CameraService in onCreate. Every send and every displayed
     * value is read from it or from its params.
     */
    public Device device;
    public CameraService cameraService;
    /**
     * Set to device.params at the start of each updateViews, which onCreate reaches through
     * loadDeviceSettings. The pickers, seek bars and resolve methods read labels and current
     * indexes from it.
     */
    public DeviceParamInfo paramInfo;
    /**
     * Capability handler created by the module manager for this device. updateViews asks it
     * whether the feature, Wi-Fi, device-entry, storage, firmware and service rows are shown, and
     * the edog radar fragment receives it through getPresenter.
     */
    public DeviceCapabilityBase deviceSetting;
    /**
     * cameraService.cmdSender, stored in onCreate. All setting sends except the router calls go
     * through it.
     */
    public AbsDevApiSender devApiSender;
    /**
     * Row views per section id, filled while the rows are built. updateViews hides a section whose
     * list has no visible view. For a devType 10 device, the visible count in list 9005 also
     * decides whether the TPMS reset row shows.
     */
    public final Map<Integer, List<ConfigTableView>> itemListsByKey = new LinkedHashMap<>();
    /**
     * Section id to section view. The instance is a LinkedHashMap, so iteration follows insertion
     * order, and buildSettingViews adds the sections to the layout in that order. Section 9002 is
     * the fallback for table rows whose own section does not exist.
     */
    public final HashMap<Integer, ConfigTableGroup> groupMap = new LinkedHashMap<>();
    /**
     * Built-in rows keyed by setting id. Only ids present here can get a built-in view;
     * buildSettingViews places them in feature-list order by taking them out of a copy.
     * applySetting reads switch states back through this map, so a switch id must be registered
     * here to be sent.
     */
    public final Map<Integer, SettingRow> itemsById = new LinkedHashMap<>();
    /**
     * Only the views made by addSettingView for setting-table rows, never the built-in ones.
     * refreshSettingItems redraws these, and buildConfigItems skips every table id that already
     * has a view here.
     */
    public final List<ConfigTableView> tableViews = new ArrayList<>();
    /**
     * True while LoadParamTask reads parameters, and cleared on the main thread in
     * onParamsQueried. It is volatile because onLeaveSettings polls it from another thread.
     * applySettingItem drops its result while it is set.
     */
    public volatile boolean busy = false;
    /**
     * Copied from the device in onCreate. onDeviceMsgReceive checks it for 1 or 3 before leaving
     * on a recording message.
     */
    public int devType = -1;
    public SettingRow firstRowItem;
    public SettingRow secondRowItem;
    public SettingRow thirdRowItem;
    public SettingRow fourthRowItem;
    public SettingRow fifthRowItem;
    public SettingRow sixthRowItem;
    public SettingRow seventhRowItem;
    public SettingRow eighthRowItem;
    public SettingRow ninthRowItem;
    public SettingRow tenthRowItem;
    public SettingRow eleventhRowItem;
    public SettingRow twelfthRowItem;
    public SettingRow thirteenthRowItem;
    public SettingRow fourteenthRowItem;
    public SettingRow fifteenthRowItem;
    public SettingRow sixteenthRowItem;
    public SettingRow seventeenthRowItem;
    public SettingRow eighteenthRowItem;
    public SettingRow nineteenthRowItem;
    public SettingRow twentiethRowItem;
    public SettingRow twentyFirstRowItem;
    public SettingRow twentySecondRowItem;
    public SettingRow twentyThirdRowItem;
    public SettingRow twentyFourthRowItem;
    public SettingRow twentyFifthRowItem;
    /**
     * Switch rows, paired by index with the switchValues array built in updateViews. Both hold 49
     * entries.
     */
    public SettingRow primaryItems[];
    /**
     * Option rows, paired by index with optionValues and optionLabels in updateViews. The loop
     * there reads exactly indexes 0 to 49.
     */
    public SettingRow secondaryItems[];
    /**
     * Starts true, and onPause sets it to false; nothing in this class sets it back. After the
     * first pause, every resume of a devType 2 device therefore re-enters the setting UI on a
     * named thread.
     */
    public boolean settingUiOpened = true;
    /**
     * Set when the leaving sequence starts. postInitialize runs that sequence only while this is
     * false, and onPause skips its own leave call once it is set.
     */
    public boolean fromBackground = false;
    public long lastClickTime = 0;
    /**
     * Gates the update command of row 8002. It is cleared while that command is in flight, so a
     * second tap copies the version to the clipboard instead of sending again, and it is set back
     * when the task ends.
     */
    public boolean actionEnabled = true;
    public ScrollView scrollView;
    public TextView titleView;
    public ViewGroup settingContainer;

    /**
     * Ids of the built-in section headers. They are the keys of those headers in itemsById and in
     * groupMap. Section 9002 has no constant here but is the fallback section for table rows.
     */
    public static final int GPS_SETTING_ITEM = 9000;
    public static final int SSID_SETTING_ITEM = 9001;
    public static final int TPMS_MULTI_ITEM = 9005;
    public static final int POWER_SUPPLY_ITEM = 9003;
    public static final int SD_CARD_SETTING_ITEM = 9004;
    public SettingRow speedSetupItem;
    public SettingRow item229;
    public SettingRow parkingModeItem;
    public SettingRow item9;
    public SettingRow item11;
    public SettingRow item12;
    public SettingRow item210;
    public SettingRow item230;
    public SettingRow quickVideoFrameRateItem;
    public SettingRow item8004;
    public SettingRow item8003;
    public SettingRow item8001;
    public SettingRow item8000;
    public SettingRow item301;
    public SettingRow item8002;
    public SettingRow item8005;
    public SettingRow item101;
    public SettingRow item102;
    public SettingRow item481;
    public SettingRow item260;
    public SettingRow item201;
    public SettingRow item215;
    public SettingRow item202;
    public SettingRow item17;
    public SettingRow item209;
    /**
     * After initSettingItems this is the storage row (id 101), the same object as storageItem.
     * handleIntentExtras clicks it, and getSelectedItem returns it for the format confirm after a
     * storage pick.
     */
    public SettingRow rearCameraItem;
    public SettingRow aeItem;
    public SettingRow modeItem;
    public SettingRow movieExposureItem;
    public SettingRow autoOffItem;
    /**
     * Same row as voiceSpeakerItem (id 209). bindSeekBarOptions may turn its view into a seek bar.
     */
    public SettingRow voiceSpeakerRow;
    public SettingRow currentTab;
    public boolean enabledFlag;
    public SettingRow parkModeRow;
    public SettingRow secondRow;
    public SettingRow thirdRow;
    public ViewGroup contentLayout;
    public List itemList;
    public View.OnClickListener onClickListener;
    public SettingRow mainTab;
    public SettingRow[] tabs;
    public int itemLayoutRes;
    public HashMap itemIdMap;
    public SettingRow settingItem;
    public List settingList;
    /**
     * Named handles on rows built in initSettingItems. Several names share one row: for example,
     * storageItem and rearCameraItem both hold id 101, and wifiPasswordItem and passwordItem both
     * hold id 8001.
     */
    public SettingRow oemHiddenItem, secondCameraItem, secondCameraOptionItem, languageItem,
            timelapseFrameRateItem, gpsSignalItem, simInfoItem, wifiPasswordItem, wifiNameItem, deviceEntryItem,
            firmwareVersionItem, rearVersionItem, storageItem, serviceEntryItem, voiceCommandItem, tpmsResetItem;
    public SettingRow videoQualityItem, micSensitivityItem, gSensorItem, powerSaveItem, voiceSpeakerItem,
            featureEntryItem, voltageItem;
    public SettingRow audioRecordItem;
    public SettingRow passwordItem, formatItem, resetItem, gpsSignalRow;

    /**
     * Handles rows whose tag is the Integer id of a SettingItem in DalterexSDK.settingTable. A
     * click on a row with no matching option does nothing. A non-Integer tag fails the cast.
     */
    public final View.OnClickListener actionClickListener = new View.OnClickListener() {
        // The boxed tag is passed to getAllItems().get, so the lookup uses the same Integer key
        // that addSettingView stored as the tag.
        @Override
        public void onClick(View view) {
            Integer tag = (Integer) view.getTag();
            int intValue = tag.intValue();
            SettingItem settingItem = DalterexSDK.settingTable.getAllItems().get(tag);
            if (settingItem != null) {
                // Opens the text input dialog through confirmSettingChange. The typed value is
                // sent only when that dialog's confirm button is pressed.
                CameraSettingActivity.applyOption(CameraSettingActivity.this, view, intValue, settingItem);
            }
        }
    };
    /**
     * Used by table rows of types 6 and 8, which open a page rather than change a value. A row
     * whose id matches no table entry does nothing.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Map items = DalterexSDK.settingTable.getAllItems();
            Integer tag = (Integer) view.getTag();
            SettingItem settingItem = (SettingItem) items.get(tag);
            if (settingItem != null) {
                // The cast assumes device.cmdMap is an AiMenuSettings whenever this key appears;
                // any other type throws ClassCastException. The AI page opens only when
                // menuSetting is present.
                if (settingItem.key.equals("setting.kaiyi.ai") && (((AiMenuSettings) getDevice(CameraSettingActivity.this).cmdMap).menuSetting != null)) {
                    setCurrentFragment(CameraSettingActivity.this, new SettingAiKaiyiFragment().init(CameraSettingActivity.this, getDevice(CameraSettingActivity.this)));
                    attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                } else if (!settingItem.key.equals("setting.kaiyi.platform") || (((AiMenuSettings) getDevice(CameraSettingActivity.this).cmdMap).advanceSetting == null)) {
                    // The comparison unboxes tag, so this id opens the install-correction page
                    // whatever its grouping.
                    if (tag == 7013) {
                        setCurrentFragment(CameraSettingActivity.this, new GKInstallCorrectFragment());
                        attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                    } else if (!DalterexSDK.settingTable.groupedItems.isEmpty()) {
                        // groupedItems is keyed by the hashCode of the parent row's key string. A
                        // second page exists only when the table grouped children under that exact
                        // key; a missing or empty group leaves the click doing nothing.
                        Map items2 = (Map) DalterexSDK.settingTable.groupedItems.get(settingItem.key.hashCode());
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
     * Handles option rows and built-in action rows. A table row with a current value goes straight
     * to a picker of its own values, after checkMirrorConflict. Every other tag is dispatched by
     * id through the nested switches below, and ids they do not list are ignored.
     */
    public final View.OnClickListener defaultClickListener = new View.OnClickListener() {

    // Runs from the confirm callback of runAfterConfirm. It reads paramInfo at that moment, so the
    // picker shows the values current when it opens rather than at the click.
    public final void showTimelapseDurationPicker(View view) {
        String[] timelapseRecDurationLabels = getParamInfo(CameraSettingActivity.this).timelapseRecDurationLabels;
        applyOptions(CameraSettingActivity.this, view, 207, getParamInfo(CameraSettingActivity.this).timelapseRecDuration, timelapseRecDurationLabels);
    }

    // Confirm-first variant of case 211; unlike 207 it has no power supply guard before the
    // confirm.
    public final void showTimelapseFrameRatePicker(View view) {
        String[] timelapseRecFrameRateLabels = getParamInfo(CameraSettingActivity.this).timelapseRecFrameRateLabels;
        applyOptions(CameraSettingActivity.this, view, 211, getParamInfo(CameraSettingActivity.this).timelapseRecFrameRate, timelapseRecFrameRateLabels);
    }

    // Confirm-first variant of case 203, reached only after the powerSupplyMode check has passed.
    public final void showParkingSensorPicker(View view) {
        String[] parkingSensorLabels = getParamInfo(CameraSettingActivity.this).parkingSensorLabels;
        applyOptions(CameraSettingActivity.this, view, 203, getParamInfo(CameraSettingActivity.this).parkingSensor, parkingSensorLabels);
    }

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            // Views without an Integer tag are ignored.
            if (tag instanceof Integer) {
                Integer num = (Integer) tag;
                int intValue = num.intValue();
                SettingsTable settingTable = DalterexSDK.settingTable;
                // settingTable may be null here; every tag then goes through the built-in switch.
                SettingItem settingItem = settingTable != null ? settingTable.getAllItems().get(num) : null;
                // selectedIndex -1 marks a table entry with no current value, so such ids are
                // handled like built-in rows. Example: tag 205 with no table entry opens the
                // record file duration picker with paramInfo.recordFileDuration preselected.
                if (settingItem == null || settingItem.selectedIndex == -1) {
                    if (intValue != 14) {
                        if (intValue != 40) {
                            if (intValue == 260) {
                                // Row 260 asks for confirmation through handleSettingFallback;
                                // after OK, onDialogItemClick starts the tilt correction.
                                CameraSettingActivity.this.handleSettingFallback(view, intValue);
                            } else if (intValue != 301) {
                                if (intValue == 481) {
                                    // Row 481 opens a separate edog screen for this device's uuid
                                    // instead of a fragment.
                                    AppNavigator.openEdogSetting(CameraSettingActivity.this, getDevice(CameraSettingActivity.this).devUuid);
                                } else {
                                    switch (intValue) {
                                    case 101:
                                        // With several storages, or when DeviceRules reports no
                                        // storage problem, the format confirm path in
                                        // handleSettingFallback runs. Only a single storage with a
                                        // problem opens SettingSDCardFormatFragment.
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
                                        // Both ids only open a confirm dialog here; the action
                                        // runs from onDialogItemClick after OK.
                                        CameraSettingActivity.this.handleSettingFallback(view, intValue);
                                        return;
                                    default:
                                        switch (intValue) {
                                        case 201:
                                            String[] videoGraphicQCLabels = getParamInfo(CameraSettingActivity.this).videoGraphicQCLabels;
                                            // position of the current resolution in the option list
                                            int i = 0;
                                            // Options are RecordResolutionInfo entries, and the
                                            // current value is matched by its index field rather
                                            // than by its position, so this loop turns that index
                                            // into a list position. Example: options with indexes
                                            // 2, 5 and 7 and a current index of 5 give i = 1. When
                                            // nothing matches, i ends at the list size.
                                            Iterator<DeviceParamInfo.RecordResolutionInfo> it = getParamInfo(CameraSettingActivity.this).videoGraphicQCOptions.iterator();
                                            while (it.hasNext() && it.next().index != getParamInfo(CameraSettingActivity.this).videoGraphicQC.index) {
                                                i++;
                                            }
                                            applyOptions(CameraSettingActivity.this, view, 201, i, videoGraphicQCLabels);
                                            return;
                                        case 202:
                                            String[] gSensorLabels = getParamInfo(CameraSettingActivity.this).gSensorLabels;
                                            applyOptions(CameraSettingActivity.this, view, 202, getParamInfo(CameraSettingActivity.this).gSensor, gSensorLabels);
                                            return;
                                        case 203:
                                            // powerSupplyMode 0 blocks this change with a tip
                                            // instead of a picker. Rows 207 and 221 use the same
                                            // guard.
                                            if (getDevice(CameraSettingActivity.this).params.powerSupplyMode == 0) {
                                                CameraSettingActivity.this.showTip(2131821962);
                                                return;
                                            } else if (OemUtils.isAppMode(AppMode.autosight, AppMode.autovue)) {
                                                runAfterConfirm(CameraSettingActivity.this, 2131821949, () -> showParkingSensorPicker(view));
                                                return;
                                            } else {
                                                String[] parkingSensorLabels = getParamInfo(CameraSettingActivity.this).parkingSensorLabels;
                                                applyOptions(CameraSettingActivity.this, view, 203, getParamInfo(CameraSettingActivity.this).parkingSensor, parkingSensorLabels);
                                                return;
                                            }
                                        case 204:
                                            String[] captureQualityLabels = getParamInfo(CameraSettingActivity.this).captureQualityLabels;
                                            applyOptions(CameraSettingActivity.this, view, 204, getParamInfo(CameraSettingActivity.this).captureQuality, captureQualityLabels);
                                            return;
                                        case 205:
                                            String[] recordFileDurationLabels = getParamInfo(CameraSettingActivity.this).recordFileDurationLabels;
                                            applyOptions(CameraSettingActivity.this, view, 205, getParamInfo(CameraSettingActivity.this).recordFileDuration, recordFileDurationLabels);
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
                                                    String[] timelapseRecDurationLabels = getParamInfo(CameraSettingActivity.this).timelapseRecDurationLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 207, getParamInfo(CameraSettingActivity.this).timelapseRecDuration, timelapseRecDurationLabels);
                                                    return;
                                                }
                                            case 208:
                                                String[] antiFlickerLabels = getParamInfo(CameraSettingActivity.this).antiFlickerLabels;
                                                applyOptions(CameraSettingActivity.this, view, 208, getParamInfo(CameraSettingActivity.this).antiFlicker, antiFlickerLabels);
                                                return;
                                            case 209:
                                                String[] voiceSpeakerLabels = getParamInfo(CameraSettingActivity.this).voiceSpeakerLabels;
                                                applyOptions(CameraSettingActivity.this, view, 209, getParamInfo(CameraSettingActivity.this).voiceSpeaker, voiceSpeakerLabels);
                                                return;
                                            case 210:
                                                String[] movieExposureLabels = getParamInfo(CameraSettingActivity.this).movieExposureLabels;
                                                applyOptions(CameraSettingActivity.this, view, 210, getParamInfo(CameraSettingActivity.this).movieExposure, movieExposureLabels);
                                                return;
                                            case 211:
                                                if (OemUtils.isAppMode(AppMode.autosight, AppMode.autovue)) {
                                                    runAfterConfirm(CameraSettingActivity.this, 2131821949, () -> showTimelapseFrameRatePicker(view));
                                                    return;
                                                } else {
                                                    String[] timelapseRecFrameRateLabels = getParamInfo(CameraSettingActivity.this).timelapseRecFrameRateLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 211, getParamInfo(CameraSettingActivity.this).timelapseRecFrameRate, timelapseRecFrameRateLabels);
                                                    return;
                                                }
                                            default:
                                                switch (intValue) {
                                                case 213:
                                                    String[] formateTypeLabels = getParamInfo(CameraSettingActivity.this).formateTypeLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 213, getParamInfo(CameraSettingActivity.this).formateType, formateTypeLabels);
                                                    return;
                                                case 214:
                                                    String[] devWorkModeLabels = getParamInfo(CameraSettingActivity.this).devWorkModeLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 214, getParamInfo(CameraSettingActivity.this).devWorkMode, devWorkModeLabels);
                                                    return;
                                                case 215:
                                                    String[] micSensitivityLabels = getParamInfo(CameraSettingActivity.this).micSensitivityLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 215, getParamInfo(CameraSettingActivity.this).micSensitivity, micSensitivityLabels);
                                                    return;
                                                case 216:
                                                    String[] screenLightLabels = getParamInfo(CameraSettingActivity.this).screenLightLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 216, getParamInfo(CameraSettingActivity.this).screenLight, screenLightLabels);
                                                    return;
                                                case 217:
                                                    String[] autoScreenSaverDurationLabels = getParamInfo(CameraSettingActivity.this).autoScreenSaverDurationLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 217, getParamInfo(CameraSettingActivity.this).autoScreenSaverDuration, autoScreenSaverDurationLabels);
                                                    return;
                                                case 218:
                                                    String[] autoPowerOffDurationLabels = getParamInfo(CameraSettingActivity.this).autoPowerOffDurationLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 218, getParamInfo(CameraSettingActivity.this).autoPowerOffDuration, autoPowerOffDurationLabels);
                                                    return;
                                                case 219:
                                                    String[] displayModeLabels = getParamInfo(CameraSettingActivity.this).displayModeLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 219, getParamInfo(CameraSettingActivity.this).displayMode, displayModeLabels);
                                                    return;
                                                case 220:
                                                    String[] captureResolutionLabels = getParamInfo(CameraSettingActivity.this).captureResolutionLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 220, getParamInfo(CameraSettingActivity.this).captureResolution, captureResolutionLabels);
                                                    return;
                                                case 221:
                                                    // Parking mode follows the same power supply guard,
                                                    // and it also logs the mode value.
                                                    if (getDevice(CameraSettingActivity.this).params.powerSupplyMode == 0) {
                                                        CameraSettingActivity.this.showTip(2131821962);
                                                        LogUtils.logWarn(CameraSettingActivity.TAG, "powerSupplyMode is:" + getDevice(CameraSettingActivity.this).params.powerSupplyMode);
                                                        return;
                                                    } else if (OemUtils.isAppMode(AppMode.peztio, AppMode.navycrest, AppMode.finalcamx)) {
                                                        String[] parkModeLabels = getParamInfo(CameraSettingActivity.this).parkModeLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 221, getParamInfo(CameraSettingActivity.this).parkMode, parkModeLabels);
                                                        return;
                                                    } else {
                                                        CameraSettingActivity.this.handleSettingFallback(view, 221);
                                                        return;
                                                    }
                                                case 222:
                                                    String[] videoOsdItemLabels = getParamInfo(CameraSettingActivity.this).videoOsdItemLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 222, getParamInfo(CameraSettingActivity.this).videoOsdItem, videoOsdItemLabels);
                                                    return;
                                                case 223:
                                                    String[] gestureSensorLabels = getParamInfo(CameraSettingActivity.this).gestureSensorLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 223, getParamInfo(CameraSettingActivity.this).gestureSensor, gestureSensorLabels);
                                                    return;
                                                case 224:
                                                    String[] speedUnitLabels = getParamInfo(CameraSettingActivity.this).speedUnitLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 224, getParamInfo(CameraSettingActivity.this).speedUnit, speedUnitLabels);
                                                    return;
                                                case 225:
                                                    String[] formateTimeDurationLabels = getParamInfo(CameraSettingActivity.this).formateTimeDurationLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 225, getParamInfo(CameraSettingActivity.this).formateTimeDuration, formateTimeDurationLabels);
                                                    return;
                                                case 226:
                                                    String[] themeLabels = getParamInfo(CameraSettingActivity.this).themeLabels;
                                                    applyOptions(CameraSettingActivity.this, view, 226, getParamInfo(CameraSettingActivity.this).theme, themeLabels);
                                                    return;
                                                default:
                                                    switch (intValue) {
                                                    case 228:
                                                        String[] adasItemLabels = getParamInfo(CameraSettingActivity.this).adasItemLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 228, getParamInfo(CameraSettingActivity.this).adasItem, adasItemLabels);
                                                        return;
                                                    case 229:
                                                        // The plain picker is used only when
                                                        // hasVoltageLabels is false. With a nonzero voltage
                                                        // and at least one label, the voltage level page
                                                        // opens and the header is retitled.
                                                        if (!isParamSupported(CameraSettingActivity.this, getParamInfo(CameraSettingActivity.this))) {
                                                            String[] voltageLabels = getParamInfo(CameraSettingActivity.this).voltageLabels;
                                                            applyOptions(CameraSettingActivity.this, view, 229, getParamInfo(CameraSettingActivity.this).voltageIndex, voltageLabels);
                                                            return;
                                                        } else {
                                                            setCurrentFragment(CameraSettingActivity.this, new VoltageLevelFragment().init(CameraSettingActivity.this, getCameraService(CameraSettingActivity.this), getDevice(CameraSettingActivity.this)));
                                                            attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                                                            CameraSettingActivity cameraSettingActivity5 = CameraSettingActivity.this;
                                                            cameraSettingActivity5.setHeaderText(cameraSettingActivity5.getString(2131822022));
                                                            return;
                                                        }
                                                    case 230:
                                                        String[] languageLabels = getParamInfo(CameraSettingActivity.this).languageLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 230, getParamInfo(CameraSettingActivity.this).language, languageLabels);
                                                        return;
                                                    case 231:
                                                        String[] drivingFatigueDurationLabels = getParamInfo(CameraSettingActivity.this).drivingFatigueDurationLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 231, getParamInfo(CameraSettingActivity.this).drivingFatigueDuration, drivingFatigueDurationLabels);
                                                        return;
                                                    case 232:
                                                        String[] captureExposureLabels = getParamInfo(CameraSettingActivity.this).captureExposureLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 232, getParamInfo(CameraSettingActivity.this).captureExposure, captureExposureLabels);
                                                        return;
                                                    case 233:
                                                        String[] captureSharpnessLabels = getParamInfo(CameraSettingActivity.this).captureSharpnessLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 233, getParamInfo(CameraSettingActivity.this).captureSharpness, captureSharpnessLabels);
                                                        return;
                                                    case 234:
                                                        String[] captureISOLabels = getParamInfo(CameraSettingActivity.this).captureISOLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 234, getParamInfo(CameraSettingActivity.this).captureISO, captureISOLabels);
                                                        return;
                                                    case 235:
                                                        String[] captureOSDItemLabels = getParamInfo(CameraSettingActivity.this).captureOSDItemLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 235, getParamInfo(CameraSettingActivity.this).captureOSDItem, captureOSDItemLabels);
                                                        return;
                                                    case 236:
                                                        applyOptions(CameraSettingActivity.this, view, 236, getParamInfo(CameraSettingActivity.this).captureWhiteBalance, getParamInfo(CameraSettingActivity.this).captureWhiteBalanceLabels);
                                                        return;
                                                    case 237:
                                                        String[] motionDetectLabels = getParamInfo(CameraSettingActivity.this).motionDetectLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 237, getParamInfo(CameraSettingActivity.this).motionDetect, motionDetectLabels);
                                                        return;
                                                    case 238:
                                                        String[] timeZoneLabels = getParamInfo(CameraSettingActivity.this).timeZoneLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 238, getParamInfo(CameraSettingActivity.this).timeZone, timeZoneLabels);
                                                        return;
                                                    case 239:
                                                        applyOptions(CameraSettingActivity.this, view, 239, getParamInfo(CameraSettingActivity.this).videoFileFormat, getParamInfo(CameraSettingActivity.this).videoFileFormatLabels);
                                                        return;
                                                    case 240:
                                                        String[] timeFormatLabels = getParamInfo(CameraSettingActivity.this).timeFormatLabels;
                                                        applyOptions(CameraSettingActivity.this, view, 240, getParamInfo(CameraSettingActivity.this).timeFormat, timeFormatLabels);
                                                        return;
                                                    default:
                                                        switch (intValue) {
                                                        case 241:
                                                            // These cases pass intValue, which equals the case
                                                            // constant.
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
                                                            // Rows 8000 and 8001 open the same account page;
                                                            // only the string key differs, choosing the
                                                            // user-name or the password form.
                                                            case 8000:
                                                                setCurrentFragment(CameraSettingActivity.this, new SettingDeviceAccountFragment().setup(CameraSettingActivity.this, getCameraService(CameraSettingActivity.this), getDevice(CameraSettingActivity.this), "setting_username"));
                                                                attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                                                                CameraSettingActivity cameraSettingActivity6 = CameraSettingActivity.this;
                                                                cameraSettingActivity6.setHeaderText(cameraSettingActivity6.getString(2131820852));
                                                                return;
                                                            case 8001:
                                                                setCurrentFragment(CameraSettingActivity.this, new SettingDeviceAccountFragment().setup(CameraSettingActivity.this, getCameraService(CameraSettingActivity.this), getDevice(CameraSettingActivity.this), "setting_password"));
                                                                attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                                                                CameraSettingActivity cameraSettingActivity7 = CameraSettingActivity.this;
                                                                cameraSettingActivity7.setHeaderText(cameraSettingActivity7.getString(2131820853));
                                                                return;
                                                            case 8002:
                                                                // The update command is sent only for the listed sp
                                                                // value while actionEnabled is true. In every other
                                                                // case the firmware version is copied to the
                                                                // clipboard, including a tap while a command is
                                                                // still in flight.
                                                                if (!"KAIYI".equalsIgnoreCase(getDevice(CameraSettingActivity.this).sp) || !isInForeground(CameraSettingActivity.this)) {
                                                                    SysViewUtil.copyToClipboard(CameraSettingActivity.this, getDevice(CameraSettingActivity.this).version);
                                                                    return;
                                                                } else {
                                                                    // Cleared before the task starts and set back in
                                                                    // onUpdateSent, so the command cannot be sent twice
                                                                    // at once.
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

                                                                        public Integer sendUpdateCommand(String param) {
                                                                            // The task waits one second after the send before
                                                                            // returning the fault number. onUpdateSent ignores
                                                                            // that number and only restores actionEnabled.
                                                                            BaseMsg sendCommand = RemoteOptor.sendCommand(getDevice(CameraSettingActivity.this), AbsApi.DEV_UPDATE_LOCAL);
                                                                            ThreadUtils.sleep(1000L);
                                                                            return sendCommand.faultNo;
                                                                        }

                                                                        public void onUpdateSent(Integer num) {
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
                                                            // Ids that none of the switches list do nothing.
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
                                CameraSettingActivity cameraSettingActivity10 = CameraSettingActivity.this;
                                // Row 301 opens the edog radar page with the service, the device,
                                // the capability handler and the sender.
                                setCurrentFragment(cameraSettingActivity10, new SettingEdogRadarFragment().initWith(cameraSettingActivity10, getCameraService(cameraSettingActivity10), getDevice(CameraSettingActivity.this), getPresenter(CameraSettingActivity.this), getDevApiSender(CameraSettingActivity.this)));
                                attachFragment(CameraSettingActivity.this, getCurrentFragment(CameraSettingActivity.this));
                                CameraSettingActivity cameraSettingActivity11 = CameraSettingActivity.this;
                                cameraSettingActivity11.setHeaderText(cameraSettingActivity11.getString(2131821902));
                            }
                        } else {
                            String[] rearMirrorLabels = getParamInfo(CameraSettingActivity.this).rearMirrorLabels;
                            // Row 40 uses the rear mirror labels; its stored value is also what
                            // resolveRearMirror filters for display.
                            applyOptions(CameraSettingActivity.this, view, intValue, getParamInfo(CameraSettingActivity.this).rearMirror, rearMirrorLabels);
                        }
                    } else {
                        String[] videoEncodeLabels = getParamInfo(CameraSettingActivity.this).videoEncodeLabels;
                        // Row 14 picks the video encoding; applySetting sends the chosen index
                        // with setVideoEncode.
                        applyOptions(CameraSettingActivity.this, view, 14, getParamInfo(CameraSettingActivity.this).videoEncode, videoEncodeLabels);
                    }
                } else if (!CameraSettingActivity.this.checkMirrorConflict(intValue, settingItem)) {
                    applyOptions(CameraSettingActivity.this, view, intValue, settingItem.selectedIndex, settingItem.values);
                }
            }
        }
    };

    /**
     * Handles switch rows. The view has already toggled by the time onClick runs, so isChecked
     * gives the new state. Three ids get a dialog first; all other ids are sent at once.
     */
    public final View.OnClickListener confirmClickListener = new View.OnClickListener() {

        // ADAS sensitivity and speed settings
        public boolean isAdasEntry(Map.Entry entry) {
            // Matches the five ADAS keys, ignoring case; the same list is used in
            // checkMirrorConflict.
            return "LDW_SENSITIVITY".equalsIgnoreCase(((SettingItem) entry.getValue()).key)
                    || "LDW_SPEED".equalsIgnoreCase(((SettingItem) entry.getValue()).key)
                    || "FCW_SENSITIVITY".equalsIgnoreCase(((SettingItem) entry.getValue()).key)
                    || "FCW_SPEED".equalsIgnoreCase(((SettingItem) entry.getValue()).key)
                    || "FMW_SENSITIVITY".equalsIgnoreCase(((SettingItem) entry.getValue()).key);
        }

        // True only for option rows whose current label is OFF, ignoring case. An empty value
        // list, or a selectedIndex at or beyond its end, counts as not off.
        public boolean isOffSelected(Map.Entry entry) {
            SettingItem value = (SettingItem) entry.getValue();
            if (value.isOptionType()) {
                String[] values = value.values;
                if (values.length > 0 && value.selectedIndex < values.length && "OFF".equalsIgnoreCase(values[value.selectedIndex])) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onClick(View view) {
            Integer tag = (Integer) view.getTag();
            SettingsTable settingTable = DalterexSDK.settingTable;
            SettingItem settingItem = settingTable != null ? settingTable.getAllItems().get(tag) : null;
            ConfigTableView tableView = (ConfigTableView) view;
            // 1 for on and 0 for off, read after the toggle.
            int checkedValue = tableView.isChecked() ? 1 : 0;
            // Id 467 asks first. Cancel flips the switch back so the view matches the device
            // again; confirm sends. A successful 467 then waits five seconds and disconnects in
            // applySetting.
            if (tag.intValue() == 467) {
                String message = CameraSettingActivity.this.getString(2131822273);
                DefaultDialog dialog = DialogFactory.createTwoButtonDialog(CameraSettingActivity.this.getHostActivity(), message, "showConfirmDialog");
                dialog.setFirstButtonText(CameraSettingActivity.this.getString(2131820718));
                dialog.setSecondButtonText(CameraSettingActivity.this.getString(2131820721));
                dialog.setFirstButtonListener(button -> {
                    dialog.dismiss();
                    tableView.setChecked(!tableView.isChecked());
                });
                dialog.setSecondButtonListener(button -> {
                    dialog.dismiss();
                    CameraSettingActivity.this.applySetting(view, tag, settingItem, checkedValue);
                });
                dialog.showOn(CameraSettingActivity.this);
                return;
            }
            if (DalterexSDK.settingTable != null
                    && OemUtils.isSpIn(getDevice(CameraSettingActivity.this), "HYT")
                    && OemUtils.isModelIn(getDevice(CameraSettingActivity.this), "F9 Lite")
                    && (tag.intValue() == 11 || tag.intValue() == 12)) {
                // Counts every ADAS entry in the table and those currently OFF. Example: three
                // ADAS entries of which two are OFF give sizes 3 and 2, so the notice shows and
                // nothing is sent.
                List adasEntries = CollectionUtils.filter(DalterexSDK.settingTable.getAllItems().entrySet(),
                        entry -> isAdasEntry((Map.Entry) entry));
                List offEntries = CollectionUtils.filter(adasEntries, entry -> isOffSelected((Map.Entry) entry));
                // mirroring is refused while any ADAS setting is still on
                if (CollectionUtils.size(adasEntries) != CollectionUtils.size(offEntries)) {
                    Context context = CameraSettingActivity.this;
                    DefaultDialog dialog = DialogFactory.createOneButtonDialog(context, context.getString(2131822271), "MIRROR_NO_SETTING");
                    dialog.setFirstButtonText(CameraSettingActivity.this.getString(2131820735));
                    dialog.setFirstButtonListener(button -> dialog.dismiss());
                    dialog.showOn(CameraSettingActivity.this);
                    return;
                }
            }
            // Ids 1716089 and 1745884 show a one-button notice only when switched on in the listed
            // app modes; the value is sent after the button. Switching off skips the notice.
            if (tag.intValue() == 1716089 && checkedValue == 1 && OemUtils.isAppMode(AppMode.akeeyo, AppMode.kycam2)) {
                String message = CameraSettingActivity.this.getString(2131822277);
                DefaultDialog dialog = DialogFactory.createOneButtonDialog(CameraSettingActivity.this.getHostActivity(), message, "showConfirmDialog");
                dialog.setFirstButtonText(CameraSettingActivity.this.getString(2131820721));
                dialog.setFirstButtonListener(button -> {
                    dialog.dismiss();
                    CameraSettingActivity.this.applySetting(view, tag, settingItem, checkedValue);
                });
                dialog.showOn(CameraSettingActivity.this);
                return;
            }
            if (tag.intValue() == 1745884 && checkedValue == 1 && OemUtils.isAppMode(AppMode.kycam2)) {
                String message = CameraSettingActivity.this.getString(2131822276);
                DefaultDialog dialog = DialogFactory.createOneButtonDialog(CameraSettingActivity.this.getHostActivity(), message, "showConfirmDialog");
                dialog.setFirstButtonText(CameraSettingActivity.this.getString(2131820721));
                dialog.setFirstButtonListener(button -> {
                    dialog.dismiss();
                    CameraSettingActivity.this.applySetting(view, tag, settingItem, checkedValue);
                });
                dialog.showOn(CameraSettingActivity.this);
                return;
            }
            // The default path: item may be null, in which case applySetting sends by the built-in
            // id.
            CameraSettingActivity.this.applySetting(view, tag, settingItem, checkedValue);
        }
    };

    /**
     * Draws the rows from whatever parameters are already cached, then starts LoadParamTask to
     * fetch fresh ones. busy is set before the task starts, so onLeaveSettings cannot overtake the
     * load. Without a setting router it logs and returns, leaving busy false and the rows undrawn.
     */
    private void loadDeviceSettings() {
        if (this.cameraService.deviceRouter == null || this.cameraService.deviceRouter.settingRouter == null) {
            LogUtils.logError(TAG, "cameraService.deviceRouter.settingRouter is null");
            return;
        }
        this.lastClickTime = System.currentTimeMillis();
        // Labels are updated on the device before updateViews reads them into the rows.
        this.cameraService.deviceRouter.settingRouter.updateLabels(this.device);
        updateViews();
        refreshSettingItems();
        this.busy = true;
        new LoadParamTask(this).execute();
    }

    /**
     * Turns three option rows into seek bars when the device supplies enough options: voice
     * speaker, movie exposure and g-sensor. Each bar uses ten steps per option. During a drag the
     * label follows progress / 10; on release the value is sent and the bar snaps to that option's
     * step. Rows that stay lists get the default click listener. It runs once in onCreate, after
     * updateViews has already set each bar's maximum and progress.
     */
    private void bindSeekBarOptions() {
        int seekBarHeight = DensityUtils.dp2px(this, 84.0f);
        ConfigTableView formatView = this.voiceSpeakerRow.tableView;
        if (formatView != null) {
            // More than two voice options are required. The seek bar is then chosen when the first
            // option passes StringUtils.isIntegerOrHex or when one of the listed app modes is
            // active.
            if (this.device != null && this.paramInfo.voiceSpeakerOptions != null && this.paramInfo.voiceSpeakerOptions.length > 2) {
                if (StringUtils.isIntegerOrHex(this.paramInfo.voiceSpeakerOptions[0]) || OemUtils.isAppMode(AppMode.papago, AppMode.avylet, AppMode.voxxadas)) {
                    // The click listener is removed so a tap does not also open the list picker.
                    formatView.setOnClickListener(null);
                    ViewGroup.LayoutParams layoutParams = formatView.getLayoutParams();
                    layoutParams.height = seekBarHeight;
                    formatView.setLayoutParams(layoutParams);
                    formatView.setType(4);
                    formatView.setSeekBarLeftIcon(this.voiceSpeakerRow.minValue);
                    formatView.setSeekBarRightIcon(this.voiceSpeakerRow.maxValue);
                    formatView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Example: dragging to progress 37 shows the label at index 3.
                            formatView.setText(ErrCodeTranslator.translateWithDevice(CameraSettingActivity.this.paramInfo.voiceSpeakerLabels[progress / 10], CameraSettingActivity.this.device));
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Example: release at progress 37 sends value 3 for row 209 and snaps
                            // the bar to 30.
                            CameraSettingActivity.this.applySetting(formatView, 209, null, seekBar.getProgress() / 10);
                            seekBar.setProgress((seekBar.getProgress() / 10) * 10);
                        }
                    });
                } else {
                    formatView.setOnClickListener(this.defaultClickListener);
                }
            } else {
                formatView.setOnClickListener(this.defaultClickListener);
            }
        }
        ConfigTableView exposureView = this.movieExposureItem.tableView;
        if (exposureView != null) {
            // A single exposure option is enough for a bar here, unlike the voice row.
            if (this.device != null && this.paramInfo.movieExposureOptions != null && this.paramInfo.movieExposureOptions.length > 0) {
                exposureView.setOnClickListener(null);
                ViewGroup.LayoutParams layoutParams2 = exposureView.getLayoutParams();
                layoutParams2.height = seekBarHeight;
                exposureView.setLayoutParams(layoutParams2);
                exposureView.setType(4);
                exposureView.setSeekBarLeftIcon(this.movieExposureItem.minValue);
                exposureView.setSeekBarRightIcon(this.movieExposureItem.maxValue);
                exposureView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        exposureView.setText(CameraSettingActivity.this.paramInfo.movieExposureLabels[progress / 10]);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        CameraSettingActivity.this.applySetting(exposureView, 210, null, seekBar.getProgress() / 10);
                        seekBar.setProgress((seekBar.getProgress() / 10) * 10);
                    }
                });
            } else {
                exposureView.setOnClickListener(this.defaultClickListener);
            }
        }
        ConfigTableView autoView = this.autoOffItem.tableView;
        if (autoView != null) {
            // The g-sensor bar needs options and, outside the listed mode, more than four of them;
            // otherwise the row stays a list. The return is the method's last step, so nothing
            // after it is skipped.
            if (this.device == null || this.paramInfo.gSensorOptions == null || this.paramInfo.gSensorOptions.length <= 0 || (!OemUtils.isAppMode(AppMode.km99) && this.paramInfo.gSensorOptions.length <= 4)) {
                autoView.setOnClickListener(this.defaultClickListener);
                return;
            }
            autoView.setOnClickListener(null);
            ViewGroup.LayoutParams layoutParams3 = autoView.getLayoutParams();
            // The g-sensor bar is 30 px taller than the other two.
            layoutParams3.height = seekBarHeight + 30;
            autoView.setLayoutParams(layoutParams3);
            autoView.setType(4);
            autoView.setSeekBarLeftIcon(this.autoOffItem.minValue);
            autoView.setSeekBarRightIcon(this.autoOffItem.maxValue);
            autoView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    autoView.setText(ErrCodeTranslator.translateWithDevice(CameraSettingActivity.this.paramInfo.gSensorLabels[progress / 10], CameraSettingActivity.this.device));
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    CameraSettingActivity.this.applySetting(autoView, 202, null, seekBar.getProgress() / 10);
                    seekBar.setProgress((seekBar.getProgress() / 10) * 10);
                }
            });
        }
    }

    /**
     * Lays out every section in the order given by the device's feature list, then adds the
     * setting-table rows the list did not place. initSettingItems runs first because this method
     * consumes itemsById. A built-in row appears only if the feature list names its id. A table
     * entry whose id matches a feature goes right after it; the rest go into the section named by
     * their titleRes, or into section 9002.
     */
    private void buildSettingViews() {
        boolean visible;
        initSettingItems();
        this.settingContainer = (ViewGroup) findViewById(R.id.container);
        this.titleView = (TextView) findViewById(R.id.titleView);
        this.fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContainer);
        this.scrollView = (ScrollView) findViewById(R.id.scrollView);
        ViewGroup settingLayout = (LinearLayout) findViewById(R.id.settingLayout);
        LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int titleHeight = DensityUtils.dp2px(this, 40.0f);
        int titlePadLeft = DensityUtils.dp2px(this, 12.0f);
        int titlePadRight = DensityUtils.dp2px(this, 5.0f);
        Drawable nextIcon = getDrawable(R.drawable.next);
        // A copy, so removing matched entries leaves the shared table untouched.
        Map<Integer, SettingItem> customConfigs = null;
        SettingsTable table = DalterexSDK.settingTable;
        if (table != null && table.items.size() > 0) {
            customConfigs = new LinkedHashMap<>();
            customConfigs.putAll(DalterexSDK.settingTable.items);
        }
        // Copy of itemsById. Each id is removed when placed, so a feature id listed twice is laid
        // out only once.
        Map<Integer, SettingRow> remainingItems = new LinkedHashMap<>();
        remainingItems.putAll(this.itemsById);
        ConfigTableGroup currentGroup = null;
        // Header of the group that the following items belong to
        SettingRow currentTitle = null;
        // Ids with no built-in row are still checked below, because the same id may match a
        // setting-table entry.
        for (Integer configId : (List<Integer>) FeatureListCache.getInstance().getFeatureList(this.device).featureIds) {
            SettingRow item = remainingItems.remove(configId);
            if (item != null) {
                // id 1 marks a section header and id 2 a row. A header opens a new
                // ConfigTableGroup, stored in groupMap under the header's type, and makes it
                // current for the rows that follow.
                if (item.id == 1) {
                    currentGroup = new ConfigTableGroup(this);
                    this.groupMap.put(Integer.valueOf(item.type), currentGroup);
                    TextView titleView = new TextView(this);
                    titleView.setId(R.id.sectionLabel);
                    titleView.setText(item.title);
                    titleView.setTextColor(getColor(R.color.text));
                    titleView.setBackgroundColor(getColor(R.color.bgGroup));
                    titleView.setPadding(titlePadLeft, 0, 0, titlePadRight);
                    titleView.setGravity(Gravity.BOTTOM);
                    titleView.setMinimumHeight(titleHeight);
                    currentGroup.addView(titleView, cellParams);
                    currentTitle = item;
                    item.itemView = currentGroup;
                    // A list is registered even for a header with no rows, so updateViews will
                    // hide that section.
                    List<ConfigTableView> itemList = this.itemListsByKey.get(Integer.valueOf(item.type));
                    if (itemList == null) {
                        itemList = new ArrayList<>();
                        this.itemListsByKey.put(Integer.valueOf(item.type), itemList);
                    }
                    // In the listed app mode every header text except that of section 9004 is
                    // hidden. The section itself still shows while it has visible rows.
                    if (DalterexSDK.appMode == AppMode.sargo && 9004 != item.type) {
                        titleView.setVisibility(View.GONE);
                    }
                } else if (item.id == 2) {
                    // category picks the listener: 0 opens a picker and shows the next icon, 1 is
                    // a switch, and 4 is a seek bar with end icons and a fixed height.
                    ConfigTableView configView = new ConfigTableView(this);
                    configView.setName(item.title);
                    configView.setHint(item.desc);
                    configView.setBackgroundResource(R.drawable.button_bg);
                    configView.setType(item.category);
                    // Relies on a header having come earlier in the feature list; currentTitle
                    // names the section this row is counted under.
                    List<ConfigTableView> itemList2 = this.itemListsByKey.get(Integer.valueOf(currentTitle.type));
                    if (itemList2 == null) {
                        itemList2 = new ArrayList<>();
                        this.itemListsByKey.put(Integer.valueOf(currentTitle.type), itemList2);
                    }
                    itemList2.add(configView);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (item.category == 0) {
                        configView.setOnClickListener(this.defaultClickListener);
                        configView.setNextIcon(nextIcon);
                    } else if (item.category == 1) {
                        configView.setOnClickListener(this.confirmClickListener);
                    } else if (item.category == 4) {
                        // -1 is MATCH_PARENT; seek bar rows get a fixed 56dp height.
                        params = new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(this, 56.0f));
                        configView.setSeekBarLeftIcon(item.minValue);
                        configView.setSeekBarRightIcon(item.maxValue);
                    }
                    item.tableView = configView;
                    // The tag is the setting id that every click listener reads back.
                    configView.setTag(configId);
                    currentGroup.addView(configView, params);
                }
            }
            SettingItem custom;
            // A table entry with the same id as the feature is placed into the current section and
            // counted under the header's type when that is positive, otherwise under the entry's
            // own titleRes.
            if (customConfigs != null && (custom = customConfigs.remove(configId)) != null && custom.isVisible()) {
                addSettingView(configId, custom, currentGroup, currentTitle.type > 0 ? currentTitle.type : custom.titleRes, nextIcon);
            }
        }
        // Entries left over after the feature loop are placed now, after every feature id.
        if (customConfigs != null && customConfigs.size() > 0) {
            for (Map.Entry<Integer, SettingItem> entry : customConfigs.entrySet()) {
                SettingItem custom2 = entry.getValue();
                int groupId = custom2.titleRes;
                if (!custom2.isVisible()) {
                    visible = false;
                } else {
                    // applyAdvanceState and applyMenuState decide whether these two keys are
                    // shown; a false result drops the row.
                    if (custom2.key.equalsIgnoreCase("setting.kaiyi.platform")) {
                        visible = ((AiMenuSettings) this.device.cmdMap).applyAdvanceState(custom2);
                    } else if (custom2.key.equalsIgnoreCase("setting.kaiyi.ai")) {
                        visible = ((AiMenuSettings) this.device.cmdMap).applyMenuState(custom2);
                    } else {
                        visible = true;
                    }
                }
                if (visible) {
                    // groupId still holds titleRes when that section exists. Otherwise the row
                    // goes to section 9002 and is counted there, so section 9002's visibility
                    // accounts for it.
                    ConfigTableGroup group = this.groupMap.get(Integer.valueOf(custom2.titleRes));
                    if (group == null) {
                        int groupId2 = 9002;
                        groupId = groupId2;
                        group = this.groupMap.get(Integer.valueOf(groupId2));
                    }
                    addSettingView(entry.getKey().intValue(), custom2, group, groupId, nextIcon);
                }
            }
        }
        // Sections are added to the layout only now, in groupMap order, so rows placed late still
        // land inside their section.
        for (ConfigTableGroup tableGroup : this.groupMap.values()) {
            settingLayout.addView(tableGroup, groupParams);
        }
        // A 20dp spacer at the end of the last section created.
        currentGroup.addView(new View(this), new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(this, 20.0f)));
    }

    /**
     * Objects.equals compares the boxed tag with the id, so a view without a tag never matches.
     */
    public static boolean hasTag(Integer configId, ConfigTableView view) {
        return Objects.equals(view.getTag(), configId);
    }

    /**
     * The view parameter lets this serve as a dialog button listener; it is not read.
     */
    public static void dismissAndRun(DefaultDialog dialog, VoidCallback action, View view) {
        dialog.dismiss();
        action.invoke();
    }

    public static void dismissDialog(DefaultDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Finds the row scrolled to by highlight5gWifi. addSettingView tags every view in tableViews,
     * so getTag is not null there.
     */
    public static boolean isTag470(ConfigTableView view) {
        return view.getTag().equals(470);
    }

    public static boolean isViewVisible(ConfigTableView view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds one view for a setting-table entry. It adds the view to parent and to groupId's row
     * list, and keeps it in tableViews for later refreshes. Name and hint come from string
     * resources when groupId and order are not -1, otherwise from the entry's text fields. The
     * type from resolveType chooses the behaviour: 0 list, 5 text input, 6 or 8 page link, 1
     * switch, 4 seek bar and 7 range bar.
     */
    public final void addSettingView(int configId, SettingItem configSetting, ConfigTableGroup parent, int groupId, Drawable nextIcon) {
        ConfigTableView configView = new ConfigTableView(this);
        configView.setName(configSetting.groupId != -1 ? getString(configSetting.groupId) : configSetting.iconName);
        configView.setHint(configSetting.order != -1 ? getString(configSetting.order) : configSetting.description);
        configView.setBackgroundResource(R.drawable.button_bg);
        int type = configSetting.resolveType();
        configView.setType(type);
        List<ConfigTableView> itemList = this.itemListsByKey.get(Integer.valueOf(groupId));
        if (itemList == null) {
            itemList = new ArrayList<>();
            this.itemListsByKey.put(Integer.valueOf(groupId), itemList);
        }
        itemList.add(configView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (type == 0) {
            configView.setOnClickListener(this.defaultClickListener);
            configView.setNextIcon(nextIcon);
            // selectedIndex 255 marks a value the device reports as unavailable; the row is shown
            // disabled and without text.
            if (configSetting.selectedIndex == 255) {
                configView.setTableViewDisable(true);
            } else {
                configView.setText(ErrCodeTranslator.translateWithDevice(configSetting.values[configSetting.selectedIndex], this.device));
            }
        } else if (type == 5) {
            configView.setOnClickListener(this.actionClickListener);
            configView.setNextIcon(nextIcon);
            // Type 5 shows the entry's current text; changes go through the input dialog.
            configView.setText(configSetting.text);
        } else if (type == 8 || type == 6) {
            configView.setOnClickListener(this.clickListener);
            configView.setNextIcon(nextIcon);
        } else if (type == 1) {
            if (configSetting.selectedIndex == 255) {
                configView.setTableViewDisable(true);
            } else {
                // selectedIndex 1 is on; every other value except 255 shows off.
                configView.setChecked(configSetting.selectedIndex == 1);
            }
            configView.setOnClickListener(this.confirmClickListener);
        } else if (type == 4) {
            params = new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(this, 84.0f));
            // Explicit min or max end icons take precedence. Otherwise the translated prefix and
            // suffix strings are shown when either is present.
            if (configSetting.min > 0 || configSetting.max > 0) {
                configView.setSeekBarLeftIcon(configSetting.min);
                configView.setSeekBarRightIcon(configSetting.max);
            } else if (configSetting.prefix != null || configSetting.suffix != null) {
                configView.setSeekBarLeftString(ErrCodeTranslator.translate(configSetting.prefix));
                configView.setSeekBarRightString(ErrCodeTranslator.translate(configSetting.suffix));
            }
            // Each option takes ten seek bar steps
            configView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The label follows the drag by option: progress 25 shows values[2].
                    configView.setText(ErrCodeTranslator.translateWithDevice(configSetting.values[progress / 10], CameraSettingActivity.this.device));
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Release sends progress / 10 with this entry, so applySetting takes the table
                    // path when the entry has a current value.
                    CameraSettingActivity.this.applySetting(configView, configId, configSetting, seekBar.getProgress() / 10);
                    seekBar.setProgress((seekBar.getProgress() / 10) * 10);
                }
            });
            // Example: three labels give a maximum of 20, and selectedIndex 2 starts the bar at
            // 20.
            configView.seekBar.setMax((configSetting.labels.length - 1) * 10);
            configView.seekBar.setProgress(configSetting.selectedIndex * 10);
        } else if (type == 7) {
            configView.rangeBar.setRange(configSetting.defaultSelection, configSetting.progress, configSetting.defaultValue, configSetting.step, configSetting.hint);
            // Each choice on the range bar is sent right away through onConfigItemClick and
            // applySettingItem with the chosen index.
            configView.rangeBar.setOnOptListener(index -> {
                onConfigItemClick(configView, configId, configSetting, index);
            });
        }
        // The tag is set after the listeners, which read it only on a click.
        configView.setTag(Integer.valueOf(configId));
        this.tableViews.add(configView);
        parent.addView(configView, params);
    }

    /**
     * Starts the leaving sequence only once; later calls from back presses or device messages
     * return at once. onLeaveSettings is started through TaskLauncher and posts its UI steps back
     * with postToHandler.
     */
    private void postInitialize() {
        if (this.fromBackground) {
            return;
        }
        this.fromBackground = true;
        TaskLauncher.startTask(this::onLeaveSettings);
    }

    /**
     * Creates every built-in SettingRow, registers the rows in itemsById, builds the primary and
     * secondary arrays, and points the named fields at their rows. Constructor arguments are the
     * setting id, 1 for a header or 2 for a row, then the category: 1 for a switch and 0 for an
     * option list. The form that takes option and label arrays recomputes the category from them.
     * It needs device, because some rows read device.params, and must run before any view is
     * built.
     */
    public void initSettingItems() {
        String gpsText = getString(2131821691);
        SettingRow gpsItem = new SettingRow(GPS_SETTING_ITEM, 1, gpsText);
        String ssidText = getString(2131821688);
        SettingRow ssidItem = new SettingRow(SSID_SETTING_ITEM, 1, ssidText);
        String simText = getString(2131821831);
        SettingRow simItem = new SettingRow(9002, 1, simText);
        SettingRow tpmsMultiItem = new SettingRow(TPMS_MULTI_ITEM, 1, "TPMS");
        // The power supply header text is fixed from powerSupplyMode here; updateViews later
        // refreshes section 9003's header.
        String powerText = getPowerSupplyText();
        SettingRow powerSupplyItem = new SettingRow(POWER_SUPPLY_ITEM, 1, powerText);
        String sdcardText = getString(2131821471);
        SettingRow sdCardItem = new SettingRow(SD_CARD_SETTING_ITEM, 1, sdcardText);
        String activePreRecText = getString(2131821954);
        SettingRow activeAndPreRecText = new SettingRow(43,
                2, 1, activePreRecText, null);
        String audioSettingText = getString(2131821990);
        SettingRow audioSettingItem = new SettingRow(44, 2, 1,
                audioSettingText, null);
        String rotateModeText = getString(2131821934);
        SettingRow rotateModeItem = new SettingRow(4, 2,
                1, rotateModeText, null);

        String gsensorSetupText = getString(2131821987);
        String gsensorSetupTextHint = getString(2131821988);
        SettingRow gsensorSetupItem = new SettingRow(33, 2,
                1, gsensorSetupText, gsensorSetupTextHint);
        String videoResolutionText = getString(2131822020);
        String videoResolutionHint = getString(2131822021);
        SettingRow videoResolutionItem = new SettingRow(34, 2, 1, videoResolutionText, videoResolutionHint);
        String speedSetupText = getString(2131822023);
        speedSetupItem = new SettingRow(5,
                2, 1, speedSetupText, null);
        String loopingVideoText = getString(2131821871);
        SettingRow loopingVideoItem = new SettingRow(20,
                2, 1, loopingVideoText, null);
        String upsideDownText = getString(2131821875);
        SettingRow upsideDownItem = new SettingRow(7, 2,
                1, upsideDownText, null);
        String parkMonitorText = getString(2131821917);
        SettingRow parkMonitorItem = new SettingRow(36, 2,
                1, parkMonitorText, null);
        String recVolumeText = getString(2131821890);
        SettingRow recVolumeItem = new SettingRow(10, 2,
                1, recVolumeText, null);
        String splashQualityText = getString(2131821991);
        String splashQualityTextHint = getString(2131821992);
        SettingRow splashQualityItem = new SettingRow(18, 2,
                1, splashQualityText, splashQualityTextHint);
        SettingRow item52 = new SettingRow(52, 2, 1,
                getString(2131821718), null);
        SettingRow item13 = new SettingRow(13, 2, 1,
                getString(2131821867), getString(2131821868));
        item11 = new SettingRow(11, 2, 1,
                getString(2131821921), null);
        item12 = new SettingRow(12, 2, 1,
                getString(2131822009), null);
        SettingRow item31 = new SettingRow(31, 2, 1, getString(2131821905), null);
        SettingRow item32 = new SettingRow(32, 2, 1, getString(2131821903), null);
        SettingRow item23 = new SettingRow(23, 2, 1, getString(2131821918), null);
        SettingRow item27 = new SettingRow(27, 2, 1, getString(2131821916), null);
        SettingRow item28 = new SettingRow(28, 2, 1, getString(2131821919), null);
        SettingRow item29 = new SettingRow(29, 2, 1, getString(2131821953), null);
        SettingRow item30 = new SettingRow(30, 2, 1, getString(2131821936), null);
        // The category is recomputed from the rear mirror options and labels. Example: labels OFF
        // and ON make this row a switch.
        SettingRow rearMirror = new SettingRow(40, 2, 0,
                getString(2131821968),
                null,
                device.params.rearMirrorOptions, device.params.rearMirrorLabels);
        SettingRow item6 = new SettingRow(6, 2, 1, getString(2131821937), null);
        item17 = new SettingRow(17, 2, 1, getString(2131821977), null);
        SettingRow item16 = new SettingRow(16, 2, 1,
                getString(2131822000), getString(2131822001));
        SettingRow item25 = new SettingRow(25, 2, 1, getString(2131821929), null);
        SettingRow item26 = new SettingRow(26, 2, 1, getString(2131821910), null);
        SettingRow item35 = new SettingRow(35, 2, 1, getString(2131821830), null);
        SettingRow item37 = new SettingRow(37, 2, 1, getString(2131821899), null);
        SettingRow item41 = new SettingRow(41, 2, 1, getString(2131821920), null);
        SettingRow item15 = new SettingRow(15, 2, 1, getString(2131822005), null);
        SettingRow item21 = new SettingRow(21, 2, 1, getString(2131821993), null);
        SettingRow item22 = new SettingRow(22, 2, 1, getString(2131821956), null);
        SettingRow item42 = new SettingRow(42, 2, 1, getString(2131821829), null);
        // getItemText takes a device translation for the key first, and falls back to the string
        // resource.
        SettingRow lowPowerProtect = new SettingRow(19,
                2, 1, getItemText(2131821943, "setting_table_name_park_protect"),
                getItemText(2131821944, "setting_table_name_park_protect_hit"));
        item9 = new SettingRow(9, 2, 1,
                getString(2131821959), getString(2131821965));
        SettingRow item45 = new SettingRow(45, 2, 1,
                getString(2131821969), getString(2131821970));
        SettingRow item46 = new SettingRow(46, 2, 1, getString(2131821909));
        SettingRow item47 = new SettingRow(47, 2, 1,
                getString(2131822010), getString(2131822011));
        SettingRow item429 = new SettingRow(429, 2, 1, getString(2131821904));
        SettingRow item430 = new SettingRow(430, 2, 1, getString(2131821932));
        SettingRow item431 = new SettingRow(431, 2, 1, getString(2131821957));
        SettingRow item432 = new SettingRow(432, 2, 1, getString(2131821897));
        SettingRow item48 = new SettingRow(48, 2, 1, getString(2131821886));
        SettingRow item49 = new SettingRow(49, 2, 1, getString(2131821878));
        SettingRow item50 = new SettingRow(50, 2, 1, getString(2131821896));
        SettingRow item51 = new SettingRow(51, 2, 1, getString(2131821994));
        SettingRow item38 = new SettingRow(38, 2, 1, getString(2131821892), null);
        SettingRow item39 = new SettingRow(39, 2, 1, getString(2131821887), null);
        item215 = new SettingRow(215, 2, 0,
                getString(2131821933), null);
        // Seven-argument form: the last two numbers are the icons shown at the two ends of the
        // seek bar that bindSeekBarOptions may build.
        item209 = new SettingRow(209, 2, 0,
                getString(2131821989), "",
                2131231806, 2131231805);
        SettingRow item220 = new SettingRow(220, 2, 0,
                getString(2131821891), null);
        SettingRow item204 = new SettingRow(204, 2, 0,
                getString(2131821894), null);
        item201 = new SettingRow(201, 2, 0,
                getString(2131821974), null);
        SettingRow item205 = new SettingRow(205, 2, 0,
                getString(2131821971), getString(2131821972));
        SettingRow item208 = new SettingRow(208, 2, 0,
                getString(2131821870), null);
        SettingRow item14 = new SettingRow(14, 2, 0,
                getString(2131821973), null);
        SettingRow item239 = new SettingRow(239, 2, 0,
                getString(2131822014), getString(2131822015));

        item210 = new SettingRow(210, 2, 0,
                getString(2131822013),
                getString(2131822368),
                2131231361, 2131231360);

        SettingRow item222 = new SettingRow(222, 2, 0, getString(2131822017), null);
        SettingRow item219 = new SettingRow(219, 2, 0, getString(2131822006), null);
        SettingRow item218 = new SettingRow(218, 2, 0, getString(2131821874), null);
        SettingRow item232 = new SettingRow(232, 2, 0, getString(2131821888), null);
        SettingRow item234 = new SettingRow(234, 2, 0, getString(2131821889), null);
        SettingRow item233 = new SettingRow(233, 2, 0, getString(2131821893), null);
        SettingRow item235 = new SettingRow(235, 2, 0, getString(2131821890), null);
        SettingRow item236 = new SettingRow(236, 2, 0, getString(2131821895), null);
        SettingRow item249 = new SettingRow(249, 2, 0, getString(2131821716), null);
        SettingRow item237 = new SettingRow(237, 2, 0, getString(2131821937), null);
        SettingRow item214 = new SettingRow(214, 2, 0, getString(2131822029), null);
        SettingRow item228 = new SettingRow(228, 2, 0, getString(2131821830), null);
        item202 = new SettingRow(202, 2, 0,
                getString(2131821983), getString(2131821984));
        SettingRow item223 = new SettingRow(223, 2, 0, getString(2131821915), null);
        SettingRow item224 = new SettingRow(224, 2, 0, getString(2131822008), null);
        SettingRow item231 = new SettingRow(231, 2, 0, getString(2131821900), null);
        SettingRow item216 = new SettingRow(216, 2, 0, getString(2131821978), null);

        SettingRow intoScreenSaver = new SettingRow(217, 2, 0,
                getItemText(2131821925, "setting_table_name_into_screen_saver"),
                getItemText(2131821979, "setting_table_name_screen_light_hint"));

        SettingRow intoScreenSaverSec = new SettingRow(250, 2, 0,
                getItemText(2131821926, "setting_table_name_into_screen_saver_sec"),
                getItemText(2131821979, "setting_table_name_screen_light_hint"));

        SettingRow item238 = new SettingRow(238, 2, 0, getString(2131822004), null);
        SettingRow item240 = new SettingRow(240, 2, 0, getString(2131822003), null);
        SettingRow item226 = new SettingRow(226, 2, 0, getString(2131821898), null);

        // Title and hint depend on OemUtils.isSpecialMode. In that mode the hint resource is 0, so
        // getItemText returns an empty string unless the device supplies a translation.
        parkingModeItem = new SettingRow(221, 2,
                0, getItemText(OemUtils.isSpecialMode() ? 2131822061 : 2131821947,
                "setting_table_name_parking_mode"),
                getItemText(OemUtils.isSpecialMode() ? 0 : 2131821948,
                        "setting_table_name_parking_mode_hit"));

        SettingRow parkingSecurity = new SettingRow(
                203, 2, 0,
                getItemText(2131821951, "setting_table_name_parking_security"),
                getItemText(2131821952, "setting_table_name_parking_security_hit"),
                device.params.parkingSensorOptions, device.params.parkingSensorLabels);
        SettingRow videoDurationTime = new SettingRow(
                207, 2, 0,
                getItemText(OemUtils.isSpecialMode() ? 2131821732 : 2131821960,
                        "setting_table_name_qucikvideo_duration"),
                getItemText(2131821961, "setting_table_name_qucikvideo_duration_hit"));
        quickVideoFrameRateItem = new SettingRow(
                211, 2, 0,
                getItemText(2131821963, "setting_table_name_qucikvideo_framerate"),
                getItemText(2131821964, "setting_table_name_qucikvideo_framerate_hit"),
                device.params.timelapseRecFrameRateOptions, device.params.timelapseRecFrameRateLabels);

        item229 = new SettingRow(229, 2, 0,
                getString(2131822022),
                getString(2131821479));

        item230 = new SettingRow(230, 2, 0,
                getString(2131821927),
                getString(2131821928));

        item301 = new SettingRow(301, 2, 0,
                getString(2131821902));
        SettingRow item213 = new SettingRow(213, 2, 0, getString(2131821913));
        SettingRow item225 = new SettingRow(225, 2, 0, getString(2131821912));
        SettingRow slowMotionPlayItem = new SettingRow(241, 2, 0,
                getString(2131821985),
                null,
                device.params.slowMotionPlayOptions, device.params.slowMotionPlayLabels);
        SettingRow item242 = new SettingRow(242, 2, 0,
                getString(2131821980),
                getItemText(2131821979, "setting_table_name_screen_light_hint"));
        SettingRow item243 = new SettingRow(243, 2, 0, getString(2131821922));
        SettingRow item244 = new SettingRow(244, 2, 0,
                getString(2131821882), getString(2131821883));
        SettingRow item245 = new SettingRow(245, 2, 0, getString(2131822012));
        SettingRow item246 = new SettingRow(246, 2, 0, getString(2131821884));
        SettingRow item247 = new SettingRow(247, 2, 0, getString(2131821885));
        SettingRow item248 = new SettingRow(248, 2, 0, getString(2131821923));
        SettingRow item251 = new SettingRow(251, 2, 0, getString(2131821812));
        SettingRow item103 = new SettingRow(103, 2, 0, getString(2131821999));
        item260 = new SettingRow(260, 2, 0, getString(2131822069));
        item8004 = new SettingRow(8004, 2, 0, getString(2131821808));
        item8003 = new SettingRow(8003, 2, 0, getString(2131821958));
        item8000 = new SettingRow(8000, 2, 0, getString(2131822024));
        item8001 = new SettingRow(8001, 2, 0,
                getString(2131822028), getString(2131821935));
        item8002 = new SettingRow(8002, 2, 0, getString(2131821911));
        item8005 = new SettingRow(8005, 2, 0, getString(2131822042));
        item101 = new SettingRow(101, 2, 0, getString(2131821982));
        item102 = new SettingRow(102, 2, 0, getString(2131821975));
        item481 = new SettingRow(481, 2, 0, getString(2131822436));

        // A later put with the same key replaces the value but keeps the key's first position. The
        // mode-dependent puts of ids 6, 19, 221 and 225 therefore each leave exactly one entry.
        itemsById.put(GPS_SETTING_ITEM, gpsItem);
        itemsById.put(43, activeAndPreRecText);
        itemsById.put(44, audioSettingItem);
        itemsById.put(4, rotateModeItem);
        itemsById.put(215, item215);
        itemsById.put(209, item209);
        itemsById.put(33, gsensorSetupItem);
        itemsById.put(220, item220);
        itemsById.put(204, item204);
        itemsById.put(201, item201);
        itemsById.put(205, item205);
        itemsById.put(208, item208);
        itemsById.put(210, item210);
        itemsById.put(14, item14);
        itemsById.put(239, item239);
        itemsById.put(5, speedSetupItem);
        itemsById.put(20, loopingVideoItem);
        itemsById.put(7, upsideDownItem);
        itemsById.put(36, parkMonitorItem);
        itemsById.put(10, recVolumeItem);
        itemsById.put(430, item430);
        itemsById.put(222, item222);
        itemsById.put(18, splashQualityItem);
        itemsById.put(52, item52);
        itemsById.put(13, item13);
        itemsById.put(11, item11);
        itemsById.put(40, rearMirror);
        itemsById.put(12, item12);
        itemsById.put(31, item31);
        itemsById.put(23, item23);
        itemsById.put(27, item27);
        itemsById.put(28, item28);
        itemsById.put(29, item29);
        itemsById.put(30, item30);
        itemsById.put(218, item218);
        itemsById.put(45, item45);
        itemsById.put(241, slowMotionPlayItem);
        itemsById.put(46, item46);
        itemsById.put(50, item50);
        itemsById.put(51, item51);
        itemsById.put(SSID_SETTING_ITEM, ssidItem);
        itemsById.put(232, item232);
        itemsById.put(38, item38);
        itemsById.put(39, item39);
        itemsById.put(233, item233);
        itemsById.put(234, item234);
        itemsById.put(235, item235);
        itemsById.put(236, item236);
        itemsById.put(249, item249);
        itemsById.put(9002, simItem);
        itemsById.put(429, item429);
        itemsById.put(431, item431);
        itemsById.put(432, item432);
        itemsById.put(244, item244);
        itemsById.put(245, item245);
        itemsById.put(219, item219);
        // item 6 is placed here or further below depending on the app mode
        if (DalterexSDK.appMode.uiStyle != 0) {
            // For uiStyle 0, id 6 is put further down instead; either way the map holds it.
            itemsById.put(6, item6);
        }
        itemsById.put(214, item214);
        itemsById.put(17, item17);
        itemsById.put(16, item16);
        itemsById.put(25, item25);
        itemsById.put(26, item26);
        itemsById.put(35, item35);
        itemsById.put(37, item37);
        itemsById.put(228, item228);
        itemsById.put(202, item202);
        itemsById.put(223, item223);
        itemsById.put(231, item231);
        itemsById.put(41, item41);
        itemsById.put(216, item216);
        itemsById.put(217, intoScreenSaver);
        itemsById.put(250, intoScreenSaverSec);
        itemsById.put(15, item15);
        itemsById.put(21, item21);
        itemsById.put(22, item22);
        itemsById.put(224, item224);
        itemsById.put(251, item251);
        itemsById.put(103, item103);
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gosafe) {
            // In these two modes id 225 is put here; in all other modes it is put further down, so
            // every mode has it.
            itemsById.put(225, item225);
        }
        itemsById.put(240, item240);
        itemsById.put(42, item42);
        itemsById.put(34, videoResolutionItem);
        itemsById.put(238, item238);
        itemsById.put(242, item242);
        itemsById.put(32, item32);
        itemsById.put(8003, item8003);
        itemsById.put(8004, item8004);
        itemsById.put(243, item243);
        itemsById.put(226, item226);
        itemsById.put(48, item48);
        itemsById.put(49, item49);
        itemsById.put(246, item246);
        itemsById.put(247, item247);
        itemsById.put(248, item248);
        itemsById.put(230, item230);
        itemsById.put(481, item481);
        itemsById.put(TPMS_MULTI_ITEM, tpmsMultiItem);
        itemsById.put(260, item260);
        itemsById.put(POWER_SUPPLY_ITEM, powerSupplyItem);
        // Both branches put ids 19 and 221; only their insertion order differs.
        if (DalterexSDK.appMode == AppMode.peztio) {
            itemsById.put(19, lowPowerProtect);
            itemsById.put(221, parkingModeItem);
        } else {
            itemsById.put(221, parkingModeItem);
            itemsById.put(19, lowPowerProtect);
        }
        itemsById.put(47, item47);
        itemsById.put(203, parkingSecurity);
        itemsById.put(9, item9);
        itemsById.put(207, videoDurationTime);
        itemsById.put(211, quickVideoFrameRateItem);
        if (DalterexSDK.appMode.uiStyle == 0) {
            itemsById.put(6, item6);
        }
        itemsById.put(237, item237);
        itemsById.put(229, item229);
        String model = device.getModel();
        // no power supply choice for these peztio devices
        if (DalterexSDK.appMode == AppMode.peztio && (device.devType == 4 || "A1".equalsIgnoreCase(model))) {
            // Removing the key means no power supply header is built, so the rows counted under
            // section 9003 have no section to join.
            itemsById.remove(POWER_SUPPLY_ITEM);
        }
        itemsById.put(SD_CARD_SETTING_ITEM, sdCardItem);
        itemsById.put(8000, item8000);
        itemsById.put(8001, item8001);
        itemsById.put(301, item301);
        itemsById.put(213, item213);
        AppMode appMode = DalterexSDK.appMode;
        if (appMode != AppMode.papago && appMode != AppMode.gosafe) {
            itemsById.put(225, item225);
        }
        itemsById.put(8002, item8002);
        itemsById.put(8005, item8005);
        itemsById.put(101, item101);
        itemsById.put(102, item102);

        // These group arrays are separate from itemsById. Adding a row to the map does not add it to
        // a group, and a row can be in a group while missing from the map, as item 225 is in the
        // modes that skip it. Every row listed here was built with 1 as its third constructor
        // argument, while the second group holds rows built with 0. A new row should go into the
        // array that matches its argument. Rows such as item 8000 to item 8005, item 101, item
        // 102, item 260, item 301 and item 481 use 0 but are in neither array.
        primaryItems = new SettingRow[]{item31, item37, parkMonitorItem, videoResolutionItem, gsensorSetupItem,
                item32, item16, loopingVideoItem, lowPowerProtect, splashQualityItem, item17, item35, item26, item25,
                item30, item29, item28, item27, item23, item22, item21, item15, rotateModeItem, item9, recVolumeItem,
                item11, item13, item12, speedSetupItem, item6, upsideDownItem, item38, item39, item41, item42,
                activeAndPreRecText, audioSettingItem, item45, item46, item47, item429, item430, item431, item432,
                item48, item49, item50, item51, item52};

        // Order in these arrays is independent of the display order in itemsById.
        secondaryItems = new SettingRow[]{
                videoDurationTime, item215, quickVideoFrameRateItem, item204, item220,
                item205, item209, item210, item14, item202,
                parkingSecurity, item208, item216, intoScreenSaver, item218,
                item219, parkingModeItem, item222, item223,
                item224, item226, item228, item229, item214,
                item213, item225, item232, item233, item234,
                item235, item236, item230, item238, item231,
                item237, item239, item240, slowMotionPlayItem, item242,
                item243, item244, item245, item246, item247,
                item248, item249, intoScreenSaverSec, item251, rearMirror,
                item103
        };

        // Rows that the rest of this screen reaches by name.
        voiceSpeakerRow = voiceSpeakerItem = item209;
        // movieExposureItem and autoOffItem are the rows that bindSeekBarOptions may turn into
        // seek bars.
        movieExposureItem = item210;
        autoOffItem = gSensorItem = item202;
        parkModeRow = parkingModeItem;
        videoQualityItem = item201;
        timelapseFrameRateItem = quickVideoFrameRateItem;
        micSensitivityItem = item215;
        powerSaveItem = item17;
        languageItem = item230;
        voltageItem = item229;
        gpsSignalItem = gpsSignalRow = item8004;
        deviceEntryItem = item481;
        firmwareVersionItem = item8002;
        wifiNameItem = item8000;
        wifiPasswordItem = passwordItem = item8001;
        storageItem = rearCameraItem = item101;
        simInfoItem = item8005;
        featureEntryItem = item301;
        serviceEntryItem = item8003;
        tpmsResetItem = item103;
        oemHiddenItem = speedSetupItem;
        secondCameraItem = item45;
        secondCameraOptionItem = rearMirror;
        // This table builds no rear-version or voice-command row; these stay without a view.
        rearVersionItem = new SettingRow(-1, SettingRow.SETTING_ITEM, null);
        voiceCommandItem = new SettingRow(-1, SettingRow.SETTING_ITEM, null);

        // Drops the ids this device does not support from the cached feature list before
        // buildSettingViews walks it.
        FeatureListCache.getInstance().getFeatureList(device).removeUnsupported(device);
    }

    /**
     * True only for a nonzero voltage with at least one label. It selects the voltage page for row
     * 229 and allows the voltage text in updateViews.
     */
    public final boolean hasVoltageLabels(DeviceParamInfo newValue) {
        return newValue.voltage != 0
                && newValue.voltageLabels != null
                && newValue.voltageLabels.length > 0;
    }

    /**
     * Shows the loading indicator with 5 as its argument; onLeaveSettings posts it to the main
     * thread.
     */
    public final void refreshSettings() {
        showLoading(5);
    }

    /**
     * Leaving sequence, run away from the main thread. It shows loading, then waits in 50 ms steps
     * until LoadParamTask has cleared busy. It then tells the device to leave the setting UI,
     * queries the SD card, returns the camera to preview unless the 5G Wi-Fi extra is set, and
     * finally posts finishSettings. A load that never clears busy keeps it waiting.
     */
    public void onLeaveSettings() {
        fromBackground = true;
        postToHandler(this::refreshSettings);
        // Wait until the running operation has finished
        while (busy)
            ThreadUtils.sleep(50L);
        // Sent only after the load has ended, so the leave command cannot reach the device before
        // the enter command sent by LoadParamTask.
        cameraService.deviceRouter.intoSettingUi(device, false);
        cameraService.cmdSender.sdcardPresentQuery(device);
        boolean isHighlight5gWifi = getIntent().getBooleanExtra("key_highlight_5g_wifi", false);
        if (!isHighlight5gWifi) {
            cameraService.backToPreviewUI();
        }
        postToHandler(this::finishSettings);
    }

    /**
     * Loading is hidden before the finishing check, so the indicator goes away even when finish
     * has already been called elsewhere.
     */
    public final void finishSettings() {
        hideLoading();
        if (isFinishing()) return;
        finish();
    }

    /**
     * Runs the action confirmed in showCommandConfirm's dialog. op is the value that was passed to
     * showCommandConfirm; only formatting (101) uses it, as the storage index. Action 221 opens
     * the park mode picker after its confirm. Any other action only closes the dialog.
     */
    public final void onDialogItemClick(DefaultDialog dialog, int action, int op, View view, View v1) {
        dialog.dismiss();
        if (action == 101) {
            formatSdcard(op);
        } else if (action == 102) {
            restoreFactory();
        } else if (action == 221) {
            showSelectDialog(view, action, paramInfo.parkMode, paramInfo.parkModeLabels);
        } else if (action == 260) {
            startTiltCorrection();
        } else if (action == 103) {
            startTpmsReset();
        }
    }

    /**
     * Runs on TaskLauncher's worker; only the fault number of the TPMS reset is returned.
     */
    public final Integer resetTpms() {
        return devApiSender.setTPMSReset(device).faultNo;
    }

    /**
     * Shows the same message for every fault number.
     */
    public final void onTpmsResetResult(Integer v) {
        hideLoading();
        showMessage(2131820797);
    }

    public final Integer correctTiltDetection() {
        return cameraService.cmdSender.setTiltDetectionCorrect(device).faultNo;
    }

    /**
     * A nonzero fault number picks the failure text, and 0 picks the success text.
     */
    public final void onTiltCorrectResult(Integer v) {
        hideLoading();
        showToastText(getString(v.intValue() != 0 ? 2131821996 : 2131821998));
    }

    public final void onConfigItemClick(ConfigTableView view, int groupIndex, SettingItem item, int index) {
        applySettingItem(view, groupIndex, item, index);
    }

    /**
     * The input text is read before dismiss, then sent by applyInputItem.
     */
    public final void onOptionSelected(DefaultDialog dialog, View v, SettingItem item, View v1) {
        String value = dialog.getInputText();
        dialog.dismiss();
        applyInputItem(v, item, value);
    }

    /**
     * Called by the bottom picker with the chosen index. The table entry is looked up again so
     * applySetting takes the table path when the id is a table row with a value. The values list
     * is not used.
     */
    public final void onSettingSelected(int groupIndex, View v, BottomSettingSelectDialog dialog, List values, int index) {
        dialog.dismiss();
        SettingsTable deviceSettingTable = DalterexSDK.settingTable;
        SettingItem item = deviceSettingTable != null ? deviceSettingTable.getAllItems().get(Integer.valueOf(groupIndex)) : null;
        applySetting(v, groupIndex, item, index);
    }

    /**
     * Returns the index shown for the park mode row, or -1 to hide it. For the three listed app
     * modes, a devApiType 3 device on powerSupplyMode 0 shows option 0 whatever the device
     * reports.
     */
    public final int resolveParkMode() {
        if (paramInfo.parkMode == -1) {
            return -1;
        }
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe) {
            if (device.devApiType == 3
                    && paramInfo.powerSupplyMode == 0) {
                return 0;
            }
        }
        return paramInfo.parkMode;
    }

    /**
     * Returns the parking sensor index to show, or -1 to hide the row. Only the three listed app
     * modes are filtered. devApiType 2 hides the row while parkProtect is 0. devApiType 3 shows it
     * when the model is blank or CollectionUtils finds no "parking" option. Otherwise one listed
     * model needs powerSupplyMode 1, and all others need powerSupplyMode 1 together with parkMode
     * 1. Example: devApiType 3, a parking option, powerSupplyMode 1 and parkMode 0 give -1.
     */
    public final int resolveParkingSensor() {
        if (paramInfo.parkingSensor == -1) {
            return -1;
        }
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe) {
            if (device.devApiType == 2) {
                if (paramInfo.parkProtect == 0)
                    return -1;
            } else if (device.devApiType == 3) {
                final String mId = device.getModel();
                final boolean isParkeingMode = CollectionUtils.containsIgnoreCase(paramInfo.parkModeOptions, "parking");
                if (StringUtils.isBlank(mId) || !isParkeingMode) {
                    return paramInfo.parkingSensor;
                }
                if (mId.equalsIgnoreCase("S100")) {
                    return paramInfo.powerSupplyMode == 1 ? paramInfo.parkingSensor : -1;
                }
                if (paramInfo.powerSupplyMode == 1
                        && paramInfo.parkMode == 1) {
                    return paramInfo.parkingSensor;
                }
                return -1;
            }
        }
        return paramInfo.parkingSensor;
    }

    /**
     * The rear mirror row shows in the two listed app modes, or on any device with more than one
     * camera; otherwise -1 hides it.
     */
    public final int resolveRearMirror() {
        if (paramInfo.rearMirror == -1) {
            return -1;
        }
        if (OemUtils.isAppMode(AppMode.akeeyo, AppMode.km99)) {
            return paramInfo.rearMirror;
        } else if (device.params.getCamCount(device) > 1) {
            return paramInfo.rearMirror;
        }
        return -1;
    }

    /**
     * Returns the time-lapse duration index, or -1 to hide the row; only the three listed app
     * modes with a non-blank model are filtered. As a side effect it renames the park mode row for
     * some models, so it must run after the views exist. One listed model always shows the row.
     * Otherwise powerSupplyMode 0 or parkMode 0 hide it, as does a parkMode 1 label of parking or
     * sleep when there are at least four park mode options. Example: labels off, parking, lapse
     * and x with parkMode 1 give -1.
     */
    public final int resolveTimelapseRecDuration() {
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe) {
            String mId = device.getModel();
            if (!StringUtils.isBlank(mId)) {
                if (OemUtils.isModelIn(device, "P100PRO", "S100pro", "S60", "P200pro") || (mId.equalsIgnoreCase("F666") && MiscUtils.compareVersions(device.version, "F666_V1.00.18") >= 0)) {
                    // Applies to the listed models, and to one further model from a given firmware
                    // version on, where compareVersions returns 0 or more.
                    parkModeRow.tableView.setName(getString(2131821950));
                }
                if (OemUtils.isModelIn(device, "N279plus")) {
                    if (paramInfo.parkModeOptions != null) {
                        LogUtils.logDebug(TAG, "mInfo.parkMode=" + paramInfo.parkMode + "parkModeOptions.length = " + paramInfo.parkModeOptions.length);
                    }
                    return paramInfo.timelapseRecDuration;
                }
                if (paramInfo.powerSupplyMode == 0) {
                    return -1;
                }
                if (paramInfo.parkMode == 0) {
                    return -1;
                }
                final String[] parkModeOptions = paramInfo.parkModeOptions;
                if (parkModeOptions != null
                        && parkModeOptions.length >= 4
                        && paramInfo.parkMode == 1) {
                    // When there is at most one label, this check is skipped and the method falls
                    // through to the final return.
                    if (paramInfo.parkModeLabels != null && paramInfo.parkModeLabels.length > 1) {
                        String optionLabel = paramInfo.parkModeLabels[paramInfo.parkMode];
                        if (optionLabel.equalsIgnoreCase("parking")
                                || optionLabel.equalsIgnoreCase("sleep")) {
                            return -1;
                        }
                        return paramInfo.timelapseRecDuration;
                    }
                }
            }
        }
        return paramInfo.timelapseRecDuration;
    }

    /**
     * devType 6 hides the video OSD switch; other devices show the stored value.
     */
    public final int resolveVideoOsd() {
        if (device.devType == 6) {
            return -1;
        }
        return paramInfo.videoOsd;
    }

    public void onBackFromFragment(BaseFragment frag) {
        onBackPressed();
    }

    /**
     * Sends one value for row itemId on a BackgroundTask behind a loading dialog, then redraws.
     * Table rows with a current value go through setSimpleItemAction. Other ids are sent by their
     * own call: switches read the checked state of their built-in row, and option rows send value.
     * A value below -1 is dropped before anything is shown.
     */
    public void applySetting(View view, int itemId, SettingItem setting, int value) {
        if (value < -1) {
            return;
        }
        (loadingDialog = LoadingDialog.show(this, getString(2131820812), Boolean.TRUE)).showOn(this);
        // The id is passed as the task parameter and copied into the field on the worker, so
        // showApplyResult can tell which row was sent.
        new BackgroundTask(itemId) {
            public int itemId = -1;

            @Override
            public Object doInBackground(Object param) {
                return applyItemValue((Integer) param);
            }

            @Override
            public void onPostExecute(Object result) {
                showApplyResult((Integer) result);
            }

            public Integer applyItemValue(Integer itemIdParam) {
                itemId = itemIdParam;
                int result;
                // Table path: the same call serves every table entry, keyed by id.
                if (setting != null && setting.selectedIndex != -1) {
                    result = CameraSettingActivity.getApiSender(CameraSettingActivity.this)
                            .setSimpleItemAction(itemIdParam, CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                } else {
                    switch (itemIdParam) {
                        case 4:
                            // Case 4 reads the clicked view; the other switch cases read the view
                            // through itemsById, so the row must be registered there.
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVoiceMicrophoneSetting(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((ConfigTableView) view).isChecked()).faultNo;
                            break;
                        case 5:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoWideDynamic(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(5)).tableView.isChecked()).faultNo;
                            break;
                        case 6:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoMotionCheck(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(6)).tableView.isChecked()).faultNo;
                            break;
                        case 7:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoAutoRecord(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(7)).tableView.isChecked()).faultNo;
                            break;
                        case 9:
                            // Without sending, -2 is returned when powerSupplyMode is 0;
                            // showApplyResult turns -2 for id 9 into the power supply tip.
                            if (CameraSettingActivity.getDevice(CameraSettingActivity.this).params.powerSupplyMode != 0) {
                                result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setTimelapseRecMode(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(9)).tableView.isChecked()).faultNo;
                            } else {
                                result = -2;
                            }
                            break;
                        case 10:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoWatermark(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(10)).tableView.isChecked()).faultNo;
                            break;
                        case 11:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoHorMirror(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(11)).tableView.isChecked()).faultNo;
                            break;
                        case 12:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoVerFlip(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(12)).tableView.isChecked()).faultNo;
                            break;
                        case 13:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoAllMirror(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(13)).tableView.isChecked()).faultNo;
                            break;
                        case 14:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoEncode(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 15:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVTone(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(15)).tableView.isChecked()).faultNo;
                            break;
                        case 16:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setTiltSnapshoot(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(16)).tableView.isChecked()).faultNo;
                            break;
                        case 17:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setPowerSave(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(17)).tableView.isChecked()).faultNo;
                            break;
                        case 18:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setRecOsdSpeed(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(18)).tableView.isChecked()).faultNo;
                            break;
                        case 19:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setParkProtect(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(19)).tableView.isChecked()).faultNo;
                            break;
                        case 20:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setAntiProtect(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(20)).tableView.isChecked()).faultNo;
                            break;
                        case 21:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setStartUpVoice(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(21)).tableView.isChecked()).faultNo;
                            break;
                        case 22:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setPowerOffVoice(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(22)).tableView.isChecked()).faultNo;
                            break;
                        case 23:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 36:
                            // These switch ids share one generic call that carries the id itself.
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setNormalSwitchAction(itemIdParam, CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(itemIdParam).tableView.isChecked()).faultNo;
                            break;
                        case 24:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSnapshotAssociateVideo(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(24)).tableView.isChecked()).faultNo;
                            break;
                        case 25:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setLDWS(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(25)).tableView.isChecked()).faultNo;
                            break;
                        case 26:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setFCWS(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(26)).tableView.isChecked()).faultNo;
                            break;
                        case 31:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setEmotionTip(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(31)).tableView.isChecked()).faultNo;
                            break;
                        case 32:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setEDogVoice(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(32)).tableView.isChecked()).faultNo;
                            break;
                        case 33:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVoiceSpeakerSwitch(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(33)).tableView.isChecked()).faultNo;
                            break;
                        case 34:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVoiceCtrlSwitch(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(34)).tableView.isChecked()).faultNo;
                            break;
                        case 35:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setAdas(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(35)).tableView.isChecked()).faultNo;
                            break;
                        case 38:
                        case 39:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 429:
                        case 430:
                        case 431:
                        case 432:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setNormalSwitchAction(itemIdParam, CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(itemIdParam).tableView.isChecked()).faultNo;
                            break;
                        case 40:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setRearMirror(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 41:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setHeadLightAlert(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(41)).tableView.isChecked()).faultNo;
                            break;
                        case 42:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setFormattingAlert(CameraSettingActivity.getDevice(CameraSettingActivity.this), CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(42)).tableView.isChecked()).faultNo;
                            break;
                        case 201:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoQuality(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 202:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSnapshotSensor(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 203:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setParkingSensorLevel(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 204:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSnapshotImageQuality(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 205:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoRecordFileDuration(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 207:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setTimelapseRecDuration(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 208:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setAntiFlicker(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 209:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVoiceSpeakerLevel(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 210:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setMovieExposure(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 211:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setTimelapseRecFrameRate(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 213:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setFormatType(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 214:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDevWorkMode(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 215:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setMicRecordSentivity(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 216:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setScreenLight(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 217:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setIntoScreenSaverDuration(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 218:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setAutoPowerOffDuration(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 219:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setTvMode(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 220:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSnapshotImageRes(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 221:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setParkingModel(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 222:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoWaterOsdItem(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 223:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSnapshotGesture(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 224:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setUnitSpeed(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 225:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setFormatTimeDuration(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 226:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDevTheme(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 227:
                            // Only the listed model and brand send the card choice. Every other
                            // device gets 0 without a send, and showApplyResult still goes on to
                            // ask whether to format the chosen card.
                            if ("M9".equalsIgnoreCase(CameraSettingActivity.getDevice(CameraSettingActivity.this).model) && "FISANG".equalsIgnoreCase(CameraSettingActivity.getDevice(CameraSettingActivity.this).brand)) {
                                result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSelectSdCard(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            } else {
                                result = 0;
                            }
                            break;
                        case 228:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setAdasItem(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 229:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setParkingVoltageLevelSaving(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 230:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDevLanguage(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 231:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDrivingFatigueDuration(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 238:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDevTimeZone(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 239:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoFileFormat(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 240:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDevTimeFormat(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        case 251:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setIRMode(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                        default:
                            // Ids not listed above use the generic item call with value.
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setNormalItemAction(itemIdParam, CameraSettingActivity.getDevice(CameraSettingActivity.this), value).faultNo;
                            break;
                    }
                }
                // After sending, ids marked by DeviceRules reload all setting values from the
                // device. Otherwise, for the listed brand or plate models, it waits 500 ms and
                // requests all item values.
                if (DeviceRules.isIgnorableErrorCode(CameraSettingActivity.getDevice(CameraSettingActivity.this), itemIdParam)) {
                    CameraSettingActivity.getCameraService(CameraSettingActivity.this).deviceRouter.loadingItemsIntoSetting(CameraSettingActivity.getDevice(CameraSettingActivity.this));
                } else if ("SPT".equalsIgnoreCase(CameraSettingActivity.getDevice(CameraSettingActivity.this).brand) || OemUtils.isJgPlateModel(CameraSettingActivity.getDevice(CameraSettingActivity.this))) {
                    TimeUtils.sleep(500L);
                    RemoteOptor.sendCommand(CameraSettingActivity.getDevice(CameraSettingActivity.this), AbsApi.Config_All_Items_Value);
                }
                // For id 470 on the listed sp, Wi-Fi is restarted whether or not the send
                // succeeded.
                if (itemId == 470 && OemUtils.isSpIn(CameraSettingActivity.getDevice(CameraSettingActivity.this), "FH")) {
                    CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDeviceRebootWifi(CameraSettingActivity.getDevice(CameraSettingActivity.this));
                }
                // A successful 467 waits five seconds before returning; showApplyResult then
                // disconnects.
                if (result == 0 && itemIdParam.intValue() == 467) {
                    TimeUtils.sleep(5000L);
                }
                return result;
            }

            // Runs on the main thread. Failure messages depend on the id, and successes of 227,
            // 467 and 470 trigger follow-up steps. Then the open page is redrawn when the entry
            // belongs to the ADAS second-page group; otherwise both the built-in rows and the
            // table rows are redrawn.
            public void showApplyResult(Integer result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (result.intValue() != 0) {
                    if (itemId == 201) {
                        // For row 201, fault -2 on the listed sp opens a dialog naming the
                        // rejected resolution by its label at value; other faults show a toast.
                        if (result.intValue() == -2 && OemUtils.isSpIn(CameraSettingActivity.getDevice(CameraSettingActivity.this), "ARK")
                                && CameraSettingActivity.getParamInfo(CameraSettingActivity.this).videoGraphicQCLabels != null) {
                            Context context = CameraSettingActivity.this;
                            DefaultDialog noSupportHint = DialogFactory.createOneButtonDialog(context,
                                    context.getString(2131822272, context.getString(2131821319),
                                            CameraSettingActivity.getParamInfo(CameraSettingActivity.this).videoGraphicQCLabels[value]),
                                    "resolution_no_select");
                            noSupportHint.setFirstButtonText(CameraSettingActivity.this.getString(2131820735));
                            noSupportHint.setFirstButtonListener(view -> noSupportHint.dismiss());
                            noSupportHint.showOn(CameraSettingActivity.this);
                        } else {
                            showToast(2131820757);
                        }
                    } else if (itemId == 9 && result.intValue() == -2) {
                        showToast(2131821962);
                    } else {
                        showToast(2131820794);
                    }
                } else {
                    if (itemId == 227) {
                        // For 227, value indexes storageList, and the card's own index string
                        // becomes the storage index for the format confirm. Example: value 1 where
                        // storageList[1].index is "2" asks to format storage 2.
                        DeviceSdCard sdCard = CameraSettingActivity.getDevice(CameraSettingActivity.this).params.storageList.get(value);
                        CameraSettingActivity activity = CameraSettingActivity.this;
                        activity.showCommandConfirm(CameraSettingActivity.getSelectedItem(activity).tableView, 101,
                                CameraSettingActivity.this.getString(2131822136), Integer.parseInt(sdCard.index));
                    } else if (itemId == 467) {
                        CameraSettingActivity.getCameraService(CameraSettingActivity.this).deviceDisconnect(CameraSettingActivity.getDevice(CameraSettingActivity.this));
                    } else if (itemId == 470 && OemUtils.isSpIn(CameraSettingActivity.getDevice(CameraSettingActivity.this), "GKUVISION", "FH")) {
                        ToastUtils.show(2131820847);
                        CameraSettingActivity.getCameraService(CameraSettingActivity.this).deviceDisconnect(
                                CameraSettingActivity.getDevice(CameraSettingActivity.this));
                    }
                }
                // A result that arrives after finish has begun skips the redraw.
                if (isFinishing()) {
                    return;
                }
                if (setting != null && CameraSettingActivity.getCurrentFragment(CameraSettingActivity.this) != null && ActionCodes.isGroupSecAdas(setting.titleRes)) {
                    CameraSettingActivity.getCurrentFragment(CameraSettingActivity.this).updateViews();
                } else {
                    CameraSettingActivity.refreshDisplay(CameraSettingActivity.this);
                    CameraSettingActivity.refreshSeekBars(CameraSettingActivity.this);
                }
            }
        }.execute();
    }

    /**
     * Range bar path. It sends only when item is non-null; a null item reports 0 without a send.
     * While busy is set the result is dropped after the dialog closes, so a reload in progress is
     * not overwritten. Otherwise a nonzero fault shows a toast and the table rows are redrawn.
     */
    public void applySettingItem(final View view, final int settingId, final SettingItem item, final int extra) {
        (loadingDialog = LoadingDialog.show(this, this.getString(R.string.loading_msg), true)).showOn(this);

        new BackgroundTask<Integer, Integer>(settingId) {

            public int itemId = -1;

            @Override
            public Integer doInBackground(Integer integer) {
                itemId = integer;
                int res = 0;

                if (item != null) {
                    res = getDevApiSender(CameraSettingActivity.this).setSimpleItemAction(integer, getDevice(CameraSettingActivity.this), extra).faultNo;
                }

                return res;
            }

            @Override
            public void onPostExecute(Integer result) {
                 if (loadingDialog != null && loadingDialog.isShowing()) {
                     loadingDialog.dismiss();
                 }

                if (CameraSettingActivity.this.busy) {
                    return;
                }

                if (result != 0) {
                    showToast(R.string.set_fail);
                }
                CameraSettingActivity.refreshSeekBars(CameraSettingActivity.this);
            }
        }.execute();
    }

    /**
     * Check whether there is a mirror command conflict, if so, pop up a prompt
     *
     * @return return true if there is a command conflict
     */
    public final boolean checkMirrorConflict(final int settingId, final SettingItem item) {
        // the mirror settings are rejected while powerSupplyMode is 1
        if ((settingId == 469 || settingId == 1507487)
                && paramInfo.powerSupplyMode == 1) {
            // Returning true tells defaultClickListener not to open the picker.
            showToast(R.string.set_failed_mirror_tip);
            return true;
        } else if (OemUtils.isSpIn(device, "HYT")
                && OemUtils.isModelIn(device, "F9 Lite")
                && ("LDW_SENSITIVITY".equalsIgnoreCase(item.key)
                || "LDW_SPEED".equalsIgnoreCase(item.key)
                || "FCW_SENSITIVITY".equalsIgnoreCase(item.key)
                || "FCW_SPEED".equalsIgnoreCase(item.key)
                || "FMW_SENSITIVITY".equalsIgnoreCase(item.key))) {
            if (paramInfo.horizontalMirrorMode == 1 || paramInfo.verticalMirrorMode == 1) {
                final DefaultDialog dialog = DialogFactory.createOneButtonDialog(this, this.getString(R.string.content_mirror_prevent), "MIRROR_NO_SETTING");
                dialog.setFirstButtonText(this.getString(R.string.ok));
                dialog.setFirstButtonListener(v -> CameraSettingActivity.dismissDialog(dialog, v));
                dialog.showOn(this);
                return true;
            }
        }

        return false;
    }

    /**
     * Finds the first table row tagged 470 and centres it in the scroll view. Example: a row top
     * of 900 px in the container, a scroll view 600 px high and a row 100 px high give 900 - (600
     * - 100) / 2 = 650; a row near the top clamps to 0. The flash starts 500 ms later, after the
     * smooth scroll has begun.
     */
    public final void scrollToVisibleItem() {
        final ConfigTableView visibleItem = CollectionUtils.find(tableViews, view -> isTag470(view));
        if (visibleItem != null && visibleItem.getVisibility() == View.VISIBLE) {
            final ViewGroup contentContainer = (LinearLayout) findViewById(R.id.container_driver);
            final Rect outRectangle = new Rect(0, 0, visibleItem.getWidth(), visibleItem.getHeight());
            // get the item's bounds in the coordinates of the container
            contentContainer.offsetDescendantRectToMyCoords(visibleItem, outRectangle);
            final int scrollViewHeight = scrollView.getHeight();
            int targetY = Math.max(0, outRectangle.top - (scrollViewHeight - visibleItem.getHeight()) / 2);
            scrollView.smoothScrollTo(0, targetY);

            visibleItem.postDelayed(visibleItem::playFlashAnimation, 500);
        }

    }

    public void setContainerVisible(boolean visible) {
        settingContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the confirm or select dialog for the storage format and maintenance actions.
     */
    public void handleSettingFallback(View view, int actionId) {
        // With several storages, it counts the cards whose status is not 2 and remembers the last
        // such index. More than one such card gives a card picker (id 227); otherwise the format
        // confirm uses that index, which stays 0 when no card qualifies. A device with a single
        // storage formats index 1. Example: statuses 0 and 2 give a count of 1 and index 0.
        if (actionId == 101) {
            if (device.params.hasMultiStorage()) {
                int count = 0;
                int onlyStorageIndex = 0;
                for (int i = 0; i < device.params.storageList.size(); i++) {
                    if (device.params.storageList.get(i).getStatus(device) != 2) {
                        count++;
                        onlyStorageIndex = i;
                    }
                }

                if (count > 1) {
                    // Card names are translated for the device before they are shown.
                    final String[] locations = new String[device.params.sdcardLabels.length];
                    for (int i = 0; i < device.params.sdcardLabels.length; i++) {
                        locations[i] = ErrCodeTranslator.translateWithDevice(device.params.sdcardLabels[i], device);
                    }
                    showSelectDialog(view, 227, -1, locations);
                    return;
                }
                // The format question is filled with an empty string in place of a card name.
                showCommandConfirm(view, 101, String.format(getString(R.string.ask_format), ""), onlyStorageIndex);
            } else {
                showCommandConfirm(view, 101, String.format(getString(R.string.ask_format), ""), 1);
            }
        } else if (actionId == 102) {
            // 102 and the actions below pass -1 because onDialogItemClick ignores the value for
            // them.
            showCommandConfirm(view, actionId, getString(R.string.ask_eeprom_clear), -1);
        } else if (actionId == 221) {
            // For 221, this confirm text leads to the park mode picker in onDialogItemClick.
            showCommandConfirm(view, actionId, getString(R.string.ask_save_log), -1);
        } else if (actionId == 260) {
            showCommandConfirm(view, actionId, getString(R.string.ask_gsensor_calibrate), -1);
        } else if (actionId == 103) {
            showCommandConfirm(view, actionId, getString(R.string.restore_factory_tip), -1);
        }
    }

    /**
     * Input dialog for type 5 rows. Ids 465 and 466 get input filters with limits of 9 and 12. The
     * text is sent only on confirm, through onOptionSelected and applyInputItem.
     */
    public final void confirmSettingChange(View view, int id, SettingItem item) {
        final int titleRes = item.groupId; // the row's label string (titleRes is its group, e.g. 9002)
        // A positive label resource takes precedence over the plain title text.
        final String title = titleRes > 0 ? this.getString(titleRes) : item.iconName;
        final DefaultDialog dialog = DialogFactory.createTwoButtonInputDialog(this, title, "showConfirmDialog");
        dialog.setFirstButtonText(this.getString(R.string.cancel));
        dialog.setSecondButtonText(this.getString(R.string.confirm));

        if (id == 465) {
            dialog.setInputFilters(InputFilters.upperAlphanumericFilter(9));
        } else if (id == 466) {
            dialog.setInputFilters(InputFilters.alphanumericFilter(12));
        }

        // Cancel has no listener set here; only the confirm button sends.
        dialog.setSecondButtonListener(v -> CameraSettingActivity.this.onOptionSelected(dialog, view, item, v));
        dialog.showOn(this);
    }

    public final void showSelectDialog(View view, int settingId, int defaultSelected, String... items) {
        List<String> options = new ArrayList<>(items.length);
        // these settings show their options untranslated
        if (settingId == 230 || settingId == 201) {
            // Arrays.asList wraps the array as a fixed-size list; nothing is added to it
            // afterwards.
            options = Arrays.asList(items);
        } else {
            for (String value : items) {
                options.add(ErrCodeTranslator.translateWithDevice(value, device));
            }
        }
        // A choice goes to onSettingSelected with this settingId, which sends the chosen index
        // through applySetting.
        final BottomSettingSelectDialog selectDialog = new BottomSettingSelectDialog(this, (dialog, str, idx) -> onSettingSelected(settingId, view, dialog, str, idx), defaultSelected, options);
        selectDialog.showOn(this);
    }

    /**
     * Adds the page without a back stack name.
     */
    public final void pushFragment(AbsFragment fragment) {
        showFragment(fragment, null);
    }

    /**
     * Replaces the fragment container and adds the page to the back stack, so closeSettingPage can
     * pop pages while more than one is stacked. The slide-in and the hiding of the list run only
     * when the container was hidden, so a second page replaces the first without animating the
     * list again. commitAllowingStateLoss lets this run even after the state has been saved.
     */
    public final void showFragment(AbsFragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(
                fragmentContainer.getId(), fragment, tag
        ).addToBackStack(null).commitAllowingStateLoss();
        if (fragmentContainer.getVisibility() != View.VISIBLE) {
            fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, getEnterAnim()));
            fragmentContainer.setVisibility(View.VISIBLE);
            scrollView.setAnimation(AnimationUtils.loadAnimation(this, getExitAnim()));
            scrollView.setVisibility(View.GONE);
        }
    }

    public void setHeaderText(final String text) {
        titleView.setText(text);
    }

    /**
     * Adds views for visible table entries that have none yet, so entries that become visible
     * after a reload appear. It runs at the end of every refreshSettingItems. The section comes
     * from the entry's groupId, with 9002 as the fallback, and new views join the end of their
     * section.
     */
    public final void buildConfigItems(final List<ConfigTableView> usedConfigs) {
        final SettingsTable setting = DalterexSDK.settingTable;
        if (setting == null) {
            return;
        }

        final Map<Integer, SettingItem> items = setting.items;
        if (items == null || items.isEmpty()) {
            return;
        }

        final Drawable next = ContextCompat.getDrawable(this, R.drawable.ic_next);
        for (Map.Entry<Integer, SettingItem> entry : items.entrySet()) {
            SettingItem item = entry.getValue();
            if (!item.isVisible()) {
                continue;
            }

            // The two special keys go through applyAdvanceState or applyMenuState, which decide
            // whether the row is shown.
            if (item.key.equalsIgnoreCase("setting.kaiyi.platform")) {
                AiMenuSettings settings = (AiMenuSettings) device.cmdMap;
                if (!settings.applyAdvanceState(item)) {
                    continue;
                }
            } else if (item.key.equalsIgnoreCase("setting.kaiyi.ai")) {
                AiMenuSettings settings = (AiMenuSettings) device.cmdMap;
                if (!settings.applyMenuState(item)) {
                    continue;
                }
            }

            // Entries that already have a view in tableViews are skipped; the search is linear,
            // once for each entry.
            if (CollectionUtils.find(usedConfigs, view -> hasTag(entry.getKey(), view)) != null) {
                continue;
            }

            int groupId = item.groupId;
            ConfigTableGroup configTableGroup = groupMap.get(groupId);

            // fall back to the default group
            if (configTableGroup == null) {
                configTableGroup = groupMap.get(9002);
                groupId = 9002;
            }

            addSettingView(entry.getKey(), item, configTableGroup, groupId, next);
        }
    }

    // Refreshes the value, visibility and enabled state of every setting row from the device parameters.
    public final void updateViews() {
        // Reads every value from the freshly bound paramInfo, so values loaded after the first
        // draw show up here.
        LogUtils.logVerbose(TAG, "updateViews mInfo");
        this.paramInfo = this.device.params;
        ConfigTableView ae_view = this.videoQualityItem.tableView;
        if (ae_view != null) {
            List<DeviceParamInfo.RecordResolutionInfo> qcOptions = this.paramInfo.videoGraphicQCOptions;
            // The video quality row hides when the device sends no current value or no options.
            if (this.paramInfo.videoGraphicQC == null || qcOptions == null || qcOptions.isEmpty()) {
                ae_view.setVisibility(View.GONE);
            } else if (OemUtils.isSpIn(this.device, "JGHT", "JINGUANG", "WANHUI")
                    && (this.cameraService.curLiveMode == 7 || this.cameraService.curWorkMode == 0)) {
                ae_view.setVisibility(View.GONE);
            } else {
                int qcIndex = this.paramInfo.videoGraphicQC.index;
                // 255 shows the row disabled instead of hiding it.
                if (qcIndex == 255) {
                    ae_view.setTableViewDisable(true);
                    ae_view.setVisibility(View.VISIBLE);
                } else {
                    String[] labels = this.paramInfo.videoGraphicQCLabels;
                    // Turns the device's index into a list position, as the click handler does.
                    // Example: indexes 3, 4 and 6 with a current index of 6 give position 2. A
                    // negative index is treated as 0. With no match, max stays at the raw index
                    // and is clamped to the last label.
                    int max = qcIndex < 0 ? 0 : qcIndex;
                    int position = 0;
                    Iterator<DeviceParamInfo.RecordResolutionInfo> iterator = this.paramInfo.videoGraphicQCOptions.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        } else if (iterator.next().index == max) {
                            max = position;
                            break;
                        } else {
                            position++;
                        }
                    }
                    if (max >= labels.length) {
                        max = labels.length - 1;
                    }
                    ae_view.setText(labels[max]);
                    ae_view.setVisibility(View.VISIBLE);
                }
            }
        }
        if (this.timelapseFrameRateItem.tableView != null) {
            int oldType = this.timelapseFrameRateItem.category;
            SettingRow frameRateItem = this.timelapseFrameRateItem;
            // The frame rate row may switch between a switch and a list as the options change.
            // Listeners are swapped only when the type actually changes.
            frameRateItem.category = frameRateItem.getItemType(this.paramInfo.timelapseRecFrameRateOptions, this.paramInfo.timelapseRecFrameRateLabels);
            if (oldType != this.timelapseFrameRateItem.category) {
                int newType = this.timelapseFrameRateItem.category;
                ConfigTableView frame_rate_view = this.timelapseFrameRateItem.tableView;
                frame_rate_view.setType(newType);
                if (newType == 0) {
                    frame_rate_view.setOnClickListener(this.defaultClickListener);
                    frame_rate_view.setNextIcon(ContextCompat.getDrawable(this, 2131231004));
                } else if (newType == 1) {
                    frame_rate_view.setOnClickListener(this.confirmClickListener);
                }
            }
        }
        // The order of these values must match primaryItems exactly, since entry i here drives
        // primaryItems[i]. Adding or moving a switch means editing both in the same position.
        Integer[] switchValues = {Integer.valueOf(this.paramInfo.emotionTip), Integer.valueOf(this.paramInfo.dmsSwitch), Integer.valueOf(this.paramInfo.gpsSyncTime), Integer.valueOf(this.paramInfo.voiceCtrlSwitch), Integer.valueOf(this.paramInfo.voiceSpeakerSwitch), Integer.valueOf(this.paramInfo.edogSwitch), Integer.valueOf(this.paramInfo.tiltSnapshootSwitch), Integer.valueOf(this.paramInfo.antiProtect), Integer.valueOf(this.paramInfo.parkProtect), Integer.valueOf(this.paramInfo.osdSpeed), Integer.valueOf(this.paramInfo.powerSaveSwitch), Integer.valueOf(this.paramInfo.adasSwitch), Integer.valueOf(this.paramInfo.fcwsSwitch), Integer.valueOf(this.paramInfo.ldwsSwitch), Integer.valueOf(this.paramInfo.snapshotVoiceMonitorSwitch), Integer.valueOf(this.paramInfo.snapshotVoicePhoneSwitch), Integer.valueOf(this.paramInfo.snapshotVoiceGsensorSwitch), Integer.valueOf(this.paramInfo.snapshotVoiceGestureSwitch), Integer.valueOf(this.paramInfo.gpsReadyVoiceSwitch), Integer.valueOf(this.paramInfo.powerOffVoiceSwitch), Integer.valueOf(this.paramInfo.startupVoiceSwitch), Integer.valueOf(this.paramInfo.toneSwitch), Integer.valueOf(this.paramInfo.voiceMicrophone), Integer.valueOf(this.paramInfo.timelapseRecMode), Integer.valueOf(resolveVideoOsd()),
                Integer.valueOf(this.paramInfo.horizontalMirrorMode), Integer.valueOf(this.paramInfo.allMirrorMode), Integer.valueOf(this.paramInfo.verticalMirrorMode), Integer.valueOf(this.paramInfo.wdrSwitch), Integer.valueOf(this.paramInfo.motionCheck), Integer.valueOf(this.paramInfo.autoRecord), Integer.valueOf(this.paramInfo.captureSequenceSwitch), Integer.valueOf(this.paramInfo.captureAntiShakingSwitch), Integer.valueOf(this.paramInfo.headLightAlert), Integer.valueOf(this.paramInfo.formatAlert), Integer.valueOf(this.paramInfo.phoneSyncDateSwitch), Integer.valueOf(this.paramInfo.speedSnapshotSwitch), Integer.valueOf(this.paramInfo.rearFirstPreviewSwitch), Integer.valueOf(this.paramInfo.externalRecSwitch), Integer.valueOf(this.paramInfo.vibrationRecSwitch), Integer.valueOf(this.paramInfo.emrRecLockSwitch), Integer.valueOf(this.paramInfo.logoOSDSwitch), Integer.valueOf(this.paramInfo.preRecSwitch), Integer.valueOf(this.paramInfo.delayRecSwitch), Integer.valueOf(this.paramInfo.bsdVoiceSwitch), Integer.valueOf(this.paramInfo.backCarSignalSwitch), Integer.valueOf(this.paramInfo.cycleRecSwitch), Integer.valueOf(this.paramInfo.statusLedSwitch)
                , Integer.valueOf(this.paramInfo.osdGps)};
        // For each switch, value 1 checks it and -1 hides it; 255 shows it disabled, and any other
        // value shows it unchecked and enabled.
        for (int i = 0; i < this.primaryItems.length; i++) {
            ConfigTableView switchView = this.primaryItems[i].tableView;
            if (switchView != null) {
                switchView.setChecked(switchValues[i].intValue() == 1);
                // 8 is View.GONE and 0 is View.VISIBLE.
                this.primaryItems[i].tableView.setVisibility(switchValues[i].intValue() == -1 ? 8 : 0);
                if (switchValues[i].intValue() == 255) {
                    this.primaryItems[i].tableView.setTableViewDisable(true);
                } else {
                    this.primaryItems[i].tableView.setTableViewDisable(false);
                }
            }
        }
        View featureEntryView = this.featureEntryItem.tableView;
        if (featureEntryView != null) {
            // Only the capability handler decides whether row 301 shows.
            featureEntryView.setVisibility(this.deviceSetting.isFeatureEntryVisible() ? View.VISIBLE : View.GONE);
        }
        // optionValues, optionLabels and secondaryItems are parallel arrays indexed together, so all
        // three must keep the same order and hold at least 50 entries.
        Integer[] optionValues = {Integer.valueOf(resolveTimelapseRecDuration()), Integer.valueOf(this.paramInfo.micSensitivity), Integer.valueOf(this.paramInfo.timelapseRecFrameRate), Integer.valueOf(this.paramInfo.captureQuality), Integer.valueOf(this.paramInfo.captureResolution), Integer.valueOf(this.paramInfo.recordFileDuration), Integer.valueOf(this.paramInfo.voiceSpeaker), Integer.valueOf(this.paramInfo.movieExposure), Integer.valueOf(this.paramInfo.videoEncode), Integer.valueOf(this.paramInfo.gSensor), Integer.valueOf(resolveParkingSensor()), Integer.valueOf(this.paramInfo.antiFlicker), Integer.valueOf(this.paramInfo.screenLight), Integer.valueOf(this.paramInfo.autoScreenSaverDuration), Integer.valueOf(this.paramInfo.autoPowerOffDuration), Integer.valueOf(this.paramInfo.displayMode), Integer.valueOf(resolveParkMode()), Integer.valueOf(this.paramInfo.videoOsdItem), Integer.valueOf(this.paramInfo.gestureSensor), Integer.valueOf(this.paramInfo.speedUnit), Integer.valueOf(this.paramInfo.theme), Integer.valueOf(this.paramInfo.adasItem), Integer.valueOf(this.paramInfo.voltageIndex), Integer.valueOf(this.paramInfo.devWorkMode), Integer.valueOf(this.paramInfo.formateType), Integer.valueOf(this.paramInfo.formateTimeDuration), Integer.valueOf(this.paramInfo.captureExposure), Integer.valueOf(this.paramInfo.captureSharpness), Integer.valueOf(this.paramInfo.captureISO), Integer.valueOf(this.paramInfo.captureOSDItem), Integer.valueOf(this.paramInfo.captureWhiteBalance), Integer.valueOf(this.paramInfo.language), Integer.valueOf(this.paramInfo.timeZone), Integer.valueOf(this.paramInfo.drivingFatigueDuration), Integer.valueOf(this.paramInfo.motionDetect), Integer.valueOf(this.paramInfo.videoFileFormat), Integer.valueOf(this.paramInfo.timeFormat), Integer.valueOf(this.paramInfo.slowMotionPlay), Integer.valueOf(this.paramInfo.screenSaverMode), Integer.valueOf(this.paramInfo.hourClock), Integer.valueOf(this.paramInfo.bitRate), Integer.valueOf(this.paramInfo.videoColor), Integer.valueOf(this.paramInfo.bsd), Integer.valueOf(this.paramInfo.bsdVoiceMode), Integer.valueOf(this.paramInfo.hudMode), Integer.valueOf(this.paramInfo.captureDelay), Integer.valueOf(this.paramInfo.autoScreenSaverSecDuration),
                Integer.valueOf(this.paramInfo.irSwitch), Integer.valueOf(resolveRearMirror()), Integer.valueOf(this.paramInfo.tiltDetection)};

        DeviceParamInfo deviceParamInfo = this.paramInfo;
        String[][] optionLabels = {deviceParamInfo.timelapseRecDurationLabels, deviceParamInfo.micSensitivityLabels, deviceParamInfo.timelapseRecFrameRateLabels, deviceParamInfo.captureQualityLabels, deviceParamInfo.captureResolutionLabels, deviceParamInfo.recordFileDurationLabels, deviceParamInfo.voiceSpeakerLabels, deviceParamInfo.movieExposureLabels, deviceParamInfo.videoEncodeLabels, deviceParamInfo.gSensorLabels, deviceParamInfo.parkingSensorLabels, deviceParamInfo.antiFlickerLabels, deviceParamInfo.screenLightLabels, deviceParamInfo.autoScreenSaverDurationLabels, deviceParamInfo.autoPowerOffDurationLabels, deviceParamInfo.displayModeLabels, deviceParamInfo.parkModeLabels, deviceParamInfo.videoOsdItemLabels, deviceParamInfo.gestureSensorLabels, deviceParamInfo.speedUnitLabels, deviceParamInfo.themeLabels, deviceParamInfo.adasItemLabels, deviceParamInfo.voltageLabels, deviceParamInfo.devWorkModeLabels, deviceParamInfo.formateTypeLabels, deviceParamInfo.formateTimeDurationLabels, deviceParamInfo.captureExposureLabels, deviceParamInfo.captureSharpnessLabels, deviceParamInfo.captureISOLabels, deviceParamInfo.captureOSDItemLabels, deviceParamInfo.captureWhiteBalanceLabels, deviceParamInfo.languageLabels, deviceParamInfo.timeZoneLabels, deviceParamInfo.drivingFatigueDurationLabels, deviceParamInfo.motionDetectLabels, deviceParamInfo.videoFileFormatLabels, deviceParamInfo.timeFormatLabels, deviceParamInfo.slowMotionPlayLabels, deviceParamInfo.screenSaverModeLabels, deviceParamInfo.hourClockLabels, deviceParamInfo.bitRateLabels, deviceParamInfo.videoColorLabels, deviceParamInfo.bsdLabels, deviceParamInfo.bsdVoiceModeLabels, deviceParamInfo.hudModeLabels, deviceParamInfo.captureDelayLabels, deviceParamInfo.autoScreenSaverSecDurationLabels, deviceParamInfo.irSwitchLabels, deviceParamInfo.rearMirrorLabels, deviceParamInfo.tiltDetectionLabels};
        // For each option row, -1 hides it and 255 shows it disabled. A category 1 row shows as a
        // switch that is on for value 1. A list row without labels hides; otherwise its label is
        // shown, with the value clamped into range. Example: value 7 with 5 labels shows
        // labels[4].
        for (int i = 0; i < 50; i++) {
            if (this.secondaryItems[i].tableView != null) {
                if (optionValues[i].intValue() == -1) {
                    this.secondaryItems[i].tableView.setVisibility(View.GONE);
                } else {
                    if (optionValues[i].intValue() != 255) {
                        if (this.secondaryItems[i].category == 1) {
                            this.secondaryItems[i].tableView.setVisibility(View.VISIBLE);
                            this.secondaryItems[i].tableView.setTableViewDisable(false);
                            this.secondaryItems[i].tableView.setChecked(optionValues[i].intValue() == 1);
                        } else if (optionLabels[i] == null || optionLabels[i].length <= 0) {
                            this.secondaryItems[i].tableView.setVisibility(View.GONE);
                        } else {
                            this.secondaryItems[i].tableView.setVisibility(View.VISIBLE);
                            this.secondaryItems[i].tableView.setTableViewDisable(false);
                            if (optionValues[i].intValue() >= optionLabels[i].length) {
                                optionValues[i] = Integer.valueOf(optionLabels[i].length - 1);
                            }
                            int labelIndex = optionValues[i].intValue() < 0 ? 0 : optionValues[i].intValue();
                            this.secondaryItems[i].tableView.setText(ErrCodeTranslator.translateWithDevice(optionLabels[i][labelIndex], this.device));
                        }
                    } else {
                        this.secondaryItems[i].tableView.setVisibility(View.VISIBLE);
                        this.secondaryItems[i].tableView.setTableViewDisable(true);
                    }
                }
            }
        }
        ConfigTableView micSensitivityView = this.micSensitivityItem.tableView;
        if (micSensitivityView != null) {
            // The microphone sensitivity row is disabled while the microphone is off or its value
            // is unavailable.
            micSensitivityView.setTableViewDisable(this.paramInfo.voiceMicrophone == 0 || this.paramInfo.micSensitivity == 255);
        }
        ConfigTableView gSensorView = this.gSensorItem.tableView;
        if (gSensorView != null) {
            DeviceParamInfo gSensorParams = this.paramInfo;
            // The g-sensor row is disabled when tilt snapshots are off in MOTO work mode, or when
            // its value is unavailable.
            gSensorView.setTableViewDisable((gSensorParams.tiltSnapshootSwitch == 0 && gSensorParams.devWorkMode == DeviceParamInfo.MOTO_WORK_MODE) || this.paramInfo.gSensor == 255);
        }
        ConfigTableView powerSaveView = this.powerSaveItem.tableView;
        if (powerSaveView != null) {
            DeviceParamInfo powerSaveParams = this.paramInfo;
            // Power saving is disabled in CAR work mode or when unavailable.
            powerSaveView.setTableViewDisable(powerSaveParams.devWorkMode == DeviceParamInfo.CAR_WORK_MODE || powerSaveParams.powerSaveSwitch == 255);
        }
        View languageView = this.languageItem.tableView;
        if (languageView != null && languageView.getVisibility() == View.VISIBLE && this.paramInfo.language != 255) {
            ConfigTableView loopRecordText = this.languageItem.tableView;
            DeviceParamInfo languageParams = this.paramInfo;
            loopRecordText.setText(languageParams.languageLabels[languageParams.language]);
        }
        // Example: voltage 12.6 shows as 12.6V.
        if (this.voltageItem.tableView != null && hasVoltageLabels(this.paramInfo)) {
            ConfigTableView voltageText = this.voltageItem.tableView;
            String voltageFormat = "";
            if (this.paramInfo.voltage != 0.0f) {
                voltageFormat = this.paramInfo.voltage + "V";
            }
            voltageText.setText(voltageFormat);
            this.voltageItem.tableView.setVisibility(View.VISIBLE);
        }
        // The three listed app modes hide the speed setup row, and hide both second camera rows
        // when the device has fewer than two cameras.
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe) {
            View oemHiddenView = this.oemHiddenItem.tableView;
            if (oemHiddenView != null) {
                oemHiddenView.setVisibility(View.GONE);
            }
            if (this.device.params.getCamCount(this.device) < 2) {
                this.secondCameraItem.tableView.setVisibility(View.GONE);
                this.secondCameraOptionItem.tableView.setVisibility(View.GONE);
            }
        }
        View tpmsResetView = this.tpmsResetItem.tableView;
        if (tpmsResetView != null) {
            // A devType 10 device shows TPMS reset only when more than one view in section 9005 is
            // visible. Other devices show it unless tpmsreset is -1.
            if (this.device.devType == 10) {
                tpmsResetView.setVisibility(CollectionUtils.countMatching(this.itemListsByKey.get(9005), (ConfigTableView item) -> item.getVisibility() == View.VISIBLE) > 1 ? View.VISIBLE : View.GONE);
            } else {
                tpmsResetView.setVisibility(this.paramInfo.tpmsreset != -1 ? View.VISIBLE : View.GONE);
            }
        }
        ConfigTableView loopRecordText2 = this.wifiNameItem.tableView;
        if (loopRecordText2 != null) {
            // The SSID is shortened to 25 characters; the row shows only when both the capability
            // handler and the device allow renaming.
            loopRecordText2.setText(MiscUtils.ellipsizeMiddle(this.device.ssid, 25));
            this.wifiNameItem.tableView.setVisibility(this.deviceSetting.isWifiNameVisible() && this.device.capacity.isSupportModifyWifiName() ? View.VISIBLE : View.GONE);
            // The listed app modes show the name read-only.
            if (OemUtils.isAppMode(AppMode.honourrobot, AppMode.pasens, AppMode.carpotato, AppMode.luzhitong)) {
                this.wifiNameItem.tableView.setTableViewOnlyShow(true);
            }
        }
        View wifiPasswordView = this.wifiPasswordItem.tableView;
        if (wifiPasswordView != null) {
            wifiPasswordView.setVisibility(this.deviceSetting.isWifiPasswordVisible() && this.device.capacity.isSupportModifyWifiPwd() ? View.VISIBLE : View.GONE);
        }
        ConfigTableView ae_view3 = this.voiceCommandItem.tableView;
        if (ae_view3 != null) {
            ae_view3.setVisibility(new File(StoragePaths.getVoiceCommandFilePath(this.device.devUuid)).exists() ? View.VISIBLE : View.GONE);
        }
        View deviceEntryView = this.deviceEntryItem.tableView;
        if (deviceEntryView != null) {
            deviceEntryView.setVisibility(this.deviceSetting.isDeviceEntryVisible() ? View.VISIBLE : View.GONE);
        }
        if (this.simInfoItem.tableView != null) {
            // The SIM row needs both an ICCID and an IMEI.
            this.simInfoItem.tableView.setVisibility((StringUtils.isBlank(this.device.params.iccid) || StringUtils.isBlank(this.device.params.imei)) ? View.GONE : View.VISIBLE);
        }
        ConfigTableView loopRecordText3 = this.gpsSignalItem.tableView;
        if (loopRecordText3 != null) {
            // The GPS row shows once the status holds a signal array; onDeviceMsgReceive can also
            // reveal it later.
            loopRecordText3.setVisibility(this.device.status.gpsSignalArray != null ? View.VISIBLE : View.GONE);
        }
        ConfigTableView ae_view4 = this.storageItem.tableView;
        if (ae_view4 != null) {
            ae_view4.setVisibility(this.deviceSetting.isStorageVisible() ? View.VISIBLE : View.GONE);
            NumberFormat instance = NumberFormat.getInstance(Locale.ENGLISH);
            instance.setMaximumFractionDigits(2);
            // With several storages, one line per card is shown as name:free/total. Status 0 shows
            // sizes, status 2 cards are left out, and other statuses show a status text. Example:
            // sdCapacity 32212254720 and sdFree 16106127360 bytes give 15GB/30GB. When only one
            // size is known, the raw double is printed, as 15.0GB/--.
            if (this.paramInfo.hasMultiStorage()) {
                List<DeviceSdCard> storageList = this.device.params.storageList;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < storageList.size(); i++) {
                    DeviceSdCard deviceSdCard = storageList.get(i);
                    String storageText = "";
                    if (deviceSdCard.getStatus(this.device) == 0) {
                        double totalGb = (1.0d * ((double) deviceSdCard.sdCapacity)) / 1024.0d / 1024.0d / 1024.0d;
                        double freeGb = (1.0d * ((double) deviceSdCard.sdFree)) / 1024.0d / 1024.0d / 1024.0d;
                        if (totalGb <= 0.0d || freeGb <= 0.0d) {
                            if (totalGb <= 0.0d) {
                                storageText = freeGb + "GB/" + "--";
                            } else if (freeGb <= 0.0d) {
                                storageText = "--/" + totalGb + "GB";
                            }
                        } else {
                            storageText = instance.format(freeGb) + "GB/" + instance.format(totalGb) + "GB";
                        }
                    } else if (deviceSdCard.getStatus(this.device) != 2) {
                        storageText = getString(2131820767);
                    }
                    if (!TextUtils.isEmpty(storageText)) {
                        if (i > 0) {
                            sb.append("\n");
                        }
                        sb.append(deviceSdCard.name);
                        sb.append(":");
                        sb.append(storageText);
                    }
                }
                this.storageItem.tableView.setText(sb.toString());
            } else if (!this.device.status.isStorageCanWork()) {
                String plugin_tip = getString(2131820766);
                if (this.device.status.isTFExpNeedFormat()) {
                    plugin_tip = getString(2131820766);
                } else if (this.device.status.isTFUnPlugin()) {
                    plugin_tip = getString(2131822137);
                } else if (this.device.status.isTFCardFullNoRec()) {
                    plugin_tip = getString(2131822335);
                }
                // Texts longer than 25 characters go to the hint instead of the value; the same
                // rule applies to the size text and the versions below.
                if (plugin_tip.length() <= 25) {
                    this.storageItem.tableView.setText(plugin_tip);
                } else {
                    this.storageItem.tableView.setHint(plugin_tip);
                }
            } else {
                // For a single storage, capacity comes from device.sdCapacity and free space from
                // paramInfo.sdFree; both zero leave the text empty.
                double totalGb = (1.0d * ((double) this.device.sdCapacity)) / 1024.0d / 1024.0d / 1024.0d;
                double freeGb = (1.0d * ((double) this.paramInfo.sdFree)) / 1024.0d / 1024.0d / 1024.0d;
                if (totalGb == 0.0d && freeGb == 0.0d) {
                    this.storageItem.tableView.setText("");
                } else {
                    String format = String.format(getString(2131820770), "--", "--");
                    if (totalGb > 0.0d && freeGb > 0.0d) {
                        format = String.format(getString(2131820770), instance.format(freeGb) + "GB", instance.format(totalGb) + "GB");
                    } else if (totalGb <= 0.0d) {
                        format = String.format(getString(2131820770), instance.format(freeGb) + "GB", "--");
                    } else if (freeGb <= 0.0d) {
                        format = String.format(getString(2131820770), "--", instance.format(totalGb) + "GB");
                    }
                    if (format.length() <= 25) {
                        this.storageItem.tableView.setText(format);
                    } else {
                        this.storageItem.tableView.setHint(format);
                    }
                }
            }
        }
        View firmwareVersionView = this.firmwareVersionItem.tableView;
        if (firmwareVersionView != null) {
            // The firmware row needs a non-blank version. Outside the listed sp it is read-only,
            // so the 8002 tap does nothing there.
            firmwareVersionView.setVisibility(this.deviceSetting.isFirmwareVersionVisible() && !StringUtils.isBlank(this.device.version) ? View.VISIBLE : View.GONE);
            if (!"KAIYI".equalsIgnoreCase(this.device.sp)) {
                this.firmwareVersionItem.tableView.setTableViewOnlyShow(true);
            }
            if (!StringUtils.isBlank(this.device.version)) {
                if (this.device.version.length() <= 25) {
                    this.firmwareVersionItem.tableView.setText(this.device.version);
                } else {
                    this.firmwareVersionItem.tableView.setHint(this.device.version);
                }
            }
        }
        ConfigTableView loopRecordText4 = this.rearVersionItem.tableView;

        if (loopRecordText4 != null) {
            loopRecordText4.setTableViewOnlyShow(true);
            DeviceVersionInfo deviceVersionInfo = this.device.getDeviceInfoByName("Rear");
            ViewUtils.setVisible(OemUtils.isAppMode(AppMode.comcam) && deviceVersionInfo != null && !TextUtils.isEmpty(deviceVersionInfo.Version), this.rearVersionItem.tableView);
            if (deviceVersionInfo != null && !TextUtils.isEmpty(deviceVersionInfo.Version)) {
                if (deviceVersionInfo.Version.length() <= 25) {
                    this.rearVersionItem.tableView.setText(deviceVersionInfo.Version);
                } else {
                    this.rearVersionItem.tableView.setHint(deviceVersionInfo.Version);
                }
            }
        }
        View serviceEntryView = this.serviceEntryItem.tableView;
        if (serviceEntryView != null) {
            serviceEntryView.setVisibility(this.deviceSetting.isServiceEntryVisible() ? View.VISIBLE : View.GONE);
        }
        // The seek bar maximum falls back to the previous bar's value when a device sends no options.
        int seekMax = 100;
        ConfigTableView loopRecordSeek = this.voiceSpeakerItem.tableView;
        if (loopRecordSeek != null) {
            String[] voiceSpeakerOptions = this.paramInfo.voiceSpeakerOptions;
            if (voiceSpeakerOptions != null) {
                // Example: five options give a maximum of 40, and voiceSpeaker 3 sets progress 30.
                seekMax = (voiceSpeakerOptions.length - 1) * 10;
            }
            this.voiceSpeakerItem.tableView.seekBar.setMax(seekMax);
            this.voiceSpeakerItem.tableView.seekBar.setProgress(this.paramInfo.voiceSpeaker * 10);
        }
        ConfigTableView movieExposureSeek = this.movieExposureItem.tableView;
        if (movieExposureSeek != null) {
            String[] movieExposureOptions = this.paramInfo.movieExposureOptions;
            if (movieExposureOptions != null) {
                seekMax = (movieExposureOptions.length - 1) * 10;
            }
            this.movieExposureItem.tableView.seekBar.setMax(seekMax);
            this.movieExposureItem.tableView.seekBar.setProgress(this.paramInfo.movieExposure * 10);
        }
        ConfigTableView gSensorSeek = this.gSensorItem.tableView;
        if (gSensorSeek != null) {
            String[] gSensorOptions = this.paramInfo.gSensorOptions;
            // Without g-sensor options, this bar takes whatever maximum the previous bar ended
            // with.
            int gSensorMax = gSensorOptions != null ? (gSensorOptions.length - 1) * 10 : seekMax;
            gSensorSeek.seekBar.setMax(gSensorMax);
            this.gSensorItem.tableView.seekBar.setProgress(this.paramInfo.gSensor * 10);
        }
        // A group is shown only while at least one of its rows is visible.
        for (int groupId : this.itemListsByKey.keySet()) {
            // Lists hold the views in each section, so one visible row keeps the section shown.
            List<ConfigTableView> groupItems = this.itemListsByKey.get(Integer.valueOf(groupId));
            boolean anyVisible = false;
            if (groupItems != null) {
                Iterator<ConfigTableView> iterator = groupItems.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    } else if (iterator.next().getVisibility() == View.VISIBLE) {
                        anyVisible = true;
                        break;
                    }
                }
            }
            ConfigTableGroup group_view = this.groupMap.get(Integer.valueOf(groupId));
            if (group_view != null) {
                if (!anyVisible) {
                    group_view.setVisibility(View.GONE);
                } else {
                    group_view.setVisibility(View.VISIBLE);
                    // Section 9003's header shows the power supply text, which follows
                    // powerSupplyMode.
                    if (groupId == 9003) {
                        ((TextView) group_view.findViewById(2131297841)).setText(getPowerSupplyText());
                    }
                }
            }
        }
    }

    /**
     * Copies the current table values onto the views that addSettingView built, then lets
     * buildConfigItems add views for entries that have none. An entry that is missing or not
     * visible hides its row. 255 disables the row and skips its value. The value is applied
     * according to the view's viewType.
     */
    public final void refreshSettingItems() {
        if(!tableViews.isEmpty() && DalterexSDK.settingTable != null) {
            Map<Integer, SettingItem> itemWraps = DalterexSDK.settingTable.getAllItems();
            if(itemWraps != null) {
                for (ConfigTableView tableView : tableViews) {
                    SettingItem itemWrap = itemWraps.get(tableView.getTag());
                    if (itemWrap == null || !itemWrap.isVisible()) {
                        tableView.setVisibility(View.GONE);
                        continue;
                    }
                    tableView.setVisibility(View.VISIBLE);
                    int nameRes = itemWrap.groupId;
                    // As in addSettingView, groupId and order are string resources here, and -1
                    // means the plain text.
                    tableView.setName(nameRes != -1 ? getString(nameRes) : itemWrap.iconName);
                    int descRes = itemWrap.order;
                    tableView.setHint(descRes != -1 ? getString(descRes) : itemWrap.description);
                    if(itemWrap.selectedIndex == 255) {
                        tableView.setTableViewDisable(true);
                        continue;
                    } else {
                        tableView.setTableViewDisable(false);
                    }
                    // enabled is applied separately from the 255 disabled state.
                    tableView.setTableViewEnabled(itemWrap.enabled);
                    switch (tableView.viewType) {
                        case 0:
                            // Type 0 shows the translated label of the current index.
                            tableView.setText(ErrCodeTranslator.translateWithDevice(itemWrap.values[itemWrap.selectedIndex], device));
                            break;
                        case 1:
                            tableView.setChecked(itemWrap.selectedIndex == 1);
                            break;
                        case 7:
                            // Type 7 moves the range bar to defaultSelection.
                            tableView.rangeBar.setValue(itemWrap.defaultSelection);
                            break;
                        case 5:
                            tableView.setText(itemWrap.text);
                        default:
                            break;
                    }
                }
            }
        }
        // Runs even when the table or the views are missing, and returns at once when there is no
        // table.
        buildConfigItems(tableViews);
    }

    public final void highlight5gWifi() {
        if(!getIntent().getBooleanExtra("key_highlight_5g_wifi", false)) {
            return;
        }
        // Runs after the parameters are loaded, so the row tagged 470 already has its final
        // visibility.
        runOnUiThread(() -> scrollToVisibleItem());
    }

    /**
     * close setting page fragment
     *
     * @param withConfirm true to close without letting the current fragment handle the back press
     */
    public final void closeSettingPage(boolean withConfirm) {
        // Any exception while closing still leads to postInitialize in the catch block.
        try {
            if (fragmentContainer.getVisibility() == View.VISIBLE) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                int backStackCount = fragmentManager.getBackStackEntryCount();
                // Unless withConfirm is set, the open page gets the back press first; a true
                // return keeps the page open.
                if(currentFragment != null && !withConfirm) {
                    boolean consumed = currentFragment.onBackPressed();
                    if(consumed) {
                        return;
                    }
                }
                // The keyboard is dismissed before the page goes away.
                resetFocus();
                // With more than one page stacked, the top one is popped. With one, the list is
                // shown again and the exit animation hands the removal to
                // FragmentCloseExitAnimListener.
                if (backStackCount > 1) {
                    fragmentManager.popBackStack();
                } else {
                    currentFragment = null;
                    Animation enterAnim = AnimationUtils.loadAnimation(this, getEnterAnim());
                    scrollView.setAnimation(enterAnim);
                    scrollView.setVisibility(View.VISIBLE);

                    Animation exitAnim = AnimationUtils.loadAnimation(this, getExitAnim());
                    exitAnim.setAnimationListener(new AbsFragment.FragmentCloseExitAnimListener(fragmentManager, fragmentContainer));
                    fragmentContainer.setAnimation(exitAnim);
                    setHeaderText(getString(R.string.menu_settings));

                    // A page opened straight from an intent extra closes the whole screen along
                    // with it.
                    if (getIntent().getBooleanExtra("key_modify_password", false) ||
                            getIntent().getBooleanExtra("key_device_storage", false)) {
                        postInitialize();
                    }
                }
            } else {
                // A back press with no page open leaves the screen.
                postInitialize();
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
            postInitialize();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * 处理返回键
     */
    public void handleBack() {
        closeSettingPage(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_ac);
        setupActionbar(0, !StringUtils.isBlank(getString(R.string.menu_settings_dev)));
        cameraService = DalterexSDK.getModule(CameraService.class);
        device = cameraService.curConnectedDevice;
        // A missing or disconnected device closes the screen before any view is built.
        if(device == null || !device.isConnected()) {
            Logger.logVerbose(TAG, "device is null or device is disconnected");
            finish();
            return;
        }
        if(DalterexSDK.settingTable == null) {
            Logger.logError(TAG, "settingTable is null, device may not be fully connected");
            finish();
            return;
        }
        devType = device.devType;
        deviceSetting = AppBootstrap.getInstance().moduleManager.createDeviceHandler(device);
        devApiSender = cameraService.cmdSender;
        buildSettingViews();
        loadDeviceSettings();
        bindSeekBarOptions();
        handleIntentExtras();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy. The activity is also removed from ExitAppManager,
        // which onResume added it to.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ExitAppManager.getInstance().removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMsgReceive(CameraEBusMsg msg) {
        switch (msg.msgId) {
            case 263426:
                finish();
                break;
            case 264449:
            case 589834: {
                if(device.recordInfo.isStarted && (devType == 1
                        || devType == 3)) {
                    if(!isDestroyedOrFinishing()) {
                        device.recordInfo.uiHistoryStatus = 1;
                        postInitialize();
                    }
                }
                break;
            }
            case 265732:
                if(!resumed) {
                    return;
                }
                if(gpsSignalRow.tableView.getVisibility() != View.VISIBLE) {
                    boolean showPoint = device.status.gpsSignalArray != null;
                    gpsSignalRow.tableView.setVisibility(!showPoint ? View.GONE : View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(device == null) {
            return;
        }
        // From here on, every resume of a devType 2 device re-enters the setting UI.
        settingUiOpened = false;
        // Once leaving has started, onLeaveSettings sends the leave itself, so no second one is
        // sent here.
        if(!fromBackground && device.devType == 2) {
            new NamedTask("out_setting_ui") {
                @Override
                public void vrun() {
                    cameraService.deviceRouter.intoSettingUi(device, false);
                }
            }.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(device == null) {
            return;
        }
        ExitAppManager.getInstance().addActivity(this);
        // Devices of other types are not re-entered on resume.
        if(!settingUiOpened) {
            if(device.devType == 2) {
                new NamedTask("into_setting_ui") {
                    @Override
                    public void vrun() {
                        cameraService.deviceRouter.intoSettingUi(device, true);
                    }
                }.start();
            }
        }
    }

    /**
     * Cancel has no listener set here; only OK runs confirmCallback after closing.
     */
    public final void showConfirmDialog(@StringRes int msgId, VoidCallback confirmCallback) {
        final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this,
                getString(msgId), "showConfirmDialog");
        dialog.setFirstButtonText(getString(R.string.cancel));
        dialog.setSecondButtonText(getString(R.string.ok));
        dialog.setSecondButtonListener(v -> dismissAndRun(dialog, confirmCallback, v));
        dialog.showOn(this);
    }

    public final void showCommandConfirm(View v, int command, String title, int value) {
        // command 101 cannot run without an SD card unless the device has other storage
        if (command == 101 && device.status.isTFUnPlugin() && !paramInfo.hasMultiStorage()) {
            showToast(R.string.no_sdcard);
            return;
        }
        // value reaches onDialogItemClick as op.
        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, title, "showConfirmDialog");
        dialog.setFirstButtonText(getString(R.string.cancel));
        dialog.setSecondButtonText(getString(R.string.ok));
        dialog.setSecondButtonListener(view -> onDialogItemClick(dialog, command, value, v, view));
        dialog.showOn(this);
    }

    /**
     * Sends the typed text on a BackgroundTask. On success the row shows item.text; on failure the
     * row is left unchanged and a toast appears.
     */
    public final void applyInputItem(View v, SettingItem item, String text) {
        new BackgroundTask<Integer, Integer>() {
            @Override
            public Integer doInBackground(Integer command) {
                return devApiSender.setInputSimpleItemAction(item, device, text).faultNo;
            }

            @Override
            public void onPostExecute(Integer errCode) {
                showApplyResult(errCode);
            }

            public void showApplyResult(Integer code) {
                if (code == 0) {
                    ((ConfigTableView) v).setText(item.text);
                } else {
                    showToast(R.string.setting_failed);
                }
            }
        }.execute();
    }

    public final String getPowerSupplyText() {
        // Mode 2 shows the car battery text; any other mode shows one of two texts chosen by
        // OemUtils.isSpecialMode.
        if (device.params.powerSupplyMode == 2) {
            return getString(R.string.setting_car_battery);
        } else {
            boolean special = OemUtils.isSpecialMode();
            return special ? getString(R.string.setting_about_pluggable) : getString(R.string.setting_car_power);
        }
    }

    /**
     * A device translation for the key takes precedence; otherwise the resource is used, or an
     * empty string when resId is 0 or less. Example: no translation with resId 0 returns an empty
     * string.
     */
    public final String getItemText(int resId, String text) {
        String itemText = ErrCodeTranslator.getDeviceTranslation(text);
        return StringUtils.isBlank(itemText) ? resId > 0 ? getString(resId) : "" : itemText;
    }

    public final void formatSdcard(int storeIndex) {
        LoadingDialog dialog = LoadingDialog.create(this,
                getString(R.string.setting_format_tft_alert), true);
        dialog.show();
        // The loading dialog is shown for a time limit taken from DeviceRules, and is closed when
        // the result arrives.
        dialog.showForSeconds(this, DeviceRules.getRecordDurationLimit(device));
        new BackgroundTask<Object, Integer>() {

            @Override
            public Integer doInBackground(Object param) {
                return devApiSender.setDeviceSdcardFormat(device, storeIndex).faultNo;
            }

            @Override
            public void onPostExecute(Integer ret) {
                showFormatResult(ret);
            }

            public void showFormatResult(Integer ret) {
                dialog.dismiss();
                if (isDestroyedOrFinishing()) {
                    return;
                }
                // On success the format page is redrawn when it is open, and the main list
                // otherwise; the toast shows either way.
                if (ret == 0) {
                    if(currentFragment instanceof SettingSDCardFormatFragment) {
                        currentFragment.updateViews();
                    } else {
                        refreshDisplay(CameraSettingActivity.this);
                    }
                }
                showToast(ret == 0 ?
                        R.string.setting_format_tft_success : R.string.setting_format_tft_failed);
            }
        }.execute();
    }

    public final void restoreFactory() {
        LoadingDialog dialog = LoadingDialog.create(this, getString(R.string.restore_factory), true);
        dialog.showOn(this);
        new BackgroundTask<Object, Integer>() {
            @Override
            public Integer doInBackground(Object param) {
                // On success it waits five seconds before reporting.
                int code = cameraService.deviceRouter.restoreFactorySettings(device).faultNo;
                if(code == 0) {
                    ThreadUtils.sleep(5000L);
                }
                return code;
            }

            @Override
            public void onPostExecute(Integer ret) {
                showRestoreResult(ret);
            }

            public void showRestoreResult(Integer ret) {
                dialog.dismiss();
                if (isDestroyedOrFinishing()) {
                    return;
                }
                if (ret == 0) {
                    showMessage(R.string.restore_succ);
                    // These API types disconnect after a successful restore; other types reload
                    // their parameters instead.
                    if(device.devApiType == 4
                            || device.devApiType == 2
                            || device.devApiType == 9 || device.devApiType == 10
                            || device.devApiType == 3) {
                        cameraService.deviceDisconnect(device);
                    } else {
                        // busy is set before the reload starts and cleared in
                        // onParamsQueried when it ends.
                        busy = true;
                        new LoadParamTask(CameraSettingActivity.this).execute();
                    }
                } else if(ret == 4120) {
                    cameraService.deviceDisconnect(device);
                } else {
                    showMessage(R.string.restore_fail);
                }
            }
        }.execute();
    }

    public final void startTpmsReset() {
        showLoading(10);
        // The reset runs on TaskLauncher's worker, and its result returns through
        // onResetTpmsResult.
        TaskLauncher.runTask(this::resetTpms, result -> onResetTpmsResult(this, result));
    }

    public final void startTiltCorrection() {
        showLoading(10);
        // The correction runs on TaskLauncher's worker, and its result returns through
        // onCorrectTiltResult.
        TaskLauncher.runTask(this::correctTiltDetection, result -> onCorrectTiltResult(this, result));
    }

    public final void handleIntentExtras() {
        // The row is clicked so the normal listener path opens the page: row 8001 leads to the
        // password account page. This runs in onCreate after the rows exist.
        if (getIntent().getBooleanExtra("key_modify_password", false)) {
            passwordItem.tableView.performClick();
        }
        if (getIntent().getBooleanExtra("key_device_storage", false)) {
            // Row 101 leads to the storage format path.
            rearCameraItem.tableView.performClick();
        }
    }

    /**
     * One built-in row or section header. type holds the setting or section id, and id holds
     * SETTING_GROUP (1) or SETTING_ITEM (2). category picks the view kind: 0 list, 1 switch, 4
     * seek bar. tableView is filled in only when the row is laid out, and stays null for rows that
     * the feature list leaves out.
     */
    public static class SettingRow {
        public static final int SETTING_GROUP = 1;
        public static final int SETTING_ITEM = 2;
        public ConfigTableView tableView;
        public View itemView;
        public int type;
        public int id;
        public int category;
        public String title;
        public String desc;
        public int minValue;
        public int maxValue;
        public String[] text;
        public String[] values;

        /**
         * Leaves category 0; used for section headers and for rows that get no view.
         */
        public SettingRow(int type, int id, String title) {
            this(type, id, title, null);
        }

        // 1 for an OFF/ON switch or when an option list is missing, else 0
        public int getItemType(String[] text, String[] values) {
            // Example: text OFF and ON gives 1; text 1, 2 and 3 with labels gives 0; missing
            // labels give 1.
            if (text != null && text.length == 2 && text[0].equalsIgnoreCase("OFF")) {
                return 1;
            }
            if (values != null && values.length == 2 && values[0].equalsIgnoreCase("OFF") && values[1].equalsIgnoreCase("ON")) {
                return 1;
            }
            if (text != null && values != null) {
                return 0;
            }
            return 1;
        }

        public SettingRow(int type, int id, String title, String desc) {
            this.type = type;
            this.id = id;
            this.title = title;
            this.desc = desc;
        }

        public SettingRow(int type, int id, int category, String title, String desc) {
            this.type = type;
            this.id = id;
            this.category = category;
            this.title = title;
            this.desc = desc;
        }

        /**
         * The category argument is replaced right after by getItemType(text, values).
         */
        public SettingRow(int type, int id, int category, String title, String desc, String[] text, String[] values) {
            this.type = type;
            this.id = id;
            this.category = category;
            this.title = title;
            this.desc = desc;
            this.text = text;
            this.values = values;
            this.category = getItemType(text, values);
        }

        public SettingRow(int type, int id, int category, String title) {
            this(type, id, category, title, null);
        }

        /**
         * minValue and maxValue are the seek bar end icons given to setSeekBarLeftIcon and
         * setSeekBarRightIcon.
         */
        public SettingRow(int type, int id, int category, String title, String desc, int minValue, int maxValue) {
            this(type, id, category, title, desc);
            this.minValue = minValue;
            this.maxValue = maxValue;
        }
    }

    /**
     * Holds the activity as the task data. In the background it enters the setting UI, notes
     * whether that stopped a recording, queries the SD card and loads every setting value; it
     * returns true.
     */
    public final class LoadParamTask extends BackgroundTask<CameraSettingActivity, Boolean> {

        /**
         * Set when entering the setting UI turned a running recording off; onParamsQueried then
         * shows a toast.
         */
        public boolean stopRec = false;

        public LoadParamTask(CameraSettingActivity activity) {
            super(activity);
        }

        @Override
        public Boolean doInBackground(CameraSettingActivity activity) {
            // entering the setting UI may stop a running recording
            boolean wasRecording = activity.device.recordInfo.isStarted;
            // Entering the setting UI comes before loading values, and onLeaveSettings sends the
            // matching leave only after busy clears.
            activity.cameraService.deviceRouter.intoSettingUi(activity.device, true);
            if(wasRecording && !activity.device.recordInfo.isStarted) {
                this.stopRec = true;
            }
            activity.cameraService.cmdSender.sdcardPresentQuery(activity.device);
            activity.cameraService.deviceRouter.loadingItemsIntoSetting(activity.device);
            return true;
        }

        @Override
        public void onPostExecute(Boolean isCarRecorderExit) {
            onParamsQueried(isCarRecorderExit);
        }

        private void onParamsQueried(Boolean success) {
            // busy is cleared before the finishing check, so onLeaveSettings stops waiting even
            // when the screen is already gone.
            busy = false;
            if(isDestroyedOrFinishing()) {
                return;
            }
            if(success) {
                if (stopRec) {
                    ToastUtils.show(R.string.setting_turn_off_record_video_by_link);
                }
                // Built-in rows are redrawn first, then the table rows (which may add new ones),
                // then the row tagged 470 is highlighted.
                refreshDisplay((CameraSettingActivity) getData());
                refreshSeekBars((CameraSettingActivity) getData());
                refreshLabels((CameraSettingActivity) getData());
            } else {
                Logger.logVerbose(TAG, "query device param failed");
                ((CameraSettingActivity) getData()).finish();
            }
        }

    }

    /**
     * Static accessors used by the anonymous listeners and tasks above. Each one reads or writes a
     * single field, or forwards to one instance method.
     */
    public static DeviceParamInfo getParamInfo(CameraSettingActivity activity) {
        return activity.paramInfo;
    }

    public static Device getDevice(CameraSettingActivity activity) {
        return activity.device;
    }

    public static AbsDevApiSender getApiSender(CameraSettingActivity activity) {
        return activity.devApiSender;
    }

    public static AbsDevApiSender getDevApiSender(CameraSettingActivity activity) {
        return activity.devApiSender;
    }

    public static CameraService getCameraService(CameraSettingActivity activity) {
        return activity.cameraService;
    }

    public static DeviceCapabilityBase getPresenter(CameraSettingActivity activity) {
        return activity.deviceSetting;
    }

    public static Map<Integer, SettingRow> getItemMap(CameraSettingActivity activity) {
        return activity.itemsById;
    }

    /**
     * The storage row (id 101), whose format confirm follows the choice of a card.
     */
    public static SettingRow getSelectedItem(CameraSettingActivity activity) {
        return activity.rearCameraItem;
    }

    public static AbsFragment getCurrentFragment(CameraSettingActivity activity) {
        return activity.currentFragment;
    }

    public static void setCurrentFragment(CameraSettingActivity activity, AbsFragment fragment) {
        activity.currentFragment = fragment;
    }

    public static void attachFragment(CameraSettingActivity activity, AbsFragment fragment) {
        activity.pushFragment(fragment);
    }

    public static void applyOptions(CameraSettingActivity activity, View view, int settingId, int selected, String[] labels) {
        activity.showSelectDialog(view, settingId, selected, labels);
    }

    public static void applyOption(CameraSettingActivity activity, View view, int settingId, SettingItem item) {
        activity.confirmSettingChange(view, settingId, item);
    }

    /**
     * The callback runs only after the user presses OK.
     */
    public static void runAfterConfirm(CameraSettingActivity activity, @StringRes int msgId, VoidCallback callback) {
        activity.showConfirmDialog(msgId, callback);
    }

    public static boolean isParamSupported(CameraSettingActivity activity, DeviceParamInfo paramInfo) {
        return activity.hasVoltageLabels(paramInfo);
    }

    /**
     * Reads actionEnabled, which the 8002 update path clears while its command is in flight.
     */
    public static boolean isInForeground(CameraSettingActivity activity) {
        return activity.actionEnabled;
    }

    public static void setInForeground(CameraSettingActivity activity, boolean enabled) {
        activity.actionEnabled = enabled;
    }

    /**
     * Redraws the built-in rows from the device parameters.
     */
    public static void refreshDisplay(CameraSettingActivity activity) {
        activity.updateViews();
    }

    /**
     * Redraws the rows that come from the device's setting table.
     */
    public static void refreshSeekBars(CameraSettingActivity activity) {
        activity.refreshSettingItems();
    }

    /**
     * Once the parameters are in, brings the 5G Wi-Fi row into view when the page was opened for
     * it.
     */
    public static void refreshLabels(CameraSettingActivity activity) {
        activity.highlight5gWifi();
    }

    /**
     * Hands the TPMS reset result to the instance, which closes loading and shows its message.
     */
    public static void onResetTpmsResult(CameraSettingActivity activity, Integer result) {
        activity.onTpmsResetResult(result);
    }

    public static void onCorrectTiltResult(CameraSettingActivity activity, Integer result) {
        activity.onTiltCorrectResult(result);
    }

    /**
     * Takes the focus and the soft keyboard away from a field of the page being closed.
     */
    public final void resetFocus() {
        View focused = getCurrentFocus();
        if (focused != null) {
            // The keyboard is hidden for the focused window before the focus is cleared.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            focused.clearFocus();
        }
    }

    /**
     * The same pair of animations serves opening and closing: enter for the view that appears,
     * exit for the one that leaves.
     */
    public final int getEnterAnim() {
        return R.anim.window_fade_open_enter;
    }

    public final int getExitAnim() {
        return R.anim.window_fade_open_exit;
    }
}
