/*
 * Host hooks for shadow padding, background drawable and a shadow-enabled check.
 */
package app.shadow;

import android.graphics.drawable.Drawable;

public interface ShadowHost {

    void setShadowPadding(int left, int top, int right, int bottom);

    boolean isShadowEnabled();


    void setBackgroundDrawable(Drawable drawable);

}
