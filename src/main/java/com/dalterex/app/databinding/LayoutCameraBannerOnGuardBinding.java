/*
 * Binds a layout whose root is itself a BannerViewPager, with no child lookups: bind checks the
 * view for null, casts it and stores the same object in both fields.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.app.R;
import com.zhpan.bannerview.BannerViewPager;

public final class LayoutCameraBannerOnGuardBinding implements ViewBinding {
  @NonNull
  public final BannerViewPager rootView;

  /**
   * Refers to the same object as rootView, so either field reaches the same pager.
   */
  @NonNull
  public final BannerViewPager bannerPager;

  public LayoutCameraBannerOnGuardBinding(@NonNull BannerViewPager rootView,
      @NonNull BannerViewPager bannerPager) {
    this.rootView = rootView;
    this.bannerPager = bannerPager;
  }

  @Override
  @NonNull
  public BannerViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraBannerOnGuardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraBannerOnGuardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_camera_banner_on_guard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraBannerOnGuardBinding bind(@NonNull View rootView) {
    // With no lookups to fail first, this explicit check is the only null guard; a root that is
    // not a BannerViewPager throws ClassCastException on the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    BannerViewPager bannerPager = (BannerViewPager) rootView;

    return new LayoutCameraBannerOnGuardBinding(bannerPager, bannerPager);
  }
}
