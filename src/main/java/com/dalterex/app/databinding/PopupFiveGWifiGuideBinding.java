/*
 * Binds the 5 GHz Wi-Fi guide popup layout, whose RoundConstraintLayout root holds six required
 * children: a CheckBox, two ImageViews, a RoundTextView and two TextViews. inflate loads the
 * layout and hands the root to bind, which looks the children up one after another below the root.
 * bind returns the holder only after all six are found and otherwise throws a NullPointerException
 * with the resource name of the first child absent. The constructor just stores the views, so any
 * instance from bind has every field set.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.csdn.roundview.RoundTextView;

public final class PopupFiveGWifiGuideBinding implements ViewBinding {
  @NonNull
  public final RoundConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final RoundTextView roundTextView;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  public PopupFiveGWifiGuideBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView imageFirst, @NonNull ImageView imageSecond,
      @NonNull RoundTextView roundTextView, @NonNull TextView textFirst,
      @NonNull TextView textSecond) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.roundTextView = roundTextView;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFiveGWifiGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFiveGWifiGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root; this matters because bind casts that
    // view to the root type.
    View root = inflater.inflate(2131493271, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFiveGWifiGuideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = 2131296610;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        // Breaking here skips the remaining five lookups; id stays at 2131296610, so the message
        // names the checkbox resource.
        break missingId;
      }

      id = 2131297029;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = 2131297137;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = 2131298101;
      RoundTextView roundTextView = ViewBindings.findChildViewById(rootView, id);
      if (roundTextView == null) {
        break missingId;
      }

      id = 2131298278;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = 2131298306;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        // Fires only after the first five views were all found; id is then 2131298306.
        break missingId;
      }

      // The cast throws ClassCastException when the top view is not a RoundConstraintLayout.
      return new PopupFiveGWifiGuideBinding((RoundConstraintLayout) rootView, checkBox, imageFirst,
          imageSecond, roundTextView, textFirst, textSecond);
    }
    // Resolves the failed id to its resource name; an id missing from the resources raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
