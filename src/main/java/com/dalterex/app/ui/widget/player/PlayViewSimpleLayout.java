package com.dalterex.app.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A bare player page with no controller or cover, for a second video shown in a small window
 * (the video editor's picture-in-picture).
 */
public class PlayViewSimpleLayout extends AbsPlayView {
    /** Aspect ratio modes of the picture in its window. */
    public static final int ASPECT_RATIO_16_9 = 4;
    public static final int ASPECT_RATIO_FILL = 5;

    public int curAspectRatio = ASPECT_RATIO_16_9;

    public PlayViewSimpleLayout(Context context) {
        this(context, null);
    }

    public PlayViewSimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurAspectRatio(int aspectRatio) {
        this.curAspectRatio = aspectRatio;
    }

    /**
     * With ASPECT_RATIO_FILL the picture fills the window of the given size; otherwise it is laid
     * out like any page.
     */
    @Override
    public void setVideoSize(boolean portrait, int screenWidth, int screenHeight) {
        if (curAspectRatio != ASPECT_RATIO_FILL) {
            super.setVideoSize(portrait, screenWidth, screenHeight);
            return;
        }
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        surfaceView.setLayoutParams(lp);
        if (player != null) {
            player.setSurfaceParentWidth(screenWidth);
            player.setSurfaceParentHeight(screenHeight);
            player.postLayoutUpdate();
        }
    }
}
