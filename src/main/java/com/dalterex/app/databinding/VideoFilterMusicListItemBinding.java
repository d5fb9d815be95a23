/*
 * Binds a list-row layout whose LinearLayout root holds a RoundImageView, an ImageView and a
 * MarqueeTextView. inflate builds the tree from the layout resource and passes it to bind. bind
 * finds the three children by id, in order, and builds a holder with final fields.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.dalterex.app.R;
import com.dalterex.base.widget.MarqueeTextView;

public final class VideoFilterMusicListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundImageView cover;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final MarqueeTextView title;

  public VideoFilterMusicListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView cover, @NonNull ImageView playIcon, @NonNull MarqueeTextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.playIcon = playIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFilterMusicListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFilterMusicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent gives the root its layout params without
    // becoming the returned view.
    View root = inflater.inflate(R.layout.video_filter_music_list_item, parent, false);
    // addView needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFilterMusicListItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that failed.
    int id;
    // On the first lookup that returns null, control leaves the block with id set to that child's
    // id. Later children are not searched.
    missingId: {
      id = 2131297114;
      RoundImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = 2131297115;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = 2131298158;
      // The title must be a MarqueeTextView. A plain TextView under this id fails the generic cast
      // with ClassCastException instead of being reported as missing.
      MarqueeTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new VideoFilterMusicListItemBinding((LinearLayout) rootView, cover, playIcon, title);
    }
    // Only reached through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
