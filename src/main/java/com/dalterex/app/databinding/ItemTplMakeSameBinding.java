/*
 * Holds the views of the item_tpl_make_same layout: the root LinearLayout, a RoundImageView, a
 * second ImageView and a TextView. bind looks the three children up by ID, reuses the root as
 * contentLayout, and builds the holder. The inflate overloads inflate the layout and then call
 * bind.
 */
package com.dalterex.app.databinding;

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

import com.csdn.roundview.RoundImageView;
import com.dalterex.app.R;

public final class ItemTplMakeSameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RoundImageView iv;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tv;

  /**
   * Parameters arrive in the order root, iv, ivCheck, contentLayout, tv, which differs from the
   * field order, so callers must pass contentLayout fourth.
   */
  public ItemTplMakeSameBinding(@NonNull LinearLayout rootView, @NonNull RoundImageView iv,
      @NonNull ImageView ivCheck, @NonNull LinearLayout contentLayout,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iv = iv;
    this.ivCheck = ivCheck;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTplMakeSameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTplMakeSameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tpl_make_same, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTplMakeSameBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it names the first child not found, and
    // the return below is skipped.
    missingId: {
      id = 2131297208;
      RoundImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = 2131297218;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so contentLayout is the root itself, taken
      // by cast. The cast throws if the root is not a LinearLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = 2131298328;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new ItemTplMakeSameBinding((LinearLayout) rootView, iv, ivCheck, contentLayout, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
