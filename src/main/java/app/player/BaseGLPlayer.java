/*
 * Renders through a VideoGLSurfaceView and takes snapshots from frames passed to onFrame. A
 * snapshot call sets capturing, asks the view for a frame and blocks on a latch for up to 2000 ms.
 * When onFrame sees capturing, it builds a bitmap on a single-thread executor, then either saves
 * it to snapshotPath or keeps it in snapshotBitmap, and finally counts the latch down. With
 * secSinker set, onFrame also feeds each frame to the renderer and configures the renderer once
 * with the first ready frame's size.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.util.UiUtils;

import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseGLPlayer extends BasePlayer {
    public Bundle extras = new Bundle();
    /**
     * Stays true until the renderer is configured with a frame's size in onFrame.
     */
    public boolean needsRendererInit = true;
    public VideoGLSurfaceView glSurfaceView;
    /**
     * Has a single thread, so snapshot tasks run one at a time. It is shut down in detachSurface.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because it is set on the caller's thread and read or cleared from the frame thread
     * and the executor.
     */
    public volatile boolean capturing = false;
    public volatile String snapshotPath = null;
    public volatile Bitmap snapshotBitmap;
    /**
     * A new latch is made for each capture. The snapshot task's onEnd counts it down.
     */
    public CountDownLatch snapshotLatch;

    /**
     * Rejects any view that is not a VideoGLSurfaceView.
     */
    public BaseGLPlayer(View v, Context context) {
        super(v, context);
        if (!(v instanceof VideoGLSurfaceView)) {
            throw new IllegalArgumentException("The view is not VideoGLSurfaceView.");
        } else {
            this.glSurfaceView = (VideoGLSurfaceView)v;
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }


    @Override
    public boolean takeSnapshot(String snapshotSaveName) {
        LogUtils.logDebug("AbsVideoGLPlayerLib", "Snapshot:" + snapshotSaveName + ", isCapturing:" + this.capturing);
        // Refuses while another capture is running. It also refuses while the view is missing or
        // the video size is unknown.
        if (this.capturing) {
            LogUtils.logDebug("AbsVideoGLPlayerLib", "Snapshot failed, isCapturing:false");
            return false;
        } else if (this.glSurfaceView == null || this.videoWidth <= 0 || this.videoHeight <= 0) {
            return false;
        } else {
            this.snapshotPath = snapshotSaveName;
            this.captureSnapshot();
            // Success is judged only by whether the file exists after the wait. If the frame did
            // not arrive within 2000 ms, this is normally false.
            return FileUtils2.fileExists(snapshotSaveName);
        }
    }

    public Bitmap getSnapshot() {
        if (this.capturing) {
            // During another capture this returns whatever bitmap is currently stored, which may
            // be null or an older frame.
            return this.snapshotBitmap;
        } else if (this.glSurfaceView == null || this.videoWidth <= 0 || this.videoHeight <= 0) {
            return null;
        } else {
            // onEnd resets snapshotPath to null after each capture, so this capture normally keeps
            // its bitmap in snapshotBitmap instead of writing a file.
            this.captureSnapshot();
            return this.snapshotBitmap;
        }
    }

    @Override
    public long getDuration() {
        return 0;
    }

    public void onFrame(final ByteBuffer buffer, int streamId, final int width, final int height, long timestamp) {
        if (this.capturing) {
            executor.execute(new NamedTask("SnapshotRunnable") {
                @Override
                public void vrun() {
                    buffer.rewind();
                    // At least 4 bytes per pixel means ARGB_8888; otherwise RGB_565 at 2 bytes per
                    // pixel. For example, 1280x720 needs 3,686,400 bytes for ARGB_8888.
                    boolean hasAlpha = buffer.capacity() >= width * height * 4;
                    Bitmap.Config config = hasAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                    Bitmap bitmap = Bitmap.createBitmap(width, height, config);
                    bitmap.copyPixelsFromBuffer(buffer);
                    Matrix matrix = new Matrix();
                    // Scaling y by -1 turns the frame upside down, reversing its row order.
                    matrix.postScale(1.0F, -1.0F);
                    Bitmap retBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    bitmap.recycle();
                    // An empty path means the request came from getSnapshot, so the bitmap is kept
                    // and not recycled.
                    if (!TextUtils.isEmpty(snapshotPath)) {
                        UiUtils.saveBitmap(retBitmap, snapshotPath);
                        retBitmap.recycle();
                    } else {
                        snapshotBitmap = retBitmap;
                    }

                }

                @Override
                public void onEnd() {
                    // Clearing snapshotPath here makes a later getSnapshot keep its bitmap.
                    // Counting down releases the thread waiting in captureSnapshot.
                    capturing = false;
                    snapshotPath = null;
                    snapshotLatch.countDown();
                }
            });
        }

        if (this.secSinker) {
            // Until the renderer is ready, the frame is skipped. This thread sleeps 200 ms and
            // asks the view for another frame.
            if (this.needsRendererInit && (this.renderer == null || !this.renderer.isReady())) {
                ThreadUtils.sleep(200L);
                if (this.glSurfaceView != null) {
                    this.glSurfaceView.captureFrame(false);
                }
                return;
            }

            if (this.renderer == null) {
                return;
            }

            // Configuration happens once, with the first drawable frame's width, height and stream
            // id.
            if (this.needsRendererInit) {
                this.renderer.configure(width, height, 28, streamId);
                this.needsRendererInit = false;
            }

            // ByteBuffer.array() requires an array-backed buffer and throws for a direct one.
            this.renderer.drawFrame(buffer.array(), streamId);
            if (this.glSurfaceView != null) {
                this.glSurfaceView.captureFrame(false);
            }
        }

    }

    /**
     * Blocks the caller for up to 2000 ms. capturing is cleared afterwards whether or not the
     * frame arrived.
     */
    public void captureSnapshot() {
        this.snapshotLatch = new CountDownLatch(1);
        this.capturing = true;
        this.glSurfaceView.captureFrame(true);
        ThreadUtils.awaitLatch(this.snapshotLatch, 2000L);
        this.capturing = false;
    }

    @Override
    public void detachSurface() {
        super.detachSurface();
        this.glSurfaceView = null;
        this.executor.shutdown();
    }

    @Override
    public long getCachedPosition() {
        return 0;
    }

    @Override
    public void seekTo(long seconds) {

    }
}
