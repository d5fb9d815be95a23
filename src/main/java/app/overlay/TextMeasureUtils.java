/*
 * Static text-layout helpers for overlays: one computes a drawing position from font metrics, the
 * other a pixel width built from per-character widths.
 */
package app.overlay;

import android.graphics.Paint;

import app.element.TextOverlay;

public abstract class TextMeasureUtils
{
    public static final boolean isDebug = false;

    public static int[] computeTextPosition(Paint.FontMetrics fontMetrics, TextOverlay textOverlay)
    {
        int[] iArr = new int[2];
        iArr[0] = textOverlay.left;
        int i = textOverlay.top;
        // y is top plus half of bottom plus the offset that centres the metrics box. Example:
        // metrics top -30 and bottom 8 with overlay top 100 and bottom 40 give 20 + (19 - 8) = 31,
        // so y = 131. x stays at left for every align.
        float bottom = (int) (((float)(textOverlay.bottom / 2)) + (((fontMetrics.bottom - fontMetrics.top) / 2.0f) - fontMetrics.bottom));
        iArr[1] = i + ((int) bottom);
        switch(textOverlay.align)
        {
            case LEFT:
            case RIGHT:
                iArr[0] = textOverlay.left;
                break;
            default:
                break;
        }
        return iArr;
    }

    public static int measureTextWidth(Paint measurePaint, String str)
    {
        int i = 0;
        int totalWidth = 0;
        if(str != null)
        {
            int length = str.length();
            if(length > 0)
            {
                float[] widthBuffer = new float[length];
                // Each character's width is rounded up before summing, so widths 3.2 and 4.1 give
                // 4 + 5 = 9 rather than ceil(7.3) = 8. Null or empty text gives 0.
                measurePaint.getTextWidths(str, widthBuffer);
                while(i < length)
                {
                    totalWidth += (int) Math.ceil(widthBuffer[i]);
                    i++;
                }
            }
        }
        return totalWidth;
    }
}
