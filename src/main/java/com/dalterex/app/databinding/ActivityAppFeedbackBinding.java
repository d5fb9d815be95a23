/*
 * Holds the one required child of the activity_app_feedback layout, a FrameLayout, together with
 * the LinearLayout root; bind throws a NullPointerException naming the id if that child is absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class ActivityAppFeedbackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Named container, but filled from the id feedback_container.
   */
  @NonNull
  public final FrameLayout container;

  public ActivityAppFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_feedback, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppFeedbackBinding bind(@NonNull View rootView) {
    // With a single required view, a direct null test replaces the labelled block used where
    // several views are checked.
    FrameLayout container = ViewBindings.findChildViewById(rootView, R.id.feedback_container);
    if (container == null) {
      String missingId = rootView.getResources().getResourceName(R.id.feedback_container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Fails with ClassCastException if the root is not a LinearLayout.
    return new ActivityAppFeedbackBinding((LinearLayout) rootView, container);
  }
}
