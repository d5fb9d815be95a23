/*
 * Wraps fragment_video_preview: inflate creates the tree, and bind finds the LocalVideoPreviewView
 * under the FrameLayout root and returns a binding holding both. A missing preview_view makes bind
 * throw rather than return a binding with a null field.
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
import com.dalterex.app.album.local.view.LocalVideoPreviewView;

/**
 * Binding for fragment_video_preview: the local video preview view.
 */
public final class FragmentVideoPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LocalVideoPreviewView previewView;

  public FragmentVideoPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull LocalVideoPreviewView previewView) {
    this.rootView = rootView;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; addView below does it, and that call
    // needs parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup covers only the root's descendants, so preview_view must be a child of the
      // root, not the root.
      id = R.id.preview_view;
      LocalVideoPreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      return new FragmentVideoPreviewBinding((FrameLayout) rootView, previewView);
    }
    // Reached only when preview_view was not found; the ID in id becomes its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
