/*
 * Wraps the image and model text of the item_device_img_model_info layout, whose LinearLayout root
 * also serves as infoLayout. inflate builds the layout and hands the root to bind. bind finds the
 * image, then the model text, and throws on the first one missing. rootView and infoLayout end up
 * as the same object.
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

import com.dalterex.app.R;

public final class ItemDeviceImgModelInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView modelText;

  public ItemDeviceImgModelInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout infoLayout, @NonNull TextView modelText) {
    this.rootView = rootView;
    this.image = image;
    this.infoLayout = infoLayout;
    this.modelText = modelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceImgModelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceImgModelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root the parent's layout params while still
    // returning the root. addView attaches it only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_device_img_model_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceImgModelInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131297047;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A wrong root type is therefore caught only after
      // the image is found, and before the model text is checked.
      LinearLayout infoLayout = (LinearLayout) rootView;

      id = 2131298048;
      TextView modelText = ViewBindings.findChildViewById(rootView, id);
      if (modelText == null) {
        break missingId;
      }

      return new ItemDeviceImgModelInfoBinding((LinearLayout) rootView, image, infoLayout,
          modelText);
    }
    // Only a break reaches here. The ID still in id, either the image's or the model text's, is
    // resolved to a name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
