/*
 * Binds the item_common_banner layout, a FrameLayout wrapping one RoundImageView, to typed fields.
 * inflate builds the tree and passes its root to bind. bind looks up the image by id and either
 * returns both references or throws a NullPointerException naming iv_banner.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.dalterex.base.BaseResources;

public final class ItemCommonBannerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RoundImageView ivBanner;

  /**
   * Holds the root and the banner image exactly as passed.
   */
  public ItemCommonBannerBinding(@NonNull FrameLayout rootView,
      @NonNull RoundImageView ivBanner) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root stays detached and its XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; attaching happens through addView, which needs a
    // non-null parent if attachToParent is true.
    View root = inflater.inflate(BaseResources.layout.item_common_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonBannerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With one lookup, any break means iv_banner was not found under the root.
    missingId: {
      id = BaseResources.id.iv_banner;
      RoundImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, which throws ClassCastException for any other root type.
      return new ItemCommonBannerBinding((FrameLayout) rootView, ivBanner);
    }
    // Builds the error text from the full resource name of iv_banner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
