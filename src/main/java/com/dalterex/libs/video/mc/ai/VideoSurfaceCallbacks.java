package com.dalterex.libs.video.mc.ai;

import android.view.Surface;

/**
 * Callbacks of the video surface.
 */
public final class VideoSurfaceCallbacks {

    private VideoSurfaceCallbacks() {
    }

    /**
     * Surface listener of a player: the renderer's surface, once ready, is handed over as
     * available.
     */
    public interface SurfaceCallback extends VideoRenderer.SurfaceListener {
        void onSurfaceAvailable(Surface surface);

        @Override
        default void onSurfaceReady(Surface surface) {
            onSurfaceAvailable(surface);
        }
    }
}
