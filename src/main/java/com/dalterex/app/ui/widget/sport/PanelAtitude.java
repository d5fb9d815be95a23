/*
 * Altitude info panel that inflates label/value rows for altitude, a secondary altitude and air
 * pressure. It sizes every text, padding and minimum width from dimension resources multiplied by
 * ratio. Callers pass readings to setValue, where -1 and -999 stand for missing data. In the
 * peztio and navycrest app modes, all six views are hidden at construction.
 */
package com.dalterex.app.ui.widget.sport;

import app.config.OemUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;

import com.dalterex.libs.comnutils.utils.DensityUtils;

public class PanelAtitude extends LinearLayout {
    public float ratio = 1f;

    public TextView altitudeValue;
    public TextView pressureValue;
    public TextView secondaryValue;

    public TextView altitudeLabel;
    public TextView pressureLabel;
    public TextView secondaryLabel;

    public boolean hideLabels = false;

    public PanelAtitude(Context context) {
        super(context);
        initViews(context);
    }

    public PanelAtitude(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PanelAtitude(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Scales a pixel dimension by ratio and hands it to DensityUtils.pxToSp; setTextSize then
     * reads the int result as sp.
     */
    public final int dpSize(int id) {
        return DensityUtils.pxToSp(getContext(), getResources().getDimensionPixelSize(id) * ratio);
    }

    /**
     * Truncates after scaling, so a 15px dimension at ratio 0.5 gives 7.
     */
    public final int scaledPx(int id) {
        return (int) (getResources().getDimensionPixelSize(id) * ratio);
    }

    /**
     * hideLabels must be decided before the views are hidden below. setRatio must run only after
     * inflation, because it dereferences every view.
     */
    public final void initViews(Context context) {
        if (DalterexSDK.appMode == AppMode.peztio || DalterexSDK.appMode == AppMode.navycrest) {
            this.hideLabels = true;
        }
        View.inflate(context, R.layout.layout_info_altitude, this);
        altitudeLabel = findViewById(R.id.tv_info_altitude_label);
        altitudeValue = findViewById(R.id.tv_info_altitude_value);

        secondaryLabel = findViewById(R.id.tv_info_secondary_label);
        secondaryValue = findViewById(R.id.tv_info_secondary_value);

        pressureLabel = findViewById(R.id.tv_info_altitude_preasure_label);
        pressureValue = findViewById(R.id.tv_info_altitude_preasure_value);

        if (hideLabels) {
            altitudeLabel.setVisibility(GONE);
            altitudeValue.setVisibility(GONE);

            secondaryLabel.setVisibility(GONE);
            secondaryValue.setVisibility(GONE);

            pressureLabel.setVisibility(GONE);
            pressureValue.setVisibility(GONE);
        }

        setRatio(ratio);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Padding goes only to the altitude and secondary values, not the pressure value. The
        // altitude label's top margin applies only when ratio exceeds 0.9; at ratio 0.8 the margin
        // is 0.
        int valuePaddingPx = scaledPx(R.dimen.pdt_horizontal);
        altitudeValue.setPadding(valuePaddingPx, valuePaddingPx, valuePaddingPx, valuePaddingPx);
        secondaryValue.setPadding(valuePaddingPx, valuePaddingPx, valuePaddingPx, valuePaddingPx);

        ((LayoutParams) altitudeLabel.getLayoutParams()).topMargin = ratio > 0.9f ? scaledPx(R.dimen.pdt_item_top) : 0;
        ((LayoutParams) secondaryLabel.getLayoutParams()).topMargin = scaledPx(R.dimen.pdt_horizontal);

        altitudeLabel.setTextSize(dpSize(R.dimen.font_info_panel_small));
        secondaryLabel.setTextSize(dpSize(R.dimen.font_info_panel_small));
        pressureLabel.setTextSize(dpSize(R.dimen.font_info_panel_small));

        altitudeValue.setTextSize(dpSize(R.dimen.font_info_panel_large));
        secondaryValue.setTextSize(dpSize(R.dimen.font_info_panel_large));
        pressureValue.setTextSize(dpSize(R.dimen.font_info_panel_large));

        // Both setMinWidth and setMinimumWidth get the same scaled width, so the TextView and View
        // minimums agree.
        altitudeLabel.setMinWidth(scaledPx(R.dimen.width_info_panel_left));
        secondaryLabel.setMinWidth(scaledPx(R.dimen.width_info_panel_left));
        pressureLabel.setMinWidth(scaledPx(R.dimen.width_info_panel_left));

        altitudeValue.setMinWidth(scaledPx(R.dimen.width_info_panel_right));
        secondaryValue.setMinWidth(scaledPx(R.dimen.width_info_panel_right));
        pressureValue.setMinWidth(scaledPx(R.dimen.width_info_panel_right));

        altitudeLabel.setMinimumWidth(scaledPx(R.dimen.width_info_panel_left));
        secondaryLabel.setMinimumWidth(scaledPx(R.dimen.width_info_panel_left));
        pressureLabel.setMinimumWidth(scaledPx(R.dimen.width_info_panel_left));

        altitudeValue.setMinimumWidth(scaledPx(R.dimen.width_info_panel_right));
        secondaryValue.setMinimumWidth(scaledPx(R.dimen.width_info_panel_right));
        pressureValue.setMinimumWidth(scaledPx(R.dimen.width_info_panel_right));
    }

    /**
     * An altitude of -1 or -999 blanks both altitude texts, so the secondary value is shown only
     * with a valid altitude.
     */
    public void setValue(int altitude, int secondary, double preasure) {
        if (altitude == -1 || altitude == -999) {
            altitudeValue.setText(" -- m");
            secondaryValue.setText(" -- m");
        } else {
            altitudeValue.setText(" " + altitude + "m");
            secondaryValue.setText(" " + secondary + "m");
        }

        // A pressure of -1 shows a placeholder, while -999 hides the pressure row; nothing in this
        // class makes that row visible again.
        if (preasure == -1) {
            pressureValue.setText(" -- hPa");
        } else if (preasure == -999) {
            pressureLabel.setVisibility(GONE);
            pressureValue.setVisibility(GONE);
        } else {
            // kaedear mode divides by ten and rounds, so 1013.2 becomes 101.32 and shows "
            // 101kPa". Other modes print the double unchanged, for example " 1013.2hPa".
            if (OemUtils.isAppMode(AppMode.kaedear)) {
                double preasureKpa = preasure / 10;
                pressureValue.setText(" " + Math.round(preasureKpa) + "kPa");
            } else {
                pressureValue.setText(" " + preasure + "hPa");
            }
        }
    }

    /**
     * Updates only altitude and secondary, leaving the pressure text and its visibility unchanged.
     */
    public void setValue(int altitude, int secondary) {
        if (altitude == -1 || altitude == -999) {
            altitudeValue.setText(" -- m");
            secondaryValue.setText(" -- m");
        } else {
            altitudeValue.setText(" " + altitude + "m");
            secondaryValue.setText(" " + secondary + "m");
        }
    }
}
