/*
 * Binds the item_watermark_data_tpl layout, whose RoundLinearLayout root holds a FrameLayout
 * container, two status images and a rounded template image. inflate creates the tree and passes
 * it to bind, which checks four children by id in order and then builds the binding. The root
 * appears twice, as rootView and as rootLayout. Any missing child stops binding with a
 * NullPointerException naming its id.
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

import com.csdn.roundview.RoundImageView;
import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.modeditor.R;

public final class ItemWatermarkDataTplBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final RoundImageView ivTplImg;

  @NonNull
  public final ImageView ivVip;

  /**
   * When built by bind, this is the same object as rootView, since bind sets both from the one
   * root cast.
   */
  @NonNull
  public final RoundLinearLayout rootLayout;

  /**
   * The constructor does not require rootLayout and rootView to match; bind is what passes the
   * same object for both.
   */
  public ItemWatermarkDataTplBinding(@NonNull RoundLinearLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull ImageView ivNew, @NonNull RoundImageView ivTplImg,
      @NonNull ImageView ivVip, @NonNull RoundLinearLayout rootLayout) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivNew = ivNew;
    this.ivTplImg = ivTplImg;
    this.ivVip = ivVip;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWatermarkDataTplBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWatermarkDataTplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is left false so the inflater returns the item root for bind; addView below attaches
    // it when requested and fails on a null parent.
    View root = inflater.inflate(R.layout.item_watermark_data_tpl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWatermarkDataTplBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_new;
      ImageView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.iv_tpl_img;
      RoundImageView ivTplImg = ViewBindings.findChildViewById(rootView, id);
      if (ivTplImg == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      // rootLayout is not looked up by id: it is the root itself, so it can never be missing, only
      // of the wrong type, which throws ClassCastException.
      RoundLinearLayout rootLayout = (RoundLinearLayout) rootView;

      return new ItemWatermarkDataTplBinding((RoundLinearLayout) rootView, flContainer, ivNew,
          ivTplImg, ivVip, rootLayout);
    }
    // id holds the last id assigned, which is the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
