/*
 * Describes a toast's placement, duration, animation style and margins, and builds its view from a
 * Context.
 */
package app.toast;

import android.content.Context;
import android.view.View;

public interface ToastLayoutSpec {

    int getGravity();

    int getDuration();

    int getAnimationStyle();

    float getHorizontalMargin();

    float getVerticalMargin();

    View createView(Context context);
}
