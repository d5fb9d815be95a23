package media.resample;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Pair;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.MediaCodecUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads facts of a media file: metadata values, the frame rate and the picture size.
 */
public abstract class MediaMetadataHelper {
    public static final String TAG = "MediaMetadataHelper";

    /**
     * The values of the given MediaMetadataRetriever keys; a key the file does not answer is
     * missing from the map (the map is empty when the file cannot be read).
     */
    public static Map<Integer, String> extractMetadata(String path, int... keys) {
        Map<Integer, String> values = new HashMap<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            for (int key : keys) {
                String value = retriever.extractMetadata(key);
                if (value != null) {
                    values.put(key, value);
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return values;
    }

    /** Frames per second of the video track, or 0 when the file does not say. */
    public static int getFrameRate(Uri uri) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(uri.getPath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    return format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 0;
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        } finally {
            MediaCodecUtils.releaseExtractor(extractor);
        }
        return 0;
    }

    /** Width and height of the video, or null when they cannot be read. */
    public static Pair<Integer, Integer> getVideoSize(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width == null || height == null) {
                return null;
            }
            return new Pair<>(Integer.parseInt(width.trim()), Integer.parseInt(height.trim()));
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
