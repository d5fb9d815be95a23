/*
 * Hosts the video window and ties its playback both to view attachment and to the owning
 * lifecycle. initialize must run first: it stores the auto-play flag, registers this view as a
 * lifecycle observer, drops old listeners and layers, and installs a thumbnail layer and an OSD
 * layer; the later calls only act on those layers. Pausing, whether from the lifecycle or from
 * detaching, stops playback through the OSD and shows the thumbnail again. Resuming restarts
 * playback through the OSD.
 */
package com.dalterex.modeditor.detail.play;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dalterex.base.widget.player.core.VideoPlayWindowController;

/**
 *
 * 预览类
 */
public class MakeSameVideoPlayControllerView extends VideoPlayWindowController implements DefaultLifecycleObserver {
    public MakeSameVideoPlayOsdView osdView=null;
    public MakeSameVideoThumbView thumbView=null;
    public boolean autoPlayOnResume=true;
    public MakeSameVideoPlayControllerView(@NonNull Context context) {
        super(context);
    }


    public MakeSameVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeSameVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void initialize(Lifecycle  lifecycle, String url, boolean play){
        autoPlayOnResume = play;
        lifecycle.addObserver(this);
        // Listeners are cleared before the thumbnail registers itself in loadThumb, so any
        // listener a caller wants kept must be added after this call.
        clearListeners();
        osdView = new MakeSameVideoPlayOsdView(getContext());
        osdView.setPlayer(this);
        thumbView = new MakeSameVideoThumbView(getContext());
        thumbView.loadThumb(this,url);
        removeAllLayers();
        addLayer(thumbView);
        addLayer(osdView);
    }



    public void resumePlayback() {
        // Resume requests that arrive before the view is attached are dropped; onAttachedToWindow
        // calls back here once it is attached.
        if (!isAttachedToWindow()) {
            return;
        }
        if (osdView != null) {
            osdView.startPlayback();
        }
    }

    public void pausePlayback() {
        if (osdView != null) {
            osdView.stopPlayback();
        }
        if (thumbView != null) {
            thumbView.showThumb();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attachment restarts playback regardless of autoPlayOnResume, which only governs
        // lifecycle resumes.
        resumePlayback();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // When the owner's lifecycle ends, the surface and proxy are released rather than just
        // paused.
        detachSurfaceAndCancelProxy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pausePlayback();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        pausePlayback();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if(autoPlayOnResume)
        resumePlayback();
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
