/*
 * Wraps the activity_image_super_layout layout, holding its root, an ImageView, a PhotoView and a
 * TextView. The inflate methods pass the inflated root to bind, which looks up the three views in
 * turn and builds the object only when all exist. Otherwise it throws a NullPointerException
 * naming the first missing view.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityImageSuperLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final TextView textView;

  public ActivityImageSuperLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull PhotoView photoView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.photoView = photoView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageSuperLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent only supplies layout params to the inflater; attaching the root to parent is done by
   * addView and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActivityImageSuperLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_super_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageSuperLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131296535;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131297829;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = 2131298110;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast comes after all three lookups; a root of another class throws
      // ClassCastException instead of the missing-view error.
      return new ActivityImageSuperLayoutBinding((FitsRelativeLayout) rootView, imageView, photoView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
