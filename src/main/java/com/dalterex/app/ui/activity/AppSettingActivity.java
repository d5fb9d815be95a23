/*
 * Builds the app settings screen: onCreate binds the rows, attaches one shared click listener and
 * fills every row from the shared ConfigInfo, preferences and account state. Choice rows open a
 * BottomSelectDialog, and the picked position goes through applyOption. applyOption updates the
 * matching index field, persists the change through configMgr.configDao or PrefsHelper and
 * relabels the row. Switch rows write straight to GpsSettingsUtil or ConfigInfo. Logout and
 * account deletion run in LogoutTask and DeleteAccountTask, which read accountService from this
 * activity and call loginAccount after success to redraw the account rows.
 */
package com.dalterex.app.ui.activity;

import androidx.appcompat.app.AppCompatDelegate;
import com.dalterex.app.R;

import ui.dialog.DefaultDialog;

import app.bootstrap.AppBootstrap;

import ar.pridelia.CarDetUtils;

import app.util3.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.config.ConfigTableView;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.libs.comnutils.utils.ParseUtils;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import app.detect.DeviceRules;
import app.detect.TrackUtils;
import app.config.OemUtils;
import app.init.ErrCodeTranslator;
import app.launcher.AppNavigator;
import app.sysutil.DialogFactory;
import app.sysutil.GpsSettingsUtil;
import app.sysutil.PermissionUtils;
import app.helper.LoginCallbackHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Reachable through the component router under the app host and the app_setting path; onCreate
 * reads no Intent extras.
 */
@RouterAnno(host = "app", path = "app_setting")
public class AppSettingActivity extends AbsActionbarActivity {
    public static final String TAG = "AppSettingActivity";
    /**
     * The shared config object taken from configMgr.config; most changes here mutate it in place
     * and then save the whole object through configMgr.configDao.
     */
    public ConfigInfo configInfo;
    /**
     * Parallel with languageCodes: position i of both lists describes the same language, and
     * position 0 is the follow-system entry. Both are built only on the first loadLanguageOptions
     * call.
     */
    public List languageNames;
    public List languageCodes;
    public List timeFormatNames;
    /**
     * Each index field starts at -1 and is set from stored state by loadPreferences or a load
     * method; applyOption compares the picked position against it and skips unchanged choices.
     */
    public int languageIndex = -1;
    public int timeFormatIndex = -1;
    public List darkModeNames;
    public int darkModeIndex = -1;
    public List plateTypeNames;
    public int plateTypeIndex = -1;
    public List speedUnitNames;
    public int speedUnitIndex = -1;
    public List tireUnitNames;
    public int tireUnitIndex = -1;
    public List tempUnitNames;
    public int tempUnitIndex = -1;
    public ConfigTableView themeView;
    public ConfigTableView languageView;
    public ConfigTableView timeFormatView;
    public ConfigTableView speedUnitView;
    public ConfigTableView tireUnitView;
    public ConfigTableView tempUnitView;
    public ConfigTableView featureSwitchView;
    public ConfigTableView plateTypeView;
    public ConfigTableView hwDecoderView;
    public ConfigTableView gpsAssistView;
    public ConfigTableView gpsTimeCorrectView;
    public ConfigTableView serviceView;
    public ConfigTableView loginView;
    public ConfigTableView logoutView;
    public ConfigTableView usernameView;
    public ConfigTableView aboutView;
    public ConfigMgr configMgr;
    public AccountService accountService;
    /**
     * One listener serves every row and dispatches on view id; ids it does not know fall into the
     * default branch and do nothing. Choice rows pass a dialog type from 1 to 7, which applyOption
     * later switches on.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                default: {
                    break;
                }
                case R.id.app_tb_battery_gps_assist: {
                    // A checked switch sets the close-assistant flag to true at once. The other
                    // path asks first, and only the Continue button in that dialog writes the
                    // flag, as false.
                    if (AppSettingActivity.this.gpsAssistView.isChecked()) {
                        GpsSettingsUtil.setCloseGpsAssistant(true);
                        break;
                    }
                    final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(AppSettingActivity.this, AppSettingActivity.this.getString(R.string.app_set_close_gps_assist_tip), "GPS_CONTROLLER_DLG");
                    dialog.setFirstButtonText(AppSettingActivity.this.getString(R.string.con_dialog_continue));
                    dialog.setSecondButtonText(AppSettingActivity.this.getString(R.string.con_dialog_cancel));
                    dialog.setSecondButtonListener(view1 -> onGpsCloseCancel(dialog, view1));
                    dialog.setFirstButtonListener(view1 -> onGpsCloseConfirm(dialog, view1));
                    dialog.showOn(AppSettingActivity.this);
                    break;
                }
                case R.id.app_tb_battery_gps_timecorrect: {
                    // Copies the switch state straight into the setting with no confirmation.
                    GpsSettingsUtil.setCorrectGpsAssistantTime(AppSettingActivity.this.gpsTimeCorrectView.isChecked());
                    break;
                }
                case R.id.app_tb_theme: {
                    AppSettingActivity.this.showOptionDialog(3, AppSettingActivity.this.darkModeIndex, AppSettingActivity.this.darkModeNames);
                    break;
                }
                case R.id.app_tb_language_setting: {
                    AppSettingActivity.this.showOptionDialog(1, AppSettingActivity.this.languageIndex, AppSettingActivity.this.languageNames);
                    break;
                }
                case R.id.app_tb_time_settings: {
                    AppSettingActivity.this.showOptionDialog(2, AppSettingActivity.this.timeFormatIndex, AppSettingActivity.this.timeFormatNames);
                    break;
                }
                case R.id.app_tb_speed_unit: {
                    AppSettingActivity.this.showOptionDialog(5, AppSettingActivity.this.speedUnitIndex, AppSettingActivity.this.speedUnitNames);
                    break;
                }
                case R.id.app_tb_tire_unit: {
                    AppSettingActivity.this.showOptionDialog(6, AppSettingActivity.this.tireUnitIndex, AppSettingActivity.this.tireUnitNames);
                    break;
                }
                case R.id.app_tb_temp_unit: {
                    AppSettingActivity.this.showOptionDialog(7, AppSettingActivity.this.tempUnitIndex, AppSettingActivity.this.tempUnitNames);
                    break;
                }
                case R.id.app_tb_switch_features: {
                    // Turning this on goes through requestStoragePermission: its first callback
                    // stores true and its second unchecks the switch again. Turning it off stores
                    // false directly.
                    if (AppSettingActivity.this.featureSwitchView.isChecked()) {
                        PermissionUtils.requestStoragePermission(AppSettingActivity.this, () -> GpsSettingsUtil.setAutoDownloadImg(true), () -> AppSettingActivity.this.featureSwitchView.setChecked(false));
                        break;
                    }
                    GpsSettingsUtil.setAutoDownloadImg(false);
                    break;
                }
                case R.id.app_tb_plate_type: {
                    AppSettingActivity.this.showOptionDialog(4, AppSettingActivity.this.plateTypeIndex, AppSettingActivity.this.plateTypeNames);
                    break;
                }
                case R.id.app_tb_hw_decoder: {
                    // The stored flag is the inverse of the switch. loadPreferences shows the
                    // negation of getIsHwDecoder, and this click saves the negation of the current
                    // checked state, then persists the whole config.
                    AppSettingActivity.this.configInfo.setIsHwDecoder(!AppSettingActivity.this.hwDecoderView.isChecked());
                    AppSettingActivity.this.configMgr.configDao.save(AppSettingActivity.this.configInfo);
                    break;
                }
                case R.id.app_tb_service_setting: {
                    AppNavigator.openOfflineMap(AppSettingActivity.this, null);
                    break;
                }
                case R.id.app_login_title: {
                    AppSettingActivity.this.loginAccount();
                    break;
                }
                case R.id.app_logout_title: {
                    AppSettingActivity.this.showLogoutDialog();
                    break;
                }
                case R.id.app_username_title: {
                    // The username row is visible only while logged in (see refreshAccountViews);
                    // tapping it opens the delete-account confirmation.
                    AppSettingActivity.this.showDeleteAccountDialog();
                    break;
                }
                case R.id.app_tb_about: {
                    // bindViews shows the about row only when OemUtils.isToolTestVisible allows
                    // it.
                    AppNavigator.openToolTestSetting(AppSettingActivity.this);
                    break;
                }
            }
        }

        // Continue button of the GPS assistant dialog; the switch is not touched here, unlike the
        // cancel path.
        public final void onGpsCloseConfirm(final DefaultDialog dialog, final View view) {
            dialog.dismiss();
            GpsSettingsUtil.setCloseGpsAssistant(false);
        }

        // Cancel path: no setting is written, and the switch is put back to checked.
        private void onGpsCloseCancel(final DefaultDialog dialog, final View view) {
            dialog.dismiss();
            AppSettingActivity.this.gpsAssistView.setChecked(true);
        }
    };

    /**
     * Fills every row from stored state and must run after bindViews, because it writes to the
     * bound row views. The dark-mode index defaults to 0, the first entry of con_cfg_dark_mode,
     * when nothing is saved under the key.
     */
    private void loadPreferences() {
        this.darkModeIndex = (Integer) PrefsHelper.get("dark_mode_index_tagint", 0);
        this.darkModeNames = new ArrayList();
        this.darkModeNames.addAll(Arrays.asList(this.getResources().getStringArray(R.array.con_cfg_dark_mode)));
        // The media switch reflects whether DeviceRules currently reports media permission, not a
        // stored preference.
        this.featureSwitchView.setChecked(DeviceRules.hasMediaPermission());
        // Both switches show the inverse of their stored flag: a checked decoder switch means
        // getIsHwDecoder is false, and a checked GPS assist switch means the close flag is false.
        this.hwDecoderView.setChecked(!this.configInfo.getIsHwDecoder());
        this.gpsAssistView.setChecked(!this.configInfo.getIsCloseGpsAssistant());
        this.gpsTimeCorrectView.setChecked(this.configInfo.getIsCorrectGpsAssistantTime());
        // Looked up by position, so the saved index must lie inside the con_cfg_dark_mode array;
        // an index past its end makes get throw IndexOutOfBoundsException.
        this.themeView.setText((String) this.darkModeNames.get(this.darkModeIndex));
        this.refreshAllSettings();
    }

    /**
     * Must run after bindViews. Every listed row shares clickListener, so a new row needs a line
     * here and a case in the listener's switch.
     */
    private void bindClickListeners() {
        this.themeView.setOnClickListener(this.clickListener);
        this.languageView.setOnClickListener(this.clickListener);
        this.timeFormatView.setOnClickListener(this.clickListener);
        this.speedUnitView.setOnClickListener(this.clickListener);
        this.tireUnitView.setOnClickListener(this.clickListener);
        this.tempUnitView.setOnClickListener(this.clickListener);
        this.featureSwitchView.setOnClickListener(this.clickListener);
        this.plateTypeView.setOnClickListener(this.clickListener);
        this.hwDecoderView.setOnClickListener(this.clickListener);
        this.gpsAssistView.setOnClickListener(this.clickListener);
        this.gpsTimeCorrectView.setOnClickListener(this.clickListener);
        this.serviceView.setOnClickListener(this.clickListener);
        this.loginView.setOnClickListener(this.clickListener);
        this.logoutView.setOnClickListener(this.clickListener);
        this.usernameView.setOnClickListener(this.clickListener);
        this.aboutView.setOnClickListener(this.clickListener);
    }

    /**
     * Looks up each row, then sets visibility by app mode and device features. The about and
     * service rows are set either way, the time format row is only hidden, and the theme row is
     * always hidden. Every other row is only ever switched to VISIBLE, so otherwise it keeps the
     * visibility the layout gives it.
     */
    private void bindViews() {
        this.themeView = (ConfigTableView) this.findViewById(R.id.app_tb_theme);
        this.languageView = (ConfigTableView) this.findViewById(R.id.app_tb_language_setting);
        this.timeFormatView = (ConfigTableView) this.findViewById(R.id.app_tb_time_settings);
        this.speedUnitView = (ConfigTableView) this.findViewById(R.id.app_tb_speed_unit);
        this.tireUnitView = (ConfigTableView) this.findViewById(R.id.app_tb_tire_unit);
        this.tempUnitView = (ConfigTableView) this.findViewById(R.id.app_tb_temp_unit);
        this.featureSwitchView = (ConfigTableView) this.findViewById(R.id.app_tb_switch_features);
        this.plateTypeView = (ConfigTableView) this.findViewById(R.id.app_tb_plate_type);
        this.hwDecoderView = (ConfigTableView) this.findViewById(R.id.app_tb_hw_decoder);
        this.gpsAssistView = (ConfigTableView) this.findViewById(R.id.app_tb_battery_gps_assist);
        this.gpsTimeCorrectView = (ConfigTableView) this.findViewById(R.id.app_tb_battery_gps_timecorrect);
        this.serviceView = (ConfigTableView) this.findViewById(R.id.app_tb_service_setting);
        this.loginView = (ConfigTableView) this.findViewById(R.id.app_login_title);
        this.logoutView = (ConfigTableView) this.findViewById(R.id.app_logout_title);
        this.usernameView = (ConfigTableView) this.findViewById(R.id.app_username_title);
        this.aboutView = (ConfigTableView) this.findViewById(R.id.app_tb_about);
        ViewUtils.setVisible(OemUtils.isToolTestVisible(), aboutView);
        // The service row shows only when GPS tracks are supported, OemUtils reports the device
        // ready, and the app mode is not sargo.
        ViewUtils.setVisible((TrackUtils.supportsGpsTrack(null)) && OemUtils.isDeviceReady() && DalterexSDK.appMode != AppMode.sargo, serviceView);
        if (DalterexSDK.appMode == AppMode.wuling) {
            timeFormatView.setVisibility(View.GONE);
        }
        if (DeviceRules.isMediaDownloadMode()) {
            this.featureSwitchView.setVisibility(View.VISIBLE);
        }
        if (OemUtils.isAppMode(AppMode.papago)) {
            this.tireUnitView.setVisibility(View.VISIBLE);
            this.tempUnitView.setVisibility(View.VISIBLE);
        }
        // GPS support reveals three rows together: speed unit, GPS assistant and GPS time
        // correction.
        if (AppBootstrap.getInstance().moduleManager.appModeHandler.isGpsSupported()) {
            this.speedUnitView.setVisibility(View.VISIBLE);
            this.gpsAssistView.setVisibility(View.VISIBLE);
            this.gpsTimeCorrectView.setVisibility(View.VISIBLE);
        }
        // The plate type row needs all four conditions: both plate detection flags, AppInfo not
        // reporting overseas, and the VIP plate function.
        if (CarDetUtils.isSupportPlateDet && CarDetUtils.isSupportPlateImgDet && !AppInfo.isOverseas()) {
            if (OemUtils.hasVipFunc(Func.VIP_AR_PLATE)) {
                this.plateTypeView.setVisibility(View.VISIBLE);
            }
        }
        if (OemUtils.isAppMode(AppMode.Viidure, AppMode.nicedvr, AppMode.voxxadas)) {
            this.hwDecoderView.setVisibility(View.VISIBLE);
        }
        // Runs after all checks above, so the theme row is hidden in every mode; loadPreferences
        // still fills its label.
        this.themeView.setVisibility(View.GONE);
    }

    /**
     * Shows the bottom picker with selectedIndex preselected. dialogType is captured in the
     * callback, so onOptionSelected knows which setting the chosen position belongs to.
     */
    private void showOptionDialog(final int dialogType, final int selectedIndex, final List options) {
        final BottomSelectDialog dialog = new BottomSelectDialog(this, (dialog1, item, position) -> AppSettingActivity.this.onOptionSelected(dialogType, dialog1, item, position), selectedIndex, options);
        dialog.setCancelableOnTouchOutside(true);
        dialog.showFromActivity(this);
    }

    /**
     * Asks before deleting the account; only the second button, colored red, gets a listener here,
     * and it leads to onDeleteAccountConfirmed. The tag string passed to createTwoButtonDialog is
     * the same one showLogoutDialog uses.
     */
    public final void showDeleteAccountDialog() {
        final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, this.getString(R.string.mediad_delete_account), "con_confirm_delete_user");
        dialog.setDescriptionTitle(this.getString(R.string.mediad_delete_account_tips));
        dialog.setSecondButtonColor(R.color.textColorHelperRed);
        dialog.setSecondButtonListener(view -> AppSettingActivity.this.onDeleteAccountConfirmed(dialog, view));
        dialog.showOn(this);
    }

    /**
     * Same dialog setup as account deletion but without a description line; the red second button
     * leads to onLogoutConfirmed.
     */
    public final void showLogoutDialog() {
        final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this, this.getString(R.string.con_logout), "con_confirm_delete_user");
        dialog.setSecondButtonColor(R.color.textColorHelperRed);
        dialog.setSecondButtonListener(view -> AppSettingActivity.this.onLogoutConfirmed(dialog, view));
        dialog.showOn(this);
    }

    /**
     * Redraws every row now, and again once LoginCallbackHolder reports a login result, whatever
     * that result is; the user and result arguments are not read. Both background tasks call this
     * after success, so the account rows are rebuilt from the new login state.
     */
    public final void loginAccount() {
        this.refreshAllSettings();
        LoginCallbackHolder.registerCallback(this, new LoginCallbackHolder.LoginCallback() {
            @Override
            public void onLoginResult(final User user, final boolean result) {
                AppSettingActivity.this.refreshAllSettings();
            }
        });
    }

    /**
     * Starts DeleteAccountTask and closes this screen without waiting; the task keeps this
     * activity and reports its result to it in onPostExecute.
     */
    public final void onDeleteAccountConfirmed(final DefaultDialog dialog, final View view) {
        dialog.dismiss();
        new DeleteAccountTask(this).execute();
        this.finish();
    }

    /**
     * Unlike deletion, the screen stays open while LogoutTask runs; on success its onPostExecute
     * calls loginAccount to redraw the account rows.
     */
    public final void onLogoutConfirmed(final DefaultDialog dialog, final View view) {
        dialog.dismiss();
        new LogoutTask(this).execute();
    }

    /**
     * Dismisses the picker, then forwards only the chosen position together with the dialog type.
     */
    public final void onOptionSelected(final int dialogType, final BottomSelectDialog dialog, final List items, final int selectedIndex) {
        dialog.dismiss();
        this.applyOption(dialogType, selectedIndex);
    }

    /**
     * Applies one picked option. type is the dialogType from showOptionDialog: 1 language, 2 time
     * format, 3 dark mode, 4 plate type, 5 speed, 6 tire pressure, 7 temperature. Each branch does
     * nothing when the position equals the current index, and any other type just redraws all
     * rows.
     */
    public final void applyOption(final int type, final int index) {
        if (type == 1) {
            if (this.languageIndex != index) {
                this.languageIndex = index;
                // Position 0 is the follow-system entry. Language and country come from
                // configMgr's system locale, and the follow flag is set to 1, which makes
                // loadLanguageOptions select position 0 again later.
                if (index == 0) {
                    final Locale followSystemLanguage = this.configMgr.getFollowSystemLanguage();
                    this.configInfo.language = followSystemLanguage.getLanguage();
                    this.configInfo.country = followSystemLanguage.getCountry();
                    this.configInfo.isLanguageFollowSystem = 1;
                } else {
                    // Other positions carry a code such as zh_TW, which gives language zh and
                    // country TW. A code with no underscore, such as en, gives language en and an
                    // empty country. A code with more than one underscore also keeps only its
                    // first part and gets an empty country.
                    final String[] split = ((String) this.languageCodes.get(index)).split("_");
                    if (split.length == 2) {
                        this.configInfo.language = split[0];
                        this.configInfo.country = split[1];
                    } else {
                        this.configInfo.language = split[0];
                        this.configInfo.country = "";
                    }
                    this.configInfo.isLanguageFollowSystem = 0;
                }
                this.languageView.setText((String) this.languageNames.get(this.languageIndex));
                this.configMgr.configDao.save(this.configInfo);
                // The Locale is built from the fields just saved, so it is the system locale for
                // position 0 and the parsed code otherwise.
                this.configMgr.setCurLocal(new Locale(this.configInfo.language, this.configInfo.country));
                // Error-code translations are reloaded off the calling thread for the app. If
                // CameraService exists and a device is connected, they are reloaded for that
                // device as well.
                new TaskRunnable("load_errcode") {
                    @Override
                    public void vrun() {
                        ErrCodeTranslator.loadLocaleTranslations(AppBootstrap.getInstance().app);
                        final CameraService module = DalterexSDK.getModule(CameraService.class);
                        if (module != null) {
                            final Device curConnectedDevice = module.curConnectedDevice;
                            if (curConnectedDevice != null) {
                                ErrCodeTranslator.loadDeviceTranslations(AppSettingActivity.this, curConnectedDevice);
                            }
                        }
                    }
                }.start();
                // restart the main screen so the new language takes effect
                final Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the activities of the current task
                // before MainActivity starts, so no screen built with the old language stays on
                // the back stack; finish() then closes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.startActivity(intent);
                this.finish();
            }
        } else if (type == 2) {
            if (this.timeFormatIndex != index) {
                this.timeFormatIndex = index;
                final ConfigMgr configMgr = this.configMgr;
                String setTimeFormat;
                // Position 0 is the default format and is stored as an empty string. Position n
                // maps to entry n - 1 of getTimeFormates, because loadTimeFormat put the default
                // label first; for example, position 2 stores the second format string.
                if (index > 0) {
                    setTimeFormat = this.configMgr.getTimeFormates().get(index - 1);
                } else {
                    setTimeFormat = "";
                }
                configMgr.setTimeFormat(setTimeFormat);
                // Rebuilds the labels and reads the index back from configMgr, so the row shows
                // what was actually stored.
                this.loadTimeFormat();
                // In theta mode with a connected camera, the new position is also sent to the
                // camera on a background task. The value sent is the list position, which counts
                // the default entry.
                if (DalterexSDK.appMode == AppMode.theta) {
                    final CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                    if (cameraService.isCurDevConnected()) {
                        new TaskRunnable("sync_time_format") {
                            @Override
                            public void vrun() {
                                cameraService.syncTimeFormat(AppSettingActivity.this.timeFormatIndex);
                            }
                        }.start();
                    }
                }
            }
        } else if (type == 3) {
            if (this.darkModeIndex != index) {
                this.darkModeIndex = index;
                // applyDarkMode saves the index and sets this activity's night mode; the row label
                // is updated afterwards.
                this.applyDarkMode(index);
                this.themeView.setText((String) this.darkModeNames.get(this.darkModeIndex));
            }
        } else if (type == 4) {
            if (this.plateTypeIndex != index) {
                this.plateTypeIndex = index;
                // Plate type is stored 1-based: position 0 saves 1 and position 1 saves 2,
                // matching the minus one in loadPlateType.
                this.configInfo.setPlateType(index + 1);
                this.configMgr.configDao.save(this.configInfo);
                this.plateTypeView.setText((String) this.plateTypeNames.get(index));
            }
        } else if (type == 5) {
            if (this.speedUnitIndex != index) {
                this.speedUnitIndex = index;
                final String speedUnit = (String) this.speedUnitNames.get(index);
                // The speed unit is stored as the label text itself, km/h or mph, on
                // configMgr.config; onCreate also keeps that object as configInfo. loadSpeedUnit
                // maps it back by text.
                this.configMgr.config.setSpeedUnit(speedUnit);
                this.configMgr.configDao.save(this.configMgr.config);
                this.speedUnitView.setText(speedUnit);
            }
        } else if (type == 6) {
            if (this.tireUnitIndex != index) {
                this.tireUnitIndex = index;
                // Stored 1-based in the order bar, psi, kgf, kPa; picking kPa at position 3 saves
                // 4.
                this.configMgr.config.setTireUnit(index + 1);
                this.configMgr.configDao.save(this.configMgr.config);
                this.tireUnitView.setText((String) this.tireUnitNames.get(index));
            }
        } else if (type == 7) {
            if (this.tempUnitIndex != index) {
                this.tempUnitIndex = index;
                // Stored 1-based like the tire unit: position 0 saves 1 and position 1 saves 2.
                this.configMgr.config.setTempUnit(index + 1);
                this.configMgr.configDao.save(this.configMgr.config);
                this.tempUnitView.setText((String) this.tempUnitNames.get(this.tempUnitIndex));
            }
        } else {
            this.refreshAllSettings();
        }
    }

    /**
     * Builds the language lists on the first call only, then picks languageIndex from the saved
     * language and country and relabels the row. The index is not reset before the search. When
     * neither pass matches, a value from an earlier call is kept, unless the follow-system flag or
     * -1 forces 0.
     */
    public final void loadLanguageOptions() {
        if (this.languageNames == null) {
            this.languageNames = new ArrayList();
            this.languageCodes = new ArrayList();
            this.languageNames.add(this.getString(R.string.con_cfg_sys_language));
            this.languageCodes.add("system");
            // With no supported languages, the lists hold only the system entry and the override
            // step is skipped.
            final List asList = Arrays.asList(ConfigMgr.appInfo.supportLanguages);
            if (!asList.isEmpty()) {
                for (final String language : (List<String>) asList) {
                    // Only the first two letters of each code choose the display language, and the
                    // name is shown in that language itself. Codes shorter than two characters
                    // make substring throw. zh_CN and zh_TW would both get the same generated
                    // label, which the override arrays below can replace.
                    final String substring = language.substring(0, 2);
                    final Locale locale = new Locale(substring);
                    this.languageNames.add(ParseUtils.formatDisplayName(locale.getDisplayName(locale)));
                    this.languageCodes.add(language);
                }
                final String[] overrideNames = this.getResources().getStringArray(R.array.con_lang_zh);
                final String[] overrideCodes = this.getResources().getStringArray(R.array.con_lang_code_zh);
                // The two resource arrays pair by position, and the loop stops at the shorter one.
                // A code found in languageCodes with a non-blank name has its label replaced at
                // the same index, which keeps names and codes aligned.
                for (int i = 0; i < overrideCodes.length && i < overrideNames.length; ++i) {
                    final int index = this.languageCodes.indexOf(overrideCodes[i]);
                    if (index > -1 && !StringUtils.isBlank(overrideNames[i])) {
                        this.languageNames.remove(index);
                        this.languageNames.add(index, overrideNames[i]);
                    }
                }
            }
        }
        // The first pass needs an exact, case-insensitive match on language_country: language zh
        // and country TW match code zh_TW. With an empty country the target is en_, which a plain
        // en code does not equal. The second pass then matches on the part before the underscore
        // and takes the first such code. A blank language skips both passes.
        final String string = this.configInfo.language + "_" + this.configInfo.country;
        if (!StringUtils.isBlank(this.configInfo.language)) {
            for (int i = 0; i < this.languageCodes.size(); ++i) {
                if (((String) this.languageCodes.get(i)).equalsIgnoreCase(string)) {
                    this.languageIndex = i;
                    break;
                }
            }
            if (this.languageIndex == -1) {
                for (int n = 0; n < this.languageCodes.size(); ++n) {
                    if (((String) this.languageCodes.get(n)).split("_")[0].equalsIgnoreCase(this.configInfo.language)) {
                        this.languageIndex = n;
                        break;
                    }
                }
            }
        }
        // The follow-system flag wins over any match, and a search that found nothing also falls
        // back to position 0.
        if (this.configInfo.isLanguageFollowSystem == 1 || this.languageIndex == -1) {
            this.languageIndex = 0;
        }
        this.languageView.setText((String) this.languageNames.get(this.languageIndex));
    }

    /**
     * Two fixed labels. The stored plate type is 1-based, so a stored value outside 1 to 2 gives
     * an index outside the list and makes get throw.
     */
    public final void loadPlateType() {
        this.plateTypeNames = new ArrayList();
        this.plateTypeNames.addAll(Arrays.asList("\u6587\u5b57\u8f66\u724c", "\u56fe\u7247\u8f66\u724c"));
        this.plateTypeIndex = this.configInfo.getPlateType() - 1;
        this.plateTypeView.setText((String) this.plateTypeNames.get(this.plateTypeIndex));
    }

    /**
     * Order matters: the services and configInfo are read first, then bindViews finds the rows,
     * bindClickListeners attaches to them and loadPreferences fills them; reordering the last
     * three leaves null views. The second setupActionbar argument is true only when the settings
     * title string is non-blank.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_app_settings);
        this.setupActionbar(0, !StringUtils.isBlank(this.getString(R.string.mc_fun_settings)));
        this.accountService = DalterexSDK.getModule(AccountService.class);
        this.configMgr = DalterexSDK.configMgr;
        this.configInfo = this.configMgr.config;
        this.bindViews();
        this.bindClickListeners();
        this.loadPreferences();
    }

    /**
     * Maps the stored speed unit text back to a position; Math.max turns any negative result from
     * indexOf into 0, so the row then shows km/h.
     */
    public final void loadSpeedUnit() {
        final String[] array = {"km/h", "mph"};
        (this.speedUnitNames = new ArrayList()).addAll(Arrays.asList(array));
        this.speedUnitIndex = DeviceParamInfo.indexOf(array, DalterexSDK.configMgr.config.speedUnit);
        this.speedUnitIndex = Math.max(this.speedUnitIndex, 0);
        this.speedUnitView.setText((String) this.speedUnitNames.get(this.speedUnitIndex));
    }

    /**
     * A stored value of 1 or 2 maps to position 0 or 1; values outside that range make get throw.
     */
    public final void loadTempUnit() {
        final String[] array = {"\u00b0C", "\u00b0F"};
        (this.tempUnitNames = new ArrayList()).addAll(Arrays.asList(array));
        this.tempUnitIndex = this.configInfo.getTempUnit() - 1;
        this.tempUnitView.setText((String) this.tempUnitNames.get(this.tempUnitIndex));
    }

    /**
     * Position 0 is the default label, and each later position renders one format string at the
     * current time in English, so the row shows a sample time rather than the pattern.
     * getTimeFormatIndex is shifted by one to skip the default entry: a stored 0 selects position
     * 1.
     */
    public final void loadTimeFormat() {
        final List<String> timeFormates = this.configMgr.getTimeFormates();
        (this.timeFormatNames = new ArrayList()).add(this.getString(R.string.con_cfg_dft_time_format));
        this.timeFormatIndex = this.configMgr.getTimeFormatIndex() + 1;
        final long currentTimeMillis = System.currentTimeMillis();
        final Iterator<String> iterator = timeFormates.iterator();
        while (iterator.hasNext()) {
            this.timeFormatNames.add(new SimpleDateFormat(iterator.next(), Locale.ENGLISH).format(currentTimeMillis));
        }
        this.timeFormatView.setText((String) this.timeFormatNames.get(this.timeFormatIndex));
    }

    /**
     * A stored value from 1 to 4 maps to positions 0 to 3 in the order bar, psi, kgf, kPa.
     */
    public final void loadTireUnit() {
        final String[] array = {"bar", "psi", "kgf", "kPa"};
        (this.tireUnitNames = new ArrayList()).addAll(Arrays.asList(array));
        this.tireUnitIndex = this.configInfo.getTireUnit() - 1;
        this.tireUnitView.setText((String) this.tireUnitNames.get(this.tireUnitIndex));
    }

    /**
     * All three account rows are hidden in Viidure mode, when the mode handler hides accounts, or
     * when the account type has no login. Otherwise a logged-in user sees the logout and username
     * rows, and a logged-out user sees only the login row.
     */
    public final void refreshAccountViews() {
        final boolean u = AppBootstrap.getInstance().moduleManager.appModeHandler.isAccountHidden();
        if (!OemUtils.isAppMode(AppMode.Viidure) && !u && DalterexSDK.accountType.isSupportLogin()) {
            if (this.accountService.isLogon()) {
                this.loginView.setVisibility(View.GONE);
                this.logoutView.setVisibility(View.VISIBLE);
                this.usernameView.setVisibility(View.VISIBLE);
                this.usernameView.setText(this.accountService.user.username);
            } else {
                this.loginView.setVisibility(View.VISIBLE);
                this.logoutView.setVisibility(View.GONE);
                this.usernameView.setVisibility(View.GONE);
            }
        } else {
            this.loginView.setVisibility(View.GONE);
            this.logoutView.setVisibility(View.GONE);
            this.usernameView.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads every choice row from configInfo and the account rows from accountService, so the
     * row views must already be bound. Called when the screen opens, around login results, and for
     * unknown option types.
     */
    public final void refreshAllSettings() {
        this.loadLanguageOptions();
        this.loadTimeFormat();
        this.refreshAccountViews();
        this.loadPlateType();
        this.loadSpeedUnit();
        this.loadTireUnit();
        this.loadTempUnit();
    }

    /**
     * Saves the chosen dark mode index and applies it to this screen: 1 light, 2 dark, any other
     * follows the system.
     */
    public void applyDarkMode(int mode) {
        // loadPreferences reads this key back, with 0 as its default, to label the theme row.
        PrefsHelper.put("dark_mode_index_tagint", mode);
        // setLocalNightMode changes only this activity's delegate, not the app-wide default night
        // mode.
        if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
