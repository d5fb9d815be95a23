/*
 * Runs a login screen that takes an email or phone account with a password, and also offers
 * quick-login and third-party login paths. Callers come in through startLogin, which queues an
 * optional callback in a shared static list before it launches the screen. The back-press paths
 * outside avylet mode, the quick-login re-auth callback and a matching EventBus message all end in
 * notifyLoginResults, which answers each queued callback once and empties the list. onCreate must
 * bind views before initLoginState, because that method configures the bound widgets and registers
 * the EventBus subscriber that onDestroy removes. Password login runs in a BackgroundTask and
 * shows its outcome as a toast or as error text.
 */
package com.dalterex.app.ui.activity;

import com.dalterex.app.R;

import ui.dialog.LoadingDialog;

import app.permission.NetworkChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.config.OemUtils;

import app.util3.CollectionUtils;

import app.task.BackgroundTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.IQuickLoginClient;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.KeyboardUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import account.AccountClientProvider;

import app.usecase.LoginUseCase;
import app.usecase.LoginWithProgressUseCase;
import app.usecase.OAuthLoginUseCase;

import app.helper.LoginCallbackHolder;
import app.login.AppRouter;
import app.router.RouteNavigator;
import app.platform.HtmlColorUtil;
import app.input.filter.InputFilters;
import span.SpannableHelper;
import span.TextStyleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

@RouterAnno(host = "app", path = "user_login")
public class UserLoginActivity extends BaseActivity {
    /**
     * Shared by every instance and locked on itself. startLogin adds to it, and notifyLoginResults
     * answers and clears it.
     */
    public static final ArrayList<LoginCallbackHolder.LoginCallback> pendingLoginCallbacks = new ArrayList<>();
    public AccountService accountService;
    public EditText accountInput;
    public TextView agreementText;
    public CheckBox agreeCheckBox;
    public LoginUseCase facebookLoginHelper;
    public ImageView pwdToggleButton;
    public TextView helpText;
    public ImageView clearAccountButton;
    public IQuickLoginClient quickLoginClient;
    public TextView loginButton;
    public TextView loginErrorText;
    public EditText passwordInput;
    public TextView switchModeText;
    public View thirdPartyLayout;
    public UserNao userNao;
    public LoginWithProgressUseCase wechatLoginHelper;
    public OAuthLoginUseCase googleLoginHelper;
    /**
     * True means the account field is treated as an email. It picks the hint and the mode argument
     * passed by register and reset. initLoginState forces it to false when the account type does
     * not support email.
     */
    public boolean emailLoginMode = true;
    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 0 is VISIBLE and 4 is INVISIBLE, so the clear button keeps its space when hidden.
            // Passing false to checkInput revalidates on every keystroke without showing toasts.
            UserLoginActivity.this.clearAccountButton.setVisibility(UserLoginActivity.this.accountInput.length() > 0 ? 0 : 4);
            UserLoginActivity.this.checkInput(false);
        }
    };

    private void initLoginState() {
        // Registers so that onUserMsgReceive gets events. onDestroy unregisters.
        EventBus.getDefault().register(this);
        boolean supportAccount = OemUtils.isNotAvylet();
        this.thirdPartyLayout.setVisibility(supportAccount ? 0 : 4);
        this.quickLoginClient = AccountClientProvider.getQuickLoginClient(this);
        this.googleLoginHelper = new OAuthLoginUseCase(this);
        AccountService module = DalterexSDK.getModule(AccountService.class);
        this.accountService = module;
        this.userNao = module.userNao;
        User u = this.accountService.user;
        // The stored username is prefilled only when its format matches an enabled account type.
        // For example, a phone username with phone login disabled leaves the field empty and the
        // mode unchanged.
        if (u != null) {
            if (StringUtils.isEmail(u.username) && DalterexSDK.accountType.isEmail()) {
                this.accountInput.setText(u.username);
                this.emailLoginMode = true;
            } else if (StringUtils.isPhone(u.username) && DalterexSDK.accountType.isPhone()) {
                this.accountInput.setText(u.username);
                this.emailLoginMode = false;
            }
        }
        IQuickLoginClient iQuickLoginClient = this.quickLoginClient;
        if (iQuickLoginClient != null) {
            // Quick-login auth starts as soon as the screen opens, with a null argument.
            iQuickLoginClient.loginAuth(null);
        }
        if (OemUtils.isAppMode(AppMode.avylet)) {
            // The field masks its input and keeps a text keyboard.
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.passwordInput.setFilters(InputFilters.symbolFilter(R.string.tip_password_symbol));
        }
        boolean enable = true;
        // Email mode survives only if the account type allows email and the mode is still true. A
        // stored phone user has already set it to false. With no stored user and email
        // unsupported, the default true becomes false here.
        if (!DalterexSDK.accountType.isEmail() || !this.emailLoginMode) {
            enable = false;
        }
        this.emailLoginMode = enable;
        this.accountInput.setHint(enable ? R.string.hint_account_email : R.string.hint_account_phone_number);
        ViewUtils.setVisible(DalterexSDK.accountType.isWechat(), findViewById(R.id.action_wechat_login));
        ViewUtils.setVisible(DalterexSDK.accountType.isSupportSwitchLoginMode(), this.switchModeText);
        ViewUtils.setVisible(DalterexSDK.accountType.isFacebook(), findViewById(R.id.action_facebook));
        ViewUtils.setVisible(DalterexSDK.accountType.isGoogle(), findViewById(R.id.action_google));
        ViewUtils.setVisible(OemUtils.isAppMode(AppMode.akeeyo), this.helpText);
    }

    /**
     * Used as the filter predicate in setupAgreementText. It is the negation of
     * HtmlColorUtil.isEmpty.
     */
    public static boolean isNotBlankText(String text) {
        return !HtmlColorUtil.isEmpty(text);
    }

    public static void startLogin(Activity context, LoginCallbackHolder.LoginCallback loginCallback) {
        // The callback is added and the screen launched under the lock, so a concurrent
        // notifyLoginResults cannot clear the list in between. A null callback still opens the
        // screen but queues nothing. Repeated calls queue several callbacks, and all of them are
        // answered together.
        synchronized (pendingLoginCallbacks) {
            if (loginCallback != null) {
                pendingLoginCallbacks.add(loginCallback);
            }
            context.startActivity(new Intent(context, UserLoginActivity.class));
        }
    }

    /**
     * Login state is read for each callback. A logged-on account gives onLoggedIn with the current
     * user, and otherwise the callback gets onCancel. Clearing afterwards means a second call,
     * such as a back press after the EventBus message, finds nothing to answer.
     */
    public final void notifyLoginResults() {
        synchronized (pendingLoginCallbacks) {
            Iterator<LoginCallbackHolder.LoginCallback> it = pendingLoginCallbacks.iterator();
            while (it.hasNext()) {
                LoginCallbackHolder.LoginCallback callback = it.next();
                if (this.accountService.isLogon()) {
                    callback.onLoggedIn(this.accountService.user, true);
                } else {
                    callback.onCancel();
                }
            }
            pendingLoginCallbacks.clear();
        }
    }

    /**
     * The watchers are attached last, after every field is bound, because each one touches the
     * clear button, both inputs, the checkbox and the login button.
     */
    private void bindViews() {
        this.thirdPartyLayout = findViewById(R.id.layout_external_login);
        this.accountInput = (EditText) findViewById(R.id.et_account);
        this.passwordInput = (EditText) findViewById(R.id.et_password);
        this.clearAccountButton = (ImageView) findViewById(R.id.iv_clear);
        this.pwdToggleButton = (ImageView) findViewById(R.id.iv_eye);
        this.loginErrorText = (TextView) findViewById(R.id.tv_reset_password_tip);
        this.loginButton = (TextView) findViewById(R.id.submit_button);
        this.agreementText = (TextView) findViewById(R.id.agreement_text);
        this.switchModeText = (TextView) findViewById(R.id.switch_mode_text);
        this.helpText = (TextView) findViewById(R.id.help_text);
        this.agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
        setupAgreementText();
        this.accountInput.addTextChangedListener(this.inputWatcher);
        this.passwordInput.addTextChangedListener(this.inputWatcher);
    }

    /**
     * Checks the rules in order and stops at the first failure. The account must be an email, or a
     * phone number exactly 11 characters long. The password must be 6 to 20 characters inclusive.
     * The agreement box must be ticked unless it is GONE. For example, a valid account with
     * password "12345" (length 5) fails and shows the account hint toast when showToast is true.
     */
    public final boolean checkInput(boolean showToast) {
        String account = this.accountInput.getText().toString();
        // A string that isPhone accepts but that has 10 characters still fails here, because the
        // length must be exactly 11.
        if (!StringUtils.isEmail(account) && (!StringUtils.isPhone(account) || account.length() != 11)) {
            if (showToast) {
                showToastRes(R.string.login_text_hint_account);
            }
            this.loginButton.setTextColor(ContextCompat.getColor(this, R.color.colorContentNextArrow));
            return false;
        } else if (this.passwordInput.length() >= 6 && this.passwordInput.length() <= 20) {
            if (this.agreeCheckBox.getVisibility() != View.GONE && !this.agreeCheckBox.isChecked()) {
                if (showToast) {
                    showToastRes(R.string.toast_check_policy_tip);
                }
                this.loginButton.setTextColor(ContextCompat.getColor(this, R.color.colorContentNextArrow));
                return false;
            }
            this.loginButton.setTextColor(ContextCompat.getColor(this, R.color.colorContentNextArrow));
            return true;
        } else {
            if (showToast) {
                showToastRes(R.string.login_text_hint_account);
            }
            this.loginButton.setTextColor(ContextCompat.getColor(this, R.color.colorContentNextArrow));
            return false;
        }
    }

    /**
     * Turns each policy label inside the full agreement string into an underlined, light-blue
     * clickable span.
     */
    public final void setupAgreementText() {
        String fullContent = getString(R.string.agreement_full);
        final String TAG_USER_POLICY = getString(R.string.user_policy);
        final String TAG_PRIVACY_POLICY = getString(R.string.privacy_policy);
        // Blank policy labels are dropped so that setClickableText never gets an empty tag to match in
        // the text.
        final List<String> tags = CollectionUtils.filter(Arrays.asList(TAG_USER_POLICY, TAG_PRIVACY_POLICY), obj -> UserLoginActivity.isNotBlankText(obj));
        // The click listener receives the tapped tag. openPolicyPage compares that tag with the
        // user-policy label to decide which page to open.
        SpannableHelper.setClickableText(this.agreementText, fullContent, new TextStyleConfig.Builder().setColor(ContextCompat.getColor(this, R.color.colorBlueLight)).setUnderline(Boolean.TRUE).setOnClickListener(str -> UserLoginActivity.this.openPolicyPage(TAG_USER_POLICY, str)).build(), tags.toArray(new String[0]));
    }

    public final void openPolicyPage(String userPolicy, String clickedTag) {
        Intent intent = new Intent(this, AppPolicyActivity.class);
        // Sends 0 when the user-policy label was tapped and 1 for any other tag, such as the
        // privacy label.
        intent.putExtra("from_where", !clickedTag.equals(userPolicy) ? 1 : 0);
        startActivity(intent);
    }

    /**
     * Passed to quick-login reLoginAuth as its completion callback. Callbacks are answered before
     * the screen closes.
     */
    public final void finishLogin() {
        notifyLoginResults();
        super.onBackPressed();
    }

    /**
     * Shows a loading dialog, calls userNao.login and maps the integer result onto UI feedback. A
     * result of 0 only shows a toast and does not close the screen; onUserMsgReceive is what
     * finishes it.
     */
    public final void doLogin(final User user) {
        new BackgroundTask() {
            public LoadingDialog loadingDialog;

            @Override
            public void onPreExecute() {
                LoadingDialog show = LoadingDialog.show(UserLoginActivity.this, UserLoginActivity.this.getString(R.string.loging_in), true);
                this.loadingDialog = show;
                show.showOn(UserLoginActivity.this);
            }

            @Override
            public Object doInBackground(Object o) {
                return loginUser((User) o);
            }

            public Integer loginUser(User user2) {
                // Logs in with doLogin's user argument and a null second argument.
                return UserLoginActivity.this.userNao.login(user, null);
            }

            @Override
            public void onPostExecute(Object o) {
                handleLoginResult((Integer) o);
            }

            public void handleLoginResult(Integer logionCode) {
                // The dialog is dismissed before any branch runs. Codes 3 and 4 get specific
                // messages, and every other non-zero code gets the generic server message.
                this.loadingDialog.dismiss();
                switch (logionCode.intValue()) {
                    case 0:
                        UserLoginActivity.this.showToastRes(R.string.login_success);
                        return;
                    case 3:
                        UserLoginActivity.this.loginErrorText.setText(UserLoginActivity.this.getString(R.string.user_or_pwd_error));
                        return;
                    case 4:
                        UserLoginActivity.this.loginErrorText.setText(UserLoginActivity.this.getString(R.string.network_error_please_check));
                        return;
                    default:
                        UserLoginActivity.this.loginErrorText.setText(UserLoginActivity.this.getString(R.string.fail_to_login_server));
                        return;
                }
            }
        }.execute();
    }

    public void onActionCleanPhone(View v) {
        // Clearing the text fires the watcher, which hides the clear button and revalidates.
        this.accountInput.setText("");
    }

    /**
     * The three third-party actions follow the same steps: hide the keyboard, require the
     * agreement box unless it is GONE, require network, then start the helper.
     */
    public void onActionFacebook(View v) {
        KeyboardUtils.hideKeyboard(this, this.passwordInput);
        KeyboardUtils.hideKeyboard(this, this.accountInput);
        if (this.agreeCheckBox.getVisibility() != View.GONE && !this.agreeCheckBox.isChecked()) {
            showToastRes(R.string.toast_check_policy_tip);
        } else if (NetworkChecker.checkNetworkWithToast(this, false)) {
            // Creating the helper once and keeping it lets onActivityResult forward results to the
            // same instance.
            if (this.facebookLoginHelper == null) {
                this.facebookLoginHelper = new LoginUseCase(this);
            }
            this.facebookLoginHelper.loginAsync(null);
        }
    }

    public void onActionGoogle(View v) {
        KeyboardUtils.hideKeyboard(this, this.passwordInput);
        KeyboardUtils.hideKeyboard(this, this.accountInput);
        if (this.agreeCheckBox.getVisibility() != View.GONE && !this.agreeCheckBox.isChecked()) {
            showToastRes(R.string.toast_check_policy_tip);
        } else if (NetworkChecker.checkNetworkWithToast(this, false)) {
            OAuthLoginUseCase oAuthLoginUseCase = this.googleLoginHelper;
            // This helper is created in initLoginState, so the null check matters only before that
            // runs.
            if (oAuthLoginUseCase != null) {
                oAuthLoginUseCase.loginAsync(null);
            }
        }
    }

    /**
     * The network check differs by app mode. checkInput(true) then toasts the first rule that
     * fails.
     */
    public void onActionLogin(View v) {
        if (OemUtils.isAppMode(AppMode.avylet)) {
            if (!NetworkChecker.checkNetworkWithMessage(this, false, getString(R.string.network_error_tip))) {
                return;
            }
        } else if (!NetworkChecker.checkNetworkAvailable(this)) {
            return;
        }
        if (!checkInput(true)) {
            return;
        }
        User loginUser = new User();
        loginUser.username = this.accountInput.getText().toString();
        loginUser.password = this.passwordInput.getText().toString();
        doLogin(loginUser);
    }

    public void onActionRegister(View view) {
        if (OemUtils.isAppMode(AppMode.hfkeyr)) {
            // The mode argument is 1 ^ 1 = 0 in email mode and 1 ^ 0 = 1 in phone mode. The 0
            // before it separates register from reset, which passes 1.
            RouteNavigator.openUserVerify(this, 0, 1 ^ (this.emailLoginMode ? 1 : 0));
        } else {
            AppRouter.openUserVerify(this, "", 0, 1 ^ (this.emailLoginMode ? 1 : 0));
        }
    }

    public void onActionReset(View view) {
        if (OemUtils.isAppMode(AppMode.hfkeyr)) {
            // Uses the same mode mapping as register (email 0, phone 1), with 1 as the preceding
            // argument.
            RouteNavigator.openUserVerify(this, 1, !this.emailLoginMode ? 1 : 0);
        } else {
            AppRouter.openUserVerify(this, "", 1, !this.emailLoginMode ? 1 : 0);
        }
    }

    /**
     * Flips the mode, updates the label and hint, and clears both fields (the watcher then
     * revalidates). It then opens the keyboard on the account field.
     */
    public void onActionSwitchLoginMode(View v) {
        boolean emailMode = !this.emailLoginMode;
        this.emailLoginMode = emailMode;
        this.switchModeText.setText(emailMode ? "手机号登录" : "邮箱登录");
        this.accountInput.setHint(this.emailLoginMode ? R.string.hint_account_email : R.string.hint_account_phone_number);
        this.accountInput.setText("");
        this.passwordInput.setText("");
        KeyboardUtils.showKeyboard(this, this.accountInput);
    }

    public void onActionViewPwd(View view) {
        // The button's tag holds the toggle state. A null tag means the password is hidden, and
        // setting "" marks it as shown. The selection is saved and restored around each
        // transformation change so the cursor stays where it was.
        if (view.getTag() == null) {
            int selectionPosition = this.passwordInput.getSelectionStart();
            this.pwdToggleButton.setTag("");
            this.pwdToggleButton.setImageResource(R.drawable.ic_show);
            this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.passwordInput.setSelection(selectionPosition);
            return;
        }
        int selectionPosition2 = this.passwordInput.getSelectionStart();
        this.pwdToggleButton.setTag(null);
        this.pwdToggleButton.setImageResource(R.drawable.ic_conceal);
        this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordInput.setSelection(selectionPosition2);
    }

    public void onActionWechat(View v) {
        KeyboardUtils.hideKeyboard(this, this.passwordInput);
        KeyboardUtils.hideKeyboard(this, this.accountInput);
        if (this.agreeCheckBox.getVisibility() != View.GONE && !this.agreeCheckBox.isChecked()) {
            showToastRes(R.string.toast_check_policy_tip);
        } else if (NetworkChecker.checkNetworkWithToast(this, false)) {
            if (this.wechatLoginHelper == null) {
                this.wechatLoginHelper = new LoginWithProgressUseCase(this);
            }
            this.wechatLoginHelper.loginWithProgress(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the helper only after it has been created by a tap on its button.
        LoginUseCase loginUseCase = this.facebookLoginHelper;
        if (loginUseCase != null) {
            loginUseCase.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Outside avylet mode, quick-login re-auth gets the chance to close the screen through
        // finishLogin. Without a quick-login client, callbacks are answered and the screen closes.
        // In avylet mode the whole app exits instead.
        if (OemUtils.isNotAvylet()) {
            IQuickLoginClient iQuickLoginClient = this.quickLoginClient;
            if (iQuickLoginClient != null) {
                iQuickLoginClient.reLoginAuth(() -> UserLoginActivity.this.finishLogin());
                return;
            } else {
                notifyLoginResults();
                super.onBackPressed();
                return;
            }
        }
        MyApplication.getInstance().exitApp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // The second argument is true when the policy URL string is non-empty.
        setStatusBarStyle(0, !StringUtils.isEmpty(getString(R.string.app_policy_url)));
        bindViews();
        // Must follow bindViews, because it configures the widgets bound there.
        initLoginState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration and watchers set up by bindViews and initLoginState, and
        // releases the quick-login client.
        EventBus.getDefault().unregister(this);
        this.accountInput.removeTextChangedListener(this.inputWatcher);
        this.passwordInput.removeTextChangedListener(this.inputWatcher);
        IQuickLoginClient iQuickLoginClient = this.quickLoginClient;
        if (iQuickLoginClient != null) {
            iQuickLoginClient.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMsgReceive(UserEBusMsg<?> userEBusMsg) {
        // Only msgId 327681 is handled. The result is set before finish(). notifyLoginResults
        // still runs afterwards, because finish() does not stop this method.
        if (userEBusMsg.msgId == 327681) {
            setResult(RESULT_OK);
            finish();
            notifyLoginResults();
        }
    }
}
