/*
 * Binds a layout whose ConstraintLayout root holds a FrameLayout and a
 * CameraVideoPreviewControllerView. inflate builds the tree and passes it to bind. bind first
 * takes the root as contentLayout, then finds the two children by id in order and stops at the
 * first one missing. In bindings made by bind, rootView and contentLayout are the same object.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.album.camera.view.CameraVideoPreviewControllerView;

public final class ViewCameraVideoPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled by bind with the root itself rather than with a looked-up child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CameraVideoPreviewControllerView controlLayout;

  @NonNull
  public final FrameLayout previewLayout;

  /**
   * Callers pass previewLayout third and controlLayout fourth, an order that differs from the
   * field declarations.
   */
  public ViewCameraVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout previewLayout,
      @NonNull CameraVideoPreviewControllerView controlLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.controlLayout = controlLayout;
    this.previewLayout = previewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCameraVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCameraVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.view_camera_video_preview, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCameraVideoPreviewBinding bind(@NonNull View rootView) {
    // This cast runs before the labeled block, so a root of the wrong type throws
    // ClassCastException before any child lookup and is never reported as a missing view.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    // On a missing child view, id holds the id that failed.
    int id;
    missingId: {
      // The preview frame is searched first, so if both children are absent the message names this
      // id.
      id = 2131296893;
      FrameLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = 2131298447;
      // The generic lookup throws ClassCastException if the view under this id is not a
      // CameraVideoPreviewControllerView.
      CameraVideoPreviewControllerView controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      // The same root goes in as rootView and as contentLayout. The arguments follow the
      // constructor's parameter order.
      return new ViewCameraVideoPreviewBinding((ConstraintLayout) rootView, contentLayout,
          previewLayout, controlLayout);
    }
    // Reached only by a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
