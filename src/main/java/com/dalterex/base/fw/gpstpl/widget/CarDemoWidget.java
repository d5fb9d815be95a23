/*
 * Draws outline rectangles over detected cars, for checking detection boxes on screen.
 * setRealTimeData replaces the car list and records the speed under a lock. drawContent iterates
 * that list under the same lock, skips cars rejected by CarGroupWidget2.isVisibleCar, scales each
 * car's fractional box to the view size and strokes it in a color chosen by car type. refresh
 * creates the paints and a reusable path, which drawContent reconfigures for stroking.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.DefaultDataPresenter;
import app.overlay2.SpeedPlateStyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;

import com.dalterex.libs.ar.model.CarInfoData;

import java.util.ArrayList;
import java.util.List;

public class CarDemoWidget
        extends AbsGpsWidget<SpeedPlateStyle> {

    public List<CarInfoData> cars = new ArrayList<CarInfoData>();

    public boolean loaded = false;

    /**
     * Guards cars so setRealTimeData cannot swap the list while drawContent is iterating it.
     */
    public Object lock = new Object();

    /**
     * Set from realTimeData.speed and not read by the drawing code in this class.
     */
    public float offset;

    public TextPaint labelPaint;

    public Paint boxPaint;

    public Path boxPath;

    @Override
    public void refresh() {
        boxPath = new Path();
        // Created as a TextPaint but only used to fill or stroke box paths.
        boxPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setColor(styleData.lineColor);
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setAntiAlias(true);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSkewX(-0.2f);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Style, stroke width and the default red are reapplied on each draw, overriding the fill
        // settings made in refresh.
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(0xffff0000);
        boxPaint.setStrokeWidth(5);
        synchronized (lock) {
            if (cars != null && cars.size() > 0) {
                for (CarInfoData car : cars) {
                    if (!CarGroupWidget2.isVisibleCar(car))
                        continue;
                    // Box corners are fractions of the view size: a left of 0.25 on an 800 px wide
                    // view gives 200 px.
                    float left = width * car.getLeftTopX();
                    float top = height * car.getLeftTopY();
                    float right = width * car.getRightBottomX();
                    float bottom = height * car.getRightBottomY();

                    // Only types 0, 2, 5 and 7 set a color. Any other type keeps the color of the
                    // previous car in this pass, or red for the first car.
                    if (car.getType() == 0)
                        boxPaint.setColor(0xff0000ff);
                    else if (car.getType() == 2)
                        boxPaint.setColor(0xffffff00);
                    else if (car.getType() == 5)
                        boxPaint.setColor(0xffff0000);
                    else if (car.getType() == 7)
                        boxPaint.setColor(0xff888888);

                    // One path object is reused and reset for each car, so nothing is allocated
                    // per frame.
                    boxPath.reset();
                    boxPath.moveTo(left, top);
                    boxPath.lineTo(right, top);
                    boxPath.lineTo(right, bottom);
                    boxPath.lineTo(left, bottom);
                    boxPath.lineTo(left, top);
                    boxPath.close();
                    canvas.drawPath(boxPath, boxPaint);
                }
            }
        }
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter realTimeData) {
        // dirty is set even when the frame is invalid, but that case returns before invalidate, so
        // the previous list stays in place until another redraw.
        dirty = true;
        if (!realTimeData.accelValid)
            return;
        synchronized (lock) {
            if (realTimeData.points != null && !realTimeData.points.isEmpty()) {
                // Holds the presenter's list object itself, not a copy. A null or empty list keeps
                // the previous cars.
                cars = realTimeData.points;

                offset = realTimeData.speed;
            }
        }

        invalidate();

    }

    @Override
    public void setStyleData(SpeedPlateStyle styleData) {
        super.setStyleData(styleData);
    }

    public CarDemoWidget(Context context) {
        super(context);
    }

}
