/*
 * Binds view_local_video_preview to its root ConstraintLayout, a FrameLayout and a
 * LocalVideoPreviewControllerView. inflate builds the tree and calls bind, which takes rootLayout
 * from the root directly and finds the other two by ID, failing if either is missing.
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
import com.dalterex.app.album.local.view.LocalVideoPreviewControllerView;

/**
 * Binding for view_local_video_preview: the player frame and its controller; rootLayout is the root itself.
 */
public final class ViewLocalVideoPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LocalVideoPreviewControllerView previewController;

  public ViewLocalVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout frameLayout,
      @NonNull LocalVideoPreviewControllerView previewController) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.frameLayout = frameLayout;
    this.previewController = previewController;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLocalVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLocalVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching; addView below attaches it when asked, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_local_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLocalVideoPreviewBinding bind(@NonNull View rootView) {
    // rootLayout is the root itself, so it is never looked up.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;

    // Because the cast above runs first, a root of the wrong type throws ClassCastException before
    // any ID is checked.
    int id;
    // frame_layout is looked up before preview_controller, so when both are missing the error
    // names frame_layout.
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.preview_controller;
      LocalVideoPreviewControllerView previewController = ViewBindings.findChildViewById(rootView, id);
      if (previewController == null) {
        break missingId;
      }

      // Passing the same root as both rootView and rootLayout makes them one object in every
      // binding built by bind.
      return new ViewLocalVideoPreviewBinding((ConstraintLayout) rootView, rootLayout, frameLayout, previewController);
    }
    // Reached only by a break; id still holds the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
