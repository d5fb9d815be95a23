/*
 * Binds the item_common_play_video layout, whose root is a CommonVideoPlayView, so there are no
 * child views to find. rootView and player refer to that same player view.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.base.BaseResources;
import com.dalterex.base.widget.player.common.CommonVideoPlayView;

public final class ItemCommonPlayVideoBinding implements ViewBinding {
  @NonNull
  public final CommonVideoPlayView rootView;

  @NonNull
  public final CommonVideoPlayView player;

  /**
   * Both arguments are the same instance when built by bind, so either field can be used to reach
   * the player.
   */
  public ItemCommonPlayVideoBinding(@NonNull CommonVideoPlayView rootView,
      @NonNull CommonVideoPlayView player) {
    this.rootView = rootView;
    this.player = player;
  }

  @Override
  @NonNull
  public CommonVideoPlayView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommonPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the player detached and its root layout params unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommonPlayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; when attachToParent is true it must
    // be non-null for the addView below.
    View root = inflater.inflate(BaseResources.layout.item_common_play_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommonPlayVideoBinding bind(@NonNull View rootView) {
    // The only check bind makes is for a null root, reported as "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is some other view type.
    CommonVideoPlayView view = (CommonVideoPlayView) rootView;

    return new ItemCommonPlayVideoBinding((CommonVideoPlayView) rootView, view);
  }
}
