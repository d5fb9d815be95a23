/*
 * Race info panel with rows for mode, elapsed time and distance, plus three result rows (heading,
 * max speed, average speed) that start hidden. setRealValue fills the live rows, and setEndValue
 * reveals and fills the result rows. clearValues resets the live rows to placeholders and hides
 * the results again. setRatio resizes fonts, padding and row boxes from dimension resources
 * multiplied by ratio; it first runs at the end of initViews, after every view reference is found.
 */
package com.dalterex.app.ui.widget.sport;

import app.util3.TimeUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;

import java.util.Locale;

import com.dalterex.libs.comnutils.utils.DensityUtils;

public class PanelRace extends LinearLayout {
    public float ratio = 1f;

    public LinearLayout rowMode;
    public LinearLayout rowTime;
    public LinearLayout rowDistance;
    public LinearLayout rowEndHeading;
    public LinearLayout rowEndMax;
    public LinearLayout rowEndAvg;

    public TextView labelMode;
    public TextView labelTime;
    public TextView labelDistance;
    public TextView labelEndHeading;
    public TextView labelEndMax;
    public TextView labelEndAvg;

    public TextView modeValue;
    public TextView timeValue;
    public TextView distanceValue;
    public TextView endHeadingValue;
    public TextView endMaxSpeedValue;
    public TextView endAvgSpeedValue;

    public PanelRace(Context context) {
        super(context);
        initViews(context);
    }

    public PanelRace(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PanelRace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Scales a pixel dimension by ratio and converts it with DensityUtils.pxToSp; setTextSize
     * reads the int as sp.
     */
    public final int dpSize(int id) {
        return DensityUtils.pxToSp(getContext(), getResources().getDimensionPixelSize(id) * ratio);
    }

    public final int scaledPx(int id) {
        return (int) (getResources().getDimensionPixelSize(id) * ratio);
    }

    public final void initViews(Context context) {
        View.inflate(context, R.layout.layout_info_race, this);
        rowMode = findViewById(R.id.linear_info_mode);
        rowTime = findViewById(R.id.linear_info_time);
        rowDistance = findViewById(R.id.linear_info_distance);
        rowEndHeading = findViewById(R.id.linear_info_end_heading);
        rowEndMax = findViewById(R.id.lienar_info_end_max_speed);
        rowEndAvg = findViewById(R.id.linear_info_end_avg_speed);

        // The result rows stay hidden until setEndValue or setShowResult(true) is called.
        rowEndHeading.setVisibility(GONE);
        rowEndMax.setVisibility(GONE);
        rowEndAvg.setVisibility(GONE);

        labelMode = findViewById(R.id.tv_info_mode_label);
        labelTime = findViewById(R.id.tv_info_time_label);
        labelDistance = findViewById(R.id.tv_info_distance_label);
        labelEndHeading = findViewById(R.id.tv_result_heading_label);
        labelEndMax = findViewById(R.id.tv_result_max_speed_label);
        labelEndAvg = findViewById(R.id.tv_result_avg_speed_label);

        modeValue = findViewById(R.id.tv_info_mode_value);
        timeValue = findViewById(R.id.tv_info_time_value);
        distanceValue = findViewById(R.id.tv_info_distance_value);
        endHeadingValue = findViewById(R.id.tv_result_heading_value);
        endMaxSpeedValue = findViewById(R.id.tv_result_max_speed_value);
        endAvgSpeedValue = findViewById(R.id.tv_result_avg_speed_value);

        setRatio(ratio);
    }

    /**
     * Mode codes 0 to 4 each pick a label; any other code falls back to the same label as code 2.
     */
    public void setRealValue(int mode, float time, float distance) {
        String modeText;
        switch (mode) {
            case 0:
                modeText = "0-100km/h";
                break;
            case 1:
                modeText = "60-120km/h";
                break;
            case 2:
                modeText = "0-100m";
                break;
            case 3:
                modeText = "0-200m";
                break;
            case 4:
                modeText = "0-400m";
                break;
            default:
                modeText = "0-100m";
                break;
        }
        modeValue.setText(modeText);
        // The time is truncated to a long before TimeUtils.formatTime, so 1234.9 is formatted as
        // 1234.
        timeValue.setText(TimeUtils.formatTime((long) time));

        // Locale.ENGLISH keeps "." as the decimal separator in any device locale, so 12.345 shows
        // as "12.3m".
        distanceValue.setText(String.format(Locale.ENGLISH, "%.1f", distance) + "m");
    }

    /**
     * The rows are made visible first, so one call both reveals and fills them. Heading gets a
     * degree sign and the speeds a km/h suffix, each with one decimal.
     */
    public void setEndValue(double heading, float maxSpeed, float avgSpeed) {
        setShowResult(true);
        Locale locale = Locale.ENGLISH;
        endHeadingValue.setText(String.format(locale, "%.1f", heading) + "°");
        endMaxSpeedValue.setText(String.format(locale, "%.1f", maxSpeed) + "km/h");
        endAvgSpeedValue.setText(String.format(locale, "%.1f", avgSpeed) + "km/h");
    }

    /**
     * Only the three live rows get placeholders; the result texts keep their old values but are
     * hidden.
     */
    public void clearValues() {
        modeValue.setText("--");
        timeValue.setText("--.--s");
        distanceValue.setText("-m");
        setShowResult(false);
    }

    public void setShowResult(boolean show) {
        rowEndHeading.setVisibility(show ? VISIBLE : GONE);
        rowEndMax.setVisibility(show ? VISIBLE : GONE);
        rowEndAvg.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        scaledPx(2131165424);
        scaledPx(R.dimen.width_info_panel_right_race);

        // Only the mode, time and distance values are padded; the result values keep their
        // inflated padding.
        int valuePaddingPx = scaledPx(R.dimen.pdt_horizontal);
        modeValue.setPadding(valuePaddingPx, valuePaddingPx, valuePaddingPx, valuePaddingPx);
        timeValue.setPadding(valuePaddingPx, valuePaddingPx, valuePaddingPx, valuePaddingPx);
        distanceValue.setPadding(valuePaddingPx, valuePaddingPx, valuePaddingPx, valuePaddingPx);


        labelMode.setTextSize(dpSize(R.dimen.font_info_panel_race_label));
        modeValue.setTextSize(dpSize(R.dimen.font_info_panel_race_value));
        labelTime.setTextSize(dpSize(R.dimen.font_info_panel_race_label));
        timeValue.setTextSize(dpSize(R.dimen.font_info_panel_race_value));
        labelDistance.setTextSize(dpSize(R.dimen.font_info_panel_race_label));
        distanceValue.setTextSize(dpSize(R.dimen.font_info_panel_race_value));
        labelEndHeading.setTextSize(dpSize(R.dimen.font_info_panel_race_label));
        endHeadingValue.setTextSize(dpSize(R.dimen.font_info_panel_race_value));
        labelEndMax.setTextSize(dpSize(R.dimen.font_info_panel_race_label));
        endMaxSpeedValue.setTextSize(dpSize(R.dimen.font_info_panel_race_value));
        labelEndAvg.setTextSize(dpSize(R.dimen.font_info_panel_race_label));
        endAvgSpeedValue.setTextSize(dpSize(R.dimen.font_info_panel_race_value));


        // The mode row keeps its own params object, with the item top margin.
        LayoutParams modeParams = (LayoutParams) rowMode.getLayoutParams();
        modeParams.topMargin = scaledPx(R.dimen.pdt_item_top);
        modeParams.width = scaledPx(R.dimen.width_modeInfo_right_race);
        modeParams.height = scaledPx(R.dimen.width_info_panel_right_race);
        rowMode.setLayoutParams(modeParams);

        // One LayoutParams object is shared by the time, distance and result rows, so a later
        // change to any of their params alters all five. Each row gets the sensor step top margin
        // and the same width and height.
        LayoutParams params = (LayoutParams) rowTime.getLayoutParams();
        params.topMargin = scaledPx(R.dimen.sesnsor_step);
        params.width = scaledPx(R.dimen.width_modeInfo_right_race);
        params.height = scaledPx(R.dimen.width_info_panel_right_race);
        rowTime.setLayoutParams(params);
        rowDistance.setLayoutParams(params);
        rowEndHeading.setLayoutParams(params);
        rowEndMax.setLayoutParams(params);
        rowEndAvg.setLayoutParams(params);
    }
}
