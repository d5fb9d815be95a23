/*
 * Gives typed access to fragment_tab_track_list's top bar, track list layout and progress bar, all
 * found below a RelativeLayout root. inflate creates the tree and delegates to bind, which finds
 * the three views in order and constructs the binding only when none is missing. The fields are
 * final, so a binding keeps the views it was built with.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.handler.TrackListLayout;

/**
 * Binding for R.layout.fragment_tab_track_list.
 */
public final class FragmentTabTrackListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final TrackListLayout trackListLayout;

  @NonNull
  public final ProgressBar waitProgress;

  public FragmentTabTrackListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlTopBar, @NonNull TrackListLayout trackListLayout,
      @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.rlTopBar = rlTopBar;
    this.trackListLayout = trackListLayout;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root gets parent's layout params, then added by addView only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabTrackListBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is rl_top_bar, track_list_layout, wait_progress; id is overwritten before each
    // search so the throw below reports the first one absent, e.g. id stays R.id.track_list_layout
    // if that is the only missing view.
    missingId: {
      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.track_list_layout;
      TrackListLayout trackListLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackListLayout == null) {
        break missingId;
      }

      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // The root is cast unchecked to RelativeLayout; a different root type throws
      // ClassCastException here.
      return new FragmentTabTrackListBinding((RelativeLayout) rootView, rlTopBar, trackListLayout,
          waitProgress);
    }
    // Reached only through a break; the resource name replaces the bare integer ID in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
