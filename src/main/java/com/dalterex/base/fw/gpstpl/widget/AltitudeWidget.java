/*
 * Draws one value-and-label widget: a background image stretched to the view, a large skewed
 * upper-cased text fitted into half the width, and a smaller second label below it.
 * setRealTimeData reads the text from realTimeData.uiValues using styleData.valueKey and marks the
 * view dirty while location data is valid. The value "hide" makes the widget GONE for good.
 * refresh builds the paints and decodes the background image once, and onStyleDataSet
 * re-translates the second label.
 */
package com.dalterex.base.fw.gpstpl.widget;

import app.ar.datasource.DefaultDataPresenter;
import app.datastyle.StyleUtils;
import app.overlay2.DualTextStyle;
import app.util3.StringUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dalterex.libs.comnutils.utils.DensityUtils;

import java.util.Locale;

public class AltitudeWidget extends AbsGpsWidget<DualTextStyle> {

	public Bitmap bitmap;

	public Paint bitmapPaint;

	public TextPaint textPaint;

	/**
	 * Once true, setRealTimeData takes neither branch that sets dirty, so the widget stays GONE.
	 */
	public boolean hidden = false;

	public String text = "";

	public AltitudeWidget(Context context) {
		super(context);
	}

	@Override
	public void refresh() {
		bitmapPaint = new Paint();
		bitmapPaint.setStyle(Paint.Style.FILL);
		bitmapPaint.setAntiAlias(true);

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(styleData.textSize1Color);
		textPaint.setTextSize(styleData.textSize1);
		textPaint.setTextAlign(Paint.Align.CENTER);
		
		if(!StringUtils.isBlank(styleData.bgImage)) {
			// decodeFile can return null, and drawContent then skips the background.
			bitmap = BitmapFactory.decodeFile(styleData.resolvePath(styleData.bgImage));
		}

		initialized = true;
	}

	@Override
	public void drawContent(Canvas canvas) {

		if (bitmap != null) {
			// draw label.
			Matrix m = new Matrix();
			// Width and height are scaled separately, so the image is stretched to fill: a 200x100
			// view over a 100x100 image scales by 2 and 1.
			float scaleW = ((float)width) / bitmap.getWidth();
			float scaleH = ((float)height) / bitmap.getHeight();
			m.setScale(scaleW, scaleH);
			canvas.drawBitmap(bitmap, m, bitmapPaint);
		}
		
		// draw number.
		String widthText = text.toUpperCase(Locale.ENGLISH);
		
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(styleData.textSize1Color);
        textPaint.setTextSkewX(-0.2f);
        // Shrinks or grows the text size so the text fits a box half the view width on each side.
        StyleUtils.fitTextSize(textPaint, width/2, width/2, widthText);

		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// Subtracting the midpoint of top and bottom centers the glyphs on centerY, and then the
		// text is raised by width/8, for example 25 px for a 200 px wide view.
		float baseline = (centerY - (metrics.bottom + metrics.top) / 2.0f) - width/8;
		canvas.drawText(widthText, centerX, baseline, textPaint);

		textPaint.setColor(styleData.textSize2Color);
		textPaint.setTextSkewX(0);
		// textSize2 is treated as dp and converted, while textSize1 in refresh is applied as raw
		// pixels.
		textPaint.setTextSize(DensityUtils.dpToPx(context, styleData.textSize2));
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		// d is the gap between descent and bottom, removed so the second label sits height/5 below
		// the first baseline.
		int d = fm.bottom - fm.descent;
		canvas.drawText(styleData.text2,centerX,baseline + height/5 - d, textPaint);
	}
	
	@Override
	public void onStyleDataSet() {
		// Translates from the untouched copy each time, so setting the style again never
		// translates an already translated string.
		styleData.text2 = styleData.dataStyle.translate(styleData.text2Copy);
	}

	@Override
	public void setRealTimeData(DefaultDataPresenter realTimeData) {
		// The map lookup assigns text as a side effect and happens only when valueKey is
		// non-blank.
		if (realTimeData.locationValid && !hidden) {
			if (!StringUtils.isBlank(styleData.valueKey)
					&& "hide".equals(text = (String) realTimeData.uiValues.get(styleData.valueKey))) {
				this.setVisibility(View.GONE);
				hidden = true;
			}
			// postInvalidate is used here, so this branch also works off the UI thread.
			dirty = true;
			postInvalidate();
			return;
		}
		// Runs once after data turns invalid: clearing dirty makes the next onDraw paint nothing.
		if(dirty) {
			dirty = false;
			invalidate();
		}
	}
	
	public AltitudeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AltitudeWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
