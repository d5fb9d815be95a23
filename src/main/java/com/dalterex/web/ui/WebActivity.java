/*
 * An older variant of the web screen, routed as modweb/app_web, that does all its setup in
 * onCreate. It reads and normalises the intent extras, builds a WebView into parentLayout with a
 * WebPageClient calling back into this activity, and creates a JsDispatcher. As in CSWebActivity,
 * the page callbacks track currentUrl, onResume does the loading, reloadPage chooses between the
 * current and original URL, and back walks the web history. It differs in remembering where it was
 * opened from, which can make finish open the main screen, and in blocking mixed content.
 */
package com.dalterex.web.ui;

import app.login.AppRouter;

import app.util3.LanguageUtils;
import app.util3.StringUtils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.base.fw.web.jsbridge.JsDispatcher;
import com.dalterex.base.ui.activity.InternetActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.web.R;
import com.xiaojinzi.component.anno.RouterAnno;

import app.web.chrome.WebChromeHandler;

@Deprecated
@RouterAnno(
        host = "modweb",
        path = "app_web"
)
public class WebActivity extends InternetActivity implements WebPageClient.PageCallback {
    /**
     * Values for extra_from_where: 1 makes finish open the main screen, and 2 makes onCreate call
     * parseIntentData.
     */
    public static final int FROM_SPLASH_AD = 1;
    public static final String EXTRA_FROM_WHERE = "extra_from_where";
    public static final int FROM_PUSH_MSG = 2;
    public static final String EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY = "extra_jumpInto_main";
    public RelativeLayout rootLayout;
    public FrameLayout webContainer;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Stays -1 when the extra is absent, which finish treats as an ordinary exit.
     */
    public int fromWhere = -1;
    public String originalUrl = "";
    public String currentUrl = "";
    public boolean showRefresh = true;
    public boolean canGoBack = true;
    public boolean hasResumed = false;
    public boolean isLocal = false;
    public WebChromeHandler chromeClient;
    public RelativeLayout dialogLayout;
    public boolean jumpToMain;
    public static WebActivity.PageListener pageListener;
    public JsDispatcher jsBridge;

    /**
     * Does nothing for a released WebView or a null URL; if loading throws, the screen is finished
     * and the error is logged.
     */
    private void loadUrl(String url) {
        if (this.webView != null && url != null) {
            try {
                this.webView.loadUrl(url);
            } catch (Exception e) {
                this.finish();
                Logger.logErrorThrowable("WebActivity", "loading url:" + url, e);
            }

        }
    }

    public final void parseIntentData() {
        this.getIntent().getData();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Logger.logDebug("WebActivity", "onPageStarted curUrl:" + this.currentUrl);
        this.currentUrl = url == null ? "" : url;
    }

    @Override
    public void finish() {
        // Ends normally unless jumpToMain is set or fromWhere equals FROM_SPLASH_AD, in which case
        // AppRouter.openMain is called instead.
        if (!this.jumpToMain && this.fromWhere != 1) {
            super.finish();
        } else {
            this.jumpToMain = false;
            this.fromWhere = -1; // openMain finishes this screen again after the start: then it really ends
            AppRouter.openMain(this);
        }

    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // Only an error on originalUrl, compared case-insensitively, swaps in link_404. Afterwards
        // canGoBack is false, so back closes the screen and refresh reloads originalUrl.
        if (request != null && request.getUrl().toString().equalsIgnoreCase(this.originalUrl)) {
            this.webView.stopLoading();
            this.webView.loadUrl(this.getString(R.string.link_404));
            this.canGoBack = false;
            String msg;
            if (error != null) {
                msg = error.getErrorCode() + ":" + error.getDescription();
                Logger.logError("WebActivity", msg);
            }
        }

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Logger.logDebug("WebActivity", "onPageFinished curUrl:" + this.currentUrl);
        this.currentUrl = url == null ? "" : url;
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActionBack(View v) {
        this.finish();
    }

    public void onActionRefresh(View v) {
        this.reloadPage();
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history only when canGoBack allows it. At history index 0, or with no
        // history, the default back handling runs.
        if (this.canGoBack && this.webView.canGoBack()) {
            WebBackForwardList webBackForwardList = this.webView.copyBackForwardList();
            if (webBackForwardList.getCurrentIndex() == 0) {
                super.onBackPressed();
            } else {
                this.webView.goBack();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument is true when the status_bar_black string resource is not blank.
        initStatusBar(0, !StringUtils.isBlank(this.getString(R.string.status_bar_black)));
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        this.setContentView(R.layout.activity_webview_layout);
        // A missing web_url becomes an empty string so the scheme checks below cannot hit null.
        this.currentUrl = this.getIntent().getStringExtra("web_url");
        if (this.currentUrl == null) {
            this.currentUrl = "";
        }

        this.originalUrl = this.currentUrl;
        Logger.logVerbose("WebActivity", "curUrl=" + this.currentUrl);
        this.isLocal = this.getIntent().getBooleanExtra("islocal", false) || this.currentUrl.startsWith("file://");
        if (!this.isLocal && !this.currentUrl.startsWith("http")) {
            this.currentUrl = "http://" + this.currentUrl.trim();
        }

        String title = this.getIntent().getStringExtra("title");
        // Refresh defaults to shown for remote pages and hidden for local ones; by default back
        // navigation stays enabled and finish ends the screen normally.
        this.showRefresh = this.getIntent().getBooleanExtra("hasRefeshBtn", this.showRefresh && !this.isLocal);
        this.canGoBack = this.getIntent().getBooleanExtra("isCanGoBack", this.canGoBack);
        this.jumpToMain = this.getIntent().getBooleanExtra("extra_jumpInto_main", false);
        this.fromWhere = this.getIntent().getIntExtra("extra_from_where", -1);
        if (this.fromWhere == 2) {
            this.parseIntentData();
        }

        this.findViewById(R.id.refresh_btn).setVisibility(this.showRefresh ? View.VISIBLE : View.INVISIBLE);
        ((TextView) this.findViewById(R.id.title_text)).setText(title == null ? "" : title);
        // The WebView uses the application context and lives in parentLayout; onDestroy removes it
        // from there before destroying it.
        this.webView = new WebView(this.getApplicationContext());
        this.webContainer = (FrameLayout) this.findViewById(R.id.parentLayout);
        this.webContainer.addView(this.webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.rootLayout = (RelativeLayout) this.findViewById(R.id.rlyt_root);
        this.progressBar = (ProgressBar) this.findViewById(R.id.wait_progress);
        // This activity serves as both the context and the PageCallback for the WebPageClient.
        this.webView.setWebViewClient(new WebPageClient(this, this));
        this.chromeClient = new WebChromeHandler(this);
        this.webView.setWebChromeClient(this.chromeClient);
        WebSettings ws = this.webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setDomStorageEnabled(true);
        // The cache is not used, and it is cleared below along with history and form data, so
        // loads go to the network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setLoadWithOverviewMode(true);
        ws.setBuiltInZoomControls(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setGeolocationEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setSupportZoom(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        // Unlike CSWebActivity, insecure subresources on a secure page are never loaded.
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        this.webView.clearHistory();
        this.webView.clearFormData();
        this.webView.clearCache(true);
        this.dialogLayout = (RelativeLayout) this.findViewById(R.id.dlg_layout);
        // The bridge is bound to the starting URL as normalised above.
        this.jsBridge = new JsDispatcher(this, this.webView, this.currentUrl);

        LanguageUtils.setAppLocale(DalterexSDK.getContext(), ConfigMgr.appInfo.curLocale);
        LanguageUtils.applyLocale(this, this.getResources().getConfiguration(), ConfigMgr.appInfo.curLocale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only destroy is guarded; a failure in the earlier teardown steps propagates out of
        // onDestroy.
        this.jsBridge.release();
        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.webContainer.removeAllViews();

        try {
            this.webView.destroy();
            this.webView = null;
        } catch (Exception e) {
            Logger.logErrorException("WebActivity", e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume always loads currentUrl; later resumes reload it only when showRefresh
        // is set.
        if (this.showRefresh || !this.hasResumed) {
            this.hasResumed = true;
            if (this.isLocal) {
                this.loadUrl(this.currentUrl);
            } else {
                this.loadUrl(this.currentUrl);
            }

        }
    }

    public void reloadPage() {
        // With canGoBack false, refresh returns to originalUrl; otherwise it reloads the latest
        // page reached.
        String curUrl = this.canGoBack ? this.currentUrl : this.originalUrl;
        Logger.logDebug("WebActivity", "doRefresh() curUrl:" + this.currentUrl);
        this.loadUrl(curUrl);
    }

    public interface PageListener {

    }
}
