/*
 * Holds typed references to the views of the feedback type selection layout. inflate inflates that
 * layout and passes its root to bind. bind looks up the two required containers by id and builds
 * the binding; a missing view ends in a NullPointerException that names its id. getRoot returns
 * the FitsLinearLayout root.
 */
package com.dalterex.modvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.modvip.ResourceIds;

public final class ActivityFeedbackSelectTypeBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RoundLinearLayout customServicesContain;

  @NonNull
  public final RoundLinearLayout feedbackContain;

  public ActivityFeedbackSelectTypeBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RoundLinearLayout customServicesContain,
      @NonNull RoundLinearLayout feedbackContain) {
    this.rootView = rootView;
    this.customServicesContain = customServicesContain;
    this.feedbackContain = feedbackContain;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false, so the parent only supplies layout params,
    // and it is attached by hand below. That means attachToParent true needs a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.activity_feedback_select_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackSelectTypeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the latest lookup, so breaking out of this block reports the first
    // view, in lookup order, that was not found.
    missingId: {
      id = ResourceIds.ViewIds.ll_custom_services_contain;
      RoundLinearLayout customServicesContain = ViewBindings.findChildViewById(rootView, id);
      if (customServicesContain == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.ll_feedback_contain;
      RoundLinearLayout feedbackContain = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContain == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FitsConstraintLayout-free FitsLinearLayout; any
      // other root type throws ClassCastException here.
      return new ActivityFeedbackSelectTypeBinding((FitsLinearLayout) rootView,
          customServicesContain, feedbackContain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
