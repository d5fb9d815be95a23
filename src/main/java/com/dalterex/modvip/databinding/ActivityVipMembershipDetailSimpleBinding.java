/*
 * Holds typed references to the views of the activity_vip_membership_detail_simple layout, so
 * callers reach them without repeated lookups. Either inflate overload inflates the layout and
 * hands the root to bind. bind finds each required child, wraps the included title bar in its own
 * binding and builds the instance. Code that already has the inflated root can call bind directly.
 * The fields are final and set once by the constructor, and getRoot returns the same root that
 * bind received.
 */
package com.dalterex.modvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsConstraintLayout;
import com.dalterex.base.widget.indicatorview.RoundNumbersIndicatorView;
import com.dalterex.modvip.ResourceIds;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityVipMembershipDetailSimpleBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout rootView;

  @NonNull
  public final View bpbLayout;

  @NonNull
  public final BannerViewPager bvpAd;

  /**
   * A binding for the included title bar, not a View; its views are reached through this object's
   * own fields.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final RoundNumbersIndicatorView rnIndicatorView;

  public ActivityVipMembershipDetailSimpleBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull View bpbLayout, @NonNull BannerViewPager bvpAd,
      @NonNull LayoutCommonTitleBackBinding includeTitleBack,
      @NonNull RoundNumbersIndicatorView rnIndicatorView) {
    this.rootView = rootView;
    this.bpbLayout = bpbLayout;
    this.bvpAd = bvpAd;
    this.includeTitleBack = includeTitleBack;
    this.rnIndicatorView = rnIndicatorView;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipMembershipDetailSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipMembershipDetailSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the parent only supplies layout
    // parameters and attaching happens in the next step; when attachToParent is true the parent
    // must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(ResourceIds.layout.activity_vip_membership_detail_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipMembershipDetailSimpleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order, so the exception names only the first missing id; a view of the
      // wrong type under an id throws ClassCastException at the assignment instead of reaching the
      // null check.
      id = ResourceIds.ViewIds.bpb_layout;
      View bpbLayout = ViewBindings.findChildViewById(rootView, id);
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
      // The include's own lookups run here, before rn_indicator_view is searched.
      LayoutCommonTitleBackBinding binding_includeTitleBack = LayoutCommonTitleBackBinding.bind(includeTitleBack);

      id = ResourceIds.ViewIds.rn_indicator_view;
      RoundNumbersIndicatorView rnIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (rnIndicatorView == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a
      // FitsConstraintLayout fails here with ClassCastException.
      return new ActivityVipMembershipDetailSimpleBinding((FitsConstraintLayout) rootView, bpbLayout,
          bvpAd, binding_includeTitleBack, rnIndicatorView);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
