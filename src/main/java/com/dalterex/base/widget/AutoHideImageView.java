/*
 * Image view that copies every visibility change onto its parent, so hiding the image also hides
 * the container that holds it.
 */
package com.dalterex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * autoHideParent
 */
public class AutoHideImageView extends AppCompatImageView {

    public AutoHideImageView(Context context) {
        super(context);
    }

    public AutoHideImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHideImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public final void setParentVisibility(final int visibility){

            ViewParent parent = getParent();
            // Only a ViewGroup parent is changed; a view that has not been added to a parent is
            // left alone.
            if(parent!=null && parent instanceof ViewGroup){
                ((ViewGroup) parent).setVisibility(visibility);
            }

    }

    @Override
    public void setVisibility(int visibility) {
        // Every value, VISIBLE included, is passed on, so showing the image shows the parent
        // again.
        super.setVisibility(visibility);
        setParentVisibility(visibility);
    }
}
