/*
 * Binds the item_equity_detail_layout layout, rooted in a RoundConstraintLayout, to fields for its
 * two image views, one RoundTextView and three TextViews. inflate inflates the layout, optionally
 * adds it to a parent and passes the root to bind. bind finds the six children in a fixed order,
 * throws on the first absent one and builds the instance from the found views.
 */
package com.dalterex.modvip.databinding;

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
import com.csdn.roundview.RoundImageView;
import com.csdn.roundview.RoundTextView;
import com.dalterex.modvip.ResourceIds;

public final class ItemEquityDetailLayoutBinding implements ViewBinding {
  @NonNull
  public final RoundConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivIntroduce;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final RoundTextView tvCheckVideo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWarnDesc;

  public ItemEquityDetailLayoutBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull RoundImageView ivIntroduce, @NonNull ImageView ivNew,
      @NonNull RoundTextView tvCheckVideo, @NonNull TextView tvDesc, @NonNull TextView tvTitle,
      @NonNull TextView tvWarnDesc) {
    this.rootView = rootView;
    this.ivIntroduce = ivIntroduce;
    this.ivNew = ivNew;
    this.tvCheckVideo = tvCheckVideo;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.tvWarnDesc = tvWarnDesc;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEquityDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root's layout_ attributes into layout
    // parameters, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEquityDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters; attaching is left to
    // the next step, which throws NullPointerException if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(ResourceIds.layout.item_equity_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEquityDetailLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups stop at the first null. If tv_desc is absent, ivIntroduce, ivNew and tvCheckVideo
    // are found first, the break leaves id at tv_desc, and tv_title and tv_warn_desc are never
    // searched.
    missingId: {
      id = ResourceIds.ViewIds.iv_introduce;
      // The generic result is cast to RoundImageView on assignment, so a plain ImageView under
      // iv_introduce throws ClassCastException here.
      RoundImageView ivIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (ivIntroduce == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.iv_new;
      ImageView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_check_video;
      RoundTextView tvCheckVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckVideo == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_warn_desc;
      TextView tvWarnDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWarnDesc == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a root that is not a
      // RoundConstraintLayout fails here.
      return new ItemEquityDetailLayoutBinding((RoundConstraintLayout) rootView, ivIntroduce, ivNew,
          tvCheckVideo, tvDesc, tvTitle, tvWarnDesc);
    }
    // The resource name in package:type/name form goes into the message, so it reads as the view's
    // id name rather than an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
