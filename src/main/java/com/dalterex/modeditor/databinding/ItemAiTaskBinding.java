/*
 * Typed holder for the views of an AI task item: a rounded ConstraintLayout root with a cover, a
 * play icon, and title, description and progress texts. inflate builds the tree and forwards its
 * root to bind. bind checks five required children in constructor order and throws on the first
 * one that is absent. A binding built through bind therefore holds only non-null views from one
 * tree.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.csdn.roundview.RoundImageView;
import com.dalterex.modeditor.AppResources;

public final class ItemAiTaskBinding implements ViewBinding {
  @NonNull
  public final RoundConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivCover;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvProgressValue;

  @NonNull
  public final TextView tvTitle;

  public ItemAiTaskBinding(@NonNull RoundConstraintLayout rootView,
      @NonNull RoundImageView ivCover, @NonNull ImageView ivPlay, @NonNull TextView tvDesc,
      @NonNull TextView tvProgressValue, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.tvDesc = tvDesc;
    this.tvProgressValue = tvProgressValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only for layout params; if attachToParent is true, a null parent
   * throws when addView is called on it.
   */
  @NonNull
  public static ItemAiTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.item_ai_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each failed lookup breaks before the next assignment to id, so the value left in id names the
   * first absent view. With all five children present, control returns inside the block and the
   * throw below is skipped.
   */
  @NonNull
  public static ItemAiTaskBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = AppResources.ViewIds.iv_cover;
      RoundImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_progress_value;
      TextView tvProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the root to be a RoundConstraintLayout; any other root type gives a
      // ClassCastException.
      return new ItemAiTaskBinding((RoundConstraintLayout) rootView, ivCover, ivPlay, tvDesc,
          tvProgressValue, tvTitle);
    }
    // Reached only through a break; the message carries the resource name so the missing view can
    // be located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
