/*
 * Gives typed access to the eleven child views of view_local_video_preview_osd, found below its
 * FrameLayout root. inflate creates the tree, optionally attaches it, and delegates to bind, which
 * searches the eleven IDs in a fixed order and returns a binding only when each exists. The
 * constructor takes the views in that same order, so adding a view means editing the field list,
 * the constructor and the lookup chain together. Each bind call builds a separate binding for the
 * tree it is given.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

/**
 * Binding for view_local_video_preview_osd: the back, screen-switch and sport-panel buttons, the wait spinner and the play/rotate/seek row.
 */
public final class ViewLocalVideoPreviewOsdBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPlayScreenSwitch;

  @NonNull
  public final ImageView ivSportPanelSwitch;

  @NonNull
  public final LinearLayout llVideoSportView;

  @NonNull
  public final ProgressBar waitProgress;

  @NonNull
  public final LinearLayout llPlayerProgressLayout;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final ImageView ivScreenRotation;

  /**
   * Stores the given views without checking them; only bind guarantees that all eleven were found
   * in one tree.
   */
  public ViewLocalVideoPreviewOsdBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivPlayScreenSwitch,
      @NonNull ImageView ivSportPanelSwitch,
      @NonNull LinearLayout llVideoSportView,
      @NonNull ProgressBar waitProgress,
      @NonNull LinearLayout llPlayerProgressLayout,
      @NonNull ImageView ivPlay,
      @NonNull TextView tvCurrentTime,
      @NonNull SeekBar seekBar,
      @NonNull TextView tvTotalTime,
      @NonNull ImageView ivScreenRotation) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivPlayScreenSwitch = ivPlayScreenSwitch;
    this.ivSportPanelSwitch = ivSportPanelSwitch;
    this.llVideoSportView = llVideoSportView;
    this.waitProgress = waitProgress;
    this.llPlayerProgressLayout = llPlayerProgressLayout;
    this.ivPlay = ivPlay;
    this.tvCurrentTime = tvCurrentTime;
    this.seekBar = seekBar;
    this.tvTotalTime = tvTotalTime;
    this.ivScreenRotation = ivScreenRotation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLocalVideoPreviewOsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLocalVideoPreviewOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached; addView below attaches it when
    // attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_local_video_preview_osd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLocalVideoPreviewOsdBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so whichever break is taken, id names the view that
    // failed and the lookups after it never run.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_play_screen_switch;
      ImageView ivPlayScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayScreenSwitch == null) {
        break missingId;
      }

      // The sport-panel switch and ll_video_sport_view are required here too, so this layout must
      // contain them although view_camera_video_preview_osd is bound without them.
      id = R.id.iv_sport_panel_switch;
      ImageView ivSportPanelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSportPanelSwitch == null) {
        break missingId;
      }

      id = R.id.ll_video_sport_view;
      LinearLayout llVideoSportView = ViewBindings.findChildViewById(rootView, id);
      if (llVideoSportView == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      id = R.id.ll_player_progress_layout;
      LinearLayout llPlayerProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPlayerProgressLayout == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      // seek_bar is the ninth lookup; if it is missing, the first eight views are found but bind
      // still throws, so no partial binding is returned.
      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.iv_screen_rotation;
      ImageView ivScreenRotation = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenRotation == null) {
        break missingId;
      }

      // The unchecked cast needs a FrameLayout root; arguments go in lookup order.
      return new ViewLocalVideoPreviewOsdBinding((FrameLayout) rootView, ivBack, ivPlayScreenSwitch, ivSportPanelSwitch, llVideoSportView, waitProgress, llPlayerProgressLayout, ivPlay, tvCurrentTime, seekBar, tvTotalTime, ivScreenRotation);
    }
    // For example, if only iv_sport_panel_switch is missing, the lookups stop right after
    // iv_play_screen_switch succeeds and this call resolves R.id.iv_sport_panel_switch to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
