/*
 * Reads the container metadata of a media file with MediaExtractor and builds a MediaInfo2 holding
 * the path, the file size and one entry per track. Tracks are sorted by MIME prefix into video,
 * audio or unknown entries, and numeric fields missing from a track's format are stored as -1
 * (rotation as 0). Returns null when the extractor cannot open the source.
 */
package app.media;

import video.AudioTrack2;
import video.MediaInfo2;
import video.UnknownTrack;
import video.VideoFrameSource;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.dalterex.libs.comnutils.utils.MediaCodecUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public abstract class MediaProbe {

    public static MediaInfo2 probe(String sourceMedia) {
        MediaInfo2 info = new MediaInfo2();
        info.path = sourceMedia;

        File file = new File(sourceMedia);
        // File.length returns 0 for a missing or unreadable file, so size becomes 0 rather than an
        // error.
        info.size = file.length();

        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(sourceMedia);
            int tracks = extractor.getTrackCount();
            info.tracks = new ArrayList<>(tracks);
            // Each entry keeps its extractor index, so indexes still match the extractor's
            // numbering when some tracks are skipped.
            for (int index = 0; index < tracks; index++) {
                MediaFormat mediaFormat = extractor.getTrackFormat(index);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                // Tracks without a MIME type are left out of the list entirely.
                if (null != mime) {
                    if (mime.startsWith("video")) {
                        VideoFrameSource source = new VideoFrameSource(index, mime, mediaFormat);
                        source.width = getInt(mediaFormat, MediaFormat.KEY_WIDTH);
                        source.height = getInt(mediaFormat, MediaFormat.KEY_HEIGHT);
                        source.durationUs = getLong(mediaFormat, MediaFormat.KEY_DURATION);
                        source.frameRate = getInt(mediaFormat, MediaFormat.KEY_FRAME_RATE);
                        source.iFrameInterval = getInt(mediaFormat, MediaFormat.KEY_I_FRAME_INTERVAL);
                        // Rotation defaults to 0 rather than -1, so a missing key reads as no
                        // rotation.
                        source.rotation = getIntOrDefault(mediaFormat, MediaFormat.KEY_ROTATION, 0);
                        source.bitRate = getInt(mediaFormat, MediaFormat.KEY_BIT_RATE);
                        // The overall duration comes from the video track; with several video
                        // tracks the last one wins, and audio-only files keep the MediaInfo2
                        // default.
                        info.durationUs = source.durationUs;
                        info.tracks.add(source);
                    } else if (mime.startsWith("audio")) {
                        AudioTrack2 audioTrack = new AudioTrack2(index, mime, mediaFormat);
                        audioTrack.channelCount = getInt(mediaFormat, MediaFormat.KEY_CHANNEL_COUNT);
                        audioTrack.sampleRate = getInt(mediaFormat, MediaFormat.KEY_SAMPLE_RATE);
                        audioTrack.durationUs = getLong(mediaFormat, MediaFormat.KEY_DURATION);
                        audioTrack.bitrate = getInt(mediaFormat, MediaFormat.KEY_BIT_RATE);
                        info.tracks.add(audioTrack);
                    } else {
                        info.tracks.add(new UnknownTrack(index, mime, mediaFormat));
                    }
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here; the finally block still releases the extractor
            // before null is returned.
            Log.e("EffectUtils", "Failed to extract sourceMedia", e);
            return null;
        } finally {
            MediaCodecUtils.releaseExtractor(extractor);
        }
        return info;
    }

    /**
     * -1 marks a missing key, so callers must treat negative values as unknown.
     */
    private static int getInt(MediaFormat mediaFormat, String key) {
        return getIntOrDefault(mediaFormat, key, -1);
    }

    private static int getIntOrDefault(MediaFormat mediaFormat, String key, int defaultVal) {
        int value;
        if (mediaFormat.containsKey(key)) {
            value = mediaFormat.getInteger(key);
        } else {
            value = defaultVal;
        }
        return value;
    }

    /**
     * Same missing-key rule as getInt, for 64-bit values such as durations in microseconds.
     */
    private static long getLong(MediaFormat mediaFormat, String key) {
        long value;
        if (mediaFormat.containsKey(key)) {
            value = mediaFormat.getLong(key);
        } else {
            value = -1;
        }
        return value;
    }
}
