/*
 * Wraps one inflated item_data_tpl_config layout and exposes its LinearLayout root, one image view
 * and one text view as final fields, so callers skip repeated id lookups. Either inflate overload
 * builds the view tree and hands it to bind. bind looks up each child by id, casts the root and
 * returns the binding. bind can also be called alone when a view already exists, such as a
 * recycled row.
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

import com.dalterex.modeditor.R;

public final class ItemDataTplConfigBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivTplConfigItem;

  @NonNull
  public final TextView tvTplConfigName;

  /**
   * Stores the given references as they are; bind is the path that checks they exist.
   */
  public ItemDataTplConfigBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTplConfigItem, @NonNull TextView tvTplConfigName) {
    this.rootView = rootView;
    this.ivTplConfigItem = ivTplConfigItem;
    this.tvTplConfigName = tvTplConfigName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataTplConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataTplConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets the inflater build layout params from it,
    // while the add is done below only on request. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_data_tpl_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataTplConfigBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_tpl_config_item;
      ImageView ivTplConfigItem = ViewBindings.findChildViewById(rootView, id);
      if (ivTplConfigItem == null) {
        break missingId;
      }

      id = R.id.tv_tpl_config_name;
      TextView tvTplConfigName = ViewBindings.findChildViewById(rootView, id);
      if (tvTplConfigName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemDataTplConfigBinding((LinearLayout) rootView, ivTplConfigItem,
          tvTplConfigName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
