package app.stream;

import com.evsalor.control.customer.ICatchCameraState;

/**
 * The iCatch camera's state: recording, and which camera modes (2 video, 3 timelapse still,
 * 4 timelapse video) it offers.
 */
public class StateClient {
    public final ICatchCameraState state;

    public StateClient(ICatchCameraState state) {
        this.state = state;
    }

    public boolean isRecording() {
        return state.isMovieRecording();
    }

    public boolean supportsMode2() {
        return state.supportCameraMode(2);
    }

    public boolean supportsMode3() {
        return state.supportCameraMode(3);
    }

    public boolean supportsMode4() {
        return state.supportCameraMode(4);
    }
}
