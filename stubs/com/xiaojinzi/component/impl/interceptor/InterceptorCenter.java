// Stand-in for the KComponent router library (not served): global and named interceptors of all modules.
package com.xiaojinzi.component.impl.interceptor;

import android.content.Context;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.impl.RouterInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InterceptorCenter {

    private static final Map<String, ModuleInterceptorImpl> HOST_INTERCEPTORS = new LinkedHashMap<>();
    private static final Map<Class<?>, RouterInterceptor> INSTANCES = new HashMap<>();

    private InterceptorCenter() {
    }

    public static synchronized void register(ModuleInterceptorImpl module) {
        HOST_INTERCEPTORS.put(module.getHost(), module);
    }

    public static synchronized void unregister(String host) {
        HOST_INTERCEPTORS.remove(host);
    }

    /** Global interceptors of every module, highest priority first. */
    public static synchronized List<RouterInterceptor> getGlobalInterceptorList() {
        List<InterceptorBean> beans = new ArrayList<>();
        for (ModuleInterceptorImpl module : HOST_INTERCEPTORS.values()) {
            beans.addAll(module.globalInterceptorList());
        }
        Collections.sort(beans, (a, b) -> Integer.compare(b.priority, a.priority));
        List<RouterInterceptor> result = new ArrayList<>(beans.size());
        for (InterceptorBean bean : beans) {
            result.add(bean.interceptor);
        }
        return result;
    }

    /** The interceptor registered under this name, or null. */
    public static synchronized RouterInterceptor getByName(String name) {
        for (ModuleInterceptorImpl module : HOST_INTERCEPTORS.values()) {
            Class<? extends RouterInterceptor> clazz = module.getInterceptorMap().get(name);
            if (clazz != null) {
                return getByClass(clazz);
            }
        }
        return null;
    }

    public static synchronized RouterInterceptor getByClass(Class<? extends RouterInterceptor> clazz) {
        RouterInterceptor interceptor = INSTANCES.get(clazz);
        if (interceptor == null) {
            try {
                try {
                    interceptor = clazz.getDeclaredConstructor().newInstance();
                } catch (NoSuchMethodException e) {
                    interceptor = clazz.getDeclaredConstructor(Context.class).newInstance(Component.getApplication());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create interceptor " + clazz.getName(), e);
            }
            INSTANCES.put(clazz, interceptor);
        }
        return interceptor;
    }
}
