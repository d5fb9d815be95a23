package com.dalterex.app.ui.activity;

import helper.MigrationHelper;

import app.config.OemUtils;

import app.util3.CollectionUtils;
import app.util3.MiscUtils;
import app.util3.StoragePaths;
import app.util3.StringUtils;
import app.init.ErrCodeTranslator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.app.core.modules.camera.model.DeviceVersionInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.config.ConfigTableGroup;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CameraSettingActivity extends AbsActionbarActivity {

    public static final String TAG;

    public final Map<Integer, List<ConfigTableView>> groupItemViews;
    public final HashMap<Integer, ConfigTableGroup> groupViews;

    public final List settingList;

    public final View.OnClickListener optionClickListener;
    public final View.OnClickListener switchClickListener;

    public SettingItem oemHiddenItem, secondCameraItem, secondCameraOptionItem, movieExposureItem, languageItem,
            timelapseFrameRateItem, gpsSignalItem, simInfoItem, wifiPasswordItem, wifiNameItem, deviceEntryItem,
            firmwareVersionItem, rearVersionItem, storageItem, serviceEntryItem, voiceCommandItem, tpmsResetItem;
    public SettingItem videoQualityItem, micSensitivityItem, gSensorItem, powerSaveItem, voiceSpeakerItem,
            featureEntryItem, voltageItem;
    public SettingItem[] switchItems;
    public SettingItem[] optionItems;

    public Device device;
    public DeviceParamInfo paramInfo;
    public CameraService cameraService;
    public MigrationHelper migrationHelper;

    // Refreshes the value, visibility and enabled state of every setting row from the device parameters.
    public final void updateViews() {
        LogUtils.logVerbose(TAG, "updateViews mInfo");
        this.paramInfo = this.device.params;
        ConfigTableView ae_view = this.videoQualityItem.tableView;
        if (ae_view != null) {
            List<DeviceParamInfo.RecordResolutionInfo> qcOptions = this.paramInfo.videoGraphicQCOptions;
            if (this.paramInfo.videoGraphicQC == null || qcOptions == null || qcOptions.isEmpty()) {
                ae_view.setVisibility(8);
            } else if (OemUtils.isSpIn(this.device, "JGHT", "JINGUANG", "WANHUI")
                    && (this.cameraService.curLiveMode == 7 || this.cameraService.curWorkMode == 0)) {
                ae_view.setVisibility(8);
            } else {
                int qcIndex = this.paramInfo.videoGraphicQC.index;
                // 255 marks a setting the device reports but does not allow changing, so the row
                // stays visible but disabled.
                if (qcIndex == 255) {
                    ae_view.setTableViewDisable(true);
                    ae_view.setVisibility(0);
                } else {
                    String[] labels = this.paramInfo.videoGraphicQCLabels;
                    // A negative device index is treated as 0 before it is looked up among the
                    // options.
                    int max = qcIndex < 0 ? 0 : qcIndex;
                    int position = 0;
                    // Maps the device's option index to its position in the options list, which is
                    // also the label index. If no option matches, the raw index is kept and used
                    // as a label position directly.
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
                    // Clamps to the last label so a position past the label array does not throw;
                    // an empty label array would still fail here.
                    if (max >= labels.length) {
                        max = labels.length - 1;
                    }
                    ae_view.setText(labels[max]);
                    ae_view.setVisibility(0);
                }
            }
        }
        if (this.timelapseFrameRateItem.tableView != null) {
            int oldType = this.timelapseFrameRateItem.type;
            SettingItem frameRateItem = this.timelapseFrameRateItem;
            // The frame-rate row can change between an option list and a switch depending on what
            // the device sends, so its type is re-resolved on every refresh.
            frameRateItem.type = frameRateItem.resolveKind(this.paramInfo.timelapseRecFrameRateOptions, this.paramInfo.timelapseRecFrameRateLabels);
            // The listener and arrow icon are swapped only when the type actually changes, to
            // avoid re-binding on every refresh.
            if (oldType != this.timelapseFrameRateItem.type) {
                int newType = this.timelapseFrameRateItem.type;
                ConfigTableView frame_rate_view = this.timelapseFrameRateItem.tableView;
                frame_rate_view.setType(newType);
                if (newType == 0) {
                    frame_rate_view.setOnClickListener(this.optionClickListener);
                    frame_rate_view.setNextIcon(ContextCompat.getDrawable(this, 2131231004));
                } else if (newType == 1) {
                    frame_rate_view.setOnClickListener(this.switchClickListener);
                }
            }
        }
        // The order of these values must match switchItems exactly, since entry i here drives
        // switchItems[i]. Adding or moving a switch means editing both in the same position.
        Integer[] switchValues = {Integer.valueOf(this.paramInfo.emotionTip), Integer.valueOf(this.paramInfo.dmsSwitch), Integer.valueOf(this.paramInfo.gpsSyncTime), Integer.valueOf(this.paramInfo.voiceCtrlSwitch), Integer.valueOf(this.paramInfo.voiceSpeakerSwitch), Integer.valueOf(this.paramInfo.edogSwitch), Integer.valueOf(this.paramInfo.tiltSnapshootSwitch), Integer.valueOf(this.paramInfo.antiProtect), Integer.valueOf(this.paramInfo.parkProtect), Integer.valueOf(this.paramInfo.osdSpeed), Integer.valueOf(this.paramInfo.powerSaveSwitch), Integer.valueOf(this.paramInfo.adasSwitch), Integer.valueOf(this.paramInfo.fcwsSwitch), Integer.valueOf(this.paramInfo.ldwsSwitch), Integer.valueOf(this.paramInfo.snapshotVoiceMonitorSwitch), Integer.valueOf(this.paramInfo.snapshotVoicePhoneSwitch), Integer.valueOf(this.paramInfo.snapshotVoiceGsensorSwitch), Integer.valueOf(this.paramInfo.snapshotVoiceGestureSwitch), Integer.valueOf(this.paramInfo.gpsReadyVoiceSwitch), Integer.valueOf(this.paramInfo.powerOffVoiceSwitch), Integer.valueOf(this.paramInfo.startupVoiceSwitch), Integer.valueOf(this.paramInfo.toneSwitch), Integer.valueOf(this.paramInfo.voiceMicrophone), Integer.valueOf(this.paramInfo.timelapseRecMode), Integer.valueOf(resolveVideoOsd()),
                Integer.valueOf(this.paramInfo.horizontalMirrorMode), Integer.valueOf(this.paramInfo.allMirrorMode), Integer.valueOf(this.paramInfo.verticalMirrorMode), Integer.valueOf(this.paramInfo.wdrSwitch), Integer.valueOf(this.paramInfo.motionCheck), Integer.valueOf(this.paramInfo.autoRecord), Integer.valueOf(this.paramInfo.captureSequenceSwitch), Integer.valueOf(this.paramInfo.captureAntiShakingSwitch), Integer.valueOf(this.paramInfo.headLightAlert), Integer.valueOf(this.paramInfo.formatAlert), Integer.valueOf(this.paramInfo.phoneSyncDateSwitch), Integer.valueOf(this.paramInfo.speedSnapshotSwitch), Integer.valueOf(this.paramInfo.rearFirstPreviewSwitch), Integer.valueOf(this.paramInfo.externalRecSwitch), Integer.valueOf(this.paramInfo.vibrationRecSwitch), Integer.valueOf(this.paramInfo.emrRecLockSwitch), Integer.valueOf(this.paramInfo.logoOSDSwitch), Integer.valueOf(this.paramInfo.preRecSwitch), Integer.valueOf(this.paramInfo.delayRecSwitch), Integer.valueOf(this.paramInfo.bsdVoiceSwitch), Integer.valueOf(this.paramInfo.backCarSignalSwitch), Integer.valueOf(this.paramInfo.cycleRecSwitch), Integer.valueOf(this.paramInfo.statusLedSwitch)
                , Integer.valueOf(this.paramInfo.osdGps)};
        // Per switch value: 1 means checked, -1 hides the row, 255 disables it; any other value
        // shows it unchecked and enabled.
        for (int i = 0; i < this.switchItems.length; i++) {
            ConfigTableView switchView = this.switchItems[i].tableView;
            if (switchView != null) {
                switchView.setChecked(switchValues[i].intValue() == 1);
                this.switchItems[i].tableView.setVisibility(switchValues[i].intValue() == -1 ? 8 : 0);
                if (switchValues[i].intValue() == 255) {
                    this.switchItems[i].tableView.setTableViewDisable(true);
                } else {
                    this.switchItems[i].tableView.setTableViewDisable(false);
                }
            }
        }
        View featureEntryView = this.featureEntryItem.tableView;
        if (featureEntryView != null) {
            featureEntryView.setVisibility(this.migrationHelper.isFeatureEntryVisible() ? View.VISIBLE : View.GONE);
        }
        // optionValues, optionLabels and optionItems are parallel arrays indexed together, so all
        // three must keep the same order and hold at least 50 entries.
        Integer[] optionValues = {Integer.valueOf(resolveTimelapseRecDuration()), Integer.valueOf(this.paramInfo.micSensitivity), Integer.valueOf(this.paramInfo.timelapseRecFrameRate), Integer.valueOf(this.paramInfo.captureQuality), Integer.valueOf(this.paramInfo.captureResolution), Integer.valueOf(this.paramInfo.recordFileDuration), Integer.valueOf(this.paramInfo.voiceSpeaker), Integer.valueOf(this.paramInfo.movieExposure), Integer.valueOf(this.paramInfo.videoEncode), Integer.valueOf(this.paramInfo.gSensor), Integer.valueOf(resolveParkingSensor()), Integer.valueOf(this.paramInfo.antiFlicker), Integer.valueOf(this.paramInfo.screenLight), Integer.valueOf(this.paramInfo.autoScreenSaverDuration), Integer.valueOf(this.paramInfo.autoPowerOffDuration), Integer.valueOf(this.paramInfo.displayMode), Integer.valueOf(resolveParkMode()), Integer.valueOf(this.paramInfo.videoOsdItem), Integer.valueOf(this.paramInfo.gestureSensor), Integer.valueOf(this.paramInfo.speedUnit), Integer.valueOf(this.paramInfo.theme), Integer.valueOf(this.paramInfo.adasItem), Integer.valueOf(this.paramInfo.voltageIndex), Integer.valueOf(this.paramInfo.devWorkMode), Integer.valueOf(this.paramInfo.formateType), Integer.valueOf(this.paramInfo.formateTimeDuration), Integer.valueOf(this.paramInfo.captureExposure), Integer.valueOf(this.paramInfo.captureSharpness), Integer.valueOf(this.paramInfo.captureISO), Integer.valueOf(this.paramInfo.captureOSDItem), Integer.valueOf(this.paramInfo.captureWhiteBalance), Integer.valueOf(this.paramInfo.language), Integer.valueOf(this.paramInfo.timeZone), Integer.valueOf(this.paramInfo.drivingFatigueDuration), Integer.valueOf(this.paramInfo.motionDetect), Integer.valueOf(this.paramInfo.videoFileFormat), Integer.valueOf(this.paramInfo.timeFormat), Integer.valueOf(this.paramInfo.slowMotionPlay), Integer.valueOf(this.paramInfo.screenSaverMode), Integer.valueOf(this.paramInfo.hourClock), Integer.valueOf(this.paramInfo.bitRate), Integer.valueOf(this.paramInfo.videoColor), Integer.valueOf(this.paramInfo.bsd), Integer.valueOf(this.paramInfo.bsdVoiceMode), Integer.valueOf(this.paramInfo.hudMode), Integer.valueOf(this.paramInfo.captureDelay), Integer.valueOf(this.paramInfo.autoScreenSaverSecDuration),
                Integer.valueOf(this.paramInfo.irSwitch), Integer.valueOf(resolveRearMirror()), Integer.valueOf(this.paramInfo.tiltDetection)};

        DeviceParamInfo deviceParamInfo = this.paramInfo;
        String[][] optionLabels = {deviceParamInfo.timelapseRecDurationLabels, deviceParamInfo.micSensitivityLabels, deviceParamInfo.timelapseRecFrameRateLabels, deviceParamInfo.captureQualityLabels, deviceParamInfo.captureResolutionLabels, deviceParamInfo.recordFileDurationLabels, deviceParamInfo.voiceSpeakerLabels, deviceParamInfo.movieExposureLabels, deviceParamInfo.videoEncodeLabels, deviceParamInfo.gSensorLabels, deviceParamInfo.parkingSensorLabels, deviceParamInfo.antiFlickerLabels, deviceParamInfo.screenLightLabels, deviceParamInfo.autoScreenSaverDurationLabels, deviceParamInfo.autoPowerOffDurationLabels, deviceParamInfo.displayModeLabels, deviceParamInfo.parkModeLabels, deviceParamInfo.videoOsdItemLabels, deviceParamInfo.gestureSensorLabels, deviceParamInfo.speedUnitLabels, deviceParamInfo.themeLabels, deviceParamInfo.adasItemLabels, deviceParamInfo.voltageLabels, deviceParamInfo.devWorkModeLabels, deviceParamInfo.formateTypeLabels, deviceParamInfo.formateTimeDurationLabels, deviceParamInfo.captureExposureLabels, deviceParamInfo.captureSharpnessLabels, deviceParamInfo.captureISOLabels, deviceParamInfo.captureOSDItemLabels, deviceParamInfo.captureWhiteBalanceLabels, deviceParamInfo.languageLabels, deviceParamInfo.timeZoneLabels, deviceParamInfo.drivingFatigueDurationLabels, deviceParamInfo.motionDetectLabels, deviceParamInfo.videoFileFormatLabels, deviceParamInfo.timeFormatLabels, deviceParamInfo.slowMotionPlayLabels, deviceParamInfo.screenSaverModeLabels, deviceParamInfo.hourClockLabels, deviceParamInfo.bitRateLabels, deviceParamInfo.videoColorLabels, deviceParamInfo.bsdLabels, deviceParamInfo.bsdVoiceModeLabels, deviceParamInfo.hudModeLabels, deviceParamInfo.captureDelayLabels, deviceParamInfo.autoScreenSaverSecDurationLabels, deviceParamInfo.irSwitchLabels, deviceParamInfo.rearMirrorLabels, deviceParamInfo.tiltDetectionLabels};
        // The loop bound is fixed at 50 rather than taken from an array length, so it must be
        // updated with the arrays.
        for (int i = 0; i < 50; i++) {
            if (this.optionItems[i].tableView != null) {
                // -1 hides the row and 255 shows it disabled; any other value is treated as an
                // index into the labels.
                if (optionValues[i].intValue() == -1) {
                    this.optionItems[i].tableView.setVisibility(8);
                } else {
                    if (optionValues[i].intValue() != 255) {
                        // Rows resolved as switches ignore labels and are checked only for the
                        // value 1.
                        if (this.optionItems[i].type == 1) {
                            this.optionItems[i].tableView.setVisibility(0);
                            this.optionItems[i].tableView.setTableViewDisable(false);
                            this.optionItems[i].tableView.setChecked(optionValues[i].intValue() == 1);
                        } else if (optionLabels[i] == null || optionLabels[i].length <= 0) {
                            this.optionItems[i].tableView.setVisibility(8);
                        } else {
                            this.optionItems[i].tableView.setVisibility(0);
                            this.optionItems[i].tableView.setTableViewDisable(false);
                            // Out-of-range values are clamped to the last label and negative ones
                            // to the first. For example, value 7 with 3 labels shows label 2.
                            if (optionValues[i].intValue() >= optionLabels[i].length) {
                                optionValues[i] = Integer.valueOf(optionLabels[i].length - 1);
                            }
                            int labelIndex = optionValues[i].intValue() < 0 ? 0 : optionValues[i].intValue();
                            this.optionItems[i].tableView.setText(ErrCodeTranslator.translateWithDevice(optionLabels[i][labelIndex], this.device));
                        }
                    } else {
                        this.optionItems[i].tableView.setVisibility(0);
                        this.optionItems[i].tableView.setTableViewDisable(true);
                    }
                }
            }
        }
        ConfigTableView micSensitivityView = this.micSensitivityItem.tableView;
        if (micSensitivityView != null) {
            // Mic sensitivity is disabled while the microphone is off, overriding the enabled
            // state set by the option loop above.
            micSensitivityView.setTableViewDisable(this.paramInfo.voiceMicrophone == 0 || this.paramInfo.micSensitivity == 255);
        }
        ConfigTableView gSensorView = this.gSensorItem.tableView;
        if (gSensorView != null) {
            DeviceParamInfo gSensorParams = this.paramInfo;
            // The G-sensor row is disabled when tilt snapshots are off in the MOTO work mode, or
            // when the device reports 255.
            gSensorView.setTableViewDisable((gSensorParams.tiltSnapshootSwitch == 0 && gSensorParams.devWorkMode == DeviceParamInfo.MOTO_WORK_MODE) || this.paramInfo.gSensor == 255);
        }
        ConfigTableView powerSaveView = this.powerSaveItem.tableView;
        if (powerSaveView != null) {
            DeviceParamInfo powerSaveParams = this.paramInfo;
            // Power saving cannot be changed in CAR work mode.
            powerSaveView.setTableViewDisable(powerSaveParams.devWorkMode == DeviceParamInfo.CAR_WORK_MODE || powerSaveParams.powerSaveSwitch == 255);
        }
        View languageView = this.languageItem.tableView;
        if (languageView != null && languageView.getVisibility() == View.VISIBLE) {
            ConfigTableView loopRecordText = this.languageItem.tableView;
            DeviceParamInfo languageParams = this.paramInfo;
            // The language value is used as a raw index here, with no clamping like the option
            // loop applies.
            loopRecordText.setText(languageParams.languageLabels[languageParams.language]);
        }
        if (this.voltageItem.tableView != null && hasVoltageLabels(this.paramInfo)) {
            ConfigTableView voltageText = this.voltageItem.tableView;
            String voltageFormat = "";
            // A voltage of exactly 0 shows an empty text rather than "0.0V".
            if (this.paramInfo.voltage != 0.0f) {
                voltageFormat = this.paramInfo.voltage + "V";
            }
            voltageText.setText(voltageFormat);
            this.voltageItem.tableView.setVisibility(View.VISIBLE);
        }
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gocam || DalterexSDK.appMode == AppMode.gosafe) {
            View oemHiddenView = this.oemHiddenItem.tableView;
            if (oemHiddenView != null) {
                oemHiddenView.setVisibility(View.GONE);
            }
            // With fewer than two cameras, both second-camera rows are hidden; these two views are
            // not null-checked.
            if (this.device.params.getCamCount(this.device) < 2) {
                this.secondCameraItem.tableView.setVisibility(View.GONE);
                this.secondCameraOptionItem.tableView.setVisibility(View.GONE);
            }
        }
        View tpmsResetView = this.tpmsResetItem.tableView;
        if (tpmsResetView != null) {
            if (this.device.devType == 10) {
                // For device type 10, TPMS reset is shown only when group 9005 has more than one
                // visible row.
                tpmsResetView.setVisibility(CollectionUtils.countMatching(this.groupItemViews.get(9005), (ConfigTableView item) -> item.getVisibility() == View.VISIBLE) > 1 ? View.VISIBLE : View.GONE);
            } else {
                tpmsResetView.setVisibility(this.paramInfo.tpmsreset != -1 ? View.VISIBLE : View.GONE);
            }
        }
        ConfigTableView loopRecordText2 = this.wifiNameItem.tableView;
        if (loopRecordText2 != null) {
            loopRecordText2.setText(MiscUtils.ellipsizeMiddle(this.device.ssid, 25));
            this.wifiNameItem.tableView.setVisibility(this.migrationHelper.isWifiNameVisible() && this.device.capacity.isSupportModifyWifiName() ? View.VISIBLE : View.GONE);
            if (OemUtils.isAppMode(AppMode.honourrobot, AppMode.pasens, AppMode.carpotato, AppMode.luzhitong)) {
                this.wifiNameItem.tableView.setTableViewOnlyShow(true);
            }
        }
        View wifiPasswordView = this.wifiPasswordItem.tableView;
        if (wifiPasswordView != null) {
            wifiPasswordView.setVisibility(this.migrationHelper.isWifiPasswordVisible() && this.device.capacity.isSupportModifyWifiPwd() ? View.VISIBLE : View.GONE);
        }
        ConfigTableView ae_view3 = this.voiceCommandItem.tableView;
        if (ae_view3 != null) {
            ae_view3.setVisibility(new File(StoragePaths.getVoiceCommandFilePath(this.device.devUuid)).exists() ? View.VISIBLE : View.GONE);
        }
        View deviceEntryView = this.deviceEntryItem.tableView;
        if (deviceEntryView != null) {
            deviceEntryView.setVisibility(this.migrationHelper.isDeviceEntryVisible() ? View.VISIBLE : View.GONE);
        }
        if (this.simInfoItem.tableView != null) {
            this.simInfoItem.tableView.setVisibility((StringUtils.isBlank(this.device.params.iccid) || StringUtils.isBlank(this.device.params.imei)) ? View.GONE : View.VISIBLE);
        }
        ConfigTableView loopRecordText3 = this.gpsSignalItem.tableView;
        if (loopRecordText3 != null) {
            loopRecordText3.setVisibility(this.device.status.gpsSignalArray != null ? View.VISIBLE : View.GONE);
        }
        ConfigTableView ae_view4 = this.storageItem.tableView;
        if (ae_view4 != null) {
            ae_view4.setVisibility(this.migrationHelper.isStorageVisible() ? View.VISIBLE : View.GONE);
            NumberFormat instance = NumberFormat.getInstance(Locale.ENGLISH);
            instance.setMaximumFractionDigits(2);
            if (this.paramInfo.hasMultiStorage()) {
                List<DeviceSdCard> storageList = this.device.params.storageList;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < storageList.size(); i++) {
                    DeviceSdCard deviceSdCard = storageList.get(i);
                    String storageText = "";
                    if (deviceSdCard.getStatus(this.device) == 0) {
                        // Bytes are converted to GB by dividing by 1024 three times; for example,
                        // 32212254720 bytes gives 30 GB.
                        double totalGb = (1.0d * ((double) deviceSdCard.sdCapacity)) / 1024.0d / 1024.0d / 1024.0d;
                        double freeGb = (1.0d * ((double) deviceSdCard.sdFree)) / 1024.0d / 1024.0d / 1024.0d;
                        // A missing side shows "--". These two branches append the raw double
                        // rather than the formatted value.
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
                        // A newline is written only for i > 0, so if the first card is skipped,
                        // the next entry starts without a leading break.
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
                // Texts longer than 25 characters go into the hint instead of the main text; the
                // same rule is used for versions below.
                if (plugin_tip.length() <= 25) {
                    this.storageItem.tableView.setText(plugin_tip);
                } else {
                    this.storageItem.tableView.setHint(plugin_tip);
                }
            } else {
                double totalGb = (1.0d * ((double) this.device.sdCapacity)) / 1024.0d / 1024.0d / 1024.0d;
                double freeGb = (1.0d * ((double) this.paramInfo.sdFree)) / 1024.0d / 1024.0d / 1024.0d;
                // When both sizes are 0, the row is blanked instead of showing "--/--".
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
            firmwareVersionView.setVisibility(this.migrationHelper.isFirmwareVersionVisible() && !StringUtils.isBlank(this.device.version) ? View.VISIBLE : View.GONE);
            // Only the KAIYI provider keeps the firmware row interactive; every other provider
            // sees it as display-only.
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
            // The rear version row is shown only in comcam mode and only when a non-empty rear
            // version exists.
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
            serviceEntryView.setVisibility(this.migrationHelper.isServiceEntryVisible() ? View.VISIBLE : View.GONE);
        }
        // The seek bar maximum falls back to the previous bar's value when a device sends no options.
        int seekMax = 100;
        ConfigTableView loopRecordSeek = this.voiceSpeakerItem.tableView;
        if (loopRecordSeek != null) {
            String[] voiceSpeakerOptions = this.paramInfo.voiceSpeakerOptions;
            if (voiceSpeakerOptions != null) {
                // The seek bar works in steps of 10 per option. For example, 5 options give a max
                // of 40, and a value of 2 gives progress 20.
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
            // The G-sensor bar falls back to the last computed seekMax, which may come from the
            // voice or exposure bar.
            int gSensorMax = gSensorOptions != null ? (gSensorOptions.length - 1) * 10 : seekMax;
            gSensorSeek.seekBar.setMax(gSensorMax);
            this.gSensorItem.tableView.seekBar.setProgress(this.paramInfo.gSensor * 10);
        }
        // A group is shown only while at least one of its rows is visible.
        for (int groupId : this.groupItemViews.keySet()) {
            List<ConfigTableView> groupItems = this.groupItemViews.get(Integer.valueOf(groupId));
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
            ConfigTableGroup group_view = this.groupViews.get(Integer.valueOf(groupId));
            if (group_view != null) {
                if (!anyVisible) {
                    group_view.setVisibility(View.GONE);
                } else {
                    group_view.setVisibility(View.VISIBLE);
                    // Group 9003 also refreshes its header text with the power-supply description
                    // whenever it is shown.
                    if (groupId == 9003) {
                        ((TextView) group_view.findViewById(2131297841)).setText(getPowerSupplyText());
                    }
                }
            }
        }
    }
}
