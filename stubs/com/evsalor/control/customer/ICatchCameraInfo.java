// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the camera's identity, asked of the camera over the session.
package com.evsalor.control.customer;

public class ICatchCameraInfo {
    final ICatchCameraSession session;

    ICatchCameraInfo(ICatchCameraSession session) {
        this.session = session;
    }

    public String getCameraFWVersion() {
        String[] v = session.values("INFO");
        return v == null ? "" : v[0];
    }

    public String getCameraSSID() {
        String[] v = session.values("INFO");
        return v == null ? "" : v[1];
    }
}
