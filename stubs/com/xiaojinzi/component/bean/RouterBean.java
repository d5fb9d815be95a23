// Stand-in for the KComponent router library (not served): one route (target page + its page interceptors).
package com.xiaojinzi.component.bean;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class RouterBean {

    private String desc;
    private Class<? extends Activity> targetClass;
    /** Interceptor names (String), classes or {@link PageInterceptorBean}s, run before this page opens. */
    private List<?> pageInterceptors = new ArrayList<>(0);

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Class<? extends Activity> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<? extends Activity> targetClass) {
        this.targetClass = targetClass;
    }

    @SuppressWarnings("rawtypes")
    public List getPageInterceptors() {
        return pageInterceptors;
    }

    public void setPageInterceptors(List<?> pageInterceptors) {
        this.pageInterceptors = pageInterceptors == null ? new ArrayList<>(0) : pageInterceptors;
    }
}
