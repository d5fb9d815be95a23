/*
 * A router interceptor, registered as user_login, that lets a route go on only for a logged-in
 * user. It resolves an activity from the request and looks up AccountService, failing the chain if
 * either is missing. A logged-on user passes through at once. Otherwise the app/user_login page is
 * opened for a result, and the original request continues only when that page returns RESULT_OK;
 * any other outcome ends the chain with a "login fail" error.
 */
package com.dalterex.app.ui.handler.interceptor;

import android.app.Activity;

import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.xiaojinzi.component.anno.InterceptorAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterInterceptor;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.support.CallbackAdapter;

@InterceptorAnno("user_login")
public class LoginInterceptor implements RouterInterceptor {
    @Override
    public void intercept(final Chain chain) {
        Activity context = chain.request().getRawOrTopActivity();
        // The login page needs an activity to launch from, so without one the chain fails instead
        // of going on.
        if (context == null) {
            chain.callback().onError(new IllegalArgumentException("can't found Context"));
            return;
        }

        AccountService accountService = DalterexSDK
                .getModule(AccountService.class);
        if (accountService == null) {
            chain.callback().onError(new
                    IllegalArgumentException("can't found AccountService"));
            return;
        }
        if (accountService.isLogon()) {
            chain.proceed(chain.request());
        } else {
            // The login launch gets a random request code. forwardForResultCodeMatch calls
            // onSuccess only when the result code equals Activity.RESULT_OK and calls onError
            // otherwise, so a cancelled login also fails the route.
            Router.with(context).host("app")
                    .path("user_login")
                    .requestCodeRandom()
                    .forwardForResultCodeMatch(new CallbackAdapter() {
                @Override
                public void onError(RouterErrorResult result) {
                    chain.callback()
                            .onError(new Exception("login fail"));
                }

                @Override
                public void onSuccess(RouterResult result) {
                    // Continues with the original request, so the user reaches the page first
                    // asked for after logging in.
                    chain.proceed(chain.request());
                }
            }, Activity.RESULT_OK);
        }
    }
}
