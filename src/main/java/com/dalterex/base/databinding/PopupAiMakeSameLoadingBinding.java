/*
 * Binds the AI make-same loading popup, whose rounded root holds a frame container, a close image,
 * four other image views and two text views. inflate builds the tree and hands the root to bind.
 * bind resolves the eight children by ID in declaration order and constructs the binding only if
 * every one is found. The result only exposes those views; no listeners or state are set here.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.dalterex.base.BaseResources;

public final class PopupAiMakeSameLoadingBinding implements ViewBinding {
  @NonNull
  public final RoundConstraintLayout rootView;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView titleText;

  public PopupAiMakeSameLoadingBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull FrameLayout loadingContainer, @NonNull ImageView closeImage,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull ImageView logoImage, @NonNull TextView descText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.closeImage = closeImage;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.logoImage = logoImage;
    this.descText = descText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root comes back unattached, and placing it is left to the
   * caller.
   */
  @NonNull
  public static PopupAiMakeSameLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAiMakeSameLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point; attaching after inflation rather than
    // inside inflate keeps root pointing at the popup's own root view.
    View root = inflater.inflate(BaseResources.layout.popup_ai_make_same_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAiMakeSameLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each check assigns id first, so if fl_loading_contain is found but iv_close is not, the
    // break carries iv_close's ID to the exception and nothing after it is searched.
    missingId: {
      id = BaseResources.ids.fl_loading_contain;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = BaseResources.ids.iv_close;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = BaseResources.ids.iv_img_1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = BaseResources.ids.iv_img_2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = BaseResources.ids.iv_img_3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = BaseResources.ids.iv_img_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast needs the inflated root to be a
      // RoundConstraintLayout.
      return new PopupAiMakeSameLoadingBinding((RoundConstraintLayout) rootView, loadingContainer,
          closeImage, image1, image2, image3, logoImage, descText, titleText);
    }
    // Only the first missing view is reported, even if several are absent, and the message uses
    // the resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
