// Stand-in for the KComponent router library (not served): outcome of a route that also yields a value.
package com.xiaojinzi.component.impl;

public interface BiCallback<T> {

    void onSuccess(RouterResult result, T t);

    void onCancel(RouterRequest originalRequest);

    void onError(RouterErrorResult errorResult);

    class BiCallbackAdapter<T> implements BiCallback<T> {

        @Override
        public void onSuccess(RouterResult result, T t) {
        }

        @Override
        public void onCancel(RouterRequest originalRequest) {
        }

        @Override
        public void onError(RouterErrorResult errorResult) {
        }
    }
}
