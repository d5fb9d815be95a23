/*
 * Runs a target interceptor up to retryCount times before letting the outer route continue.
 * intercept builds a list of retryCount copies of the target followed by a pass-through that
 * resumes the outer chain, then drives that list with a RetryInterceptorChain. That chain gives
 * its interceptors a callback whose onError starts a new chain at the next index instead of
 * failing; status checks and success go straight to the original callback.
 */
package com.xiaojinzi.component.support;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.impl.Navigator;
import com.xiaojinzi.component.impl.RouterInterceptor;
import com.xiaojinzi.component.impl.RouterRequest;
import com.xiaojinzi.component.impl.RouterResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 此拦截器尝试不断的重试去获取结果,如果多次依然失败,那么会触发结果的
 * - onError 回调
 */
public class RetryRouterInterceptor implements RouterInterceptor {

    private int retryCount;
    @NonNull
    private RouterInterceptor target;

    /**
     * A retryCount of 0 leaves only the pass-through, so the target never runs; a value below -1
     * makes the list constructor throw.
     */
    public RetryRouterInterceptor(@NonNull RouterInterceptor target, int retryCount) {
        Utils.checkNullPointer(target);
        this.target = target;
        this.retryCount = retryCount;
    }

    @Override
    public void intercept(@NonNull Chain outChain) {
        final Callback outCallback = outChain.callback();
        // 拦截器容器
        List<RouterInterceptor> interceptorList = new ArrayList<>(retryCount + 1);
        // 把目标拦截器重复添加 retryCount 次
        for (int i = 0; i < retryCount; i++) {
            interceptorList.add(target);
        }
        // 最后一个拦截器把请求交还给外部链继续执行
        interceptorList.add(new RouterInterceptor() {
            @Override
            public void intercept(@NonNull Chain chain) {
                // Hands the retry chain's request back to the outer chain, so the remaining outer
                // interceptors run.
                outChain.proceed(chain.request());
            }
        });
        RetryInterceptorChain retryInterceptorChain = new RetryInterceptorChain(interceptorList, 0,
                outChain.request(),
                outCallback
        );
        retryInterceptorChain.proceed(outChain.request());
    }

    public class RetryInterceptorChain extends Navigator.InterceptorChain {

        /**
         * Each chain has its own wrapper, which reads that chain's index and request when an error
         * arrives.
         */
        private Callback mRetryCallback = new Callback() {
            @Override
            public boolean isComplete() {
                return rawCallback().isComplete();
            }


            @Override
            public boolean isEnd() {
                return rawCallback().isEnd();
            }

            @Override
            public boolean isCanceled() {
                return rawCallback().isCanceled();
            }

            @Override
            public void onSuccess(@NonNull RouterResult result) {
                rawCallback().onSuccess(result);
            }

            // The last copy of the target sits at size-2, just before the pass-through. With
            // retryCount 3 the list has four entries: errors at indices 0 and 1 start chains at 1
            // and 2, and an error at 2 is reported.
            @Override
            public void onError(@NonNull Throwable error) {
                // 如果当前执行的是最后一个目标拦截器,
                // 那么就直接把结果返回出去
                if (index() == (interceptors().size() - 2)) {
                    rawCallback().onError(error);
                } else {
                    // 其他情况,则使用重试链条的方式发起重试
                    RetryInterceptorChain retryInterceptorChain = new RetryInterceptorChain(interceptors(),
                            index() + 1,
                            request(),
                            rawCallback()
                    );
                    // The new chain carries the original callback, so every retry reports to the
                    // same caller.
                    retryInterceptorChain.proceed(request());
                }
            }
        };

        public RetryInterceptorChain(@NonNull List<RouterInterceptor> interceptors, int index, @NonNull RouterRequest request, @NonNull Callback callback) {
            super(interceptors, index, request, callback);
        }

        /**
         * Returning the wrapper sends an interceptor's error through the retry logic above.
         */
        @Override
        public Callback callback() {
            return mRetryCallback;
        }
    }

}
