/*
 * Binds the positive review screen layout, rooted at a FitsConstraintLayout, to four edit texts,
 * two images, two RoundTextViews, a tip text and an included title bar. inflate creates the tree
 * and calls bind, which looks up each child in order. The title bar is found as a plain View and
 * wrapped in its own LayoutCommonTitleBackBinding, so its children are reached through titleBar
 * rather than through fields here. Any missing child stops bind with a NullPointerException naming
 * the first absent ID.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsConstraintLayout;

public final class DmlActivityPositiveReviewBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout rootView;

  @NonNull
  public final EditText inputOne;

  @NonNull
  public final EditText inputTwo;

  @NonNull
  public final EditText inputThree;

  @NonNull
  public final EditText inputFour;

  /**
   * Holds a nested binding rather than a view; the included layout's root is reachable through
   * titleBar.getRoot().
   */
  @NonNull
  public final LayoutCommonTitleBackBinding titleBar;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final RoundTextView submitButton;

  @NonNull
  public final RoundTextView cancelButton;

  @NonNull
  public final TextView tipText;

  public DmlActivityPositiveReviewBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull EditText inputOne, @NonNull EditText inputTwo, @NonNull EditText inputThree,
      @NonNull EditText inputFour, @NonNull LayoutCommonTitleBackBinding titleBar,
      @NonNull ImageView backImage, @NonNull ImageView helpImage,
      @NonNull RoundTextView submitButton, @NonNull RoundTextView cancelButton,
      @NonNull TextView tipText) {
    this.rootView = rootView;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.inputThree = inputThree;
    this.inputFour = inputFour;
    this.titleBar = titleBar;
    this.backImage = backImage;
    this.helpImage = helpImage;
    this.submitButton = submitButton;
    this.cancelButton = cancelButton;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmlActivityPositiveReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmlActivityPositiveReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; with attachToRoot false the returned root is the
    // inflated layout, which is attached below only when asked.
    View root = inflater.inflate(2131493069, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmlActivityPositiveReviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order written, so a missing input field is reported before any later
    // view, such as the title bar or the buttons, is searched.
    missingId: {
      id = 2131296814;
      EditText inputOne = ViewBindings.findChildViewById(rootView, id);
      if (inputOne == null) {
        break missingId;
      }

      id = 2131296817;
      EditText inputTwo = ViewBindings.findChildViewById(rootView, id);
      if (inputTwo == null) {
        break missingId;
      }

      id = 2131296819;
      EditText inputThree = ViewBindings.findChildViewById(rootView, id);
      if (inputThree == null) {
        break missingId;
      }

      id = 2131296821;
      EditText inputFour = ViewBindings.findChildViewById(rootView, id);
      if (inputFour == null) {
        break missingId;
      }

      id = 2131296966;
      // Found as a plain View, since only the nested binding below needs its concrete type.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The included layout's own children are looked up by its bind, and this happens before the
      // remaining views here are searched.
      LayoutCommonTitleBackBinding binding_titleBar = LayoutCommonTitleBackBinding.bind(titleBar);

      id = 2131297157;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = 2131297167;
      ImageView helpImage = ViewBindings.findChildViewById(rootView, id);
      if (helpImage == null) {
        break missingId;
      }

      id = 2131298221;
      RoundTextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = 2131298276;
      RoundTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131298339;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FitsConstraintLayout.
      return new DmlActivityPositiveReviewBinding((FitsConstraintLayout) rootView, inputOne,
          inputTwo, inputThree, inputFour, binding_titleBar, backImage, helpImage, submitButton,
          cancelButton, tipText);
    }
    // Resolves the failed ID to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
