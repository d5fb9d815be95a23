/*
 * Draws a box of text and image overlays described by ElementsStyle, over an optional image or
 * color background. onStyleDataSet fills element text from translated baseText. refresh builds one
 * TextPaint per text element, sized and with its draw point stored back into the element, and one
 * Drawable per image element; drawContent paints them in that order. setRealTimeData replaces text
 * with live values from uiValues and can hide the widget through showFlag or a "hide" value; once
 * hidden, it ignores updates until one reports hasEndPoint.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.overlay.TextMeasureUtils;

import app.util3.ShaderLoader;
import app.util3.StringUtils;

import app.datastyle.StyleUtils;

import app.ar.datasource.DefaultDataPresenter;

import app.element.ImageOverlay;
import app.element.TextOverlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.overlay2.ElementsStyle;

/**
 * 通用文本组件
 */
public class CommTxtImgWidget extends AbsGpsWidget<ElementsStyle> {

    /**
     * Run of one repeated letter, 23 long; its first maxLength characters form the sizing sample,
     * so size fits the longest allowed text rather than the current one.
     */
    public static final String FULL_STR = "DDDDDDDDDDDDDDDDDDDDDDD";
    /**
     * Parallel to styleData.textElements: entry i is the paint for text element i.
     */
    public List<TextPaint> textPaints;
    public Drawable backgroundDrawable;
    public List<Drawable> imageDrawables;

    /**
     * Set when data hides the widget; while true, setRealTimeData drops updates unless hasEndPoint
     * is set.
     */
    public boolean hiddenByData = false;

    public CommTxtImgWidget(Context context) {
        super(context);
    }

    public CommTxtImgWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommTxtImgWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refresh() {
        // An image background takes precedence over a color; with neither, backgroundDrawable
        // keeps its previous value.
        if (!StringUtils.isBlank(styleData.bgImage)) {
            Bitmap bitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.bgImage));
            backgroundDrawable = new BitmapDrawable(bitmap);
        } else if (!StringUtils.isBlank(styleData.bgColor)) {
            backgroundDrawable = new ColorDrawable(StyleUtils.parseColor(styleData.bgColor));
        }

        // The font is loaded once and applied to every text paint.
        ShaderLoader fontLoader = null;
        if (!StringUtils.isBlank(styleData.fontFamily)) {
            fontLoader = ShaderLoader.create(styleData.resolvePath(styleData.fontFamily));
        }

        textPaints = new ArrayList<>(styleData.textElements.size());
        for (TextOverlay textOverlay : styleData.textElements) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(textOverlay.align);
            textPaint.setColor(textOverlay.color);

            if (fontLoader != null) {
                fontLoader.applyTo(textPaint);
            }

            // With no maxLength set, the sample takes the current text's length, capped at 23:
            // "Speed" gives "DDDDD".
            if (textOverlay.maxLength == 0 && !StringUtils.isBlank(textOverlay.text)) {
                textOverlay.maxLength = Math.min(textOverlay.text.length(), FULL_STR.length());
            }
            String sampleText = FULL_STR.substring(0, textOverlay.maxLength);
            // Size comes from the sample, not the live text, so later text changes do not resize
            // it.
            StyleUtils.fitTextSize(textPaint, textOverlay.right, textOverlay.bottom, sampleText);

            // 计算文字位置并保存
            int[] position = TextMeasureUtils.computeTextPosition(textPaint.getFontMetrics(), textOverlay);
            // left and top are overwritten with the computed draw point, which drawContent passes
            // straight to drawText as x and baseline.
            textOverlay.left = position[0];
            textOverlay.top = position[1];

            textPaints.add(textPaint);
        }

        imageDrawables = new ArrayList<>(styleData.imageElements.size());
        for (ImageOverlay imageOverlay : styleData.imageElements) {
            Bitmap bitmap = BitmapFactory.decodeFile(styleData.resolvePath(imageOverlay.imageUrl));
            Drawable drawable = new BitmapDrawable(bitmap);
            // right and bottom serve as width and height: left 10 with right 50 gives a box from x
            // 10 to 60.
            drawable.setBounds(imageOverlay.left, imageOverlay.top,
                    imageOverlay.left + imageOverlay.right, imageOverlay.top + imageOverlay.bottom);
            imageDrawables.add(drawable);
        }

        initialized = true;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (backgroundDrawable != null) {
            // Bounds are set each draw so the background fills the full styled size.
            backgroundDrawable.setBounds(0, 0, styleData.width, styleData.height);
            backgroundDrawable.draw(canvas);
        }

        if (styleData.textElements != null && !styleData.textElements.isEmpty()) {
            // Loops over textPaints but reads textElements by the same index, relying on refresh
            // having built one paint per element in order.
            for (int i = 0; i < textPaints.size(); i++) {
                TextOverlay textOverlay = styleData.textElements.get(i);
                if (StringUtils.isBlank(textOverlay.text)){
                    continue;
                }
                canvas.drawText(textOverlay.text, textOverlay.left, textOverlay.top, textPaints.get(i));
            }
        }

        if (styleData.imageElements != null && !styleData.imageElements.isEmpty()) {
            for (Drawable drawable : imageDrawables) {
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public void onStyleDataSet() {
        if (!styleData.textElements.isEmpty()) {
            for (TextOverlay textOverlay : styleData.textElements) {
                // Resolution is gated on baseText and resolves baseText into the current text.
                if (StringUtils.isBlank(textOverlay.baseText)) {
                    continue;
                }
                textOverlay.text = styleData.dataStyle.translate(textOverlay.baseText);
            }
        }
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter realTimeData) {
        // When location is invalid, dirty is cleared and one repaint issued only if the last
        // update drew content, so repeated invalid updates cause no further redraws.
        if (!realTimeData.locationValid) {
            if (dirty) {
                dirty = false;
                invalidate();
            }
            return;
        }

        // 如果已被数据隐藏，不再处理后续数据
        if (hiddenByData && !realTimeData.hasEndPoint) {
            return;
        }

        if (!StringUtils.isBlank(styleData.showFlag)) {
            // Only the exact value "show" keeps it visible; a missing key or any other value hides
            // it and sets hiddenByData.
            boolean visible = "show".equals(realTimeData.uiValues.get(styleData.showFlag));
            setVisibility(visible ? View.VISIBLE : View.GONE);
            if (!visible) {
                hiddenByData = true;
                this.realTimeData = realTimeData;
                return;
            }
        }

        if (!styleData.textElements.isEmpty()) {
            for (TextOverlay textOverlay : styleData.textElements) {
                if (StringUtils.isBlank(textOverlay.valueKey)) {
                    continue;
                }

                // The value "hide" hides the whole widget and stops at this element, leaving later
                // elements' text unchanged, while the repaint below still runs.
                final String s = (String) realTimeData.uiValues.get(textOverlay.valueKey);
                if ("hide".equals(s)) {
                    setVisibility(View.GONE);
                    hiddenByData = true;
                    break;
                }
                textOverlay.text = s;
            }
        }

        // dirty marks that the current content came from valid data.
        this.realTimeData = realTimeData;
        dirty = true;
        postInvalidate();
    }
}
