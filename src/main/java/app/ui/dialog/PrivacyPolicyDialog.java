/*
 * A consent dialog for the privacy policy. It cannot be closed by touching outside it or by the
 * back key. Its text holds clickable links that open the policy either in an in-app activity or at
 * an external URL. Disagreeing stores a false consent flag and exits the app. The action for the
 * agree button must be supplied through setAgreeListener, and the in-app policy page can trigger
 * that action through a static callback.
 */
package app.ui.dialog;

import ui.dialog.DefaultDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.app.ui.activity.AppPolicyActivity;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.libs.comnutils.utils.Transformer;

import java.util.Locale;

import com.dalterex.libs.comnutils.utils.DensityUtils;
import app.platform.SysViewUtil;
import ui.span.ClickableLinkSpan;
import app.util3.StringUtils;

public class PrivacyPolicyDialog extends DefaultDialog {

	public static final String TAG = "PrivacyDialog";

	public View contentView;
	public TextView contentText;

	public TextView agreeButton;
	public TextView disagreeButton;

	public PrivacyPolicyDialog(Context context) {
		super(context, TAG);
		setCanceledOnTouchOutside(false);
		initViews();
		bindListeners();
	}

	private void initViews() {
		contentView = View.inflate(context, R.layout.privacy_policy_dialog, null);

		String policyUrl = context.getString(R.string.app_policy_url);
		DisplayMetrics metrics = DensityUtils.getDisplayMetrics(context);
		int iWidth, iHeight;
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// The width is 70% of the shorter screen side. A 1080x2340 portrait screen gives 756, and
		// a 2340x1080 landscape screen also gives 756. The height follows the content.
		if (screenWidth > screenHeight) {
			iHeight = (int) (screenHeight * 0.7);
			iWidth = iHeight;
		} else {
			iWidth = (int) (screenWidth * 0.7);
			iHeight = iWidth;
		}

		setContentView(contentView, new ViewGroup.LayoutParams(iWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		contentText = (TextView) findViewById(R.id.tvCodeContent);
		agreeButton = (TextView) findViewById(R.id.yes);
		disagreeButton = (TextView) findViewById(R.id.no);

		// The terms link opens AppPolicyActivity with from_where 0.
		ClickableLinkSpan span = new ClickableLinkSpan(){

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(PrivacyPolicyDialog.this.context, AppPolicyActivity.class);
				intent.putExtra("from_where", fromWhere);
				PrivacyPolicyDialog.this.context.startActivity(intent);
				// callBack is a static field, so it holds the callback of whichever link opened
				// the page last. Calling it clicks agreeButton, which runs the listener set
				// through setAgreeListener.
				AppPolicyActivity.callBack =  new Transformer() {
					@Override
					public Object transform(Object data) {
						agreeButton.callOnClick();
						return null;
					}
				};

			}
		};
		span.setLinkColor(getContext().getColor(R.color.dark_cyan));
		span.setUnderline(true);

		span.fromWhere = 0;
		SpannableString terms = new SpannableString(context.getString(R.string.in_service_item1));
		terms.setSpan(span,0,terms.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickableLinkSpan policySpan = new ClickableLinkSpan() {

			@Override
			public void onClick(View widget) {
				// With a blank policy URL, the policy link falls back to the in-app page with
				// from_where 1; otherwise it opens the configured URL.
				if(StringUtils.isBlank(policyUrl)){
					Intent intent = new Intent(PrivacyPolicyDialog.this.context, AppPolicyActivity.class);
					intent.putExtra("from_where", fromWhere);
					PrivacyPolicyDialog.this.context.startActivity(intent);
					AppPolicyActivity.callBack =  new Transformer() {
						@Override
						public Object transform(Object data) {
							agreeButton.callOnClick();
							return null;
						}
					};
				} else {
					SysViewUtil.openUrl(PrivacyPolicyDialog.this.context, policyUrl);
				}
			}
		};
		policySpan.setLinkColor(getContext().getColor(R.color.dark_cyan));
		policySpan.setUnderline(true);
        policySpan.fromWhere = 1;

		SpannableString policy = new SpannableString(context.getString(R.string.stitle1));
		policy.setSpan(policySpan,0,policy.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		contentText.setText(R.string.dialog_need_access_policy);

		// The terms link and its separator appear only when the default locale string starts with
		// "zh_CN" (for example "zh_CN_#Hans") and the policy URL is blank. In every other case
		// only the policy link is appended.
		if (Locale.getDefault().toString().startsWith("zh_CN") && StringUtils.isBlank(policyUrl)) {
            contentText.append(terms);
            contentText.append(context.getString(R.string.sign));
        }
        contentText.append(policy);
		contentText.append(context.getString(R.string.in_service_item1_end));

		// LinkMovementMethod is what lets the spans receive clicks. Long click is turned off for
		// the text.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		contentText.setLongClickable(false);
	}

    /**
     * Returns true for the back key on every action, which consumes it so the dialog cannot be
     * dismissed that way. Other keys are not consumed.
     */
    public static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public final void bindListeners() {
		disagreeButton.setOnClickListener(this::onDisagree);
		setOnKeyListener(PrivacyPolicyDialog::isBackKey);
	}

	/**
	 * The consent flag is stored before the dialog closes and the app exits.
	 */
	public final void onDisagree(View view) {
		PrefsHelper.put("APP_POLICY_AGREE_tagboolean", Boolean.FALSE);
		dismiss();
		MyApplication.getInstance().exitApp();
	}

	/**
	 * Until this is called the agree button has no listener, so both tapping it and the policy
	 * page's callback do nothing.
	 */
	public void setAgreeListener(View.OnClickListener listener) {
		agreeButton.setOnClickListener(listener);
	}

}
