/*
 * Binds a layout whose root is a FitsLinearLayout to six required children: a RelativeLayout, two
 * LinearLayouts, a RecyclerView and two TextViews. inflate inflates the layout resource and passes
 * the root to bind. bind looks each child up by ID in field order and throws a
 * NullPointerException naming the first one missing; the constructor sees only complete sets.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityNetdevSimPurchaseBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Stores its arguments unchecked; bind passes them in parameter order, so both must change
   * together.
   */
  public ActivityNetdevSimPurchaseBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout relativeLayout, @NonNull LinearLayout firstLinearLayout,
      @NonNull LinearLayout secondLinearLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.recyclerView = recyclerView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevSimPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevSimPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so a given parent only supplies layout parameters. The manual
    // addView that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(2131492958, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevSimPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below skips the return and reaches the error path, with id naming the
    // failed lookup.
    missingId: {
      id = 2131296318;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = 2131296796;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      // ID 2131297279 is bound to firstLinearLayout in the preview binding, so the field name here
      // does not match there; go by the ID.
      id = 2131297279;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      // ID 2131297627 is the same one bound to recyclerView in ActivityNetdevShareBinding.
      id = 2131297627;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297935;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131298322;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the inflated root is not a FitsLinearLayout,
      // and only runs once all six lookups have passed.
      return new ActivityNetdevSimPurchaseBinding((FitsLinearLayout) rootView, relativeLayout,
          firstLinearLayout, secondLinearLayout, recyclerView, firstText, secondText);
    }
    // Only the first missing view is named, since the lookups stop at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
