/*
 * Binds the code activation dialog layout, rooted at a RelativeLayout, to final fields for two
 * code inputs, two icons, two panels, a VerifyCodeTextView and five labels. The inflate overloads
 * inflate the layout and pass it to bind, which looks up all twelve children in turn and either
 * builds the binding or throws naming the first one it cannot find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.verify.VerifyCodeTextView;

public final class DialogCodeActivateLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText firstCodeInput;

  @NonNull
  public final EditText secondCodeInput;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LinearLayout firstPanel;

  @NonNull
  public final LinearLayout secondPanel;

  @NonNull
  public final VerifyCodeTextView verifyCodeView;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  /**
   * Stores the references without checking them; bind is the path that makes sure each one is
   * non-null before calling this.
   */
  public DialogCodeActivateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText firstCodeInput, @NonNull EditText secondCodeInput,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull LinearLayout firstPanel, @NonNull LinearLayout secondPanel,
      @NonNull VerifyCodeTextView verifyCodeView, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour,
      @NonNull TextView labelFive) {
    this.rootView = rootView;
    this.firstCodeInput = firstCodeInput;
    this.secondCodeInput = secondCodeInput;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.verifyCodeView = verifyCodeView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached until the
   * caller adds it somewhere.
   */
  @NonNull
  public static DialogCodeActivateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCodeActivateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params; attachToRoot stays
    // false so inflate returns the layout itself, and attaching is done by hand below.
    View root = inflater.inflate(2131493046, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCodeActivateLayoutBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Lookups run in the order written; for example, if both code inputs exist but firstIcon is
    // missing, the break happens at its lookup and the exception names firstIcon's ID, and the
    // later views are never searched.
    missingId: {
      id = 2131296806;
      EditText firstCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (firstCodeInput == null) {
        break missingId;
      }

      id = 2131296820;
      EditText secondCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (secondCodeInput == null) {
        break missingId;
      }

      id = 2131297025;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131297026;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131297298;
      LinearLayout firstPanel = ViewBindings.findChildViewById(rootView, id);
      if (firstPanel == null) {
        break missingId;
      }

      id = 2131297346;
      LinearLayout secondPanel = ViewBindings.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }

      id = 2131297391;
      // The found view is cast through this typed assignment, so the view under this ID must be a
      // VerifyCodeTextView or a ClassCastException results.
      VerifyCodeTextView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeView == null) {
        break missingId;
      }

      id = 2131297990;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131298013;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = 2131298066;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131298097;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = 2131298306;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if bind is given a view whose top element is
      // not a RelativeLayout.
      return new DialogCodeActivateLayoutBinding((RelativeLayout) rootView, firstCodeInput,
          secondCodeInput, firstIcon, secondIcon, firstPanel, secondPanel, verifyCodeView,
          labelOne, labelTwo, labelThree, labelFour, labelFive);
    }
    // getResourceName turns the numeric ID into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
