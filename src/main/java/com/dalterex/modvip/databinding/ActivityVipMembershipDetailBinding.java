/*
 * Binds the VIP membership detail screen: a package purchase view, a banner pager with a numbers
 * indicator, an included title bar and a service agreement label. inflate inflates the layout and
 * hands the root to bind. bind finds the five views by id in a fixed order and builds the binding
 * only when all exist; otherwise it throws a NullPointerException naming the first missing id.
 * getRoot returns the FitsConstraintLayout root.
 */
package com.dalterex.modvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsConstraintLayout;
import com.dalterex.base.widget.indicatorview.RoundNumbersIndicatorView;
import com.dalterex.modvip.ResourceIds;
import com.dalterex.modvip.widget.BottomMemberShipPackageBuyView;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityVipMembershipDetailBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout rootView;

  @NonNull
  public final BottomMemberShipPackageBuyView bpbLayout;

  /**
   * The banner pager and rnIndicatorView are held separately. This binding does not link them, so
   * any connection between them is made by the code that uses it.
   */
  @NonNull
  public final BannerViewPager bvpAd;

  @NonNull
  public final LayoutCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final RoundNumbersIndicatorView rnIndicatorView;

  @NonNull
  public final TextView tvMembershipServiceAgreement;

  public ActivityVipMembershipDetailBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull BottomMemberShipPackageBuyView bpbLayout, @NonNull BannerViewPager bvpAd,
      @NonNull LayoutCommonTitleBackBinding includeTitleBack,
      @NonNull RoundNumbersIndicatorView rnIndicatorView,
      @NonNull TextView tvMembershipServiceAgreement) {
    this.rootView = rootView;
    this.bpbLayout = bpbLayout;
    this.bvpAd = bvpAd;
    this.includeTitleBack = includeTitleBack;
    this.rnIndicatorView = rnIndicatorView;
    this.tvMembershipServiceAgreement = tvMembershipServiceAgreement;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipMembershipDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipMembershipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the parent supplies only layout params.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(ResourceIds.layout.activity_vip_membership_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipMembershipDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so after a break id names the view that was not found. For
    // example, with bpb_layout and bvp_ad present but include_title_back absent, the message names
    // include_title_back.
    missingId: {
      id = ResourceIds.ViewIds.bpb_layout;
      BottomMemberShipPackageBuyView bpbLayout = ViewBindings.findChildViewById(rootView, id);
      if (bpbLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.bvp_ad;
      BannerViewPager bvpAd = ViewBindings.findChildViewById(rootView, id);
      if (bvpAd == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding before the indicator lookup.
      LayoutCommonTitleBackBinding binding_includeTitleBack = LayoutCommonTitleBackBinding.bind(includeTitleBack);

      id = ResourceIds.ViewIds.rn_indicator_view;
      RoundNumbersIndicatorView rnIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (rnIndicatorView == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_membership_service_agreement;
      TextView tvMembershipServiceAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipServiceAgreement == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FitsConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityVipMembershipDetailBinding((FitsConstraintLayout) rootView, bpbLayout,
          bvpAd, binding_includeTitleBack, rnIndicatorView, tvMembershipServiceAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
