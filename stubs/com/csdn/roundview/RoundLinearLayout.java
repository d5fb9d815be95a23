// Stand-in for the CSDN RoundView library (not served): a LinearLayout with rounded corners and a stroke.
package com.csdn.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout implements RoundHelper.Owner {

    private final RoundHelper helper = new RoundHelper(this);

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RoundHelper roundHelper() {
        return helper;
    }

    @Override
    public void setBackgroundColor(int color) {
        // called by the super constructor before the helper exists
        if (helper == null || !helper.setBackgroundColor(color)) {
            super.setBackgroundColor(color);
        }
    }
}
