// Stand-in for the KComponent router library (not served): base of the generated *InterceptorGenerated tables.
package com.xiaojinzi.component.impl.interceptor;

import android.app.Application;

import com.xiaojinzi.component.impl.RouterInterceptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ModuleInterceptorImpl {

    /** Interceptor name to class, for routes that name their interceptors. */
    protected final Map<String, Class<? extends RouterInterceptor>> interceptorMap = new HashMap<>();

    private boolean initialized;

    public abstract String getHost();

    public List<InterceptorBean> globalInterceptorList() {
        return Collections.emptyList();
    }

    public void initInterceptorMap() {
    }

    public synchronized Map<String, Class<? extends RouterInterceptor>> getInterceptorMap() {
        if (!initialized) {
            initialized = true;
            initInterceptorMap();
        }
        return Collections.unmodifiableMap(interceptorMap);
    }

    public void onCreate(Application app) {
    }

    public void onDestroy() {
    }
}
