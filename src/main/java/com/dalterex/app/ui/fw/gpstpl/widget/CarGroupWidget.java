/*
 * Overlays up to four car markers on the group, one SingleCarView child per detected car.
 * setRealTimeData takes the car list and the own speed. layoutCars turns each car's normalized box
 * into a pixel position just above that box, and its relative speed into an absolute one. Cars
 * past the fourth are ignored, and unused children are cleared and hidden.
 */
package com.dalterex.app.ui.fw.gpstpl.widget;

import android.content.Context;

import com.dalterex.app.core.libs.ai.model.CarInfoData;
import com.dalterex.app.ui.fw.gpstpl.widget.view.SingleCarView;

import base.kit.app.common.data.template.widget.style.CarGroupStyleData;
import base.kit.app.ui.util.CameraConnector;
import base.kit.app.ui.view.gps.data.GpsRealTimeData;

import java.util.ArrayList;
import java.util.List;

public class CarGroupWidget extends AbsGpsWidgetGroup<CarGroupStyleData> {
    public final static int CHILD_COUNT = 4;

    public SingleCarView[] carViews  = new SingleCarView[CHILD_COUNT];
    public List<CarInfoData> cars = new ArrayList<>();
    public float baseSpeed;
    public boolean selected = false;


    public CarGroupWidget(Context context) {
        super(context);
        for (int i = 0; i < CHILD_COUNT; ++i) {
            carViews[i] = new SingleCarView(context);
            addView(carViews[i]);
        }
    }

    /**
     * Slots map to cars by list index; a slot whose car box has its right edge at or left of 0
     * keeps its previous position and is not refreshed.
     */
    public final void layoutCars(float baseSpeed) {
        for (int i = 0; i < CHILD_COUNT; ++i) {
            SingleCarView v = carViews[i];
            if (i < cars.size()) {
                v.setVisibility(VISIBLE);
                CarInfoData c = cars.get(i);
                float carSpeed = c.getRelativeSpeed() + baseSpeed;
                // The negated test also catches NaN; e.g. a relative speed of -30 with a base of
                // 20 gives -10, which is stored as 0.
                if (!(carSpeed >= 0)) {
                    carSpeed = 0f;
                }
                c.setAbsoluteSpeed(carSpeed);
                v.setCarData(c);
                v.showSpeed = selected;
                v.updateSize();

                int hh = v.viewHeight;
                int ww = v.viewWidth;

                // 计算绝对坐标
                float left = c.getLeftTopX() * width;
                float top = c.getLeftTopY() * height;
                float right = c.getRightBottomX() * width;
                float bottom = c.getRightBottomY() * height;

                if (right <= 0) {
                    continue;
                }
                // Centers the marker horizontally on the box and lifts it half its own height plus
                // 6dp above the box top; e.g. a box from 0.2 to 0.4 of a 1000 px width with an 80
                // px wide view gives a left edge of 260.
                int cx = (int) ((right - left) / 2 + left);
                int l = cx - ww / 2;
                int t = (int) top - hh / 2 - CameraConnector.dpToPx(getContext(),6);
                v.layout(l, t, l + ww,
                        t + hh);

            } else {
                v.setCarData(null);
                v.setVisibility(GONE);
            }
            v.refresh();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    @Override
    public void setRealTimeData(GpsRealTimeData data) {
        // Set before the validity checks, so even an invalid frame counts as received; such a
        // frame leaves the last layout on screen.
        hasRealTime = true;
        if (!data.carValid) {
            return;
        }
        if (data.cars == null || data.cars.isEmpty()) {
            for (int i = 0; i < 4; i++) {
                carViews[i].setVisibility(GONE);
            }
            return;
        }
        cars = data.cars;
        baseSpeed = data.speed;
        layoutCars(baseSpeed);
    }


    @Override
    public void setStyleData(CarGroupStyleData styleData) {
        super.setStyleData(styleData);
        // Every child is pointed at this group's own style object, not at a copy.
        for (int i = 0; i < CHILD_COUNT; ++i) {
            carViews[i].style = this.styleData;
        }
    }

}
