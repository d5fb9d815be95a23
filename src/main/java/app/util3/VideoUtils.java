package app.util3;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Pair;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.video.VideoLib;

import app.transcode.AbstractTranscodeListener;
import app.transcode.VideoProcessor;

/**
 * Reads facts of local video files, and runs the steps of the video editor's export (format,
 * crop, speed, audio, overlay), each into a new temp file.
 */
public abstract class VideoUtils {
    public static final String TAG = "VideoUtils";

    /**
     * The duration of the video file in milliseconds, read from its metadata; 0 when it cannot
     * be read.
     */
    public static long getVideoDurationMs(String path) {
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

    /**
     * A TS file is remuxed to mp4 into a temp file named with suffix: gives (new path, true). Any
     * other path (an empty one too) is kept: (path, false). Null when the conversion fails.
     */
    public static Pair<String, Boolean> convertTsToMp4(String path, String suffix) {
        if (TextUtils.isEmpty(path) || !"ts".equalsIgnoreCase(FileUtils2.getFileExtension(path))) {
            return new Pair<>(path, false);
        }
        String output = StoragePaths.createTempVideoPathWithSuffix(suffix);
        if (VideoProcessor.convertToMp4(path, output) != 0) {
            Logger.logError(TAG, "to mp4 failed:" + path);
            return null;
        }
        return new Pair<>(output, true);
    }

    /** Remuxes to mp4 (without audio when removeAudio); an empty path stays empty; null on failure. */
    public static String convertToMp4(String path, String suffix, boolean removeAudio) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String output = StoragePaths.createTempVideoPathWithSuffix(suffix);
        if (VideoProcessor.convertToMp4Muted(path, output, removeAudio) != 0) {
            Logger.logError(TAG, "to mp4 failed:" + path);
            return null;
        }
        return output;
    }

    /** Keeps startMs..endMs of the video; null on failure. */
    public static String cropVideo(String path, String suffix, long startMs, long endMs, long totalMs) {
        String output = StoragePaths.createTempVideoPathWithSuffix(suffix);
        if (VideoProcessor.cutVideo(startMs, endMs, totalMs, path, output, true) != 0) {
            Logger.logError(TAG, "crop failed:" + path);
            return null;
        }
        return output;
    }

    /** Plays the video speed times as fast; null on failure. */
    public static String changeSpeed(String path, String suffix, float speed) {
        String output = StoragePaths.createTempVideoPathWithSuffix(suffix);
        if (!VideoProcessor.changePlaySpeed(path, output, speed)) {
            Logger.logError(TAG, "change speed failed:" + path);
            return null;
        }
        return output;
    }

    /**
     * Mixes the music at audioPath into the video's sound for durationMs; without mixing (or
     * without music) the video is kept as it is. Null on failure.
     */
    public static String mixAudio(String path, String audioPath, boolean isMixAudio, long durationMs) {
        if (!isMixAudio || TextUtils.isEmpty(audioPath)) {
            return path;
        }
        String output = StoragePaths.createTempVideoPathWithSuffix("." + FileUtils2.getFileExtension(path));
        if (VideoLib.getInstance().mixAudio(path, audioPath, output, durationMs / 1000f) != 0) {
            Logger.logError(TAG, "audio mix failed:" + path);
            return null;
        }
        return output;
    }

    /**
     * Draws the listener's frames (the data template) over the video, over the picture-in-picture
     * of the two videos when pipPath is set; waits for the end. Null on failure.
     */
    public static String overlay(String path, String pipPath, VideoProcessor processor, AbstractTranscodeListener listener) {
        String output = StoragePaths.createTempVideoPathWithSuffix("." + FileUtils2.getFileExtension(path));
        if (TextUtils.isEmpty(pipPath)) {
            processor.zipVideos(path, output, false, true, listener);
        } else {
            processor.mergeVideos(path, pipPath, output, true, null, listener);
        }
        return awaitResult(path, output, listener);
    }

    /** Puts the pip video into a corner of the video; waits for the end. Null on failure. */
    public static String overlayVideo(String path, String pipPath, VideoProcessor processor, AbstractTranscodeListener listener) {
        String output = StoragePaths.createTempVideoPathWithSuffix("." + FileUtils2.getFileExtension(path));
        processor.mergeVideos(path, pipPath, output, false, null, listener);
        return awaitResult(path, output, listener);
    }

    private static String awaitResult(String path, String output, AbstractTranscodeListener listener) {
        // Polls every 500 ms until the listener reports error, finish or interruption.
        while (!listener.error && !listener.finished && !listener.interrupted) {
            TimeUtils.sleep(500L);
        }
        if (!listener.finished) {
            Logger.logError(TAG, "overlay failed:" + path);
            return null;
        }
        return output;
    }
}
