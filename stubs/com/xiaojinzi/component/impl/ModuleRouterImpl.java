// Stand-in for the KComponent router library (not served): base of the generated *RouterGenerated route tables.
package com.xiaojinzi.component.impl;

import android.app.Application;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ModuleRouterImpl {

    /** URL (scheme://host/path) to page. */
    protected final Map<String, RouterBean> routerBeanMap = new HashMap<>();

    private boolean initialized;

    public abstract String getHost();

    public void initMap() {
    }

    public synchronized Map<String, RouterBean> getRouterMap() {
        if (!initialized) {
            initialized = true;
            initMap();
        }
        return Collections.unmodifiableMap(routerBeanMap);
    }

    public void onCreate(Application app) {
    }

    public void onDestroy() {
    }
}
