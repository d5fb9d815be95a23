/*
 * View binding for the activity_common_video_image layout. inflate creates the view tree, and bind
 * resolves the banner pager and then the included title bar by id and wraps them with the root in
 * an instance. If a child is missing, bind throws a NullPointerException naming the first id not
 * found.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.R;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityCommonVideoImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final BannerViewPager bannerPager;

  /**
   * Holds the binding of the included layout, built by LayoutCommonTitleBackBinding.bind rather
   * than a raw view.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding titleBack;

  public ActivityCommonVideoImageBinding(@NonNull ConstraintLayout root,
      @NonNull BannerViewPager bannerPager, @NonNull LayoutCommonTitleBackBinding titleBack) {
    this.root = root;
    this.bannerPager = bannerPager;
    this.titleBack = titleBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCommonVideoImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonVideoImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; addView is done separately, so with
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_common_video_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonVideoImageBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.bvp_content;
      BannerViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The include's root view is handed to its own binding class instead of being stored
      // directly.
      LayoutCommonTitleBackBinding binding_includeTitleBack = LayoutCommonTitleBackBinding.bind(includeTitleBack);

      // The cast requires the layout's root to be a ConstraintLayout; otherwise it fails with
      // ClassCastException after both lookups succeed.
      return new ActivityCommonVideoImageBinding((ConstraintLayout) rootView, bannerPager,
          binding_includeTitleBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
