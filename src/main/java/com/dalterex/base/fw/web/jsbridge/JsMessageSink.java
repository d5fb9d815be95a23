package com.dalterex.base.fw.web.jsbridge;

/**
 * Sends data to the page: calls the page's JavaScript function named method with data.
 */
public interface JsMessageSink {
    void dispatch(String method, String data);
}
