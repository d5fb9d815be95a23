/*
 * Binds the views of layout_playback_track to typed fields. inflate builds the tree, then bind
 * resolves mapView, dataLayout and trackText by id, in that order, and the constructor stores them
 * with the root. The root ConstraintLayout is kept both as rootView and as containerLayout. If a
 * child is missing, bind throws instead of returning a binding.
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

/**
 * ViewBinding
 */
public final class LayoutPlaybackTrackBinding implements ViewBinding {

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind passes the root for both parameters and never looks this one up
   * by id.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final VerticalMapView mapView;

  @NonNull
  public final DataTplViewLayout dataLayout;

  @NonNull
  public final TextView trackText;

  public LayoutPlaybackTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull VerticalMapView mapView,
      @NonNull DataTplViewLayout dataLayout, @NonNull TextView trackText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.mapView = mapView;
    this.dataLayout = dataLayout;
    this.trackText = trackText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaybackTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaybackTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens through addView,
    // which throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_playback_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaybackTrackBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null result, and id is left holding that id for the error below.
    // With mapView missing, dataLayout and trackText are never searched.
    missingId: {
      id = R.id.mapView;
      VerticalMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.dataLayout;
      DataTplViewLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.trackText;
      TextView trackText = ViewBindings.findChildViewById(rootView, id);
      if (trackText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all three views are found, so a root of
      // another type throws ClassCastException here.
      return new LayoutPlaybackTrackBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView,
          mapView, dataLayout, trackText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
