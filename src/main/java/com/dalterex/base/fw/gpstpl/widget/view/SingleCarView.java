/*
 * Draws a marker for the car ahead: a body image sized by distance, the distance as text, a plate
 * taken either from the detected plate image or drawn as text, and optionally a speed panel.
 * setCarRealSize stores a plate size, and refreshMeasurement turns the car's distance into pixel
 * sizes, clamps the plate band against them and sets the measured size. onDraw reads only those
 * fields, so it shows the sizes from the last refreshMeasurement. Paints and images load on the
 * first draw that has a car, so style must be set by then. advanceAnimation steps the angle used
 * to spin the body image when the style asks for it.
 */
package com.dalterex.base.fw.gpstpl.widget.view;

import ar.pridelia.CarDetUtils;

import app.config.OemUtils;

import app.util3.StringUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.dalterex.libs.comnutils.utils.ScreenUtils;

import app.datastyle.StyleUtils;

import java.util.Locale;

import app.overlay2.SpeedPlateStyle;

/**
 * 前车距离显示
 */
public class SingleCarView extends View {
    /**
     * Reused for every bitmap placement in onDraw and reset before each use, so no transform
     * carries over from one image to the next.
     */
    public final Matrix matrix = new Matrix();

    /**
     * The plate, body and unit images stay null unless loadResources finds a distance background
     * path in the style; every draw that uses one checks for null first.
     */
    public Bitmap plateFar;//距离小于等于5米时显示的背景车牌图片
    public Bitmap plateMid;//距离在5-10米之间时显示的背景车牌图片
    public Bitmap plateNear;//距离大于10米时显示的背景车牌图片

    public Bitmap plateBgFar;//距离大于10米时显示的车牌图片背景
    public Bitmap plateBgMid;//距离在5-10米之间时显示的车牌图片背景
    public Bitmap plateBgNear;//距离小于等于5米时显示的车牌图片背景

    public Bitmap carBodyFar;//距离大于10米时显示的车身图片
    public Bitmap carBodyMid;//距离在5-10米之间时显示的车身图片
    public Bitmap carBodyNear;//距离小于等于5米时显示的车身图片

    /**
     * Built as a TextPaint in loadResources and shared by the speed panel and all images; its
     * style, color and stroke width are set again before each use.
     */
    public Paint paint;
    public TextPaint textPaint;
    public Path path;
    /**
     * Set after the first loadResources, so images are decoded only once.
     */
    public boolean initialized = false;

    //图标样式
    public SpeedPlateStyle style;

    /**
     * Degrees, taken modulo 360 when the body image rotates; advanceAnimation adds 6 per call.
     */
    public int wheelAngle = 1;

    //是否显示车速
    public boolean showSpeed = false;

    /**
     * 2 selects the detected plate image drawn over plateBg; any other value draws the plate
     * string as text.
     */
    public int plateStyle; //车牌样式

    public CarInfoData carInfo;
    public int carWidthLarge;//距离10米以内时汽车图标宽度(dp)
    public int carHeightLarge;//距离10米以内时汽车图标高度(dp)
    public int carWidthSmall;//距离30米以外时汽车图标宽度(dp)
    public int carHeightSmall;//距离30米以外时汽车图标高度(dp)

    public int minDistance;//最小距离值
    public int maxDistance;//最大距离值

    public int carWidthPx;//汽车图标车身宽度，像素
    public int carHeightPx;//汽车图标车身高度，像素

    /**
     * Plate size in px from setCarRealSize, later clamped by refreshMeasurement against the car
     * size.
     */
    public int realWidth, realHeight;//实际宽度和高度

    public int scaledWidth;//车牌宽度
    public int plateHeight;//车牌高度
    public int plateTextColor;
    public int fillColor;

    /**
     * Chooses the feet or metres unit icon drawn over the body image.
     */
    public final boolean speedInMph;
    public Bitmap carIconKmh, carIconMph;
    public Bitmap carBodyAlt;

    public SingleCarView(Context context) {
        super(context, null, 0);
        // In papago mode the configured plate type is replaced: 2 (image plate) when overseas,
        // otherwise 1 (text plate).
        this.plateStyle = DalterexSDK.configMgr.config.getPlateType();
        if (OemUtils.isAppMode(AppMode.papago)) {
            plateStyle = AppInfo.isOverseas() ? 2 : 1;
        }
        speedInMph = DalterexSDK.configMgr.config.speedUnit.equalsIgnoreCase("MPH");
        computeSizes();
    }

    public final void computeSizes() {
        boolean isLand;
        // The widescreen mode asks the screen directly; every other mode needs the context to be a
        // BaseActivity, or the cast throws.
        if (OemUtils.isAppMode(AppMode.Viidure_daping)) {
            isLand = ScreenUtils.isLandscape(getContext());
        } else {
            isLand = ((BaseActivity) getContext()).isLandscape();
        }
        // Landscape enlarges each dp size by 1.2: 80x90 becomes 96x108 and 30x34 becomes 36x40
        // after the int cast.
        float scaleRate = 1.0f;
        if (isLand) {
            scaleRate = 1.2f;
        }
        // These bounds are the 10–30 m span over which refreshMeasurement interpolates the icon
        // size.
        this.minDistance = 10;
        this.maxDistance = 30;
        this.carWidthLarge = (int) (80 * scaleRate);
        this.carHeightLarge = (int) (90 * scaleRate);
        this.carWidthSmall = (int) (30 * scaleRate);
        this.carHeightSmall = (int) (34 * scaleRate);
    }

    public void loadResources() {
        // Plate text is white; fillColor starts at the line color and is reassigned by distance in
        // onDraw.
        plateTextColor = Color.parseColor("#FFFFFF");
        fillColor = style.lineColor;

        path = new Path();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style.lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSkewX(-0.2f);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        // All image paths are resolved only if the normal distance background is set; without it
        // only the distance text and the speed panel can appear.
        if (!StringUtils.isBlank(style.distanceBgNormal)) {
            // plateNear comes from the normal asset and is drawn beyond 10 m; plateFar comes from
            // the error asset and is drawn at 5 m or less.
            plateNear = BitmapFactory.decodeFile(style.resolvePath(style.plateBgNormal));
            plateMid = BitmapFactory.decodeFile(style.resolvePath(style.plateBgWarn));
            plateFar = BitmapFactory.decodeFile(style.resolvePath(style.plateBgErr));
            plateBgFar = BitmapFactory.decodeFile(style.resolvePath(style.plateImgBgNormal));
            plateBgMid = BitmapFactory.decodeFile(style.resolvePath(style.plateImgBgWarn));
            plateBgNear = BitmapFactory.decodeFile(style.resolvePath(style.plateImgBgErr));

            // Body images follow the same normal, warn and error levels: far beyond 10 m, mid for
            // 5–10 m, near at 5 m or less.
            carBodyFar = BitmapFactory.decodeFile(style.resolvePath(style.distanceBgNormal));
            carBodyMid = BitmapFactory.decodeFile(style.resolvePath(style.distanceBgWarn));
            carBodyNear = BitmapFactory.decodeFile(style.resolvePath(style.distanceBgErr));
            carBodyAlt = BitmapFactory.decodeFile(style.resolvePath(style.peopleModeBg));
            carIconMph = BitmapFactory.decodeFile(style.resolvePath(style.distanceUnitFt));
            carIconKmh = BitmapFactory.decodeFile(style.resolvePath(style.distanceUnitM));
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 根据车的距离信息,重新计算显示的车大小以及车牌大小
     */
    public void refreshMeasurement() {
        //计算显示图标尺寸
        if (carInfo == null) {
            // With no car the icon is zero-sized, and the clamp below then also collapses the
            // plate width and background width to 0.
            carWidthPx = 0;
            this.carHeightPx = 0;
        } else {
            // A NaN distance matches none of the three branches, so the previous pixel sizes are
            // kept.
            float distance = carInfo.getDistanceM();
            if (distance >= 30) {
                //30米外为小图标
                carWidthPx = DensityUtils.dpToPx(getContext(), carWidthSmall);
                carHeightPx = DensityUtils.dpToPx(getContext(), carHeightSmall);
            } else if (distance >= 10) {
                //10-30米之间为渐变图标
                carWidthPx = DensityUtils.dpToPx(getContext(), carWidthSmall + (maxDistance - distance) * (carWidthLarge - carWidthSmall) / (maxDistance - minDistance));
                carHeightPx = DensityUtils.dpToPx(getContext(), carHeightSmall + (maxDistance - distance) * (carHeightLarge - carHeightSmall) / (maxDistance - minDistance));
            } else if (distance < 10) {
                //10米内为大图标
                carWidthPx = DensityUtils.dpToPx(getContext(), carWidthLarge);
                carHeightPx = DensityUtils.dpToPx(getContext(), carHeightLarge);
            }
        }

        //计算车牌大小
        if (carBodyFar != null) {
            int carWidth = carWidthPx;
            int carHeight = carHeightPx;
            //最大不能超过carWidth * 1.5, 最小为carWidth / 2
            realWidth = (int) Math.min(carWidth * 1.5, Math.max(realWidth, carWidth / 2));
            realHeight = Math.max(realHeight, carHeight / 2);
            //背景宽度scale
            float bgScale = 1.02f;
            // The background is 2% wider than the larger of plate and car width; the plate band is
            // a third of the larger of the two heights.
            float scaleX = Math.max(realWidth * bgScale, carWidthPx * bgScale);
            scaledWidth = (int) scaleX;
            plateHeight = Math.max(realHeight / 3, carHeightPx / 3);
        }
        //realWidth,realHeight : 表示车牌的大小(重新计算后,车牌的大小满足最大不能超过carWidth * 1.5)
        //scaledWidth,plateHeight : 表示车牌的背景图宽度,和realWidth相比，比率是1.02, 高度是1/3carhight或realHeight/3

        int measuredWidth = Math.max(scaledWidth, realWidth);
        int measuredHeight = realHeight;

        setMeasuredDimension(measuredWidth, measuredHeight);
        invalidate();
    }

    public void advanceAnimation() {
        wheelAngle += 6;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn and nothing is loaded until a car is set.
        if (carInfo == null) {
            return;
        }

        // style must be non-null here, since loadResources reads it.
        if (!initialized) {
            //第一次绘制时，加载相关资源
            loadResources();
            initialized = true;
        }

        //计算缩放率
        float scale = carHeightPx * 1.0f / carHeightLarge;
        float scaleX = carWidthPx * 1.0f / carWidthLarge;

        // The speed panel uses a 25-unit text size and draws digits, a unit label, an outlined
        // panel shape, an accent stroke, a pointer triangle and two top bars.
        if (showSpeed) {
            paint.setStyle(Paint.Style.FILL);
            int textSize = 25;
            int currentSpeed = (int) carInfo.getAbsoluteSpeed();
            String speedStr = String.valueOf(currentSpeed);
            paint.setTextSize(scale * textSize);
            paint.setColor(style.speedColor);
            // Digits are placed from the last one leftward, 15 units apart: for "123", '3' sits at
            // x = 34.5, '2' at 19.5 and '1' at 4.5 (times scaleX), so the layout holds three
            // digits.
            for (int i = 0; i < speedStr.length(); i++) {
                canvas.drawText(speedStr.substring(speedStr.length() - i - 1, speedStr.length() - i), (4.5f + 0.6f * (2 - i) * textSize) * scaleX, 27 * scale, paint);
            }
            textSize = 7;
            paint.setTextSize(scale * textSize);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText("km/h", 50 * scaleX, 15 * scale, paint);

            // Panel outline: a rectangle from y = 2 to 32 whose bottom-right corner is cut from
            // (carWidthPx, 19) to (57, 32); it is filled with the shadow color, then stroked with
            // the background color.
            path.reset();
            path.moveTo(0, 2 * scale);
            path.lineTo(carWidthPx, 2 * scale);
            path.lineTo(carWidthPx, 19 * scale);
            path.lineTo(57 * scaleX, 32 * scale);
            path.lineTo(0, 32 * scale);
            path.lineTo(0, 2 * scale);
            path.close();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.shadowColor);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(style.bgColor);
            paint.setStrokeWidth(0.5f * scale);
            canvas.drawPath(path, paint);

            // Short diagonal accent stroke near the cut corner.
            path.reset();
            path.moveTo(65 * scaleX, 22 * scale);
            path.lineTo(60 * scaleX, 27 * scale);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(style.lineColor);
            paint.setStrokeWidth(3 * scale);
            canvas.drawPath(path, paint);

            // Small downward triangle centred under the panel, 3 units tall.
            path.reset();
            path.moveTo(carWidthPx / 2f - 4 * scaleX, 32 * scale);
            path.lineTo(carWidthPx / 2f, 35 * scale);
            path.lineTo(carWidthPx / 2f + 4 * scaleX, 32 * scale);
            path.close();
            paint.setColor(style.lineColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);

            // Two bars along the top edge: 15 units at stroke 3, then 10 units at stroke 2.
            path.reset();
            path.moveTo(10 * scaleX, 1.5f * scale);
            path.lineTo(10 * scaleX + 15 * scaleX, 1.5f * scale);
            paint.setStrokeWidth(3 * scale);
            paint.setColor(style.lineBgColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo(10 * scaleX + 15 * scaleX, 1.5f * scale);
            path.lineTo(10 * scaleX + 15 * scaleX + 10 * scaleX, 1.5f * scale);
            paint.setStrokeWidth(2 * scale);
            paint.setColor(style.lineBgColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        float distance = carInfo.getDistanceM();
        int measuredWidth = scaledWidth;
        // Body and distance text centre on the background's width and sit half the plate height
        // below the plate band.
        float centerX = measuredWidth / 2f;
        float centerY = realHeight / 2f + plateHeight;

        Bitmap bitmap;
        // Cars of type 1 get no body, distance text or plate, only the speed panel if it is
        // enabled.
        if (carInfo.getType() != 1) {
            if (distance <= 5) {
                bitmap = carBodyNear;
                fillColor = style.indianRedColor;
            } else if (distance > 5 && distance <= 10) {
                bitmap = carBodyMid;
                fillColor = style.goldColor;
            } else {
                //距离未知也归为最远的距离
                bitmap = carBodyFar;
                fillColor = style.navyColor;
            }
            //先计算缩放率
            float scale1 = bitmap != null ? 0.5f * carWidthPx / bitmap.getWidth() : 0f;
            matrix.reset();
            matrix.setScale(scale1, scale1);
            matrix.postTranslate(centerX - 0.5f * carWidthPx / 2f, centerY - 0.5f * carWidthPx / 2f);
            // Rotation about the centre comes after scaling and moving, so the image spins in
            // place.
            if (style.centerRotate) {
                matrix.postRotate(wheelAngle % 360, centerX, centerY);
            }
            paint.setStyle(Paint.Style.FILL);
            // When only the plate may be shown, the body image, unit icon and distance text are
            // skipped, though their sizes are still computed.
            if (bitmap != null && !CarDetUtils.isOnlySupportShowCarPlate) {
                canvas.drawBitmap(bitmap, matrix, paint);
            }
            // The unit icon reuses the body transform without rotation, so it stays upright over a
            // spinning body.
            if (carIconMph != null && carIconKmh != null) {
                matrix.reset();
                matrix.postScale(scale1, scale1);
                matrix.postTranslate(centerX - 0.5f * carWidthPx / 2f, centerY - 0.5f * carWidthPx / 2f);
                if (!CarDetUtils.isOnlySupportShowCarPlate) {
                    canvas.drawBitmap(speedInMph ? carIconMph : carIconKmh, matrix, paint);
                }
            }

            textPaint.setColor(style.whiteColor);
            String distanceStr = "";
            // Under 10 m one decimal with an English locale so the separator is a dot, e.g. 7.46
            // gives "7.5"; from 10 m the value is truncated, e.g. 23.8 gives "23".
            if (distance < 10) {
                distanceStr = String.format(Locale.ENGLISH, "%.1f", distance);
            } else {
                distanceStr = String.valueOf((int) distance);
            }
            textPaint.setTextSkewX(-0.2f);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            // Fit bounds come from the half-width body image: for carWidthPx 100 they are 20 and
            // 16 px.
            StyleUtils.fitTextSize(textPaint, (int) (carWidthPx / 2f / 2.5), (int) (carWidthPx / 2f) / 3, distanceStr);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            if (!CarDetUtils.isOnlySupportShowCarPlate) {
                // Subtracting the midpoint of top and bottom centres the text on centerY; the
                // extra carWidthPx/16 lifts it slightly.
                canvas.drawText(distanceStr, centerX, centerY - (fontMetrics.bottom + fontMetrics.top) / 2 - carWidthPx / 2f / 8f, textPaint);
            }

            String plate = carInfo.getPlate();
            //按距离选择车牌图片-范围0-5-10(单位:米)
            Bitmap plateBg;
            // Plate images use the same 5 m and 10 m limits as the body: plateFar with plateBgNear
            // at 5 m or less, plateMid with plateBgMid up to 10 m, plateNear with plateBgFar
            // beyond.
            if (distance <= 5) {
                bitmap = plateFar;
                plateBg = plateBgNear;
                fillColor = style.indianRedColor;
            } else if (distance > 5 && distance <= 10) {
                bitmap = plateMid;
                plateBg = plateBgMid;
                fillColor = style.goldColor;
            } else {
                bitmap = plateNear;
                plateBg = plateBgFar;
                fillColor = style.navyColor;
            }

            //车牌样式为2且有车牌图片时，绘制车牌背景图和车牌图片
            if ((this.plateStyle == 2)
                    && (null != carInfo.plateBitmap)
                    && !carInfo.plateBitmap.isRecycled()
                    && (null != plateBg)
                    && carInfo.isValid()
                    && (!plateBg.isRecycled())) {
                // fillType 1 draws a smaller background, 52% of the width and 80% of the band
                // height, bottom-aligned to the band and centred, with its left edge clamped at 0.
                if (style.fillType == 1) {
                    int plateBgWidth = plateBg.getWidth();
                    int plateBgHeight = plateBg.getHeight();
                    float bgScaleX = (float) (scaledWidth * 0.52) / plateBgWidth;
                    float bgScaleY = (float) (plateHeight * 0.8) / plateBgHeight;
                    // In plate-only mode the plate drops by 40 background-image pixels, scaled
                    // like the background.
                    float dy = (CarDetUtils.isOnlySupportShowCarPlate ? 40 : 0) * bgScaleY;
                    float top = plateHeight - plateBgHeight * bgScaleY;
                    float left = (scaledWidth - plateBgWidth * bgScaleX) / 2.0f;
                    if (left < 0) {
                        left = 0f;
                    }
                    matrix.reset();
                    matrix.setScale(bgScaleX, bgScaleY);
                    matrix.postTranslate(left, top + dy);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawBitmap(plateBg, matrix, paint);

                    int plateBitmapWidth = carInfo.plateBitmap.getWidth();
                    int plateBitmapHeight = carInfo.plateBitmap.getHeight();
                    // The plate image takes 50% of the width and 65% of the band height, with its
                    // bottom edge 10 px above the band's lower edge.
                    float sx = (float) (scaledWidth * 0.5 / plateBitmapWidth);
                    float sy = (float) (plateHeight * 0.65 / plateBitmapHeight);
                    float tt = plateHeight - plateBitmapHeight * sy - 10;
                    float ll = (scaledWidth - plateBitmapWidth * sx) / 2.0f;
                    if (ll < 0) {
                        ll = 0f;
                    }
                    matrix.reset();
                    matrix.setScale(sx, sy);
                    matrix.postTranslate(ll, tt + dy);
                    canvas.drawBitmap(carInfo.plateBitmap, matrix, paint);
                } else {
                    // Otherwise the background fills the whole scaledWidth × plateHeight band from
                    // x = 0, as centerX is half of scaledWidth.
                    float sx = (float) scaledWidth / plateBg.getWidth();
                    float sy = (float) plateHeight / plateBg.getHeight();
                    float dy = (CarDetUtils.isOnlySupportShowCarPlate ? 40 : 0) * sy;
                    matrix.reset();
                    matrix.setScale(sx, sy);
                    matrix.postTranslate(centerX - scaledWidth / 2f, dy);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawBitmap(plateBg, matrix, paint);

                    int carPlateBitmapWidth = carInfo.plateBitmap.getWidth();
                    int carPlateBitmapHeight = carInfo.plateBitmap.getHeight();
                    float scaleX1 = (float) (scaledWidth * 0.5 / carPlateBitmapWidth);
                    float scaleY1 = (float) (plateHeight * 0.65 / carPlateBitmapHeight);
                    matrix.reset();
                    matrix.setScale(scaleX1, scaleY1);
                    // The plate image is centred horizontally and placed 3 px below the band top.
                    float x = (scaledWidth - carPlateBitmapWidth * scaleX1) / 2.0f;
                    if (x < 0) {
                        x = 0f;
                    }
                    matrix.postTranslate(x, 3f + dy);
                    canvas.drawBitmap(carInfo.plateBitmap, matrix, paint);
                }
            } else if ((this.plateStyle != 2)
                    && (!StringUtils.isBlank(plate))
                    && (null != bitmap)) {
                //用文字绘制车牌
                float sx = (float) scaledWidth / bitmap.getWidth();
                float sy = (float) plateHeight / bitmap.getHeight();
                float dy = (CarDetUtils.isOnlySupportShowCarPlate ? 40 : 0) * sy;
                matrix.reset();
                matrix.setScale(sx, sy);
                matrix.postTranslate(centerX - scaledWidth / 2f, dy);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawBitmap(bitmap, matrix, paint);

                textPaint.setColor(plateTextColor);
                textPaint.setTextSkewX(0f);
                // Fit bounds are two thirds of the width and 4/9 of the band height.
                StyleUtils.fitTextSize(textPaint, (int) (scaledWidth / 1.5f), (int) (plateHeight * 2 / 4.5f), plate);
                Paint.FontMetrics fontMetrics1 = textPaint.getFontMetrics();
                // The baseline puts the text's vertical centre at plateHeight/3: baseline + (top +
                // bottom)/2 reduces to plateHeight/3 before the int cast and dy.
                canvas.drawText(plate, centerX, (int) (plateHeight / 3f + (fontMetrics1.bottom - fontMetrics1.top) / 2 - fontMetrics1.bottom) + dy, textPaint);
            }
        }
    }

    /**
     * Only stores the car; sizes change on the next refreshMeasurement and the picture on the next
     * draw.
     */
    public void setCarData(CarInfoData carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * Stores the plate size before clamping: 200 × 90 gives a background width of 204 and a plate
     * band of 30, which refreshMeasurement may recompute against the car size.
     */
    public void setCarRealSize(int measuredWidth, int height) {
        this.realWidth = measuredWidth;
        this.realHeight = height;

        this.scaledWidth = (int) (measuredWidth * 1.02f);
        this.plateHeight = height / 3;
    }
}
