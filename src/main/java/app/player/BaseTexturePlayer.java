/*
 * Base for players that draw into a SurfaceView. It accepts a null view but rejects any other view
 * type, and its playback, snapshot and duration methods return fixed defaults. computeCanvasSize
 * is its main logic: it fits the video into a full-height rectangle centered horizontally in the
 * given area.
 */
package app.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dalterex.libs.comnutils.utils.LogUtils;

public abstract class BaseTexturePlayer extends BasePlayer {
    public int surfaceIndex;
    public SurfaceHolder.Callback surfaceCallback;
    public boolean surfaceReady = false;
    public boolean resized = false;
    public int rotation2 = 0;
    public boolean needsLayout = true;
    public SurfaceView canvasSurfaceView;

    public BaseTexturePlayer(View v, Context context) {
        super(v, context);
        // With a null view, canvasSurfaceView stays null.
        if (v != null) {
            if (!(v instanceof SurfaceView)) {
                throw new IllegalArgumentException("The view is not SurfaceView.");
            } else {
                this.canvasSurfaceView = (SurfaceView)v;
            }
        }
    }

    @Override
    public boolean takeSnapshot(String snapshotSaveName) {
        return false;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    /**
     * Writes the result into mCanvasSize and always uses the full height. Integer division
     * truncates. For example, a 1920x1080 area with 720x1280 video gives scaledWidth 607, left 656
     * and the rect (656,0,1263,1080). Landscape video with fillParent fills the whole area.
     */
    public void computeCanvasSize(Rect mCanvasSize, int videoWidth, int videoHeight, int width, int height) {
        if(videoWidth != 0 && videoHeight != 0) {
            if(videoWidth > videoHeight) {
                if(this.fillParent) {
                    mCanvasSize.set(0, 0, width, height);
                } else {
                    int scaledWidth = height * videoWidth / videoHeight;
                    int left = (width - scaledWidth) / 2;
                    mCanvasSize.set(left, 0, scaledWidth + left, height);
                }
            } else {
                int scaledWidth = height * videoWidth / videoHeight;
                int left = (width - scaledWidth) / 2;
                mCanvasSize.set(left, 0, scaledWidth + left, height);
            }

            // needsLayout is cleared only once the video size is known.
            this.needsLayout = false;
            LogUtils.logVerbose("AbsTexturePlayerLib", "compute canvas size done, video width:" + videoWidth + ",video height: " + videoHeight + ",show size:" + mCanvasSize.toShortString());
        } else {
            LogUtils.logVerbose("AbsTexturePlayerLib", "compute canvas size ,video size unknown!");
        }

    }

    public void onPositionChanged(int currentPosition) {
    }

    @Override
    public void detachSurface() {
        super.detachSurface();
        this.canvasSurfaceView = null;
    }


    @Override
    public float getSpeed() {
        return super.getSpeed();
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }


    @Override
    public long getCachedPosition() {
        return 0;
    }

    @Override
    public void seekTo(long seconds) {

    }
}
