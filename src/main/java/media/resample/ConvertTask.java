package media.resample;

import android.net.Uri;

/**
 * The source of a transcode: the video file, and optionally a file whose audio replaces the
 * video's own.
 */
public class ConvertTask {
    public final Uri videoUri;
    public final Uri audioUri;

    public ConvertTask(Uri videoUri, Uri audioUri) {
        this.videoUri = videoUri;
        this.audioUri = audioUri;
    }
}
