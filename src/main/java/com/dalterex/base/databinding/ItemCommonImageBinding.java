/*
 * Binds the item_common_image layout, whose root is itself a PhotoView, so the binding has no
 * children to look up. Both fields point at that one PhotoView.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.photoview.PhotoView;
import com.dalterex.base.BaseResources;

public final class ItemCommonImageBinding implements ViewBinding {
  @NonNull
  public final PhotoView rootView;

  @NonNull
  public final PhotoView image;

  /**
   * rootView and image are expected to be the same object, as bind passes them.
   */
  public ItemCommonImageBinding(@NonNull PhotoView rootView, @NonNull PhotoView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public PhotoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonImageBinding inflate(@NonNull LayoutInflater inflater) {
    // The PhotoView is inflated detached, without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(BaseResources.layout.item_common_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonImageBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, a null root is the only failure reported by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast once for image and again for rootView; either cast throws
    // ClassCastException if the root is not a PhotoView.
    PhotoView view = (PhotoView) rootView;

    return new ItemCommonImageBinding((PhotoView) rootView, view);
  }
}
