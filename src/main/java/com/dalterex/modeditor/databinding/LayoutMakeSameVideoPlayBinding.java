/*
 * Exposes the views of a video preview layout: a ConstraintLayout root, a nested preview
 * ConstraintLayout, a LinearLayout holding a VideoGLSurfaceView, and a
 * MakeSameVideoPlayControllerView. The inflate overloads produce the root and pass it to bind,
 * which finds the four children in that order and builds the holder only when all of them exist.
 * The only state is the final view references, set once in the constructor.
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

import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;
import com.dalterex.modeditor.AppResources;
import com.dalterex.modeditor.detail.play.MakeSameVideoPlayControllerView;

public final class LayoutMakeSameVideoPlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPreviewContainer;

  @NonNull
  public final LinearLayout llSurfaceView;

  @NonNull
  public final VideoGLSurfaceView surfaceView;

  @NonNull
  public final MakeSameVideoPlayControllerView videoPlayCtrlView;

  public LayoutMakeSameVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPreviewContainer, @NonNull LinearLayout llSurfaceView,
      @NonNull VideoGLSurfaceView surfaceView,
      @NonNull MakeSameVideoPlayControllerView videoPlayCtrlView) {
    this.rootView = rootView;
    this.clPreviewContainer = clPreviewContainer;
    this.llSurfaceView = llSurfaceView;
    this.surfaceView = surfaceView;
    this.videoPlayCtrlView = videoPlayCtrlView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMakeSameVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMakeSameVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation with addView rather than by the inflater, which
    // keeps the returned view as the layout root instead of the parent.
    View root = inflater.inflate(AppResources.layout.layout_make_same_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMakeSameVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a break carries the failing id out; if surfaceView
    // is absent, the error names surfaceView and the controller lookup never runs.
    missingId: {
      id = AppResources.ViewIds.cl_preview_container;
      ConstraintLayout clPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPreviewContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_surfaceView;
      LinearLayout llSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (llSurfaceView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.surfaceView;
      VideoGLSurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_play_ctrl_view;
      // Other bindings read the same video_play_ctrl_view id as a different controller class; here
      // the found view must be a MakeSameVideoPlayControllerView or the assignment fails with
      // ClassCastException.
      MakeSameVideoPlayControllerView videoPlayCtrlView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayCtrlView == null) {
        break missingId;
      }

      return new LayoutMakeSameVideoPlayBinding((ConstraintLayout) rootView, clPreviewContainer,
          llSurfaceView, surfaceView, videoPlayCtrlView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
