/*
 * Text view that draws the string given to setText after the normal TextView drawing: centered
 * when it fits, cut to eight characters with an ellipsis, or scrolling right to left. setText
 * measures the string and posts the first tick two seconds later. While scrolling is enabled, each
 * handler tick moves offsetX left by speed and reposts itself every 30 ms. Attaching to the window
 * restarts the ticks when text is set; detaching removes them.
 */
package com.dalterex.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.dalterex.libs.comnutils.utils.LogUtils;

/**
 * 跑马灯
 */
@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {
    public final String tag = "MarqueeTextView";
    // 是否开启滚动
    public boolean scrollEnabled;
    //速度快慢
    public float speed = 1.5f;
    //传入进来的String
    public String text;
    //文本宽度
    public float textWidth;
    //偏移量
    public float offsetX;
    //传入进来的viewWidth
    public int viewWidth;
    //传入进来的context
    public Context context;

    public MarqueeTextView(Context context, AttributeSet attrs ){
        super(context,attrs);
        this.context = context;
    }

    @Override
    public void onAttachedToWindow() {
        if(text != null && !text.isEmpty()){
            // A pending message means a tick chain is already running, so no second chain is
            // started.
            if(!handler.hasMessages(0)){
                handler.sendEmptyMessageDelayed(0,200);
            }
        }
        super.onAttachedToWindow();
        LogUtils.logVerbose(tag, "onAttachedToWindow");

    }

    @Override
    public void onDetachedFromWindow() {
        if(handler.hasMessages(0)){
            handler.removeMessages(0);
        }
        super.onDetachedFromWindow();
        LogUtils.logVerbose(tag, "onDetachedFromWindow");

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取baseline
        float baseline = (-getPaint().ascent() + getPaint().descent()) / 2 - getPaint().descent();
        // baseline is the offset from the vertical center to the text baseline: with ascent -30
        // and descent 10 it is (30 + 10) / 2 - 10 = 10, so in a 40-pixel-high view the text is
        // drawn at y = 20 + 10 = 30.
        if (text != null && !text.isEmpty()){
            if(textWidth > viewWidth){
                if (scrollEnabled) {
                    canvas.drawText(text, offsetX, baseline + getHeight() / 2, getPaint());

                } else {
                    offsetX = 0;
                    // The centering width is measured on the eight characters alone, without the
                    // ellipsis; for example, viewWidth 128 and a cut width of 80 give offX = 24.
                    String cText = text.length()>8?text.substring(0,8):text;
                    float nameTextWidth = getPaint().measureText(cText);
                    float rightWidth = viewWidth-nameTextWidth;
                    int offX = (int) rightWidth/2;
                    canvas.drawText(cText + "...", offsetX + offX, baseline + getHeight() / 2, getPaint());
                }
            }else {
                float rightWidth = viewWidth-textWidth;
                // The float is cast to int before halving, so 45.6 becomes 45 / 2 = 22 in integer
                // division.
                int offX = (int) rightWidth/2;
                canvas.drawText(text, offsetX+offX,  baseline + getHeight() / 2, getPaint());
            }
        }
    }

    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // With scrolling off, the view is redrawn once and no further tick is posted.
                if(! scrollEnabled){
                    invalidate();
                    return;
                }
                // Once the text has moved fully past the left edge, it restarts at the right edge.
                // With textWidth 200 and speed 1.5, offsetX first passes -200 on the 134th tick,
                // about 4 s in, and the next tick sets it to getWidth().
                if (offsetX < 0 && Math.abs(offsetX) > textWidth) {
                    offsetX = getWidth();
                } else {
                    offsetX = offsetX - speed;
                }
                invalidate();
                sendEmptyMessageDelayed(0, 30);
            }
        }
    };

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 滚动
     *
     * @param scrollEnabled
     */
    public void setScrollEnable(boolean scrollEnabled) {
        LogUtils.logVerbose(tag, "setScrollEnable" + scrollEnabled);
        this.scrollEnabled = scrollEnabled;
        // Pending ticks are cleared and no new one is posted, so the loop resumes only on the next
        // setText or attach.
        if(handler.hasMessages(0)){
            handler.removeMessages(0);
        }
    }

    /**
     * 设置滚动速度
     * @param speed
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * 设置文本并计算宽度
     * @param text
     */
    public void setText(String text){
        this.text = text;
        // Resets to the start position and remeasures with the current paint; viewWidth is fixed
        // at 64 dp converted to pixels.
        offsetX = 0;
        textWidth = this.getPaint().measureText(text);
        viewWidth = DensityUtils.dpToPx(context, 64);
        if(handler.hasMessages(0)){
            handler.removeMessages(0);
        }
        // The first tick comes two seconds after the text is set, which gives a pause before
        // scrolling starts.
        handler.sendEmptyMessageDelayed(0,2000);
        LogUtils.logVerbose(tag, "setText");
    }

}
