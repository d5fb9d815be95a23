/*
 * Maps fragment_remote_playback_video onto one playback view and seven LinearLayouts, found below
 * a ConstraintLayout root. The two inflate methods create the tree and delegate to bind, which
 * looks the eight children up one by one and builds the binding only when all are present. One
 * missing view aborts the whole binding, so adding a view to the layout needs a matching lookup
 * and constructor argument here, and removing one breaks bind until its lookup is removed too.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.device.playback.view.CameraPlaybackView;

/**
 * Binding for fragment_remote_playback_video: the playback view and the menu of file actions
 * under it.
 */
public final class FragmentRemotePlaybackVideoBinding implements ViewBinding {
  /**
   * The root is held apart from the children and is what getRoot returns, typed as
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CameraPlaybackView playbackView;

  @NonNull
  public final LinearLayout llCtrlMenuLayout;

  @NonNull
  public final LinearLayout fileDownloadBtnLay;

  @NonNull
  public final LinearLayout fileCropBtnLay;

  @NonNull
  public final LinearLayout fileDeleteBtnLay;

  @NonNull
  public final LinearLayout controlLayout6;

  @NonNull
  public final LinearLayout fileShareBtnLay;

  @NonNull
  public final LinearLayout fileFilterBtnLay;

  /**
   * Stores the views it is given without checks of its own; bind is the path that ensures every
   * argument was actually found.
   */
  public FragmentRemotePlaybackVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraPlaybackView playbackView, @NonNull LinearLayout llCtrlMenuLayout,
      @NonNull LinearLayout fileDownloadBtnLay, @NonNull LinearLayout fileCropBtnLay,
      @NonNull LinearLayout fileDeleteBtnLay, @NonNull LinearLayout controlLayout6,
      @NonNull LinearLayout fileShareBtnLay, @NonNull LinearLayout fileFilterBtnLay) {
    this.rootView = rootView;
    this.playbackView = playbackView;
    this.llCtrlMenuLayout = llCtrlMenuLayout;
    this.fileDownloadBtnLay = fileDownloadBtnLay;
    this.fileCropBtnLay = fileCropBtnLay;
    this.fileDeleteBtnLay = fileDeleteBtnLay;
    this.controlLayout6 = controlLayout6;
    this.fileShareBtnLay = fileShareBtnLay;
    this.fileFilterBtnLay = fileFilterBtnLay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemotePlaybackVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemotePlaybackVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, then attached with addView when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_remote_playback_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemotePlaybackVideoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block turns the eight lookups into a chain of early exits: reaching the return
    // means every view was found, and any break falls through to the throw with id still set to
    // the failing lookup.
    missingId: {
      id = R.id.playback_view;
      CameraPlaybackView playbackView = ViewBindings.findChildViewById(rootView, id);
      if (playbackView == null) {
        break missingId;
      }

      id = R.id.ll_ctrl_menu_layout;
      LinearLayout llCtrlMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (llCtrlMenuLayout == null) {
        break missingId;
      }

      id = R.id.file_download_btn_lay;
      LinearLayout fileDownloadBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDownloadBtnLay == null) {
        break missingId;
      }

      id = R.id.file_crop_btn_lay;
      LinearLayout fileCropBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileCropBtnLay == null) {
        break missingId;
      }

      id = R.id.file_delete_btn_lay;
      LinearLayout fileDeleteBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileDeleteBtnLay == null) {
        break missingId;
      }

      id = R.id.control_layout_6;
      LinearLayout controlLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout6 == null) {
        break missingId;
      }

      id = R.id.file_share_btn_lay;
      LinearLayout fileShareBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileShareBtnLay == null) {
        break missingId;
      }

      id = R.id.file_filter_btn_lay;
      LinearLayout fileFilterBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileFilterBtnLay == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast is unchecked, so another root type throws
      // ClassCastException even after all lookups succeed.
      return new FragmentRemotePlaybackVideoBinding((ConstraintLayout) rootView, playbackView,
          llCtrlMenuLayout, fileDownloadBtnLay, fileCropBtnLay, fileDeleteBtnLay, controlLayout6,
          fileShareBtnLay, fileFilterBtnLay);
    }
    // For example, if file_share_btn_lay is absent, id holds R.id.file_share_btn_lay here and the
    // message ends with that ID's resource name; file_filter_btn_lay after it is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
