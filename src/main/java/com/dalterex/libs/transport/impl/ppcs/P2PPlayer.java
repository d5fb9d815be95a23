/*
 * Shows a live stream on an Android surface and plays its audio. The transport pushes video frames
 * and audio chunks into frameListener. Video frames are parked in two slots, pendingFrame and then
 * queuedFrame, and a background loop started by initPlayer decodes whichever slot is filled and
 * draws it. Audio chunks go straight into an AudioTrack, but only after startAudio has set
 * playState to 2. Frames are accepted only while receiving is true and surfaceReady is 1, and
 * release ends the draw loop, detaches the listener and frees the track.
 */
package com.dalterex.libs.transport.impl.ppcs;

import app.p2p.P2PTransport;
import app.util2.ByteUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.TaskRunnable;

import stream.FrameListener;

public class P2PPlayer extends SurfaceView {
    private static final String TAG = "PPCSPlayer";

    public AudioTrack audioTrack;
    public int minBufferSize;
    public int encoding = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * initAudioTrack reads sampleRate, channelMask and encoding once, so changing them after
     * construction does not affect the track already built.
     */
    public int sampleRate = 4000;
    public int channelMask = AudioFormat.CHANNEL_OUT_MONO;

    public SurfaceHolder holder;
    public Canvas canvas;
    public Paint paint;
    public byte[] pendingFrame, queuedFrame;
    /**
     * Audio state: 0 is no track, 1 is built, 2 is playing and 3 is stopped; onAudio writes only
     * in state 2.
     */
    public int playState = 0;
    /**
     * Set to 1 when the surface is created or changed and to 0 when it is destroyed; incoming
     * frames are ignored while it is 0.
     */
    public int surfaceReady = 0;
    public boolean receiving = true;
    /**
     * Only release sets this, and the draw loop checks it on each pass and exits once it is true.
     */
    public boolean released = false;

    public P2PPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public P2PPlayer(Context context) {
        super(context);
        initPlayer();
    }

    /**
     * Locks the surface canvas, draws the bitmap at the top-left corner at its own size, then
     * recycles it, so the caller must not use the bitmap afterwards. A null bitmap throws inside
     * the try, and that frame is skipped.
     */
    public final void drawBitmap(Bitmap bitmap) {
        canvas = null;
        try {
            float w = getWidth() * 1.0f / bitmap.getWidth();
            float h = getHeight() * 1.0f / bitmap.getHeight();
            canvas = holder.lockCanvas();
            canvas.scale(1.0f, 1.0f);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            canvas.scale(w, h);
            bitmap.recycle();
        } catch (Exception e) {
            // a frame that cannot be drawn is skipped
        } finally {
            // Posting in finally keeps the surface from staying locked when drawing fails part way
            // through.
            if (canvas != null) holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Counts of accepted and dropped frames, used only for the periodic log line.
     */
    public int dropCount, frameCount;
    public FrameListener frameListener = new FrameListener() {
        @Override
        public void onFrame(byte[] frame) {
            if (receiving && surfaceReady == 1) {
                frameCount++;
                // Every 50 accepted frames this logs the dropped share using integer division; for
                // example, 100 frames with 7 dropped log percent=7%.
                if (frameCount > 0 && frameCount % 50 == 0) {
                    Logger.logError(TAG,
                            "mTotal=" + frameCount + " mIgnore=" + dropCount + " percent=" + 100 * dropCount / frameCount + "%");
                }
                // at most two frames wait for drawing; further frames are dropped
                if (pendingFrame == null && queuedFrame == null) {
                    // A frame lands here only when both slots are empty, so while queuedFrame
                    // still holds a frame a new one is dropped even if pendingFrame is free.
                    pendingFrame = frame;
                } else if (queuedFrame == null) {
                    queuedFrame = frame;
                } else {
                    dropCount++;
                }
            }
        }

        @Override
        public void onAudio(byte[] audio) {
            // Before startAudio or after stopAudio, chunks are discarded; in stream mode, write
            // blocks until the track buffer has room.
            if (playState == 2) {
                audioTrack.write(audio, 0, audio.length);
            }
        }
    };

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            surfaceReady = 1;
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            surfaceReady = 1;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            surfaceReady = 0;
        }
    };

    /**
     * Stops accepting new frames only; frames already in the slots are still drawn, and audio is
     * not affected.
     */
    public void pause() {
        receiving = false;
    }

    public void resume() {
        receiving = true;
    }

    /**
     * Ends the draw loop after its current pass and frees the track; playState returns to 0, so
     * startAudio then reports false, and a second call skips the audio part because audioTrack is
     * null.
     */
    public void release() {
        Logger.logDebug(TAG, "==release===");
        P2PTransport.clearStreamListener(frameListener);
        this.released = true;

        if (audioTrack != null) {
            stopAudio();
            audioTrack.release();
            audioTrack = null;
            playState = 0;
        }
    }

    /**
     * Only a playing track is stopped; in any other state the call does nothing.
     */
    public void stopAudio() {
        if (playState == 2) {
            audioTrack.stop();
            playState = 3;
        }
    }

    /**
     * Starts playback from state 1 (fresh track) or 3 (stopped) and reports whether audio is now
     * playing; if it is already playing, it just returns true.
     */
    public boolean startAudio() {
        if (playState == 1 || playState == 3) {
            audioTrack.play();
            playState = 2;
        }
        return playState == 2;
    }

    public final void initAudioTrack() {
        // getMinBufferSize returns a negative error code for an unsupported format; the error is
        // logged and construction goes on.
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding);
        if (minBufferSize <= 0) {
            Logger.logError(TAG, "AudioTrack is not available " + minBufferSize);
        }

        this.audioTrack = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(AudioManager.STREAM_MUSIC).build()).setAudioFormat(new AudioFormat.Builder().setEncoding(this.encoding).setSampleRate(this.sampleRate).setChannelMask(this.channelMask).build()).setTransferMode(AudioTrack.MODE_STREAM).setBufferSizeInBytes(this.minBufferSize).build();
        // Built but not playing; startAudio must run before onAudio writes anything.
        playState = 1;
    }

    /**
     * Runs from both constructors. It builds the audio track, registers for stream data, hooks the
     * surface callback, sets up the paint, and then starts the draw thread.
     */
    public final void initPlayer() {
        initAudioTrack();
        P2PTransport.setStreamListener(frameListener);
        holder = getHolder();
        holder.addCallback(surfaceCallback);
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        new TaskRunnable("") {
            @Override
            public void vrun() {
                // Each pass prefers pendingFrame; when both slots are empty it sleeps 10 ms, so an
                // idle player checks about 100 times a second.
                while (!released) {
                    Bitmap bitmap =
                            null;
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inPreferredConfig = Bitmap.Config.ARGB_4444;

                    if (pendingFrame != null) {
                        bitmap = BitmapFactory.decodeFile("");
                        // decodeByteArray returns null for data it cannot decode; the slot is
                        // still cleared, and drawBitmap skips the frame.
                        bitmap = BitmapFactory.decodeByteArray(pendingFrame, 0, pendingFrame.length, null);
                        pendingFrame = null;
                    } else {
                        if (queuedFrame == null) {
                            ByteUtils.sleepMillis(10);
                            continue;
                        } else {
                            bitmap = BitmapFactory.decodeByteArray(queuedFrame, 0, queuedFrame.length, null);
                            queuedFrame = null;
                        }
                    }
                    drawFrame(P2PPlayer.this, bitmap);
                }
            }
        }.start();
    }

    public static void drawFrame(P2PPlayer player, Bitmap frame) {
        player.drawBitmap(frame);
    }
}
