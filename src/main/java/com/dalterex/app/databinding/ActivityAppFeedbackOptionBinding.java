/*
 * Gives typed, non-null access to the views of the activity_app_feedback_option layout. Both
 * inflate overloads build the view tree and pass it to bind. bind looks up the container, option
 * list and label by id and stores them with the root in final fields. The lookups stop at the
 * first id not found, and a NullPointerException reports that id by its resource name.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityAppFeedbackOptionBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView optionList;

  @NonNull
  public final TextView label;

  public ActivityAppFeedbackOptionBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout container, @NonNull RecyclerView optionList,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.container = container;
    this.optionList = optionList;
    this.label = label;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppFeedbackOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppFeedbackOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout parameters. Attaching is
    // done below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_app_feedback_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppFeedbackOptionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves this block it still names the view that
    // was missing. For example, if the container was found but the list was not, id is
    // R.id.optionList and later ids are never looked up.
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.optionList;
      RecyclerView optionList = ViewBindings.findChildViewById(rootView, id);
      if (optionList == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The layout's root element must be a FitsLinearLayout, otherwise this throws
      // ClassCastException.
      return new ActivityAppFeedbackOptionBinding((FitsLinearLayout) rootView, container,
          optionList, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
