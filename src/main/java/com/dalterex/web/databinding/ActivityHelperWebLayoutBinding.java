/*
 * Binds the views of a help web layout: the shared title-back header, a customer service container
 * with its tag image, and the frame holding the web content. bind checks each required ID in order
 * and wraps the included header in its own binding. It returns an instance only when every view is
 * found; otherwise it throws NullPointerException naming the first missing ID. The inflate
 * overloads create the layout and always end in bind.
 */
package com.dalterex.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.web.ResourceIds;

public final class ActivityHelperWebLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding over the included header layout. Its own required views must exist, or
   * creating it fails inside bind.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView ivCustomerServiceTag;

  @NonNull
  public final LinearLayout llCustomerServiceContain;

  @NonNull
  public final FrameLayout webViewFragment;

  /**
   * Assigns the arguments directly, with no checks. Only bind guarantees that each one was found.
   */
  public ActivityHelperWebLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCommonTitleBackBinding includeTitleBack,
      @NonNull ImageView ivCustomerServiceTag, @NonNull LinearLayout llCustomerServiceContain,
      @NonNull FrameLayout webViewFragment) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.ivCustomerServiceTag = ivCustomerServiceTag;
    this.llCustomerServiceContain = llCustomerServiceContain;
    this.webViewFragment = webViewFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelperWebLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only at inflation. The view is attached with addView afterwards, so bind
   * always receives the layout's root, and attachToParent true with a null parent throws there.
   */
  @NonNull
  public static ActivityHelperWebLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.layout.activity_helper_web_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelperWebLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each missing child breaks out of this block with id set to that child's ID. Falling through
    // to the end returns the completed binding.
    missingId: {
      id = ResourceIds.ViewIds.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The header binding is built right after its root is found, before the customer service
      // views are checked, so any failure inside it surfaces first.
      LayoutCommonTitleBackBinding binding_includeTitleBack = LayoutCommonTitleBackBinding.bind(includeTitleBack);

      id = ResourceIds.ViewIds.iv_customer_service_tag;
      ImageView ivCustomerServiceTag = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCustomerServiceTag == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.ll_customer_service_contain;
      // Cast to LinearLayout. If the layout declares this ID on another view type, the cast throws
      // ClassCastException rather than the missing-ID exception.
      LinearLayout llCustomerServiceContain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llCustomerServiceContain == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.web_view_fragment;
      FrameLayout webViewFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (webViewFragment == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so it must be a ConstraintLayout.
      return new ActivityHelperWebLayoutBinding((ConstraintLayout) rootView,
          binding_includeTitleBack, ivCustomerServiceTag, llCustomerServiceContain,
          webViewFragment);
    }
    // Builds the error text from the resource name of whichever ID failed last, which is the first
    // missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
