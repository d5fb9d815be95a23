/*
 * View binding for the activity_select_map_address layout. inflate creates the views, and bind
 * resolves eight children by id, from the action bar layout through the map view to three text
 * views, then wraps them with the FitsConstraintLayout root. The lookups run in a fixed order and
 * the first one that returns null ends the block. bind then throws a NullPointerException with
 * that id's resource name, so no instance is built with a missing view.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.dalterex.app.core.map.MapView;
import com.dalterex.base.R;
import com.dalterex.base.widget.FitsConstraintLayout;

public final class ActivitySelectMapAddressBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout root;

  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final RoundConstraintLayout clDataDetailContain;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivSelectFinish;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView tvCurrentLocation;

  @NonNull
  public final TextView tvLocationTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the given references as they are; bind is the path that has checked each one was found.
   */
  public ActivitySelectMapAddressBinding(@NonNull FitsConstraintLayout root,
      @NonNull RelativeLayout actionbarLayout,
      @NonNull RoundConstraintLayout clDataDetailContain, @NonNull ImageView ivLocation,
      @NonNull ImageView ivSelectFinish, @NonNull MapView mapView,
      @NonNull TextView tvCurrentLocation, @NonNull TextView tvLocationTitle,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.actionbarLayout = actionbarLayout;
    this.clDataDetailContain = clDataDetailContain;
    this.ivLocation = ivLocation;
    this.ivSelectFinish = ivSelectFinish;
    this.mapView = mapView;
    this.tvCurrentLocation = tvCurrentLocation;
    this.tvLocationTitle = tvLocationTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivitySelectMapAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectMapAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached; when attachToParent is true it is added with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_map_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectMapAddressBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      // The id is acitonbar_layout_ver, the same one the fragment container layout binding uses,
      // and it is mapped to the actionbarLayout field.
      id = R.id.acitonbar_layout_ver;
      RelativeLayout actionbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      id = R.id.cl_data_detail_contain;
      RoundConstraintLayout clDataDetailContain = ViewBindings.findChildViewById(rootView, id);
      if (clDataDetailContain == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_select_finish;
      ImageView ivSelectFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectFinish == null) {
        break missingId;
      }

      // The map view is a MapView from com.dalterex.app.core.map, found with the same generic
      // lookup as the plain widgets.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tv_current_location;
      TextView tvCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLocation == null) {
        break missingId;
      }

      id = R.id.tv_location_title;
      TextView tvLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTitle == null) {
        break missingId;
      }

      // Last lookup: if, say, tv_location_title and tv_title are both absent, the error names
      // tv_location_title because that lookup runs first.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root is a FitsConstraintLayout;
      // it runs only after all eight lookups succeed.
      return new ActivitySelectMapAddressBinding((FitsConstraintLayout) rootView, actionbarLayout,
          clDataDetailContain, ivLocation, ivSelectFinish, mapView, tvCurrentLocation,
          tvLocationTitle, tvTitle);
    }
    // getResourceName returns the full resource name of the id, so the message identifies the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
