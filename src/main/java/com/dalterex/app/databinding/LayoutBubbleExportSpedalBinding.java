/*
 * Wraps one inflated bubble layout whose root is a LinearLayout and keeps typed references to
 * eight of its descendants, so callers read fields instead of repeating lookups. Both inflate
 * methods end in bind, and callers can also call bind directly on a view they already hold. bind
 * resolves every required child in a fixed order and builds the instance only when all are
 * present; otherwise it throws a NullPointerException naming the first absent id. All fields are
 * final, so an instance keeps pointing at the same view tree.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class LayoutBubbleExportSpedalBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ConstraintLayout subLayout;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView hintText;

  public LayoutBubbleExportSpedalBinding(@NonNull LinearLayout root,
      @NonNull ConstraintLayout mainLayout, @NonNull ConstraintLayout subLayout,
      @NonNull ImageView iconLeft, @NonNull ImageView iconRight, @NonNull TextView titleText,
      @NonNull TextView valueText, @NonNull TextView labelText, @NonNull TextView hintText) {
    this.root = root;
    this.mainLayout = mainLayout;
    this.subLayout = subLayout;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.titleText = titleText;
    this.valueText = valueText;
    this.labelText = labelText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutBubbleExportSpedalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBubbleExportSpedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attaching, so it returns the layout's own root and not the
    // parent, while a non-null parent still supplies layout params; attaching is left to addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bubble_export_spedal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBubbleExportSpedalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so after a break id holds the id that was not found;
    // for example, if main_layout is found but sub_layout is not, the block leaves with id equal
    // to R.id.sub_layout and the remaining six lookups are skipped.
    missingId: {
      id = R.id.main_layout;
      // findChildViewById searches only the root's descendants, never the root itself, and returns
      // null when the root is not a ViewGroup, which makes this first lookup fail.
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.sub_layout;
      ConstraintLayout subLayout = ViewBindings.findChildViewById(rootView, id);
      if (subLayout == null) {
        break missingId;
      }

      id = R.id.icon_left;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds; a root of another type throws
      // ClassCastException here, not the missing-view exception.
      return new LayoutBubbleExportSpedalBinding((LinearLayout) rootView, mainLayout, subLayout,
          iconLeft, iconRight, titleText, valueText, labelText, hintText);
    }
    // getResourceName returns the full package:type/entry name, so in the example above the
    // message ends in id/sub_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
