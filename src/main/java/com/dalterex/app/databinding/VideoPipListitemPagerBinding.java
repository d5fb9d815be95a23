/*
 * Binds a layout whose root is a PlayViewPipLayout holding a SimplePlayerControllerLayout. inflate
 * creates the tree and passes it to bind. bind looks up the one child by id and reuses the root as
 * playView, so in bindings made by bind, rootView and playView are one object.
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
import com.dalterex.app.ui.widget.player.PlayViewPipLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;

public final class VideoPipListitemPagerBinding implements ViewBinding {
  @NonNull
  public final PlayViewPipLayout rootView;

  @NonNull
  public final SimplePlayerControllerLayout playControlLayout;

  /**
   * In bindings from bind this is the root view, not a child found by id.
   */
  @NonNull
  public final PlayViewPipLayout playView;

  public VideoPipListitemPagerBinding(@NonNull PlayViewPipLayout rootView,
      @NonNull SimplePlayerControllerLayout playControlLayout, @NonNull PlayViewPipLayout playView) {
    this.rootView = rootView;
    this.playControlLayout = playControlLayout;
    this.playView = playView;
  }

  @Override
  @NonNull
  public PlayViewPipLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPipListitemPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPipListitemPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only contributes layout params and the root is what
    // gets returned.
    View root = inflater.inflate(R.layout.video_pip_listitem_pager, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPipListitemPagerBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that failed.
    int id;
    missingId: {
      id = 2131297571;
      // If this single lookup returns null, the code skips straight to the exception with this id.
      SimplePlayerControllerLayout playControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (playControlLayout == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the inflated root is not a PlayViewPipLayout.
      // Nothing is looked up for playView.
      PlayViewPipLayout playView = (PlayViewPipLayout) rootView;

      // The root appears both as rootView and as playView.
      return new VideoPipListitemPagerBinding((PlayViewPipLayout) rootView, playControlLayout,
          playView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
