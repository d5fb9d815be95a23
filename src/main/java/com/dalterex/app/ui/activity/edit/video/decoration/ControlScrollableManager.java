/*
 * A LinearLayoutManager whose horizontal scrolling can be switched on or off at runtime through
 * scrollEnabled.
 */
package com.dalterex.app.ui.activity.edit.video.decoration;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ControlScrollableManager extends LinearLayoutManager {
    public boolean scrollEnabled = true;

    public ControlScrollableManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Returns the flag as it is, so horizontal drags stop while it is false.
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
