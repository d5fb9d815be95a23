/*
 * Holds typed references to the views of the remote video crop screen: a camera playback view, a
 * title label and a file name label under a FitsConstraintLayout root. inflate builds the view
 * tree and passes it to bind. bind resolves three child IDs in order and either returns a filled
 * binding or throws with the resource name of the first one missing.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsConstraintLayout;
import com.dalterex.modeditor.AppResources;
import com.dalterex.modeditor.crop.remote.play.CommonCameraPlaybackView;

public final class ActivityRemoteCropVideoBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout root;

  /**
   * Resolved from cc_play_view.
   */
  @NonNull
  public final CommonCameraPlaybackView playbackView;

  /**
   * Resolved from tv_common_title; fileNameText comes from tv_file_name.
   */
  @NonNull
  public final TextView commonTitleText;

  @NonNull
  public final TextView fileNameText;

  public ActivityRemoteCropVideoBinding(@NonNull FitsConstraintLayout root,
      @NonNull CommonCameraPlaybackView playbackView, @NonNull TextView commonTitleText,
      @NonNull TextView fileNameText) {
    this.root = root;
    this.playbackView = playbackView;
    this.commonTitleText = commonTitleText;
    this.fileNameText = fileNameText;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityRemoteCropVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoteCropVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added afterwards; a true attachToParent needs a
    // non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(AppResources.layout.activity_remote_crop_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoteCropVideoBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being looked up, so a break out of this block reports the view that was not
    // found. The playback view is checked first, then the two labels.
    missingId: {
      id = AppResources.ViewIds.cc_play_view;
      CommonCameraPlaybackView playbackView = ViewBindings.findChildViewById(rootView, id);
      if (playbackView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_common_title;
      TextView commonTitleText = ViewBindings.findChildViewById(rootView, id);
      if (commonTitleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_file_name;
      TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      // The root cast requires a FitsConstraintLayout at the top of the layout; any other type
      // throws ClassCastException.
      return new ActivityRemoteCropVideoBinding((FitsConstraintLayout) rootView, playbackView,
          commonTitleText, fileNameText);
    }
    // getResourceName turns the failed numeric ID into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
