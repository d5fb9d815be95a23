/*
 * Draws the playback controls over the video window: a play button, a progress bar and a buffering
 * spinner. It is bound to a controller through setPlayer. It registers itself as a status listener
 * when playback starts and unregisters when playback stops, and each start or resume also starts a
 * timer that refreshes the progress bar. Taps on the button, or on the whole layer in portrait,
 * switch between play and pause. Status callbacks show or hide the spinner according to the
 * reported buffer level.
 */
package com.dalterex.modeditor.detail.play;

import app.player.BasePlayer;
import player.control.VideoWindowController;
import player.control.VideoWindowView;
import player.control.PlayStatusListener;
import player.control.ScreenState;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.base.widget.BaseCustomView;
import com.dalterex.libs.comnutils.utils.ScreenUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ViewUtils;
import com.dalterex.modeditor.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 预览界面图层绘制类
 */
public class MakeSameVideoPlayOsdView extends BaseCustomView implements VideoWindowView, PlayStatusListener {
    public ImageView playButton;
    public ProgressBar seekBar;
    public ProgressBar waitProgress;
    public  VideoWindowController player;
    public Timer progressTimer;
    /**
     * Runs on the UI thread, posted by the timer. It reads progress as a two-element array of
     * current then total, and skips the update while both are zero, so the bar isn't reset before
     * the player reports anything. Both values are cast to int, so longs above Integer.MAX_VALUE
     * would wrap.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;

            long[] progress = player.getProgress();
            long current = progress[0];
            long total = progress[1];

            if (current > 0 || total > 0) {
                seekBar.setMax((int) total);
                seekBar.setProgress((int) current);
            }
        }
    };

    public MakeSameVideoPlayOsdView(@NonNull Context context) {
        super(context);
    }

    public MakeSameVideoPlayOsdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeSameVideoPlayOsdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showPlayButton() {
        setPlayButtonVisible(true);
    }

    private void startProgressTimer() {
        // Cancelling first keeps at most one timer alive. The task fires every 50 ms and only
        // posts, so widget calls stay on the UI thread.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(progressUpdater);
            }
        }, 0, 50);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void togglePlayPause() {
        if (player == null) return;

        // A paused player resumes with play(false, ...) and a playing one pauses. Any other state
        // goes through startPlayback, which also registers the listener.
        if (player.isPause()) {
            player.play(false, BasePlayer.PLAY_TYPE_NETWORK);
            startProgressTimer();
            setPlayButtonVisible(false);
        } else if (player.isPlaying()) {
            player.pause();
            stopProgressTimer();
            setPlayButtonVisible(true);
        } else {
            startPlayback();
        }
    }

    private void setPlayButtonVisible(boolean visible) {
        ViewUtils.setVisible(visible,playButton);
    }

    private void bindClickListeners() {
        playButton.setOnClickListener(this::onPlayButtonClick);
        setOnClickListener(this::onOsdClick);
    }

    private void onPlayButtonClick(View view) {
        togglePlayPause();
    }

    private void onOsdClick(View view) {
        // In landscape, taps on the layer itself are ignored and only the play button toggles
        // playback.
        if (!ScreenUtils.isLandscape(context)) {
            togglePlayPause();
        }
    }


    public final void hideWaitProgress() {
        waitProgress.setVisibility(View.GONE);
    }

    public void startPlayback() {
        if (player == null) return;

        // Removing before adding keeps the listener from being registered twice across repeated
        // starts.
        player.removePlayStatusListener(this);
        player.addPlayStatusListener(this);
        player.play(true, BasePlayer.PLAY_TYPE_NETWORK);
        startProgressTimer();
        setPlayButtonVisible(false);
    }

    public void stopPlayback() {
        if (player == null) return;

        player.removePlayStatusListener(this);
        player.stop();
        stopProgressTimer();
        showPlayButton();
    }

    @Override
    public void onFirstFrameShown() {
        if(waitProgress!=null)
            waitProgress.setVisibility(View.GONE);
    }

    @Override
    public void setTarget(ScreenState target) {

    }

    @Override
    public void onPlayerPaused() {
        PlayStatusListener.super.onPlayerPaused();
    }

    @Override
    public int getState() {
        return 50;
    }

    @Override
    public void onStatusChanged(Object object) {
        if(waitProgress==null)return;
        // The value stays 0 for non-Bundle objects or when reading the key throws. Bundle.getInt
        // also returns 0 for a missing key, so each of these cases falls through to showing the
        // spinner.
        int lastBufferValue = 0;
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            try {
                lastBufferValue = bundle.getInt("cache_value");
            } catch (Exception error) {
                LogUtils.logErrorThrowable("CommonVideoPlayOsdView", "onBuffer: ", error);
            }
            // Check if buffering is complete
            if (lastBufferValue >= 100) {
                // For example, cache_value 100 with the spinner visible hides it after 500 ms,
                // while 40 shows the spinner and hides the play button.
                if (waitProgress.getVisibility() == View.VISIBLE) {
                    postDelayed(this::hideWaitProgress, 500);
                }
                return;
            }
        }
        // Show loading indicator and hide play button
        waitProgress.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_make_same_play_controller_layout;
    }

    @Override
    public void setFullScreen(boolean isVisible) {
        LogUtils.logDebug("osd","isVisible"+isVisible);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLayoutInflated() {
        playButton =findViewById(R.id.iv_play);
        seekBar =findViewById(R.id.seekbar);
        waitProgress =findViewById(R.id.wait_progress);
        // Listeners are bound only after the views are looked up, because bindClickListeners
        // dereferences playButton.
        bindClickListeners();
    }

    @Override
    public void onPlayViewPlaybackEnded() {
        PlayStatusListener.super.onPlayViewPlaybackEnded();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This only clears updates already posted. The timer itself is cancelled through
        // stopPlayback, which the controller's detach handling reaches via pausePlayback.
        removeCallbacks(progressUpdater);
    }

    @Override
    public void onControllerPlaybackEnded() {
        // Once playback has ended it restarts from position 0.
        player.seekTo(0,true);
    }

    @Override
    public void onSeek() {

    }

    public void setPlayer(VideoWindowController player) {
        this.player = player;
    }
}
