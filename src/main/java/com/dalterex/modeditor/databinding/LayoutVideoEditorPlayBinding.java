/*
 * Holds typed references into a video editor play layout: a ConstraintLayout root with a
 * LinearLayout video container and a VideoEditPlayControllerView. Callers inflate through either
 * overload or bind an existing tree. bind requires both children to be present and the root to be
 * a ConstraintLayout.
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
import com.dalterex.modeditor.video.view.VideoEditPlayControllerView;

public final class LayoutVideoEditorPlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout flVideoContainer;

  @NonNull
  public final VideoEditPlayControllerView videoPlayCtrlView;

  public LayoutVideoEditorPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout flVideoContainer,
      @NonNull VideoEditPlayControllerView videoPlayCtrlView) {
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
  public static LayoutVideoEditorPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-based layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoEditorPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.layout_video_editor_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoEditorPlayBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns the two null checks into one error exit: success returns from inside
    // it, and any break drops to the throw with id naming the child not found, for example
    // fl_video_container when the container is absent.
    missingId: {
      id = AppResources.ViewIds.fl_video_container;
      LinearLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_play_ctrl_view;
      VideoEditPlayControllerView videoPlayCtrlView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayCtrlView == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a wrong root type surfaces only once every
      // child has been found.
      return new LayoutVideoEditorPlayBinding((ConstraintLayout) rootView, flVideoContainer,
          videoPlayCtrlView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
