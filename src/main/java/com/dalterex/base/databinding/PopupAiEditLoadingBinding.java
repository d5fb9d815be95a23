/*
 * Binds the AI edit loading popup layout: a rounded root holding a frame container, four image
 * views, three text views and a rounded text button. inflate produces the view tree and delegates
 * to bind, which resolves the nine children in a fixed order and passes them to the constructor in
 * that order. Callers read the public fields afterwards; the class keeps no other state and does
 * no view setup of its own.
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
import com.csdn.roundview.RoundTextView;
import com.dalterex.base.BaseResources;

/**
 * Fields are non-null when built through bind, which refuses to construct on any failed lookup;
 * the public constructor itself performs no such checks.
 */
public final class PopupAiEditLoadingBinding implements ViewBinding {
  @NonNull
  public final RoundConstraintLayout rootView;

  @NonNull
  public final FrameLayout loadingContainer;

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
  public final TextView subDescText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RoundTextView viewLaterButton;

  public PopupAiEditLoadingBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull FrameLayout loadingContainer, @NonNull ImageView image1, @NonNull ImageView image2,
      @NonNull ImageView image3, @NonNull ImageView logoImage, @NonNull TextView descText,
      @NonNull TextView subDescText, @NonNull TextView titleText,
      @NonNull RoundTextView viewLaterButton) {
    this.rootView = rootView;
    this.loadingContainer = loadingContainer;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.logoImage = logoImage;
    this.descText = descText;
    this.subDescText = subDescText;
    this.titleText = titleText;
    this.viewLaterButton = viewLaterButton;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAiEditLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, so its own layout size
    // attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAiEditLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards keeps root as the inflated layout itself, which
    // bind needs, since inflating with attachment returns the parent instead.
    View root = inflater.inflate(BaseResources.layout.popup_ai_edit_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAiEditLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null breaks out with id still holding that view's ID,
    // so later views are not searched.
    missingId: {
      id = BaseResources.ids.fl_loading_contain;
      FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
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

      id = BaseResources.ids.tv_sub_desc;
      TextView subDescText = ViewBindings.findChildViewById(rootView, id);
      if (subDescText == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_view_later;
      // The generic lookup casts to the declared type, so the view with this ID must be a
      // RoundTextView or a ClassCastException is thrown here.
      RoundTextView viewLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (viewLaterButton == null) {
        break missingId;
      }

      return new PopupAiEditLoadingBinding((RoundConstraintLayout) rootView, loadingContainer,
          image1, image2, image3, logoImage, descText, subDescText, titleText, viewLaterButton);
    }
    // getResourceName yields the package:type/entry form, so a missing title view produces a
    // message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
