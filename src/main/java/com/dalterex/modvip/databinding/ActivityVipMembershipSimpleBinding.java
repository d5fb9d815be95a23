/*
 * Binds the activity_vip_membership_simple layout, whose root is a FitsConstraintLayout holding an
 * included title bar and a RecyclerView. inflate inflates the layout without attaching it,
 * optionally adds it to the parent and passes the root to bind. bind looks up both children and
 * fails with the missing view's resource name if either is absent.
 */
package com.dalterex.modvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsConstraintLayout;
import com.dalterex.modvip.ResourceIds;

public final class ActivityVipMembershipSimpleBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout rootView;

  /**
   * Wraps the included title bar's own views; bind finds the include's root view and passes it to
   * LayoutCommonTitleBackBinding.bind.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final RecyclerView rvEquity;

  public ActivityVipMembershipSimpleBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull LayoutCommonTitleBackBinding includeTitleBack, @NonNull RecyclerView rvEquity) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.rvEquity = rvEquity;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipMembershipSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipMembershipSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only shapes layout parameters; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(ResourceIds.layout.activity_vip_membership_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipMembershipSimpleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The title bar is looked up and bound before rv_equity, so if both are absent the message
      // names include_title_back.
      id = ResourceIds.ViewIds.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      LayoutCommonTitleBackBinding binding_includeTitleBack = LayoutCommonTitleBackBinding.bind(includeTitleBack);

      id = ResourceIds.ViewIds.rv_equity;
      RecyclerView rvEquity = ViewBindings.findChildViewById(rootView, id);
      if (rvEquity == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type throws ClassCastException only after
      // both children were found.
      return new ActivityVipMembershipSimpleBinding((FitsConstraintLayout) rootView,
          binding_includeTitleBack, rvEquity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
