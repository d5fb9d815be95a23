/*
 * Typed access to a template item layout: a LinearLayout root with two images and a name text.
 * inflate creates the tree and calls bind. bind finds the three children in order and throws
 * naming the first missing one. Otherwise it returns a binding whose root is the passed view cast
 * to LinearLayout.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.modeditor.AppResources;

public final class ItemDataTplBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivTplImg;

  @NonNull
  public final ImageView ivTplMask;

  @NonNull
  public final TextView tvTplName;

  public ItemDataTplBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTplImg,
      @NonNull ImageView ivTplMask, @NonNull TextView tvTplName) {
    this.rootView = rootView;
    this.ivTplImg = ivTplImg;
    this.ivTplMask = ivTplMask;
    this.tvTplName = tvTplName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataTplBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false; otherwise addView is called on it.
   */
  @NonNull
  public static ItemDataTplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.item_data_tpl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with iv_tpl_img present and iv_tpl_mask absent, the block breaks after the second
   * lookup, id holds iv_tpl_mask, and tv_tpl_name is never searched.
   */
  @NonNull
  public static ItemDataTplBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = AppResources.ViewIds.iv_tpl_img;
      ImageView ivTplImg = ViewBindings.findChildViewById(rootView, id);
      if (ivTplImg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_tpl_mask;
      ImageView ivTplMask = ViewBindings.findChildViewById(rootView, id);
      if (ivTplMask == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_tpl_name;
      TextView tvTplName = ViewBindings.findChildViewById(rootView, id);
      if (tvTplName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type gives a
      // ClassCastException.
      return new ItemDataTplBinding((LinearLayout) rootView, ivTplImg, ivTplMask, tvTplName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
