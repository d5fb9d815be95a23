/*
 * Binds the tire-select activity layout, whose ConstraintLayout root holds an ImageView, two
 * LinearLayouts, a TextView and two RoundTextViews. inflate loads the layout and passes its root
 * to bind, which searches below that root for each child in a fixed order. The holder is
 * constructed only when all six are found; otherwise bind throws a NullPointerException naming the
 * first absent child, so callers get either a complete holder or an exception. The root field
 * keeps the ConstraintLayout type, which getRoot returns unchanged.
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

import com.csdn.roundview.RoundTextView;

public final class PpgActivitySelectTireBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RoundTextView roundTextFirst;

  @NonNull
  public final RoundTextView roundTextSecond;

  public PpgActivitySelectTireBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout layoutFirst,
      @NonNull LinearLayout layoutSecond, @NonNull TextView textView,
      @NonNull RoundTextView roundTextFirst, @NonNull RoundTextView roundTextSecond) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.textView = textView;
    this.roundTextFirst = roundTextFirst;
    this.roundTextSecond = roundTextSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PpgActivitySelectTireBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root starts without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PpgActivitySelectTireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than parent; parent only
    // shapes layout params.
    View root = inflater.inflate(2131493274, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this addView call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PpgActivitySelectTireBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = 2131297032;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        // The first lookup; a missing image view breaks out at once with id 2131297032, so none of
        // the later views are searched.
        break missingId;
      }

      id = 2131297294;
      LinearLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = 2131297382;
      LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = 2131298012;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131298091;
      RoundTextView roundTextFirst = ViewBindings.findChildViewById(rootView, id);
      if (roundTextFirst == null) {
        // If the four earlier views exist but roundTextFirst does not, id is 2131298091 when the
        // throw below runs.
        break missingId;
      }

      id = 2131298329;
      RoundTextView roundTextSecond = ViewBindings.findChildViewById(rootView, id);
      if (roundTextSecond == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated top view is not a ConstraintLayout;
      // argument order matches the constructor parameters.
      return new PpgActivitySelectTireBinding((ConstraintLayout) rootView, imageView, layoutFirst,
          layoutSecond, textView, roundTextFirst, roundTextSecond);
    }
    // Resolves the last assigned id to its resource name; an id unknown to the resources raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
