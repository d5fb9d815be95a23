/*
 * Holds typed references to the views of the make-same detail screen: a banner pager, an included
 * title bar, a template RecyclerView, an amount label and a make-same button. inflate builds the
 * tree and passes it to bind. bind looks up five child IDs in order and either builds the binding
 * or throws with the resource name of the first one missing.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsConstraintLayout;
import com.dalterex.modeditor.AppResources;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityMakeSameDetailBinding implements ViewBinding {
  /**
   * The layout root; bind casts rootView to this type, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  public final FitsConstraintLayout root;

  /**
   * Resolved from bvp_ad.
   */
  @NonNull
  public final BannerViewPager bannerPager;

  /**
   * Wraps the included title bar; it is built from the include's root view, not from a single
   * widget.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding includedTitleBack;

  /**
   * Resolved from rv_template_list.
   */
  @NonNull
  public final RecyclerView templateList;

  /**
   * Resolved from tv_amount and typed as RoundTextView, like makeSameButton from tv_make_same.
   */
  @NonNull
  public final RoundTextView amountText;

  @NonNull
  public final RoundTextView makeSameButton;

  public ActivityMakeSameDetailBinding(@NonNull FitsConstraintLayout root,
      @NonNull BannerViewPager bannerPager, @NonNull LayoutCommonTitleBackBinding includedTitleBack,
      @NonNull RecyclerView templateList, @NonNull RoundTextView amountText,
      @NonNull RoundTextView makeSameButton) {
    this.root = root;
    this.bannerPager = bannerPager;
    this.includedTitleBack = includedTitleBack;
    this.templateList = templateList;
    this.amountText = amountText;
    this.makeSameButton = makeSameButton;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMakeSameDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMakeSameDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added only when asked; a true attachToParent needs a
    // non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(AppResources.layout.activity_make_same_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMakeSameDetailBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so breaking out of this block reports the exact view that was
    // not found.
    missingId: {
      id = AppResources.ViewIds.bvp_ad;
      BannerViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = AppResources.ViewIds.included_title_back;
      View includedTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includedTitleBack == null) {
        break missingId;
      }
      // The include's children are resolved in the title binding's own bind, after its root has
      // been found here.
      LayoutCommonTitleBackBinding binding_includedTitleBack = LayoutCommonTitleBackBinding.bind(includedTitleBack);

      id = AppResources.ViewIds.rv_template_list;
      RecyclerView templateList = ViewBindings.findChildViewById(rootView, id);
      if (templateList == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_amount;
      RoundTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_make_same;
      RoundTextView makeSameButton = ViewBindings.findChildViewById(rootView, id);
      if (makeSameButton == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new ActivityMakeSameDetailBinding((FitsConstraintLayout) rootView, bannerPager,
          binding_includedTitleBack, templateList, amountText, makeSameButton);
    }
    // The failed numeric ID becomes its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
