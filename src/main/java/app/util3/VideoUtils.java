package app.util3;

import android.media.MediaMetadataRetriever;

import com.dalterex.libs.comnutils.utils.Logger;

/**
 * Reads facts of local video files.
 */
public abstract class VideoUtils {
    public static final String TAG = "VideoUtils";

    /**
     * The duration of the video file in milliseconds, read from its metadata; 0 when it cannot
     * be read.
     */
    public static long getVideoDuration2(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration.trim());
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Whether the picture has the 4:3 shape (within one pixel of height). */
    public static boolean isFourThree(int width, int height) {
        return width > 0 && height > 0 && Math.abs(width * 3 - height * 4) <= 4;
    }
}
