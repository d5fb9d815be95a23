/*
 * Binds the views of layout_track_detail_snapshot to typed fields. inflate builds the tree from
 * the layout resource, and bind looks up the two ImageViews by id and passes them to the
 * constructor with the FrameLayout root. If either view is missing, bind throws a
 * NullPointerException naming that view's resource.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

/**
 * ViewBinding
 */
public final class LayoutTrackDetailSnapshotBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts the root to FrameLayout only after both images are found, so a
   * root of another type fails there.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView snapshotImage;

  @NonNull
  public final ImageView snapshotPreview;

  public LayoutTrackDetailSnapshotBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView snapshotImage, @NonNull ImageView snapshotPreview) {
    this.rootView = rootView;
    this.snapshotImage = snapshotImage;
    this.snapshotPreview = snapshotPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrackDetailSnapshotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrackDetailSnapshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true, addView attaches it afterwards, and
    // it throws if parent is null.
    View root = inflater.inflate(R.layout.layout_track_detail_snapshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrackDetailSnapshotBinding bind(@NonNull View rootView) {
    int id;
    // snapshot_image is checked first, so if both images are missing, the error names
    // snapshot_image.
    missingId: {
      id = R.id.snapshot_image;
      ImageView snapshotImage = ViewBindings.findChildViewById(rootView, id);
      if (snapshotImage == null) {
        break missingId;
      }

      id = R.id.snapshot_preview;
      ImageView snapshotPreview = ViewBindings.findChildViewById(rootView, id);
      if (snapshotPreview == null) {
        break missingId;
      }

      return new LayoutTrackDetailSnapshotBinding((FrameLayout) rootView, snapshotImage,
          snapshotPreview);
    }
    // Reached only by breaking out of the block above. id still holds the lookup that failed, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
