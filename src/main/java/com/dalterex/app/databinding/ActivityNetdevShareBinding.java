/*
 * Binds a layout whose root is a FitsRelativeLayout to four required children: a RelativeLayout, a
 * RecyclerView and two TextViews. inflate inflates the layout resource and hands the root to bind.
 * bind finds each child by ID in field order and throws a NullPointerException naming the first
 * child it cannot find, so only a complete set reaches the constructor.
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

import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityNetdevShareBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * Stores the views unchecked; arguments must come in the same order bind passes them.
   */
  public ActivityNetdevShareBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout relativeLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.recyclerView = recyclerView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a given parent only supplies layout parameters. Attaching is
    // done by hand below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(2131492956, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevShareBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block past the return, leaving id set to the missing
    // view's ID.
    missingId: {
      id = 2131296318;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // ID 2131297627 is the same one bound to recyclerView in ActivityNetdevSimPurchaseBinding.
      id = 2131297627;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131298245;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131298306;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the inflated root is not a
      // FitsRelativeLayout, and it runs only after all four lookups pass.
      return new ActivityNetdevShareBinding((FitsRelativeLayout) rootView, relativeLayout,
          recyclerView, firstText, secondText);
    }
    // id still holds the failed lookup, so the message names that view's resource entry rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
