/*
 * Encodes frames drawn onto an input surface as H.264 and writes them to an MP4 file. configure
 * creates the encoder, its input surface and the muxer. Afterwards the caller draws into
 * getInputSurface, swaps, then calls signalFrame with that frame's output time; each call drains
 * whatever encoded output is ready. The muxer starts when the encoder reports its output format,
 * and frameTimesUs pairs the signalled times with encoded frames in order. stop ends the input,
 * drains to the end and closes the file; release frees the codec, muxer and surface.
 */
package app.video.composite;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import com.dalterex.libs.comnutils.utils.MediaCodecUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * H.264 encoder fed through its input surface, written to an MP4 file. Each signalFrame after a
 * swap names the output time of the frame just drawn; encoded frames are stamped with those times
 * in order.
 */
public class VideoEncoder {
    private static final String MIME_AVC = "video/avc";
    private static final long TIMEOUT_US = 10000;

    public MediaCodec codec;
    public MediaMuxer muxer;
    public Surface inputSurface;
    public int trackIndex = -1;
    public boolean muxerStarted = false;
    public boolean stopped = false;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /**
     * One time is added per signalled frame and one is taken per written frame. Times 0, 33333 and
     * 66666 stamp the first three frames written; with the queue empty a frame keeps the encoder's
     * own time.
     */
    public final ArrayDeque<Long> frameTimesUs = new ArrayDeque<>();

    public void configure(VideoSegment.Builder config, String outputPath) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_AVC, config.width, config.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
        // Requests a key frame about every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires the input surface to be made after configure and before start.
        inputSurface = codec.createInputSurface();
        codec.start();
        // The muxer cannot start yet: it first needs the track from the encoder's output format.
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * Records the time of the frame just swapped to the input surface (or, with endOfStream,
     * ends the input) and writes out what the encoder has ready.
     */
    public void signalFrame(boolean endOfStream, long timeUs) {
        if (endOfStream) {
            // For surface input, end of stream is signalled this way instead of through a queued
            // buffer.
            codec.signalEndOfInputStream();
        } else {
            frameTimesUs.add(timeUs);
        }
        drain(endOfStream);
    }

    private void drain(boolean endOfStream) {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // For a normal frame, drain returns once nothing is ready so drawing can go on; at
                // end of stream it keeps polling until the last buffer comes.
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The encoder reports the format before its first frame; only then can the track
                // be added and the muxer started.
                trackIndex = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // Codec config buffers are not written as samples, and frames that come before the
                // muxer starts are dropped.
                if (!config && info.size > 0 && muxerStarted && data != null) {
                    Long timeUs = frameTimesUs.poll();
                    if (timeUs != null) {
                        info.presentationTimeUs = timeUs;
                    }
                    // Limits the buffer to the valid bytes of this frame.
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(trackIndex, data, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Ends the input, writes the remaining frames and closes the file.
     */
    public void stop() {
        // A second stop is a no-op, so end of stream is signalled only once.
        if (stopped) {
            return;
        }
        stopped = true;
        signalFrame(true, 0);
        // MediaMuxer.stop throws on a muxer that never started, so it is called only after the
        // track was added.
        if (muxerStarted) {
            muxer.stop();
            muxerStarted = false;
        }
    }

    public void release() {
        // release never calls stop, so the file is completed only if stop ran first.
        MediaCodecUtils.releaseCodec(codec);
        codec = null;
        MediaCodecUtils.releaseMuxer(muxer);
        muxer = null;
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }
}
