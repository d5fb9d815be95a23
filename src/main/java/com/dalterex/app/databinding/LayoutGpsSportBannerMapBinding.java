/*
 * Binds the layout_gps_sport_banner_map layout, a FrameLayout root holding a banner image, a
 * MapView and a text view, to typed fields. Both inflate overloads end in bind. bind checks
 * banner_image, map_view and info_text in that order and throws NullPointerException on the first
 * one that is absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;

public final class LayoutGpsSportBannerMapBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RoundImageView bannerImage;

  @NonNull
  public final MapView mapView;

  /**
   * Filled from the view with id info_text, not a title id, so look for info_text when editing the
   * layout.
   */
  @NonNull
  public final TextView titleText;

  public LayoutGpsSportBannerMapBinding(@NonNull FrameLayout rootView,
      @NonNull RoundImageView bannerImage, @NonNull MapView mapView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.mapView = mapView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGpsSportBannerMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGpsSportBannerMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent is required, since addView is called on it; with false,
    // parent may be null.
    View root = inflater.inflate(R.layout.layout_gps_sport_banner_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGpsSportBannerMapBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.banner_image;
      RoundImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. A layout whose root is another type makes bind throw
      // ClassCastException instead of the missing-view error.
      return new LayoutGpsSportBannerMapBinding((FrameLayout) rootView, bannerImage, mapView,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
