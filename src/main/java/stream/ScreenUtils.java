package stream;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException;
import com.evsalor.reliant.customer.type.ICatchFile;

import app.stream.DoubleValueListener;
import app.stream.PancamControlClient;

/**
 * Draws the card-video playback of the iCatch panorama session onto a TextureView's surface.
 */
public class ScreenUtils {
    private final PancamControlClient player;
    private Surface surface;
    private TextureView textureView;
    private int surfaceWidth;
    private int surfaceHeight;
    private DoubleValueListener framePtsListener;

    public ScreenUtils(PancamControlClient player) {
        this.player = player;
    }

    /**
     * Binds the surface to draw on; the drawing size starts as the video's own size.
     */
    public void initSurface(Surface surface, TextureView textureView, int width, int height, boolean panorama) {
        this.surface = surface;
        this.textureView = textureView;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    /**
     * The listener gets the time stamp (in seconds) of each frame drawn.
     */
    public void setFramePtsListener(DoubleValueListener framePtsListener) {
        this.framePtsListener = framePtsListener;
    }

    /**
     * Starts the file's playback; without a bound surface nothing is started and false is returned.
     */
    public boolean startPlaybackStream(ICatchFile file, boolean disableAudio, boolean removeTimeLapse)
            throws IchGLFormatNotSupportedException {
        if (surface == null) {
            return false;
        }
        return player.videoPlayback.play(file, disableAudio, removeTimeLapse);
    }

    public void setSurfaceSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    /**
     * Applies the size set by setSurfaceSize to the surface's buffer.
     */
    public void applySurfaceSize() {
        if (textureView == null || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture != null) {
            texture.setDefaultBufferSize(surfaceWidth, surfaceHeight);
        }
    }

    public void stop() {
        player.videoPlayback.stop();
    }

    /**
     * Releases the surface bound by initSurface.
     */
    public void destroySurface(int surfaceType) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        textureView = null;
    }

    public void release() {
        framePtsListener = null;
    }
}
