/*
 * Holds typed references to the nine views of view_camera_video_preview_osd below its FrameLayout
 * root. inflate produces the tree, optionally adds it to a parent, and passes the root to bind,
 * which walks the nine IDs in a fixed order and builds the binding only if each one is found. Once
 * built, every field is final and was found by bind, but a layout change that drops an ID makes
 * every bind call throw.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

/**
 * Binding for view_camera_video_preview_osd: the back and screen-switch buttons, the wait spinner and the play/rotate/seek row.
 */
public final class ViewCameraVideoPreviewOsdBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPlayScreenSwitch;

  @NonNull
  public final ProgressBar waitProgress;

  @NonNull
  public final LinearLayout llPlayerProgressLayout;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView imageView4;

  /**
   * Stores the views as given with no checks; bind is the path that ensures none is null.
   */
  public ViewCameraVideoPreviewOsdBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivPlayScreenSwitch,
      @NonNull ProgressBar waitProgress,
      @NonNull LinearLayout llPlayerProgressLayout,
      @NonNull ImageView imageView2,
      @NonNull TextView textView1,
      @NonNull SeekBar seekBar,
      @NonNull TextView textView2,
      @NonNull ImageView imageView4) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivPlayScreenSwitch = ivPlayScreenSwitch;
    this.waitProgress = waitProgress;
    this.llPlayerProgressLayout = llPlayerProgressLayout;
    this.imageView2 = imageView2;
    this.textView1 = textView1;
    this.seekBar = seekBar;
    this.textView2 = textView2;
    this.imageView4 = imageView4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCameraVideoPreviewOsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCameraVideoPreviewOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets the root take parent's layout params;
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_camera_video_preview_osd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCameraVideoPreviewOsdBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that a break leaves it naming the first view not found;
    // lookups after a failure are skipped.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_play_screen_switch;
      ImageView ivPlayScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayScreenSwitch == null) {
        break missingId;
      }

      // wait_progress is also an ID in view_local_video_preview_osd; the shared ID causes no clash
      // because each lookup is confined to this root's descendants.
      id = R.id.wait_progress;
      ProgressBar waitProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      id = R.id.ll_player_progress_layout;
      LinearLayout llPlayerProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPlayerProgressLayout == null) {
        break missingId;
      }

      // The numbered IDs are bound under the same names, and the constructor takes them in this
      // lookup order.
      id = R.id.image_view2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.text_view1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.text_view2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.image_view4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      // Arguments follow lookup order; the unchecked cast needs a FrameLayout root, else
      // ClassCastException.
      return new ViewCameraVideoPreviewOsdBinding((FrameLayout) rootView, ivBack, ivPlayScreenSwitch, waitProgress, llPlayerProgressLayout, imageView2, textView1, seekBar, textView2, imageView4);
    }
    // For example, with seek_bar removed from the layout, the first six lookups succeed, id ends
    // as R.id.seek_bar, and the message names that resource; text_view2 and image_view4 are not
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
