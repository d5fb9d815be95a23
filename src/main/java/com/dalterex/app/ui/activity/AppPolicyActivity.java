/*
 * Shows either the user agreement or the privacy policy in a WebView and lets the user agree,
 * reject or go back. The from_where extra picks the page and title during onCreate, and the URL is
 * loaded on every onResume. A static callback is handed null when the screen finishes while the
 * callback is still set. Rejecting records the refusal in preferences and exits the app.
 */
package com.dalterex.app.ui.activity;

import app.login.AppRouter;

import app.util3.SystemUtils;

import app.web.chrome.WebChromeHandler;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.comnutils.utils.Transformer;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.web.ui.WebPageClient;
import com.xiaojinzi.component.anno.RouterAnno;

@RouterAnno(host = "app", path = "app_policy")
public class AppPolicyActivity extends AppCompatActivity implements WebPageClient.PageCallback {

	private static final String TAG = "AppPolicyActivity";

	/**
	 * Static, so it outlives any one instance; the agree, reject and back handlers all clear it
	 * before leaving, so none of those paths invoke it.
	 */
	public static Transformer callBack;

	public WebView webView;

	public String url;

	public int fromWhere = 0;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_policy);

		SystemUtils.setLightStatusBar(this, !StringUtils.isEmpty(getString(R.string.app_theme_base_actionbar_theme)));

		// getExtras() is dereferenced directly, so the launching intent must carry extras; 0 or a
		// missing key selects the user agreement, and any other value selects the privacy policy.
		fromWhere = getIntent().getExtras().getInt("from_where", 0);
		initWebView();
	}

	@Override
	public void finish() {
		super.finish();
		// The callback runs once and is then cleared, so a later finish cannot repeat it.
		if(callBack != null){
			callBack.transform(null);
			callBack = null;
		}

		// The WebView is destroyed after finishing; a failure here is logged rather than thrown.
		try {
			webView.destroy();
			webView = null;
		}catch (Exception e) {
			Logger.logErrorException(TAG, e);
		}
	}

	@Override
	public void onBackPressed() {
		callBack = null;
		super.onBackPressed();

	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// Loading on each resume means returning to the screen reloads the page; if loading
			// throws, the activity finishes and the error is logged with the URL.
			webView.loadUrl(url);
		}catch (Exception e) {

			finish();
			Logger.logErrorThrowable(TAG, "loading url:"+url, e);
		}
	}

	private void initWebView(){
		TextView title = findViewById(R.id.title);

		webView = findViewById(R.id.web_view);
		webView.setWebViewClient(new WebPageClient(this, this));

		WebChromeHandler chromeHandler = new WebChromeHandler(this);
		webView.setWebChromeClient(chromeHandler);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setMixedContentMode(0);

		// Clearing history, form data and cache, together with LOAD_NO_CACHE, makes each visit
		// fetch the page fresh.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);

		try {
			if(fromWhere == 0) {
				title.setText(R.string.app_fm_main_tab_policy_user);
				url = AppRouter.getUserAgreementUrl(this);
			}else {
				title.setText(R.string.app_fm_main_tap_policy_privacy);
				url = AppRouter.getPrivacyPolicyUrl(this);
			}
		}catch (Exception e) {
			// If a URL lookup throws, url keeps its previous value, which is null on first
			// creation.
			Logger.logErrorException(TAG, e);
		}
	}

	public void onActionAgree(View view) {
		callBack = null;
		finish();
	}

	public void onActionReject(View view) {
		// Stores false under the agreement key, then exits the whole app instead of only finishing
		// this screen.
		PrefsHelper.put("APP_POLICY_AGREE_tagboolean", Boolean.FALSE);
		callBack = null;
		MyApplication.getInstance().exitApp();
	}

	public void onActionBack(View view) {
		onBackPressed();
	}

	/**
	 * Page events from WebPageClient are accepted but not acted on.
	 */
	@Override
	public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

	}

	@Override
	public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {

	}

	@Override
	public void onPageFinished(WebView webView, String url) {

	}

}
