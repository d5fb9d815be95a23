/*
 * Binds the views of a web activity layout: a shared title-back header, a refresh image and a
 * frame that holds the web content. inflate creates the layout and hands its root to bind. bind
 * finds each required child by ID and either returns a fully populated instance or throws
 * NullPointerException naming the first missing ID. The header is wrapped in its own binding, so
 * its subviews are reached through includeTitleBack.
 */
package com.dalterex.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.web.ResourceIds;

public final class ActivityCommonWebBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding rather than a View. It is built by running bind on the included layout's
   * root, so that layout's own required views must be present too.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding includeTitleBack;

  @NonNull
  public final ImageView refreshBtn;

  @NonNull
  public final FrameLayout webViewFragment;

  public ActivityCommonWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCommonTitleBackBinding includeTitleBack, @NonNull ImageView refreshBtn,
      @NonNull FrameLayout webViewFragment) {
    this.rootView = rootView;
    this.includeTitleBack = includeTitleBack;
    this.refreshBtn = refreshBtn;
    this.webViewFragment = webViewFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and then adds the view by hand when asked, so bind always
    // gets the layout's root. Passing true with a null parent throws at addView.
    View root = inflater.inflate(ResourceIds.layout.activity_common_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.ViewIds.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The nested bind runs before refresh_btn and the web frame are checked, so any failure
      // inside it surfaces from this call first.
      LayoutCommonTitleBackBinding binding_includeTitleBack = LayoutCommonTitleBackBinding.bind(includeTitleBack);

      id = ResourceIds.ViewIds.refresh_btn;
      ImageView refreshBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.web_view_fragment;
      FrameLayout webViewFragment = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (webViewFragment == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ActivityCommonWebBinding((ConstraintLayout) rootView, binding_includeTitleBack,
          refreshBtn, webViewFragment);
    }
    // id still holds the lookup that failed. getResourceName turns it into a full name for the
    // message, or throws Resources.NotFoundException if no resource matches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
