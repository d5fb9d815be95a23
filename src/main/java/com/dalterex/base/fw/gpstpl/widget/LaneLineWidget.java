/*
 * Draws a lane overlay made of a trapezoid over the detected lane, faded from top to bottom, with
 * a column of animated chevron stripes up its middle. setRealTimeData scales the normalized lane
 * corners to pixels, picks the first car inside the lane with findNearestCar, checks the shape
 * with isLaneValid and sizes the stripes with updateStripeCount. drawContent then reuses those
 * stored corners on every frame. The point A to F fields are scratch values shared by these
 * methods: drawContent resets C to F from the stored corners, and layoutStripe then overwrites all
 * six for each stripe before drawStripePath traces them.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import app.ar.datasource.DefaultDataPresenter;
import app.overlay2.ArrowStyle;

import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.ParseUtils;

import java.util.List;

public class LaneLineWidget extends AbsGpsWidget<ArrowStyle> {
    /**
     * Top y of the next stripe. layoutStripe restarts it at stripeStartY for stripe 0 and advances
     * it by each stripe's length.
     */
    public float stripeCursorY;
    public Paint lanePaint;
    public Paint gradientPaint;
    public Shader gradientShader;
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
    /**
     * Base stripe length and spacing are 3% of the view height and base width is 6% of the view
     * width; setRealTimeData assigns the three sizes below from these ratios.
     */
    public float stripeLengthRatio = 0.03F;
    public float stripeWidthRatio = 0.06F;
    public float stripeSpacing = -1F;
    public float stripeLength = -1F;
    public float stripeWidth = -1F;
    /**
     * C, D, E and F hold the trapezoid's top-left, bottom-left, bottom-right and top-right corners
     * while the lane is checked and the band is drawn. After that, layoutStripe reuses all six
     * points for one chevron at a time.
     */
    public float pointAX, pointAY;
    public float pointBX, pointBY;
    public float pointCX, pointCY;
    public float pointDX, pointDY;
    public float pointEX, pointEY;
    public float pointFX, pointFY;
    public String colorSuffix;
    /**
     * scrollOffset advances by an eighth of stripeSpacing per frame and wraps at stripeSpacing;
     * scrollPhase is that offset as a fraction in [0, 1).
     */
    public float scrollPhase = 0f;
    public float scrollOffset = 0f;
    public static final boolean isDebug = false;

    // Collision detection related
    public CarInfoData nearestCar = null;
    public int carState = 0; // 0: within 15 m, 1: within 5 m or seen in the last second, 2: within 10 m, 3: farther, 4: none
    /**
     * Set only when a car within 5 m is matched. findNearestCar then keeps carState at 1 for 1000
     * ms, even when no car is matched.
     */
    public long lastCarSeenTime = 0;
    /**
     * Lane pixel height used for the last stripe count. The count is recomputed only when the
     * height moves by more than 20 px.
     */
    public float lastLaneLength;
    /**
     * Four gradient stops from the top of the band to its bottom. The array is static, so every
     * instance of this class shares it and each refresh or draw rewrites it.
     */
    public static final int[] LINEAR_GRADIENT_COLORS = new int[4];

    public LaneLineWidget(Context context) {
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
        // Each colour is a two-digit hex alpha put in front of colorTrapezoid, so that value must
        // be six hex digits for Color.parseColor to receive #AARRGGBB. The band is fully
        // transparent at the top and strongest at 80% of its height.
        LINEAR_GRADIENT_COLORS[0] = Color.parseColor("#00" + styleData.colorTrapezoid);
        LINEAR_GRADIENT_COLORS[1] = Color.parseColor("#22" + styleData.colorTrapezoid);
        LINEAR_GRADIENT_COLORS[2] = Color.parseColor("#88" + styleData.colorTrapezoid);
        LINEAR_GRADIENT_COLORS[3] = Color.parseColor("#11" + styleData.colorTrapezoid);
        gradientPath = new Path();
        lanePaint = new Paint();
        lanePaint.setStyle(Paint.Style.FILL);
        lanePaint.setAntiAlias(true);
        // layoutStripe puts a computed alpha in front of this suffix for each stripe.
        colorSuffix = styleData.colorArrow;
        initialized = true;
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter data) {
        // When data.ready is set, the frame is left untouched: dirty is not cleared and no redraw
        // is requested.
        if (data.ready) {
            return;
        }
        // dirty becomes true again only after every check below passes, so any early return leaves
        // it false.
        dirty = false;
        if (!data.accelValid) {
            laneLine = null;
            invalidate();
            return;
        }
        // Creates the paints and path on first use, before any drawing needs them.
        if (!initialized) refresh();
        this.laneLine = data.laneLine;
        if (laneLine != null) {
            // Corners arrive as fractions of the view and are scaled to pixels; for example, a
            // left-top x of 0.4 in a 1000 px wide view gives 400. The copies in C to F feed
            // isLaneValid, and the left/right fields keep the values that drawContent restores on
            // each frame.
            this.leftTopX = this.pointCX = laneLine.getLeftTopX() * width;
            this.leftTopY = this.pointCY = laneLine.getLeftTopY() * height;
            this.leftBottomX = this.pointDX = laneLine.getLeftBottomX() * width;
            this.leftBottomY = this.pointDY = laneLine.getLeftBottomY() * height;
            this.rightTopX = this.pointFX = laneLine.getRightTopX() * width;
            this.rightTopY = this.pointFY = laneLine.getRightTopY() * height;
            this.rightBottomX = this.pointEX = laneLine.getRightBottomX() * width;
            this.rightBottomY = this.pointEY = laneLine.getRightBottomY() * height;

            // Car detection logic
            nearestCar = findNearestCar(data.points);
            // While carState is 1 (a car within 5 m, now or within the last second), no stripes
            // are prepared and dirty stays false.
            if (!isLaneValid() || carState == 1) {
                invalidate();
                return;
            }
            // For example, a 720 px tall view gives 21.6 px. stripeLength must be set before
            // updateStripeCount, which starts its count from it.
            this.stripeLength = stripeSpacing = height * stripeLengthRatio;
            this.stripeWidth = width * stripeWidthRatio;
            // The argument is the lane's pixel height, from the top-left y to the bottom-left y.
            updateStripeCount(pointDY - pointCY);
            if (this.stripeCount < 2) {
                invalidate();
                return;
            }
            dirty = true;
        }
        invalidate();
    }

    /**
     * Finds the first detected car within the current lane and determines the car state.
     *
     * @param carList List of detected cars.
     * @return The matching car, or null if none detected.
     */
    private CarInfoData findNearestCar(List<CarInfoData> carList) {
        // A null or empty list is treated like no car in the lane: state 1 if a close car was seen
        // less than a second ago, otherwise state 4.
        if (carList == null || carList.isEmpty()) {
            if (System.currentTimeMillis() - lastCarSeenTime < 1000) {
                carState = 1;
            } else {
                carState = 4;
            }
            return null;
        }

        // Iterate through all cars to find the one meeting the criteria
        for (CarInfoData car : carList) {
            // Calculate car center position for lane matching
            float carCenterX = (car.getLeftTopX() + car.getRightBottomX()) / 2;
            // carHalfWidth is a quarter of the box width, so a car matches when the middle half of
            // its box overlaps the lane's top span. For a box from 0.40 to 0.60, the span tested
            // is 0.45 to 0.55. The first match in list order is returned.
            float carWidth = car.getRightBottomX() - car.getLeftTopX();
            float carHalfWidth = carWidth / 4;

            // Check if car is within lane horizontal bounds
            if (carCenterX + carHalfWidth > laneLine.getLeftTopX() && carCenterX - carHalfWidth < laneLine.getRightTopX()) {
                // Car is in current lane, determine state based on distance
                if (car.getDistanceM() <= 5F) {
                    carState = 1;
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

        // If no valid car was found
        if (System.currentTimeMillis() - lastCarSeenTime < 1000) {
            // Reached when cars exist but none overlaps the lane; the same one-second hold applies
            // as in the empty case.
            carState = 1;
        } else {
            carState = 4;
        }
        return null;
    }

    /**
     * Pads single-digit hex with a leading 0, so 5 gives "05" and 68 gives "44". Callers here keep
     * the value between 34 and 255, so the result is always two digits.
     */
    private String toHexByte(int value) {
        String hexString = Integer.toHexString(value);
        return hexString.length() == 1 ? "0" + hexString : hexString;
    }

    /**
     * Sets the position and size of each stripe (path point coordinates).
     *
     * @param i            The index of the stripe to layout.
     * @param extraOffset  The vertical offset for the stripe.
     */
    private void layoutStripe(int i, float extraOffset) {
        int alpha;

        // Stripe 0 starts at stripeStartY, and its base size grows by up to half as scrollPhase
        // nears 1. Each later stripe is 1.5 times the previous one, so at phase 1 stripe 0 reaches
        // the size stripe 1 had at phase 0, and the wrap back to phase 0 looks continuous.
        if (i == 0) {
            // First stripe
            stripeCursorY = stripeStartY;
            stripeWidth = (1 + scrollPhase * 0.5f) * width * stripeWidthRatio;
            stripeLength = (1 + scrollPhase * 0.5f) * stripeSpacing;
        } else {
            // Subsequent stripes expand
            stripeWidth *= 1.5f;
            stripeLength *= 1.5f;
        }

        // Dynamic transparency: earlier stripes more transparent, later more opaque
        alpha = 68 + (int) (187 * (i + scrollPhase) / stripeCount);
        alpha = Math.min(255, alpha);
        lanePaint.setColor(Color.parseColor("#" + toHexByte(alpha) + colorSuffix));

        // The apex x is the midpoint of C and F. For stripe 0 these are the trapezoid's top
        // corners; for later stripes they are the previous stripe's symmetric shoulders, whose
        // midpoint is the previous apex, so all stripes share one centre line.
        pointAX = pointCX + (pointFX - pointCX) / 2;
        pointAY = stripeCursorY + extraOffset;
        // B sits a quarter length below A on the centre line, and D and E are the outer bottom
        // corners at half the width. C and F are inner shoulders set in by a fifteenth of the
        // width. With width 60 and length 30, D is 30 px left and 30 px down, C is 26 px left and
        // 26 × 22.5 / 30 = 19.5 px down, and B is 7.5 px down.
        pointBX = pointAX;
        pointBY = pointAY + stripeLength / 4;
        pointDY = pointAY + stripeLength;
        pointDX = pointAX - stripeWidth / 2;
        pointCX = pointAX - (stripeWidth / 2 - stripeWidth / 15);
        pointCY = pointAY + (stripeWidth / 2 - stripeWidth / 15) * (3 * stripeLength / 4) / (stripeWidth / 2);

        // Mirror point coordinates
        pointEX = pointAX + stripeWidth / 2;
        pointEY = pointDY;
        pointFX = pointAX + (stripeWidth / 2 - stripeWidth / 15);
        pointFY = pointCY;

        // Stripes are laid end to end with no gap. The scroll offset is added only to A's y and
        // never stored in the cursor.
        stripeCursorY += stripeLength;
    }

    /**
     * Updates the total number of stripes based on lane length and stripe size.
     */
    private void updateStripeCount(float laneLength) {
        // Counts how many growing stripes fit: subtract the current length, grow it by 1.5, and
        // repeat until nothing is left, so a partial last stripe still counts. For example, a
        // height of 100 with base 30 removes 30, 45 and 67.5 and gives 3. The count is skipped
        // unless this is the first call or the height changed by more than 20 px. stripeLength
        // must be positive for the loop to end.
        if (lastLaneLength == 0 || Math.abs(lastLaneLength - laneLength) > 20) {
            this.lastLaneLength = laneLength;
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
    private void drawStripePath(Canvas canvas) {
        // One path is created once and reset for every stripe.
        if (lanePath == null) {
            lanePath = new Path();
        }
        lanePath.reset();
        // Traces A, C, D, B, E, F: down the left side to D, in to the notch B, out to E and back
        // up to F, which forms an upward chevron.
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
    private boolean isLaneValid() {
        // Check trapezoid corner points
        if (pointCX <= 0 || pointDX <= 0 || pointFX == 0 || pointEX == 0) {
            return false;
        }
        // Check lane points order and position
        if (pointCX >= pointFX || pointCX < pointDX || pointFX > pointEX) {
            return false;
        }
        // Check lane line proportions
        if (laneLine.getLeftTopX() < 0.3 || laneLine.getRightTopX() > 0.7) {
            return false;
        }
        // The lane must span more than 10% of the view height.
        if (laneLine.getLeftBottomY() - laneLine.getLeftTopY() <= 0.1) {
            return false;
        }
        // The bottom width must exceed a quarter of the view width.
        if (laneLine.getRightBottomX() - laneLine.getLeftBottomX() <= 1f / 4) {
            return false;
        }
        // The bottom edge must lie in the lowest 30% of the view.
        if (laneLine.getLeftBottomY() < 0.7) {
            return false;
        }
        // Check lane line angle and proportion
        if ((pointFX - pointCX) / (pointEX - pointDX) > 0.8) {
            // If top width over bottom width is above 0.8, the sides barely converge. For example,
            // 200 over 300 gives 0.67 and passes.
            return false;
        }
        // Neither side may slant three or more times as far inward as the other. For example, a
        // left inset of 90 px against a right inset of 30 px fails.
        if ((pointCX - pointDX) / (pointEX - pointFX) >= 3) {
            return false;
        }
        if ((pointEX - pointFX) / (pointCX - pointDX) >= 3) {
            return false;
        }
        // Every test reads C to F as just set from the lane corners, so this runs before
        // layoutStripe overwrites them.
        return true;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Restores the trapezoid corners, because the previous frame's layoutStripe left the last
        // stripe's vertices in C to F.
        pointCX = leftTopX;
        pointCY = leftTopY;
        pointDX = leftBottomX;
        pointDY = leftBottomY;
        pointFX = rightTopX;
        pointFY = rightTopY;
        pointEX = rightBottomX;
        pointEY = rightBottomY;
        if (nearestCar != null) {
            // Update trapezoid position for nearest car
            pointCY = pointFY = Math.max(pointCY, nearestCar.getRightBottomY() * height);
            // The band's top drops to the car's bottom edge when that edge is lower, so the
            // overlay stops under the car. C and F are then recomputed from each side's two end
            // points at that y.
            pointCX = ParseUtils.interpolateX(leftTopX, leftTopY, leftBottomX, leftBottomY, pointCY);
            pointFX = ParseUtils.interpolateX(rightTopX, rightTopY, rightBottomX, rightBottomY, pointFY);
            // Alpha is 34 at 15 m or less and grows with distance up to 255. For example, 30 m gives 68.
            int gradientAlpha = Math.min(255, Math.max(34, (int)(34 * (nearestCar.getDistanceM()) / 15)));
            LINEAR_GRADIENT_COLORS[1] = Color.parseColor("#" + toHexByte(gradientAlpha) + styleData.colorTrapezoid);
            // Stripes start one spacing below the top, or further for far cars; for example, a car
            // at 45 m pushes them 3 spacings down.
            stripeStartY = pointCY + stripeSpacing * Math.max(1, nearestCar.getDistanceM() / 15);
        } else {
            // Alpha 0x22 equals the floor of 34 used when a car is present.
            LINEAR_GRADIENT_COLORS[1] = Color.parseColor("#22" + styleData.colorTrapezoid);
            stripeStartY = pointCY + stripeSpacing;
        }

        gradientShader = new LinearGradient(pointDX, pointCY, pointDX, pointEY, LINEAR_GRADIENT_COLORS, new float[]{0.0f, 0.3f, 0.8f, 1f}, Shader.TileMode.CLAMP);
        gradientPaint.reset();
        gradientPaint.setShader(gradientShader);
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);
        // The clip to the band's bounding box also limits the stripes drawn after it on this
        // canvas.
        canvas.clipRect((int) pointDX, (int) pointCY, (int) pointEX, (int) pointEY);
        gradientPath.reset();
        gradientPath.moveTo(pointCX, pointCY);
        gradientPath.lineTo(pointDX, pointDY);
        gradientPath.lineTo(pointEX, pointEY);
        gradientPath.lineTo(pointFX, pointFY);
        gradientPath.close();
        canvas.drawPath(gradientPath, gradientPaint);

        // With spacing 30, the offset goes 3.75, 7.5, … 26.25, then reaches 30 and wraps to 0, so
        // one cycle takes eight frames.
        scrollOffset += stripeSpacing / 8;
        if (scrollOffset >= stripeSpacing) scrollOffset = 0f;
        scrollPhase = scrollOffset / stripeSpacing;
        // Draw each stripe
        for (int i = 0; i < stripeCount; i++) {
            // Stripes must be laid out in index order, because each stripe after the first grows
            // from the previous stripe's size and cursor.
            layoutStripe(i, scrollOffset);
            drawStripePath(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pixel corners are not rescaled here; they change on the next setRealTimeData call.
        Logger.logVerbose("LaneLineWidget", "onSizeChanged, w:" + w + ",h:" + h);
    }
}
