/*
 * Binds a layout whose root is a FitsLinearLayout to one RelativeLayout and four TextViews, all
 * required. inflate inflates the layout resource and hands the root to bind. bind finds each child
 * by ID in field order, and the first ID it cannot find becomes the resource name in a
 * NullPointerException; only when all five are found is the binding built.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityNetdevSimSettingBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  /**
   * Fields are assigned exactly as passed; bind supplies the arguments in this parameter order.
   */
  public ActivityNetdevSimSettingBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevSimSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevSimSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a given parent only sets layout parameters for the root; attaching
    // happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131492959, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevSimSettingBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return and leads to the throw, with id naming the view
    // that was not found.
    missingId: {
      id = 2131296318;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = 2131298039;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131298170;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // ID 2131298322 is bound under other field names in the other bindings: eleventhText in the
      // preview binding and secondText in the purchase binding.
      id = 2131298322;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131298340;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // The FitsLinearLayout cast runs only after all five lookups pass; a root of another class
      // throws a ClassCastException instead of the missing-view message.
      return new ActivityNetdevSimSettingBinding((FitsLinearLayout) rootView, relativeLayout,
          firstText, secondText, thirdText, fourthText);
    }
    // getResourceName gives the entry name for the message and throws Resources.NotFoundException
    // itself if rootView's resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
