/*
 * Gives typed access to a playback layout whose ConstraintLayout root holds a LinearLayout video
 * container and a CommonCameraPlayControllerView. Both inflate overloads inflate the layout and
 * hand its root to bind. bind resolves the two children by id, casts the root and returns the
 * holder; a missing child ends in a NullPointerException naming that id.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.modeditor.AppResources;
import com.dalterex.modeditor.crop.remote.play.CommonCameraPlayControllerView;

public final class LayoutCommonCameraPlaybackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout flVideoContainer;

  @NonNull
  public final CommonCameraPlayControllerView videoPlayCtrlView;

  public LayoutCommonCameraPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout flVideoContainer,
      @NonNull CommonCameraPlayControllerView videoPlayCtrlView) {
    this.rootView = rootView;
    this.flVideoContainer = flVideoContainer;
    this.videoPlayCtrlView = videoPlayCtrlView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonCameraPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonCameraPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent only for its layout params, and is attached by
    // hand afterwards only when the caller asks for it.
    View root = inflater.inflate(AppResources.layout.layout_common_camera_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonCameraPlaybackBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null; the labeled break skips the
    // constructor, so control falls through to the error path with id still set to the missing
    // view.
    missingId: {
      id = AppResources.ViewIds.fl_video_container;
      LinearLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_play_ctrl_view;
      // findChildViewById searches the root's descendants and its result is cast to the declared
      // type, so a view with this id but another class fails with ClassCastException rather than
      // the missing-view error.
      CommonCameraPlayControllerView videoPlayCtrlView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayCtrlView == null) {
        break missingId;
      }

      return new LayoutCommonCameraPlaybackBinding((ConstraintLayout) rootView, flVideoContainer,
          videoPlayCtrlView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
