/*
 * Rewrites an MP4 so it plays faster or slower by dividing every timestamp and track duration by
 * factor, without decoding or re-encoding. scaleMedia first copies each track's format into a
 * MediaMuxer, adjusting duration and video frame rate. It then starts the muxer and copies every
 * track's compressed samples in turn with scaled times. The muxer and extractors are released in
 * finally whether the copy succeeds or throws, and the static release helpers swallow any error
 * they hit.
 */
package app.transcode;

import app.util3.StringUtils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public abstract class MediaTimeScaler {
    public  static void scaleMedia(String inMedia, String outMedia, float factor)
            throws IOException {

        // Collected in a list so the finally block can release every extractor opened.
        ArrayList<MediaExtractor> extractors = new ArrayList<MediaExtractor>();
        MediaMuxer muxer = null;
        try {
            muxer = new MediaMuxer(outMedia, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            MediaExtractor extractor = new MediaExtractor();
            extractors.add(extractor);
            extractor.setDataSource(inMedia);
            for (int trackIndex = 0; trackIndex < extractor.getTrackCount(); ++trackIndex) {
                MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
                long duration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                if (duration > 0) {
                    // With factor 2, a 10,000,000 µs track is declared as 5,000,000 µs, matching
                    // the halved sample times written later.
                    mediaFormat.setLong(MediaFormat.KEY_DURATION, (long) (duration / factor));
                }

                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                if (!StringUtils.isBlank(mime) && mime.toLowerCase(Locale.ENGLISH).startsWith("video")
                        && mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    try {
                        // The frame rate may be stored as an int or a float. Reading a float entry
                        // as int throws ClassCastException, which routes to the float branch. The
                        // int result truncates, so 25 fps with factor 0.3 gives 7.
                        int fps = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, (int) (fps * factor));
                    } catch (ClassCastException e) {
                        float fps = mediaFormat.getFloat(MediaFormat.KEY_FRAME_RATE);
                        mediaFormat.setFloat(MediaFormat.KEY_FRAME_RATE, fps * factor);
                    }
                }
                // The index addTrack returns is not kept; the counter in the copy loop relies on
                // tracks being numbered 0, 1, ... in the order added here.
                muxer.addTrack(mediaFormat);
            }

            // All tracks must be added before start, and no sample may be written before it.
            muxer.start();


            // One 2 MiB buffer is reused for every sample, so each sample must fit in it.
            ByteBuffer inputBuffer = ByteBuffer.allocate(2 * 1024 * 1024);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            int trackIndex = 0;
            for (int i = 0; i < extractor.getTrackCount(); ++i) {
                // Only one track is selected at a time, so samples reach the muxer track by track
                // rather than interleaved.
                extractor.selectTrack(i);
                extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    int sampleSize = extractor.readSampleData(inputBuffer, 0);

                    // A negative size marks the end of the selected track.
                    if (sampleSize < 0) {
                        break;
                    }
                    // Sample flags such as key frames are kept and only the time changes, e.g.
                    // 1,000,000 µs becomes 500,000 µs at factor 2.
                    bufferInfo.set(0, sampleSize, (long) (extractor.getSampleTime() / factor),
                            extractor.getSampleFlags());
                    muxer.writeSampleData(trackIndex, inputBuffer, bufferInfo);

                    extractor.advance();
                }
                extractor.unselectTrack(i);


                ++trackIndex;
            }
        } finally {
            stopMuxer(muxer);
            releaseExtractors(extractors);
        }
    }


    public static void releaseExtractor(MediaExtractor me) {
        if (me == null) {
            return;
        }
        try {
            me.release();
        } catch (Throwable e) {
        }
    }

    /**
     * Stop and release sit in separate try blocks so release still runs when stop throws, for
     * instance on a muxer that was never started.
     */
    public static void stopMuxer(MediaMuxer mm) {
        if (mm == null) {
            return;
        }
        try {
            mm.stop();
        } catch (Throwable e) {
        }
        try {
            mm.release();
        } catch (Throwable e) {
        }
    }


    public static void releaseExtractors(ArrayList<MediaExtractor> t) {
        if (t == null || t.isEmpty()) {
            return;
        }
        try {
            Iterator<MediaExtractor> it = t.iterator();
            while (it.hasNext()) {
                MediaExtractor me = it.next();
                releaseExtractor(me);
            }
        } catch (Throwable e) {
        }
    }
}
