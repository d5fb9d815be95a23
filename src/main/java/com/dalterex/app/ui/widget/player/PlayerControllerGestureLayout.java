package com.dalterex.app.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * The gesture layer over a player or photo page.
 */
public class PlayerControllerGestureLayout extends FrameLayout {
    /** The gesture kind reported while a pinch or double tap changes the scale. */
    public static final int GESTURE_SCALE = 1;

    /**
     * Hears scale changes: the gesture kind, the scale now (1 is the fitted size) and whether the
     * step made the picture larger.
     */
    public interface GestureChangeListener {
        void onGestureChanged(ScaleGestureDetector detector, int gesture, float scale, boolean zoomingIn);
    }

    public PlayerControllerGestureLayout(Context context) {
        super(context);
    }

    public PlayerControllerGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
