package ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 
 * 说明：链接点击响应span
 */

public abstract class ClickableLinkSpan extends ClickableSpan {
	/**
	 * -1 means fall back to the paint's link color; opaque white (0xFFFFFFFF) also equals -1, so
	 * it falls back too.
	 */
	public int linkColor = -1;
	public boolean underlined = false;
	public int styleFlags = 0;

	public int resolveColor(TextPaint textPaint) {
		if (linkColor == -1) {
			return textPaint.linkColor;
		}
		return linkColor;
	}

	public void setColor(int color) {
		this.linkColor = color;
	}

	public void setUnderlined(boolean underlined) {
		this.underlined = underlined;
	}

	/** Which page the link opens (0 the user agreement, 1 the privacy policy), read by the click handler. */
	public int fromWhere;

	public void setLinkColor(int color) {
		setColor(color);
	}

	public void setUnderline(boolean underline) {
		setUnderlined(underline);
	}


	/**
	 * {@inheritDoc}
	 * 
	 * @see android.text.style.CharacterStyle#updateDrawState(android.text.TextPaint)
	 */
	@Override
	public void updateDrawState(TextPaint textPaint) {
		// The base call applies the default link color and underline first, so the two settings
		// below override it.
		super.updateDrawState(textPaint);
		// 设置文本的颜色
		textPaint.setColor(resolveColor(textPaint));
		// 设置下划线
		textPaint.setUnderlineText(underlined);
	}
}
