// Stand-in for the KComponent router library (not served): entry point (init, config, field injection).
package com.xiaojinzi.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xiaojinzi.component.anno.AttrValueAutowiredAnno;
import com.xiaojinzi.component.support.Inject;
import com.xiaojinzi.component.support.ParameterSupport;

import java.io.Serializable;
import java.lang.reflect.Field;

public class Component {

    private static Config config;
    private static boolean debug;

    private Component() {
    }

    public static synchronized void init(boolean isDebug, Config config) {
        if (config == null) {
            throw new NullPointerException("config can't be null");
        }
        if (Component.config != null) {
            return;
        }
        Component.debug = isDebug;
        Component.config = config;
        ComponentActivityStack.install(config.getApplication());
    }

    public static boolean isInit() {
        return config != null;
    }

    public static Config getConfig() {
        if (config == null) {
            throw new IllegalStateException("Component.init(...) has not been called");
        }
        return config;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Application getApplication() {
        return getConfig().getApplication();
    }

    /** Fills the target's routed fields (and services) from its intent extras or fragment arguments. */
    public static void inject(Object target) {
        Inject<Object> inject = findInject(target);
        if (inject != null) {
            inject.injectAttrValue(target);
            inject.injectService(target);
        } else {
            injectByAnnotation(target, bundleOf(target));
        }
    }

    public static void injectAttrValue(Object target) {
        injectAttrValue(target, bundleOf(target));
    }

    public static void injectAttrValue(Object target, Bundle bundle) {
        Inject<Object> inject = findInject(target);
        if (inject != null) {
            inject.injectAttrValue(target, bundle);
        } else {
            injectByAnnotation(target, bundle);
        }
    }

    @SuppressWarnings("unchecked")
    private static Inject<Object> findInject(Object target) {
        try {
            Class<?> clazz = Class.forName(target.getClass().getName() + "_inject");
            return (Inject<Object>) clazz.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create the injector of " + target.getClass().getName(), e);
        }
    }

    private static Bundle bundleOf(Object target) {
        if (target instanceof Activity) {
            return ((Activity) target).getIntent() == null ? null : ((Activity) target).getIntent().getExtras();
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).getArguments();
        }
        return null;
    }

    /** No generated injector: fields marked with {@link AttrValueAutowiredAnno} are set by reflection. */
    private static void injectByAnnotation(Object target, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                AttrValueAutowiredAnno anno = field.getAnnotation(AttrValueAutowiredAnno.class);
                if (anno == null) {
                    continue;
                }
                String[] keys = anno.value().length == 0 ? new String[]{field.getName()} : anno.value();
                for (String key : keys) {
                    Object value = readValue(bundle, key, field.getType());
                    if (value != null) {
                        try {
                            field.setAccessible(true);
                            field.set(target, value);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException("can't set " + field, e);
                        }
                        break;
                    }
                }
            }
        }
    }

    private static Object readValue(Bundle bundle, String key, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return ParameterSupport.getInt(bundle, key, null);
        }
        if (type == long.class || type == Long.class) {
            return ParameterSupport.getLong(bundle, key, null);
        }
        if (type == boolean.class || type == Boolean.class) {
            return ParameterSupport.getBoolean(bundle, key, null);
        }
        if (type == String.class) {
            return ParameterSupport.getString(bundle, key, null);
        }
        Object value = bundle.get(key);
        if (value != null && type.isInstance(value)) {
            return value;
        }
        if (value instanceof Serializable && type.isAssignableFrom(value.getClass())) {
            return value;
        }
        return null;
    }
}
