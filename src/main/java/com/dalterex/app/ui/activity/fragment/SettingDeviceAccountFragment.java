/*
 * Lets the user change a camera device's Wi-Fi name (SSID), its password, or both, depending on
 * the settingType given to setup. setup stores the activity, service, device and mode. initView
 * then fills and limits the fields for that mode, and initData attaches the watchers and click
 * handlers. The confirm button opens a dialog whose OK calls onSubmit. onSubmit validates the
 * input and hands the new values to applyDeviceAccount, which sends the command on a background
 * task, saves the device on success and reports the outcome on the UI side. ssidPrefix is shared
 * state: setupSsidField sets it, and isPrefixedSsidMode, getFullSsid and ssidWatcher read it.
 */
package com.dalterex.app.ui.activity.fragment;

import ui.dialog.DefaultDialog;
import ui.dialog.LoadingDialog;

import app.config.OemUtils;

import app.util3.TimeUtils;

import app.task.BackgroundTask;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.CameraSettingActivity;
import com.dalterex.base.widget.edittext.FixedEditText;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ParseUtils;

import app.detect.DeviceRules;

import app.input.filter.InputFilters;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.sysutil.DialogFactory;

import toast.ToastUtils;

/**
 * Screen for editing a device's SSID and/or Wi-Fi password. setup must run before the views are
 * built, because initView reads device and settingType.
 */
public class SettingDeviceAccountFragment extends AbsFragment {
    /**
     * The three values of settingType, compared with equals. Any other value makes initView and
     * onSubmit do nothing.
     */
    public final static String SETTING_NAME = "setting_username";
    public final static String SETTING_PASSWORD = "setting_password";
    public final static String SETTING_BOTH = "setting_both";
    public CameraSettingActivity cameraSettingActivity;
    public CameraService cameraService;
    public Device device;
    public FixedEditText ssidEditText;
    public EditText passwordEditText, confirmPasswordEditText;
    public String settingType = SETTING_NAME;
    /**
     * Set only in SETTING_NAME mode, with the full SSID including any prefix, so it compares
     * directly with getFullSsid().
     */
    public String originalSsid; // ✅ 仅保存原始 SSID，不存 password
    /**
     * Null or empty means no fixed prefix. When non-empty, the edit field shows it as fixed text
     * and getFullSsid prepends it to what the user typed.
     */
    public String ssidPrefix; // 保存 SSID 前缀

    /**
     * Returns this so the call can be chained. The activity is also handed to the base class
     * through init.
     */
    public SettingDeviceAccountFragment setup(CameraSettingActivity cameraSettingActivity, CameraService cameraService, Device device, String settingType) {
        super.init(cameraSettingActivity);
        this.cameraSettingActivity = cameraSettingActivity;
        this.cameraService = cameraService;
        this.device = device;
        this.settingType = settingType;
        return this;
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup viewGroup) {
        View layout = inflater.inflate(R.layout.fragment_dev_setting_account, null);
        return layout;
    }

    /**
     * 初始化组件对象引用
     */
    @Override
    public void initView() {
        ssidEditText = (FixedEditText) findViewById(R.id.et_ssid);
        passwordEditText = (EditText) findViewById(R.id.et_password);
        confirmPasswordEditText = (EditText) findViewById(R.id.et_password_confirm);
        TextView settingTypeTextView = (TextView) findViewById(R.id.tv_type);
        TextView descTextView = (TextView) findViewById(R.id.tv_desc);
        TextView currentNameTextView = (TextView) findViewById(R.id.tv_current_ssid);

        // In each pair, first is used as the minimum length in onSubmit and second as the maximum
        // in the input filters. displaySize applies to the SSID, displaySize2 to the password.
        Pair<Integer, Integer> displaySize = OemUtils.getDisplaySizes(device);
        Pair<Integer, Integer> displaySize2 = OemUtils.getDisplaySizesAlt(device);

        if (settingType.equals(SETTING_NAME)) {
            // Runs before the description is chosen so that isPrefixedSsidMode sees the prefix
            // just detected.
            setupSsidField();
            settingTypeTextView.setText(R.string.setting_ssid);
            String displaySizeText = StringUtils.toRangeText(displaySize);
            descTextView.setText(isPrefixedSsidMode() ? getRString(R.string.tip_ssid_prefixed) : MessageFormat.format(getRString(R.string.tip_name), displaySizeText));
            currentNameTextView.setText(getRString(R.string.tip_current) + ": " + device.ssid);
            if (isPrefixedSsidMode()) {
                // In prefixed mode only digits are accepted, up to displaySize.second. The
                // 8-character cap is enforced separately by ssidWatcher and onSubmit.
                ssidEditText.setFilters(InputFilters.numericFilter(displaySize.second));
            } else {
                ssidEditText.setFilters(InputFilters.lengthFilter(displaySize.second));
            }
            // Shows layout_pwd and hides layout_conf_pwd in this mode; the password mode below
            // does the opposite.
            findViewById(R.id.layout_pwd).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_conf_pwd).setVisibility(View.GONE);
            originalSsid = device.ssid; // ✅ 自动记录原始SSID
        } else if (settingType.equals(SETTING_PASSWORD)) {
            settingTypeTextView.setText(R.string.setting_password);
            String displaySizeText = StringUtils.toRangeText(displaySize2);
            descTextView.setText(isSpecialDevice() ? getRString(R.string.tip_password_fixed) : MessageFormat.format(getRString(R.string.tip_password), displaySizeText));
            InputFilter[] filters = isSpecialDevice() ? InputFilters.numericFilter(displaySize2.second) : InputFilters.presetFilters(displaySize2.second);
            passwordEditText.setFilters(filters);
            confirmPasswordEditText.setFilters(filters);
            findViewById(R.id.layout_pwd).setVisibility(View.GONE);
            findViewById(R.id.layout_conf_pwd).setVisibility(View.VISIBLE);
        } else if (settingType.equals(SETTING_BOTH)) {
            settingTypeTextView.setText(R.string.setting_all);
            String tip1 =  StringUtils.toRangeText(displaySize);
            String tip2 =  StringUtils.toRangeText(displaySize2);
            // The message pattern takes two arguments: the SSID range first, the password range
            // second.
            descTextView.setText(MessageFormat.format(getRString(R.string.tip_both), tip1, tip2));
            currentNameTextView.setText(getRString(R.string.tip_current) + ": " + device.ssid);
            setupSsidField();
            InputFilter[] filters = InputFilters.presetFilters(displaySize2.second);
            passwordEditText.setFilters(filters);
            confirmPasswordEditText.setFilters(filters);
            // A plain length cap, applied even when a prefix was detected, unlike the numeric
            // filter of SSID-only mode.
            ssidEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(displaySize.second)});
            findViewById(R.id.layout_pwd).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_conf_pwd).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        bindListeners();
    }

    /**
     * passwordWatcher is attached to both password fields because it reads both fields itself
     * rather than the Editable it is given.
     */
    private void bindListeners() {
        ssidEditText.addTextChangedListener(ssidWatcher);
        passwordEditText.addTextChangedListener(passwordWatcher);
        confirmPasswordEditText.addTextChangedListener(passwordWatcher);
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on key down, so one press hides the keyboard once. Returning false
                // lets the Enter key continue to its default handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                }
                return false;
            }
        };
        ssidEditText.setOnKeyListener(onKeyListener);
        confirmPasswordEditText.setOnKeyListener(onKeyListener);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        // devType 8 picks the restart prompt for the combined change. Every other
                        // type gets the password prompt, whatever settingType is.
                        String title = device.devType == 8 ? getString(R.string.tip_restart_setting_both) : getString(R.string.tip_restart_setting_pwd);
                        final DefaultDialog dialog = DialogFactory.createTwoButtonDialog(getContext(), title, "showConfirmDialog");
                        dialog.setFirstButtonText(getString(R.string.cancel));
                        dialog.setSecondButtonText(getString(R.string.ok));
                        // The account change is only submitted after the user picks OK; the dialog
                        // is dismissed before onSubmit runs.
                        dialog.setSecondButtonListener(v1 -> {
                            dialog.dismiss();
                            onSubmit();
                        });
                        dialog.showOn(cameraSettingActivity);
                        break;
                    case R.id.ib_show_pwd:
                        // The view's tag is the toggle state: null means the password is hidden, a
                        // non-null tag means it is shown.
                        if (v.getTag() == null) {
                            v.setTag("");
                            v.setBackgroundResource(R.mipmap.ic_pwd_visible);
                            passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
                            // Moves the cursor back to the end after the input type change.
                            passwordEditText.setSelection(passwordEditText.getEditableText().length());
                        } else {
                            v.setTag(null);
                            v.setBackgroundResource(R.mipmap.ic_pwd_invisible);
                            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 隐藏密码
                            passwordEditText.setSelection(passwordEditText.getEditableText().length());
                        }
                        break;
                    case R.id.ib_show_conf_pwd:
                        if (v.getTag() == null) {
                            v.setTag("");
                            v.setBackgroundResource(R.mipmap.ic_pwd_visible);
                            confirmPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            confirmPasswordEditText.setSelection(confirmPasswordEditText.getEditableText().length());
                        } else {
                            v.setTag(null);
                            v.setBackgroundResource(R.mipmap.ic_pwd_invisible);
                            confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            confirmPasswordEditText.setSelection(confirmPasswordEditText.getEditableText().length());
                        }
                        break;
                }
            }
        };
        findViewById(R.id.btn_confirm).setOnClickListener(onClickListener);
        findViewById(R.id.ib_show_pwd).setOnClickListener(onClickListener);
        findViewById(R.id.ib_show_conf_pwd).setOnClickListener(onClickListener);
    }

    /**
     * Checks run in a fixed order. The first failure sets an error on its field, focuses that
     * field and returns, so applyDeviceAccount is reached only when every check passes.
     */
    public void onSubmit() {
        if (settingType.equals(SETTING_NAME)) {
            Pair<Integer, Integer> displaySize = OemUtils.getDisplaySizes(device);
            String name = getFullSsid();
            // The minimum is checked on the full SSID, prefix included. For example, with prefix
            // "CAM-" and a minimum of 6, typing "12" gives "CAM-12", length 6, which passes.
            if (name.length() < displaySize.first) {
                ssidEditText.setError(MessageFormat.format(getRString(R.string.err_ssid_length), displaySize.first));
                ssidEditText.requestFocus();
                return;
            }
            // ✅ 前缀模式：确保SSID新部分格式正确
            if (isPrefixedSsidMode()) {
                // Only the typed part after the prefix is checked here. More than 8 characters, or
                // failing ParseUtils.isValidSsid, rejects it.
                String inputSlug = ssidEditText.getText().toString().trim();
                if (inputSlug.length() > 8 || !ParseUtils.isValidSsid(inputSlug)) {
                    ssidEditText.setError(MessageFormat.format(getRString(R.string.tip_ssid_prefixed), 8));
                    ssidEditText.requestFocus();
                    return;
                }
            }
            hideKeyboard();
            // When the name is unchanged, the screen closes without sending anything to the
            // device.
            if (name.equals(originalSsid)) {
                finish(); // 未修改，不再提交，仅退页面
                return;
            }
            // Sends the stored Wi-Fi password along, so only the name changes.
            applyDeviceAccount(name, device.wifiPwd);
        } else if (settingType.equals(SETTING_PASSWORD)) {
            Pair<Integer, Integer> displaySize = OemUtils.getDisplaySizesAlt(device);
            String password = passwordEditText.getText().toString();
            if (StringUtils.isEmpty(password)) password = "";
            String confirmPassword = confirmPasswordEditText.getText().toString();
            if (StringUtils.isEmpty(confirmPassword)) confirmPassword = "";

            // 验证密码：必须是8位
            if (isSpecialDevice() && password.length() != 8) {
                passwordEditText.setError(MessageFormat.format(getRString(R.string.err_password_length_fixed), 8));
                passwordEditText.requestFocus();
                return;
            }

            // 验证密码长度
            if (password.length() < displaySize.first) {
                passwordEditText.setError(MessageFormat.format(getRString(R.string.err_password_length), displaySize.first));
                passwordEditText.requestFocus();
                return;
            }
            // 校验密码格式
            if (OemUtils.isAppMode(AppMode.honda, AppMode.hondatest)) {
                if (!StringUtils.isValidPasswordFormat(password)) {
                    passwordEditText.setError(getRString(R.string.error_password_format));
                    passwordEditText.requestFocus();
                    return;
                }
                // 新旧密码不能一致
                if(password.equals(device.wifiPwd)){
                    passwordEditText.setError(getRString(R.string.error_modify_password_check));
                    passwordEditText.requestFocus();
                    return;
                }
            }


            // The match is checked only after length and format have passed.
            if (!password.equals(confirmPassword)) {
                confirmPasswordEditText.setError(getRString(R.string.err_new_passwords_dismatch));
                confirmPasswordEditText.requestFocus();
                return;
            }
            // A non-alphanumeric password is reported with the length message.
            if (!isAlphanumeric(password)) {
                passwordEditText.setError(MessageFormat.format(getRString(R.string.err_password_length), displaySize.first));
                passwordEditText.requestFocus();
                return;
            }
            hideKeyboard();
            // confirmPassword equals password at this point. The current SSID is sent unchanged.
            applyDeviceAccount(device.ssid, confirmPassword);
        } else if (settingType.equals(SETTING_BOTH)) {
            Pair<Integer, Integer> displaySize1 = OemUtils.getDisplaySizes(device);
            Pair<Integer, Integer> displaySize2 = OemUtils.getDisplaySizesAlt(device);
            // Unlike SSID-only mode, there is no prefixed-part check and no skip for an unchanged
            // name.
            String name = getFullSsid();
            if (name.length() < displaySize1.first) {
                ssidEditText.setError(MessageFormat.format(getRString(R.string.err_ssid_length), displaySize1.first));
                ssidEditText.requestFocus();
                return;
            }
            String password = passwordEditText.getText().toString();
            if (StringUtils.isEmpty(password)) password = "";
            String confirmPassword = confirmPasswordEditText.getText().toString();
            if (StringUtils.isEmpty(confirmPassword)) confirmPassword = "";
            // Minimum length and alphanumeric content are checked together and share one message.
            if (password.length() < displaySize2.first || !isAlphanumeric(password)) {
                passwordEditText.setError(MessageFormat.format(getRString(R.string.err_password_length), displaySize2.first));
                passwordEditText.requestFocus();
                return;
            }
            if (!password.equals(confirmPassword)) {
                confirmPasswordEditText.setError(getRString(R.string.err_new_passwords_dismatch));
                confirmPasswordEditText.requestFocus();
                return;
            }
            hideKeyboard();
            applyDeviceAccount(name, confirmPassword);
        }
    }

    /**
     * Applies only to special devices: a password or confirm field longer than 8 is cut back to
     * its first 8 characters, and a toast is shown. For example, pasting "123456789" leaves
     * "12345678" with the cursor at 8.
     */
    public final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String newText = passwordEditText.getText().toString();
            String confirmText = confirmPasswordEditText.getText().toString();
            // 特定设备密码限制为8位
            if (isSpecialDevice()) {
                if (newText.length() > 8 || confirmText.length() > 8) {
                    if (newText.length() > 8) {
                        // setText fires this watcher again. On that pass the length is at most 8,
                        // so nothing is cut a second time.
                        passwordEditText.setText(newText.substring(0, 8));
                        passwordEditText.setSelection(8);
                    }
                    if (confirmText.length() > 8) {
                        confirmPasswordEditText.setText(confirmText.substring(0, 8));
                        confirmPasswordEditText.setSelection(8);
                    }
                    ToastUtils.showToast(MessageFormat.format(getRString(R.string.err_password_length_fixed), 8));
                }
            }
        }
    };

    /**
     * 输入监听器，用于SSID输入合法化判断
     */
    public final TextWatcher ssidWatcher = new TextWatcher() {
        // Last SSID text that passed StringUtils.isValidText. It belongs to this watcher and is
        // used to undo invalid edits.
        private String lastValidText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable textSeg) {
            String text = textSeg.toString();
            // Returns before the validity check, so the cut text is validated only when the
            // setText call fires this watcher again.
            if (isPrefixedSsidMode() && text.length() > 8) {
                ssidEditText.setText(text.substring(0, 8));
                ssidEditText.setSelection(8);
                ToastUtils.showToast(R.string.tip_ssid_prefixed);
                return;
            }
            // Invalid text is replaced with the last valid text, but only if that text itself
            // passes isValidText; otherwise the invalid text stays.
            if (!StringUtils.isValidText(text)) {
                if (StringUtils.isValidText(lastValidText)) {
                    ssidEditText.setText(lastValidText);
                    ssidEditText.setSelection(lastValidText.length());
                }
            } else {
                // 保存合法输入
                lastValidText = textSeg.toString();
            }
        }
    };

    /**
     * 隐藏软件盘
     */
    public void hideKeyboard() {
        // Called before submitting, on Enter, and in onPause.
        imm.hideSoftInputFromWindow(ssidEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(confirmPasswordEditText.getWindowToken(), 0);
    }

    /**
     * 向设备提交账号修改请求
     */
    public final void applyDeviceAccount(final String newSsid, final String newPwd) {
        // Shown before the background work starts; onResult dismisses it on every outcome.
        final LoadingDialog loadingDialog = LoadingDialog.create(cameraSettingActivity, getRString(R.string.tip_req_data_waiting), true);
        loadingDialog.showOn(cameraSettingActivity);
        new BackgroundTask(){
            int okCodeA = 24680;
            int okCodeB = 12345;
            // Kept apart from 0 (success) and -1 (exception) so that onResult can tell a device
            // refusal from success.
            int failCode = 13579;

            @Override
            public Integer doInBackground(Object param) {
                try {
                    // True only in password mode. onResult resets it on failure and on the
                    // special-type success path; after any other success it stays set.
                    device.isModifyPassword = settingType.equals(SETTING_PASSWORD);
                    // The last argument is true only in SSID-only mode.
                    final int code = cameraService.cmdSender.setDeviceAccount(device, newSsid, newPwd, settingType.equals(SETTING_NAME)).faultNo;
                    // 只有返回 0 或 4120 才视为修改成功
                    if (code == 0 || code == 4120) {
                        // The local record is updated and saved only after the device accepts the
                        // change. deviceName is set to the new SSID as well.
                        device.ssid = newSsid;
                        device.wifiPwd = newPwd;
                        device.deviceName = newSsid;
                        cameraService.devDao.save(device);
                        // Special types only wait 1.5 s. Other devices are sent a Wi-Fi reboot and
                        // then waited on for 10 s, which keeps the loading dialog up that long.
                        if (DeviceRules.isAdseOrSpecialType(device)) {
                            TimeUtils.sleep(1500);
                        } else {
                            // 显示提示Toast
                            if (device.params.needRebootWifi) {
                                ToastUtils.showToast(R.string.tip_device_reboot_wifi);
                            }

                            cameraService.cmdSender.setDeviceRebootWifi(device);
                            TimeUtils.sleep(10000);
                        }

                    } else {
                        return failCode;
                    }
                    return 0;
                } catch (Exception e) {
                    LogUtils.logErrorException(TAG, e);
                    return -1;
                }
            }

            @Override
            public void onPostExecute(Object o) {
                onResult((Integer) o);
            }

            public void onResult(Integer result) {
                loadingDialog.dismiss();
                // Failure covers both a refused command (failCode) and an exception (-1).
                if (result == failCode || result == -1) {
                    toastShort(R.string.err_setting_fail);
                    device.isModifyPassword = false;
                } else {
                    if (DeviceRules.isAdseOrSpecialType(device)) {
                        device.isModifyPassword = false;
                        final DefaultDialog dialog = DialogFactory.createOneButtonDialog(getContext(), getString(R.string.settings_success_toast), "i_know");
                        dialog.showOn(cameraSettingActivity);
                        dialog.setFirstButtonText(getString(R.string.i_know));
                        dialog.setFirstButtonListener(v -> dialog.dismiss());
                    } else {
                        // For devices other than the special types, success ends with the device
                        // being disconnected through cameraService.
                        cameraService.deviceDisconnect(device);
                    }
                }
            }
        }.execute();
    }

    /**
     * True in kycam2 app mode, or for models a88, m6s and m1pro (matched case-insensitively, and
     * only when brand is also set), or for devType 4. For example, model "M6S" with a non-empty
     * brand lowercases to "m6s" and returns true. Locale.ENGLISH keeps the lowercasing the same
     * whatever the phone's locale.
     */
    public final boolean isSpecialDevice() {
        // kycam2 模式：密码限制8位
        if (DalterexSDK.appMode == AppMode.kycam2) return true;
        if (!StringUtils.isEmpty(device.model) && !StringUtils.isEmpty(device.brand)) {
            switch (device.model.toLowerCase(Locale.ENGLISH)) {
                case "a88":
                case "m6s":
                case "m1pro":
                    return true;
            }
        }
        return device.devType == 4;
    }

    /**
     * Requires both a non-empty prefix and kycam2 app mode. A prefix alone still affects
     * getFullSsid, but not the filters or checks that depend on this method.
     */
    public final boolean isPrefixedSsidMode() {
        return !TextUtils.isEmpty(ssidPrefix) && DalterexSDK.appMode == AppMode.kycam2;
    }

    /**
     * The pattern is compiled on each call. Because of the +, the text must have at least one
     * character, all ASCII letters or digits.
     */
    public final boolean isAlphanumeric(String text) {
        return Pattern.compile("^[A-Za-z0-9]+$").matcher(text).matches();
    }

    /**
     * The typed part is trimmed; the prefix is not.
     */
    public final String getFullSsid() {
        if (!TextUtils.isEmpty(ssidPrefix)) {
            return ssidPrefix + ssidEditText.getText().toString().trim();
        }
        return ssidEditText.getText().toString().trim();
    }

    /**
     * Prefixes are tried in array order and the first one device.ssid starts with is used. Only if
     * none match is the default prefix taken.
     */
    public final void setupSsidField() {
        // 尝试识别前缀
        final String[] prefixes = OemUtils.getSsidPrefixes(device);
        for (String prefix : prefixes) {
            if (device.ssid.startsWith(prefix)) {
                ssidPrefix = prefix;
                break;
            }
        }
        // 未匹配时使用默认前缀
        if (ssidPrefix == null) {
            ssidPrefix = OemUtils.getDefaultSsidPrefix(device);
        }
        // 判断是否有前缀，决定 EditText 行为
        if (ssidPrefix != null && !TextUtils.isEmpty(ssidPrefix)) {
            // The prefix becomes fixed text, and only the part of device.ssid after the prefix's
            // length is editable.
            ssidEditText.setFixedText(ssidPrefix);
            ssidEditText.setText(device.ssid.substring(ssidPrefix.length()));
        } else {
            ssidEditText.setText(device.ssid);
            ssidEditText.setHint(R.string.tip_input_ssid);
        }
    }

    @Override
    public void onPause() {
        // Closes the keyboard before the fragment pauses.
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the watchers that bindListeners added, including passwordWatcher from both
        // password fields.
        ssidEditText.removeTextChangedListener(ssidWatcher);
        passwordEditText.removeTextChangedListener(passwordWatcher);
        confirmPasswordEditText.removeTextChangedListener(passwordWatcher);
    }
}
