/*
 * Overlays up to ten SingleCarView2 children on detected cars and supplies isVisibleCar, the
 * visibility filter shared with the other car widgets. setRealTimeData records the first point's
 * time, stores the cars and own speed, and calls layoutCars. For each slot, layoutCars hides
 * absent or filtered cars, sets the absolute speed, lets the child compute its pixel size, passes
 * the detection rectangle and centers the child on it, then advances its animation. Unlike
 * CarGroupWidget, it does no plate-bitmap caching.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.DefaultDataPresenter;
import app.overlay2.SpeedPlateStyle;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.dalterex.base.fw.gpstpl.widget.view.SingleCarView2;
import com.dalterex.libs.ar.model.CarInfoData;

import java.util.ArrayList;
import java.util.List;

public class CarGroupWidget2
        extends AbsGpsWidgetGroup<SpeedPlateStyle> {

    public static final int CHILD_COUNT = 10;

    public SingleCarView2[] childViews = new SingleCarView2[CHILD_COUNT];

    public boolean showLabels = false;

    public List<CarInfoData> cars = new ArrayList<CarInfoData>();

    public float offset;

    public int timeMs;

    /**
     * A car is shown when it is valid, its box bottom is not above 0.2, its top is not below 0.8
     * and its distance is at most 30. For example, a top of 0.85 hides the car. Because the checks
     * are negated comparisons, NaN values pass them.
     */
    public static boolean isVisibleCar(CarInfoData car) {
        return car.isValid() && //
                !(car.getRightBottomY() < 0.2) && //
                !(car.getLeftTopY() > 0.8) && //
                !(car.getDistanceM() > 30);
    }

    public final void layoutCars(float speed) {
        for (int i = 0; i < CHILD_COUNT; i++) {
            SingleCarView2 child = childViews[i];

            if (i < cars.size()) {
                CarInfoData carData = cars.get(i);
                // 非可视范围不绘制
                if (!isVisibleCar(carData)) {
                    child.setCarData(null);
                    child.setVisibility(View.GONE);
                    continue;
                }

                child.setVisibility(VISIBLE);

                float absSpeed = carData.getRelativeSpeed() + speed;
                if (!(absSpeed >= 0)) {
                    absSpeed = 0;
                }
                carData.setAbsoluteSpeed(absSpeed);

                child.setCarData(carData);
                // showLabels is false unless set from outside, so markers stay hidden by default.
                child.markerVisible = showLabels;
                child.updateSize();

                // The child's own pixel size computed by updateSize, which can differ from the
                // detection box size.
                int width = child.carWidthPx;
                int height = child.carHeightPx;

                float left = this.width * carData.getLeftTopX();
                float top = this.height * carData.getLeftTopY();
                float right = this.width * carData.getRightBottomX();
                float bottom = this.height * carData.getRightBottomY();
                // The detection rectangle is passed in view pixels, while the child's layout size
                // comes from updateSize.
                child.setDetRec(left, top, right, bottom);

                if (right <= 0) {
                    continue;
                }
                // Centers the child on the box: with left 100, right 300 and width 80, l is 160.
                // With top 200, bottom 260 and height 100, t is 180.
                int l = (int) (left + (right - left - width) / 2);
                int t = (int) (top - (height - (bottom - top)) / 2);

                child.layout(l, t, l + width, t + height);
            } else {
                child.setCarData(null);
                child.setVisibility(View.GONE);
            }
            // 让 carView 执行动画
            child.advanceAnimation();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        Log.v("CarGroupWidget2", "onSizeChanged," + "w:" + w + "," + "h:" + h);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter realTimeData) {
        if (!realTimeData.accelValid) {
            if (dirty) {
                dirty = false;
                cars.clear();
                offset = 0;
                layoutCars(offset);
                invalidate();
            }
            return;
        }

        dirty = true;
        if (realTimeData.points != null && !realTimeData.points.isEmpty()) {
            // Time of the first point only, cast because the points list is read as CarInfoData.
            this.timeMs = ((CarInfoData) realTimeData.points.get(0)).getTimeMs();
            cars = realTimeData.points;
            offset = realTimeData.speed;

            layoutCars(offset);
        } else {
            // An empty frame hides every slot, resets timeMs and keeps the previous cars list.
            for (int index = 0; index < CHILD_COUNT; index++) {
                childViews[index].setVisibility(GONE);
            }
            timeMs = 0;
        }
    }

    @Override
    public void setStyleData(SpeedPlateStyle styleData) {
        super.setStyleData(styleData);

        for (int i = 0; i < CHILD_COUNT; i++) {
            SingleCarView2 child = childViews[i];
            child.style = this.styleData;
        }
    }

    public CarGroupWidget2(Context context) {
        super(context);

        for (int i = 0; i < CHILD_COUNT; i++) {
            childViews[i] = new SingleCarView2(context);
            addView(childViews[i]);
        }
    }
}
