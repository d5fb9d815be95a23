/*
 * FrameLayout base that inflates a layout chosen by the subclass into itself during construction.
 * All constructors lead to the three-argument one, which calls initAttributes and then
 * getLayoutId. For a positive id it inflates the layout and calls onLayoutInflated. initViews runs
 * later, from onFinishInflate.
 */
package com.dalterex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseCustomView extends FrameLayout {

    public final Context context;

    public BaseCustomView(@NonNull Context context) {
        this(context, null);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // These hooks run inside the base constructor, before the subclass's own field
        // initializers, so overrides cannot rely on subclass fields yet.
        initAttributes(attrs);
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            LayoutInflater.from(context).inflate(layoutId, this);
            onLayoutInflated();
        }
    }

    @LayoutRes
    public int getLayoutId() {
        return 0;
    }

    public void onLayoutInflated() {
    }

    public void initAttributes(@Nullable AttributeSet attrs) {

    }

    public void initViews() {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
}
