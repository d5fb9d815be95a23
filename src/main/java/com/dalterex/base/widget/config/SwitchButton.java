package com.dalterex.base.widget.config;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch of the settings rows and the watermark screen: the kyleduo SwitchButton
 * (thumb margin, thumb size, tint colour, checked state) under the name the project uses.
 */
public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
