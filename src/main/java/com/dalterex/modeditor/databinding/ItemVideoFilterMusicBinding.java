/*
 * Wraps an inflated item_video_filter_music row: a LinearLayout root, a rounded music image and a
 * marquee text for the name. Callers inflate, optionally into a parent, or bind an existing root.
 * Either way, bind resolves iv_music_item and then tv_music_name and builds the binding, so both
 * fields are non-null once bind returns.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.dalterex.base.widget.MarqueeTextView;
import com.dalterex.modeditor.R;

public final class ItemVideoFilterMusicBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundImageView ivMusicItem;

  @NonNull
  public final MarqueeTextView tvMusicName;

  /**
   * Accepts the references as given; only bind checks that the views exist.
   */
  public ItemVideoFilterMusicBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView ivMusicItem, @NonNull MarqueeTextView tvMusicName) {
    this.rootView = rootView;
    this.ivMusicItem = ivMusicItem;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoFilterMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root keeps no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoFilterMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the row root itself, which bind needs; the
    // optional add follows.
    View root = inflater.inflate(R.layout.item_video_filter_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoFilterMusicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_music_item;
      RoundImageView ivMusicItem = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicItem == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      // A view with this id that is not a MarqueeTextView throws ClassCastException at the
      // assignment instead of reaching the null check.
      MarqueeTextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new ItemVideoFilterMusicBinding((LinearLayout) rootView, ivMusicItem, tvMusicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
