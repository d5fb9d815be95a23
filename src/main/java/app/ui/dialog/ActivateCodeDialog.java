/*
 * A dialog with two modes that share one layout: activating a code, and recovering ("find back") a
 * code. The findBackMode flag decides which fields are visible, which texts are shown and which
 * submit method the confirm button runs. Each submit checks its inputs, passes a request producer
 * and a result callback to TaskLauncher.runTask, and acts on the returned integer status. A status
 * of 0 is success; most other codes are turned into error text by errorMessageFor. Any edit in the
 * inputs clears that error text.
 */
package app.ui.dialog;

import ui.dialog.DefaultDialog;

import app.task.TaskLauncher;
import toast.ToastUtils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.ActivateCodeInfo;
import com.dalterex.app.core.modules.account.model.VCodeResult;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.base.widget.verify.VerifyCodeTextView;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;

import java.util.Locale;
import java.util.Objects;

public class ActivateCodeDialog extends DefaultDialog implements
		View.OnClickListener, TextWatcher {

	public TextView titleView, confirmButton, errorText, switchModeLink;

	public View switchLayout;

	public EditText usernameInput, activeCodeInput;

	public VerifyCodeTextView verifyCodeView;

	/**
	 * Starts as false, and initViews reads it from inside the constructor, so the dialog always
	 * opens in activation mode with the account layout visible.
	 */
	public boolean findBackMode = false;
	/**
	 * Taken from the AccountService module. Objects.requireNonNull throws if the lookup returns
	 * null, so the dialog cannot be built without that module.
	 */
	public final UserNao userRepository;

	public ActivateCodeDialog(Context context) {
		super(context, "code_active_dialog");

		AccountService mModule = DalterexSDK.getModule(AccountService.class);
		Objects.requireNonNull(mModule);
		this.userRepository = mModule.userNao;

		this.initViews();
	}

	/**
	 * This dialog acts as the click listener for five views and as the text watcher for the
	 * username, activation-code and verify-code inputs, so onClick and afterTextChanged handle all
	 * of them.
	 */
	public final void initViews() {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		setContentView(View.inflate(context, R.layout.activate_code_dialog,
				null), param);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(context.getString(R.string.title_activate_code));

		usernameInput = (EditText) findViewById(R.id.username);
		// The username hint depends on AppInfo.isOverseas. The empty-username toasts always use
		// invalid_cwname_hint, whichever hint is shown.
		usernameInput.setHint(AppInfo.isOverseas()?R.string.invalid_username_hint:R.string.invalid_cwname_hint);
		verifyCodeView = (VerifyCodeTextView) findViewById(R.id.verify_code);

		switchLayout = findViewById(R.id.layout_account);
		switchLayout.setVisibility(findBackMode ? View.GONE : View.VISIBLE);

		activeCodeInput = (EditText) findViewById(R.id.active_code);
		confirmButton = (TextView) findViewById(R.id.yes);

		errorText = (TextView) findViewById(R.id.error);

		switchModeLink = (TextView) findViewById(R.id.switch_mode);
		switchModeLink.setText(Html.fromHtml("<u>"
				+ context.getString(R.string.title_reset_pwd) + "</u"));

		findViewById(R.id.clear_username).setOnClickListener(this);
		findViewById(R.id.clear_activate).setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		findViewById(R.id.no).setOnClickListener(this);
		switchModeLink.setOnClickListener(this);

		// Pressing the verify-code control calls onRequestVerifyCode with that view, which later
		// starts that view's countdown.
		verifyCodeView.setAdapter(this::onRequestVerifyCode);

		usernameInput.addTextChangedListener(this);
		activeCodeInput.addTextChangedListener(this);
		verifyCodeView.setTextChangedListener(this);
	}

	/**
	 * Maps a status code to a message. For example, 100004 gives activate_code_exist, and both
	 * 200001 and 200007 give activate_code_expired. Any code not listed, including 0, falls to
	 * network_error. onActivateResult handles 200002 before it would reach this method.
	 */
	public static String errorMessageFor(Context context, int status) {
        switch (status) {
            case 65539:
                return context.getString(R.string.activate_code_error);
            case 100004:
                return context.getString(R.string.activate_code_exist);
            case 200001:
            case 200007:
                return context.getString(R.string.activate_code_expired);
            case 200002:
                return context.getString(R.string.activate_code_suc);
            case 200004:
                return context.getString(R.string.activate_code_issudden_failed);
            default:
                return context.getString(R.string.network_error);
        }
    }

    /**
     * Inputs are checked in the order username, verify code, activation code. The first empty one
     * shows a toast and stops. The username captured here is passed to the callback, so any
     * follow-up query uses the name as it was at submit time.
     */
    public final void submitActivate() {
		String username = this.usernameInput.getText()
				.toString();
		String vcode = this.verifyCodeView.getInputVCode();

		String key = this.activeCodeInput.getText().toString();
		if (StringUtils.isEmpty(username)) {
			ToastUtils.show(R.string.invalid_cwname_hint);
			return;
		}
		if (StringUtils.isEmpty(vcode)) {
			ToastUtils.show(R.string.input_verify_code);
			return;
		}
		if (StringUtils.isEmpty(key)) {
			ToastUtils.show(R.string.input_activate_code);
			return;
		}

		TaskLauncher.runTask(
				() -> requestActivate(key, vcode, username),
				data -> onActivateResult(username, (Integer) data));
	}

	/**
	 * Uses the same checks as activation, minus the activation code, which recovery does not send.
	 */
	public final void submitFindBack() {
		String username = this.usernameInput.getText()
				.toString();
		String vcode = this.verifyCodeView.getInputVCode();

		if (StringUtils.isEmpty(username)) {
			ToastUtils.show(R.string.invalid_cwname_hint);
			return;
		}
		if (StringUtils.isEmpty(vcode)) {
			ToastUtils.show(R.string.input_verify_code);
			return;
		}

		TaskLauncher.runTask(
				() -> requestFindBack(vcode, username),
				data -> onFindBackResult((Integer) data));
	}

	public final Integer requestActivate(String key, String vcode, String username) {
		ActivateCodeInfo activateCodeInfo = new ActivateCodeInfo();
		activateCodeInfo.activeCode = key;
		activateCodeInfo.verifyCode = vcode;
		activateCodeInfo.username = username;
		activateCodeInfo.formerUser = "";

		// Reads the VIP info stored as JSON under "vip__tagstring". If the stored username differs
		// from the entered one, for example stored "A" and entered "B", formerUser becomes "A". If
		// they match, or nothing is stored, formerUser stays "".
		VIPPermissionInfo users = (VIPPermissionInfo) JsonListUtils.fromJson(VIPPermissionInfo.class, (String) PrefsHelper.get("vip__tagstring", ""));
		if (users != null && !Objects.equals(users.username, activateCodeInfo.username)) {
			activateCodeInfo.formerUser = users.username;
		}

		return userRepository.funcActivateCodeSubmit(activateCodeInfo);
	}

	/**
	 * Runs the same query as queryActivateStatus; the two differ only in the callback that handles
	 * the result.
	 */
	public final Integer retryActivateQuery(String username) {
		return userRepository.funcQuerySubmit(username);
	}

	/**
	 * The code returned by the query is ignored; this always shows the success toast and closes
	 * the dialog.
	 */
	public final void onActivateSuccess(Integer resultCode) {
		ToastUtils.show(R.string.activate_code_suc);
		this.dismiss();
	}

	/**
	 * The status is ignored; this shows a "please wait" toast and closes the dialog.
	 */
	public final void onActivateQueried(Integer status) {
		ToastUtils.show(R.string.tips_operating_wait);
		this.dismiss();
	}

	public final Integer queryActivateStatus(String username) {
		return userRepository.funcQuerySubmit(username);
	}

	/**
	 * Result must be non-null because it is unboxed. A result of 0 triggers a status query and
	 * then the wait toast. 200002 triggers the same query and then the success toast. Any other
	 * code shows error text and leaves the dialog open so the user can retry.
	 */
	public final void onActivateResult(String username, Integer result) {
		if (result != 0) {
			if (result == 200002) {
				TaskLauncher.runTask(
						() -> retryActivateQuery(username),
						data -> onActivateSuccess((Integer) data));
			} else {
				this.errorText.setText(errorMessageFor(context, result));
			}
		} else {
			TaskLauncher.runTask(
					() -> queryActivateStatus(username),
					data -> onActivateQueried((Integer) data));
		}
	}

	/**
	 * Only 0 closes the dialog with the reset-success toast; any other code is shown through
	 * errorMessageFor.
	 */
	public final void onFindBackResult(Integer result) {
		if (result != 0) {
			this.errorText.setText(errorMessageFor(context, result));
		} else {
			ToastUtils.show(R.string.activate_code_reset_success);
			this.dismiss();
		}
	}

	public final Integer requestFindBack(String vcode, String username) {
		ActivateCodeInfo info = new ActivateCodeInfo();
		info.verifyCode = vcode;
		info.username = username;
		info.formerUser = "";

		// Fills formerUser from stored VIP info using the same rule as requestActivate; no
		// activation code is set.
		VIPPermissionInfo users = (VIPPermissionInfo) JsonListUtils.fromJson(VIPPermissionInfo.class,
				(String) PrefsHelper.get("vip__tagstring", ""));
		if (users != null && !Objects.equals(users.username, info.username)) {
			info.formerUser = users.username;
		}
		return userRepository.funcFindBackSubmit(info);
	}

	public final VCodeResult requestVerifyCode(String username) {
		return userRepository.getVcode(username);
	}

	/**
	 * A null result shows an error toast and no countdown. An available count of 0 shows the
	 * limit-reached toast with the limit, and no countdown. A positive count shows how many
	 * remain, computed as limit minus used (limit 5, used 2 gives 3), then starts the countdown. A
	 * negative count shows no toast but still starts the countdown.
	 */
	public final void onVerifyCodeResult(VerifyCodeTextView view, VCodeResult data) {
		if (data == null) {
			ToastUtils.showError(R.string.vercode_obtain_fail);
			return;
		}

		if (data.getAvailable() == 0) {
			ToastUtils.showText(String.format(Locale.ENGLISH,
					getContext().getString(R.string.vercode_limit_reached),
					data.getLimit()));
			return;
		} else if (data.getAvailable() > 0) {

			ToastUtils.showText(String.format(Locale.ENGLISH,
					getContext().getString(R.string.vercode_will_reached),
					data.getLimit() - data.getUsaged()));
		}

		view.startCountdown(60);
	}

	/**
	 * A verify code is only requested once a username is entered, because the request is keyed by
	 * that name.
	 */
	public final void onRequestVerifyCode(VerifyCodeTextView view) {
		String username = this.usernameInput.getText().toString();
		if (StringUtils.isEmpty(username)) {
			ToastUtils.show(R.string.invalid_cwname_hint);
			return;
		}

		TaskLauncher.runTask(() -> requestVerifyCode(username),
				data -> onVerifyCodeResult(view, (VCodeResult) data));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_username:
			this.usernameInput.setText("");
			break;
		case R.id.clear_activate:
			this.activeCodeInput.setText("");
			break;
		case R.id.yes:
			// The old error text is cleared before submitting, so only the result of this attempt
			// is shown.
			this.errorText.setText("");
			if (findBackMode) {
				submitFindBack();
			} else {
				submitActivate();
			}
			break;
		case R.id.no:
			this.dismiss();
			break;
		case R.id.switch_mode:
			// Toggling the mode hides the account layout in find-back mode. The link then offers
			// the other mode, and the title and confirm label ("send" or "confirm") change to
			// match.
			findBackMode = !findBackMode;
			switchLayout
					.setVisibility(findBackMode ? View.GONE : View.VISIBLE);
			switchModeLink
					.setText(Html
							.fromHtml(findBackMode ? "<u>"
									+ this.context
											.getString(R.string.title_activate_code)
									+ "</u" : "<u>"
									+ this.context
											.getString(R.string.title_reset_pwd)
									+ "</u"));
			titleView
					.setText(findBackMode ? this.context
							.getString(R.string.title_reset_pwd)
							: this.context
									.getString(R.string.title_activate_code));

			confirmButton.setText(findBackMode ? this.context.getString(R.string.send)
							: this.context.getString(R.string.confirm));
			break;
        default:
            break;
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs for edits in any of the three watched inputs, so a stale error disappears as soon
		// as the user changes anything.
		this.errorText.setText("");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
