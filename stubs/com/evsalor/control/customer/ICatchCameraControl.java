// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): camera actions and event listeners, on in-memory state.
package com.evsalor.control.customer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICatchCameraControl {
    final ICatchCameraSession session;
    private final Map<Integer, List<ICatchCameraListener>> eventListeners = new HashMap<>();
    private final Map<Integer, List<ICatchCameraListener>> propertyListeners = new HashMap<>();
    private int previewMode = 1;
    private boolean sdCardExist = true;
    private int batteryLevel = 100;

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

    public synchronized boolean changePreviewMode(int mode) {
        previewMode = mode;
        return true;
    }

    public boolean capturePhoto() {
        return session.isPrepared() && sdCardExist;
    }

    public boolean startMovieRecord() {
        if (!session.isPrepared() || !sdCardExist) return false;
        session.getState().setMovieRecording(true);
        return true;
    }

    public boolean stopMovieRecord() {
        session.getState().setMovieRecording(false);
        return true;
    }

    public boolean formatStorage() {
        return session.isPrepared() && sdCardExist;
    }

    public boolean isSDCardExist() {
        return sdCardExist;
    }

    public int getCurrentBatteryLevel() {
        return batteryLevel;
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
