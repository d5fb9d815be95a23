package com.dalterex.app.ui.activity;

import ui.dialog.LoadingDialog;
import ui.dialog.DefaultDialog;

import app.config.OemUtils;

import app.task.BackgroundTask;

import android.content.Context;
import android.view.View;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.config.ConfigTableView;
import app.detect.DeviceRules;
import settings.SettingOption;
import java.util.HashMap;

import app.sysutil.DialogFactory;
import app.comm.RemoteOptor;
import app.action.ActionCodes;
import toast.ToastUtils;
import app.util3.TimeUtils;

public class CameraSettingActivity extends AbsActionbarActivity {
    public SettingItem mainTab;
    public Device device;
    public SettingItem[] tabs;
    public SettingItem currentTab;
    public final int itemLayoutRes;
    public final HashMap itemIdMap;
    public final View.OnClickListener actionClickListener;

    /**
     * Sends one setting change to the device on a background task, showing a loading dialog until
     * the reply arrives. Any value below -1 is rejected before the dialog or task starts, so -1
     * itself still goes through and reaches the device calls that take a value.
     */
    public void applySetting(View view, int itemId, SettingOption setting, int value) {
        if (value < -1) {
            return;
        }
        (loadingDialog = LoadingDialog.show(this, getString(2131820812), Boolean.TRUE)).showOn(this);
        new BackgroundTask(itemId) {
            public int itemId = -1;

            @Override
            public Object doInBackground(Object arg0) {
                return applyItemValue((Integer) arg0);
            }

            @Override
            public void onPostExecute(Object arg0) {
                showApplyResult((Integer) arg0);
            }

            public Integer applyItemValue(Integer itemIdParam) {
                itemId = itemIdParam;
                int result;
                // A setting whose option has a selection other than -1 always goes through the
                // generic value call, and the switch below is skipped. So an item id listed in the
                // switch is only reached when setting is null or has nothing selected.
                if (setting != null && setting.selectedIndex != -1) {
                    result = CameraSettingActivity.getApiSender(CameraSettingActivity.this)
                            .setSimpleItemAction(itemIdParam, CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                } else {
                    // Switch-style items read their state from the view's checked flag at the
                    // moment the task runs, not from value. A list-style item sends value
                    // unchanged. Ids missing from this switch fall through to the generic value
                    // call in the default branch.
                    switch (itemIdParam) {
                        case 4:
                            // Only this case casts the view passed in to ConfigTableView. The
                            // other switch cases look up their own view in the item map, so a view
                            // of another type fails here alone.
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVoiceMicrophoneSetting(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((ConfigTableView) view).isChecked()).code;
                            break;
                        case 5:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoWideDynamic(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(5))).view.isChecked()).code;
                            break;
                        case 6:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoMotionCheck(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(6))).view.isChecked()).code;
                            break;
                        case 7:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoAutoRecord(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(7))).view.isChecked()).code;
                            break;
                        case 9:
                            // When powerSupplyMode is 0, nothing is sent and -2 is recorded
                            // instead. The result handler turns -2 for item 9 into its own
                            // message, so this code and that check must change together.
                            if (CameraSettingActivity.getDevice(CameraSettingActivity.this).params.powerSupplyMode != 0) {
                                result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setTimelapseRecMode(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(9))).view.isChecked()).code;
                            } else {
                                result = -2;
                            }
                            break;
                        case 10:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoWatermark(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(10))).view.isChecked()).code;
                            break;
                        case 11:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoHorMirror(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(11))).view.isChecked()).code;
                            break;
                        case 12:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoVerFlip(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(12))).view.isChecked()).code;
                            break;
                        case 13:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoAllMirror(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(13))).view.isChecked()).code;
                            break;
                        case 14:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoEncode(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 15:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVTone(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(15))).view.isChecked()).code;
                            break;
                        case 16:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setTiltSnapshoot(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(16))).view.isChecked()).code;
                            break;
                        case 17:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setPowerSave(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(17))).view.isChecked()).code;
                            break;
                        case 18:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setRecOsdSpeed(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(18))).view.isChecked()).code;
                            break;
                        case 19:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setParkProtect(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(19))).view.isChecked()).code;
                            break;
                        case 20:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setAntiProtect(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(20))).view.isChecked()).code;
                            break;
                        case 21:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setStartUpVoice(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(21))).view.isChecked()).code;
                            break;
                        case 22:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setPowerOffVoice(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(22))).view.isChecked()).code;
                            break;
                        case 23:
                        case 27:
                        case 28:
                        case 29:
                        case 30:
                        case 36:
                            // These ids share the generic switch call, and the item is looked up
                            // by itemIdParam rather than by a fixed key. Each id added to this
                            // group therefore needs a matching entry in the item map, or the view
                            // lookup fails.
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setNormalSwitchAction(itemIdParam, CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(itemIdParam)).view.isChecked()).code;
                            break;
                        case 24:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSnapshotAssociateVideo(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(24))).view.isChecked()).code;
                            break;
                        case 25:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setLDWS(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(25))).view.isChecked()).code;
                            break;
                        case 26:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setFCWS(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(26))).view.isChecked()).code;
                            break;
                        case 31:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setEmotionTip(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(31))).view.isChecked()).code;
                            break;
                        case 32:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setEDogVoice(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(32))).view.isChecked()).code;
                            break;
                        case 33:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVoiceSpeakerSwitch(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(33))).view.isChecked()).code;
                            break;
                        case 34:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVoiceCtrlSwitch(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(34))).view.isChecked()).code;
                            break;
                        case 35:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setAdas(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(35))).view.isChecked()).code;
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
                            // A second group of ids on the same generic switch call, with the same
                            // rule that every id needs an entry in the item map.
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setNormalSwitchAction(itemIdParam, CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(itemIdParam)).view.isChecked()).code;
                            break;
                        case 40:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setRearMirror(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 41:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setHeadLightAlert(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(41))).view.isChecked()).code;
                            break;
                        case 42:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setFormattingAlert(CameraSettingActivity.getDevice(CameraSettingActivity.this), ((SettingItem) CameraSettingActivity.getItemMap(CameraSettingActivity.this).get(Integer.valueOf(42))).view.isChecked()).code;
                            break;
                        case 201:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoQuality(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 202:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSnapshotSensor(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 203:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setParkingSensorLevel(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 204:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSnapshotImageQuality(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 205:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoRecordFileDuration(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 207:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setTimelapseRecDuration(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 208:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setAntiFlicker(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 209:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVoiceSpeakerLevel(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 210:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setMovieExposure(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 211:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setTimelapseRecFrameRate(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 213:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setFormatType(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 214:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDevWorkMode(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 215:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setMicRecordSentivity(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 216:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setScreenLight(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 217:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setIntoScreenSaverDuration(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 218:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setAutoPowerOffDuration(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 219:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setTvMode(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 220:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSnapshotImageRes(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 221:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setParkingModel(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 222:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoWaterOsdItem(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 223:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSnapshotGesture(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 224:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setUnitSpeed(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 225:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setFormatTimeDuration(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 226:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDevTheme(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 227:
                            // Storage selection is only sent when both model and brand match these
                            // two strings, compared without regard to case. On any other device
                            // the result is 0 without any request being made, so the result
                            // handler still runs its success branch for 227.
                            if ("M9".equalsIgnoreCase(CameraSettingActivity.getDevice(CameraSettingActivity.this).model) && "FISANG".equalsIgnoreCase(CameraSettingActivity.getDevice(CameraSettingActivity.this).brand)) {
                                result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setSelectSdCard(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            } else {
                                result = 0;
                            }
                            break;
                        case 228:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setAdasItem(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 229:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setParkingVoltageLevelSaving(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 230:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDevLanguage(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 231:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDrivingFatigueDuration(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 238:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDevTimeZone(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 239:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setVideoFileFormat(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 240:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDevTimeFormat(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        case 251:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setIRMode(CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                        default:
                            result = CameraSettingActivity.getApiSender(CameraSettingActivity.this).setNormalItemAction(itemIdParam, CameraSettingActivity.getDevice(CameraSettingActivity.this), value).code;
                            break;
                    }
                }
                // Runs whatever the result was. It either reloads the device's settings into the
                // local model, or, for the listed brand or plate model, waits 500 ms and then asks
                // for all item values again so the screen can show what the device actually holds.
                if (DeviceRules.isIgnorableErrorCode(CameraSettingActivity.getDevice(CameraSettingActivity.this), itemIdParam)) {
                    CameraSettingActivity.getCameraService(CameraSettingActivity.this).deviceRouter.loadingItemsIntoSetting(CameraSettingActivity.getDevice(CameraSettingActivity.this));
                } else if ("SPT".equalsIgnoreCase(CameraSettingActivity.getDevice(CameraSettingActivity.this).brand) || OemUtils.isJgPlateModel(CameraSettingActivity.getDevice(CameraSettingActivity.this))) {
                    TimeUtils.sleep(500L);
                    RemoteOptor.sendCommand(CameraSettingActivity.getDevice(CameraSettingActivity.this), AbsApi.Config_All_Items_Value);
                }
                // This Wi-Fi reboot request is sent whether or not the setting call succeeded, and
                // its own return code is discarded.
                if (itemId == 470 && OemUtils.isSpIn(CameraSettingActivity.getDevice(CameraSettingActivity.this), "FH")) {
                    CameraSettingActivity.getApiSender(CameraSettingActivity.this).setDeviceRebootWifi(CameraSettingActivity.getDevice(CameraSettingActivity.this));
                }
                // After a successful change to item 467 the task waits 5 s before returning. The
                // result handler then disconnects the device on the main thread, so that
                // disconnect comes at least 5 s after the reply.
                if (result == 0 && itemIdParam.intValue() == 467) {
                    TimeUtils.sleep(5000L);
                }
                return result;
            }

            // Runs on the UI thread with the code from applyItemValue, where 0 means success. The
            // loading dialog is dismissed before the destroyed check, so a dialog still open is
            // closed even if the activity has already gone away.
            public void showApplyResult(Integer result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (isActivityDestroyed()) {
                    return;
                }
                if (result.intValue() != 0) {
                    if (itemId == 201) {
                        // The not-supported dialog is only built when all three conditions hold:
                        // result -2, an ARK device, and a label array present. It reads
                        // videoGraphicQCLabels[value], so value must be a valid index into that
                        // array. A value of -1 would throw here.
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
                    // Item 227 also reaches this branch when no request was sent, since that case
                    // records 0 on other devices. The lookup uses value as an index into
                    // storageList and parses the card's index as an int, so value has to be in
                    // range and index has to hold digits.
                    if (itemId == 227) {
                        DeviceSdCard sdCard = CameraSettingActivity.getDevice(CameraSettingActivity.this).params.storageList.get(value);
                        CameraSettingActivity activity = CameraSettingActivity.this;
                        CameraSettingActivity.updateItemText(activity, CameraSettingActivity.getSelectedItem(activity).view, 101,
                                CameraSettingActivity.this.getString(2131822136), Integer.parseInt(sdCard.index));
                    } else if (itemId == 467) {
                        CameraSettingActivity.getCameraService(CameraSettingActivity.this).deviceDisconnect(CameraSettingActivity.getDevice(CameraSettingActivity.this));
                    } else if (itemId == 470 && OemUtils.isSpIn(CameraSettingActivity.getDevice(CameraSettingActivity.this), "GKUVISION", "FH")) {
                        ToastUtils.show(2131820847);
                        CameraSettingActivity.getCameraService(CameraSettingActivity.this).deviceDisconnect(
                                CameraSettingActivity.getDevice(CameraSettingActivity.this));
                    }
                }
                // When the activity is finishing, the views are not refreshed after the result is
                // shown.
                if (isFinishing()) {
                    return;
                }
                // For settings in the ADAS group, only the current fragment is redrawn. Every
                // other setting refreshes the whole display and then its seek bars.
                if (setting != null && CameraSettingActivity.getCurrentFragment(CameraSettingActivity.this) != null && ActionCodes.isGroupSecAdas(setting.titleRes)) {
                    CameraSettingActivity.getCurrentFragment(CameraSettingActivity.this).updateViews();
                } else {
                    CameraSettingActivity.refreshDisplay(CameraSettingActivity.this);
                    CameraSettingActivity.refreshSeekBars(CameraSettingActivity.this);
                }
            }
        }.execute();
    }
}
