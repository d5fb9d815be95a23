package com.dalterex.modeditor.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dalterex.base.widget.player.core.VideoPlayWindowController;

/**
 * The video editor's player window: pauses with the screen, plays on when it comes back, and lets
 * the player go when the screen is destroyed.
 */
public class VideoEditPlayControllerView extends VideoPlayWindowController implements DefaultLifecycleObserver {
    public VideoEditPlayControllerView(@NonNull Context context) {
        super(context);
    }

    public VideoEditPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEditPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initialize(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        pause();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // A paused player goes on with play(false, ..).
        if (isPause()) {
            play(false, 3);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        detachSurfaceAndCancelProxy();
    }
}
