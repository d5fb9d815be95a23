/*
 * Draws the playback overlay over a VideoWindowController: a center play button, a play/pause
 * toggle, a seek bar, elapsed and total time, a screen switch button and a buffering spinner.
 * bindPlayer stores the controller and adds a listener that drives the spinner. play registers
 * this view as a status listener, starts playback, starts the 50 ms progress timer and the
 * auto-hide timer, and stop undoes each of these. Both Timers run on their own threads and post to
 * the UI thread before touching views, and the seeking flag is shared by the seek listener, the
 * progress updater and the auto-hide timer. All view fields are filled in onLayoutInflated, and
 * every handler here reads them.
 */
package com.dalterex.base.widget.player.common;

import app.player.BasePlayer;
import player.control.VideoWindowController;
import player.control.VideoWindowView;
import player.control.PlayStatusListener;
import player.control.ScreenState;

import app.util3.TimeUtils;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.base.R;
import com.dalterex.base.widget.BaseCustomView;
import com.dalterex.libs.comnutils.utils.ScreenUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CommonVideoPlayOsdView extends BaseCustomView implements VideoWindowView, PlayStatusListener {


    public VideoWindowController player;

    public ImageView playButton;
    public SeekBar seekBar;
    public ImageView playPauseButton;

    public TextView currentTimeView;
    public TextView totalTimeView;
    public ImageView screenSwitchButton;
    public ViewGroup progressLayout;
    public ProgressBar waitProgress;

    /**
     * Each timer is null when not running; a non-null hideTimer is also how toggleAutoHide tells
     * that the bar is showing with a countdown pending.
     */
    public Timer progressTimer = null;
    public Timer hideTimer = null;

    /**
     * Null until setSwitchVisible is first called; setTarget treats null as hidden.
     */
    public Boolean screenSwitchChecked = null;
    public boolean seeking = false;

    /**
     * 	进度条拖动监听事件
     */
    public final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Releasing the thumb ends seeking, restarts the hide countdown and seeks to the
            // chosen position, passing whether playback was running; positions share units with
            // getProgress because progressUpdater sets the bar's max to the total.
            seeking = false;
            scheduleAutoHide();
            player.seekTo(seekBar.getProgress(), player.isPlaying());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };

    /**
     * 	进度条定时更新器
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            // getProgress gives current and total; when both are zero or less nothing is updated,
            // so the labels keep their last text.
            long[] pos = player.getProgress();
            long cur = pos[0];
            long total = pos[1];
            if (cur > 0 || total > 0) {
                String totalStr = TimeUtils.formatMinutesSeconds(total);
                currentTimeView.setText(TimeUtils.formatMinutesSeconds(cur));
                totalTimeView.setText("/" + totalStr);
                // While the user drags, only the labels move, so the bar does not pull the thumb
                // away from the finger.
                if (!seeking) {
                    seekBar.setMax((int) total);
                    seekBar.setProgress((int) cur);
                }
            }
        }
    };

    public CommonVideoPlayOsdView(@NonNull Context context) {
        super(context);
    }

    public CommonVideoPlayOsdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVideoPlayOsdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindClickListeners() {
        playButton.setOnClickListener(this::onPlayButtonClick);
        playPauseButton.setOnClickListener(this::onPlayPauseClick);
        setOnClickListener(this::onRootClick);
        seekBar.setOnSeekBarChangeListener(seekListener);
        screenSwitchButton.setOnClickListener(this::onScreenSwitchClick);
    }

    private void onPlayButtonClick(View view) {
        togglePlayPause();
    }

    private void onPlayPauseClick(View view) {
        togglePlayPause();
    }

    /**
     * A tap on the overlay shows or hides the bar, and in portrait also toggles playback; in
     * landscape a tap only affects the bar.
     */
    private void onRootClick(View view) {
        toggleAutoHide();
        if (!ScreenUtils.isLandscape(context)) {
            togglePlayPause();
        }
    }

    private void onScreenSwitchClick(View view) {
        player.release();
    }

    private void startProgressTimer() {
        progressTimer = new Timer();
        // Fires at once and then every 50 ms on the Timer thread, and post moves the update to the
        // UI thread. Each call creates a new Timer, which play avoids stacking by stopping the
        // previous one first.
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
        if (player == null) {
            return;
        }
        // Three cases: paused resumes in place, playing pauses and stops progress updates, and
        // anything else, stopped or never started, goes through a full play().
        if (player.isPause()) {//暂停状态
            player.play(false, BasePlayer.PLAY_TYPE_NETWORK);
            startProgressTimer();
            updatePlayIcon(false);
        } else if (player.isPlaying()) {
            player.pause();
            stopProgressTimer();
            updatePlayIcon(true);
        } else {//停止状态
            play();
        }
    }

    /**
     * show=true means playback is idle: the big play button is visible and the play/pause toggle
     * is unselected; false hides the button and selects the toggle.
     */
    private void updatePlayIcon(boolean show) {
        playPauseButton.setSelected(!show);
        ViewUtils.setVisible(show, playButton);
    }

    public final void setBottomBarVisible(boolean visible) {
        ViewUtils.setVisibleOrHidden(visible, progressLayout);
    }

    public void setSwitchVisible(boolean visible) {
        screenSwitchChecked = visible;
        ViewUtils.setVisible(visible, screenSwitchButton);
    }

    public void bindPlayer(VideoWindowController player) {
        this.player = player;
        // This listener is added on every bindPlayer call and only drives the buffering spinner;
        // it is separate from the registration of this view itself in play.
        player.addPlayStatusListener(new PlayStatusListener() {
            @Override
            public void onPrepared() {
                waitProgress.setVisibility(View.GONE);
            }

            public final void hideWaitProgress() {
                waitProgress.setVisibility(View.GONE);
            }

            @Override
            public void onStatusChanged(Object payload) {
                // A Bundle with cache_value of 100 or more hides a visible spinner after 500 ms;
                // any other payload, including a Bundle without the key (getInt gives 0), shows
                // the spinner and hides the play button.
                int cacheValue = 0;
                if (payload instanceof Bundle) {
                    try {
                        cacheValue = ((Bundle) payload).getInt("cache_value");
                    } catch (Exception e) {
                        Logger.logErrorThrowable("CommonVideoPlayOsdView", "onBuffer: ", e);
                    }
                    if (cacheValue >= 100) {
                        if (waitProgress.getVisibility() == View.VISIBLE) {
                            postDelayed(this::hideWaitProgress, 500);
                        }
                        return;
                    }
                }
                waitProgress.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
            }
        });
    }

    public final void resetControls() {
        ViewUtils.setVisibleOrHidden(false, progressLayout);
        updatePlayIcon(true);
    }

    /**
     * 自动隐藏底部栏
     */
    public final void scheduleAutoHide() {
        setBottomBarVisible(true);
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        //竖屏不自动隐藏
        if (!ScreenUtils.isLandscape(context)) {
            return;
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            public int count = 0;

            @Override
            public void run() {
                // Ticks start at once and repeat every 1000 ms; count reaches 4 on the fifth tick,
                // about 4 s in, and the bar hides then, or on the first tick after the user stops
                // dragging. hideOsd cancels this timer.
                if (count >= 4 && !seeking) {
                    post(this::hideOsdTimer);
                }
                count++;
            }

            public final void hideOsdTimer() {
                hideOsd();
            }
        }, 0, 1000);
    }

    public void play() {
        if (player == null) {
            return;
        }
        // Removing before adding keeps this view registered only once however often play runs.
        player.removePlayStatusListener(this);
        player.addPlayStatusListener(this);
        player.play(true, BasePlayer.PLAY_TYPE_NETWORK);
        stopProgressTimer();
        startProgressTimer();
        scheduleAutoHide();
        updatePlayIcon(false);
    }

    public final void hideOsd() {
        setBottomBarVisible(false);
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        // Reverses play: drops the listener, stops the player, cancels both timers and returns the
        // controls to the idle look with the bar hidden.
        player.removePlayStatusListener(this);
        player.stop();
        stopProgressTimer();
        hideOsd();
        resetControls();
    }


    public final void toggleAutoHide() {
        if (hideTimer != null) {
            hideOsd();
        } else {
            scheduleAutoHide();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getState() {
        return 50;
    }


    @Override
    public void setTarget(ScreenState state) {
        switch (state) {
            case STATUE_NORMAL:
                setBottomBarVisible(true);
                // In the normal state the switch reappears only if setSwitchVisible(true) was the
                // last call; any other state hides it.
                ViewUtils.setVisible(screenSwitchChecked != null && screenSwitchChecked, screenSwitchButton);
                break;
            default:
                ViewUtils.setVisible(false, screenSwitchButton);
                break;
        }
    }


    @Override
    public void setFullScreen(boolean isVisible) {
        Logger.logDebug("osd", "isVisible" + isVisible);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_common_play_controller_layout;
    }

    @Override
    public void onLayoutInflated() {
        playButton = findViewById(R.id.iv_play);
        seekBar = findViewById(R.id.seekbar);
        playPauseButton = findViewById(R.id.iv_play_pause);
        currentTimeView = findViewById(R.id.tv_current_time);
        totalTimeView = findViewById(R.id.tv_total_time);
        screenSwitchButton = findViewById(R.id.tv_play_screen_switch);
        progressLayout = findViewById(R.id.ll_player_progress_layout);
        waitProgress = findViewById(R.id.wait_progress);
        bindClickListeners();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any update already posted by the progress timer before stop tears down playback.
        removeCallbacks(progressUpdater);
        stop();
    }

    // Restart from the beginning once playback has finished
    @Override
    public void onControllerPlaybackEnded() {
        player.seekTo(0L, true);
    }

    @Override
    public void onStopPlayback() {
    }
}
