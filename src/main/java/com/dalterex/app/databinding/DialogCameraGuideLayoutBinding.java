/*
 * Binds the dialog_camera_guide_layout layout, rooted in a NestedScrollView, to typed fields.
 * Inflation hands the root to bind. bind looks up thirteen children by id in field order and fills
 * contentScroll by casting the root itself. The first missing id aborts with a
 * NullPointerException that names it, so a binding that is returned holds every field non-null and
 * never changes afterward.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class DialogCameraGuideLayoutBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Filled from the view with the guideTitleText id. The other guide-prefixed ids likewise feed
   * subtitleText, contentLayout, firstImage and secondImage.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Filled from the view with the closeImage id.
   */
  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final TextView stepText1;

  @NonNull
  public final TextView stepText2;

  @NonNull
  public final TextView stepText3;

  /**
   * The same NestedScrollView as rootView, not a separate scroll container inside it.
   */
  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final TextView footerText;

  public DialogCameraGuideLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull RelativeLayout headerLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ImageView guideImage,
      @NonNull TextView descriptionText, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull TextView stepText1, @NonNull TextView stepText2, @NonNull TextView stepText3,
      @NonNull NestedScrollView contentScroll, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.guideImage = guideImage;
    this.descriptionText = descriptionText;
    this.contentLayout = contentLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.stepText1 = stepText1;
    this.stepText2 = stepText2;
    this.stepText3 = stepText3;
    this.contentScroll = contentScroll;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the NestedScrollView that contentScroll also holds.
    return rootView;
  }

  @NonNull
  public static DialogCameraGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only for layout params and attaching afterwards keeps the return value the
    // inflated root. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dialog_camera_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraGuideLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id".
    int id;
    missingId: {
      // If stepText2 is absent, ten lookups pass and the eleventh breaks with id equal to
      // R.id.stepText2. stepText3, the root cast and footerText are never reached.
      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.guideTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.guideSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.guideContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.guideFirstImage;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.guideSecondImage;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.thirdImage;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.stepText1;
      TextView stepText1 = ViewBindings.findChildViewById(rootView, id);
      if (stepText1 == null) {
        break missingId;
      }

      id = R.id.stepText2;
      TextView stepText2 = ViewBindings.findChildViewById(rootView, id);
      if (stepText2 == null) {
        break missingId;
      }

      id = R.id.stepText3;
      TextView stepText3 = ViewBindings.findChildViewById(rootView, id);
      if (stepText3 == null) {
        break missingId;
      }

      // The cast comes after twelve successful lookups. A root that is not a NestedScrollView is
      // therefore reported as ClassCastException only when all earlier children exist.
      NestedScrollView contentScroll = (NestedScrollView) rootView;

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new DialogCameraGuideLayoutBinding((NestedScrollView) rootView, headerLayout,
          titleText, subtitleText, guideImage, descriptionText, contentLayout, firstImage,
          secondImage, thirdImage, stepText1, stepText2, stepText3, contentScroll, footerText);
    }
    // Converts the id left by the break into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
