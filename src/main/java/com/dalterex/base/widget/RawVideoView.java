/*
 * Plays a video from the app's raw resources on this surface through one MediaPlayer at a time.
 * setVideoRawRes drops any earlier player, builds a new one and prepares it in the background, and
 * playback starts only once preparing ends. The surface callbacks attach and detach the display,
 * since the surface may appear before or after the player. The lifecycle it observes pauses,
 * resumes and finally releases playback. The end of the video, a playback error and a failed setup
 * all go through onCompleted, which sets playCompleted and runs the callback.
 */
package com.dalterex.base.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dalterex.libs.comnutils.utils.Logger;

import java.io.IOException;

/**
 * Plays a video bundled in res/raw (splash, camera tab intro), paused and released with the
 * lifecycle it is given. A video that can't be played counts as played to the end.
 */
public class RawVideoView extends SurfaceView implements SurfaceHolder.Callback, DefaultLifecycleObserver {

    private static final String TAG = "RawVideoView";

    public MediaPlayer player;
    public boolean playCompleted = false;
    public boolean prepared = false;
    public boolean loop;
    public Runnable onPlayCompleted;

    public RawVideoView(Context context) {
        this(context, null);
    }

    public RawVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Starts the raw video resId from startMs, looping or once, tied to lifecycle.
     */
    public void setVideoRawRes(Lifecycle lifecycle, int resId, boolean loop, int startMs) {
        // The previous player is released first, so calling this again does not leave it running.
        release();
        this.loop = loop;
        playCompleted = false;
        prepared = false;
        lifecycle.addObserver(this);
        player = new MediaPlayer();
        player.setLooping(loop);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // A startMs of 0 or less plays from the beginning.
            if (startMs > 0) {
                mp.seekTo(startMs);
            }
            mp.start();
        });
        // With looping on, MediaPlayer does not report an end, so only an error or a failed setup
        // completes a looping video.
        player.setOnCompletionListener(mp -> onCompleted());
        player.setOnErrorListener((mp, what, extra) -> {
            Logger.logError(TAG, "play error " + what + "/" + extra);
            onCompleted();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and onCompleted runs once.
            return true;
        });
        try {
            player.setDataSource(getContext(), Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resId));
            // If the surface is not ready yet, surfaceCreated attaches it later.
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Logger.logErrorException(TAG, e);
            onCompleted();
        }
    }

    public void setOnPlayCompleted(Runnable onPlayCompleted) {
        this.onPlayCompleted = onPlayCompleted;
    }

    public boolean isPlayCompleted() {
        return playCompleted;
    }

    private void onCompleted() {
        playCompleted = true;
        if (onPlayCompleted != null) {
            onPlayCompleted.run();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Before preparing ends the player has not started, so there is nothing to pause.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // A finished video stays stopped when the screen comes back.
        if (player != null && prepared && !playCompleted) {
            player.start();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        release();
    }
}
