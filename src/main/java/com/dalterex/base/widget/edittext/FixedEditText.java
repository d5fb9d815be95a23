/*
 * Shows a fixed prefix before the typed text and lets a tap on the right compound drawable run a
 * listener. setFixedText records the current left padding as the prefix's x and widens that
 * padding by the prefix width, so typed text starts after it. onDraw then paints the prefix on the
 * text baseline in that gap.
 */
package com.dalterex.base.widget.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class FixedEditText extends AppCompatEditText {

    public String fixedText;
    public OnClickListener drawableClickListener;
    public int textX;

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(!TextUtils.isEmpty(fixedText)) {
            canvas.drawText(fixedText, textX, getBaseline(), getPaint());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Index 2 of getCompoundDrawables is the right drawable. Only an ACTION_DOWN that lands
        // within the drawable's intrinsic width of the right edge triggers the listener and
        // consumes the event; every other touch goes to normal editing.
        if (drawableClickListener != null && getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            int start = getMeasuredWidth() - getCompoundDrawables()[2].getIntrinsicWidth();
            if(event.getX() > start){
                drawableClickListener.onClick(this);
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    public void setDrawableClick(OnClickListener listener) {
        drawableClickListener = listener;
    }

    public void setFixedText(String text) {
        fixedText = text;
        textX = getPaddingLeft();

        // Measured with the field's own paint, so the gap matches the size that onDraw uses for
        // the prefix.
        int fixedTextWidth = (int) getPaint().measureText(fixedText);
        setPadding(textX + fixedTextWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());

        invalidate();
    }
}
