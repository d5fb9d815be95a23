// Stand-in for the CSDN RoundView library (not served): a TextView with rounded corners and a stroke.
package com.csdn.roundview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class RoundTextView extends AppCompatTextView implements RoundHelper.Owner {

    private final RoundHelper helper = new RoundHelper(this);

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
