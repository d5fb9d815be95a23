/*
 * Turns the fragment_camera_video_preview layout into a binding that holds its root and its single
 * preview view, by inflating and then passing the root through bind. Both inflate overloads end in
 * bind, so the same missing-view check applies however the tree was made.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.album.camera.view.CameraVideoPreviewView;

/**
 * Binding for fragment_camera_video_preview: the camera video preview view.
 */
public final class FragmentCameraVideoPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CameraVideoPreviewView previewView;

  public FragmentCameraVideoPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull CameraVideoPreviewView previewView) {
    this.rootView = rootView;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching, so the root is added by addView below; a
    // true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_camera_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraVideoPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.preview_view;
      CameraVideoPreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a FrameLayout throws
      // ClassCastException here rather than the missing-ID error.
      return new FragmentCameraVideoPreviewBinding((FrameLayout) rootView, previewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
