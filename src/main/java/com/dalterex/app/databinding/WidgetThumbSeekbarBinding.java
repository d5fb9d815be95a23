/*
 * Binds a small layout with a FrameLayout root to a centre ImageView and a RecyclerView of
 * thumbnails. inflate produces the root and passes it to bind, which fills both fields or throws
 * if either is missing.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetThumbSeekbarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView centreImage;

  @NonNull
  public final RecyclerView thumbList;

  public WidgetThumbSeekbarBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView centreImage, @NonNull RecyclerView thumbList) {
    this.rootView = rootView;
    this.centreImage = centreImage;
    this.thumbList = thumbList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetThumbSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetThumbSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(2131493368, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetThumbSeekbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both views are absent the error names this id only.
      id = 2131297215;
      ImageView centreImage = ViewBindings.findChildViewById(rootView, id);
      if (centreImage == null) {
        break missingId;
      }

      id = 2131297704;
      RecyclerView thumbList = ViewBindings.findChildViewById(rootView, id);
      if (thumbList == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new WidgetThumbSeekbarBinding((FrameLayout) rootView, centreImage, thumbList);
    }
    // id still holds the lookup that failed, which the message turns into a resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
