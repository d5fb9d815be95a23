/*
 * Wraps the title, detail and extra text views of the item_animal_title_detail layout, whose root
 * is a ConstraintLayout. inflate builds the layout and hands its root to bind. bind checks the
 * three texts in a fixed order and throws on the first one missing. contentLayout is the same
 * object as rootView.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class ItemAnimalTitleDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView extraText;

  public ItemAnimalTitleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
      @NonNull TextView detailText, @NonNull TextView extraText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.detailText = detailText;
    this.extraText = extraText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnimalTitleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnimalTitleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params on the root
    // while returning the root itself. addView attaches it only on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_animal_title_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnimalTitleDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast first, so a wrong root type surfaces as a ClassCastException before any
      // ID check.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The lookups run title, then detail, then extra. Because id is overwritten before each one,
      // a failure reports the first missing view in that order.
      id = 2131298042;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298249;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131298306;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      return new ItemAnimalTitleDetailBinding((ConstraintLayout) rootView, contentLayout, titleText,
          detailText, extraText);
    }
    // Only a break reaches this line. The ID left in id is turned into its resource name and the
    // method ends with a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
