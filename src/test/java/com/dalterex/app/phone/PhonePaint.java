// The phone's text measuring under Robolectric (host side, not part of the app): Robolectric's legacy Paint measures a
// text's width as its character count and leaves a text's bounds empty, so code that grows a font until the text fills a
// box (the data templates' text widgets) never stops. As a phone's font does, a text's bounds here grow with the text
// size: each character half the size wide, the capital height seven tenths of it above the baseline.
// Registered in src/test/resources/robolectric.properties; in native graphics (the layout walk) the phone's own measuring
// is Robolectric's native Paint.
package com.dalterex.app.phone;

import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativePaint;
import org.robolectric.shadows.ShadowPaint;

@Implements(value = Paint.class, shadowPicker = PhonePaint.Picker.class)
public class PhonePaint extends ShadowPaint {

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(PhonePaint.class, ShadowNativePaint.class);
        }
    }

    @Implementation
    protected void getTextBounds(String text, int start, int end, Rect bounds) {
        bounds.set(0, -Math.round(getTextSize() * 0.7f), Math.round(getTextSize() * 0.5f * (end - start)), 0);
    }

    @Implementation
    protected void getTextBounds(CharSequence text, int start, int end, Rect bounds) {
        getTextBounds(text.toString(), start, end, bounds);
    }

    @Implementation
    protected void getTextBounds(char[] text, int index, int count, Rect bounds) {
        getTextBounds(new String(text), index, index + count, bounds);
    }
}
