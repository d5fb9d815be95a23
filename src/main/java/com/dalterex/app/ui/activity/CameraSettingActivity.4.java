package com.dalterex.app.ui.activity;

import ui.dialog.DefaultDialog;

import app.config.OemUtils;
import app.util3.ArrayUtils;
import app.util3.MiscUtils;
import app.util3.StringUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.widget.dialogs.BottomSettingSelectDialog;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.fragment.BaseFragment;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import app.detect.SettingItem;
import app.detect.SettingsTable;
import java.util.List;

public class CameraSettingActivity extends AbsActionbarActivity {
    public static final String TAG;
    public SettingRow parkModeRow;
    public SettingRow secondRow;
    public SettingRow thirdRow;
    public Device device;
    public DeviceParamInfo paramInfo;
    public CameraService cameraService;
    public AbsDevApiSender devApiSender;
    public ViewGroup contentLayout;
    public final List itemList;
    public boolean fromBackground;
    public volatile boolean busy;
    public final View.OnClickListener onClickListener;

    public final boolean hasVoltageLabels(DeviceParamInfo newValue) {
        return newValue.voltage != 0
                && newValue.voltageLabels != null
                && newValue.voltageLabels.length > 0;
    }

    public final void refreshSettings() {
        showLoading(5);
    }

    @Override
    public void onLeaveSettings() {
        // Set before the loading UI is posted so later handling can tell that settings are being
        // left from the background.
        fromBackground = true;
        uiHandler.post(this::refreshSettings);
        // Wait until the running operation has finished
        while (busy)
            ThreadUtils.sleep(50L);
        // Runs only after busy clears, so the settings-exit command is not interleaved with a
        // command still in flight.
        cameraService.deviceRouter.intoSettingUi(device, false);
        cameraService.cmdSender.sdcardPresentQuery(device);
        boolean isHighlight5gWifi = getIntent().getBooleanExtra("key_highlight_5g_wifi", false);
        // With the 5G wifi highlight extra set, the device stays out of preview, so the 5G wifi
        // setting can be shown on return.
        if (!isHighlight5gWifi) {
            cameraService.backToPreviewUI();
        }
        // Posted to the UI thread because this method blocks in the wait loop and may run off it;
        // hideLoading and finish must run on the UI thread.
        uiHandler.post(this::finishSettings);
    }

    public final void finishSettings() {
        hideLoading();
        // Avoids calling finish a second time if the activity is already closing.
        if (isClosing()) return;
        finish();
    }

    public final void onDialogItemClick(DefaultDialog dialog, int action, int op, View view, View v1) {
        dialog.dismiss();
        if (action == 101) {
            formatSdcard(op);
        } else if (action == 102) {
            restoreFactory();
        } else if (action == 221) {
            showSelectDialog(view, action, paramInfo.parkMode, paramInfo.parkModeLabels);
        } else if (action == 260) {
            refreshDeviceInfo();
        } else if (action == 103) {
            refreshDeviceVersion();
        }
    }

    public final Integer resetTpms() {
        return devApiSender.setTPMSReset(device).value;
    }

    public final void onTpmsResetResult(Integer v) {
        hideLoading();
        showMessage(2131820797);
    }

    public final Integer correctTiltDetection() {
        return cameraService.cmdSender.setTiltDetectionCorrect(device).value;
    }

    public final void onTiltCorrectResult(Integer v) {
        hideLoading();
        showMessageText(getString(v.intValue() != 0 ? 2131821996 : 2131821998));
    }

    public final void onConfigItemClick(ConfigTableView view, int groupIndex, SettingItem item, int index) {
        applySettingItem(view, groupIndex, item, index);
    }

    public final void onOptionSelected(DefaultDialog dialog, View v, SettingItem item, View v1) {
        String value = dialog.getInputText();
        dialog.dismiss();
        applyInputItem(v, item, value);
    }

    public final void onSettingSelected(int groupIndex, View v, BottomSettingSelectDialog dialog, List values, int index) {
        dialog.dismiss();
        SettingsTable deviceSettingTable = DalterexSDK.settingTable;
        SettingItem item = deviceSettingTable != null ? (SettingItem) deviceSettingTable.getAllItems().get(Integer.valueOf(groupIndex)) : null;
        applySetting(v, groupIndex, item, index);
    }

    /**
     * Each resolver returns -1 when the row should be hidden, else the value to show.
     */
    public final int resolveParkMode() {
        if (paramInfo.parkMode == -1) {
            return -1;
        }
        // For papago, gocam and gosafe, a devApiType 3 device on powerSupplyMode 0 reports park
        // mode 0 whatever the device sends.
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe) {
            if (device.devApiType == 3
                    && paramInfo.powerSupplyMode == 0) {
                return 0;
            }
        }
        return paramInfo.parkMode;
    }

    public final int resolveParkingSensor() {
        if (paramInfo.parkingSensor == -1) {
            return -1;
        }
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe) {
            // For devApiType 2 the sensor is hidden while parkProtect is 0.
            if (device.devApiType == 2) {
                if (paramInfo.parkProtect == 0)
                    return -1;
            } else if (device.devApiType == 3) {
                final String mId = device.getModel();
                final boolean isParkeingMode = ArrayUtils.containsIgnoreCase(paramInfo.parkModeOptions, "parking");
                // With no model, or no "parking" entry among the park mode options, the device
                // value is shown unchanged.
                if (StringUtils.isBlank(mId) || !isParkeingMode) {
                    return paramInfo.parkingSensor;
                }
                // On S100 only powerSupplyMode 1 decides; other models also need parkMode 1.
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

    public final int resolveRearMirror() {
        if (paramInfo.rearMirror == -1) {
            return -1;
        }
        // akeeyo and km99 show the rear mirror setting even with a single camera; other modes need
        // more than one camera.
        if (OemUtils.isAppMode(AppMode.akeeyo, AppMode.km99)) {
            return paramInfo.rearMirror;
        } else if (device.params.getCamCount(device) > 1) {
            return paramInfo.rearMirror;
        }
        return -1;
    }

    public final int resolveTimelapseRecDuration() {
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe) {
            String mId = device.getModel();
            if (!StringUtils.isBlank(mId)) {
                // Only renames the park mode row; F666 qualifies from firmware F666_V1.00.18 on,
                // compared as a version, not as text.
                if (OemUtils.isModelIn(device, "P100PRO", "S100pro", "S60", "P200pro") || (mId.equalsIgnoreCase("F666") && MiscUtils.compareVersions(device.version, "F666_V1.00.18") >= 0)) {
                    parkModeRow.view.setName(getString(2131821950));
                }
                // N279plus skips every power and park mode check below.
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
                // The label check needs at least 4 park mode options with parkMode 1.
                // parkModeLabels must hold more than one entry so that index 1 exists; with
                // parkMode 1 the lookup is labels[1]. In all other cases the duration falls
                // through and is shown.
                if (parkModeOptions != null
                        && parkModeOptions.length >= 4
                        && paramInfo.parkMode == 1) {
                    if (paramInfo.parkModeLabels != null && paramInfo.parkModeLabels.length > 1) {
                        String optionLabel = paramInfo.parkModeLabels[paramInfo.parkMode];
                        // A "parking" or "sleep" label for the current mode hides the timelapse
                        // duration.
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

    public final int resolveVideoOsd() {
        // devType 6 never shows the OSD setting.
        if (device.devType == 6) {
            return -1;
        }
        return paramInfo.videoOsd;
    }

    @Override
    public void onBackFromFragment(BaseFragment frag) {
        onBackPressed();
    }
}
