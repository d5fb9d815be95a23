/*
 * Holds typed references to the views of one inflated layout: a LinearLayout root, a plain View
 * and a TextView. Both inflate overloads build the view tree from the layout resource and pass it
 * to bind. bind looks up each child by id in a fixed order and then calls the constructor, whose
 * fields are all final. getRoot returns the root view.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class TutkLayoutSetpageparamselectItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View lineView;

  @NonNull
  public final TextView theLabelName;

  public TutkLayoutSetpageparamselectItemBinding(@NonNull LinearLayout rootView,
      @NonNull View lineView, @NonNull TextView theLabelName) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.theLabelName = theLabelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutkLayoutSetpageparamselectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutkLayoutSetpageparamselectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a non-null parent only supplies layout params for the root.
    // Attaching is done by hand below, so the returned tree starts at the row root, not at the
    // parent.
    View root = inflater.inflate(R.layout.tutk_layout_setpageparamselect_item, parent, false);
    // Precondition: attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutkLayoutSetpageparamselectItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that failed.
    int id;
    // The children are checked in this order, so when both are missing only the first is named in
    // the exception.
    missingId: {
      id = 2131296983;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = 2131296986;
      TextView theLabelName = ViewBindings.findChildViewById(rootView, id);
      if (theLabelName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout, and only after
      // both children were found.
      return new TutkLayoutSetpageparamselectItemBinding((LinearLayout) rootView, lineView,
          theLabelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
