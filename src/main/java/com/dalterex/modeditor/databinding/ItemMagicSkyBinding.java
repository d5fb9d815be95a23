/*
 * Holds typed references into one item_magic_sky layout: a ConstraintLayout root with a rounded
 * cover image, two corner status images and a description text. Callers either inflate the layout,
 * optionally adding it to a parent, or pass an existing root to bind. Both routes end in bind,
 * which looks up the four children in order and builds the binding. Because every field is final
 * and checked before construction, a binding built by bind has all four views.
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
import com.dalterex.modeditor.R;

public final class ItemMagicSkyBinding implements ViewBinding {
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

  /**
   * Takes the references as given without checks; bind is the path that verifies each one.
   */
  public ItemMagicSkyBinding(@NonNull ConstraintLayout rootView, @NonNull RoundImageView ivCover,
      @NonNull ImageView ivLeftTopStatus, @NonNull ImageView ivRightTopStatus,
      @NonNull TextView tvDesc) {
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
  public static ItemMagicSkyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMagicSkyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the parent is used for layout params and
    // the add happens manually below, which requires a non-null parent when attach is true.
    View root = inflater.inflate(R.layout.item_magic_sky, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMagicSkyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_cover;
      // findChildViewById returns the match cast to the assigned type, so a view with this id that
      // is not a RoundImageView throws ClassCastException rather than yielding null.
      RoundImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_left_top_status;
      ImageView ivLeftTopStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftTopStatus == null) {
        break missingId;
      }

      id = R.id.iv_right_top_status;
      ImageView ivRightTopStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivRightTopStatus == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new ItemMagicSkyBinding((ConstraintLayout) rootView, ivCover, ivLeftTopStatus,
          ivRightTopStatus, tvDesc);
    }
    // Lookups stop at the first miss, so if both status images are missing, only
    // iv_left_top_status is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
