package app.web.chrome;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the app's web pages. When a page asks for files (an upload field), it gets the
 * files the app set beforehand with {@link #setPendingUris(Uri[])} (a report's video and images).
 */
public class WebChromeHandler extends WebChromeClient {

    public final Activity activity;
    public Uri[] pendingUris;

    public WebChromeHandler(Activity activity) {
        this.activity = activity;
    }

    public void setPendingUris(Uri[] uris) {
        this.pendingUris = uris;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (pendingUris == null) {
            return false;
        }
        filePathCallback.onReceiveValue(pendingUris);
        pendingUris = null;
        return true;
    }
}
