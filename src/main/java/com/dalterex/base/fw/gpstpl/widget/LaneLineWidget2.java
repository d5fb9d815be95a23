/*
 * Draws the same faded lane band as LaneLineWidget, but places the chevron stripes in a column
 * between 45% and 65% of the view width. The column shifts sideways only when the lane's top
 * centre drifts from it by more than 2% of the width. setRealTimeData scales the corners to
 * pixels, resets the column, matches the first car in the lane, checks the shape with looser
 * height rules and sizes the stripe count; drawContent reuses the stored corners on every frame.
 * Points A to F are scratch values shared by drawContent, isLaneValid, layoutStripe and
 * drawStripePath.
 */
package com.dalterex.base.fw.gpstpl.widget;

import ar.pridelia.CarDetUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextPaint;

import app.ar.datasource.DefaultDataPresenter;
import app.overlay2.ArrowStyle;

import com.dalterex.base.BaseResources;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;

import java.util.List;

public class LaneLineWidget2 extends AbsGpsWidget<ArrowStyle> {
    public float stripeCursorY;
    public Paint lanePaint;
    public Paint gradientPaint;
    public int stripeCount;
    public Path gradientPath;
    public Path lanePath;
    public float stripeStartY;
    public LaneLineData laneLine;
    public float leftTopX;
    public float leftTopY;
    public float leftBottomX;
    public float leftBottomY;
    public float rightTopX;
    public float rightTopY;
    public float rightBottomX;
    public float rightBottomY;
    public float stripeLengthRatio = 0.03F;
    /**
     * Base stripe length is 3% of the view height and base width is 5% of the view width.
     */
    public float stripeWidthRatio = 0.05F;
    public float stripeSpacing = -1F;
    public float stripeLength = -1F;
    public float stripeWidth = -1F;
    public float pointAX, pointAY;
    public float pointBX, pointBY;
    public float pointCX, pointCY;
    public float pointDX, pointDY;
    public float pointEX, pointEY;
    public float pointFX, pointFY;
    public String colorSuffix;
    public float scrollPhase = 0f;
    public float scrollOffset = 0f;

    // Collision detection related
    public CarInfoData nearestCar = null;
    public int carState = 0; // 0: within 15 m, 1: within 5 m or seen in the last second, 2: within 10 m, 3: farther, 4: none
    public long lastCarSeenTime = 0;
    /**
     * Gradient colours at the positions in gradientRanges, from the top of the band to its bottom;
     * each instance owns its own array.
     */
    public final int[] gradientColors = new int[4];
    public final float[] gradientRanges = new float[]{0.0f, 0.3f, 0.8f, 1f};
    public float lastLaneLength;
    public boolean laneEnabled = true;
    public long lastUpdateTime = 0;
    public long dataTimestamp = 0;
    /**
     * Sideways shift of the stripe column in pixels; drawContent changes it only past a threshold
     * of 2% of the width.
     */
    public float lineOffset = 0;
    /**
     * Stripe column bounds; setRealTimeData resets them to pixel positions at 45% and 65% of the
     * width on every lane update.
     */
    public float laneMinX = 0.45f;
    public float laneMidY = 0.6f;
    public float laneMaxX = 0.65f;
    public TextPaint labelPaint;

    public LaneLineWidget2(Context context) {
        super(context);
    }

    @Override
    public void onStyleDataSet() {

    }

    @Override
    public void refresh() {
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);
        // Alpha prefixes are joined to colorTrapezoid, which must be six hex digits to form
        // #AARRGGBB.
        gradientColors[0] = Color.parseColor("#00" + styleData.colorTrapezoid);
        gradientColors[1] = Color.parseColor("#22" + styleData.colorTrapezoid);
        gradientColors[2] = Color.parseColor("#88" + styleData.colorTrapezoid);
        gradientColors[3] = Color.parseColor("#11" + styleData.colorTrapezoid);
        gradientPath = new Path();
        lanePaint = new Paint();
        lanePaint.setStyle(Paint.Style.FILL);
        lanePaint.setAntiAlias(true);
        colorSuffix = styleData.colorArrow;
        initialized = true;
        labelPaint = new TextPaint();
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(context.getColor(BaseResources.color.red));
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Restores the corners that the last frame's stripe layout overwrote.
        pointCX = leftTopX;
        pointCY = leftTopY;
        pointDX = leftBottomX;
        pointDY = leftBottomY;
        pointFX = rightTopX;
        pointFY = rightTopY;
        pointEX = rightBottomX;
        pointEY = rightBottomY;
        if (nearestCar != null) {
            // The top drops to the car's bottom edge when that edge is lower, and the side x
            // values are recomputed at that y.
            pointCY = pointFY = Math.max(pointCY, nearestCar.getRightBottomY() * height);
            pointCX = ParseUtils.interpolateX(leftTopX, leftTopY, leftBottomX, leftBottomY, pointCY);
            pointFX = ParseUtils.interpolateX(rightTopX, rightTopY, rightBottomX, rightBottomY, pointFY);
            // The alpha is at least 34 and grows with distance; for example, 30 m gives 68.
            int gradientAlpha = Math.max(34, (int)(34 * (nearestCar.getDistanceM()) / 15));
            gradientColors[1] = Color.parseColor("#" + toHexByte(gradientAlpha) + styleData.colorTrapezoid);
            // For example, a car at 45 m starts the stripes three spacings below the top.
            stripeStartY = pointCY + stripeSpacing * Math.max(1, nearestCar.getDistanceM() / 15);
        } else {
            gradientColors[1] = Color.parseColor("#22" + styleData.colorTrapezoid);
            stripeStartY = pointCY + stripeSpacing;
        }
        // This is the gap between the band's top centre and the column centre. In a 1000 px view,
        // the column 450 to 650 centres at 550. A top centre of 540 gives -10, which is within the
        // 20 px threshold, so an offset of 0 is kept; 500 gives -50 and shifts the column to
        // 400–600.
        float tmpDx = (pointFX + pointCX) / 2 - (laneMinX + laneMaxX) / 2;
        if (Math.abs(tmpDx - lineOffset) > width * 0.02) {
            lineOffset = tmpDx;
        }
        LinearGradient gradientShader = new LinearGradient(pointDX, pointCY, pointDX, pointEY, gradientColors, gradientRanges, Shader.TileMode.CLAMP);
        gradientPaint.reset();
        gradientPaint.setShader(gradientShader);
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);
        // The clip also bounds the stripes drawn afterwards.
        canvas.clipRect((int) pointDX, (int) pointCY, (int) pointEX, (int) pointEY);
        gradientPath.reset();
        gradientPath.moveTo(pointCX, pointCY);
        gradientPath.lineTo(pointDX, pointDY);
        gradientPath.lineTo(pointEX, pointEY);
        gradientPath.lineTo(pointFX, pointFY);
        gradientPath.close();
        canvas.drawPath(gradientPath, gradientPaint);
        // One scroll cycle is eight frames of an eighth spacing each, and scrollPhase stays in [0,
        // 1).
        scrollOffset += stripeSpacing / 8;
        if (scrollOffset >= stripeSpacing) scrollOffset = 0f;
        scrollPhase = scrollOffset / stripeSpacing;
        // These values are reset in setRealTimeData only when a lane arrives. The offset is
        // applied for the stripe loop and removed again afterwards.
        laneMinX += lineOffset;
        laneMaxX += lineOffset;
        for (int i = 0; i < stripeCount; i++) {
            layoutStripe(i, scrollOffset);
            drawStripePath(canvas);
        }
        // Undoing the shift keeps the stored bounds unshifted, so the next frame measures drift
        // from the same column.
        laneMinX -= lineOffset;
        laneMaxX -= lineOffset;
    }


    /**
     * Finds the first detected car within the current lane and determines the car state.
     *
     * @param carList List of detected cars.
     * @return The matching car, or null if none detected.
     */
    public final CarInfoData findNearestCar(List<CarInfoData> carList) {
        // With no cars, state 1 is held for one second after a close car, then state 4 follows.
        if (carList == null || carList.isEmpty()) {
            if (System.currentTimeMillis() - lastCarSeenTime < 1000) {
                carState = 1;
            } else {
                carState = 4;
            }
            return null;
        }
        for (CarInfoData car : carList) {
            float carCenterX = (car.getLeftTopX() + car.getRightBottomX()) / 2;
            float carWidth = car.getRightBottomX() - car.getLeftTopX();
            // A quarter of the box width, so the box's middle half must overlap the lane's top
            // span, which is read as raw laneLine fractions.
            float carHalfWidth = carWidth / 4;
            if (carCenterX + carHalfWidth > laneLine.getLeftTopX() && carCenterX - carHalfWidth < laneLine.getRightTopX()) {
                if (car.getDistanceM() <= 5f) {
                    carState = 1;
                    // Only a match within 5 m refreshes this time.
                    lastCarSeenTime = System.currentTimeMillis();
                    return car;
                } else if (car.getDistanceM() <= 10) {
                    carState = 2;
                    return car;
                } else if (car.getDistanceM() <= 15) {
                    carState = 0;
                    return car;
                } else if (car.getDistanceM() > 15) {
                    carState = 3;
                    return car;
                }
            }
        }
        // Cars exist but none overlaps the lane; the same one-second hold applies.
        if (System.currentTimeMillis() - lastCarSeenTime < 1000) {
            carState = 1;
        } else {
            carState = 4;
        }
        return null;
    }

    /**
     * Pads single-digit hex with a leading 0, so 5 gives "05".
     */
    public final String toHexByte(int value) {
        String hexString = Integer.toHexString(value);
        if (hexString.length() == 1) hexString = "0" + hexString;
        return hexString.length() > 2 ? "" : hexString;
    }

    /**
     * Sets the position and size of each stripe (path point coordinates).
     *
     * @param i            The index of the stripe to layout.
     * @param extraOffset  The vertical offset for the stripe.
     */
    public final void layoutStripe(int i, float extraOffset) {
        int alpha;
        // Stripe 0 grows from 1 to 1.5 times the base as scrollPhase rises, which matches stripe
        // 1's size at phase 0 when the scroll wraps.
        if (i == 0) {
            stripeCursorY = stripeStartY;
            stripeWidth = (1 + scrollPhase * 0.5f) * (width * stripeWidthRatio);
            stripeLength = (1 + scrollPhase * 0.5f) * stripeSpacing;
        } else {
            stripeWidth *= 1.5f;
            stripeLength *= 1.5f;
        }
        // For example, with 4 stripes, stripe 1 at phase 0 gives 68 + 187 / 4 = 114, and the
        // result is capped at 255.
        alpha = 68 + (int) (187 * (i + scrollPhase) / stripeCount);
        alpha = Math.min(255, alpha);
        lanePaint.setColor(Color.parseColor("#" + toHexByte(alpha) + colorSuffix));
        // Every stripe is centred on the column midpoint (550 px for 450–650) rather than on the
        // lane's top corners.
        pointAX = laneMinX + (laneMaxX - laneMinX) / 2;
        pointAY = stripeCursorY + extraOffset;
        pointBX = pointAX;
        // B is the notch a quarter length below apex A, D and E are the outer corners at half the
        // width, and C and F are the shoulders set in by a fifteenth of the width.
        pointBY = pointAY + stripeLength / 4;
        pointDY = pointAY + stripeLength;
        pointDX = pointAX - stripeWidth / 2;
        pointCX = pointAX - (stripeWidth / 2 - stripeWidth / 15);
        pointCY = pointAY + (stripeWidth / 2 - stripeWidth / 15) * (3 * stripeLength / 4) / (stripeWidth / 2);
        pointEX = pointAX + stripeWidth / 2;
        pointEY = pointDY;
        pointFX = pointAX + (stripeWidth / 2 - stripeWidth / 15);
        pointFY = pointCY;
        // Stripes are stacked end to end, and each later stripe is 1.5 times longer.
        stripeCursorY += stripeLength;
    }

    /**
     * Updates the total number of stripes based on lane length and stripe size.
     */
    public final void updateStripeCount(float laneLength) {
        // Subtracts lengths that grow by 1.5 until the height is used up; height 100 with base 30
        // gives 3. The count is recomputed only on the first call or on a change of more than 20
        // px, and stripeLength must be positive for the loop to end.
        if (lastLaneLength == 0 || Math.abs(lastLaneLength - laneLength) > 20) {
            lastLaneLength = laneLength;
            float currentLength = stripeLength;
            float f = 0;
            int count = 0;
            while (laneLength > f) {
                count++;
                laneLength -= currentLength;
                currentLength = currentLength * 1.5f;
            }
            stripeCount = count;
        }
    }

    /**
     * Draws a single stripe path on the canvas.
     */
    public final void drawStripePath(Canvas canvas) {
        if (lanePath == null) {
            lanePath = new Path();
        }
        lanePath.reset();
        // The order A, C, D, B, E, F outlines an upward chevron with its notch at B.
        lanePath.moveTo(pointAX, pointAY);
        lanePath.lineTo(pointCX, pointCY);
        lanePath.lineTo(pointDX, pointDY);
        lanePath.lineTo(pointBX, pointBY);
        lanePath.lineTo(pointEX, pointEY);
        lanePath.lineTo(pointFX, pointFY);
        lanePath.close();
        canvas.drawPath(lanePath, lanePaint);
    }

    /**
     * Validates lane line and stripe geometry for final checks.
     */
    public final boolean isLaneValid() {
        // Pixel corners must be non-zero and ordered so that the top edge lies inside the bottom
        // edge.
        if (pointCX <= 0 || pointDX <= 0 || pointFX == 0 || pointEX == 0) return false;
        if (pointCX >= pointFX || pointCX < pointDX || pointFX > pointEX) return false;
        if (laneLine.getLeftTopX() < 0.3 || laneLine.getRightTopX() > 0.7) return false;
        // This version needs the lane to span more than 20% of the view height but only requires
        // its bottom edge at or below half the height.
        if (laneLine.getLeftBottomY() - laneLine.getLeftTopY() <= 0.2) return false;
        if (laneLine.getRightBottomX() - laneLine.getLeftBottomX() <= 1f / 4) return false;
        if (laneLine.getLeftBottomY() < 0.5) return false;
        // The top must be at most 0.8 of the bottom width, and neither side may slant three or
        // more times as far as the other.
        if ((pointFX - pointCX) / (pointEX - pointDX) > 0.8) return false;
        if ((pointCX - pointDX) / (pointEX - pointFX) >= 3) return false;
        if ((pointEX - pointFX) / (pointCX - pointDX) >= 3) return false;
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Corners are not rescaled here; the next setRealTimeData call does that.
        Logger.logVerbose("LaneLineWidget2", "onSizeChanged, w:" + w + ",h:" + h);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter data) {
        // When data.ready is set, nothing changes and no redraw is requested.
        if (data.ready) {
            return;
        }
        // dirty stays false unless every check below passes.
        dirty = false;
        if (!initialized) refresh();
        // When CarDetUtils.isOnlySupportShowCarPlate is set, the lane is dropped and only
        // invalidate runs.
        laneLine = CarDetUtils.isOnlySupportShowCarPlate ? null : data.laneLine;
        dataTimestamp = data.lastUpdate;
        if (laneLine != null) {
            leftTopX = pointCX = laneLine.getLeftTopX() * width;
            leftTopY = pointCY = laneLine.getLeftTopY() * height;
            leftBottomX = pointDX = laneLine.getLeftBottomX() * width;
            leftBottomY = pointDY = laneLine.getLeftBottomY() * height;
            rightTopX = pointFX = laneLine.getRightTopX() * width;
            rightTopY = pointFY = laneLine.getRightTopY() * height;
            rightBottomX = pointEX = laneLine.getRightBottomX() * width;
            rightBottomY = pointEY = laneLine.getRightBottomY() * height;
            // The column is reset to pixels on each lane update; drawContent applies lineOffset
            // only around its stripe loop.
            laneMinX = width * 0.45f;
            laneMidY = height * 0.6f;
            laneMaxX = width * 0.65f;
            // Runs after laneLine is assigned, since the match reads its top x values.
            nearestCar = findNearestCar(data.points);
            // There is no carState test here, so stripes are prepared even with a car within 5 m.
            if (!isLaneValid()) {
                invalidate();
                return;
            }
            // stripeLength must be set before updateStripeCount, which starts its count from it.
            this.stripeLength = stripeSpacing = height * stripeLengthRatio;
            this.stripeWidth = width * stripeWidthRatio;
            updateStripeCount(pointDY - pointCY);
            // Fewer than two stripes leaves dirty false.
            if (this.stripeCount < 2) {
                invalidate();
                return;
            }
            dirty = true;
        }
        invalidate();
    }
}
