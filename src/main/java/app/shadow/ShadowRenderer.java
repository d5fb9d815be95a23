/*
 * Paints soft shadow gradients: drawCorner fills an arc with a radial gradient and drawEdge fills
 * a strip with a linear one, both built from three alphas of one base color set by setBaseColor.
 * The color and stop arrays are static, so all instances share them and each call refills them
 * before building its shader. Both draw methods also change the rectangle passed in.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {

    public static final int[] cornerColors = new int[4];
    public static final float[] stops = {0f, 0f, .5f, 1f};
    public static final float[] edgeStops = {0f, .5f, 1f};
    public static final int[] edgeColors = new int[3];
    public final Paint edgePaint;
    public final Paint cornerPaint;
    public int startColor;
    public int midColor;
    public int endColor;

	@SuppressWarnings("WeakerAccess")
	public ShadowRenderer() {
        this(Color.BLACK);

    }
	
	public final Path path = new Path();

	
	public final Paint paint = new Paint();

	
	public Paint strokePaint = new Paint();

	/**
	 * Alphas 68, 20 and 0 out of 255, so black gives 0x44000000, 0x14000000 and fully transparent.
	 */
	public void setBaseColor(int color) {
        startColor = ColorUtils.setAlphaComponent(color, 68);
        midColor = ColorUtils.setAlphaComponent(color, 20);
        endColor = ColorUtils.setAlphaComponent(color, 0);

        paint.setColor(startColor);
    }

	/**
	 * Field initializers run before this body, so paint and strokePaint already exist when
	 * setBaseColor uses them.
	 */
	public ShadowRenderer(@ColorInt int shadowColor) {
        setBaseColor(shadowColor);

        strokePaint.setColor(0);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        edgePaint = new Paint(cornerPaint);

    }

	
	public void drawCorner(Canvas canvas, Matrix matrix, RectF bounds, int cornerRadius, float startAngle, float sweepAngle) {
        // A negative sweep draws the gradient inward and skips the clipping
        boolean shadowInner = sweepAngle < 0;
        Path arcPath = path;
        if (shadowInner) {
            cornerColors[0] = 0;
            cornerColors[1] = endColor;
            cornerColors[2] = midColor;
            cornerColors[3] = startColor;
        } else {
            // Reset the arc path
            arcPath.rewind();
            arcPath.moveTo(bounds.centerX(), bounds.centerY());
			
			arcPath.arcTo(bounds, startAngle, sweepAngle);
			
			arcPath.close();

            // Grows the caller's bounds by cornerRadius on every side so the gradient reaches past
            // the arc; the inner case keeps bounds unchanged.
            bounds.inset(-cornerRadius, -cornerRadius);
            cornerColors[0] = 0;
            cornerColors[1] = startColor;
            cornerColors[2] = midColor;
            cornerColors[3] = endColor;
        }


        float radius = bounds.width() / 2f;
        if (radius <= 0) {
            return;
		}
		
		// The gradient starts at the original arc edge: bounds 20 wide with cornerRadius 10 grow
		// to 40, radius 20, edgeRatio 0.5, giving stops 0, 0.5, 0.75, 1.
		float edgeRatio = 1 - (cornerRadius / radius);
		stops[1] = edgeRatio;
		stops[2] = (1 - edgeRatio) / 2f + edgeRatio;


        RadialGradient gradient = new RadialGradient(
				
				bounds.centerX(), bounds.centerY(),
				
				bounds.width() / 2f,
                
                cornerColors, stops, Shader.TileMode.CLAMP);

        cornerPaint.setShader(gradient);

        canvas.save();

        canvas.concat(matrix);
        // The gradient is a circle sized to the width, so scaling y by height over width stretches
        // it over non-square bounds.
        float scale = bounds.height() / bounds.width();

        canvas.scale(1, scale);

        if (!shadowInner) {
            // Removes the wedge built above so the shadow is painted only outside the original
            // arc.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, strokePaint);
        }

        canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerPaint);
        canvas.restore();
    }

	
	public void drawEdge(Canvas canvas, Matrix matrix, RectF rect, int cornerRadius) {
        // Grow the rect upward by cornerRadius, keeping its bottom edge
		rect.bottom += cornerRadius;
        rect.offset(0, -cornerRadius);


        edgeColors[0] = endColor;
        edgeColors[1] = midColor;
        edgeColors[2] = startColor;

        LinearGradient gradient = new LinearGradient(
				
				rect.left, rect.top, rect.left, rect.bottom, edgeColors, edgeStops, Shader.TileMode.CLAMP);
        edgePaint.setShader(gradient);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, edgePaint);

        canvas.restore();
    }

	public Paint getPaint() {
        return paint;
    }
}
