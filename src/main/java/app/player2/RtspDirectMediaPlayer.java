/*
 * Plays a stream by running an H264Decoder on its own thread and drawing the decoded bitmaps onto
 * the SurfaceView's canvas from a RefreshFrameThread. getIntConfig starts decoding and blocks
 * until onFrameAvailable reports the first frame, which also starts the refresh thread;
 * stopPlayback waits out that start-up through the starting flag, then stops the refresh thread
 * and ends decoding. Decoder errors and decode exceptions set PLAYER_ERR and hand the stop to a
 * StopPlayerThread. The surface callbacks and the draw loop share surfaceReady, needsLayout and
 * resized, and the loop paces frames from the decoder's validCacheBitmapNum when frameDelayEnabled
 * is set.
 */
package app.player2;

import app.player.BasePlayer.PlayerState;
import app.player.BaseTexturePlayer;
import app.player.PlayerListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.NamedTimer;
import com.dalterex.libs.comnutils.utils.TaskRunnable;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerConfig;
import com.dalterex.libs.utils.decoder.CacheBitmap;
import com.dalterex.libs.utils.decoder.DecodeListener;
import com.dalterex.libs.utils.decoder.FrameInfo;
import com.dalterex.libs.utils.decoder.H264Decoder;

import java.util.TimerTask;

/**
 * Plays an RTSP live stream by decoding it to bitmaps and drawing them on a SurfaceView.
 */
public class RtspDirectMediaPlayer extends BaseTexturePlayer implements DecodeListener, PlayerListener {

    private static final String TAG = "RtspDirectMediaPlayer";

    /**
     * Built by initDecoder and read by the refresh thread; its validCacheBitmapNum is decremented
     * here for each drawn frame and drives the frame pacing.
     */
    public H264Decoder decoder;


    /**
     * Created lazily by the refresh loop when PlayerConfig.isShowDropFrameNum is set; once a
     * second it logs and resets dropFrameNum, and it is cancelled when the refresh thread exits.
     */
    public NamedTimer logTimer;
    /**
     * Destination rectangle for drawBitmap, recomputed by computeCanvasSize when the view height
     * no longer matches it or needsLayout is set.
     */
    public Rect displayRect = new Rect();
    /**
     * When false the loop draws each bitmap as soon as getShowBitmap returns one, with no pacing
     * sleep.
     */
    public boolean frameDelayEnabled = false;
    /**
     * Set by onFrameAvailable and polled by getIntConfig; stopPlayback clears it so the next start
     * waits for a new first frame.
     */
    public boolean firstFrameShown = false;
    public boolean destroyed = false;
    /**
     * Only incremented while decoder logging is on, once per drawn frame, and reset each second by
     * logTimer.
     */
    public int dropFrameNum = 0;
    public RefreshFrameThread refreshThread;
    private static final int DEFAULT_FRAME_INTERVAL_MS = 33;

    /**
     * With the default 33 ms the pacing offsets come out as 33/4 = 8, -33/2 = -16 and -33/3 = -11
     * ms.
     */
    public int frameIntervalMs = DEFAULT_FRAME_INTERVAL_MS;//动态刷新时间
    /**
     * Both limits are read only by the pacing step and can be changed through setFrameCacheLimits.
     */
    public int maxCacheBitmaps = 10;//最大的缓存空间
    public int minCacheBitmaps = 2;//最小的缓存空间
    public int frameSkipLimit = 5;
    public int offsetStep = -3;
    /**
     * True while getIntConfig is waiting for the first frame.
     */
    public boolean starting = false;
    public long lastFrameTime = 0;

    /**
     * Registers surface callbacks that keep surfaceReady and needsLayout current; stopPlayback
     * removes them and initDecoder adds them again.
     */
    public RtspDirectMediaPlayer(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);

        surfaceCallback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger.logVerbose(TAG, "--surfaceChanged--:width-" + width + ",height-" + height + ",format:" + format + ",mSurfaceView.getWidth():" + canvasSurfaceView.getWidth() + ",mSurfaceView.getHeight():" + canvasSurfaceView.getHeight());
                // Makes the draw loop recompute displayRect on its next drawn frame.
                needsLayout = true;
            }


            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger.logVerbose(TAG, "--surfaceCreated-- " + holder.getSurface().isValid());
                surfaceReady = true;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.logVerbose(TAG, "--surfaceDestroyed--");
                surfaceReady = false;
            }
        };
        canvasSurfaceView.getHolder().addCallback(surfaceCallback);
    }

    @Override
    public synchronized int getIntConfig(String url, int videoWidth) {
        // 如果此时已经在播放, 则直接返回
        if (state == PlayerState.PLAYER_PREPARING || state == PlayerState.PLAYER_PLAYING) {
            return 0;
        }
        // stopPlayback() polls this flag for up to 3 s. That keeps a stop from racing this start-up
        // wait.
        starting = true;
        // A decoder that still reports initialized is reused rather than rebuilt.
        if (decoder == null || !decoder.initialized) {
            initDecoder();
        }

        Logger.logVerbose(TAG, "LIVE set media:" + url);
        state = PlayerState.PLAYER_PREPARING;
        needsLayout = true;
        destroyed = false;
        // Decoding runs on its own maximum-priority thread so this method can keep polling for the
        // first frame.
        Thread thread = new Thread(() -> runDecoder(url));
        thread.setPriority(10);
        thread.start();


        int t = 0;
        while ((t < 8000) && !firstFrameShown && (state != PlayerState.PLAYER_ERR)) {
            ThreadUtils.sleep(300);
            t += 300;
            Logger.logVerbose(TAG, "wait preview first frame show: " + t);
        }
        // Cleared before returning so a waiting stopPlayback can go on.
        starting = false;
        if (t < 8000 && state != PlayerState.PLAYER_ERR) {
            return 0;
        } else {
            Logger.logError(TAG, "wait preview first frame show timeout 8s or  curStatus is:" + state);
            return -1;
        }
    }

    @Override
    public boolean takeSnapshot(String path) {
        return false;
    }


    @Override
    public void stopPlayback() {
        Logger.logVerbose(TAG, "stop");

        int stopWaitStep = 300;
        for (int i = 0; starting && i < 3000; i += stopWaitStep) {
            ThreadUtils.sleep(300);
        }
        starting = false;
        if (refreshThread != null) {
            refreshThread.requestStop();
            refreshThread = null;
        }

        if (decoder != null) {
            decoder.decodeEnd(0);
        }
        if (canvasSurfaceView != null) {
            canvasSurfaceView.getHolder().removeCallback(surfaceCallback);
        }
        state = PlayerState.PLAYER_STOP;
        firstFrameShown = false;
        // Drops pending messages with what == 1 from the base class handler.
        handler.removeMessages(1);
        Logger.logVerbose(TAG, "stop done");
    }

    @Override
    public void onPositionChanged(int position) {
        // Stores the position as surfaceIndex.
        surfaceIndex = position;
    }

    /**
     * True only when a holder exists, is not mid-creation and has a valid surface; a true result
     * also sets surfaceReady, while a false result leaves it unchanged.
     */
    public final boolean isSurfaceReady() {
        if (canvasSurfaceView == null || canvasSurfaceView.getHolder() == null) {
            return false;
        }
        // 在surface创建过程中, 会返回true, 释放过程中, 会返回false
        if (canvasSurfaceView.getHolder().isCreating()) {
            return false;
        }

        if (canvasSurfaceView.getHolder().getSurface().isValid()) {
            Logger.logVerbose(TAG, "mSurfaceView.isValid=true");
            surfaceReady = true;
            return true;
        }
        return false;
    }

    @Override
    public synchronized void detachSurface() {
        Logger.logVerbose(TAG, "destroy");
        stopPlayback();
        super.detachSurface();
        destroyed = true;
    }

    /**
     * Re-adds the surface callback removed by stopPlayback, refreshes surfaceReady, and sets the
     * listener only after init.
     */
    public void initDecoder() {
        Logger.logVerbose(TAG, "init");
        canvasSurfaceView.getHolder().addCallback(surfaceCallback);
        isSurfaceReady();
        decoder = new H264Decoder();
        decoder.setAutoPlay(autoPlay);
        decoder.setKeepScreenOn(keepScreenOn);
        decoder.setDisplaySize(surfaceParentWidth, surfaceParentHeight);
        decoder.init();
        decoder.setDecoderListener(this);
    }


    @Override
    public void onDecoderError(int code) {
        if (code != 0) {
            state = PlayerState.PLAYER_ERR;
            TaskRunnable task = new StopPlayerThread(this, "stop");
            task.start();
        }
    }


    /**
     * Stops any old refresh thread before decoding, and re-applies the display size in case the
     * parent size changed since initDecoder.
     */
    public final void runDecoder(String url) {
        try {
            stopRefreshThread();
            decoder.setSource(url);
            decoder.setDisplaySize(surfaceParentWidth, surfaceParentHeight);
            decoder.decode();
            Logger.logVerbose(TAG, "decoder.decode() end");
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
            // Clearing starting lets stopPlayback skip its start-up wait.
            starting = false;
            state = PlayerState.PLAYER_ERR;
            TaskRunnable task = new StopPlayerThread(this, "stop");
            task.start();
        }
        Logger.logVerbose(TAG, "rtsp-decode inner end");
    }

    public void stopRefreshThread() {
        if (refreshThread != null) {
            refreshThread.requestStop();
            refreshThread = null;
        }
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCachedPosition() {
        return 0;
    }

    @Override
    public boolean isPaused() {
        return state == PlayerState.PLAYER_PAUSE;
    }

    @Override
    public void seekTo(long toProgress) {

    }

    @Override
    public boolean isPlaybackActive() {
        return state == PlayerState.PLAYER_PLAYING;
    }

    @Override
    public void pause() {
        Logger.logVerbose(TAG, "pause");
        if (refreshThread != null) {
            refreshThread.requestStop();
            refreshThread = null;
        }
        state = PlayerState.PLAYER_PAUSE;
    }

    @Override
    public void stop() {
        Logger.logVerbose(TAG, "play");
        if (decoder != null) {
            stopRefreshThread();
            refreshThread = new RefreshFrameThread("frame_refresh");
            refreshThread.setPriority(8);
            refreshThread.start();
        }
        state = PlayerState.PLAYER_PLAYING;
    }

    @Override
    public void onFrameAvailable(CacheBitmap cacheBitmap) {
        if (!firstFrameShown) {
            firstFrameShown = true;
            state = PlayerState.PLAYER_PLAYING;
            Logger.logVerbose(TAG, "the tcp first frame is come.");
            EventHandler.getInstance().callback(274, null);
            if (refreshThread == null) {
                refreshThread = new RefreshFrameThread("frame_refresh");
                refreshThread.setPriority(8);
                refreshThread.start();
            }

        }
    }


    @Override
    public void onStateChanged(int stateCode) {

    }

    @Override
    public void onVideoSizeChanged(FrameInfo frameInfo) {
        videoHeight = frameInfo.height;
        videoVisibleHeight = videoHeight;
        videoWidth = frameInfo.width;
        videoVisibleWidth = videoWidth;
        // round the video size up to a multiple of 8
        int restWidth = videoWidth % 8;
        videoWidth += restWidth == 0 ? 0 : 8 - restWidth;
        int restHeight = videoHeight % 8;
        videoHeight += restHeight == 0 ? 0 : 8 - restHeight;
        postLayoutUpdate();
    }


    @Override
    public void setFrameCacheLimits(int maxCachedFrames, int minCachedFrames) {
        maxCacheBitmaps = maxCachedFrames;
        minCacheBitmaps = minCachedFrames;
        Logger.logVerbose(TAG, "setCachaBtimapFrame max:" + maxCacheBitmaps + " min:" + minCacheBitmaps);
    }


    /**
     * Draw loop: pulls the next bitmap from the decoder, draws it scaled into displayRect, posts
     * the canvas and optionally sleeps to pace playback, until requestStop clears running.
     */
    public class RefreshFrameThread extends Thread {
        /**
         * Volatile so a requestStop call from another thread is seen by the loop.
         */
        public volatile boolean running = true;
        /**
         * Used both for the short idle wait and around the pacing sleep.
         */
        public Object lock = new Object();
        public int frameCount = 0;

        public RefreshFrameThread(String name) {
            super(name);
        }

        /**
         * Does not join the thread. The notify wakes the 5 ms idle wait early, but it needs the
         * lock, so during a pacing sleep the stop takes effect after that sleep ends.
         */
        public void requestStop() {
            running = false;
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void run() {
            Canvas canvas = null;
            Logger.logVerbose(TAG, "RefreshFrameThread started...");

            long waitTime = 0;
            long thisFrameTime = 0;
            Paint bitPaint = new Paint();
            bitPaint.setAntiAlias(true);
            bitPaint.setFilterBitmap(true);
            PaintFlagsDrawFilter paintDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // Becomes true once a hardware canvas is obtained and then stays true, selecting the
            // filtering Paint.
            boolean canSetFilter = false;
            while (running) {
                thisFrameTime = System.currentTimeMillis();
                CacheBitmap cmap = decoder.getShowBitmap();

                if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                    Log.v(TAG, "getShowCacheBitmap cost = " + (System.currentTimeMillis() - thisFrameTime) + ", cmap == null : " + (cmap == null));
                }
                // No bitmap ready: wait up to 5 ms, or until requestStop notifies, and retry.
                if (cmap == null) {
                    try {
                        synchronized (lock) {
                            lock.wait(5);
                        }
                    } catch (InterruptedException e) {
                    }
                    continue;
                }
                try {
                    if (surfaceReady) {
                        // after a resize, skip a few rounds before drawing again
                        if (resized && frameCount < 6) {
                            frameCount++;
                        } else {
                            frameCount = 0;
                            resized = false;
                            // A canvas left locked by an earlier round that saw a resize is posted
                            // before a new one is locked.
                            if (canvas != null) {
                                canvasSurfaceView.getHolder().unlockCanvasAndPost(canvas);
                            }
                            if (canvasSurfaceView.getHolder().getSurface().isValid()) {
                                // On API 26 and later a hardware canvas is used, with the
                                // anti-alias and bitmap-filter draw filter.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    canvas = canvasSurfaceView.getHolder().lockHardwareCanvas();
                                    if (canvas != null) {
                                        canvas.setDrawFilter(paintDrawFilter);
                                        canSetFilter = true;
                                        if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                                            Log.v(TAG, "isHw render true");
                                        }
                                    }
                                } else {
                                    canvas = canvasSurfaceView.getHolder().lockCanvas();
                                }

                                if (canvas != null) {
                                    if (cmap != null) {
                                        if (cmap.bitmap != null && !cmap.bitmap.isRecycled()) {
                                            long drawStartTime = System.currentTimeMillis();
                                            // 第一次显示画面或view大小改变时, 重新设置画面大小
                                            if (canvasSurfaceView.getHeight() != displayRect.height() || needsLayout) {
                                                computeCanvasSize(displayRect, cmap.bitmap.getWidth(), cmap.bitmap.getHeight(), canvasSurfaceView.getWidth(), canvasSurfaceView.getHeight());
                                            }
                                            if (mirrored) {
                                                // Mirrors horizontally around the view centre.
                                                canvas.scale(-1f, 1f, canvasSurfaceView.getWidth() / 2, canvasSurfaceView.getHeight() / 2);
                                            }
                                            if (canSetFilter) {
                                                canvas.drawBitmap(cmap.bitmap, null, displayRect, bitPaint);
                                            } else {
                                                canvas.drawBitmap(cmap.bitmap, null, displayRect, null);
                                            }

                                            if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                                                Log.v(TAG, "cmap.dts  drawBitmap=" + (System.currentTimeMillis() - drawStartTime));
                                            }
                                            // Marks the bitmap consumed and lowers the decoder's
                                            // count of pending frames, which the pacing below
                                            // reads.
                                            cmap.shown = true;
                                            if (decoder != null) {
                                                decoder.validCacheBitmapNum--;
                                            }
                                            if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                                                dropFrameNum++;
                                                Log.v(TAG, "cmap.dts=" + cmap.dts + ", wTime = " + waitTime + ", drawBitmap cost = " + (System.currentTimeMillis() - thisFrameTime));
                                            }
                                        }
                                    }
                                    // If the surface went away or a resize arrived meanwhile, the
                                    // canvas stays locked and is posted on a later round.
                                    if (surfaceReady && !resized) {
                                        canvasSurfaceView.getHolder().unlockCanvasAndPost(canvas);
                                        canvas = null;
                                    }
                                }
                            } else {
                                if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                                    Log.v(TAG, "mSurfaceView.getHolder().getSurface().isValid()");
                                }
                            }
                        }
                    }
                    if (frameDelayEnabled) {
                        synchronized (lock) {
                            int nowOffset = 0;
                            // With 33 ms, max 10 and min 2: a count of 1 adds 8 ms (target 41 ms),
                            // a count of 7 exceeds 10*2/3 = 6 and subtracts 16 ms (17 ms), and a
                            // count of 6 exceeds 5 and subtracts 11 ms (22 ms).
                            if (decoder.validCacheBitmapNum < minCacheBitmaps && decoder.validCacheBitmapNum >= 0) {
                                //需要加速
                                nowOffset = frameIntervalMs / 4;
                            } else {
                                if (decoder.validCacheBitmapNum > maxCacheBitmaps * 2 / 3) {
                                    //需要减速 2/3
                                    nowOffset = -frameIntervalMs / 2;
                                } else if (decoder.validCacheBitmapNum > maxCacheBitmaps / 2){
                                    //50%
                                    nowOffset = -frameIntervalMs / 3;
                                }
                            }
                            // Time already spent fetching and drawing this frame is taken off the
                            // wait, and the result is capped at twice the interval (66 ms at the
                            // default).
                            waitTime = frameIntervalMs + nowOffset - (System.currentTimeMillis() - thisFrameTime);
                            waitTime = Math.min(waitTime, frameIntervalMs * 2);

                            if (waitTime > 0) {
                                long t = System.currentTimeMillis();
                                // Sleeps in halves of waitTime until the full wait has passed,
                                // e.g. 20 ms gives 10 ms sleeps, usually two.
                                do {
                                    ThreadUtils.sleep(waitTime / 2);
                                } while (System.currentTimeMillis() - t < waitTime);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged and the loop keeps running.
                    Logger.logErrorException(TAG, e);
                } finally {

                    // logTimer is a player field, so one timer serves all refresh threads until
                    // one of them exits and cancels it.
                    if (PlayerConfig.isShowDropFrameNum && logTimer == null) {
                        logTimer = new NamedTimer("log_refresh_num");
                        logTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                                    Log.e(TAG, "refreshNum num = " + dropFrameNum + ", validCacheBitmapNum = " + decoder.validCacheBitmapNum);
                                }
                                dropFrameNum = 0;
                            }
                        }, 1000, 1000);
                    }
                }

                if (PlayerConfig.IS_SHOW_DECODER_LOG) {
                    Log.v(TAG, "runOneRoune cost = " + (System.currentTimeMillis() - thisFrameTime));
                }
            }

            Logger.logVerbose(TAG, "RefreshFrameThread exit...");
            // The timer is cancelled only if the flag is still set, since only then was it
            // created.
            if (PlayerConfig.isShowDropFrameNum && logTimer != null) {
                Logger.logVerbose(TAG, "destory countRefreshFrameTimer.cancel() ");
                logTimer.cancel();
                logTimer = null;
            }
        }
    }


}
