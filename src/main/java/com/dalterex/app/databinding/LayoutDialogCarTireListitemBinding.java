/*
 * Binds a list item row with a LinearLayout root, three ImageViews and two TextViews. inflate
 * produces the row and bind resolves the icons before the labels, throwing a NullPointerException
 * that names the first id not found; the root is cast only once all five are present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class LayoutDialogCarTireListitemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * There are three icon fields but two label fields, so no label field pairs with tireIcon3.
   */
  @NonNull
  public final ImageView tireIcon1;

  @NonNull
  public final ImageView tireIcon2;

  @NonNull
  public final ImageView tireIcon3;

  @NonNull
  public final TextView tireLabel1;

  @NonNull
  public final TextView tireLabel2;

  public LayoutDialogCarTireListitemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView tireIcon1, @NonNull ImageView tireIcon2, @NonNull ImageView tireIcon3,
      @NonNull TextView tireLabel1, @NonNull TextView tireLabel2) {
    this.rootView = rootView;
    this.tireIcon1 = tireIcon1;
    this.tireIcon2 = tireIcon2;
    this.tireIcon3 = tireIcon3;
    this.tireLabel1 = tireLabel1;
    this.tireLabel2 = tireLabel2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCarTireListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCarTireListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the LinearLayout root for bind; the optional addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_car_tire_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCarTireListitemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // For example, if tire_icon1 through tire_icon3 are found and tire_label1 is not, id ends as
    // R.id.tire_label1, tire_label2 is never searched and the message names tire_label1.
    missingId: {
      id = R.id.tire_icon1;
      ImageView tireIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (tireIcon1 == null) {
        break missingId;
      }

      id = R.id.tire_icon2;
      ImageView tireIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (tireIcon2 == null) {
        break missingId;
      }

      id = R.id.tire_icon3;
      ImageView tireIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (tireIcon3 == null) {
        break missingId;
      }

      id = R.id.tire_label1;
      TextView tireLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tireLabel1 == null) {
        break missingId;
      }

      id = R.id.tire_label2;
      TextView tireLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tireLabel2 == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, only after all five lookups
      // succeed.
      return new LayoutDialogCarTireListitemBinding((LinearLayout) rootView, tireIcon1, tireIcon2,
          tireIcon3, tireLabel1, tireLabel2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
