// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): one of the camera session's clients (its calls are not used yet).
package com.evsalor.control.customer;

public class ICatchCameraProperty {
    final ICatchCameraSession session;

    ICatchCameraProperty(ICatchCameraSession session) {
        this.session = session;
    }
}
