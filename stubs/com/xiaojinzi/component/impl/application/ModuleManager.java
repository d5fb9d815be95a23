// Stand-in for the KComponent router library (not served): loads each module's generated glue by host name.
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.impl.ModuleRouterImpl;
import com.xiaojinzi.component.impl.RouterCenter;
import com.xiaojinzi.component.impl.fragment.ModuleFragmentImpl;
import com.xiaojinzi.component.impl.interceptor.InterceptorCenter;
import com.xiaojinzi.component.impl.interceptor.ModuleInterceptorImpl;
import com.xiaojinzi.component.impl.service.ModuleServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModuleManager {

    private static final String IMPL = "com.xiaojinzi.component.impl.";
    private static final ModuleManager INSTANCE = new ModuleManager();

    /** Everything loaded for one host; a host without generated classes has all null. */
    private static final class Module {
        ModuleApplicationImpl application;
        ModuleRouterImpl router;
        ModuleInterceptorImpl interceptor;
        ModuleServiceImpl service;
        ModuleFragmentImpl fragment;
    }

    private final Map<String, Module> modules = new LinkedHashMap<>();

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    /** "modbaidumap" to "Modbaidumap", "a-b_c" to "ABC" (the generated class name stem). */
    static String transformHostForClass(String host) {
        StringBuilder sb = new StringBuilder();
        boolean upper = true;
        for (char c : host.toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            } else {
                upper = true;
            }
        }
        return sb.toString();
    }

    private static <T> T create(Class<T> type, String... classNames) {
        for (String name : classNames) {
            try {
                Class<?> clazz = Class.forName(name);
                return type.cast(clazz.getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // this module has no such generated class
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create " + name, e);
            }
        }
        return null;
    }

    public void registerArr(String... hosts) {
        List<Module> added = new ArrayList<>();
        for (String host : hosts) {
            Module module = load(host);
            if (module != null) {
                added.add(module);
            }
        }
        start(added);
    }

    public void register(String host) {
        registerArr(host);
    }

    private synchronized Module load(String host) {
        if (modules.containsKey(host)) {
            return null;
        }
        String stem = transformHostForClass(host);
        Module module = new Module();
        module.application = create(ModuleApplicationImpl.class,
                IMPL + "application." + stem + "ModuleAppGenerated",
                IMPL + "application." + stem + "ModuleAppGeneratedDefault");
        module.router = create(ModuleRouterImpl.class, IMPL + stem + "RouterGenerated");
        module.interceptor = create(ModuleInterceptorImpl.class, IMPL + "interceptor." + stem + "InterceptorGenerated");
        module.service = create(ModuleServiceImpl.class, IMPL + "service." + stem + "ServiceGenerated");
        module.fragment = create(ModuleFragmentImpl.class, IMPL + "fragment." + stem + "FragmentGenerated");
        modules.put(host, module);
        return module;
    }

    /** Routes, interceptors, services and fragments first, then the module applications by priority. */
    private void start(List<Module> added) {
        Application app = Component.getApplication();
        for (Module module : added) {
            if (module.router != null) {
                RouterCenter.register(module.router);
                module.router.onCreate(app);
            }
            if (module.interceptor != null) {
                InterceptorCenter.register(module.interceptor);
                module.interceptor.onCreate(app);
            }
            if (module.service != null) {
                module.service.onCreate(app);
            }
            if (module.fragment != null) {
                module.fragment.onCreate(app);
            }
        }
        List<ModuleApplicationImpl> apps = new ArrayList<>();
        for (Module module : added) {
            if (module.application != null) {
                apps.add(module.application);
            }
        }
        Collections.sort(apps, (a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        for (ModuleApplicationImpl moduleApp : apps) {
            moduleApp.onCreate(app);
        }
    }

    public void unregister(String host) {
        Module module;
        synchronized (this) {
            module = modules.remove(host);
        }
        if (module == null) {
            return;
        }
        if (module.application != null) {
            module.application.onDestroy();
        }
        if (module.fragment != null) {
            module.fragment.onDestroy();
        }
        if (module.service != null) {
            module.service.onDestroy();
        }
        if (module.interceptor != null) {
            module.interceptor.onDestroy();
            InterceptorCenter.unregister(host);
        }
        if (module.router != null) {
            module.router.onDestroy();
            RouterCenter.unregister(host);
        }
    }

    public synchronized boolean isRegistered(String host) {
        return modules.containsKey(host);
    }
}
