/*
 * Wraps one dashboard item layout: a ConstraintLayout root with a rounded cover image, two corner
 * status icons and a description text. inflate creates the view tree and calls bind. bind requires
 * all four children, stops at the first missing id and throws with its resource name, or else
 * builds the binding. When inflated with a parent and attachToParent false, the root gets layout
 * params from the parent but stays detached.
 */
package com.dalterex.modeditor.databinding;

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

import com.csdn.roundview.RoundImageView;
import com.dalterex.modeditor.AppResources;

public final class ItemAiDashBoardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivCover;

  @NonNull
  public final ImageView ivLeftTopStatus;

  @NonNull
  public final ImageView ivRightTopStatus;

  @NonNull
  public final TextView tvDesc;

  public ItemAiDashBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView ivCover, @NonNull ImageView ivLeftTopStatus,
      @NonNull ImageView ivRightTopStatus, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivLeftTopStatus = ivLeftTopStatus;
    this.ivRightTopStatus = ivRightTopStatus;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiDashBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ItemAiDashBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.item_ai_dash_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if iv_cover and iv_left_top_status exist but iv_right_top_status does not, id is left
   * at iv_right_top_status and the exception names that id; tv_desc is never looked up.
   */
  @NonNull
  public static ItemAiDashBoardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = AppResources.ViewIds.iv_cover;
      RoundImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_left_top_status;
      ImageView ivLeftTopStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftTopStatus == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_right_top_status;
      ImageView ivRightTopStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRightTopStatus == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with a ClassCastException if rootView has another type.
      return new ItemAiDashBoardBinding((ConstraintLayout) rootView, ivCover, ivLeftTopStatus,
          ivRightTopStatus, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
