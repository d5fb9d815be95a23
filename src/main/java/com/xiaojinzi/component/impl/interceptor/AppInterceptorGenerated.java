/*
 * Interceptor table for the "app" host: it declares no global interceptors and maps the name
 * "user_login" to LoginInterceptor.
 */
package com.xiaojinzi.component.impl.interceptor;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dalterex.app.ui.handler.interceptor.LoginInterceptor;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.InterceptorGeneratedAnno;

import java.util.Collections;
import java.util.List;

@Keep
@ComponentGeneratedAnno
@InterceptorGeneratedAnno
public final class AppInterceptorGenerated extends ModuleInterceptorImpl {

    @Override
    public String getHost() {
        return "app";
    }

    @NonNull
    @Override
    public List<InterceptorBean> globalInterceptorList() {
        return Collections.emptyList();
    }

    @Override
    public void initInterceptorMap() {
        // The base entries are set up first, and this host's single name is added after them.
        super.initInterceptorMap();
        interceptorMap.put("user_login", LoginInterceptor.class);
    }
}
