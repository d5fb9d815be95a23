/*
 * Binds a thumbnail layout whose FrameLayout root contains an ImageView found under iv_thumb. The
 * root is exposed as both rootView and container. Inflation passes through bind, which requires
 * the image view and throws a NullPointerException naming iv_thumb when it is missing.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.modeditor.AppResources;

public final class LayoutVideoThumbBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView thumb;

  public LayoutVideoThumbBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.container = container;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent for its layout params, then attached by hand only
    // when asked.
    View root = inflater.inflate(AppResources.layout.layout_video_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoThumbBinding bind(@NonNull View rootView) {
    // The cast happens first, so a root that is not a FrameLayout fails before the image lookup.
    FrameLayout container = (FrameLayout) rootView;

    int id;
    missingId: {
      // With one required child the labeled block has a single exit, and id can only be iv_thumb
      // when the error path runs.
      id = AppResources.ViewIds.iv_thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      return new LayoutVideoThumbBinding((FrameLayout) rootView, container, thumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
