// Stand-in for the KComponent router library (not served): a route that reached its page.
package com.xiaojinzi.component.impl;

public class RouterResult {

    private final RouterRequest originalRequest;
    private final RouterRequest finalRequest;

    public RouterResult(RouterRequest originalRequest, RouterRequest finalRequest) {
        this.originalRequest = originalRequest;
        this.finalRequest = finalRequest;
    }

    public RouterRequest getOriginalRequest() {
        return originalRequest;
    }
}
