/*
 * A WebView that hooks itself into the shared bridge manager when it is built, uses its own page
 * history for the Back key, and sends page and title events to one WebViewCallback through a
 * paired view client and chrome client.
 */
package com.dalterex.web.core.webview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.webkit.WebView
import webclient.CallbackWebChromeClient
import webclient.CallbackWebViewClient
import webclient.WebViewBridgeManager

class BaseWebView : WebView {
    constructor(context: Context) : super(context) {
        injectBridge()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        injectBridge()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        injectBridge()
    }

    /**
     * 可以回退到上一个网页
     */
    fun goBackIfPossible(): Boolean {
        if (canGoBack()) {
            goBack()
            return true
        }
        return false
    }

    /**
     * 注入方法, 会在内部被调用
     */
    fun injectBridge() {
        WebViewBridgeManager.getInstance().inject(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only when there is history to go back to; otherwise the default key
        // handling runs, so the host can close.
        if (keyCode == KeyEvent.KEYCODE_BACK && goBackIfPossible()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setWebCallback(callback: WebViewCallback) {
        // Calling this again replaces both clients, so only the latest callback receives events.
        webViewClient = CallbackWebViewClient(context, callback)
        webChromeClient = CallbackWebChromeClient(callback)
    }
}
