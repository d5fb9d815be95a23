/*
 * Shows a customer-service web page in a WebView, routed as modweb/app_cs_web, with a button that
 * uploads a log and reopens the page carrying the log path. checkArguments normalises the intent
 * extras, and initViews relies on the values it sets. initViews builds the WebView in code with a
 * WebPageClient that calls back into this activity and a JsDispatcher. The page callbacks keep
 * currentUrl at the latest page, while originalUrl stays the entry URL used for error matching,
 * log links and restricted reloads. onResume does the loading, and once onDestroy has released the
 * WebView, loadUrl does nothing.
 */
package com.dalterex.web.ui;

import app.login.AppRouter;

import app.util3.LanguageUtils;

import ui.dialog.DefaultDialog;

import app.sysutil.DialogFactory;

import app.task.TaskLauncher;

import app.web.chrome.WebChromeHandler;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.msger.db.FeedbackNao;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.base.fw.web.jsbridge.JsDispatcher;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.web.R;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.Objects;

@RouterAnno(
        host = "modweb",
        path = "app_cs_web"
)
public class CSWebActivity extends AbsActionbarActivity implements WebPageClient.PageCallback {
    /**
     * Intent key; when it is true, finish calls AppRouter.openMain instead of ending this screen
     * through super.finish.
     */
    public static final String EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY = "extra_jumpInto_main";
    public FrameLayout webContainer;
    public WebView webView;
    public TextView submitLogView;
    public ProgressBar progressBar;
    public String title = "";
    public String originalUrl = "";
    public String currentUrl = "";
    public boolean showRefresh = true;
    public boolean canGoBack = true;
    public boolean hasResumed = false;
    public boolean jumpToMain;
    // 提交日志
    public FeedbackNao feedback;
    public JsDispatcher jsBridge;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_cs_webview_layout;
    }

    @Override
    public boolean checkArguments(Bundle extras) {
        // A missing web_url becomes an empty string so the startsWith checks below cannot hit
        // null.
        currentUrl = getIntent().getStringExtra("web_url");
        if (currentUrl == null) {
            currentUrl = "";
        }
        originalUrl = currentUrl;
        Logger.logVerbose("WebActivity", "curUrl=" + currentUrl);
        boolean isLocal = getIntent().getBooleanExtra("islocal", false) || currentUrl.startsWith("file://");
        if (!isLocal && !currentUrl.startsWith("http")) {
            currentUrl = "http://" + currentUrl.trim();
            if (!TextUtils.isEmpty(originalUrl)) originalUrl = currentUrl;
        }
        title = getIntent().getStringExtra("title");
        // The refresh button defaults to shown for remote pages and hidden for local ones unless
        // the hasRefeshBtn extra says otherwise.
        showRefresh = getIntent().getBooleanExtra("hasRefeshBtn", showRefresh && !isLocal);
        canGoBack = getIntent().getBooleanExtra("isCanGoBack", canGoBack);
        // 默认 false
        jumpToMain = getIntent().getBooleanExtra(EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY, false);
        MsgerService msgerService = DalterexSDK.getModule(MsgerService.class);
        // Fails with a NullPointerException when DalterexSDK has no MsgerService, since log
        // submission needs its feedback store.
        Objects.requireNonNull(msgerService);
        feedback = msgerService.feedbackNao;
        return !TextUtils.isEmpty(originalUrl);
    }

    @Override
    public void initViews() {
        super.initViews();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        findViewById(R.id.refresh_btn).setVisibility(showRefresh ? View.VISIBLE : View.INVISIBLE);
        ((TextView) findViewById(R.id.title_text)).setText(title == null ? "" : title);
        //设置一些浏览器选项
        webView = new WebView(getApplicationContext());
        webContainer = findViewById(R.id.parentLayout);
        webContainer.addView(webView, new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
        submitLogView = findViewById(R.id.tv_submit_log);
        progressBar = findViewById(R.id.wait_progress);
        // This activity is both the context and the PageCallback, so page start, finish and error
        // events land in the overrides below.
        webView.setWebViewClient(new WebPageClient(this, this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);// 运行JavaScript
        ws.setAllowFileAccess(true);// 允许访问文件
        ws.setLoadsImagesAutomatically(true);// 支持自动加载图片
        ws.setDomStorageEnabled(true);//启用堆存储
        // The cache is not used, and the cache, history and form data are cleared below, so loads
        // go to the network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        ws.setBuiltInZoomControls(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setGeolocationEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setSupportZoom(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        jsBridge = new JsDispatcher(this, webView, currentUrl);
        //设置语言
        LanguageUtils.setAppLocale(DalterexSDK.getContext(), ConfigMgr.appInfo.curLocale);
        LanguageUtils.applyLocale(this, getResources().getConfiguration(), ConfigMgr.appInfo.curLocale);
    }

    @Override
    public void initData() {
        super.initData();
        submitLogView.setOnClickListener(this::submitLog);
    }

    private void submitLog(View v) {
        // 提交日志
        showWaitDialog(20);
        // uploadLogFile runs through TaskLauncher and its returned path goes to onLogUploaded,
        // which closes the wait dialog shown just before.
        TaskLauncher.runTask(this::uploadLogFile, result -> onLogUploaded(result));
    }

    public void reloadPage() {
        // When canGoBack is false, whether from the intent or after an entry-page error, refresh
        // reloads originalUrl rather than the latest page.
        String curUrl = canGoBack ? currentUrl : originalUrl;
        Logger.logDebug("WebActivity", "doRefresh() curUrl:" + currentUrl);
        loadUrl(curUrl);
    }

    public final String uploadLogFile() {
        return feedback.uploadLogFile();
    }

    public final void onLogUploaded(String filePath) {
        hideWaitDialog();
        // An empty or null path means no upload result: only the wait dialog closes and the page
        // stays as it is.
        if (!TextUtils.isEmpty(filePath)) {
            // 重载页面
            submitLogView.setVisibility(View.GONE);
            showThanksDialog(getString(R.string.feedback_dlg_thanks));
            int seek =  originalUrl.indexOf("customer=");
            if(seek > 0) {
                originalUrl = originalUrl.substring(0, seek) + String.format("customer={\"日志路径\":\"%s\"}", filePath);
            } else {
                originalUrl += (originalUrl.contains("?") ? "&" : "?") + String.format("customer={\"日志路径\":\"%s\"}", filePath);
            } 
            loadUrl(originalUrl);
        }
    }
    
    public final void loadUrl(final String url) {
        // Returns early for a released WebView or a null URL. If loadUrl throws, the screen is
        // finished, which may route to the main screen, and the error is logged.
        if (webView == null || url == null) {
            return;
        }
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            finish();
            Logger.logErrorThrowable("WebActivity", "loading url:" + url, e);
        }
    }

    public final void showThanksDialog(String body) {
        DefaultDialog dlg = DialogFactory.createOneButtonDialog(this, body, "feedback_dlg_thanks");
        dlg.showOn(this);
        dlg.setFirstButtonText(getString(R.string.comm_btn_iknown));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.logDebug("WebActivity", "onPageStarted curUrl:" + currentUrl);
        // The log line shows the previous URL; the new one is stored so a later refresh or resume
        // reloads the page reached last.
        currentUrl = url == null ? "" : url;
    }

    @Override
    public void finish() {
        if (jumpToMain) {
            AppRouter.openMain(this);
        } else {
            super.finish();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only a failure of the entry URL itself, compared case-insensitively, replaces the page
        // with link_404; errors for other pages or resources are ignored. Clearing canGoBack makes
        // back close the screen and makes refresh return to originalUrl.
        if (request != null && request.getUrl().toString().equalsIgnoreCase(originalUrl)) {
            webView.stopLoading();
            webView.loadUrl(getString(R.string.link_404));
            canGoBack = false;
            if (error != null) {
                Logger.logError("WebActivity", error.getErrorCode() + ":" + error.getDescription());
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.logDebug("WebActivity", "onPageFinished curUrl:" + currentUrl);
        currentUrl = url == null ? "" : url;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActionBack(View view) {
        finish();
    }

    public void onActionRefresh(View view) {
        reloadPage();
    }

    //屏蔽系统返回按钮的默认行为
    @Override
    public void onBackPressed() {
        // Back steps through web history only when canGoBack allows it. At history index 0, or
        // with no history, it falls through to the default back handling.
        if (canGoBack && webView.canGoBack()) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();
            if (webBackForwardList.getCurrentIndex() == 0)
                super.onBackPressed();
            else
                webView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The teardown is wrapped so a failure is logged rather than thrown; setting webView to
        // null makes later loadUrl calls return early.
        super.onDestroy();
        try {
            jsBridge.release();
            webView.clearCache(true);
            webView.clearHistory();
            webContainer.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            Logger.logErrorException("WebActivity", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume always loads currentUrl. Later resumes reload it only when showRefresh
        // is set, so a screen without refresh keeps its page when it comes back to the foreground.
        if (showRefresh || !hasResumed) {
            hasResumed = true;
            loadUrl(currentUrl);
        }
    }
}
