// The phone's service runner under Robolectric (host side, not part of the app), for the start driver: a started
// service is created and gets onStartCommand as on a phone; stopService or its own stopSelf destroys it.
package com.dalterex.app.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PhoneServices {
    private final Application app;
    private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private int startId;

    public PhoneServices(Application app) {
        this.app = app;
    }

    /** Runs what the app asked since the last call: starts, stops, and services that stopped themselves. */
    public boolean pump() throws Exception {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = name(intent);
            ServiceController<? extends Service> service = running.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    System.out.println("service started (not in the build): " + name);
                    continue;
                }
                running.put(name, service);
                System.out.println("service started: " + name);
            }
            service.withIntent(intent).startCommand(0, ++startId);
            changed = true;
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = running.remove(name(intent));
            if (service != null) {
                destroy(service);
                changed = true;
            }
        }
        for (Iterator<ServiceController<? extends Service>> it = running.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> service = it.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                it.remove();
                destroy(service);
                changed = true;
            }
        }
        return changed;
    }

    /** The app ends: every running service is destroyed. */
    public void stopAll() {
        running.values().forEach(PhoneServices::destroy);
        running.clear();
    }

    private static void destroy(ServiceController<? extends Service> service) {
        service.destroy();
        System.out.println("service stopped: " + service.get().getClass().getName());
    }

    private String name(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
        return found == null ? String.valueOf(intent.getAction()) : found.serviceInfo.name;
    }
}
