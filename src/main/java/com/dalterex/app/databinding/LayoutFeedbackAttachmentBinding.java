/*
 * Binds the layout_feedback_attachment layout, which has an attachment image, a preview image and
 * a remove icon, to typed fields. inflate inflates the layout and hands the root to bind. bind
 * looks up the three children in a fixed order and builds the binding only if all are found, so a
 * binding returned by bind holds no null view.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.dalterex.app.R;

public final class LayoutFeedbackAttachmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView attachmentImage;

  @NonNull
  public final RoundImageView previewImage;

  @NonNull
  public final ImageView removeIcon;

  /**
   * Argument order follows the lookup order in bind. attachmentImage and previewImage share a
   * type, so a call that swaps them still compiles.
   */
  public LayoutFeedbackAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView attachmentImage, @NonNull RoundImageView previewImage,
      @NonNull ImageView removeIcon) {
    this.rootView = rootView;
    this.attachmentImage = attachmentImage;
    this.previewImage = previewImage;
    this.removeIcon = removeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFeedbackAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFeedbackAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params from the parent.
    // The attach is done by hand only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_feedback_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedbackAttachmentBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.attachment_image;
      // findChildViewById searches the root's children, not the root itself, so the root's own id
      // can't satisfy this lookup.
      RoundImageView attachmentImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImage == null) {
        break missingId;
      }

      id = R.id.preview_image;
      RoundImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.remove_icon;
      ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      return new LayoutFeedbackAttachmentBinding((ConstraintLayout) rootView, attachmentImage,
          previewImage, removeIcon);
    }
    // With attachment_image missing, for example, id still holds R.id.attachment_image here and
    // the exception names that id; the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
