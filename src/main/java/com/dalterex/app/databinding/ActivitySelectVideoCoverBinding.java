/*
 * Holds typed references to the views of the activity_select_video_cover layout: an image, a
 * thumbnail RecyclerView, four text views and a VideoThumbSeekBar. The inflate overloads build the
 * tree and hand its root to bind. bind looks up all seven children by id in order and builds the
 * binding only when each is present.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.thumb.VideoThumbSeekBar;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivitySelectVideoCoverBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final ImageView mIvVideo;

  @NonNull
  public final RecyclerView mRvThumb;

  @NonNull
  public final TextView mTvTitle;

  @NonNull
  public final TextView mTvTime;

  @NonNull
  public final TextView mTvDuration;

  @NonNull
  public final TextView mTvTotalSize;

  /**
   * Typed as the app's own VideoThumbSeekBar, so the view under this id must be that class or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final VideoThumbSeekBar mVideoThumbSeekBar;

  /**
   * Assigns the views without checks; only bind ensures every view was actually found.
   */
  public ActivitySelectVideoCoverBinding(@NonNull FitsLinearLayout rootView,
      @NonNull ImageView mIvVideo, @NonNull RecyclerView mRvThumb, @NonNull TextView mTvTitle,
      @NonNull TextView mTvTime, @NonNull TextView mTvDuration, @NonNull TextView mTvTotalSize,
      @NonNull VideoThumbSeekBar mVideoThumbSeekBar) {
    this.rootView = rootView;
    this.mIvVideo = mIvVideo;
    this.mRvThumb = mRvThumb;
    this.mTvTitle = mTvTitle;
    this.mTvTime = mTvTime;
    this.mTvDuration = mTvDuration;
    this.mTvTotalSize = mTvTotalSize;
    this.mVideoThumbSeekBar = mVideoThumbSeekBar;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectVideoCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectVideoCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the view is attached below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_video_cover, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectVideoCoverBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each null lookup breaks to the error path after this block, so reaching the return means all
    // seven views were found.
    missingId: {
      id = R.id.mIvVideo;
      ImageView mIvVideo = ViewBindings.findChildViewById(rootView, id);
      if (mIvVideo == null) {
        break missingId;
      }

      id = R.id.mRvThumb;
      RecyclerView mRvThumb = ViewBindings.findChildViewById(rootView, id);
      if (mRvThumb == null) {
        break missingId;
      }

      id = R.id.mTvTitle;
      TextView mTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (mTvTitle == null) {
        break missingId;
      }

      id = R.id.mTvTime;
      TextView mTvTime = ViewBindings.findChildViewById(rootView, id);
      if (mTvTime == null) {
        break missingId;
      }

      id = R.id.mTvDuration;
      TextView mTvDuration = ViewBindings.findChildViewById(rootView, id);
      if (mTvDuration == null) {
        break missingId;
      }

      id = R.id.mTvTotalSize;
      TextView mTvTotalSize = ViewBindings.findChildViewById(rootView, id);
      if (mTvTotalSize == null) {
        break missingId;
      }

      id = R.id.mVideoThumbSeekBar;
      VideoThumbSeekBar mVideoThumbSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mVideoThumbSeekBar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top element is a
      // FitsLinearLayout.
      return new ActivitySelectVideoCoverBinding((FitsLinearLayout) rootView, mIvVideo, mRvThumb,
          mTvTitle, mTvTime, mTvDuration, mTvTotalSize, mVideoThumbSeekBar);
    }
    // For example, if mTvDuration is absent, the message names that id and mTvTotalSize and
    // mVideoThumbSeekBar are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
