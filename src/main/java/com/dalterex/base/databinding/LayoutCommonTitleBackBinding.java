/*
 * Binds the layout_common_title_back layout, a ConstraintLayout with a back image and a title
 * label, to typed fields. inflate builds the tree and passes its root to bind. bind looks up the
 * two children by id and throws a NullPointerException naming the first one missing, so no binding
 * is made with a null field.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class LayoutCommonTitleBackBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCommonBack;

  @NonNull
  public final TextView tvCommonTitle;

  /**
   * Stores the three views as passed; only bind checks that they exist.
   */
  public LayoutCommonTitleBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCommonBack, @NonNull TextView tvCommonTitle) {
    this.rootView = rootView;
    this.ivCommonBack = ivCommonBack;
    this.tvCommonTitle = tvCommonTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonTitleBackBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonTitleBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params; the addView below attaches
    // the root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(BaseResources.layout.layout_common_title_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonTitleBackBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // iv_common_back is looked up before tv_common_title, so if both are absent the error names
    // iv_common_back.
    missingId: {
      id = BaseResources.id.iv_common_back;
      ImageView ivCommonBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCommonBack == null) {
        break missingId;
      }

      id = BaseResources.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      // Both children were found; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new LayoutCommonTitleBackBinding((ConstraintLayout) rootView, ivCommonBack,
          tvCommonTitle);
    }
    // The readable resource name, such as <package>:id/tv_common_title, goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
