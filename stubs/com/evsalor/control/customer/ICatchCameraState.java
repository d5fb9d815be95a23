// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the camera's state (recording flag, camera modes), asked of the camera over the session.
package com.evsalor.control.customer;

public class ICatchCameraState {
    final ICatchCameraSession session;

    ICatchCameraState(ICatchCameraSession session) {
        this.session = session;
    }

    public boolean isMovieRecording() {
        String[] v = session.values("RECORDING");
        return v != null && "1".equals(v[0]);
    }

    /** Camera modes: 2 video, 3 timelapse still, 4 timelapse video. */
    public boolean supportCameraMode(int mode) {
        return session.ok("CAMMODE", mode);
    }
}
