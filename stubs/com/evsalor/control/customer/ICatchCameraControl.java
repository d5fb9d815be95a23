// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): camera actions, sent to the camera over the session; event listeners are kept here.
package com.evsalor.control.customer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICatchCameraControl {
    final ICatchCameraSession session;
    private final Map<Integer, List<ICatchCameraListener>> eventListeners = new HashMap<>();
    private final Map<Integer, List<ICatchCameraListener>> propertyListeners = new HashMap<>();

    ICatchCameraControl(ICatchCameraSession session) {
        this.session = session;
    }

    public synchronized boolean addEventListener(int eventId, ICatchCameraListener listener) {
        return add(eventListeners, eventId, listener);
    }

    public synchronized boolean removeEventListener(int eventId, ICatchCameraListener listener) {
        return remove(eventListeners, eventId, listener);
    }

    public synchronized boolean addCustomEventListener(int propertyId, ICatchCameraListener listener) {
        return add(propertyListeners, propertyId, listener);
    }

    public synchronized boolean removeCustomEventListener(int propertyId, ICatchCameraListener listener) {
        return remove(propertyListeners, propertyId, listener);
    }

    public boolean changePreviewMode(int mode) {
        return session.ok("MODE", mode);
    }

    public boolean capturePhoto() {
        return session.ok("SNAP");
    }

    public boolean startMovieRecord() {
        return session.ok("REC", 1);
    }

    public boolean stopMovieRecord() {
        return session.ok("REC", 0);
    }

    public boolean formatStorage() {
        return session.ok("FORMAT");
    }

    public boolean isSDCardExist() {
        String[] v = session.values("SD");
        return v != null && "1".equals(v[0]);
    }

    public int getCurrentBatteryLevel() {
        String[] v = session.values("BATTERY");
        return v == null ? 0 : Integer.parseInt(v[0]);
    }

    private static boolean add(Map<Integer, List<ICatchCameraListener>> map, int id, ICatchCameraListener listener) {
        List<ICatchCameraListener> list = map.get(id);
        if (list == null) {
            list = new ArrayList<>();
            map.put(id, list);
        }
        if (list.contains(listener)) return false;
        list.add(listener);
        return true;
    }

    private static boolean remove(Map<Integer, List<ICatchCameraListener>> map, int id, ICatchCameraListener listener) {
        List<ICatchCameraListener> list = map.get(id);
        return list != null && list.remove(listener);
    }
}
