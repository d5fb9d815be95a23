/*
 * Draws the detected lane as a trapezoid with a vertical colour gradient, with a column of
 * scrolling arrow-shaped dashes inside it. setRealTimeData scales the lane's normalized corners to
 * pixels and keeps an init* copy. It picks the first car whose middle band overlaps the lane top
 * and sorts its distance into carState. Only when isLaneValid passes and carState is not 1 does it
 * size the dashes and set hasRealTime. drawContent restores the working corners, cuts the lane top
 * at the car's bottom edge, paints the trapezoid, advances the scroll, then calls computeSegment
 * and drawSegment per dash through the shared corner fields.
 */
package com.dalterex.app.ui.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.dalterex.app.core.libs.ai.model.CarInfoData;
import com.dalterex.app.core.libs.ai.model.LaneLineData;

import base.common.app.ui.gps.template.widget.style.LaneLineStyle;
import base.common.app.data.gps.live.model.GpsRealTimeData;
import base.common.utils.tool.helper.Logger;
import base.common.utils.tool.helper.GeometryUtils;

import java.util.List;

public class LaneLineWidget extends AbsGpsWidget<LaneLineStyle> {
    public static final boolean isDebug = false;

    /**
     * Static, so every instance of this class shares these four stops. initPaint fills them with
     * alphas 0x00, 0x22, 0x88 and 0x11 from top to bottom, and drawContent rewrites stop 1 every
     * frame.
     */
    public static final int[] LINEAR_GRADIENT_COLORS = new int[4];//车道线的底部渐变色
    public LaneLineData laneLine;
    /**
     * Pixel corners from the last setRealTimeData. drawContent reloads the working corners from
     * them, and they serve as the unmodified lane edges for GeometryUtils.calcXOnLine.
     */
    public float initLeftTopX;
    public float initLeftTopY;
    public float initLeftBottomX;
    public float initLeftBottomY;
    public float initRightTopX;
    public float initRightTopY;
    public float initRightBottomX;
    public float initRightBottomY;


    public Paint gradientPaint;
    public Shader gradientShader;
    public Path lanePath;

    /**
     * Working corners: they hold the lane shape while the trapezoid is drawn, then computeSegment
     * reuses the same fields for each dash's outline.
     */
    public float leftTopX;
    public float leftTopY;
    public float leftBottomX;
    public float leftBottomY;
    public float rightTopX;
    public float rightTopY;
    public float rightBottomX;
    /**
     * computeSegment overwrites these working corners with the shape of the segment it just
     * computed, so drawContent restores them from the init* copy first.
     */
    public float rightBottomY;


    //虚线段绘制区域的相关属性：
    //常量：
    public float spacingRatio = 0.03f;    // 段长相对画布高度的比例
    public float heightRatio = 0.06f;     // 段宽相对画布宽度的比例

    /**
     * Pixel Y where the first dash starts: one spacing below the lane top with no car, and further
     * down with the car's distance when there is one.
     */
    public float baseY;

    /**
     * Stays -1 until setRealTimeData accepts a lane; the spacing is also the base dash length and
     * the scroll period.
     */
    public float segmentSpacing = -1;  //segment之间的间距(px)
    public float segmentLength = -1;   //segment自身的长度（px）
    public float segmentWidth = -1;    //segment自身的宽度（px）

    public Paint fillPaint; //绘制分割rect的画笔
    public String colorSuffix; // 颜色后缀（不含透明度的RGB十六进制）
    public Path segmentPath;

    /**
     * 当前滚动偏移占段间距的比例
     */
    public float scrollFraction = 0.0f;
    /**
     * Running Y cursor that computeSegment advances by each dash's length.
     */
    public float segmentY;
    public int segmentCount;
    /**
     * Advanced by segmentSpacing/8 per drawContent and wrapped to 0, so the motion repeats every 8
     * frames.
     */
    public float scrollOffset = 0.0f;
    /**
     * Outline points of the current dash, written by computeSegment and read by drawSegment.
     */
    public float segmentYTop;
    public float segmentYBottom;
    public float centerXTop;
    public float centerXBottom;
    /**
     * Lane span last used by computeSegmentCount; 0 means none yet.
     */
    public float lastSpan;


    public CarInfoData carInfo = null;
    /**
     * Written by findNearestCar; setRealTimeData skips the dash setup while it is 1.
     */
    public int carState = 0;  //0:<=15米 ,1<=5米，2<=10米 3>15米 4 未检测到(1秒内未再次检测到可认为是未检测到)
    /**
     * Refreshed only for a car within 5 m; findNearestCar holds state 1 for 1000 ms after it.
     */
    public long lastCarSeenTime = 0; // 检测到车辆的时间戳


    public LaneLineWidget(Context context) {
        super(context);
    }

    /**
     * Builds the paints and colour stops. The colour strings are used with an alpha prefix, so
     * Color.parseColor accepts them only when they give #AARRGGBB. setRealTimeData calls this
     * lazily on the first update.
     */
    @Override
    public void initPaint() {
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);

        LINEAR_GRADIENT_COLORS[0] = Color.parseColor("#00" + styleData.laneColorHex);
        LINEAR_GRADIENT_COLORS[1] = Color.parseColor("#22" + styleData.laneColorHex);
        LINEAR_GRADIENT_COLORS[2] = Color.parseColor("#88" + styleData.laneColorHex);
        LINEAR_GRADIENT_COLORS[3] = Color.parseColor("#11" + styleData.laneColorHex);

        lanePath = new Path();


        //绘制分割rect的画笔
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        colorSuffix = styleData.segmentColorHex;

        // Marks setup done, so later updates do not rebuild the paints.
        initialized = true;
    }

    /**
     * The clip set on the canvas here stays in force for the dash loop, so the dashes are also cut
     * to the lane's bounding box.
     */
    @Override
    public void drawContent(Canvas canvas) {
        leftTopX = initLeftTopX;
        leftTopY = initLeftTopY;
        leftBottomX = initLeftBottomX;
        leftBottomY = initLeftBottomY;
        rightTopX = initRightTopX;
        rightTopY = initRightTopY;
        rightBottomX = initRightBottomX;
        rightBottomY = initRightBottomY;
        //绘制渐变车道线
        if (carInfo == null) {
            LINEAR_GRADIENT_COLORS[1] = Color.parseColor("#22" + styleData.laneColorHex);
            baseY = leftTopY + segmentSpacing;
        } else {
            // Car box coordinates are normalized like the lane's, so they are scaled by height.
            // The lane top moves down to the car's bottom edge but never above its own top.
            float carY = carInfo.getRightBottomY() * height; //用右下角的Y值
            leftTopY = Math.max(leftTopY, carY);
            rightTopY = leftTopY;
            // Keeps the sides on the original lane edges: each new top X is where that edge line
            // crosses the new top Y.
            leftTopX = GeometryUtils.calcXOnLine(initLeftTopX, initLeftTopY, initLeftBottomX, initLeftBottomY, leftTopY);
            rightTopX = GeometryUtils.calcXOnLine(initRightTopX, initRightTopY, initRightBottomX, initRightBottomY, rightTopY);

            // Alpha grows with distance and never drops below 0x22. For example, 30 m gives
            // 34*30/15 = 68 = 0x44. Alpha is capped at 0xFF, which is reached from about 112.5 m
            // (255*15/34).
            int colorHex = Math.min(0xFF, Math.max(0x22, (int) (34 * carInfo.getDistanceM() / 15)));
            LINEAR_GRADIENT_COLORS[1] = Color.parseColor("#" + toHex2(colorHex) + styleData.laneColorHex);
            // The dash start moves down with distance: one spacing up to 15 m, then distance/15
            // spacings. For example, 30 m gives 2 spacings.
            baseY = leftTopY + segmentSpacing * Math.max(1, carInfo.getDistanceM() / 15);
        }
        // Vertical gradient from the possibly lowered top to the bottom, with stops at 0, 30, 80
        // and 100% of that span and clamped beyond it.
        gradientShader = new LinearGradient(
                leftBottomX, leftTopY,
                leftBottomX, rightBottomY,
                LINEAR_GRADIENT_COLORS,
                new float[]{0f, 0.3f, 0.8f, 1f},
                Shader.TileMode.CLAMP
        );
        // reset clears the old shader and flags, so style and anti-aliasing have to be set again
        // afterwards.
        gradientPaint.reset();
        gradientPaint.setShader(gradientShader);
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);

        // The X bounds come from the bottom corners, the widest part of a valid lane, and the Y
        // bounds from the current top, so nothing above a car is painted.
        canvas.clipRect((int) leftBottomX, (int) leftTopY, (int) (rightBottomX), (int) (rightBottomY));

        lanePath.reset();
        lanePath.moveTo(leftTopX, leftTopY);
        lanePath.lineTo(leftBottomX, leftBottomY);
        lanePath.lineTo(rightBottomX, rightBottomY);
        lanePath.lineTo(rightTopX, rightTopY);
        lanePath.close();
        canvas.drawPath(lanePath, gradientPaint);


        //绘制虚线

        scrollOffset += segmentSpacing / 8;
        // Wrapping keeps scrollFraction in [0, 1). With a 30 px spacing the offset steps 3.75 px
        // and returns to 0 on the eighth frame.
        if (scrollOffset >= segmentSpacing) {
            scrollOffset = 0;
        }
        this.scrollFraction = scrollOffset / segmentSpacing;

        // 绘制所有矩形
        for (int i = 0; i < this.segmentCount; i++) {
            this.computeSegment(i, scrollOffset);
            drawSegment(canvas);
        }
    }

    //查找与车道相交的第一辆车
    public final CarInfoData findNearestCar(List<CarInfoData> carInfos) {
        // Returns the first listed car that overlaps the lane, not the one with the smallest
        // distance, so list order decides when several overlap.
        if (null != carInfos && !carInfos.isEmpty()) {

            for (CarInfoData info : carInfos) {

                float centerX = (info.getLeftTopX() + info.getRightBottomX()) / 2;


                // A quarter of the box width, so only the middle half of the car is tested. For
                // example, a box from 0.40 to 0.60 tests 0.45 to 0.55.
                float carWidthHalf = (info.getRightBottomX() - info.getLeftTopX()) / 4;


                // Overlap is checked against the lane's top edge only; laneLine must already be
                // set.
                boolean inLane = (centerX + carWidthHalf > laneLine.getLeftTopX()) && (centerX - carWidthHalf < laneLine.getRightTopX());
                if (inLane) {
                    //有小车与车道存在交集则认为检测到
                    if (info.getDistanceM() <= 5) {
                        carState = 1;
                        lastCarSeenTime = System.currentTimeMillis();
                        return info;
                    }
                    if (info.getDistanceM() <= 10) {
                        carState = 2;
                        return info;
                    }
                    if (info.getDistanceM() <= 15) {
                        carState = 0;
                        return info;
                    }
                    // A NaN distance fails every band, and the loop moves on to the next car.
                    if (info.getDistanceM() > 15) {
                        carState = 3;
                        return info;
                    }

                }

            }
        }

        // No overlapping car: state 1 is kept for 1000 ms after the last sighting within 5 m, then
        // it becomes 4. Because lastCarSeenTime starts at 0, the state starts at 4.
        long timeDiff = System.currentTimeMillis() - lastCarSeenTime;
        if (timeDiff < 1000) {
            carState = 1;
        } else {
            carState = 4; // 1秒内未再次检测到，视为丢失
        }
        return null;
    }

    /**
     * Two-digit lower-case hex for an alpha byte, e.g. 5 gives "05" and 255 gives "ff". Callers
     * clamp to 0..255 first.
     */
    public final String toHex2(int value) {
        String hex = Integer.toHexString(value);
        return hex.length() == 1 ? "0" + hex : hex;
    }

    /**
     * 列表中每一个节点的数据（大小+位置）
     *
     * @param index  第几个item
     * @param offset 当前滚动偏移（px）
     */
    public final void computeSegment(int index, float offset) {

        // Segment 0 resets the Y cursor and starts from the base sizes that setRealTimeData uses;
        // later segments compound from it.
        if (index == 0) {
            segmentY = baseY; // 第一个从初始位置计算
            // The base size grows by up to half with scrollFraction, so a dash swells smoothly
            // while it scrolls one spacing.
            segmentWidth = width * heightRatio * (1 + scrollFraction * 0.5f);
            segmentLength = segmentSpacing * (1 + scrollFraction * 0.5f);
        } else {
            // Each later dash is 1.5 times the previous one; with a 30 px base the lengths run 30,
            // 45, 67.5.
            segmentWidth *= 1.5f;
            segmentLength *= 1.5f;
        }

        // 计算透明度
        float adjustedIndex = index + scrollFraction;
        // Alpha rises from 0x44 with position. With 4 dashes, index 2 and fraction 0.5: 68 +
        // (int)(187*2.5/4) = 68 + 116 = 184 (0xB8). The 0xFF cap is reached once index + fraction
        // reaches segmentCount.
        int colorHex = Math.min(0xFF, 0x44 + (int) (0xBB * adjustedIndex / segmentCount));
        fillPaint.setColor(Color.parseColor("#" + toHex2(colorHex) + colorSuffix));


        // 顶部顶点
        float centerX = leftTopX + (rightTopX - leftTopX) / 2;
        float centerY = segmentY;

        centerXTop = centerX;
        segmentYTop = centerY + offset;
        centerXBottom = centerX;
        // Inner notch of the arrow's tail, a quarter of the length below its tip.
        segmentYBottom = segmentYTop + segmentLength / 4;
        leftBottomY = segmentY + offset + segmentLength;

        leftBottomX = centerX - segmentWidth / 2;
        // Shoulders are inset by width/15 from the full half-width.
        leftTopX = centerX - (segmentWidth / 2 - segmentWidth / 15);

        // Scales 3/4 of the length by the inset ratio 13/15, so the shoulders sit 0.65 of the
        // length below the tip.
        leftTopY = segmentY + offset + (3 * segmentLength / 4) * (segmentWidth / 2 - segmentWidth / 15) / (segmentWidth / 2);

        rightBottomX = centerX + segmentWidth / 2;
        rightBottomY = segmentY + offset + segmentLength;
        rightTopX = centerX + (segmentWidth / 2 - segmentWidth / 15);
        rightTopY = segmentY + offset + (3 * segmentLength / 4) * (segmentWidth / 2 - segmentWidth / 15) / (segmentWidth / 2);

        // 更新下一段的起始 Y
        segmentY += segmentLength;
    }

    /**
     * Counts dashes that grow 1.5 times each until they cover total. For example, total 300 with
     * length 30 gives 30, 45, 67.5 and 101.25, which sum to 243.75, and the fifth passes 300, so
     * 5. It reads segmentLength, so that must be set first.
     */
    public final void computeSegmentCount(float total) {
        // 计算需要的最少segments
        if (lastSpan != 0 && Math.abs(lastSpan - total) <= 20)
            return;
        lastSpan = total;
        float currentLength = segmentLength;
        int _segmentCount = 0;

        while (total > 0) {
            total -= currentLength;
            _segmentCount++;
            currentLength = 1.5f * currentLength;

        }


        segmentCount = _segmentCount;
    }

    /**
     * Traces the arrow that computeSegment left in the shared fields: tip, left shoulder, left
     * tail, notch, right tail, right shoulder.
     */
    public final void drawSegment(Canvas canvas) {
        if (null == segmentPath)
            segmentPath = new Path();

        segmentPath.reset();

        // 顶部顶点
        segmentPath.moveTo(centerXTop, segmentYTop);

        // 中间点（顶部之下）
        segmentPath.lineTo(leftTopX, leftTopY);
        segmentPath.lineTo(leftBottomX, leftBottomY);

        // 粘连点
        segmentPath.lineTo(centerXBottom, segmentYBottom);

        // 右侧点
        segmentPath.lineTo(rightBottomX, rightBottomY);
        segmentPath.lineTo(rightTopX, rightTopY);


        // 闭合路径
        segmentPath.close();
        // 填充路径
        canvas.drawPath(segmentPath, fillPaint);

    }

    public final boolean isLaneValid() {

        // The first failing rule decides. A lane with bottom 0.2–0.8, top 0.4–0.6, top Y 0.5 and
        // bottom Y 0.9 passes: its top is 0.33 of the bottom width and its side insets have ratio
        // 1.
        boolean valid = true;

        if (leftTopX <= 0 || leftBottomX <= 0 || rightTopX == 0 || rightBottomX == 0)
            valid = false;
        else if (leftTopX >= rightTopX || leftTopX < leftBottomX || rightTopX > rightBottomX)
            valid = false;
        else if (laneLine.getLeftTopX() < 0.3 || laneLine.getRightTopX() > 0.7)
            valid = false;
        else if (laneLine.getLeftBottomY() - laneLine.getLeftTopY() <= 0.1)
            valid = false;
        else if (laneLine.getRightBottomX() - laneLine.getLeftBottomX() <= 0.25)
            valid = false;
        else if (laneLine.getLeftBottomY() < 0.7)
            valid = false;
        else if ((rightTopX - leftTopX) / (rightBottomX - leftBottomX) > 0.8)
            //防止车道线像一个区域
            valid = false;
        else if (((leftTopX - leftBottomX) / (rightBottomX - rightTopX)) >= 3)
            valid = false;
        else if (((rightBottomX - rightTopX) / (leftTopX - leftBottomX)) >= 3)
            valid = false;


        return valid;
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stored corners are not rescaled here; they keep the old size until the next
        // setRealTimeData.
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.w("LaneLineWidget", "onSizeChanged, w:" + w + ",h:" + h);
    }

    /**
     * Order matters: laneLine must be set before findNearestCar and isLaneValid read it, and
     * segmentLength before computeSegmentCount.
     */
    @Override
    public void setRealTimeData(GpsRealTimeData realTimeData) {//1.先调用setData之后再invalidate
        // Ignored updates keep all previous state and skip invalidate.
        if (realTimeData.ignoreUpdate) return;
        // Cleared first, so every early exit below leaves hasRealTime false.
        hasRealTime = false;
        if (!realTimeData.laneLineEnabled) return;
        if (!initialized)
            initPaint();

        this.laneLine = realTimeData.laneLine;
        if (laneLine != null) {

            leftTopX = initLeftTopX = laneLine.getLeftTopX() * width;
            leftTopY = initLeftTopY = laneLine.getLeftTopY() * height;
            leftBottomX = initLeftBottomX = laneLine.getLeftBottomX() * width;
            leftBottomY = initLeftBottomY = laneLine.getLeftBottomY() * height;
            rightTopX = initRightTopX = laneLine.getRightTopX() * width;
            rightTopY = initRightTopY = laneLine.getRightTopY() * height;
            rightBottomX = initRightBottomX = laneLine.getRightBottomX() * width;
            rightBottomY = initRightBottomY = laneLine.getRightBottomY() * height;


            this.carInfo = findNearestCar(realTimeData.carInfos);


            // With a car within 5 m, or one seen there in the last second, the dashes are not set
            // up.
            if (isLaneValid() && carState != 1) {

                // Base dash length and spacing are 3% of height, e.g. 30 px at 1000 px.
                segmentLength = segmentSpacing = height * spacingRatio;
                segmentWidth = width * heightRatio;
                computeSegmentCount(leftBottomY - leftTopY);
                // Fewer than two dashes is treated as no usable lane.
                if (segmentCount < 2) {
                    invalidate();
                    return;
                }

                hasRealTime = true;
            }
        }
        invalidate();

    }

    @Override
    public void onStyleApplied() {

    }

}
