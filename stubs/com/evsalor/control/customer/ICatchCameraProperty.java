// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the camera's properties, read and set on the camera over the session.
package com.evsalor.control.customer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ICatchCameraProperty {
    final ICatchCameraSession session;

    ICatchCameraProperty(ICatchCameraSession session) {
        this.session = session;
    }

    public List<Integer> getSupportedProperties() {
        return ints(session.values("PROPS"));
    }

    /** 0 when the camera has no such property or its value is not a number. */
    public int getCurrentPropertyValue(int propertyId) {
        String[] v = session.values("GET", propertyId);
        try {
            return v == null ? 0 : Integer.parseInt(v[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getCurrentStringPropertyValue(int propertyId) {
        String[] v = session.values("GET", propertyId);
        return v == null ? null : v[0];
    }

    public boolean setPropertyValue(int propertyId, int value) {
        return session.ok("SET", propertyId, value);
    }

    public boolean setStringPropertyValue(int propertyId, String value) {
        return value != null && session.ok("SET", propertyId, value);
    }

    public List<Integer> getSupportedPropertyValues(int propertyId) {
        return ints(session.values("OPTIONS", propertyId));
    }

    public List<String> getSupportedStringPropertyValues(int propertyId) {
        String[] v = session.values("OPTIONS", propertyId);
        return v == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(v));
    }

    private static List<Integer> ints(String[] values) {
        List<Integer> result = new ArrayList<>();
        for (String s : values == null ? new String[0] : values) {
            try {
                result.add(Integer.parseInt(s));
            } catch (NumberFormatException ignored) {
                // a string option
            }
        }
        return result;
    }
}
