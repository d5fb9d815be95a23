/*
 * Builds a GPS overlay widget from a style holding a background, a list of text elements and a
 * list of image elements, and draws them in that order. loadResources must run before onDraw2: it
 * creates the background drawable, one TextPaint per text element with a font size and anchor
 * point, and one bounded drawable per image. onStyleApplied passes element text through the
 * style's formatter. setRealTimeData copies strings from the data's extra values into the text
 * elements, hides the widget on request, and triggers a redraw.
 */
package com.dalterex.app.ui.fw.gpstpl.widget;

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

import client.core.main.common.widget.draw.TextFitter;
import client.core.main.common.widget.draw.template.element.ImageElement;
import client.core.main.common.widget.draw.template.element.TextElement;
import client.core.main.common.widget.draw.template.style.CommTxtImgStyle;
import client.core.main.common.util.StringUtils;
import client.core.main.feature.device.gps.TextMeasureUtils;
import client.core.main.feature.device.gps.data.GpsRealTimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义文字图片控件
 */

public class CommTxtImgWidget extends AbsGpsWidget<CommTxtImgStyle> {

    /**
     * Kept in the same order as styleData.textElements, so index i of this list is the paint for
     * text element i.
     */
    public List<TextPaint> textPaints;
    public List<Drawable> images;

    public Drawable backgroundDrawable;
    public boolean hidden = false;
    /**
     * A prefix of this string, maxLength characters long, is the sample text whose size decides
     * the font, so the font depends on the allowed length and not on the live text.
     */
    public static final String FULL_STR = "DDDDDDDDDDDDDDDDDDDDDDD";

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
    public void loadResources() {
        //背景，优先采用背景图，如果没有则采用背景颜色
        if (!StringUtils.isEmpty(styleData.backgroundImage)) {

            // A background image takes priority; the color is used only when no image path is set,
            // and with neither the drawable stays null and no background is drawn.
            Bitmap bitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.backgroundImage));
            backgroundDrawable = new BitmapDrawable(bitmap);
        } else if (!StringUtils.isEmpty(styleData.backgroundColor)) {
            int bgColor = TextFitter.parseColor(styleData.backgroundColor);
            backgroundDrawable = new ColorDrawable(bgColor);
        }

        textPaints = new ArrayList<>(styleData.textElements.size());
        for (TextElement textElement : styleData.textElements) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(textElement.align);
            if (textElement.color != -1) {
                textPaint.setColor(textElement.color);
            }

            // When no maxLength is set it comes from the initial text, capped at FULL_STR's 23
            // characters; for example, an initial text "12.5km" gives maxLength 6 and a sample of
            // "DDDDDD".
            if (textElement.maxLength == 0 && !StringUtils.isEmpty(textElement.text)) {
                textElement.maxLength = Math.min(textElement.text.length(), FULL_STR.length());
            }
            String maxStr = FULL_STR.substring(0, textElement.maxLength);
            // Sizes the paint so the sample fits the element's width and height, and the x and y
            // computed next use that size's font metrics.
            TextFitter.fitTextSize(textPaint, textElement.width, textElement.height, maxStr);
            int[] xyPos = TextMeasureUtils.calcTextPosition(textPaint.getFontMetrics(), textElement);
            textElement.x = xyPos[0];
            textElement.y = xyPos[1];
            textPaints.add(textPaint);
        }

        images = new ArrayList<>(styleData.imageElements.size());
        for (ImageElement imageElement : styleData.imageElements) {
            Bitmap bitmap = BitmapFactory.decodeFile(styleData.resolvePath(imageElement.path));
            Drawable imgDrawable = new BitmapDrawable(bitmap);
            // Bounds are fixed here once from the element's rectangle, so onDraw2 can draw each
            // image without setting them again.
            imgDrawable.setBounds(imageElement.x, imageElement.y,
                    imageElement.x + imageElement.width,
                    imageElement.y + imageElement.height);
            images.add(imgDrawable);
        }

        // Set only after every paint and drawable exists.
        initialized = true;
    }

    @Override
    public void onDraw2(Canvas canvas) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, styleData.width, styleData.height);
            backgroundDrawable.draw(canvas);
        }
        if (styleData.textElements != null && styleData.textElements.size() > 0) {

            // Loops over the paints but reads the element at the same index, which relies on
            // loadResources having built one paint per element.
            for (int i = 0; i < textPaints.size(); i++) {
                TextElement txtElement = styleData.textElements.get(i);
                if (!StringUtils.isEmpty(txtElement.text)) {
                    canvas.drawText(txtElement.text, txtElement.x, txtElement.y, textPaints.get(i));
                }
            }
        }
        if (styleData.imageElements != null && styleData.imageElements.size() > 0) {
            // Images are drawn after the text, so they cover any text they overlap.
            for (Drawable drawable : images) {
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public void onStyleApplied() {

        if (styleData.textElements.size() > 0) {
            for (TextElement textElement : styleData.textElements) {
                if (!StringUtils.isEmpty(textElement.formatKey)) {
                    // The element's current text is passed to the formatter and replaced by its
                    // result, for each element that has a formatKey.
                    textElement.text = styleData.textFormatter.format(textElement.text);
                }
            }
        }
    }

    @Override
    public void setRealTimeData(GpsRealTimeData data) {
        // Cleared first so that any early return leaves the widget marked as having no real-time
        // data.
        hasRealTime = false;

        if (!data.dataValid) {
            return;
        }
        // Once hidden, updates are ignored until a forceRefresh arrives.
        if (hidden && !data.forceRefresh) {
            return;
        }

        if (!StringUtils.isEmpty(styleData.visibleKey)) {
            // Any value other than "show" under the visibility key, including a missing one, makes
            // the widget GONE.
            boolean show = "show".equals(data.extraValues.get(styleData.visibleKey));
            setVisibility(show ? VISIBLE : GONE);
            if (!show) {
                hidden = true;
                return;
            }
        }
        if (styleData.textElements.size() > 0) {
            for (TextElement textElement : styleData.textElements) {

                if (!StringUtils.isEmpty(textElement.dataKey)) {
                    String dataStr = data.extraValues.get(textElement.dataKey);
                    if ("hide".equals(dataStr)) {
                        // A "hide" value hides the widget and skips the remaining elements, but
                        // the code still falls through to mark real-time data and request a
                        // redraw.
                        setVisibility(GONE);
                        hidden = true;
                        break;
                    }
                    // A missing key stores null here, and onDraw2 then skips that element.
                    textElement.text = dataStr;
                }
            }
        }

        hasRealTime = true;
        // postInvalidate queues the redraw on the UI thread, which lets this run from a background
        // thread.
        postInvalidate();
    }
}
