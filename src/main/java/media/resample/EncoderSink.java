/*
 * Calls run in this order: construct, then optionally setAudioSource, then submitFrame once per
 * drawn frame, then finish and release. setAudioSource must come before the encoder reports its
 * output format, because startMuxer adds the audio track only at that moment. The muxer starts
 * only on that format change, so video samples before it are dropped. lastVideoTimeUs records the
 * last written video time, and copyAudio stops at it.
 */
package media.resample;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGLExt;

import app.gl.EglCore;
import app.gl.WindowSurface;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.MediaCodecUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The output side of a transcode: an H.264 encoder fed through an EGL window surface, and an MP4
 * muxer that also takes the audio track copied from a source file. Making it makes its EGL
 * context current on the calling thread.
 */
public class EncoderSink {
    public static final String TAG = "EncoderSink";
    public static final String MIME_AVC = "video/avc";
    /**
     * Each dequeue waits at most 10 ms.
     */
    public static final long TIMEOUT_US = 10000;

    public final int width;
    public final int height;
    public final String outputPath;
    public MediaCodec encoder;
    public MediaMuxer muxer;
    public EglCore eglCore;
    public WindowSurface windowSurface;
    public MediaFormat audioFormat;
    public MediaExtractor audioExtractor;
    /**
     * Both stay -1 until startMuxer adds the track; audioTrack also stays -1 when the muxer
     * rejects the audio format.
     */
    public int videoTrack = -1;
    public int audioTrack = -1;
    public boolean muxerStarted;
    public long lastVideoTimeUs;
    public final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public EncoderSink(String outputPath, int width, int height, int bitrate, int frameRate, int iFrameInterval)
            throws IOException {
        this.outputPath = outputPath;
        // The encoder takes even sizes only.
        this.width = width & ~1;
        // Clearing bit 0 rounds odd sizes down, for example 1921x1081 becomes 1920x1080.
        this.height = height & ~1;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_AVC, this.width, this.height);
        // Surface input means frames arrive through createInputSurface, which must follow
        // configure and come before start.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        encoder = MediaCodec.createEncoderByType(MIME_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        eglCore = new EglCore();
        windowSurface = new WindowSurface(eglCore, encoder.createInputSurface());
        // The EGL context is now current on this thread, so FrameRenderer and submitFrame must run
        // on this same thread.
        windowSurface.makeCurrent();
        encoder.start();
        // The muxer is created stopped; tracks are added and it starts in startMuxer.
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /**
     * Takes the audio track of the file into the output; a file without audio adds none.
     */
    public void setAudioSource(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    audioFormat = format;
                    audioExtractor = extractor;
                    // On success the extractor stays open and is owned through audioExtractor
                    // until release.
                    return;
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        // Reached only when no audio track was found or opening failed.
        MediaCodecUtils.releaseExtractor(extractor);
    }

    /** Sends the frame drawn on the window surface to the encoder with its time. */
    public void submitFrame(long timeUs) {
        // The call takes nanoseconds, so 40000 µs becomes 40,000,000 ns.
        EGLExt.eglPresentationTimeANDROID(eglCore.display, windowSurface.eglSurface, timeUs * 1000);
        windowSurface.swapBuffers();
        // A non-blocking drain keeps the encoder's output queue from filling between frames.
        drain(false);
    }

    /** Ends the video: drains the encoder, then copies the audio up to the end of the video. */
    public void finish() {
        encoder.signalEndOfInputStream();
        // Blocks until the end-of-stream buffer arrives, so every video sample is written and
        // lastVideoTimeUs is final.
        drain(true);
        if (muxerStarted && audioTrack >= 0) {
            copyAudio();
        }
    }

    public void drain(boolean endOfStream) {
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // During the final drain it keeps waiting instead of returning.
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                startMuxer(encoder.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                // Codec config data is already in the output format the muxer got, so it is
                // skipped by zeroing its size.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                // Output that arrives before the muxer has started is released without being
                // written.
                if (info.size > 0 && muxerStarted) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(videoTrack, data, info);
                    lastVideoTimeUs = info.presentationTimeUs;
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    public void startMuxer(MediaFormat videoFormat) {
        // Tracks can be added only before MediaMuxer.start, so a repeated format change is
        // ignored.
        if (muxerStarted) {
            return;
        }
        videoTrack = muxer.addTrack(videoFormat);
        if (audioFormat != null) {
            try {
                // The audio track has to be added here, before start, or it could not be added
                // later.
                audioTrack = muxer.addTrack(audioFormat);
            } catch (Exception e) {
                // An audio format the muxer does not take leaves the output without sound.
                Logger.logException(TAG, e);
                audioTrack = -1;
            }
        }
        muxer.start();
        muxerStarted = true;
    }

    public void copyAudio() {
        // A buffer of 256 KiB is used when the format gives no maximum sample size.
        ByteBuffer buffer = ByteBuffer.allocate(audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024);
        MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
        while (true) {
            int size = audioExtractor.readSampleData(buffer, 0);
            long time = audioExtractor.getSampleTime();
            // Copying stops at the end of the audio, or at the first sample later than the last
            // video sample. With video ending at 9.96 s, audio after 9.96 s is left out.
            if (size < 0 || time > lastVideoTimeUs) {
                break;
            }
            // The extractor's sync flag becomes the muxer's key-frame flag.
            audioInfo.set(0, size, time, (audioExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            muxer.writeSampleData(audioTrack, buffer, audioInfo);
            audioExtractor.advance();
        }
    }

    /** Frees the encoder, the muxer and the EGL surface; safe to call more than once. */
    public void release() {
        MediaCodecUtils.releaseCodec(encoder);
        encoder = null;
        if (muxer != null) {
            try {
                // MediaMuxer.stop throws on a muxer that never started, so it is called only after
                // start.
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (Exception e) {
                Logger.logException(TAG, e);
            }
            MediaCodecUtils.releaseMuxer(muxer);
            muxer = null;
            muxerStarted = false;
        }
        if (audioExtractor != null) {
            MediaCodecUtils.releaseExtractor(audioExtractor);
            audioExtractor = null;
        }
        if (windowSurface != null) {
            windowSurface.releaseSurface();
            windowSurface = null;
            // The window surface is freed before the EGL core that owns it.
            eglCore.release();
            eglCore = null;
        }
    }
}
