/*
 * Wraps an inflated overlay layout whose RelativeLayout root holds a play ImageView and a
 * ProgressBar, and gives typed references to both. Callers either inflate the layout through one
 * of the inflate overloads, which both end in bind, or call bind on a view tree they already have.
 * bind looks up each child by id and builds the holder only when every lookup succeeds.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.modeditor.AppResources;

public final class LayoutCommonCameraPlayOsdBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ProgressBar waitProgress;

  public LayoutCommonCameraPlayOsdBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPlay, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonCameraPlayOsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonCameraPlayOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is left
    // false and done by hand below, so the root is added at most once.
    View root = inflater.inflate(AppResources.layout.layout_common_camera_play_osd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonCameraPlayOsdBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break leaves it on the first missing view; with
    // iv_play present but wait_progress absent, the message names wait_progress.
    missingId: {
      id = AppResources.ViewIds.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = AppResources.ViewIds.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      return new LayoutCommonCameraPlayOsdBinding((RelativeLayout) rootView, ivPlay, waitProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
