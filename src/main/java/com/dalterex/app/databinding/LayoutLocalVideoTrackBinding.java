/*
 * Binds the layout_local_video_track layout to typed fields: a ConstraintLayout root, a
 * VerticalMapView, a DataTplViewLayout and a title text. inflate inflates the layout and calls
 * bind. bind takes trackLayout from the root itself, looks up the other three children, and throws
 * NullPointerException naming the first one that is absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;

public final class LayoutLocalVideoTrackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DataTplViewLayout dataLayout;

  @NonNull
  public final VerticalMapView mapView;

  @NonNull
  public final TextView titleText;

  /**
   * Refers to the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout trackLayout;

  public LayoutLocalVideoTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout trackLayout, @NonNull VerticalMapView mapView,
      @NonNull DataTplViewLayout dataLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dataLayout = dataLayout;
    this.mapView = mapView;
    this.titleText = titleText;
    this.trackLayout = trackLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocalVideoTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocalVideoTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the manual addView below needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_local_video_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocalVideoTrackBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    ConstraintLayout trackLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.track_map_view;
      VerticalMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.data_layout;
      DataTplViewLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      // Lookup order is track_map_view, data_layout, then track_title_text; if two views are
      // missing, the message names the earlier one.
      id = R.id.track_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LayoutLocalVideoTrackBinding((ConstraintLayout) rootView, trackLayout, mapView,
          dataLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
