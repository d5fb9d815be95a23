/*
 * Binds the bottom remote video crop panel: a linear root holding a crop container, a custom
 * RemoteVideoCropSeekBar, four image views and five text views. Both inflate paths converge on
 * bind, which looks up the eleven children one at a time. It either builds the binding from all of
 * them or throws for the first absent one. The binding only hands out references and keeps no
 * state beyond them.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;
import com.dalterex.base.widget.videocrop.RemoteVideoCropSeekBar;

public final class PopupBottomRemoteVideoCropBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cropContainer;

  /**
   * Typed as the custom seek bar so callers get it without a cast; bind fails with
   * ClassCastException if crop_seek_bar in the layout is a different view type.
   */
  @NonNull
  public final RemoteVideoCropSeekBar cropSeekBar;

  @NonNull
  public final ImageView panelCancelImage;

  @NonNull
  public final ImageView panelDownloadImage;

  @NonNull
  public final ImageView pauseVideoImage;

  @NonNull
  public final ImageView vipImage;

  @NonNull
  public final TextView cropLimitText;

  @NonNull
  public final TextView endSecText;

  @NonNull
  public final TextView startSecText;

  @NonNull
  public final TextView videoEndSecText;

  @NonNull
  public final TextView videoStartSecText;

  public PopupBottomRemoteVideoCropBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cropContainer, @NonNull RemoteVideoCropSeekBar cropSeekBar,
      @NonNull ImageView panelCancelImage, @NonNull ImageView panelDownloadImage,
      @NonNull ImageView pauseVideoImage, @NonNull ImageView vipImage,
      @NonNull TextView cropLimitText, @NonNull TextView endSecText,
      @NonNull TextView startSecText, @NonNull TextView videoEndSecText,
      @NonNull TextView videoStartSecText) {
    this.rootView = rootView;
    this.cropContainer = cropContainer;
    this.cropSeekBar = cropSeekBar;
    this.panelCancelImage = panelCancelImage;
    this.panelDownloadImage = panelDownloadImage;
    this.pauseVideoImage = pauseVideoImage;
    this.vipImage = vipImage;
    this.cropLimitText = cropLimitText;
    this.endSecText = endSecText;
    this.startSecText = startSecText;
    this.videoEndSecText = videoEndSecText;
    this.videoStartSecText = videoStartSecText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomRemoteVideoCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent, so the root is neither attached nor
    // sized from a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomRemoteVideoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is applied by hand after inflating so that root stays the panel's LinearLayout;
    // inflating with attachment would return the parent, and bind would then search from the wrong
    // root with the wrong type.
    View root = inflater.inflate(BaseResources.layout.popup_bottom_remote_video_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomRemoteVideoCropBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched, so a break lands at the exception with that ID; with
    // cl_crop_container and crop_seek_bar present but iv_panel_cancel missing, the message names
    // iv_panel_cancel.
    missingId: {
      id = BaseResources.ids.cl_crop_container;
      ConstraintLayout cropContainer = ViewBindings.findChildViewById(rootView, id);
      if (cropContainer == null) {
        break missingId;
      }

      id = BaseResources.ids.crop_seek_bar;
      RemoteVideoCropSeekBar cropSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (cropSeekBar == null) {
        break missingId;
      }

      id = BaseResources.ids.iv_panel_cancel;
      ImageView panelCancelImage = ViewBindings.findChildViewById(rootView, id);
      if (panelCancelImage == null) {
        break missingId;
      }

      id = BaseResources.ids.iv_panel_download;
      ImageView panelDownloadImage = ViewBindings.findChildViewById(rootView, id);
      if (panelDownloadImage == null) {
        break missingId;
      }

      id = BaseResources.ids.iv_pause_video;
      ImageView pauseVideoImage = ViewBindings.findChildViewById(rootView, id);
      if (pauseVideoImage == null) {
        break missingId;
      }

      id = BaseResources.ids.iv_vip;
      ImageView vipImage = ViewBindings.findChildViewById(rootView, id);
      if (vipImage == null) {
        break missingId;
      }

      // All five text views are required; a layout without tv_crop_limit cannot be bound by this
      // class.
      id = BaseResources.ids.tv_crop_limit;
      TextView cropLimitText = ViewBindings.findChildViewById(rootView, id);
      if (cropLimitText == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_end_sec;
      TextView endSecText = ViewBindings.findChildViewById(rootView, id);
      if (endSecText == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_start_sec;
      TextView startSecText = ViewBindings.findChildViewById(rootView, id);
      if (startSecText == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_video_end_sec;
      TextView videoEndSecText = ViewBindings.findChildViewById(rootView, id);
      if (videoEndSecText == null) {
        break missingId;
      }

      id = BaseResources.ids.tv_video_start_sec;
      TextView videoStartSecText = ViewBindings.findChildViewById(rootView, id);
      if (videoStartSecText == null) {
        break missingId;
      }

      // Several parameters share the TextView type, so a swapped argument would compile but wire
      // the wrong views; keep this order matched to the constructor.
      return new PopupBottomRemoteVideoCropBinding((LinearLayout) rootView, cropContainer,
          cropSeekBar, panelCancelImage, panelDownloadImage, pauseVideoImage, vipImage,
          cropLimitText, endSecText, startSecText, videoEndSecText, videoStartSecText);
    }
    // Reached only after a break; it resolves the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
