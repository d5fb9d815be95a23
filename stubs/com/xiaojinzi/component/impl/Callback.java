// Stand-in for the KComponent router library (not served): outcome of a route (success, error, cancel).
package com.xiaojinzi.component.impl;

public interface Callback {

    void onSuccess(RouterResult result);

    void onError(RouterErrorResult errorResult);

    void onCancel(RouterRequest originalRequest);
}
