// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): firmware update of the camera over a prepared session.
package com.evsalor.control.customer;

import java.io.File;

public class ICatchCameraAssist {
    final ICatchCameraSession session;

    ICatchCameraAssist(ICatchCameraSession session) {
        this.session = session;
    }

    public boolean updateFw(ICatchCameraSession cameraSession, String fwPath) {
        return cameraSession != null && cameraSession.isPrepared() && fwPath != null && new File(fwPath).isFile();
    }
}
