/*
 * Binds the image_recycle_item layout to typed fields: a FrameLayout root, an ImageView and three
 * TextViews. Both inflate methods inflate the layout and hand its root to bind. bind resolves the
 * four child ids in order and throws on the first missing one, so a binding from bind has none of
 * its fields null.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class ImageRecycleItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView imageSelectFlagMask;

  @NonNull
  public final TextView imageSelectFlagText;

  /**
   * Typed as TextView, so the view under image_video_flag_img has to be a TextView or subclass for
   * bind to succeed.
   */
  @NonNull
  public final TextView imageVideoFlagImg;

  public ImageRecycleItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView imageSelectFlagMask, @NonNull TextView imageSelectFlagText,
      @NonNull TextView imageVideoFlagImg) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageSelectFlagMask = imageSelectFlagMask;
    this.imageSelectFlagText = imageSelectFlagText;
    this.imageVideoFlagImg = imageVideoFlagImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageRecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout params, and attaching is the
    // separate step below.
    View root = inflater.inflate(R.layout.image_recycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRecycleItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run imageView, image_select_flag_mask, image_select_flag_text,
      // image_video_flag_img; the first id that returns null is the one named in the exception.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_select_flag_mask;
      TextView imageSelectFlagMask = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectFlagMask == null) {
        break missingId;
      }

      id = R.id.image_select_flag_text;
      TextView imageSelectFlagText = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectFlagText == null) {
        break missingId;
      }

      id = R.id.image_video_flag_img;
      TextView imageVideoFlagImg = ViewBindings.findChildViewById(rootView, id);
      if (imageVideoFlagImg == null) {
        break missingId;
      }

      return new ImageRecycleItemBinding((FrameLayout) rootView, imageView, imageSelectFlagMask,
          imageSelectFlagText, imageVideoFlagImg);
    }
    // Reached only through a break, with id still set to the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
