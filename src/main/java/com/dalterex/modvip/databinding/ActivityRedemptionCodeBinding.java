/*
 * Binds the views of the redemption code screen: an input field, its container, a clear icon, a
 * description, a save button and an included title bar. inflate inflates the layout and calls
 * bind. bind resolves each view by id in a fixed order and constructs the binding only when all
 * six are found. getRoot returns the FitsConstraintLayout root.
 */
package com.dalterex.modvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundFrameLayout;
import com.csdn.roundview.RoundTextView;
import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsConstraintLayout;
import com.dalterex.modvip.ResourceIds;

public final class ActivityRedemptionCodeBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout rootView;

  @NonNull
  public final RoundTextView btnSaveInfo;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final RoundFrameLayout flEtContainer;

  /**
   * The included title bar is held as its own binding rather than as a bare view, so its inner
   * views are reached through that binding.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvDesc;

  public ActivityRedemptionCodeBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull RoundTextView btnSaveInfo, @NonNull EditText etInput,
      @NonNull RoundFrameLayout flEtContainer,
      @NonNull LayoutCommonTitleBackBinding includeTitleBack, @NonNull ImageView ivClear,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnSaveInfo = btnSaveInfo;
    this.etInput = etInput;
    this.flEtContainer = flEtContainer;
    this.includeTitleBack = includeTitleBack;
    this.ivClear = ivClear;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedemptionCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedemptionCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards keeps the parent's layout
    // params. Passing true with a null parent fails at addView.
    View root = inflater.inflate(ResourceIds.layout.activity_redemption_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedemptionCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to that view. For
    // example, if btn_save_info is found but et_input is not, the exception names et_input and the
    // later views are never looked up.
    missingId: {
      id = ResourceIds.ViewIds.btn_save_info;
      RoundTextView btnSaveInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveInfo == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.fl_et_container;
      RoundFrameLayout flEtContainer = ViewBindings.findChildViewById(rootView, id);
      if (flEtContainer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The included layout's root is wrapped in its own binding before the lookups continue.
      LayoutCommonTitleBackBinding binding_includeTitleBack = LayoutCommonTitleBackBinding.bind(includeTitleBack);

      id = ResourceIds.ViewIds.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new ActivityRedemptionCodeBinding((FitsConstraintLayout) rootView, btnSaveInfo, etInput,
          flEtContainer, binding_includeTitleBack, ivClear, tvDesc);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
