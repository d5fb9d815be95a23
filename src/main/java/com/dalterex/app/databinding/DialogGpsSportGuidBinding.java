/*
 * Binds the GPS sport guide dialog layout, a LinearLayout holding an icon, a RoundImageView, a
 * RoundTextView and two text views. inflate creates the view tree and hands it to bind, which
 * looks up each child in turn and either builds the binding or throws naming the first child it
 * could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.csdn.roundview.RoundTextView;

public final class DialogGpsSportGuidBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RoundImageView avatarImage;

  /**
   * Typed as RoundTextView, so the view under this ID in the layout must be of that class, or the
   * typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final RoundTextView actionButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  public DialogGpsSportGuidBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull RoundImageView avatarImage, @NonNull RoundTextView actionButton,
      @NonNull TextView titleText, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.avatarImage = avatarImage;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGpsSportGuidBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no layout params from a container here and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGpsSportGuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493050, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGpsSportGuidBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, the break skips the constructor call and leaves id set to that
    // view's ID for the message below.
    missingId: {
      id = 2131297029;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131297074;
      RoundImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131298013;
      RoundTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131298109;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298306;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new DialogGpsSportGuidBinding((LinearLayout) rootView, iconImage, avatarImage,
          actionButton, titleText, messageText);
    }
    // The missing view is reported as a NullPointerException, so code that catches that type will
    // also catch a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
