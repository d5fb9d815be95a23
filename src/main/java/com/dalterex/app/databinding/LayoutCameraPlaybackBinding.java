/*
 * Binds a playback layout whose ConstraintLayout root doubles as its content layout, plus a
 * LinearLayout of controls and a CameraPlaybackControllerView found beneath it. bind casts the
 * root first, then resolves the two children in order, and throws a NullPointerException naming
 * the first id it cannot find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.device.playback.view.CameraPlaybackControllerView;

public final class LayoutCameraPlaybackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final CameraPlaybackControllerView playbackController;

  public LayoutCameraPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout controlsLayout,
      @NonNull CameraPlaybackControllerView playbackController) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.controlsLayout = controlsLayout;
    this.playbackController = playbackController;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind then
    // requires to be a ConstraintLayout.
    View root = inflater.inflate(R.layout.layout_camera_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPlaybackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root itself serves as the content layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.controls_layout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.playback_controller;
      // The assignment casts the found view to CameraPlaybackControllerView; a view of another
      // class under this id throws ClassCastException instead of reaching the missing-view branch.
      CameraPlaybackControllerView playbackController = ViewBindings.findChildViewById(rootView, id);
      if (playbackController == null) {
        break missingId;
      }

      return new LayoutCameraPlaybackBinding(contentLayout, contentLayout,
          controlsLayout, playbackController);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
