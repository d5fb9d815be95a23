/*
 * Wraps text in an HTML font tag coloured from a colour resource and parses it into a Spanned for
 * styled display.
 */
package app.platform;

import android.text.Html;
import android.text.Spanned;

import com.dalterex.base.ui.MyApplication;

/**
 * 支持颜色字符串的Html显示控制
 *
 */
public abstract class HtmlColorUtil {
    /**
     * 使用固定颜色生成特殊文本
     *
     * @param text  文本
     * @param color 颜色资源ID
     * @return 特殊文本
     */
    public static Spanned colorText(CharSequence text, int color) {
        // Padding with zeros and keeping the last six hex digits drops alpha and restores leading
        // zeros: 0x000000FF gives "ff", padded to "00000000ff", which becomes #0000ff.
        String colorx = "00000000" + Integer.toHexString(MyApplication.getInstance().getResources().getColor(color));
        return Html.fromHtml("<font color=\"{color}\">{text}</font>".
                replace("{color}", "#" + colorx.substring(colorx.length() - 6)).
                replace("{text}", !isEmpty(text) ? text : ""));
    }

    public static boolean isEmpty(CharSequence source) {
        return source == null || source.length() == 0;
    }
}
