package com.dalterex.web.core.webview

/**
 * What a web page reports to its host while it loads: start, finish, its title, and a failed
 * load of the page itself.
 */
interface WebViewCallback {
    fun onPageStarted(url: String)

    fun onPageFinished(url: String)

    fun onTitleReceived(title: String)

    fun onPageError()
}
