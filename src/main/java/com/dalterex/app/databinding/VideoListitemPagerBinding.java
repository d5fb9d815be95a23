/*
 * Binds a layout whose root is itself a PlayViewLayout containing a SimplePlayerControllerLayout.
 * inflate builds the tree and calls bind. bind finds the single child by id and uses the root as
 * playView, so in bindings made by bind, rootView and playView hold the same object.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;

public final class VideoListitemPagerBinding implements ViewBinding {
  @NonNull
  public final PlayViewLayout rootView;

  @NonNull
  public final SimplePlayerControllerLayout playControlLayout;

  /**
   * Set by bind to the root view, not to a separate child.
   */
  @NonNull
  public final PlayViewLayout playView;

  public VideoListitemPagerBinding(@NonNull PlayViewLayout rootView,
      @NonNull SimplePlayerControllerLayout playControlLayout, @NonNull PlayViewLayout playView) {
    this.rootView = rootView;
    this.playControlLayout = playControlLayout;
    this.playView = playView;
  }

  @Override
  @NonNull
  public PlayViewLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoListitemPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoListitemPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. A true attachToParent with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.video_listitem_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoListitemPagerBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that failed.
    int id;
    missingId: {
      id = 2131297571;
      // This is the only lookup, so it is the only way to reach the missing-view exception.
      SimplePlayerControllerLayout playControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (playControlLayout == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, not the missing-view error.
      PlayViewLayout playView = (PlayViewLayout) rootView;

      // The same root is passed twice: once as rootView and once as playView.
      return new VideoListitemPagerBinding((PlayViewLayout) rootView, playControlLayout, playView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
