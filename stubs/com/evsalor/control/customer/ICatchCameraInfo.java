// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the camera's identity (empty until a device stand-in fills it).
package com.evsalor.control.customer;

public class ICatchCameraInfo {
    final ICatchCameraSession session;
    String fwVersion = "";
    String ssid = "";

    ICatchCameraInfo(ICatchCameraSession session) {
        this.session = session;
    }

    public String getCameraFWVersion() {
        return fwVersion;
    }

    public String getCameraSSID() {
        return ssid;
    }
}
