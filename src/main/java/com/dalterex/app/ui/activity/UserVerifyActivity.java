/*
 * Runs a multi-step account screen: type a phone number or email, enter a one-time code, then set
 * a password. The flow covers registration, password reset, third-party binding and a find-back
 * request, chosen by an integer mode from the launching intent. onCreate binds the views and
 * agreement links, then initData reads the extras and lays out the mode. Submitting the first step
 * requests a code; a correct code either finishes the screen or switches the form to the password
 * step, whose submit registers or resets. The current step is read back from the visibility of the
 * account and password panels, so validation, submit and its result handler all branch on those
 * panels. Network and account calls run on BackgroundTask or TaskLauncher workers and are handled
 * in their completion callbacks, sharing phone, mode, oauthInfo and verifyToken.
 */
package com.dalterex.app.ui.activity;

import player.popup.CloudPopup;
import player.popup.ShoppingChannelPopup;

import app.permission.NetworkChecker;

import app.config.OemUtils;

import app.util3.TempObjectHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.ActivateCodeInfo;
import com.dalterex.app.core.modules.account.model.IQuickBindPhoneClient;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.model.VCodeResult;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.core.modules.netdev.model.ShoppingBuyChannel;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.verify.VerifyCodeView;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import account.AccountClientProvider;

import app.task.BackgroundTask;
import app.task.TaskLauncher;

import app.platform.HtmlColorUtil;

import app.input.filter.InputFilters;

import app.sysutil.DialogFactory;
import app.sysutil.GlideImageLoader;

import app.util3.CollectionUtils;

import ui.dialog.DefaultDialog;

import span.SpannableHelper;
import span.TextStyleConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reached through the router at host "app", path "user_verify". Callers pass EXTRA_PHONE,
 * EXTRA_MODE and EXTRA_LOGIN_MODE, and may leave an OAuthInfo in TempObjectHolder for onCreate to
 * take.
 */
@RouterAnno(host = "app", path = "user_verify")
public class UserVerifyActivity extends BaseActivity {
    /**
     * Both are resolved in initData. If the account module is missing, the screen finishes before
     * either is used.
     */
    public AccountService accountService;
    public UserNao userNao;

    /**
     * Swapped with verifyCodeView: the form is shown while the user enters the account or a
     * password, and the code view while the code is entered.
     */
    public View inputPanel;
    public VerifyCodeView verifyCodeView;

    /**
     * The visibility of accountPanel and passwordPanel marks the step. A visible account panel
     * means no code has been accepted yet; a visible password panel means the code check passed.
     */
    public View accountPanel;
    public View nicknamePanel;
    public View passwordPanel;
    public View resetPanel;
    public View deviceRow;
    public ImageView deviceImage;
    public ImageView deviceImageAlt;
    public TextView deviceModelText;
    /**
     * Created on the first tap of the device row, then kept so its list and selection survive;
     * submit reads the selected cloud device from it. buyChannelPopup works the same way for the
     * purchase channel.
     */
    public CloudPopup devicePopup;
    public View buyChannelRow;
    public TextView buyChannelText;
    public ShoppingChannelPopup buyChannelPopup;

    public TextView titleText;
    public TextView subtitleText;
    public TextView tipText;
    public EditText accountInput;
    public EditText nicknameInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public ImageView clearPhoneIcon;
    public ImageView togglePasswordIcon;
    public ImageView toggleConfirmIcon;
    public TextView statusText;
    public TextView agreementText;
    public ViewGroup optionsContainer;
    public CheckBox subscribeCheckBox;
    public CheckBox agreeCheckBox;

    /**
     * Starts as EXTRA_PHONE and is overwritten from the account field when the first step is
     * submitted. Later code requests, code checks and the register or reset call all use this
     * field.
     */
    public String phone;
    /**
     * Taken from TempObjectHolder in onCreate; only mode 4 uses it, for the quick-bind client and
     * registerThird.
     */
    public OAuthInfo oauthInfo;
    public int mode;

    /**
     * Set only after a code check returns 0, and sent with registerUser or resetPassword on the
     * password step.
     */
    public String verifyToken;

    /**
     * Created only in mode 4 for phone accounts, and destroyed in onDestroy.
     */
    public IQuickBindPhoneClient quickBindPhoneClient;

    public final boolean disabled = false;

    private void initData() {
        // Without the account module nothing below can work, so the screen closes, and the return
        // keeps the null service from being used.
        accountService = DalterexSDK.getModule(AccountService.class);
        if (accountService == null) {
            finish();
            return;
        }
        userNao = accountService.userNao;

        phone = getIntent().getStringExtra("EXTRA_PHONE");
        mode = getIntent().getIntExtra("EXTRA_MODE", 0);
        // Login mode 0 means a phone account; any other value only changes the hint to the email
        // prompt.
        boolean isPhoneRegister = getIntent().getIntExtra("EXTRA_LOGIN_MODE", 0) == 0;

        // Every mode starts on the account-entry step; applyMode below may override this, as mode
        // 5 does.
        inputPanel.setVisibility(View.VISIBLE);
        verifyCodeView.setVisibility(View.GONE);

        accountPanel.setVisibility(View.VISIBLE);
        passwordPanel.setVisibility(View.GONE);
        resetPanel.setVisibility(View.GONE);
        accountInput.setText(phone);
        accountInput.setHint(isPhoneRegister ?
                R.string.sis_title_input_phone_number : R.string.sis_title_input_email);

        // For avylet, both password fields get masked text input and a symbol filter that takes
        // params_error as its message resource.
        if (OemUtils.isAppMode(AppMode.avylet)) {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInput.setFilters(InputFilters.symbolFilter(R.string.params_error));
            confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordInput.setFilters(InputFilters.symbolFilter(R.string.params_error));
        }

        applyMode(mode, phone);

        // A complete code goes straight to verifyCode. Resend in mode 5 requests a new code
        // directly, because that mode has no form. Other modes replay submit, which, with the
        // account panel still visible, requests a fresh code.
        verifyCodeView.setAdapter(new VerifyCodeView.Callback() {
            @Override
            public void onCodeComplete(VerifyCodeView parent, String code) {
                verifyCode(code);
            }

            @Override
            public void onResend(VerifyCodeView parent) {
                if (mode == 5) {
                    sendVerifyCode(phone);
                } else {
                    onActionSubmit(null);
                }
            }
        });

        // Mode 5 opens on the code view with nothing to submit, so the first code is requested
        // here.
        if (mode == 5) {
            sendVerifyCode(phone);
        }
    }

    private void initViews() {
        // Views must be bound before initAgreement and initData, which both read them.
        inputPanel = findViewById(R.id.layout_account_input);
        verifyCodeView = findViewById(R.id.verify_code_view);

        accountPanel = findViewById(R.id.layout_account);
        nicknamePanel = findViewById(R.id.layout_nickname_options);
        passwordPanel = findViewById(R.id.layout_password_options);
        resetPanel = findViewById(R.id.layout_reset_options);
        deviceRow = findViewById(R.id.layout_device_options);
        deviceImage = findViewById(R.id.iv_device_image);
        deviceImageAlt = findViewById(R.id.ivDeviceImage1);
        deviceModelText = findViewById(R.id.tv_device_choosed);
        buyChannelRow = findViewById(R.id.layout_channel_options);
        buyChannelText = findViewById(R.id.tv_channel_choosed);

        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);
        tipText = findViewById(R.id.tv_tip_info);
        accountInput = findViewById(R.id.et_phone);
        nicknameInput = findViewById(R.id.et_nicname);
        passwordInput = findViewById(R.id.et_password);
        confirmPasswordInput = findViewById(R.id.et_password_confirm);
        clearPhoneIcon = findViewById(R.id.iv_phone_clean);
        togglePasswordIcon = findViewById(R.id.iv_hide_password);
        toggleConfirmIcon = findViewById(R.id.iv_hide_confirm_password);
        agreementText = findViewById(R.id.tv_agreement_info);
        optionsContainer = findViewById(R.id.layout_activity_options);
        subscribeCheckBox = findViewById(R.id.checkbox_do_subscribe);
        agreeCheckBox = findViewById(R.id.cb_click_to_agreement);
        statusText = findViewById(R.id.tv_info);

        // One shared watcher serves all three fields; onDestroy removes it from each.
        accountInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
        confirmPasswordInput.addTextChangedListener(inputWatcher);

        togglePasswordIcon.setOnClickListener(v -> onTogglePassword(v));
        toggleConfirmIcon.setOnClickListener(v -> onToggleConfirmPassword(v));
    }

    public final void initAgreement() {
        String agreementPrefix = getString(R.string.sis_title_agree_policy);
        String policyText = getString(R.string.policy);
        String privacyText = getString(R.string.privacy);

        // Blank link strings are dropped so an empty translation never becomes a clickable span.
        List<String> spanTexts = CollectionUtils.filter(Arrays.asList(policyText, privacyText),
                UserVerifyActivity::isNonEmpty);

        // Policy and privacy are underlined link-coloured spans inside the prefix. A click passes
        // the clicked text, together with the policy text, to openAppPolicy.
        SpannableHelper.setClickableText(agreementText, agreementPrefix, new TextStyleConfig.Builder()
                .setColor(ContextCompat.getColor(this, R.color.linkTextColor))
                .setUnderline(true)
                .setOnClickListener(spanText -> openAppPolicy(policyText, spanText))
                .build(), spanTexts.toArray(new String[0]));
    }

    /**
     * Used as the filter predicate in initAgreement.
     */
    public static boolean isNonEmpty(String value) {
        return !HtmlColorUtil.isEmpty(value);
    }

    /**
     * Wired in initViews. Each icon keeps its own tag state, so the two fields toggle
     * independently.
     */
    public final void onTogglePassword(View view) {
        togglePasswordVisibility(togglePasswordIcon, passwordInput);
    }

    public final void onToggleConfirmPassword(View view) {
        togglePasswordVisibility(toggleConfirmIcon, confirmPasswordInput);
    }

    public final void openAppPolicy(String agreementText, String selectedText) {
        Intent intent = new Intent(this, AppPolicyActivity.class);
        // from_where is 0 when the clicked span is the policy text and 1 otherwise; for example,
        // tapping the privacy link sends 1.
        intent.putExtra("from_where", !selectedText.equals(agreementText) ? 1 : 0);
        startActivity(intent);
    }

    public final void sendVerifyCode(String phoneNumber) {
        // Values that are neither numeric nor an email, such as an empty field, are dropped
        // without a request or a toast.
        if (!StringUtils.isNumeric(phoneNumber) && !StringUtils.isEmail(phoneNumber)) {
            return;
        }

        // Submit calls this from its worker thread, so there the code is fetched synchronously and
        // the result posted to the UI. On the main thread the fetch moves to a BackgroundTask
        // instead.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            VCodeResult result = accountService.userNao.getVcode(phoneNumber);
            postToHandler(() -> handleVCodeResult(result));
            return;
        }

        new BackgroundTask() {
            @Override
            public void onPostExecute(Object data) {
                handleResult((VCodeResult) data);
            }

            @Override
            public VCodeResult doInBackground(Object data) {
                return accountService.userNao.getVcode(phoneNumber);
            }

            public void handleResult(VCodeResult data) {
                handleVCodeResult(data);
            }
        }.execute();
    }

    public final void handleVCodeResult(VCodeResult data) {
        // A null result means the request failed outright.
        if (data == null) {
            showToastRes(R.string.get_vcode_error);
            return;
        }
        // Zero available requests means the limit is used up; the toast shows the limit.
        if (data.getAvailable() == 0) {
            showToast(String.format(Locale.ENGLISH, getString(R.string.get_vcode_count_error),
                    data.getLimit()));
            return;
        }
        // A positive count shows how many requests remain, limit minus used; for example, limit 5
        // with 2 used shows 3. A negative count shows no toast but still moves on to the code
        // view.
        if (data.getAvailable() > 0) {
            showToast(String.format(Locale.ENGLISH, getString(R.string.get_vcode_count_tip),
                    data.getLimit() - data.getUsaged()));
        }

        // Switches to code entry for the phone field, not the parameter; submit and initData set
        // that field before calling.
        inputPanel.setVisibility(View.GONE);
        verifyCodeView.setVisibility(View.VISIBLE);
        verifyCodeView.setUsername(phone, 60);
    }

    public final void verifyCode(String verifyCode) {
        // The entered code is the task's data and reaches doInBackground as its argument.
        new BackgroundTask(verifyCode) {
            @Override
            public Object doInBackground(Object data) {
                return checkVerifyCode((String) data);
            }

            @Override
            public void onPostExecute(Object data) {
                handleVerifyResult((Integer) data);
            }

            public Integer checkVerifyCode(String code) {
                // Mode 5 submits the find-back request with the code, using the phone as both
                // username and former user. Its server result code is returned as is and mapped by
                // getErrorMessage on failure.
                if (mode == 5) {
                    ActivateCodeInfo info = new ActivateCodeInfo();
                    info.verifyCode = code;
                    info.username = phone;
                    info.formerUser = phone;
                    return userNao.funcFindBackSubmit(info);
                }

                boolean valid = userNao.checkVcode(phone, code);
                // A third-party account is registered only after the code checks out. Its result
                // code is returned, so mode 4 finishes only when that registration succeeds.
                if (valid && mode == 4) {
                    return userNao.registerThird(phone, code, oauthInfo);
                }
                // Other modes reduce the check to 0 for a valid code and -1 for an invalid one.
                return valid ? 0 : -1;
            }

            public void handleVerifyResult(Integer resultCode) {
                if (resultCode == 0) {
                    // Keeps the task's data as verifyToken for the register or reset call on the
                    // next submit.
                    verifyToken = (String) getData();
                    switch (mode) {
                        case 0:
                        case 1:
                        case 3:
                            // Modes 0, 1 and 3 move to the password step. Showing passwordPanel
                            // and hiding accountPanel makes the next submit take the register or
                            // reset branch, and validateInputs now checks the passwords.
                            inputPanel.setVisibility(View.VISIBLE);
                            passwordPanel.setVisibility(View.VISIBLE);
                            resetPanel.setVisibility(View.VISIBLE);
                            titleText.setText(R.string.set_password);
                            subtitleText.setText(R.string.pass_not_conform_to_specification);
                            statusText.setText(R.string.enable);
                            passwordInput.requestFocus();
                            ViewUtils.setVisible(false, tipText, verifyCodeView,
                                    accountPanel, agreeCheckBox, agreementText,
                                    optionsContainer, nicknamePanel, deviceRow, buyChannelRow);
                            break;
                        // Mode 4's registration already succeeded in the background, so nothing is
                        // left to do here.
                        case 4:
                            finish();
                            break;
                        case 5:
                            showToastRes(R.string.good_credit);
                            finish();
                            break;
                    }
                    return;
                }

                // On any non-zero code, the code view shows its error. Mode 5 explains the server
                // code; other modes show the generic code error.
                verifyCodeView.showError(true);
                if (mode == 5) {
                    showToast(getErrorMessage(UserVerifyActivity.this, resultCode));
                } else {
                    showToastRes(R.string.vcode_error);
                }
            }
        }.execute();
    }

    private boolean validateInputs(boolean showToast) {
        // Only visible panels are checked, so one method validates both the account step and the
        // password step.
        if (accountPanel.getVisibility() == View.VISIBLE) {
            String accountValue = accountInput.getText().toString();
            boolean valid = false;
            // With both account types allowed, the value must be an email or an 11-digit number.
            // && binds before ||, so the length test applies only to the numeric case:
            // "13812345678" passes, "1381234567" fails. If neither type is enabled, valid stays
            // false.
            if (DalterexSDK.accountType.isEmail() && DalterexSDK.accountType.isPhone()) {
                valid = StringUtils.isEmail(accountValue) || StringUtils.isNumeric(accountValue)
                        && accountValue.length() == 11;
            } else if (DalterexSDK.accountType.isEmail()) {
                valid = StringUtils.isEmail(accountValue);
            } else if (DalterexSDK.accountType.isPhone()) {
                valid = StringUtils.isNumeric(accountValue) && accountValue.length() == 11;
            }

            // Orange status text marks the error. A toast appears only when submit asks for one.
            if (!valid) {
                statusText.setTextColor(ContextCompat.getColor(this, R.color.color_orange));
                if (showToast) {
                    showToastRes(R.string.not_conform_to_specification);
                }
                return false;
            }
        }

        if (passwordPanel.getVisibility() == View.VISIBLE) {
            boolean matchesPassword = passwordInput.getEditableText().toString()
                    .equals(confirmPasswordInput.getEditableText().toString());
            // The password needs 6 to 20 characters inclusive and must equal the confirmation; for
            // example, five characters, or 21, fail.
            if (passwordInput.length() < 6
                    || passwordInput.length() > 20
                    || !matchesPassword) {
                statusText.setTextColor(ContextCompat.getColor(this, R.color.color_orange));
                if (showToast) {
                    showToastRes(R.string.pass_not_conform_to_specification);
                }
                return false;
            }
        }

        // A shown nickname field must not be empty.
        if (nicknamePanel.getVisibility() == View.VISIBLE
                && HtmlColorUtil.isEmpty(nicknameInput.getText().toString())) {
            statusText.setTextColor(ContextCompat.getColor(this, R.color.color_orange));
            if (showToast) {
                showToastRes(R.string.nickname_length_error);
            }
            return false;
        }

        // Grey status text marks every visible check as passing.
        statusText.setTextColor(ContextCompat.getColor(this, R.color.colorGrey01));
        return true;
    }

    public void onActionCleanPhone(View view) {
        accountInput.setText("");
    }

    @SuppressLint("SetTextI18n")
    public void onActionSelectDevice(final View anchor) {
        final MsgerService msgerService = DalterexSDK.getModule(MsgerService.class);
        if (msgerService == null) {
            return;
        }

        // Created on first use; the callback fires when the user picks an entry.
        if (devicePopup == null) {
            devicePopup = new CloudPopup(this);
            devicePopup.setCallback(selectedItem -> onDeviceSelected((DeviceCloud) selectedItem));
        }
        // The first open fetches the device list on a worker behind a wait dialog, and later opens
        // reuse the cached list. An empty result leaves the popup empty, so the next tap fetches
        // again.
        if (devicePopup.getData().isEmpty()) {
            showWaitDialog(10);
            TaskLauncher.runTask(() -> loadAppDevices(msgerService),
                    devices -> showDevices(anchor, devices));
        } else {
            // Opens or closes the popup below the anchor, with offsets 0 and 14.
            devicePopup.toggle(anchor, 0, 14);
        }
    }

    public static List loadAppDevices(MsgerService msgerService) {
        return msgerService.feedbackNao.pullAppDev();
    }

    public final void onDeviceSelected(DeviceCloud deviceCloud) {
        // Both device image views load the same remote picture, each with the dashcam placeholder.
        devicePopup.dismiss();
        GlideImageLoader.loadWithPlaceholder(this, deviceCloud.makeRemotePath(),
                R.drawable.pic_dashcam_placeholder, deviceImage);
        GlideImageLoader.loadWithPlaceholder(this, deviceCloud.makeRemotePath(),
                R.drawable.pic_dashcam_placeholder, deviceImageAlt);
        deviceModelText.setText(deviceCloud.model);
    }

    public final void showDevices(View anchor, List<DeviceCloud> data) {
        // Closes the wait dialog opened by onActionSelectDevice before filling and showing the
        // popup.
        dismissProgressDialog();
        devicePopup.setData(data);
        devicePopup.toggle(anchor, 0, 14);
    }

    @SuppressLint("SetTextI18n")
    public void onActionBuyChannel(final View anchor) {
        final NetdevService netdevService = DalterexSDK.getModule(NetdevService.class);
        if (netdevService == null) {
            return;
        }

        // Mirrors the device popup: lazy creation, a fetch while empty, and a toggle once loaded.
        if (buyChannelPopup == null) {
            buyChannelPopup = new ShoppingChannelPopup(this);
            buyChannelPopup.setCallback(
                    selectedItem -> onBuyChannelSelected((ShoppingBuyChannel) selectedItem));
        }
        if (buyChannelPopup.getData().isEmpty()) {
            showWaitDialog(10);
            TaskLauncher.runTask(() -> loadBuyChannels(netdevService),
                    channels -> showBuyChannels(anchor, channels));
        } else {
            buyChannelPopup.toggle(anchor, 0, 14);
        }
    }

    public static List<ShoppingBuyChannel> loadBuyChannels(NetdevService netdevService) {
        return netdevService.storeNao.getBuyChannel();
    }

    public final void onBuyChannelSelected(ShoppingBuyChannel buyChannel) {
        buyChannelPopup.dismiss();
        buyChannelText.setText(buyChannel.getName());
    }

    public final void showBuyChannels(View anchor, List<ShoppingBuyChannel> data) {
        dismissProgressDialog();
        buyChannelPopup.setData(data);
        buyChannelPopup.toggle(anchor, 0, 14);
    }

    public void onActionSubmit(View view) {
        // avylet uses a check that shows a network error message; other apps use the plain
        // availability check. Either one failing stops the submit.
        boolean networkReady = OemUtils.isAppMode(AppMode.avylet)
                ? NetworkChecker.checkNetworkWithMessage(this, false, getString(R.string.network_connect_error))
                : NetworkChecker.checkNetworkAvailable(this);
        if (!networkReady) {
            return;
        }

        // Submit validates with toasts, unlike the silent check on each keystroke.
        if (!validateInputs(true)) {
            return;
        }

        // A visible device row needs a selection; a popup that was never opened counts as none.
        if (deviceRow.getVisibility() == View.VISIBLE
                && (devicePopup == null || devicePopup.getSelectedCloud() == null)) {
            showToastRes(R.string.chose_hscamera);
            return;
        }

        // A visible channel row needs a selection in the same way.
        if (buyChannelRow.getVisibility() == View.VISIBLE
                && (buyChannelPopup == null || buyChannelPopup.getSelectedChannel() == null)) {
            showToastRes(R.string.choose_channel);
            return;
        }

        // The agreement must be checked unless its box is GONE.
        if (agreeCheckBox.getVisibility() != View.GONE && !agreeCheckBox.isChecked()) {
            showToastRes(R.string.agree_policy_tip);
            return;
        }

        // handleSubmitResult closes this dialog.
        showWaitDialog(10);

        new BackgroundTask() {
            @Override
            public void onPostExecute(Object data) {
                handleSubmitResult((Integer) data);
            }

            @Override
            public Integer doInBackground(Object data) {
                // First step: the typed account becomes phone and a code is requested. On this
                // worker thread, sendVerifyCode takes its synchronous branch and posts its own
                // result, so null is returned here.
                if (accountPanel.getVisibility() == View.VISIBLE) {
                    phone = accountInput.getText().toString();
                    sendVerifyCode(phone);
                    return null;
                }

                // With neither step's panel showing, there is nothing to submit.
                if (passwordPanel.getVisibility() != View.VISIBLE) {
                    return null;
                }

                switch (mode) {
                    case 0:
                        User user = new User();
                        user.username = phone;
                        user.password = passwordInput.getText().toString();
                        // For pelseedashcam and vycol, subscribe is 1 when checked and 2
                        // otherwise, and the nickname is sent too.
                        if (OemUtils.isAppMode(AppMode.pelseedashcam, AppMode.vycol)) {
                            user.subscribe = subscribeCheckBox.isChecked() ? 1 : 2;
                            user.nickname = nicknameInput.getText().toString();
                        }
                        // The device and channel are sent only when the user picked one.
                        if (devicePopup != null && devicePopup.getSelectedCloud() != null) {
                            user.selectedDevice = devicePopup.getSelectedCloud();
                        }
                        if (buyChannelPopup != null && buyChannelPopup.getSelectedChannel() != null) {
                            user.buyDevChannel = buyChannelPopup.getSelectedChannel().getName();
                        }
                        // Returns the server's result code, which handleSubmitResult interprets.
                        return userNao.registerUser(user, verifyToken);
                    case 1:
                    case 3:
                        // Modes 1 and 3 reset the password, proving the code with verifyToken.
                        return userNao.resetPassword(phone,
                                passwordInput.getText().toString(), verifyToken);
                    default:
                        return null;
                }
            }

            public void handleSubmitResult(Integer resultCode) {
                // The wait dialog is closed whatever the outcome.
                dismissProgressDialog();
                // Repeats doInBackground's step test. In those cases the result is null, and
                // returning before the switch keeps it from being unboxed.
                if (accountPanel.getVisibility() == View.VISIBLE
                        || passwordPanel.getVisibility() != View.VISIBLE) {
                    return;
                }
                // 0 finishes the screen and the listed codes get specific toasts. Any other code
                // only closes the wait dialog.
                switch (resultCode) {
                    case 0:
                        finish();
                        break;
                    case 65540:
                        showToastRes(R.string.phone_not_register);
                        break;
                    case 65539:
                    case 65555:
                        showToastRes(R.string.vcode_error);
                        break;
                    case 65544:
                        showToastRes(R.string.phone_had_register);
                        break;
                }
            }
        }.execute();
    }

    public final String getErrorMessage(Context context, int resultCode) {
        // Used only for mode 5 failures; any code not listed falls back to system_error.
        switch (resultCode) {
            case 65539:
                return context.getString(R.string.vcode_error);
            case 100004:
                return context.getString(R.string.user_already_exists);
            case 200001:
            case 200007:
                return context.getString(R.string.time_err_tip);
            case 200002:
                return context.getString(R.string.no_user);
            case 200004:
                return context.getString(R.string.vcode_not_correct);
            default:
                return context.getString(R.string.system_error);
        }
    }

    // Modes: 0 registers a user, 1 and 3 reset the password, 4 binds a third-party login,
    // 5 submits a find-back request straight from the code view.
    public final void applyMode(int modeValue, String phoneNumber) {
        // Sets titles and optional rows for each mode. A mode not listed here keeps the layout
        // that initData prepared.
        switch (modeValue) {
            case 0:
                titleText.setText(R.string.sis_title_register);
                subtitleText.setText(R.string.sis_title_register_description);
                // Registration shows the tip, plus OEM-specific extras: options and nickname for
                // pelseedashcam and vycol, the device row for avylet, and the channel row for
                // akeeyo.
                tipText.setVisibility(View.VISIBLE);
                ViewUtils.setVisible(
                        OemUtils.isAppMode(AppMode.pelseedashcam, AppMode.vycol),
                        optionsContainer, nicknamePanel);
                ViewUtils.setVisible(OemUtils.isAppMode(AppMode.avylet), deviceRow);
                ViewUtils.setVisible(OemUtils.isAppMode(AppMode.akeeyo), buyChannelRow);
                break;
            case 4:
                // Email accounts only change the titles. Phone accounts also start the quick-bind
                // client with oauthInfo, which onCreate sets before initData runs.
                if (DalterexSDK.accountType.isEmail()) {
                    titleText.setText(R.string.quick_register_email);
                    subtitleText.setText(R.string.title_bind_email);
                } else {
                    titleText.setText(R.string.quick_register);
                    subtitleText.setText(R.string.title_bind_phone);
                    quickBindPhoneClient = AccountClientProvider.getQuickBindPhoneClient(this);
                    if (quickBindPhoneClient != null) {
                        quickBindPhoneClient.initOAuthInfo(oauthInfo);
                        quickBindPhoneClient.loginAuth(null);
                    }
                }
                // Binding hides every registration-only element.
                ViewUtils.setVisible(false, tipText, agreeCheckBox, agreementText, optionsContainer,
                        nicknamePanel, deviceRow, buyChannelRow);
                break;
            case 5:
                // Mode 5 skips the form; initData requests the first code right after this.
                inputPanel.setVisibility(View.GONE);
                verifyCodeView.setVisibility(View.VISIBLE);
                verifyCodeView.setUsername(phoneNumber, 60);
                break;
            case 1:
            case 3:
                // Mode 1 is titled reset_password and mode 3 retrievePassword, with the same rules
                // subtitle.
                titleText.setText(modeValue == 1
                        ? R.string.reset_password : R.string.retrievePassword);
                subtitleText.setText(R.string.sis_title_password_rule);
                ViewUtils.setVisible(false, tipText, agreeCheckBox, agreementText, optionsContainer,
                        nicknamePanel, deviceRow, buyChannelRow);
                break;
        }
    }

    public final void togglePasswordVisibility(ImageView imageView, EditText editText) {
        // A null tag means the text is masked. Setting the tag to "" records the shown state for
        // the next tap.
        if (imageView.getTag() == null) {
            int cursorIndex = editText.getSelectionStart();
            imageView.setTag("");
            imageView.setImageResource(R.drawable.icon_invisiblepassword_nor);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Swapping the transformation method is wrapped with the saved selection so the cursor
            // stays where the user left it.
            editText.setSelection(cursorIndex);
            return;
        }

        // Second tap: clears the tag, restores the masked icon and masking, and again keeps the
        // cursor.
        int cursorIndex = editText.getSelectionStart();
        imageView.setTag(null);
        imageView.setImageResource(R.drawable.icon_oppositesex_nor);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setSelection(cursorIndex);
    }

    /**
     * Shared by the account and both password fields.
     */
    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE, not GONE, keeps the clear icon's space so the field does not shift as
            // text comes and goes.
            clearPhoneIcon.setVisibility(accountInput.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            // Revalidates silently on each change, so typing only recolors the status text.
            validateInputs(false);
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ui_activity_sis_register);

        // A non-empty separate_statusbar_color resource selects the separate status bar style.
        boolean separateMode = !StringUtils.isEmpty(getString(R.string.separate_statusbar_color));
        setStatusBarStyle(0, separateMode);

        // Taken before initData, since applyMode passes it to the quick-bind client in mode 4.
        oauthInfo = (OAuthInfo) TempObjectHolder.takeTempObject(this);

        // Order matters: views first, then the agreement text, then data and mode layout, which
        // touch both.
        initViews();
        initAgreement();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the shared watcher, releases the code view and, in mode 4, destroys the
        // quick-bind client.
        accountInput.removeTextChangedListener(inputWatcher);
        passwordInput.removeTextChangedListener(inputWatcher);
        confirmPasswordInput.removeTextChangedListener(inputWatcher);
        verifyCodeView.release();
        if (quickBindPhoneClient != null) {
            quickBindPhoneClient.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving during code entry needs a confirmation; any other step goes back at once.
        if (verifyCodeView.getVisibility() == View.VISIBLE) {
            DefaultDialog dialog = DialogFactory.createTwoButtonDialog(this,
                    getString(R.string.sis_dialog_exit), "con_confirm_exit_verify");
            // Only the dialog's second button exits.
            dialog.setSecondButtonListener((v) -> onExitConfirmed(dialog, v));
            dialog.showOn(this);
        } else {
            super.onBackPressed();
        }
    }

    public final void onExitConfirmed(DefaultDialog dialog, View view) {
        dialog.dismiss();
        // Calls the superclass directly, bypassing this class's override so the dialog is not
        // shown again.
        super.onBackPressed();
    }
}
