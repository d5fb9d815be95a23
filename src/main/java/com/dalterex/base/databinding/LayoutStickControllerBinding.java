/*
 * Gives typed, final references to the root and four image views of the stick controller layout.
 * Both inflate overloads create the layout and pass its root to bind, which finds each child by ID
 * and builds the binding; bind also works on a root inflated elsewhere. A missing child ends
 * construction with an exception rather than producing a binding with null fields.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class LayoutStickControllerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView rotateImage;

  @NonNull
  public final ImageView stickImage;

  public LayoutStickControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgImage, @NonNull ImageView closeImage, @NonNull ImageView rotateImage,
      @NonNull ImageView stickImage) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.closeImage = closeImage;
    this.rotateImage = rotateImage;
    this.stickImage = stickImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStickControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStickControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding happens just below, so attachToParent
    // true needs a non-null parent or addView throws.
    View root = inflater.inflate(BaseResources.layout.layout_stick_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStickControllerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found; for
    // example, with iv_rotate absent the error names iv_rotate and iv_stick is never searched.
    missingId: {
      id = BaseResources.ids.iv_bg;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = BaseResources.ids.iv_close;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = BaseResources.ids.iv_rotate;
      ImageView rotateImage = ViewBindings.findChildViewById(rootView, id);
      if (rotateImage == null) {
        break missingId;
      }

      id = BaseResources.ids.iv_stick;
      ImageView stickImage = ViewBindings.findChildViewById(rootView, id);
      if (stickImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutStickControllerBinding((ConstraintLayout) rootView, bgImage, closeImage,
          rotateImage, stickImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
