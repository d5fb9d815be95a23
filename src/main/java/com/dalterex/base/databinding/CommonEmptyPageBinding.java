/*
 * View binding for the common_empty_page layout. bind casts the root to LinearLayout, looks up the
 * empty image and the display text by id, and builds an instance in which root and contentLayout
 * are the same view. A missing child makes bind throw a NullPointerException naming the id.
 */
package com.dalterex.base.databinding;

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

import com.dalterex.base.R;

public final class CommonEmptyPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Refers to the same object as root, so changes made through either field affect one view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final TextView tvDisplayEmpty;

  public CommonEmptyPageBinding(@NonNull LinearLayout root, @NonNull LinearLayout contentLayout,
      @NonNull ImageView ivEmpty, @NonNull TextView tvDisplayEmpty) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.ivEmpty = ivEmpty;
    this.tvDisplayEmpty = tvDisplayEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonEmptyPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonEmptyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.common_empty_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonEmptyPageBinding bind(@NonNull View rootView) {
    // The root view doubles as the content layout.
    final LinearLayout contentLayout = (LinearLayout) rootView;

    // The cast above runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any id is checked.
    int id;
    missingId: {
      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      // Reached only after iv_empty was found; if both are missing the error names iv_empty.
      id = R.id.tv_display_empty;
      TextView tvDisplayEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayEmpty == null) {
        break missingId;
      }

      return new CommonEmptyPageBinding((LinearLayout) rootView, contentLayout, ivEmpty,
          tvDisplayEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
