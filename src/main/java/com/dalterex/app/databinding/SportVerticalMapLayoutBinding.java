/*
 * Wraps the sport vertical map layout as typed final fields: two ImageViews, the map view, an info
 * LinearLayout, a location ImageView and an overlay RelativeLayout under a RelativeLayout root.
 * inflate builds the tree and passes the root to bind, which finds the six children in order and
 * throws NullPointerException naming the first missing one.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;

/**
 * Binds R.layout.sport_vertical_map_layout, whose required children include a MapView from
 * com.dalterex.app.core.map.
 */
public final class SportVerticalMapLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final ImageView bottomImage;

  /**
   * Typed as MapView so callers reach its methods without a cast.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView locationImage;

  @NonNull
  public final RelativeLayout overlayLayout;

  public SportVerticalMapLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView topImage, @NonNull ImageView bottomImage, @NonNull MapView mapView,
      @NonNull LinearLayout infoLayout, @NonNull ImageView locationImage,
      @NonNull RelativeLayout overlayLayout) {
    this.rootView = rootView;
    this.topImage = topImage;
    this.bottomImage = bottomImage;
    this.mapView = mapView;
    this.infoLayout = infoLayout;
    this.locationImage = locationImage;
    this.overlayLayout = overlayLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportVerticalMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportVerticalMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attachToParent true needs a non-null parent, and the
    // root is added before bind checks its children.
    View root = inflater.inflate(R.layout.sport_vertical_map_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportVerticalMapLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      // The two images are looked up before the map, so a layout holding both images but no map
      // breaks at the third lookup with the map's ID in id.
      id = 2131297097;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = 2131297119;
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = 2131297421;
      // The found view must be a com.dalterex.app.core.map.MapView. A view of another class under
      // this ID throws ClassCastException instead of breaking out.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = 2131297422;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131297423;
      ImageView locationImage = ViewBindings.findChildViewById(rootView, id);
      if (locationImage == null) {
        break missingId;
      }

      id = 2131297424;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new SportVerticalMapLayoutBinding((RelativeLayout) rootView, topImage, bottomImage,
          mapView, infoLayout, locationImage, overlayLayout);
    }
    // Turns the ID left by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
