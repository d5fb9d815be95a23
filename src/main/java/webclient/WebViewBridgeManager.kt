package webclient

import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Readies a web view for the app's pages and their JavaScript bridge: scripts, DOM storage,
 * files, and pages sized to the view.
 */
class WebViewBridgeManager private constructor() {

    fun inject(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }

    companion object {
        private val instance = WebViewBridgeManager()

        @JvmStatic
        fun getInstance(): WebViewBridgeManager = instance
    }
}
