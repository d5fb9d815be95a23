/*
 * Binds the image viewer popup, whose only looked-up child is the save image view inside a
 * ConstraintLayout root. inflate creates the layout and passes it to bind, which either returns
 * the binding or throws naming iv_save.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class PopupImageViewerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView saveImage;

  public PopupImageViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView saveImage) {
    this.rootView = rootView;
    this.saveImage = saveImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the manual addView keeps root as the inflated
    // ConstraintLayout and needs a non-null parent when attaching.
    View root = inflater.inflate(BaseResources.layout.popup_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupImageViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = BaseResources.ids.iv_save;
      ImageView saveImage = ViewBindings.findChildViewById(rootView, id);
      if (saveImage == null) {
        break missingId;
      }

      // The cast requires the popup's root element to be a ConstraintLayout.
      return new PopupImageViewerBinding((ConstraintLayout) rootView, saveImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The only ID that can appear in this message is iv_save.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
