/*
 * Draws the detected lane as a trapezoid with a vertical colour gradient, with a column of
 * scrolling arrow-shaped dashes anchored to fixed base positions and slid sideways to follow the
 * lane. setRealTimeData scales the normalized lane corners to pixels, keeps an init* copy, sets
 * the base X pair and start Y from the canvas size, and picks and classifies the first car
 * overlapping the lane top. It sizes the dashes only when isLaneValid passes and carState is not
 * 1. drawContent restores the corners, cuts the lane at the car, paints the trapezoid, updates the
 * sideways shift with a dead band, and runs computeSegment then drawSegment per dash.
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

public class LaneLineWidget2 extends AbsGpsWidget<LaneLineStyle> {
    public static final boolean isDebug = false;

    /**
     * Static, so all instances of this class share the stops; drawContent rewrites stop 1 every
     * frame.
     */
    public static final int[] LINEAR_GRADIENT_COLORS = new int[4];//车道线的底部渐变色
    public LaneLineData laneLine;
    /**
     * Pixel lane corners from the last update; drawContent reloads the working corners from them
     * every frame.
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
     * Working corners: they hold the lane shape for the trapezoid, then each dash's outline.
     */
    public float leftTopX;
    public float leftTopY;
    public float leftBottomX;
    public float leftBottomY;
    public float rightTopX;
    public float rightTopY;
    public float rightBottomX;
    public float rightBottomY;

    /**
     * Fractions until the first lane update, which replaces them with pixels. drawContent adds
     * shiftDelta to the X pair only for the dash loop.
     */
    public float leftBaseX = 0.45f;
    public float baseYOffset = 0.6f;
    public float rightBaseX = 0.65f;
    /**
     * Sideways offset of the dash column from the base centre. It persists across frames and
     * changes only when the lane centre moves by more than 2% of width.
     */
    public float shiftDelta = 0.0f;

    //虚线段绘制区域的相关属性：
    //常量：
    public float spacingRatio = 0.03f;    // 段长相对画布高度的比例
    public float heightRatio = 0.05f;     // 段宽相对画布宽度的比例

    public float baseY;

    /**
     * Stays -1 until a lane is accepted; it also sets the base dash length and the scroll period.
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
     * Running Y cursor advanced by each dash's length.
     */
    public float segmentY;
    public int segmentCount;
    /**
     * Advanced by segmentSpacing/8 per frame and wrapped, so the motion repeats every 8 frames.
     */
    public float scrollOffset = 0.0f;
    /**
     * Current dash outline points, shared by computeSegment and drawSegment.
     */
    public float segmentYTop;
    public float segmentYBottom;
    public float centerXTop;
    public float centerXBottom;
    /**
     * Lane span last used by computeSegmentCount; 0 means none.
     */
    public float lastSpan;


    public CarInfoData carInfo = null;
    public int carState = 0;  //0:<=15米 ,1<=5米，2<=10米 3>15米 4 未检测到(1秒内未再次检测到可认为是未检测到)
    public long lastCarSeenTime = 0; // 检测到车辆的时间戳


    public LaneLineWidget2(Context context) {
        super(context);
    }

    /**
     * Builds the paints and colour stops from styleData. Color.parseColor accepts the
     * alpha-prefixed strings only if they form #AARRGGBB.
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

        initialized = true;
    }

    /**
     * The clip set below stays in force for the dash loop too, cutting the dashes to the lane's
     * bounding box.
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
            // No car: the dashes start at the fixed 60% height from setRealTimeData, not relative
            // to the lane top.
            baseY = baseYOffset;
        } else {
            // Normalized car box, scaled by height; the lane top drops to the car's bottom edge
            // but never rises.
            float carY = carInfo.getRightBottomY() * height; //用右下角的Y值
            leftTopY = Math.max(leftTopY, carY);
            rightTopY = leftTopY;
            leftTopX = GeometryUtils.calcXOnLine(initLeftTopX, initLeftTopY, initLeftBottomX, initLeftBottomY, leftTopY);  //计算梯形左上横坐标
            rightTopX = GeometryUtils.calcXOnLine(initRightTopX, initRightTopY, initRightBottomX, initRightBottomY, rightTopY); //计算梯形右上横坐标

            // Alpha is at least 0x22 and at most 0xFF, which is reached at about 112.5 m
            // (255*15/34).
            int colorHex = Math.min(0xFF, Math.max(0x22, (int) (34 * carInfo.getDistanceM() / 15)));//根据距离调整渐变色透明度
            LINEAR_GRADIENT_COLORS[1] = Color.parseColor("#" + toHex2(colorHex) + styleData.laneColorHex);
            // Pushes the dashes down with distance, e.g. 45 m gives 3 spacings below the cut top.
            baseY = leftTopY + segmentSpacing * Math.max(1, carInfo.getDistanceM() / 15);
        }

//横向平移
        float shift = ((rightTopX + leftTopX) / 2) - ((leftBaseX + rightBaseX) / 2);
        // Dead band: with shiftDelta at 45, a new shift of 50 differs by only 5 px, under 20 px,
        // so 45 is kept and small changes do not move the dashes.
        if (Math.abs(shift - shiftDelta) > width * 0.02) {
            //与当前平移量相差超过窗口宽度2%时才更新
            shiftDelta = shift;
        }


        gradientShader = new LinearGradient(
                leftBottomX, leftTopY,
                leftBottomX, rightBottomY,
                LINEAR_GRADIENT_COLORS,
                new float[]{0f, 0.3f, 0.8f, 1f},
                Shader.TileMode.CLAMP
        );
        // reset drops the previous shader and flags, so they are set again.
        gradientPaint.reset();
        gradientPaint.setShader(gradientShader);
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);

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
        // Keeps scrollFraction within [0, 1); 30 px spacing steps 3.75 px and wraps on the eighth
        // frame.
        if (scrollOffset >= segmentSpacing) {
            scrollOffset = 0;
        }
        this.scrollFraction = scrollOffset / segmentSpacing;

        // The shift is applied for the segment loop and removed again afterwards, so the bases
        // stay where setRealTimeData put them.
        leftBaseX += shiftDelta;
        rightBaseX += shiftDelta;
        // 绘制所有矩形
        for (int i = 0; i < this.segmentCount; i++) {
            this.computeSegment(i, scrollOffset);
            drawSegment(canvas);
        }
        leftBaseX -= shiftDelta;
        rightBaseX -= shiftDelta;

    }

    //查找与车道相交的第一辆车
    public final CarInfoData findNearestCar(List<CarInfoData> carInfos) {
        // Returns the first overlapping car in list order, not the smallest distance.
        if (null != carInfos && !carInfos.isEmpty()) {

            for (CarInfoData info : carInfos) {

                float centerX = (info.getLeftTopX() + info.getRightBottomX()) / 2;


                // A quarter of the box width: only the car's middle half is compared with the
                // lane's top edge.
                float carWidthHalf = (info.getRightBottomX() - info.getLeftTopX()) / 4;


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
                    if (info.getDistanceM() > 15) {
                        carState = 3;
                        return info;
                    }

                }

            }
        }

        // No overlap: state 1 lingers for 1000 ms after a close sighting, then becomes 4, which is
        // also the state from the start.
        long timeDiff = System.currentTimeMillis() - lastCarSeenTime;
        if (timeDiff < 1000) {
            carState = 1;
        } else {
            carState = 4; // 1秒内未再次检测到，视为丢失
        }
        return null;
    }

    /**
     * Pads to two lower-case hex digits, e.g. 10 gives "0a"; callers clamp to 0..255.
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

        // The first segment starts from the base sizes that setRealTimeData uses; later ones
        // compound from it.
        if (index == 0) {
            segmentY = baseY; // 第一个从初始位置计算
            // Size swells by up to half as scrollFraction approaches 1.
            segmentWidth = width * heightRatio * (1 + scrollFraction * 0.5f);
            segmentLength = segmentSpacing * (1 + scrollFraction * 0.5f);
        } else {
            // Each later dash is 1.5 times larger than the one before.
            segmentWidth *= 1.5f;
            segmentLength *= 1.5f;
        }

        // 计算透明度
        float adjustedIndex = index + scrollFraction;
        // Alpha runs from 0x44 toward 0xFF by position, e.g. 5 dashes, index 0, fraction 0.25: 68
        // + (int)(187*0.25/5) = 68 + 9 = 77.
        int colorHex = Math.min(0xFF, 0x44 + (int) (0xBB * adjustedIndex / segmentCount));
        fillPaint.setColor(Color.parseColor("#" + toHex2(colorHex) + colorSuffix));


        // 顶部顶点
        float centerX = leftBaseX + (rightBaseX - leftBaseX) / 2;
        float centerY = segmentY;

        centerXTop = centerX;
        segmentYTop = centerY + offset;
        centerXBottom = centerX;
        // Tail notch a quarter of the length below the tip.
        segmentYBottom = segmentYTop + segmentLength / 4;
        leftBottomY = segmentY + offset + segmentLength;

        leftBottomX = centerX - segmentWidth / 2;
        leftTopX = centerX - (segmentWidth / 2 - segmentWidth / 15);

        // The shoulder lands 0.65 of the length below the tip: 3/4 times the inset ratio 13/15.
        leftTopY = segmentY + offset + (3 * segmentLength / 4) * (segmentWidth / 2 - segmentWidth / 15) / (segmentWidth / 2);

        rightBottomX = centerX + segmentWidth / 2;
        rightBottomY = segmentY + offset + segmentLength;
        rightTopX = centerX + (segmentWidth / 2 - segmentWidth / 15);
        rightTopY = segmentY + offset + (3 * segmentLength / 4) * (segmentWidth / 2 - segmentWidth / 15) / (segmentWidth / 2);

        // 更新下一段的起始 Y
        segmentY += segmentLength;
    }

    /**
     * Adds dashes growing 1.5 times each until their lengths cover total; a span within 20 px of
     * the last one keeps the old count. It needs segmentLength set beforehand.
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
     * Draws the arrow outline from the shared fields: tip, left shoulder, left tail, notch, right
     * tail, right shoulder.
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

        // The first failing rule decides. Rules: corners present, top inside the bottom, top
        // within 30–70% of width, lane taller than 10%, bottom wider than 25% and at or below 70%
        // of height, top at most 80% of the bottom width, and neither side inset three or more
        // times the other.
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
        // Only logs; corners stay at the old scale until the next update.
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.w("LaneLineWidget", "onSizeChanged, w:" + w + ",h:" + h);
    }

    @Override
    public void setRealTimeData(GpsRealTimeData realTimeData) {//1.先调用setData之后再invalidate
        if (realTimeData.ignoreUpdate) return;
        // Reset first, so an early exit leaves hasRealTime false; an ignored update keeps
        // everything and skips invalidate.
        hasRealTime = false;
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
            //虚线中心的左右基准横坐标（画布宽度的45%、65%），无车时的起始纵坐标（画布高度的60%）
            leftBaseX = width * 0.45f;
            baseYOffset = height * 0.6f;
            rightBaseX = width * 0.65f;


            // Sets carState, which gates the dash setup below.
            this.carInfo = findNearestCar(realTimeData.carInfos);


            // A car within 5 m, or seen there within the last second, blocks the dash setup.
            if (isLaneValid() && carState != 1) {

                // Base dash length and spacing are 3% of height.
                segmentLength = segmentSpacing = height * spacingRatio;

                segmentWidth = width * heightRatio;
                computeSegmentCount(leftBottomY - leftTopY);
                // Fewer than two dashes means no usable lane.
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
