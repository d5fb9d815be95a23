/*
 * Playback-speed picker: a 0–600 seek bar mapped piecewise to 0.25x–4.0x, preset speed buttons,
 * and a floating label that follows the thumb. Seek bar changes and preset taps both lead into
 * updateSpeedView, which computes the speed, moves and fills the label, and notifies the
 * SpeedChangeListener. setSpeed runs the inverse mapping for the presets. A shared handler and
 * hideRunnable show the label during an interaction and hide it 500 ms after it ends.
 */
package com.dalterex.base.widget.player;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalterex.base.BaseResources;

public class PlaySpeedView extends LinearLayout {

    public Context context;
    public TextView speedText;
    public SeekBar seekBar;
    public SpeedChangeListener speedListener;

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * view, and hideRunnable runs there.
     */
    public Handler handler =new Handler();

    public PlaySpeedView(Context context) {
        super(context);
        init(context);
    }

    public PlaySpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlaySpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        View rootView = inflate(context, BaseResources.layout.video_modify_speed_layout, this);
        speedText = rootView.findViewById(BaseResources.id.tv_speed);
        seekBar = rootView.findViewById(BaseResources.id.seekbar);
        // Progress 300 is the midpoint and maps to 1.0x, so the view starts at normal speed.
        seekBar.setMax(600);
        seekBar.setProgress(300);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateSpeedView(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                updateSpeedView(seekBar.getProgress());

                // Cancels a pending hide from an earlier interaction so the label stays visible
                // while dragging.
                handler.removeCallbacks(hideRunnable);
                speedText.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.postDelayed(hideRunnable,500);
            }
        });

        rootView.findViewById(BaseResources.id.tv_speed_25).setOnClickListener(clickListener);
        rootView.findViewById(BaseResources.id.tv_speed_50).setOnClickListener(clickListener);
        rootView.findViewById(BaseResources.id.tv_speed_75).setOnClickListener(clickListener);
        rootView.findViewById(BaseResources.id.tv_speed_100).setOnClickListener(clickListener);
        rootView.findViewById(BaseResources.id.tv_speed_200).setOnClickListener(clickListener);
        rootView.findViewById(BaseResources.id.tv_speed_300).setOnClickListener(clickListener);
        rootView.findViewById(BaseResources.id.tv_speed_400).setOnClickListener(clickListener);
    }

    /**
     * Field initializers run after super() but before the constructor body calls init, so this
     * listener and hideRunnable already exist when init wires them.
     */
    public OnClickListener clickListener = (v -> onSpeedOptionClick(v));

    public final void onSpeedOptionClick(View view) {
        int id = view.getId();
        // A view whose id is not in this list is ignored.
        if(id == BaseResources.id.tv_speed_25) {
            setSpeed(0.25f);
        } else if(id == BaseResources.id.tv_speed_50) {
            setSpeed(0.50f);
        } else if(id == BaseResources.id.tv_speed_75) {
            setSpeed(0.75f);
        } else if(id == BaseResources.id.tv_speed_100) {
            setSpeed(1.0f);
        } else if(id == BaseResources.id.tv_speed_200) {
            setSpeed(2.0f);
        } else if(id == BaseResources.id.tv_speed_300) {
            setSpeed(3.0f);
        } else if(id == BaseResources.id.tv_speed_400) {
            setSpeed(4.0f);
        }
    }

    /**
     * Below 300 each step adds 0.0025x, and from 300 up each step adds 0.01x: progress 150 gives
     * 0.625, 400 gives 2.0 and 600 gives 4.0.
     */
    public void updateSpeedView(int progress) {

        // 按照 SeekBar 生成播放倍速，0.25-4.0, 1.0播放倍速的进度为 300
        float playPercent = progress < 300 ? (progress * 0.75f / 300) + 0.25f : (((progress - 300) * 3.0f / 300) + 1f);
        // Moves the label's start margin in proportion to progress across the seek bar width minus
        // the dp_16 dimension. Multiplying before dividing keeps integer precision: 600 px of
        // width and progress 300 give an offset of 300.
        int offset = (seekBar.getWidth() - getResources().getDimensionPixelSize(BaseResources.dimen.dp_16)) * progress / 600;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) speedText.getLayoutParams();
        // Clears all margins first so that only the computed start margin remains.
        params.setMargins(0, 0, 0, 0);
        params.setMarginStart(offset);
        params.setMarginEnd(0);
        speedText.setLayoutParams(params);

        // 保留两位小数
        float speedValues = ((int)(playPercent * 100)) / 100.0f;
        // The int cast truncates rather than rounds, so 0.625 becomes 0.62.
        speedText.setText(String.valueOf(speedValues));

        if(speedListener != null) {
            speedListener.onSpeedChanged(speedValues);
        }
    }

    public void setSpeed(float speed) {

        // Inverse of the mapping in updateSpeedView: 0.5 gives 100 and 2.0 gives 400, and the cast
        // drops any fraction.
        float progress = speed < 1 ? (speed - 0.25f) * 300 / 0.75f : (speed - 1) * 300 / 3.0f + 300;
        seekBar.setProgress((int) progress);

        // Also called directly, so the label and listener update even when the progress is
        // unchanged and the seek bar reports no change.
        updateSpeedView((int) progress);

        // Shows the label, then schedules the hide, replacing any pending one.
        handler.removeCallbacks(hideRunnable);
        speedText.setVisibility(VISIBLE);
        handler.postDelayed(hideRunnable,500);
    }

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            speedText.setVisibility(INVISIBLE);
        }
    };

    public void setOnSpeedChangedListener(SpeedChangeListener listener) {
        speedListener = listener;
    }

    public interface SpeedChangeListener {
        void onSpeedChanged(float speed);
    }
}
