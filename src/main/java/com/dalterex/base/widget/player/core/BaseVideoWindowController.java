/*
 * Hosts a stack of VideoWindowView layers over a player surface and routes player events, touches
 * and orientation changes to them. setMediaPlayer, or attachMediaPlayer once a texture view is
 * stored, records the player, surface and activity, and it may start a RotationObserver. Attaching
 * to a window registers messageHandler with the shared EventHandler, and detaching unregisters it.
 * Incoming messages reach onPlayerMessage only while a player is set and the activity is resumed
 * and not destroyed. Single taps toggle control visibility on every layer, and a landscape
 * configuration switches layers to full-screen state; the playback calls that are not overridden
 * go to VideoWindowControllerDefaults.
 */
package com.dalterex.base.widget.player.core;

import app.platform.WeakHandler;

import player.control.PlayStatusListener;
import player.control.ScreenState;
import player.control.RotationObserver;
import player.control.VideoWindowController;
import player.control.VideoWindowControllerDefaults;
import player.control.VideoWindowView;

import app.player.BasePlayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.player.EventHandler;

import java.util.LinkedList;

/**
 * 播放窗口控制器.
 */
public abstract class BaseVideoWindowController extends FrameLayout implements VideoWindowController {

    /**
     * Layers are ordered by ascending getState() value. addLayer inserts into this list and into
     * the child views at the same index, so the two stay in step.
     */
    public final LinkedList<VideoWindowView> layers = new LinkedList<>();
    /**
     * Reused buffer that getVideoWidthAndHeight returns to every caller. It starts as 0,0 and
     * keeps its last values whenever the player reports a zero dimension.
     */
    public final int[] widthAndHeight = new int[2];
    public BaseActivity activity;
    @Nullable public BasePlayer mediaPlayer;
    public View textureView;
    public String videoPath;
    public GestureDetector gestureDetector;
    public RotationObserver orientationListener;
    /**
     * While true, toggleControls returns at once, so taps cannot change controlsShown; it is
     * changed through setLock.
     */
    public boolean locked = false;
    public boolean controlsShown = true;
    /**
     * Stored by setMediaPlayer; release reads it to decide whether to re-apply the system rotation
     * setting after forcing an orientation.
     */
    public boolean autoRotate = false;
    /**
     * Messages are dropped when no player is set or the activity is paused or destroyed, so
     * onPlayerMessage is not called for a hidden screen.
     */
    public final WeakHandler messageHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer == null) {
                return;
            }

            if (activity != null && (!activity.isResumed() || activity.isDestroyed())) {
                return;
            }
            onPlayerMessage(msg.what, msg.obj);
        }
    };

    public BaseVideoWindowController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoWindowController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoWindowController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The detector is created during construction so onTouchEvent can use it from the first
        // touch.
        initGestureDetector(context);
    }

    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new TapListener(this));
    }

    public boolean setPlaybackRate(float rate) {
        if (mediaPlayer != null) {
            return mediaPlayer.isSpeedSupported(rate);
        }

        return false;
    }

    /**
     * Reuses the texture view and autoRotate flag from the last setMediaPlayer call, and does
     * nothing until a texture view has been stored.
     */
    public void attachMediaPlayer(BasePlayer player) {
        if (textureView == null) {
            return;
        }

        setMediaPlayer(player, textureView, autoRotate);
    }

    public boolean setSource(String locationUrl, long seekTo) {
        if (mediaPlayer != null) {
            return mediaPlayer.takeSnapshot(locationUrl);
        }

        return false;
    }

    /**
     * 切换控件显示和隐藏
     *
     * @param isShow 是否显示
     */
    public void toggleControls(@Nullable Boolean isShow) {
        if (locked) {
            return;
        }
        // A null argument flips the current state, so true becomes false; a non-null value is
        // applied as given.
        controlsShown = isShow != null ? isShow : !controlsShown;
        // 更新全屏
        for (VideoWindowView layer: layers) {
            // Every layer receives the new value, even when it did not change.
            layer.setFullScreen(controlsShown);
        }
    }

    @Override
    public void addPlayStatusListener(PlayStatusListener l) {
        VideoWindowControllerDefaults.addPlayStatusListener(this, l);
    }

    @Override
    public void release() {
        // Copied to a local so the null check and the calls below use one reference.
        BaseActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        // Forces the opposite of the current orientation: a landscape activity is asked for
        // portrait, and a portrait one for landscape.
        activity.setRequestedOrientation(activity.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (autoRotate) {
            // 延迟后按系统旋转设置重新应用方向
            postDelayed(this::applyOrientationDelayed, 2000L);
        }
    }

    @Nullable
    public BasePlayer getMediaPlay() {
        return mediaPlayer;
    }

    @Override
    public long[] getProgress() {
        return VideoWindowControllerDefaults.getProgress(this);
    }

    @Nullable
    public View getTextureView() {
        return textureView;
    }

    public long getTotalTime() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCachedPosition();
        }

        return 0;
    }

    @Nullable
    public String getVideoPath() {
        return videoPath;
    }

    /**
     * The player's size is copied only when both dimensions are non-zero. For example, 1920x0
     * leaves the previous pair, so callers can see 0,0 or old values until the size is known.
     */
    public int[] getVideoWidthAndHeight() {
        if (mediaPlayer != null) {

            if (mediaPlayer.videoWidth == 0) {
                return this.widthAndHeight;
            }

            if (mediaPlayer.videoHeight == 0) {
                return this.widthAndHeight;
            }

            this.widthAndHeight[0] = mediaPlayer.videoWidth;
            this.widthAndHeight[1] = mediaPlayer.videoHeight;
        }
        return this.widthAndHeight;
    }

    @Override
    public boolean isPause() {
        return VideoWindowControllerDefaults.isPause(this);
    }

    @Override
    public void seekTo(long seekTo, boolean autoPlay) {
        VideoWindowControllerDefaults.seekTo(this, seekTo, autoPlay);
    }

    @Override
    public boolean isPlaying() {
        return VideoWindowControllerDefaults.isPlaying(this);
    }

    @Override
    public void play(boolean autoPlay, int playerType) {
        VideoWindowControllerDefaults.play(this, autoPlay, playerType);
    }

    @Override
    public void removePlayStatusListener(PlayStatusListener l) {
        VideoWindowControllerDefaults.removePlayStatusListener(this, l);
    }

    @Override
    public void onAttachedToWindow() {
        // Skipped in the layout editor preview, so no handler is registered and the context is not
        // cast.
        if (isInEditMode()) {
            return;
        }
        EventHandler.getInstance().addHandler(messageHandler);
        // The view must be created with a BaseActivity context, or this cast throws
        // ClassCastException.
        activity = (BaseActivity) getContext();
        // The observer exists only if setMediaPlayer ran with autoRotate. Here it is restarted
        // after an earlier detach stopped it.
        if (orientationListener != null) {
            orientationListener.start();
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before attachment or setMediaPlayer, activity is null and the layers keep their state.
        if (activity == null) {
            return;
        }
        // 这里为了显示全屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape maps to full-screen state, and any other orientation, including undefined,
            // maps to normal.
            setPlayWindowStatus(ScreenState.STATUE_FULL_SCREEN);
        } else {
            setPlayWindowStatus(ScreenState.STATUE_NORMAL);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (isInEditMode()) {
            return;
        }
        // Pairs with the registration in onAttachedToWindow, so the global EventHandler stops
        // delivering to this detached view.
        EventHandler.getInstance().removeHandler(messageHandler);
        if (orientationListener != null) {
            orientationListener.stop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the whole gesture sequence, which the detector needs in order to
        // confirm single taps.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 添加一个播放窗口的UI
     *
     * @param layer 具体的控制图层
     */
    public void addLayer(VideoWindowView layer) {
        // The first layer is appended. Each later layer goes after every existing layer whose
        // state is equal or lower, so layers with equal states keep their insertion order.
        if (layers.isEmpty()) {
            layers.add(layer);
            addView(layer.getView());
        } else {
            final int index = findInsertIndex(layer.getState());
            layers.add(index, layer);
            addView(layer.getView(), index);
        }
    }

    @Override
    public void pause() {
        VideoWindowControllerDefaults.pause(this);
    }

    /**
     * 应用屏幕方向
     *
     * @param activity 所在activity
     */
    public void applyOrientation(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        // Reads the system auto-rotate setting, and a missing value counts as off (0).
        if (android.provider.Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            activity.setRequestedOrientation(activity.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * @param locked 锁定播放器
     */
    public void setLock(boolean locked) {
        this.locked = locked;
    }

    /**
     * Overrides must call super so the player, surface, flag and activity are stored.
     */
    @CallSuper
    public void setMediaPlayer(BasePlayer player, View textureView, boolean autoRotate ) {
        this.mediaPlayer = player;
        this.autoRotate = autoRotate;
        this.textureView = textureView;
        this.activity = (BaseActivity) getContext();

        if (autoRotate) {
            // Callbacks run on the main thread and call onRotationChanged. onDetachedFromWindow
            // stops the observer and onAttachedToWindow restarts it.
            orientationListener = new RotationObserver(
                    activity,
                    new Handler(Looper.getMainLooper()),
                    this::onRotationChanged
            ).start(); // 注意开始旋转后需要反注册
        }
    }

    /**
     * @param mute 是否静音
     */
    public void setMute(boolean mute) {
        if (mediaPlayer != null) {
            mediaPlayer.setMute(mute);
        }
    }

    /**
     * @param state 状态
     */
    public void setPlayWindowStatus(ScreenState state) {
        // Pushes the same ScreenState to every layer, in list order.
        for (VideoWindowView layer : layers) {
            layer.setTarget(state);
        }
    }

    @Override
    public void stop() {
        VideoWindowControllerDefaults.stop(this);
    }

    /**
     * Clears the list and the child views together, so the indices used by addLayer stay aligned.
     */
    public void removeAllLayers() {
        layers.clear();
        removeAllViews();
    }

    /**
     * Scans from the end for the last layer whose state is at most the new one. With states [1, 3,
     * 5] and a new state of 3, it stops at index 1 and returns 2; with state 0 nothing matches and
     * it returns 0.
     */
    public final int findInsertIndex(int state) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (state >= layers.get(i).getState()) {
                return i + 1;
            }
        }
        return 0;
    }

    public boolean isControlsShown() {
        return controlsShown;
    }

    /**
     * Rotation observer callback. Like applyOrientationDelayed, it re-reads the system setting
     * through applyOrientation on the stored activity.
     */
    public final void onRotationChanged() {
        applyOrientation(activity);
    }

    public final void applyOrientationDelayed() {
        applyOrientation(activity);
    }

    /**
     * Only logs: every type except 259 is logged, and type 274 adds a second line.
     * VideoPlayWindowController overrides this without calling super.
     */
    public void onPlayerMessage(int type, Object object) {
        if (type != 259) {
            Logger.logDebug("BaseVideoWindowController", "what = " + type);
        }
        switch (type) {
            case 274:
                Logger.logDebug("BaseVideoWindowController", "出图时间: ${System.currentTimeMillis() - videoOutStartTime}");
                break;
        }
    }

    /**
     * Static nested class that holds an explicit owner. A confirmed single tap, one not followed
     * by a second tap, passes null to toggleControls, which flips visibility.
     */
    public static class TapListener extends GestureDetector.SimpleOnGestureListener {

            public final BaseVideoWindowController owner;

            public TapListener(BaseVideoWindowController owner) {
                this.owner = owner;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                owner.toggleControls(null);
                return super.onSingleTapUp(e);
            }
    }
}
