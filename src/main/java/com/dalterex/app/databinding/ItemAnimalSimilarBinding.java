/*
 * Wraps the title and detail text views of the item_animal_similar layout together with its
 * rounded root. inflate builds the view tree and passes the root to bind, which looks up both
 * texts by ID. contentLayout is the root cast to its layout type, so both fields point at one
 * object.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.app.R;

public final class ItemAnimalSimilarBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final RoundLinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView detailText;

  public ItemAnimalSimilarBinding(@NonNull RoundLinearLayout rootView,
      @NonNull RoundLinearLayout contentLayout, @NonNull TextView titleText,
      @NonNull TextView detailText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnimalSimilarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnimalSimilarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and the item root is returned. Attaching is done
    // separately by addView, and only when attachToParent is true, in which case parent must not
    // be null.
    View root = inflater.inflate(R.layout.item_animal_similar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnimalSimilarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a rounded linear layout throws a
      // ClassCastException before any missing ID can be reported.
      RoundLinearLayout contentLayout = (RoundLinearLayout) rootView;

      id = 2131298159;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // If the title was found but this lookup fails, id now holds the detail text's ID, so the
      // error below names the detail view and not the title.
      id = 2131298249;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      return new ItemAnimalSimilarBinding((RoundLinearLayout) rootView, contentLayout, titleText,
          detailText);
    }
    // getResourceName resolves the last ID tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
