package com.dalterex.web.core.webview

/**
 * A fragment that shows a web page: its host can reload the page and hand it the back key.
 */
interface SupportWebFragment {
    fun reloadPage()

    /** True when the page went back in its own history and so used the back key. */
    fun handleBackPressed(): Boolean
}
