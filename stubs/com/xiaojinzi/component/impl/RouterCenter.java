// Stand-in for the KComponent router library (not served): all routes of the registered modules.
package com.xiaojinzi.component.impl;

import android.net.Uri;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class RouterCenter {

    private static final Map<String, ModuleRouterImpl> HOST_ROUTERS = new LinkedHashMap<>();

    private RouterCenter() {
    }

    public static synchronized void register(ModuleRouterImpl router) {
        HOST_ROUTERS.put(router.getHost(), router);
    }

    public static synchronized void unregister(String host) {
        HOST_ROUTERS.remove(host);
    }

    /** The page for scheme://host/path of the uri (query and fragment ignored), or null. */
    public static synchronized RouterBean find(Uri uri) {
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String key = uri.getScheme() + "://" + uri.getHost() + "/" + path;
        for (ModuleRouterImpl router : HOST_ROUTERS.values()) {
            RouterBean bean = router.getRouterMap().get(key);
            if (bean != null) {
                return bean;
            }
        }
        return null;
    }
}
