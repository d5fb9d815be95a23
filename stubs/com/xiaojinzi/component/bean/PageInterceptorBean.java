// Stand-in for the KComponent router library (not served): a page interceptor by name or class, with priority.
package com.xiaojinzi.component.bean;

import com.xiaojinzi.component.impl.RouterInterceptor;

public class PageInterceptorBean {

    private final int priority;
    private final String stringInterceptor;
    private final Class<? extends RouterInterceptor> classInterceptor;

    public PageInterceptorBean(int priority, String stringInterceptor) {
        this.priority = priority;
        this.stringInterceptor = stringInterceptor;
        this.classInterceptor = null;
    }

    public PageInterceptorBean(int priority, Class<? extends RouterInterceptor> classInterceptor) {
        this.priority = priority;
        this.stringInterceptor = null;
        this.classInterceptor = classInterceptor;
    }

    public int getPriority() {
        return priority;
    }

    public String getStringInterceptor() {
        return stringInterceptor;
    }

    public Class<? extends RouterInterceptor> getClassInterceptor() {
        return classInterceptor;
    }
}
