/*
 * Binds the image_filter_list_item layout to typed fields: a LinearLayout root, a
 * RoundAngleImageView and a TextView. inflate creates the view tree and forwards its root to bind,
 * which looks up each child by id and throws on the first one missing.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.imageview.RoundAngleImageView;

public final class ImageFilterListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundAngleImageView imageview;

  @NonNull
  public final TextView text;

  /**
   * Assigns the views without checks; bind is the path that verifies each one was found.
   */
  public ImageFilterListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundAngleImageView imageview, @NonNull TextView text) {
    this.rootView = rootView;
    this.imageview = imageview;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFilterListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageFilterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_filter_list_item, parent, false);
    if (attachToParent) {
      // parent is only touched when attachToParent is true, so a null parent is accepted when
      // attaching is off.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageFilterListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imageview;
      // The id must belong to a RoundAngleImageView or subclass; a plain ImageView under imageview
      // would fail the cast here, unlike ImageCropListItemBinding, which uses the same id with
      // ImageView.
      RoundAngleImageView imageview = ViewBindings.findChildViewById(rootView, id);
      if (imageview == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ImageFilterListItemBinding((LinearLayout) rootView, imageview, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
