// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): firmware update of the camera, sent over a prepared session.
package com.evsalor.control.customer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ICatchCameraAssist {
    final ICatchCameraSession session;

    ICatchCameraAssist(ICatchCameraSession session) {
        this.session = session;
    }

    public boolean updateFw(ICatchCameraSession cameraSession, String fwPath) {
        if (cameraSession == null || !cameraSession.isPrepared() || fwPath == null || !new File(fwPath).isFile()) return false;
        try {
            return cameraSession.sendFirmware(Files.readAllBytes(new File(fwPath).toPath()));
        } catch (IOException e) {
            return false;
        }
    }
}
