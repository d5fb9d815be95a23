package com.dalterex.base.fw.web.jsbridge;

import android.app.Activity;

/**
 * The object a web page talks to: its messages come in through postMessage (added as the page's
 * JavaScript interface by JsDispatcher), and replies go back to the page through the dispatcher.
 */
public abstract class JSBridge {
    public final Activity activity;
    public final JsMessageSink dispatcher;

    public JSBridge(Activity activity, JsMessageSink dispatcher) {
        this.activity = activity;
        this.dispatcher = dispatcher;
    }

    public abstract void postMessage(String paramString);
}
