/*
 * Gives typed access to the item_make_same_play_video layout, whose ConstraintLayout root holds
 * description and title texts and a MakeSameVideoPlayView. inflate builds the tree, optionally
 * adds it to a parent, and always finishes in bind. bind resolves the two texts and then the
 * player by id and constructs the binding. If a view is missing it throws, naming the first
 * missing id, so no field is left null.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.modeditor.R;
import com.dalterex.modeditor.detail.play.MakeSameVideoPlayView;

public final class ItemMakeSamePlayVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MakeSameVideoPlayView videoPlayView;

  /**
   * Public but unchecked; the fields end up exactly as passed.
   */
  public ItemMakeSamePlayVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle,
      @NonNull MakeSameVideoPlayView videoPlayView) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.videoPlayView = videoPlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMakeSamePlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMakeSamePlayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item root; with true, the inflater would return
    // the parent instead, which bind cannot use.
    View root = inflater.inflate(R.layout.item_make_same_play_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakeSamePlayVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_play_view;
      // The player is looked up last, so a layout missing both tv_title and video_play_view
      // reports tv_title.
      MakeSameVideoPlayView videoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemMakeSamePlayVideoBinding((ConstraintLayout) rootView, tvDesc, tvTitle,
          videoPlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
