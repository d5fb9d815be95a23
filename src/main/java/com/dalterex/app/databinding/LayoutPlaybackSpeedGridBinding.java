/*
 * Binds the layout_playback_speed_grid layout, a ConstraintLayout root with a FrameLayout and a
 * RecyclerView, to typed fields. inflate inflates the layout and passes it to bind. bind looks up
 * frame_layout and then list, and throws NullPointerException naming whichever is first absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class LayoutPlaybackSpeedGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Bound from the view with id list, so the layout id and the field name differ.
   */
  @NonNull
  public final RecyclerView speedList;

  public LayoutPlaybackSpeedGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull RecyclerView speedList) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.speedList = speedList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaybackSpeedGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaybackSpeedGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only when attachToParent is true, which
    // then needs parent non-null.
    View root = inflater.inflate(R.layout.layout_playback_speed_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaybackSpeedGridBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView speedList = ViewBindings.findChildViewById(rootView, id);
      if (speedList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type throws ClassCastException here
      // after both lookups succeed.
      return new LayoutPlaybackSpeedGridBinding((ConstraintLayout) rootView, frameLayout,
          speedList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If frame_layout is missing, list is never looked up and the message names frame_layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
