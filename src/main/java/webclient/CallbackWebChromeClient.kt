package webclient

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.dalterex.web.core.webview.WebViewCallback

/** Passes the title a page gets to the callback. */
class CallbackWebChromeClient(private val callback: WebViewCallback) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)
        callback.onTitleReceived(title ?: "")
    }
}
