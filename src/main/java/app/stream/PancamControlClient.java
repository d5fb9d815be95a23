package app.stream;

import com.evsalor.pancam.customer.ICatchIPancamVideoPlayback;
import com.evsalor.pancam.customer.ICatchPancamSession;

/**
 * Pause, resume and length of the card video played in the iCatch panorama session.
 */
public class PancamControlClient {
    public final ICatchIPancamVideoPlayback videoPlayback;

    public PancamControlClient(ICatchPancamSession session) {
        this.videoPlayback = session.getVideoPlayback();
    }

    public boolean pausePlayback() {
        return videoPlayback.pause();
    }

    public boolean resumePlayback() {
        return videoPlayback.resume();
    }

    /** The video length in hundredths of a second. */
    public int getLength() {
        return (int) (videoPlayback.getLength() * 100);
    }
}
