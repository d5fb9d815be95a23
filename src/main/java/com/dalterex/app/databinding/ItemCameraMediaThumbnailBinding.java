/*
 * Wraps the thumbnail image, title text and duration text of the item_camera_media_thumbnail
 * layout with its FrameLayout root. inflate builds the layout and hands the root to bind. bind
 * checks the three children in order and builds the holder only if all are present. contentLayout
 * and rootView are one and the same frame.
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

public final class ItemCameraMediaThumbnailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView durationText;

  public ItemCameraMediaThumbnailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull ImageView thumbnail,
      @NonNull TextView titleText, @NonNull TextView durationText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraMediaThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraMediaThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent only for layout params returns the item root rather than the parent, so bind
    // always receives the layout's own top view. addView attaches it on request and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_camera_media_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraMediaThumbnailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a FrameLayout fails with a
      // ClassCastException before any missing ID is reported.
      FrameLayout contentLayout = (FrameLayout) rootView;

      id = 2131297201;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131298059;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // When the thumbnail and title were found but this lookup fails, id holds the duration
      // text's ID and the error names that view.
      id = 2131298083;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      return new ItemCameraMediaThumbnailBinding((FrameLayout) rootView, contentLayout, thumbnail,
          titleText, durationText);
    }
    // Reached only by break. getResourceName converts the stored ID into the resource name that
    // appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
