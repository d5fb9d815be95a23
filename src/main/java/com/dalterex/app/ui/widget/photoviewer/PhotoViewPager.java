package com.dalterex.app.ui.widget.photoviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the image viewers. While the shown photo is zoomed the screen turns scrolling
 * off; a drag that starts where the photo's edge is in view (asked of the TouchZoneListener, the
 * hosting screen) still turns the page in that direction.
 */
public class PhotoViewPager extends ViewPager {

    public enum TouchZone {
        NONE, LEFT, RIGHT, BOTH
    }

    public interface TouchZoneListener {
        TouchZone getTouchZone(float x, float y);
    }

    private boolean scrollEnable = true;
    private TouchZoneListener touchZoneListener;
    private TouchZone downZone = TouchZone.NONE;
    private float downX;

    public PhotoViewPager(Context context) {
        this(context, null);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof TouchZoneListener) {
            touchZoneListener = (TouchZoneListener) context;
        }
    }

    public void setScrollEnable(boolean enable) {
        this.scrollEnable = enable;
    }

    private boolean pagingAllowed(MotionEvent ev) {
        if (scrollEnable) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downZone = touchZoneListener != null ? touchZoneListener.getTouchZone(ev.getX(), ev.getY()) : TouchZone.NONE;
            return false;
        }
        float dx = ev.getX() - downX;
        switch (downZone) {
            case BOTH:
                return true;
            case LEFT:
                return dx > 0;
            case RIGHT:
                return dx < 0;
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean allowed = pagingAllowed(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The pager always sees the down event, so a later move can still turn the page.
            super.onInterceptTouchEvent(ev);
            return false;
        }
        return allowed && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        return (scrollEnable || action != MotionEvent.ACTION_DOWN && (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL || pagingAllowed(ev))) && super.onTouchEvent(ev);
    }
}
