// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): the camera's state (recording flag, camera modes).
package com.evsalor.control.customer;

public class ICatchCameraState {
    final ICatchCameraSession session;
    private volatile boolean movieRecording;

    ICatchCameraState(ICatchCameraSession session) {
        this.session = session;
    }

    public boolean isMovieRecording() {
        return movieRecording;
    }

    void setMovieRecording(boolean recording) {
        movieRecording = recording;
    }

    /** Camera modes: 2 video, 3 timelapse still, 4 timelapse video; this stand-in offers video only. */
    public boolean supportCameraMode(int mode) {
        return mode == 2;
    }
}
