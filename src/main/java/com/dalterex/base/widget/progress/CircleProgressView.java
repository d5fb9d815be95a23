package com.dalterex.base.widget.progress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring progress (splash skip countdown) under the name the layouts and screens of the base
 * module use; it is the app's {@link com.dalterex.app.ui.widget.progress.CircleProgressView}.
 */
public class CircleProgressView extends com.dalterex.app.ui.widget.progress.CircleProgressView {

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
