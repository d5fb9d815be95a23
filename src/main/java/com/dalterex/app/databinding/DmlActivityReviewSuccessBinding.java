/*
 * Wraps a layout whose root is a FitsLinearLayout holding one required RoundTextView, and exposes
 * both as final fields. Callers either use inflate, which inflates the layout unattached,
 * optionally adds it to a parent and then calls bind, or call bind on a view they already have;
 * bind throws when the child is absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.base.widget.FitsLinearLayout;

public final class DmlActivityReviewSuccessBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RoundTextView roundTextView;

  public DmlActivityReviewSuccessBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RoundTextView roundTextView) {
    this.rootView = rootView;
    this.roundTextView = roundTextView;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmlActivityReviewSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmlActivityReviewSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater can still take layout params
    // from parent while the add happens below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(2131493070, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmlActivityReviewSuccessBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Any failed lookup breaks straight to the error path after the block, so reaching the return
    // means every required view was found.
    missingId: {
      id = 2131298227;
      RoundTextView roundTextView = ViewBindings.findChildViewById(rootView, id);
      if (roundTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a FitsLinearLayout.
      return new DmlActivityReviewSuccessBinding((FitsLinearLayout) rootView, roundTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
