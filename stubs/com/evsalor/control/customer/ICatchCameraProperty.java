// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the camera's properties, kept in memory (a property is supported once it has a value).
package com.evsalor.control.customer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICatchCameraProperty {
    final ICatchCameraSession session;
    private final Map<Integer, Integer> intValues = new HashMap<>();
    private final Map<Integer, String> stringValues = new HashMap<>();
    private final Map<Integer, List<Integer>> supportedValues = new HashMap<>();
    private final Map<Integer, List<String>> supportedStringValues = new HashMap<>();

    ICatchCameraProperty(ICatchCameraSession session) {
        this.session = session;
    }

    public synchronized List<Integer> getSupportedProperties() {
        List<Integer> ids = new ArrayList<>(intValues.keySet());
        for (Integer id : stringValues.keySet()) {
            if (!ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    public synchronized int getCurrentPropertyValue(int propertyId) {
        Integer value = intValues.get(propertyId);
        return value == null ? 0 : value;
    }

    public synchronized String getCurrentStringPropertyValue(int propertyId) {
        return stringValues.get(propertyId);
    }

    public synchronized boolean setPropertyValue(int propertyId, int value) {
        List<Integer> allowed = supportedValues.get(propertyId);
        if (allowed != null && !allowed.isEmpty() && !allowed.contains(value)) return false;
        intValues.put(propertyId, value);
        return true;
    }

    public synchronized boolean setStringPropertyValue(int propertyId, String value) {
        if (value == null) return false;
        List<String> allowed = supportedStringValues.get(propertyId);
        if (allowed != null && !allowed.isEmpty() && !allowed.contains(value)) return false;
        stringValues.put(propertyId, value);
        return true;
    }

    public synchronized List<Integer> getSupportedPropertyValues(int propertyId) {
        List<Integer> values = supportedValues.get(propertyId);
        return values == null ? new ArrayList<Integer>() : new ArrayList<>(values);
    }

    public synchronized List<String> getSupportedStringPropertyValues(int propertyId) {
        List<String> values = supportedStringValues.get(propertyId);
        return values == null ? new ArrayList<String>() : new ArrayList<>(values);
    }
}
