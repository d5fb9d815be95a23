/*
 * Map marker view that inflates a direction arrow, speed and unit texts and a hint group, then
 * fills them from either a GPS fix or a device GPS point. Both binders rotate the arrow to the
 * heading. They show the speed converted with MiscUtils.normalizeSpeed for the configured unit and
 * truncated to a whole number.
 */
package com.dalterex.app.ui.widget.sport;

import app.util3.MiscUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.libs.comnutils.utils.ViewUtils;

import exif.GpsFix;

public class MapMarkLayout extends FrameLayout {
    public ImageView directionView;
    public TextView speedText;
    public TextView unitText;
    public ViewGroup hintLayout;
    public MapMarkLayout(Context context) {
        super(context);
        initView(context);
    }

    public MapMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapMarkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){
        View view = View.inflate(context, R.layout.layout_map_mark_zhinan, this);
        directionView = view.findViewById(R.id.iv_map_direction);
        speedText = view.findViewById(R.id.tv_map_speed);
        unitText = view.findViewById(R.id.tv_unit);
        hintLayout = view.findViewById(R.id.layout_gps_point);
    }


    public void bindData(GpsFix fix) {
        directionView.setRotation(fix.course);
        speedText.setText(String.valueOf((int) MiscUtils.normalizeSpeed(fix.speed, DalterexSDK.configMgr.config.speedUnit)));
        unitText.setText(DalterexSDK.configMgr.config.speedUnit);
        invalidate();
    }

    public void bindGpsPoint(DevGpsPoint gpsPoint, boolean start) {
        directionView.setRotation(gpsPoint.getDirection());
        int speed = gpsPoint.getSpeed();
        // On a start point with zero speed, the speed texts keep their previous values and the
        // hint group is hidden; in every other case the hint group is shown.
        boolean hide = (start == true && speed == 0);
        if (!hide) {
            // Scales the raw speed by 3.6, which gives the km/h value the variable name marks; for
            // example, 10 becomes 36.0 before unit normalization.
            float speedkmph = speed * 3600f / 1000;
            speedText.setText(String.valueOf((int) MiscUtils.normalizeSpeed(speedkmph, DalterexSDK.configMgr.config.speedUnit)));
            unitText.setText(DalterexSDK.configMgr.config.speedUnit);
        }
        ViewUtils.setVisible(!hide, hintLayout);
        invalidate();
    }
}
