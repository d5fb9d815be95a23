/*
 * Binds the layout_pip_control_buttons layout to typed fields: a ConstraintLayout root, a
 * FrameLayout container, two RoundImageView buttons with their ImageView icons, and a LinearLayout
 * button group. inflate inflates the layout and hands the root to bind. bind looks up six children
 * in order, reuses the root as controlsLayout, and throws NullPointerException naming the first
 * absent id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.dalterex.app.R;

public final class LayoutPipControlButtonsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonGroup;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final ConstraintLayout controlsLayout;

  /**
   * Bound from the view with id frame_layout.
   */
  @NonNull
  public final FrameLayout pipContainer;

  @NonNull
  public final RoundImageView firstButton;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final RoundImageView secondButton;

  @NonNull
  public final ImageView secondIcon;

  /**
   * Arguments are in bind's lookup order. rootView and controlsLayout share a type, as do the two
   * buttons and the two icons, so a swapped call compiles silently.
   */
  public LayoutPipControlButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout pipContainer, @NonNull RoundImageView firstButton,
      @NonNull RoundImageView secondButton, @NonNull LinearLayout buttonGroup,
      @NonNull ConstraintLayout controlsLayout, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.controlsLayout = controlsLayout;
    this.pipContainer = pipContainer;
    this.firstButton = firstButton;
    this.firstIcon = firstIcon;
    this.secondButton = secondButton;
    this.secondIcon = secondIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPipControlButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPipControlButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attachToParent true then calls addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_pip_control_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPipControlButtonsBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.frame_layout;
      FrameLayout pipContainer = ViewBindings.findChildViewById(rootView, id);
      if (pipContainer == null) {
        break missingId;
      }

      id = R.id.first_button;
      RoundImageView firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      RoundImageView secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.button_group;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      // Not looked up: findChildViewById searches only the root's children, so the root itself is
      // taken and cast. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout controlsLayout = (ConstraintLayout) rootView;

      // The icons use the ids first_pip_icon and second_pip_icon, which differ from the field
      // names.
      id = R.id.first_pip_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_pip_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      // controlsLayout is passed twice, so rootView and controlsLayout end up as one view.
      return new LayoutPipControlButtonsBinding(controlsLayout, pipContainer,
          firstButton, secondButton, buttonGroup, controlsLayout, firstIcon, secondIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
