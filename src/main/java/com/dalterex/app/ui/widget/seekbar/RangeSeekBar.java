/*
 * Maps a time range in ms onto a horizontal strip and lets the user drag either end of it.
 * valueToScreen and screenToValue convert between values and x positions, mirroring both when rtl
 * is set; onDraw and evalPressedThumb use the first, trackTouchEvent the second. onTouchEvent
 * picks a handle on DOWN, keeps it in pressedThumb through MOVE, and clears it on UP or CANCEL.
 * The listener is called on press and on release, and on each move only if notifyWhileDragging is
 * set.
 */
package com.dalterex.app.ui.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trim bar of the video editor: two handles over the thumbnail strip that choose a time range
 * (ms) between an absolute minimum and maximum, never closer than the minimum cut time. In a
 * right-to-left layout the bar is mirrored, so the MIN handle is on the right.
 */
public class RangeSeekBar extends View {

    public enum Thumb {MIN, MAX}

    public interface OnRangeSeekBarChangeListener {
        /**
         * @param action the MotionEvent action that moved the range (DOWN, MOVE or UP)
         * @param isMin  whether the MIN handle is the one held
         */
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    public final long absoluteMinValue;
    public final long absoluteMaxValue;
    public final boolean rtl;
    public long selectedMinValue;
    public long selectedMaxValue;
    public long minCutTime;
    public boolean notifyWhileDragging;
    /**
     * The handle being dragged, or null between gestures and when a DOWN lands away from both
     * handles; onTouchEvent sets and clears it.
     */
    public Thumb pressedThumb;
    public OnRangeSeekBarChangeListener listener;

    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadePaint = new Paint();
    /**
     * Handle width and frame stroke, 12 and 2 density-independent pixels converted to pixels in
     * the constructor.
     */
    public final float thumbWidth;
    public final float frameWidth;

    public RangeSeekBar(Context context, long absoluteMinValue, long absoluteMaxValue, boolean rtl) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.rtl = rtl;
        this.selectedMinValue = absoluteMinValue;
        this.selectedMaxValue = absoluteMaxValue;
        float density = context.getResources().getDisplayMetrics().density;
        thumbWidth = 12 * density;
        frameWidth = 2 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(frameWidth);
        thumbPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
        setFocusable(true);
    }

    public long getSelectedMinValue() {
        return selectedMinValue;
    }

    public long getSelectedMaxValue() {
        return selectedMaxValue;
    }

    /**
     * Clamps into absoluteMinValue..selectedMaxValue and redraws; unlike a drag, minCutTime is not
     * applied here.
     */
    public void setSelectedMinValue(long value) {
        selectedMinValue = Math.max(absoluteMinValue, Math.min(value, selectedMaxValue));
        invalidate();
    }

    /**
     * Mirror of setSelectedMinValue, clamping into selectedMinValue..absoluteMaxValue.
     */
    public void setSelectedMaxValue(long value) {
        selectedMaxValue = Math.min(absoluteMaxValue, Math.max(value, selectedMinValue));
        invalidate();
    }

    /** The shortest range (ms) the handles may choose. */
    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    /** Whether the listener hears every move while a handle is dragged, not only press and release. */
    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** x of a value on the bar; the handles sit half a handle inside each end. */
    public float valueToScreen(long value) {
        // Values spread over the width less one handle, offset by half a handle, so a handle
        // centred on either end stays inside the view. Example: width 412, thumbWidth 24, range
        // 0..10000, value 2500 gives fraction 0.25 and x = 12 + 0.25 * 388 = 109; with rtl the
        // fraction becomes 0.75 and x = 303.
        float usable = getWidth() - thumbWidth;
        long span = absoluteMaxValue - absoluteMinValue;
        // A zero or negative span maps every value to the start instead of dividing by zero.
        float fraction = span <= 0 ? 0f : (value - absoluteMinValue) * 1f / span;
        if (rtl) {
            fraction = 1f - fraction;
        }
        return thumbWidth / 2 + fraction * usable;
    }

    public long screenToValue(float x) {
        float usable = getWidth() - thumbWidth;
        // Before layout the width is zero, so there is no length to divide by.
        if (usable <= 0) {
            return absoluteMinValue;
        }
        // Inverse of valueToScreen with the fraction clamped to 0..1, so touches past either end
        // give the absolute bounds; x = 109 in the example above returns 2500, and the long cast
        // truncates toward zero.
        float fraction = Math.max(0f, Math.min(1f, (x - thumbWidth / 2) / usable));
        if (rtl) {
            fraction = 1f - fraction;
        }
        return absoluteMinValue + (long) (fraction * (absoluteMaxValue - absoluteMinValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = valueToScreen(selectedMinValue);
        float maxX = valueToScreen(selectedMaxValue);
        // With rtl, minX lies right of maxX, so drawing works from the left and right edges rather
        // than from the handles.
        float left = Math.min(minX, maxX);
        float right = Math.max(minX, maxX);
        int height = getHeight();
        // Shades what lies outside the selection, starting past the outer edge of each handle.
        canvas.drawRect(0, 0, left - thumbWidth / 2, height, shadePaint);
        canvas.drawRect(right + thumbWidth / 2, 0, getWidth(), height, shadePaint);
        // The stroke is centred on the rectangle's edges, so insetting by half its width keeps the
        // top and bottom lines inside the view.
        canvas.drawRect(left, frameWidth / 2, right, height - frameWidth / 2, framePaint);
        // Each handle is a half-handle-wide bar just outside the frame, filling the margin
        // valueToScreen leaves at each end.
        canvas.drawRect(left - thumbWidth / 2, 0, left, height, thumbPaint);
        canvas.drawRect(right, 0, right + thumbWidth / 2, height, thumbPaint);
    }

    /** The handle under x, the nearer one when both are in reach, or null. */
    public Thumb evalPressedThumb(float x) {
        float minDistance = Math.abs(x - valueToScreen(selectedMinValue));
        float maxDistance = Math.abs(x - valueToScreen(selectedMaxValue));
        // A touch counts if it is within two handle widths of a handle's centre.
        float reach = thumbWidth * 2;
        if (minDistance > reach && maxDistance > reach) {
            return null;
        }
        // On equal distances, as when the handles overlap, MIN is taken unless it already sits at
        // absoluteMinValue and so cannot go lower, in which case MAX is taken.
        return minDistance < maxDistance
                || (minDistance == maxDistance && selectedMinValue > absoluteMinValue) ? Thumb.MIN : Thumb.MAX;
    }

    public void trackTouchEvent(float x) {
        long value = screenToValue(x);
        if (pressedThumb == Thumb.MIN) {
            // Keeps the handles at least minCutTime apart, then applies the absolute bound last,
            // so the bound wins when both cannot hold. Example: max 8000, minCutTime 3000, a touch
            // at 6000 sets min to 5000.
            selectedMinValue = Math.max(absoluteMinValue, Math.min(value, selectedMaxValue - minCutTime));
        } else if (pressedThumb == Thumb.MAX) {
            selectedMaxValue = Math.min(absoluteMaxValue, Math.max(value, selectedMinValue + minCutTime));
        }
        invalidate();
    }

    public void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue, action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = evalPressedThumb(event.getX());
                if (pressedThumb == null) {
                    // A DOWN away from both handles gets the default View handling and starts no
                    // drag.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                // Stops a parent such as a scroller from taking over the gesture while a handle is
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Reports the press before any value has changed.
                notifyListener(MotionEvent.ACTION_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    trackTouchEvent(event.getX());
                    if (notifyWhileDragging) {
                        notifyListener(MotionEvent.ACTION_MOVE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is finished like a release and reported to the listener as
            // ACTION_UP.
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    trackTouchEvent(event.getX());
                    setPressed(false);
                    notifyListener(MotionEvent.ACTION_UP);
                    // Cleared only after the call, so the listener still learns which handle was
                    // released.
                    pressedThumb = null;
                }
                break;
            default:
                break;
        }
        // Consumes every event while enabled, so the view keeps receiving the rest of a gesture.
        return true;
    }
}
