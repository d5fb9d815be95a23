/*
 * Describes a toast's look: createView builds a centered TextView with translucent white text, dp
 * padding, a rounded translucent black background and an elevation, while the other layout values
 * come from ToastDefaults. Each sizing helper converts a fixed dp or sp amount to pixels with the
 * context's display metrics, so sizes follow screen density and, for text, the user's font scale.
 * The public helpers can be overridden to restyle the view without rewriting createView.
 */
package app.ui.message;

import app.toast.ToastDefaults;
import app.toast.ToastLayoutSpec;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ToastMessageView implements ToastLayoutSpec {

	@Override
	public int getGravity() {
		return ToastDefaults.defaultGravity(this);
	}

	@Override
	public float getHorizontalMargin() {
		return ToastDefaults.defaultHorizontalMargin(this);
	}

	@Override
	public View createView(Context context) {
		final TextView textView = new TextView(context);
		// Giving the view android.R.id.message lets code that looks the message view up by that id
		// find it.
		textView.setId(android.R.id.message);
		textView.setGravity(getGravity(context));
		textView.setTextColor(getTextColor(context));
		// the size is already converted to pixels
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(context));

		final int paddingH = getHorizontalPadding(context);
		final int paddingV = getVerticalPadding(context);
		textView.setPaddingRelative(paddingH, paddingV, paddingH, paddingV);

		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		textView.setBackground(createBackground(context));

		// Elevation in pixels: 3 dp at density 2.0 lifts the view by 6 px.
		textView.setZ(getElevation(context));

		return textView;
	}

	@Override
	public float getVerticalMargin() {
		return ToastDefaults.defaultVerticalMargin(this);
	}

	@Override
	public int getAnimationStyle() {
		return ToastDefaults.defaultAnimation(this);
	}

	@Override
	public int getDuration() {
		return ToastDefaults.defaultDuration(this);
	}

	public int getTextColor(Context context) {
		// ARGB white with alpha 0xEE, about 93 percent opaque.
		return 0xEEFFFFFF;
	}



	public int getHorizontalPadding(Context context) {
		// Example: 24 dp at density 1.5 is 36 px; the int cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
				context.getResources().getDisplayMetrics());
	}

	public int getVerticalPadding(Context context) {
		// Example: 16 dp at density 1.5 is 24 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
	}

	public float getElevation(Context context) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				context.getResources().getDisplayMetrics());
	}

	public float getTextSize(Context context) {
		// Example: 14 sp with a scaled density of 2.0 is 28 px, which createView then applies as
		// pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics());
	}

	public int getGravity(Context context) {
		return Gravity.CENTER;
	}

	public Drawable createBackground(Context context) {
		final GradientDrawable backgroundDrawable = new GradientDrawable();
		// ARGB black with alpha 0xB3, about 70 percent opaque, so content behind the toast shows
		// through.
		backgroundDrawable.setColor(0xB3000000);
		// The 10 dp corner radius is converted to pixels as well, for example 20 px at density
		// 2.0.
		backgroundDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics()));
		return backgroundDrawable;
	}
}
