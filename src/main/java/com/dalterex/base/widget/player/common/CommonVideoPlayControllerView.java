/*
 * Wraps the base video window controller so that a fresh CommonVideoPlayOsdView overlay is created
 * and bound when a lifecycle is attached, and stopped when that lifecycle pauses. Until
 * attachLifecycle runs, osdView is null and the switch, start and stop helpers do nothing. Of the
 * lifecycle callbacks only onPause does work; the rest call the interface defaults.
 */
package com.dalterex.base.widget.player.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dalterex.base.widget.player.core.VideoPlayWindowController;

public class CommonVideoPlayControllerView extends VideoPlayWindowController implements DefaultLifecycleObserver {


    public CommonVideoPlayOsdView osdView = null;

    public CommonVideoPlayControllerView(@NonNull Context context) {
        super(context);
    }


    public CommonVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOsdSwitchVisible(boolean visible) {
        if (osdView != null) {
            osdView.setSwitchVisible(visible);
        }
    }

    /**
     * clearListeners runs before bindPlayer, which adds the overlay's status listener to this
     * controller, and removeAllLayers runs before addLayer, so the new overlay takes the place of
     * any earlier layer.
     */
    public void attachLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        clearListeners();
        osdView = new CommonVideoPlayOsdView(getContext());
        osdView.bindPlayer(this);
        removeAllLayers();
        addLayer(osdView);
    }

    public void startOsd() {
        if (osdView != null) {
            osdView.play();
        }
    }

    public void stopOsd() {
        if (osdView != null) {
            osdView.stop();
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Pausing the host stops playback through the overlay, which also cancels its timers and
        // resets its controls.
        stopOsd();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
