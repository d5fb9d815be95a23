package com.dalterex.base.widget.progress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring progress bar of the album cells and the download and copy lists; it draws like the
 * app's {@link com.dalterex.app.ui.widget.progress.CircleProgressView}.
 */
public class RoundProgressBar extends com.dalterex.app.ui.widget.progress.CircleProgressView {

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
