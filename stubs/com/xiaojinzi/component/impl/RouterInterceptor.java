// Stand-in for the KComponent router library (not served): an interceptor in the route chain.
package com.xiaojinzi.component.impl;

public interface RouterInterceptor {

    void intercept(Chain chain) throws Exception;

    interface Chain {

        RouterRequest request();

        Callback callback();

        void proceed(RouterRequest request);
    }

    interface Callback {

        void onSuccess(RouterResult result);

        void onError(Throwable error);

        boolean isComplete();

        boolean isEnd();

        boolean isCanceled();
    }
}
