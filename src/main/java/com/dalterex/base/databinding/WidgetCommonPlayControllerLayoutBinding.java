/*
 * Binds the nine child views of the play-controller layout to typed fields, so callers reach them
 * without looking each one up. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind looks
 * up the children in a fixed order and builds the binding only when every one is found. The first
 * missing child stops the search and is reported by its resource name.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

/**
 * 播放控制器
 */
public final class WidgetCommonPlayControllerLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts whatever root it is given to RelativeLayout, so a root of any
   * other type fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final LinearLayout llPlayerProgressLayout;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final ImageView tvPlayScreenSwitch;

  @NonNull
  public final TextView tvPlaySpeed;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final ProgressBar waitProgress;

  /**
   * Stores the views exactly as given. bind is the usual caller and has already confirmed that
   * each one exists.
   */
  public WidgetCommonPlayControllerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPlay, @NonNull ImageView ivPlayPause,
      @NonNull LinearLayout llPlayerProgressLayout, @NonNull SeekBar seekbar,
      @NonNull TextView tvCurrentTime, @NonNull ImageView tvPlayScreenSwitch,
      @NonNull TextView tvPlaySpeed, @NonNull TextView tvTotalTime,
      @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.ivPlayPause = ivPlayPause;
    this.llPlayerProgressLayout = llPlayerProgressLayout;
    this.seekbar = seekbar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvPlayScreenSwitch = tvPlayScreenSwitch;
    this.tvPlaySpeed = tvPlaySpeed;
    this.tvTotalTime = tvTotalTime;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCommonPlayControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCommonPlayControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build layout parameters
    // for it while attaching is left to the next step.
    View root = inflater.inflate(BaseResources.layout.widget_common_play_controller_layout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCommonPlayControllerLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // On the first null, control breaks out of this block with id still holding that view's id. If
    // several views are missing, the one earliest in this order is reported; for example, seekbar
    // is named before tv_total_time.
    missingId: {
      id = BaseResources.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = BaseResources.id.iv_play_pause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = BaseResources.id.ll_player_progress_layout;
      LinearLayout llPlayerProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPlayerProgressLayout == null) {
        break missingId;
      }

      id = BaseResources.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = BaseResources.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = BaseResources.id.tv_play_screen_switch;
      ImageView tvPlayScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayScreenSwitch == null) {
        break missingId;
      }

      id = BaseResources.id.tv_play_speed;
      TextView tvPlaySpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySpeed == null) {
        break missingId;
      }

      id = BaseResources.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = BaseResources.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      return new WidgetCommonPlayControllerLayoutBinding((RelativeLayout) rootView, ivPlay,
          ivPlayPause, llPlayerProgressLayout, seekbar, tvCurrentTime, tvPlayScreenSwitch,
          tvPlaySpeed, tvTotalTime, waitProgress);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and the
    // exception is thrown instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
