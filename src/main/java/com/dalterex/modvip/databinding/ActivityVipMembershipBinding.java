/*
 * Binds the VIP membership screen: a package purchase view, a membership card container, an
 * included title bar, cover and badge images, an equity list and several text labels. inflate
 * inflates the layout and passes the root to bind. bind looks up each of the thirteen views by id
 * in declaration order and builds the binding only if all are found; otherwise a
 * NullPointerException names the first missing id. getRoot returns the FitsConstraintLayout root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsConstraintLayout;
import com.dalterex.modvip.ResourceIds;
import com.dalterex.modvip.widget.BottomMemberShipPackageBuyView;

public final class ActivityVipMembershipBinding implements ViewBinding {
  /**
   * Root view of the inflated layout, returned by getRoot; the other fields are children found
   * under it.
   */
  @NonNull
  public final FitsConstraintLayout rootView;

  @NonNull
  public final BottomMemberShipPackageBuyView bpbLayout;

  @NonNull
  public final ConstraintLayout clMembershipCardContain;

  /**
   * The include is exposed as a LayoutCommonTitleBackBinding that wraps the included view, so the
   * title bar's own children are reached through that binding.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivVipBadge;

  /**
   * Equity list. This binding only finds it, so its adapter and layout manager must be set by the
   * code that uses the binding.
   */
  @NonNull
  public final RecyclerView rvEquity;

  @NonNull
  public final TextView tvEquity;

  @NonNull
  public final TextView tvEquityCompare;

  @NonNull
  public final TextView tvMembershipServiceAgreement;

  @NonNull
  public final TextView tvRedemptionCode;

  @NonNull
  public final TextView tvUserNickname;

  @NonNull
  public final TextView tvVipBottomTips;

  @NonNull
  public final TextView tvVipId;

  /**
   * Every reference is stored as given; bind is the path that checks each one was actually found.
   */
  public ActivityVipMembershipBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull BottomMemberShipPackageBuyView bpbLayout,
      @NonNull ConstraintLayout clMembershipCardContain,
      @NonNull LayoutCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivCover,
      @NonNull ImageView ivVipBadge, @NonNull RecyclerView rvEquity, @NonNull TextView tvEquity,
      @NonNull TextView tvEquityCompare, @NonNull TextView tvMembershipServiceAgreement,
      @NonNull TextView tvRedemptionCode, @NonNull TextView tvUserNickname,
      @NonNull TextView tvVipBottomTips, @NonNull TextView tvVipId) {
    this.rootView = rootView;
    this.bpbLayout = bpbLayout;
    this.clMembershipCardContain = clMembershipCardContain;
    this.includeTitleBack = includeTitleBack;
    this.ivCover = ivCover;
    this.ivVipBadge = ivVipBadge;
    this.rvEquity = rvEquity;
    this.tvEquity = tvEquity;
    this.tvEquityCompare = tvEquityCompare;
    this.tvMembershipServiceAgreement = tvMembershipServiceAgreement;
    this.tvRedemptionCode = tvRedemptionCode;
    this.tvUserNickname = tvUserNickname;
    this.tvVipBottomTips = tvVipBottomTips;
    this.tvVipId = tvVipId;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand afterwards. attachToParent true requires a
    // non-null parent, or addView throws.
    View root = inflater.inflate(ResourceIds.layout.activity_vip_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipMembershipBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup and read after the block, so a break reports exactly
    // the view that failed. For example, a layout lacking tv_vip_id fails on the last check, after
    // the twelve earlier views were found.
    missingId: {
      // Lookups run in the same order as the constructor parameters. Reordering them changes which
      // id is reported when several views are missing.
      id = ResourceIds.ViewIds.bpb_layout;
      BottomMemberShipPackageBuyView bpbLayout = ViewBindings.findChildViewById(rootView, id);
      if (bpbLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.cl_membership_card_contain;
      ConstraintLayout clMembershipCardContain = ViewBindings.findChildViewById(rootView, id);
      if (clMembershipCardContain == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // Built right after the include check passes, so the title bar binding exists before the
      // remaining lookups run.
      LayoutCommonTitleBackBinding binding_includeTitleBack = LayoutCommonTitleBackBinding.bind(includeTitleBack);

      id = ResourceIds.ViewIds.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.iv_vip_badge;
      ImageView ivVipBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivVipBadge == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rv_equity;
      RecyclerView rvEquity = ViewBindings.findChildViewById(rootView, id);
      if (rvEquity == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_equity;
      TextView tvEquity = ViewBindings.findChildViewById(rootView, id);
      if (tvEquity == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_equity_compare;
      TextView tvEquityCompare = ViewBindings.findChildViewById(rootView, id);
      if (tvEquityCompare == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_membership_service_agreement;
      TextView tvMembershipServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipServiceAgreement == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_redemption_code;
      TextView tvRedemptionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvRedemptionCode == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_user_nickname;
      TextView tvUserNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNickname == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_vip_bottom_tips;
      TextView tvVipBottomTips = ViewBindings.findChildViewById(rootView, id);
      if (tvVipBottomTips == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_vip_id;
      TextView tvVipId = ViewBindings.findChildViewById(rootView, id);
      if (tvVipId == null) {
        break missingId;
      }

      // If the layout's root is not a FitsConstraintLayout, this cast throws ClassCastException.
      return new ActivityVipMembershipBinding((FitsConstraintLayout) rootView, bpbLayout,
          clMembershipCardContain, binding_includeTitleBack, ivCover, ivVipBadge, rvEquity, tvEquity,
          tvEquityCompare, tvMembershipServiceAgreement, tvRedemptionCode, tvUserNickname,
          tvVipBottomTips, tvVipId);
    }
    // Reached only through a break from the block above; the resource name of id goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
