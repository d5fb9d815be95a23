/*
 * Holds the views of the item_track_list layout: a RoundConstraintLayout root with two ImageViews
 * and five TextViews. The inflate overloads inflate the layout, optionally add it to a parent, and
 * pass the result to bind. bind finds all seven children by ID in a fixed order and fails on the
 * first one that is absent. getRoot returns the root so a caller can place it in a list or
 * container.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.dalterex.app.R;

public final class ItemTrackListBinding implements ViewBinding {
  @NonNull
  public final RoundConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final TextView tvEndSpeed;

  @NonNull
  public final TextView tvMaxSpeed;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeConsuming;

  public ItemTrackListBinding(@NonNull RoundConstraintLayout rootView, @NonNull ImageView ivCover,
      @NonNull ImageView ivStart,
      @NonNull TextView tvEndSpeed, @NonNull TextView tvMaxSpeed, @NonNull TextView tvMileage,
      @NonNull TextView tvTime, @NonNull TextView tvTimeConsuming) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivStart = ivStart;
    this.tvEndSpeed = tvEndSpeed;
    this.tvMaxSpeed = tvMaxSpeed;
    this.tvMileage = tvMileage;
    this.tvTime = tvTime;
    this.tvTimeConsuming = tvTimeConsuming;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout attributes are not applied when it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without adding the
    // view. attachToParent then adds it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and each sets id first, so after a break id holds the first
    // missing child's ID. A layout with several missing views reports only that one.
    missingId: {
      id = 2131296613;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = 2131297210;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = 2131297930;
      TextView tvEndSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvEndSpeed == null) {
        break missingId;
      }

      id = 2131298056;
      TextView tvMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed == null) {
        break missingId;
      }

      id = 2131298059;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = 2131298263;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = 2131298294;
      TextView tvTimeConsuming = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeConsuming == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById only searches children. A
      // root of another type throws ClassCastException.
      return new ItemTrackListBinding((RoundConstraintLayout) rootView, ivCover, ivStart,
          tvEndSpeed, tvMaxSpeed, tvMileage, tvTime, tvTimeConsuming);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
