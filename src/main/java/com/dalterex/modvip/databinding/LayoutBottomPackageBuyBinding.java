/*
 * Holds typed references to the views of a bottom package-purchase layout. Both inflate overloads
 * end in bind, which looks up each required child by ID. It either returns an instance with every
 * field set or throws, naming the first ID it could not find. The root view fills both rootView
 * and container, so those two fields hold the same object. The fields are public and final, so
 * callers read the views directly once they have an instance.
 */
package com.dalterex.modvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.csdn.roundview.RoundTextView;
import com.dalterex.modvip.ResourceIds;

/**
 * An instance only ever comes out of bind after every lookup has succeeded, so a partially found
 * view tree never produces one.
 */
public final class LayoutBottomPackageBuyBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same root object here and to container.
   */
  @NonNull
  public final RoundConstraintLayout rootView;

  /**
   * This is the same instance as rootView. bind casts the root to this type instead of searching
   * for a child, so a root of any other type fails with ClassCastException rather than the
   * missing-ID message.
   */
  @NonNull
  public final RoundConstraintLayout container;

  @NonNull
  public final LinearLayout customerServiceContain;

  @NonNull
  public final RecyclerView packageList;

  @NonNull
  public final RoundTextView tvBuy;

  @NonNull
  public final TextView tvCustomerService;

  @NonNull
  public final RoundTextView tvDiscount;

  @NonNull
  public final TextView tvMembershipAgreement;

  @NonNull
  public final TextView tvMembershipRenew;

  @NonNull
  public final TextView tvMoneyValue;

  @NonNull
  public final TextView tvOriginValue;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnablePurchaseTips;

  @NonNull
  public final TextView tvUpgradeTips;

  /**
   * Stores the references as given, with no null checks. The non-null guarantee comes from bind,
   * which only calls this after every lookup has succeeded.
   */
  public LayoutBottomPackageBuyBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull RoundConstraintLayout container, @NonNull LinearLayout customerServiceContain,
      @NonNull RecyclerView packageList, @NonNull RoundTextView tvBuy,
      @NonNull TextView tvCustomerService, @NonNull RoundTextView tvDiscount,
      @NonNull TextView tvMembershipAgreement, @NonNull TextView tvMembershipRenew,
      @NonNull TextView tvMoneyValue, @NonNull TextView tvOriginValue, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle, @NonNull TextView tvUnablePurchaseTips,
      @NonNull TextView tvUpgradeTips) {
    this.rootView = rootView;
    this.container = container;
    this.customerServiceContain = customerServiceContain;
    this.packageList = packageList;
    this.tvBuy = tvBuy;
    this.tvCustomerService = tvCustomerService;
    this.tvDiscount = tvDiscount;
    this.tvMembershipAgreement = tvMembershipAgreement;
    this.tvMembershipRenew = tvMembershipRenew;
    this.tvMoneyValue = tvMoneyValue;
    this.tvOriginValue = tvOriginValue;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvUnablePurchaseTips = tvUnablePurchaseTips;
    this.tvUpgradeTips = tvUpgradeTips;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent ViewGroup.
   */
  @NonNull
  public static LayoutBottomPackageBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the view by hand, so bind always receives the
   * layout's own root and never the parent. Passing attachToParent as true with a null parent
   * throws at addView.
   */
  @NonNull
  public static LayoutBottomPackageBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.layout_bottom_package_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomPackageBuyBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so the failure path after the labeled block can
    // report which view was missing.
    int id;
    // Every failed lookup breaks out of this block. Reaching its end means all views were found
    // and an instance is returned.
    missingId: {
      RoundConstraintLayout container = (RoundConstraintLayout) rootView;

      id = ResourceIds.ViewIds.ll_customer_service_contain;
      // Lookups run in a fixed order, so when several views are missing only the first one in this
      // sequence is reported. A view found with the wrong type fails at the cast with
      // ClassCastException instead.
      LinearLayout customerServiceContain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (customerServiceContain == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rv_package;
      RecyclerView packageList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (packageList == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_buy;
      RoundTextView tvBuy = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_customer_service;
      TextView tvCustomerService = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerService == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_discount;
      RoundTextView tvDiscount = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_membership_agreement;
      TextView tvMembershipAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipAgreement == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_membership_renew;
      TextView tvMembershipRenew = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipRenew == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_money_value;
      TextView tvMoneyValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMoneyValue == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_origin_value;
      TextView tvOriginValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOriginValue == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_sub_title;
      TextView tvSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_unable_purchase_tips;
      TextView tvUnablePurchaseTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnablePurchaseTips == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_upgrade_tips;
      TextView tvUpgradeTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeTips == null) {
        break missingId;
      }

      return new LayoutBottomPackageBuyBinding(container, container,
          customerServiceContain, packageList, tvBuy, tvCustomerService, tvDiscount,
          tvMembershipAgreement, tvMembershipRenew, tvMoneyValue, tvOriginValue, tvSubTitle, tvTitle,
          tvUnablePurchaseTips, tvUpgradeTips);
    }
    // Turns the numeric ID into its full resource name for the message. An ID with no matching
    // resource throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers never receive a partially bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
