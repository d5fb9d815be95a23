/*
 * Shows one URL from the launching intent in a WebView built in code, with a title bar, an
 * optional refresh button and a progress bar. onCreate reads the intent extras and normalizes the
 * URL, and onResume performs the load. WebViewClientHandler reports page start, finish and error
 * back through the WebViewCallback methods, which update currentUrl and forward to the static
 * pageListener. finish picks the next screen, depending on whether the page was opened with the
 * jump-to-main flag or from the splash ad.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.ui.activity.abs.InternetActivity;

import lib.kit.app.base.data.prefs.PrefsHelper;
import lib.kit.app.base.util.LocaleUtils;
import lib.kit.app.base.util.StringUtils;
import lib.kit.app.feature.page.web.control.WebPageController;
import lib.kit.app.feature.widget.web.WebChromeHandler;
import lib.kit.app.feature.widget.web.WebViewClientHandler;
import lib.kit.common.tools.log.Logger;

public class WebActivity extends InternetActivity implements WebViewClientHandler.WebViewCallback {
    /**
     * Static, so it is shared by every instance; it is notified of page start and finish and is
     * cleared in onDestroy after onActivityDestroyed, so it has to be set again for each opening.
     */
    public static PageListener pageListener = null;
    public WebView webView;
    public RelativeLayout dialogLayout;
    public static final int FROM_SPLASH_AD = 1;
    public static final int FROM_PUSH_MSG = 2;
    public static final String EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY = "extra_jumpInto_main";
    public static final String EXTRA_FROM_WHERE = "extra_from_where";
    public int fromWhere = -1;
    public RelativeLayout rootLayout;
    public ProgressBar progressBar;
    public FrameLayout parentLayout;
    public String originalUrl = "";
    public String currentUrl = "";
    public boolean hasRefreshBtn = true;
    /**
     * Set false once the original page fails, which stops WebView history navigation in
     * onBackPressed and makes doRefresh2 reload originalUrl.
     */
    public boolean canGoBack = true;
    public WebChromeHandler chromeClient;
    public WebPageController pageController;
    public boolean jumpToMain;
    public boolean hasResumed = false;
    public boolean isLocal = false;

    public WebActivity() {
    }

    public void onActionRefresh(@NonNull View v) {
        this.doRefresh2();
    }

    @Override
    public void onWebPageStarted(WebView v, String url, Bitmap icon) {
        // Logs the previous URL before it is replaced; a null url is stored as an empty string.
        Logger.debug("WebActivity", "onPageStarted curUrl:" + this.currentUrl);
        this.currentUrl = url != null ? url : "";
        if (pageListener != null) {
            pageListener.onPageStarted(this, v, this.dialogLayout, this.currentUrl);
        }
    }

    @Override
    public void onWebPageError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // Only a failure of the request whose URL matches originalUrl, ignoring case, swaps in the
        // error page; failures of other pages or sub-resources are ignored.
        if (request != null && request.getUrl().toString().equalsIgnoreCase(this.originalUrl)) {
            this.webView.stopLoading();
            this.webView.loadUrl(this.getString(R.string.link_404));
            this.canGoBack = false;
            if (error != null) {
                Logger.error("WebActivity", error.getErrorCode() + ":" + error.getDescription());
            }
        }

    }

    @Override
    public void onWebPageFinished(WebView view, String url) {
        Logger.debug("WebActivity", "onPageFinished curUrl:" + this.currentUrl);
        this.currentUrl = url != null ? url : "";
        this.progressBar.setVisibility(View.GONE);
        if (pageListener != null) {
            pageListener.onPageFinished(this, view, this.dialogLayout, this.currentUrl);
        }

    }

    public void onActionBack(@NonNull View v) {
        this.finish();
    }

    public void onBackPressed() {
        // Walks back through WebView history while it has entries; otherwise, or after an error
        // page, the activity is closed.
        if (this.canGoBack && this.webView.canGoBack()) {
            WebBackForwardList mWebBackForwardList = this.webView.copyBackForwardList();
            int index = mWebBackForwardList.getCurrentIndex();
            if (index == 0) {
                super.onBackPressed();
            } else {
                this.webView.goBack();
            }
        } else {
            super.onBackPressed();
        }

    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.TRANSPARENT, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
        getWindow().addFlags(16777216);
        this.setContentView(R.layout.activity_webview_layout);
        this.currentUrl = this.getIntent().getStringExtra("web_url");
        // A missing web_url extra becomes an empty string, so the startsWith checks below never
        // see null.
        if (this.currentUrl == null) {
            this.currentUrl = "";
        }

        this.originalUrl = this.currentUrl;
        Logger.info("WebActivity", "curUrl=" + this.currentUrl);
        this.isLocal = this.getIntent().getBooleanExtra("islocal", false) || this.currentUrl.startsWith("file://");
        if (!this.isLocal && !this.currentUrl.startsWith("http")) {
            this.currentUrl = "http://" + this.currentUrl.trim();
        }

        String title = this.getIntent().getStringExtra("title");
        // By default the refresh button is shown only for non-local pages; an explicit
        // hasRefeshBtn extra overrides that.
        this.hasRefreshBtn = this.getIntent().getBooleanExtra("hasRefeshBtn", this.hasRefreshBtn && !this.isLocal);
        this.canGoBack = this.getIntent().getBooleanExtra("isCanGoBack", this.canGoBack);
        this.jumpToMain = this.getIntent().getBooleanExtra("extra_jumpInto_main", false);
        this.fromWhere = this.getIntent().getIntExtra("extra_from_where", -1);
        if (this.fromWhere == FROM_PUSH_MSG) {
            this.readIntentData();
        }

        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        this.findViewById(R.id.refresh_btn).setVisibility(this.hasRefreshBtn ? View.VISIBLE : View.INVISIBLE);
        ((TextView) this.findViewById(R.id.title_text)).setText(title != null ? title : "");
        // The WebView is created with the application context and added to parentLayout, filling
        // it; onDestroy removes it from that layout before destroying it.
        this.webView = new WebView(getApplicationContext());
        this.parentLayout = this.findViewById(R.id.parentLayout);
        this.parentLayout.addView(this.webView, new FrameLayout.LayoutParams(-1, -1));
        this.rootLayout = this.findViewById(R.id.rlyt_root);
        this.progressBar = this.findViewById(R.id.wait_progress);
        this.webView.setWebViewClient(new WebViewClientHandler(this, this));
        this.chromeClient = new WebChromeHandler(this);
        this.webView.setWebChromeClient(this.chromeClient);
        WebSettings webSettings = this.webView.getSettings();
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
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Together with LOAD_NO_CACHE, clearing history, form data and cache makes each opening
        // start without stored page state.
        this.webView.clearHistory();
        this.webView.clearFormData();
        this.webView.clearCache(true);
        this.dialogLayout = this.findViewById(R.id.dlg_layout);
        // The controller gets the normalized URL; the page itself is not loaded here but in
        // onResume.
        this.pageController = new WebPageController(this, this.webView, this.currentUrl);
        LocaleUtils.applyLocale(DalterexSDK.getContext(), ConfigMgr.appInfo.curLocale);
        LocaleUtils.updateConfiguration(this, this.getResources().getConfiguration(), ConfigMgr.appInfo.curLocale);
    }

    public void onDestroy() {
        super.onDestroy();
        // The controller and listener are released before the WebView is torn down.
        this.pageController.release();
        if (pageListener != null) {
            pageListener.onActivityDestroyed();
            pageListener = null;
        }

        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.parentLayout.removeAllViews();
        try {
            this.webView.destroy();
            this.webView = null;
        } catch (Exception ex) {
            Logger.exception("WebActivity", ex);
        }

    }

    public void doRefresh2() {
        // After an error page canGoBack is false, so refresh reloads the original address instead
        // of the error page.
        String refreshUrl = this.canGoBack ? this.currentUrl : this.originalUrl;
        Logger.debug("WebActivity", "doRefresh() curUrl:" + this.currentUrl);
        this.loadUrl(refreshUrl);
    }

    public void onResume() {
        super.onResume();
        // The first resume always loads currentUrl; later resumes reload only when the refresh
        // button is enabled, so a page without one keeps its state when the user returns.
        if (!this.hasRefreshBtn && this.hasResumed) {
            return;
        }

        this.hasResumed = true;
        if (this.isLocal) {
            this.loadUrl(this.currentUrl);
        } else {
            this.loadUrl(this.currentUrl);
        }

    }

    public final void readIntentData() {
        this.getIntent().getData();
    }

    public final void loadUrl(String url) {
        // Calls made after onDestroy, when webView is null, and null URLs are ignored; if loadUrl
        // throws, the activity finishes and the error is logged.
        if (this.webView != null && url != null) {
            try {
                this.webView.loadUrl(url);
            } catch (Exception ex) {
                this.finish();
                Logger.errorWithCause("WebActivity", "loading url:" + url, ex);
            }

        }
    }

    public void finish() {
        if (this.jumpToMain) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(mainIntent);
        } else if (this.fromWhere == FROM_SPLASH_AD) {
            String lastVersion = PrefsHelper.getString("app_last_version_tagstring", "v1.0.0.0");
            if (!lastVersion.equals(ConfigMgr.appInfo.appVersion)) {
                PrefsHelper.putString("app_last_version_tagstring", ConfigMgr.appInfo.appVersion);
                Intent vipIntent = new Intent(this, NewUserIntroActivity.class);
                vipIntent.putExtra("form_where", FROM_SPLASH_AD);
                this.startActivity(vipIntent);
            } else {
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(mainIntent);
            }
        }

        // The activity always finishes, whichever screen was started.
        super.finish();
    }

    /**
     * Callbacks receive the activity, its WebView, the dlg_layout container and the current URL;
     * onActivityDestroyed is the last call before the listener is dropped.
     */
    public interface PageListener {
        void onPageStarted(WebActivity activity, WebView webView, RelativeLayout dialogLayout, String url);

        void onPageFinished(WebActivity activity, WebView webView, RelativeLayout dialogLayout, String url);

        void onActivityDestroyed();
    }
}
