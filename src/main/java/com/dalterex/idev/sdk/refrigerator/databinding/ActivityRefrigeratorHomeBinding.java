/*
 * Holds typed references to the home activity layout's views: a FitsFrameLayout root and the
 * fragment container that hosts navigation. Inflation is done without attaching, the root is
 * optionally added to the parent by hand, and bind then finds the child by id or fails with the
 * resource name of the missing view.
 */
package com.dalterex.idev.sdk.refrigerator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.dalterex.idev.sdk.base.ui.widget.FitsFrameLayout;
import com.dalterex.idev.sdk.refrigerator.ResourceIds;

/**
 * A view binding for layout file activity_refrigerator_home.xml
 */
public final class ActivityRefrigeratorHomeBinding implements ViewBinding {
  @NonNull
  public final FitsFrameLayout rootLayout;

  @NonNull
  public final FragmentContainerView navHostView;

  /**
   * No null checks are done here; bind is the path that guarantees both views exist.
   */
  public ActivityRefrigeratorHomeBinding(@NonNull FitsFrameLayout rootLayout,
      @NonNull FragmentContainerView navHostView) {
    this.rootLayout = rootLayout;
    this.navHostView = navHostView;
  }

  @Override
  @NonNull
  public FitsFrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityRefrigeratorHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRefrigeratorHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root rather than the parent, so bind
    // gets the right view.
    View root = inflater.inflate(ResourceIds.layout.activity_refrigerator_home, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRefrigeratorHomeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block leaves id set to the failed lookup, so the error below can
    // name it.
    missingId: {
      id = ResourceIds.ViewIds.nav_host;
      FragmentContainerView navHostView = rootView.findViewById(id);
      if (navHostView == null) {
        break missingId;
      }

      // Assumes the layout root is a FitsFrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityRefrigeratorHomeBinding((FitsFrameLayout) rootView, navHostView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
