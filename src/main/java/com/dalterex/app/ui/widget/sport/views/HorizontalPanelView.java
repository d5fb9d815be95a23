/*
 * Playback dashboard that keeps altitude, sensor, speed, track and race panels in step with a
 * video player's position. setTrack loads the track's fixes, detects a timed lap, sums the ascent
 * and starts the refresh loop. Each refresh takes the player's time, finds the last fix at or
 * before it, updates the panels and posts message 1001 to run again after 100 ms in lap mode or
 * VTrack.REFRESH_FRAME_NORMAL otherwise. The loop runs while paused is false and a player is set;
 * activity pause stops it and resume restarts it.
 */
package com.dalterex.app.ui.widget.sport.views;

import app.util3.TimeUtils;

import app.player.BasePlayer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.widget.sport.PanelAtitude;
import com.dalterex.app.ui.widget.sport.PanelRace;
import com.dalterex.app.ui.widget.sport.PanelSensor;
import com.dalterex.app.ui.widget.sport.PanelSpeed;
import com.dalterex.app.ui.widget.sport.PanelTrack;
import com.dalterex.libs.comnutils.utils.LogUtils;

import java.util.Iterator;
import java.util.List;

import exif.GpsFix;

@Deprecated
public class HorizontalPanelView extends AbsPanelView {
    public PanelAtitude altitudePanel;
    public PanelSensor sensorPanel;
    public PanelSpeed speedPanel;
    public PanelTrack trackPanel;
    public PanelRace racePanel;
    public TextView timeText;
    public boolean hasSegments = false;
    public VTrack track;
    /**
     * Raw list of GpsFix objects from the loaded track.
     */
    public List points;
    /**
     * Time of the first fix; player time is counted from it.
     */
    public long startTime;
    public float ascent;

    public boolean lapActive = false, resultShown = false;
    public long lapStartTime = 0;
    public long lapEndTime = 0;
    /**
     * Highest speed among fixes with status 3 seen before the lap-end fix.
     */
    public float maxValue = 0;
    public BasePlayer player;
    /**
     * startIndex and endIndex bound the lap in points; lastIndex is the fix shown last, so
     * repeated ticks on the same fix can skip the redraw.
     */
    public int startIndex = 0, endIndex = 0, lastIndex = -1;
    public boolean paused = false;


    public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only message 1001 is handled, and every tick re-posts itself from
                    // updateDisplay.
                    case 1001:
                        refreshPlayback();
                        break;
                }
        }
    };

    private void refreshPlayback() {
        long currentTime = 0;
        if (player != null) {
            // The value returned by player.getDuration() is taken as the playback time, and 0 is
            // used without a player.
            currentTime = player.getDuration();
        }
        updateDisplay(currentTime);
    }


    public HorizontalPanelView(Context context) {
        super(context);
        initViews(context);
    }

    public HorizontalPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HorizontalPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    public void onCreated(com.dalterex.base.ui.activity.BaseActivity activity) {
        super.onCreated(activity);
        applyScale(activity.isPortrait());
    }

    @Override
    public void onResumed(com.dalterex.base.ui.activity.BaseActivity activity) {
        super.onResumed(activity);
        // Resuming restarts the refresh loop.
        paused = false;
        refreshPlayback();
    }

    @Override
    public void onPaused(com.dalterex.base.ui.activity.BaseActivity activity) {
        super.onPaused(activity);
        // Pausing stops the refresh loop until the next resume.
        pause();
    }

    public final void initViews(Context context) {
        inflate(context, R.layout.layout_sport2, this);

        altitudePanel = (PanelAtitude) this.findViewById(R.id.rc_sport2_altiude);
        sensorPanel = (PanelSensor) this.findViewById(R.id.rc_sport2_sensor);
        speedPanel = (PanelSpeed) this.findViewById(R.id.rc_sport2_speed);
        trackPanel = (PanelTrack) this.findViewById(R.id.rc_sport2_track);
        racePanel = (PanelRace) this.findViewById(R.id.rc_sport2_race);

        timeText = (TextView) this.findViewById(R.id.rc_sport_time);
        timeText.setVisibility(View.GONE);

        // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT, so portrait starts at the
        // smaller scale.
        applyScale(getResources().getConfiguration().orientation == 1);
    }

    public int getRefreshFreq() {
        // The same delays are used inline when updateDisplay reschedules the refresh.
        return lapActive ? 100 : VTrack.REFRESH_FRAME_NORMAL;
    }

    public void pause() {
        // Only sets the flag; a message already posted still runs once, but updateDisplay then
        // posts no further tick.
        paused = true;
    }

    public final boolean prepareLapTimes(List pts) {
        if (pts == null || pts.isEmpty()) {
            return false;
        }
        lapActive = false;
        maxValue = 0;
        int idx = 0;

        for (Iterator itor = pts.iterator(); itor.hasNext(); ) {
            GpsFix point = (GpsFix) itor.next();
            int status = point.status;
            // Status 2 marks the lap start, 4 the lap end and 3 a fix inside the lap; the scan
            // stops at the first end marker.
            if (status == 2) {
                //比赛计时开始
                lapStartTime = point.time;
                startIndex = idx;
            } else if (status == 4) {
                //计时结束
                lapEndTime = point.time;
                endIndex = idx;
                lapActive = true;
                break;
            } else if (status == 3) {
                maxValue = Math.max(maxValue, point.speed);
            }
            idx++;
        }

        if (lapActive) {
            //重新调整计时点
            for (int i = startIndex; i <= endIndex; i++) {
                GpsFix p = (GpsFix) pts.get(i);
                p.time = lapStartTime + p.lapTime;
            }
            return true;
        } else {
            return false;
        }
    }

    public final void computeAscent() {
        if (points == null || points.isEmpty()) {
            return;
        }

        GpsFix last = null;
        ascent = 0;
        startTime = 0;
        // Sums only rises: altitudes 100, 105, 103, 110 give 5 + 7 = 12.
        for (Iterator itor = points.iterator(); itor.hasNext(); ) {
            GpsFix point = (GpsFix) itor.next();
            if (last == null) {
                startTime = point.time;
            } else if (last.altitude < point.altitude) {
                ascent += point.altitude - last.altitude;
            }

            last = point;
        }

        // The track panel gets the same fix list, so indexOf in updateDisplay finds the shown fix
        // there.
        trackPanel.setTrack(points);
    }

    public void updateDisplay(long currentTime) {
        if (points == null || points.isEmpty()) {
            return;
        }

        int idx = 0;
        GpsFix pp = null;
        for (Iterator itor = points.iterator(); itor.hasNext(); ) {
            GpsFix p = (GpsFix) itor.next();
            // Counts fixes at or before the target time; with fix times 0, 1000, 2000, startTime 0
            // and playback time 1500 the loop stops at 2000 with idx 2, then idx becomes 1.
            if (p.time > startTime + currentTime) {
                break;
            }
            idx++;
            pp = p;
        }
        if (idx > 0) {
            idx--;
        }

        // Same fix as the last tick, so only the next tick is posted; index 0 is never skipped, so
        // the first fix is always redrawn.
        if (lastIndex == idx && idx > 0) {
            //不重复刷新
            if (!paused && player != null) {
                refreshHandler.removeMessages(1001);
                refreshHandler.sendEmptyMessageDelayed(1001, lapActive ? 100 : (long) VTrack.REFRESH_FRAME_NORMAL);
            }
            return;
        }

        GpsFix p = pp;
        // Before the first fix no fix qualifies, so the first fix is shown.
        if (p == null) {
            p = (GpsFix) points.get(0);
        }

        lastIndex = pp == null ? 0 : idx;

        //刷新模型
        altitudePanel.setValue((int) p.altitude, (int) ascent, p.altitudeInfo);

        if (p.hasSensor()) {
            if (sensorPanel.getVisibility() == View.GONE) {
                sensorPanel.setVisibility(View.VISIBLE);
            }
            // The sensor panel is shown only while the current fix has sensor data.
            sensorPanel.setSensor(p);
        } else {
            if (sensorPanel.getVisibility() == View.VISIBLE) {
                sensorPanel.setVisibility(View.GONE);
            }
        }

        speedPanel.setSpeed(p);
        // Passes the index rather than the fix so PanelTrack range-checks it against its own list.
        trackPanel.setPosition(points.indexOf(p));

        if (lapActive) {
            long now = p.time;
            // During the last second before the lap starts the timer shows a placeholder.
            if (now >= lapStartTime - 1000 && now < lapStartTime) {
                if (timeText.getVisibility() != View.VISIBLE) {
                    timeText.setVisibility(View.VISIBLE);
                }
                timeText.setText("--.--");
            } else if (now >= lapStartTime && now < lapEndTime) {
                // Marks that a live lap was shown, so the end results are computed once after the
                // lap.
                resultShown = true;
                racePanel.setShowResult(false);
                if (timeText.getVisibility() != View.VISIBLE) {
                    timeText.setVisibility(View.VISIBLE);
                }
                timeText.setText(TimeUtils.formatSecondsCentis(p.lapTime));
                racePanel.setRealValue(p.lapValue, p.lapTime, p.lapDistance);
            } else if (now >= lapEndTime) {
                //首次出现结果数据
                if (resultShown) {
                    GpsFix start = (GpsFix) points.get(startIndex);
                    GpsFix end = (GpsFix) points.get(endIndex);

                    //坡度角
                    double angle = Math.atan2(end.altitude - start.altitude, end.lapDistance) / 3.14 * 180;
                    // Average value is 3600 * distance / time; distance 500 over lap time 60000
                    // gives 30.
                    racePanel.setEndValue(angle, maxValue, 3600 * end.lapDistance / end.lapTime);   //平均速度
                    timeText.setText(TimeUtils.formatSecondsCentis(end.lapTime));
                    resultShown = false;
                }
            } else if (now < lapStartTime) {
                //回退后刷新
                if (timeText.getVisibility() == View.VISIBLE) {
                    // Seeking back before the lap clears the race values so they are rebuilt on
                    // the next pass.
                    resultShown = false;
                    racePanel.clearValues();
                    timeText.setVisibility(View.GONE);
                }
            }
        } else {
            // Without a detected lap the race panel stays hidden.
            racePanel.setVisibility(View.GONE);
        }

        //不停下来
        if (!paused && player != null) {
            refreshHandler.removeMessages(1001);
            refreshHandler.sendEmptyMessageDelayed(1001, lapActive ? 100 : (long) VTrack.REFRESH_FRAME_NORMAL);
        }

        //aspiring模式下隐藏海拔和传感器面板
        if(DalterexSDK.appMode == AppMode.aspiring) {
            // Runs after the sensor check above, so in aspiring mode it overrides the visibility
            // set there.
            altitudePanel.setVisibility(GONE);
            sensorPanel.setVisibility(GONE);
        }

    }

    public void applyScale(boolean portrait) {
        // Portrait uses 0.7 and landscape 1, and the same ratio is passed to each sub-panel.
        setRatio(portrait ? 0.7f : 1);

        LogUtils.logVerbose("HorizontalPanelView", "updateScale:" + (portrait ? 0.7f : 1));

        altitudePanel.setRatio(ratio);
        sensorPanel.setRatio(ratio);
        speedPanel.setRatio(ratio);
        racePanel.setRatio(ratio);

        timeText.setTextSize(getScaledDimension(R.dimen.rc_sport_altiude_value_text_size_s));

        //dimen size
        sensorPanel.getLayoutParams().height = getScaledPixelSize(R.dimen.rc_panel_sensor_height);
        sensorPanel.getLayoutParams().width = getScaledPixelSize(R.dimen.rc_panel_sensor_height);

        speedPanel.getLayoutParams().height = getScaledPixelSize(R.dimen.rc_panel_speed_height);
        speedPanel.getLayoutParams().width = getScaledPixelSize(R.dimen.rc_panel_speed_height);

        // The track panel gets only a new size; its onLayout re-fits the route to it.
        trackPanel.getLayoutParams().height = getScaledPixelSize(R.dimen.rc_panel_track_height);
        trackPanel.getLayoutParams().width = getScaledPixelSize(R.dimen.rc_panel_track_height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyScale(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    public void setTrack(VTrack trackN, BasePlayer player) {
        // The player is stored before the null check, so a null track still updates the player and
        // clears the pause.
        paused = false;
        this.player = player;

        if (trackN == null) return;

        // Fixes are reloaded and lap times rebuilt only when none are loaded or the track differs
        // from the last one.
        boolean pointChanged = points == null || points.isEmpty() || !trackN.equals(track);
        this.track = trackN;
        if (pointChanged) {
            // hasSegments still holds the result from the previous load here; it is reassigned on
            // the next line.
            points = trackN.getGnrmcs(hasSegments);
            hasSegments = lapActive = prepareLapTimes(points);
            computeAscent();
        }
        timeText.setVisibility(View.GONE);

        // Draws the current position at once and starts the refresh loop when a player is set.
        refreshPlayback();
    }

}
