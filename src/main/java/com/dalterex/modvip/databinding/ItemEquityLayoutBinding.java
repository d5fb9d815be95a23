/*
 * Binds the item_equity_layout layout, rooted in a RoundConstraintLayout, to three ImageViews and
 * two TextViews. inflate inflates the layout detached, adds it to the parent only when asked and
 * passes the root to bind. bind resolves each child by id in order and either returns a filled
 * instance or throws naming the first missing id.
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
import com.dalterex.modvip.ResourceIds;

public final class ItemEquityLayoutBinding implements ViewBinding {
  @NonNull
  public final RoundConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor only stores the references; all lookup and type checks happen in bind before
   * it is called.
   */
  public ItemEquityLayoutBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull ImageView ivLogo, @NonNull ImageView ivNew, @NonNull ImageView ivRightArrow,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.ivNew = ivNew;
    this.ivRightArrow = ivRightArrow;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEquityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEquityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; a true attachToParent needs a non-null
    // parent, or addView throws.
    View root = inflater.inflate(ResourceIds.layout.item_equity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEquityLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each null breaks out with id still set to the failing lookup. If iv_right_arrow is absent,
    // ivLogo and ivNew are found, the break reports iv_right_arrow, and tv_subtitle and tv_title
    // are never searched.
    missingId: {
      id = ResourceIds.ViewIds.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // iv_new and tv_title are the same id constants that ItemEquityDetailLayoutBinding uses;
      // each search is confined to this rootView's descendants, so the two layouts do not see each
      // other's views.
      id = ResourceIds.ViewIds.iv_new;
      ImageView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type throws ClassCastException only after
      // all five children were found.
      return new ItemEquityLayoutBinding((RoundConstraintLayout) rootView, ivLogo, ivNew,
          ivRightArrow, tvSubtitle, tvTitle);
    }
    // getResourceName gives the package:type/name form of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
