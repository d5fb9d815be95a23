/*
 * Draws labelled bubble images over one group of boxes at a time from an AlgEntity. setPosition
 * turns a playback position into a group index, stores that group in currentItem and requests a
 * redraw, while refresh clears it. onDraw divides each box by scale to get view pixels, picks a
 * large, medium or small bubble by the box's source height, and writes the box name inside.
 * Nothing is drawn while currentItem is null.
 */
package com.pribelio.alglib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import algdata.DataGroup;
import algdata.DataItem;

public class AlgView extends View {

    public Context context;

    public Bitmap markBitmap1, markBitmap2, markBitmap3, markBitmap4;

    public Bitmap bubbleLarge, bubbleMedium, bubbleSmall;

    /**
     * Number of empty groups in a row that setPosition has held back; reset once a non-empty group
     * or a fifth empty one arrives.
     */
    public int holdCount = 0;

    public Paint paint;

    public int screenWidth, screenHeight;

    public AlgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public AlgView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public void refresh() {
        // Drops the current group, so the next draw shows no bubbles until setPosition picks a
        // new group.
        if (currentItem != null) {
            currentItem = null;
        }
        postInvalidate();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#ffffff"));
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        paint.setTypeface(font);
    }

    public AlgEntity entity;

    public DataGroup currentItem;

    /**
     * Divisor turning a setPosition position into a group index, so position 2500 with rate 40
     * gives group 62. With 0, a positive position gives Integer.MAX_VALUE and clears the group.
     */
    public float rate;

    public float scale;


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*画算法*/
        if ((markBitmap1 != null || bubbleSmall != null)) {

            if (currentItem == null) {
                return;
            }

            for (int i = 0; i < currentItem.count; i++) {
                Rect rect;
                Bitmap mark;
                DataItem item = (DataItem) currentItem.items.get(i);
                int left = (int) (item.x / scale);
                int top = (int) (item.y / scale);
                int width = (int) (item.width / scale);
                int height = (int) (item.height / scale);
                // With scale 2 and a box at x 100, y 200, width 300, height 500: left 50, top 100,
                // width 150, height 250, spaceHeight 25; 500 is over 420 but not over 520, so the
                // large bubble spans x 0..250 and y 50..125.
                int spaceHeight = height / 10;
                if (item.height > 420) {
                    mark = bubbleLarge;
                    // 大气泡的高度上限为 520
                    int bubbleHeight = item.height > 520 ? (int) (520f / scale) : height;
                    // Centred on the box and bubbleHeight wide; its bottom sits a tenth of the box
                    // height below the box top, and its height is bubbleHeight/2*24/40 in integer
                    // steps, about three tenths.
                    rect = new Rect(left + width / 2 - bubbleHeight / 2,
                            top + spaceHeight - bubbleHeight / 2 * 24 / 40,
                            left + width / 2 + bubbleHeight / 2,
                            top + spaceHeight);
                } else if (item.height <= 420 && item.height > 280) {
                    mark = bubbleMedium;
                    rect = new Rect(left + width / 2 - height / 2,
                            top + spaceHeight - height / 2 * 24 / 40,
                            left + width / 2 + height / 2,
                            top + spaceHeight);
                } else {
                    mark = bubbleSmall;
                    // 小气泡的高度下限为 220
                    int bubbleHeight = item.height < 220 ? (int) (220f / scale) : height;
                    rect = new Rect(left + width / 2 - bubbleHeight / 2,
                            top + spaceHeight - bubbleHeight / 2 * 24 / 40,
                            left + width / 2 + bubbleHeight / 2,
                            top + spaceHeight);
                }
                // A bubble above the view moves down by the overflow and keeps its height.
                if (rect.top < 0) {
                    int offset = 0 - rect.top;
                    rect.top = 0;
                    rect.bottom += offset;
                }
                // Drops text up to the first ']'; with none, indexOf gives -1 and the whole name
                // is kept. The result is written back into the item, so later draws start from it.
                int index = item.name.indexOf(']');
                item.name = item.name.substring(index + 1);
                // Names shorter than six characters get no bubble.
                if (item.name.length() < 6) {
                    continue;
                }
                Log.i("laoz-alg", "name:" + item.name + " index:" + index);
                int h = rect.bottom - rect.top;
                int center = rect.left + (rect.right - rect.left) / 2;
                int w = rect.right - rect.left;
                float rateW = 1.0f;
                float rateH = 1.0f;
                // For a 1296x800 screen the factor is max(2, 2) = 2, so with scale 2 the size is
                // unchanged. The bubble then keeps its bottom and centre, and each product is
                // narrowed back to int.
                float scaleFactor = Math.max(2592.0f / screenWidth,1600.0f / screenHeight) ;
                w *= rateW * (scale / scaleFactor);
                h *= rateH * (scale / scaleFactor);
                rect.top = rect.bottom - h;
                rect.left = center - w/2;
                rect.right = center + w/2;
                // Text is half the bubble height, with its baseline 1.1 text sizes below the top;
                // the right edge grows so the measured text plus half a text size fits.
                float textSize = h * 1.0f / 2;
                paint.setTextSize(textSize);
                paint.setStrokeWidth(6f);
                int textWidth = (int) paint.measureText(item.name);
                int r = Math.max(rect.right, rect.left + textWidth + (int) (textSize / 2));
                rect.right = r;
                canvas.drawBitmap(mark, null, rect, null);
                // Seven-character names start a full text size in from the left edge instead of
                // half.
                if(item.name.length() == 7){
                    canvas.drawText(item.name, rect.left + textSize, rect.top + textSize * 11 / 10, paint);
                }else{
                    canvas.drawText(item.name, rect.left + textSize / 2, rect.top + textSize * 11 / 10, paint);
                }
            }
        }
    }

    public void setBubble(Bitmap small, Bitmap large, Bitmap medium) {
        this.bubbleSmall = small;
        this.bubbleLarge = large;
        this.bubbleMedium = medium;
    }

    public void setDataUrl(String url, AlgEntity.PositionListener listener) {
        if (this.entity != null) {
            this.entity = null;
        }
        Log.i("laoz", "AlgView -> setDataUrl");
        // Loading starts at once; until it finishes the entity's size is 0, so setPosition clears
        // the group.
        this.entity = new AlgEntity(url, listener);
    }

    public void setMark(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) {
        this.markBitmap1 = bitmap1;
        this.markBitmap2 = bitmap2;
        this.markBitmap3 = bitmap3;
        this.markBitmap4 = bitmap4;
    }

    public void setMax(float scale) {
        this.scale = scale;
        paint.setTextSize(75.0f / scale);
        postInvalidate();
    }

    public void setPosition(float ms) {
        if (entity != null) {

            /*更新算法数据*/
            int index = (int) (ms / rate);
            if (index < entity.size()) {
                currentItem = entity.items.get(index);
                // Up to four empty groups in a row are stored without a redraw, so the bubbles on
                // screen stay; the fifth resets holdCount and is drawn.
                if (currentItem.count == 0 && holdCount < 4) {
                    // 空数据时最多保持 4 次不刷新
                    holdCount++;
                    return;
                } else {
                    holdCount = 0;
                }
            } else {
                if (currentItem != null) {
                    currentItem = null;
                }
            }
            postInvalidate();
        }
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
    }
}
