/*
 * Binds the widget_make_same_play_controller_layout layout: a RelativeLayout root with a play
 * ImageView, a LinearLayout for progress and two ProgressBars. inflate creates the layout and
 * passes the root to bind. bind resolves the four children in order and constructs the binding
 * only when all exist, otherwise throwing with the name of the first missing id.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.modeditor.AppResources.ViewIds;
import com.dalterex.modeditor.AppResources.layout;

public final class WidgetMakeSamePlayControllerLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llPlayerProgressLayout;

  /**
   * Both seekbar and waitProgress are typed ProgressBar; bind casts whatever sits under each id to
   * that class.
   */
  @NonNull
  public final ProgressBar seekbar;

  @NonNull
  public final ProgressBar waitProgress;

  public WidgetMakeSamePlayControllerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPlay, @NonNull LinearLayout llPlayerProgressLayout,
      @NonNull ProgressBar seekbar, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.llPlayerProgressLayout = llPlayerProgressLayout;
    this.seekbar = seekbar;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMakeSamePlayControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMakeSamePlayControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false yields the layout root with layout params from
    // parent. addView below attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(layout.widget_make_same_play_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMakeSamePlayControllerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the exception. Because id is reassigned before every
    // lookup, a missing wait_progress with the other three present reports wait_progress.
    missingId: {
      id = ViewIds.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = ViewIds.ll_player_progress_layout;
      LinearLayout llPlayerProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPlayerProgressLayout == null) {
        break missingId;
      }

      id = ViewIds.seekbar;
      ProgressBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = ViewIds.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root class throws ClassCastException here
      // after all four lookups succeed.
      return new WidgetMakeSamePlayControllerLayoutBinding((RelativeLayout) rootView, ivPlay,
          llPlayerProgressLayout, seekbar, waitProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
