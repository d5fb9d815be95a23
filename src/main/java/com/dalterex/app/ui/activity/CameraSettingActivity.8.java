package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import setting.FussSettingUtility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.config.OemUtils;
import app.util3.StringUtils;

import app.task.BackgroundTask;
import app.task.TaskLauncher;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;
import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.fragment.custom.SettingSDCardFormatFragment;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import detect.SettingItem;
import app.detect.DeviceRules;
import app.bootstrap.AppBootstrap;
import app.exit.ExitAppManager;
import app.init.ErrCodeTranslator;
import app.sysutil.DialogFactory;
import toast.ToastUtils;
import callback.VoidCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class CameraSettingActivity extends AbsActionbarActivity {

    public static final String TAG = CameraSettingActivity.class.getSimpleName();

    public TextView titleView;
    public FrameLayout fragmentContainer;
    public ScrollView scrollView;
    public CameraService cameraService;
    public Device device;
    public AbsDevApiSender devApiSender;
    public int devType;
    public DeviceParamInfo paramInfo;
    public final View.OnClickListener clickListener = this::handleSettingClick;
    public final View.OnClickListener confirmClickListener = this::handleConfirmClick;
    public SettingRow mainTab, rearCameraItem, audioRecordItem, autoOffItem;
    public SettingRow passwordItem, formatItem, resetItem, gpsItem2, formatItem2;
    public SettingRow[] primaryItems, secondaryItems;
    public SettingRow currentTab;
    public boolean fromBackground;
    public volatile boolean updatingParams;

    public final List<ConfigTableView> tableViews = new ArrayList<>();

    public final HashMap groupMap = new HashMap();

    public FussSettingUtility deviceSetting;

    public boolean settingUiOpened;
    public AbsFragment currentFragment;

    public final void refreshSettingItems() {
        if(!tableViews.isEmpty() && DalterexSDK.settingTable != null) {
            Map<Integer, SettingItem> itemWraps = DalterexSDK.settingTable.getAllItems();
            if(itemWraps != null) {
                for (ConfigTableView tableView : tableViews) {
                    // Each table view's tag is its setting id; a view whose id has no entry in the
                    // table, or whose entry is hidden, is removed from the layout.
                    SettingItem itemWrap = itemWraps.get(tableView.getTag());
                    if (itemWrap == null || !itemWrap.isVisible()) {
                        tableView.setVisibility(View.GONE);
                        continue;
                    }
                    tableView.setVisibility(View.VISIBLE);
                    // A resource id of -1 means there is no string resource, so the plain text
                    // carried by the item is used instead.
                    int nameRes = itemWrap.groupId;
                    tableView.setName(nameRes != -1 ? getString(nameRes) : itemWrap.iconName);
                    int descRes = itemWrap.order;
                    tableView.setHint(descRes != -1 ? getString(descRes) : itemWrap.description);
                    // A selectedIndex of 255 marks the item as unavailable: the row is shown
                    // disabled and skips the value update, which also keeps 255 from being used as
                    // an index into values below.
                    if(itemWrap.selectedIndex == 255) {
                        tableView.setTableViewDisable(true);
                        continue;
                    } else {
                        tableView.setTableViewDisable(false);
                    }
                    tableView.setTableViewEnabled(itemWrap.enabled);
                    switch (tableView.viewType) {
                        case 0:
                            // Case 0 shows the selected option's text, so selectedIndex must be a
                            // valid index into values here or this throws.
                            tableView.setText(ErrCodeTranslator.translateWithDevice(itemWrap.values[itemWrap.selectedIndex], device));
                            break;
                        case 1:
                            // Case 1 is a switch row: index 1 means on and anything else shows
                            // off.
                            tableView.setChecked(itemWrap.selectedIndex == 1);
                            break;
                        case 7:
                            // Case 7 drives the range bar from defaultSelection, not from
                            // selectedIndex.
                            tableView.rangeBar.setValue(itemWrap.defaultSelection);
                            break;
                        // Case 5 falls through into default, which only breaks, so adding a
                        // statement under default would also run for case 5.
                        case 5:
                            tableView.setText(itemWrap.text);
                        default:
                            break;
                    }
                }
            }
        }
        // This runs even when there are no table views or no setting table, so the config items
        // are rebuilt on every refresh.
        buildConfigItems(tableViews);
    }

    public final void highlight5gWifi() {
        if(!getIntent().getBooleanExtra("key_highlight_5g_wifi", false)) {
            return;
        }
        runOnMainThread(() -> scrollToVisibleItem());
    }

    /**
     * close setting page fragment
     *
     * @param withConfirm true to close without letting the current fragment handle the back press
     */
    public final void closeSettingPage(boolean withConfirm) {
        try {
            if (fragmentContainer.getVisibility() == View.VISIBLE) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                int backStackCount = fragmentManager.getBackStackEntryCount();
                // The current fragment gets the first chance at the back press unless withConfirm
                // is set; if it consumes the event, nothing closes.
                if(currentFragment != null && !withConfirm) {
                    boolean consumed = currentFragment.onBackPressed();
                    if(consumed) {
                        return;
                    }
                }
                // Focus is reset before any pop or animation, whichever branch runs.
                resetFocus();
                // With more than one back-stack entry only the top fragment is popped; with one or
                // none the whole fragment container is animated away and the setting list comes
                // back.
                if (backStackCount > 1) {
                    fragmentManager.popBackStack();
                } else {
                    currentFragment = null;
                    Animation enterAnim = AnimationUtils.loadAnimation(this, enterAnimRes());
                    scrollView.setAnimation(enterAnim);
                    scrollView.setVisibility(View.VISIBLE);

                    Animation exitAnim = AnimationUtils.loadAnimation(this, exitAnimRes());
                    exitAnim.setAnimationListener(new AbsFragment.FragmentCloseExitAnimListener(fragmentManager, fragmentContainer));
                    fragmentContainer.setAnimation(exitAnim);
                    setHeaderText(getString(R.string.menu_settings));

                    // When the page was opened straight onto the password or storage screen,
                    // closing that screen also leaves the activity.
                    if (getIntent().getBooleanExtra("key_modify_password", false) ||
                            getIntent().getBooleanExtra("key_device_storage", false)) {
                        postInitialize();
                    }
                }
            } else {
                // With no fragment showing, back leaves the setting page.
                postInitialize();
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
            // Any failure while closing still leaves the page, so back never does nothing.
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
        setTitleVisible(0, !StringUtils.isBlank(getString(R.string.menu_settings_dev)));
        cameraService = DalterexSDK.getModule(CameraService.class);
        device = cameraService.curConnectedDevice;
        // Without a connected device, or without a setting table, there is nothing to show, so the
        // activity finishes before any views are built or the event bus is registered.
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
        deviceSetting = AppBootstrap.getInstance().moduleManager.createDeviceSetting(device);
        devApiSender = cameraService.cmdSender;
        buildSettingViews();
        loadDeviceSettings();
        bindSeekBarOptions();
        handleIntentExtras();
        // Registration comes last so that the early finish() returns above never register;
        // onDestroy always unregisters, so this relies on the event bus tolerating an unregister
        // for a subscriber it never registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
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
                // Only device types 1 and 3 leave the settings when a recording is running, and
                // nothing happens once the activity state is lost.
                if(device.recordInfo.isStarted && (devType == 1
                        || devType == 3)) {
                    if(!isStateLost()) {
                        device.recordInfo.uiHistoryStatus = 1;
                        postInitialize();
                    }
                }
                break;
            }
            case 265732:
                // GPS updates are ignored while the activity is not resumed.
                if(!resumed) {
                    return;
                }
                // The GPS row is shown only once a signal array exists; after it is visible it is
                // never hidden again here.
                if(gpsItem2.tableView.getVisibility() != View.VISIBLE) {
                    boolean showPoint = device.status.gpsSignalArray != null;
                    gpsItem2.tableView.setVisibility(!showPoint ? View.GONE : View.VISIBLE);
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
        settingUiOpened = false;
        // For device type 2 the device is told it has left the setting UI, on a background thread,
        // unless the pause is marked as coming from the background.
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
        // The settingUiOpened flag is cleared in onPause, so for type 2 this call repeats on every
        // resume.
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
        DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, title, "showConfirmDialog");
        dialog.setFirstButtonText(getString(R.string.cancel));
        dialog.setSecondButtonText(getString(R.string.ok));
        dialog.setSecondButtonListener(view -> onDialogItemClick(dialog, command, value, v, view));
        dialog.showOn(this);
    }

    public final void applyInputItem(View v, SettingItem item, String text) {
        new BackgroundTask<Integer, Integer>() {
            @Override
            public Integer doInBackground(Integer command) {
                return devApiSender.setInputSimpleItemAction(item, device, text).a;
            }

            @Override
            public void onPostExecute(Integer errCode) {
                showApplyResult(errCode);
            }

            public void showApplyResult(Integer code) {
                // Zero means success; the row then shows the item's text. Any other code only
                // shows a failure toast.
                if (code == 0) {
                    ((ConfigTableView) v).setText(item.text);
                } else {
                    showToast(R.string.setting_failed);
                }
            }
        }.execute();
    }

    public final String getPowerSupplyText() {
        if (device.params.powerSupplyMode == 2) {
            return getString(R.string.setting_car_battery);
        } else {
            boolean special = OemUtils.isSpecialMode();
            return special ? getString(R.string.setting_about_pluggable) : getString(R.string.setting_car_power);
        }
    }

    public final String getItemText(int resId, String text) {
        String itemText = ErrCodeTranslator.getDeviceTranslation(text);
        return StringUtils.isBlank(itemText) ? resId > 0 ? getString(resId) : "" : itemText;
    }

    public final void formatSdcard(int storeIndex) {
        LoadingDialog dialog = LoadingDialog.create(this,
                getString(R.string.setting_format_tft_alert), true);
        dialog.show();
        // The loading dialog is held for the device's record duration limit, given in seconds,
        // while the format runs.
        dialog.showForSeconds(this, DeviceRules.getRecordDurationLimit(device));
        new BackgroundTask<Object, Integer>() {

            @Override
            public Integer doInBackground(Object param) {
                return devApiSender.setDeviceSdcardFormat(device, storeIndex).a;
            }

            @Override
            public void onPostExecute(Integer ret) {
                showFormatResult(ret);
            }

            public void showFormatResult(Integer ret) {
                dialog.dismiss();
                // After dismissing the dialog, no UI is touched once the activity state is lost.
                if (isStateLost()) {
                    return;
                }
                if (ret == 0) {
                    // After a successful format, an open format fragment refreshes itself;
                    // otherwise the whole setting list is redisplayed.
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
                int code = cameraService.deviceRouter.restoreFactorySettings(device).a;
                if(code == 0) {
                    // After a successful reset the worker waits 5 seconds before returning, giving
                    // the device time before parameters are reloaded.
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
                if (isStateLost()) {
                    return;
                }
                if (ret == 0) {
                    showMessage(R.string.restore_succ);
                    // For these API types the app disconnects after a reset; other types stay
                    // connected and have their parameters reloaded.
                    if(device.devApiType == 4
                            || device.devApiType == 2
                            || device.devApiType == 9 || device.devApiType == 10
                            || device.devApiType == 3) {
                        cameraService.deviceDisconnect(device);
                    } else {
                        // updatingParams is set before the reload starts and cleared in
                        // onParamsQueried when it ends.
                        updatingParams = true;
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
        // The argument 10 is passed on to showLoading while the TPMS reset runs.
        showLoading(10);
        TaskLauncher.runTask(this::resetTpms, result -> onResetTpmsResult(this, (Integer) result));
    }

    public final void startTiltCorrection() {
        showLoading(10);
        TaskLauncher.runTask(this::correctTiltDetection, result -> onCorrectTiltResult(this, (Integer) result));
    }

    public final void handleIntentExtras() {
        if (getIntent().getBooleanExtra("key_modify_password", false)) {
            passwordItem.tableView.performClick();
        }
        if (getIntent().getBooleanExtra("key_device_storage", false)) {
            rearCameraItem.tableView.performClick();
        }
    }

    /**
     * One row of the setting list, holding its title, description, option texts and values, and
     * for range rows the bounds.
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

        public SettingRow(int type, int id, String title) {
            this(type, id, title, null);
        }

        // 1 for an OFF/ON switch or when an option list is missing, else 0
        public int getItemType(String[] text, String[] values) {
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

        public SettingRow(int type, int id, int category, String title, String desc, String[] text, String[] values) {
            this.type = type;
            this.id = id;
            this.category = category;
            this.title = title;
            this.desc = desc;
            this.text = text;
            this.values = values;
            // The category given to this constructor is always overwritten by the value from
            // getItemType.
            this.category = getItemType(text, values);
        }

        public SettingRow(int type, int id, int category, String title) {
            this(type, id, category, title, null);
        }

        public SettingRow(int type, int id, int category, String title, String desc, int minValue, int maxValue) {
            // minValue and maxValue are the bounds for range rows; the other constructors leave
            // them at 0.
            this(type, id, category, title, desc);
            this.minValue = minValue;
            this.maxValue = maxValue;
        }
    }

    public final class LoadParamTask extends BackgroundTask<CameraSettingActivity, Boolean> {

        public boolean stopRec = false;

        public LoadParamTask(CameraSettingActivity activity) {
            super(activity);
        }

        @Override
        public Boolean doInBackground(CameraSettingActivity activity) {
            // entering the setting UI may stop a running recording
            boolean wasRecording = activity.device.recordInfo.isStarted;
            activity.cameraService.deviceRouter.intoSettingUi(activity.device, true);
            if(wasRecording && !activity.device.recordInfo.isStarted) {
                this.stopRec = true;
            }
            activity.cameraService.cmdSender.sdcardPresentQuery(activity.device);
            activity.cameraService.deviceRouter.loadingItemsIntoSetting(activity.device);
            // doInBackground always returns true here, so the finish() path in onParamsQueried is
            // reached only if this changes.
            return true;
        }

        @Override
        public void onPostExecute(Boolean isCarRecorderExit) {
            onParamsQueried(isCarRecorderExit);
        }

        private void onParamsQueried(Boolean success) {
            // The flag is cleared before the lost-state check, so it never stays set once the task
            // has ended.
            updatingParams = false;
            if(isStateLost()) {
                return;
            }
            if(success) {
                if (stopRec) {
                    ToastUtils.show(R.string.setting_turn_off_record_video_by_link);
                }
                refreshDisplay(getData());
                refreshSeekBars(getData());
                refreshLabels(getData());
            } else {
                Logger.logVerbose(TAG, "query device param failed");
                getData().finish();
            }
        }

    }
}
