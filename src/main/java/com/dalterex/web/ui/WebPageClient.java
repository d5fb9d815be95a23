/*
 * Forwards a WebView's page start, finish and error events to a PageCallback and routes link
 * clicks. http and https links load in the same view unless FileUtils2 flags them as files, in
 * which case SysViewUtil.openUrl handles them. mailto links go to SysViewUtil.sendEmail, and links
 * with any other scheme are dropped.
 */
package com.dalterex.web.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.platform.SysViewUtil;

import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.FileUtils2;

import java.util.Locale;

public class WebPageClient extends WebViewClient {
    public final Context context;
    public WebPageClient.PageCallback callback;

    public WebPageClient(Context context, WebPageClient.PageCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.callback.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        this.callback.onPageStarted(view, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The current content is cleared before the callback decides whether to load an error
        // page.
        view.clearView();
        this.callback.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.toLowerCase(Locale.ENGLISH).startsWith("http://") && !url.toLowerCase(Locale.ENGLISH).startsWith("https://")) {
            if (url.contains("mailto")) {
                String[] mail = url.split(":");
                if (mail.length == 2) {
                    SysViewUtil.sendEmail((BaseActivity) this.context, mail[1]);
                }
            }
        } else if (FileUtils2.isNormalFile(url)) {
            SysViewUtil.openUrl(this.context, url);
        } else {
            view.loadUrl(url);
        }

        // Always returns true, so the WebView never navigates on its own.
        return true;
    }

    public interface PageCallback {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onPageFinished(WebView view, String url);
    }
}
