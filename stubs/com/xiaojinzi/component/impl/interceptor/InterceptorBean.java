// Stand-in for the KComponent router library (not served): a global interceptor with its priority.
package com.xiaojinzi.component.impl.interceptor;

import com.xiaojinzi.component.impl.RouterInterceptor;

public class InterceptorBean {

    public final RouterInterceptor interceptor;
    public final int priority;

    public InterceptorBean(RouterInterceptor interceptor, int priority) {
        this.interceptor = interceptor;
        this.priority = priority;
    }
}
