// Stand-in for the KComponent router library (not served): service registry (interface + optional name to implementation).
package com.xiaojinzi.component.impl.service;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class ServiceManager {

    public static final String DEFAULT_NAME = "";

    private static final Map<String, Callable<?>> SERVICES = new HashMap<>();

    private ServiceManager() {
    }

    private static String key(Class<?> tClass, String name) {
        return tClass.getName() + "#" + (name == null ? DEFAULT_NAME : name);
    }

    public static <T> void register(Class<T> tClass, Callable<? extends T> callable) {
        register(tClass, DEFAULT_NAME, callable);
    }

    public static synchronized <T> void register(Class<T> tClass, String name, Callable<? extends T> callable) {
        SERVICES.put(key(tClass, name), callable);
    }

    public static void unregister(Class<?> tClass) {
        unregister(tClass, DEFAULT_NAME);
    }

    public static synchronized void unregister(Class<?> tClass, String name) {
        SERVICES.remove(key(tClass, name));
    }

    /** The implementation registered for this interface, or null. */
    public static <T> T get(Class<T> tClass) {
        return get(tClass, DEFAULT_NAME);
    }

    public static <T> T get(Class<T> tClass, String name) {
        Callable<?> callable;
        synchronized (ServiceManager.class) {
            callable = SERVICES.get(key(tClass, name));
        }
        if (callable == null) {
            return null;
        }
        try {
            return tClass.cast(callable.call());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("can't create service " + tClass.getName(), e);
        }
    }
}
