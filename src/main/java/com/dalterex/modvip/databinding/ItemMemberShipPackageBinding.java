/*
 * Binds the item_member_ship_package layout, rooted in an androidx ConstraintLayout, to an
 * ImageView, a RoundLinearLayout and three TextViews. inflate inflates the layout without
 * attaching it, optionally adds it to a parent, then calls bind. bind looks up the five children
 * in a fixed order, stops at the first absent one and throws with its resource name; otherwise it
 * casts the root and builds the instance.
 */
package com.dalterex.modvip.databinding;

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

import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.modvip.ResourceIds;

public final class ItemMemberShipPackageBinding implements ViewBinding {
  /**
   * The root is a plain ConstraintLayout, unlike the RoundConstraintLayout roots of the equity
   * item bindings, so bind's final cast expects that class.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRecommend;

  /**
   * Declared as RoundLinearLayout, so the layout must use that class under ll_package_contain or
   * bind throws ClassCastException at its lookup.
   */
  @NonNull
  public final RoundLinearLayout llPackageContain;

  @NonNull
  public final TextView tvPackageDuration;

  @NonNull
  public final TextView tvPackageOriginPrice;

  @NonNull
  public final TextView tvPackagePrice;

  public ItemMemberShipPackageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRecommend, @NonNull RoundLinearLayout llPackageContain,
      @NonNull TextView tvPackageDuration, @NonNull TextView tvPackageOriginPrice,
      @NonNull TextView tvPackagePrice) {
    this.rootView = rootView;
    this.ivRecommend = ivRecommend;
    this.llPackageContain = llPackageContain;
    this.tvPackageDuration = tvPackageDuration;
    this.tvPackageOriginPrice = tvPackageOriginPrice;
    this.tvPackagePrice = tvPackagePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberShipPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root's layout_ attributes into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberShipPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters; attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(ResourceIds.layout.item_member_ship_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberShipPackageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups stop at the first null. If tv_package_origin_price is absent, iv_recommend,
    // ll_package_contain and tv_package_duration are found first, the break leaves id at
    // tv_package_origin_price, and tv_package_price is never searched.
    missingId: {
      id = ResourceIds.ViewIds.iv_recommend;
      ImageView ivRecommend = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommend == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.ll_package_contain;
      RoundLinearLayout llPackageContain = ViewBindings.findChildViewById(rootView, id);
      if (llPackageContain == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_package_duration;
      TextView tvPackageDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageDuration == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_package_origin_price;
      TextView tvPackageOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageOriginPrice == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_package_price;
      TextView tvPackagePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPackagePrice == null) {
        break missingId;
      }

      // Every child has been found by here; the cast to ConstraintLayout is the last check, so a
      // root of another class fails only after all lookups succeed.
      return new ItemMemberShipPackageBinding((ConstraintLayout) rootView, ivRecommend,
          llPackageContain, tvPackageDuration, tvPackageOriginPrice, tvPackagePrice);
    }
    // The int id becomes its package:type/name string, so the NullPointerException message names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
