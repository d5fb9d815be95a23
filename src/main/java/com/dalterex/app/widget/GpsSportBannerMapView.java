package com.dalterex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.launcher.AppNavigator;

import com.dalterex.app.databinding.LayoutGpsSportBannerMapBinding;

/**
 * The camera tab's banner for the phone's own GPS sport record: a tap opens the record screen.
 */
public class GpsSportBannerMapView extends FrameLayout {

    public final LayoutGpsSportBannerMapBinding binding;

    public GpsSportBannerMapView(Context context) {
        this(context, null);
    }

    public GpsSportBannerMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = LayoutGpsSportBannerMapBinding.inflate(LayoutInflater.from(context), this, true);
        setOnClickListener(v -> AppNavigator.openGpsSportRecord(getContext()));
    }
}
