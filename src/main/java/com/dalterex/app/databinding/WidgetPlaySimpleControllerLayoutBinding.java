/*
 * Wraps one inflated player-controller layout whose root is a RelativeLayout and exposes fifteen
 * of its descendant views as final fields. Callers either use one of the two inflate overloads,
 * which both end in bind, or hand an already inflated root straight to bind. bind resolves every
 * child by id before the constructor runs, so an instance it returns never holds a null field. A
 * layout lacking any of these views fails at bind rather than later at first use.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetPlaySimpleControllerLayoutBinding implements ViewBinding {
  /**
   * Kept with its concrete RelativeLayout type so getRoot can return it without a cast at the call
   * site.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final ImageView centerIcon;

  @NonNull
  public final ImageView bottomIcon;

  @NonNull
  public final LinearLayout bottomLeftLayout;

  @NonNull
  public final LinearLayout bottomRightLayout;

  @NonNull
  public final SeekBar progressSeekBar;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final ImageView fullscreenButton;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final TextView volumeText;

  /**
   * Only stores the references and performs no null checks, so an instance built here directly,
   * rather than through bind, relies on the caller passing real views.
   */
  public WidgetPlaySimpleControllerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull GridView gridView, @NonNull ImageView topIcon,
      @NonNull ImageView centerIcon, @NonNull ImageView bottomIcon,
      @NonNull LinearLayout bottomLeftLayout, @NonNull LinearLayout bottomRightLayout,
      @NonNull SeekBar progressSeekBar, @NonNull TextView currentTimeText,
      @NonNull ImageView fullscreenButton, @NonNull TextView sizeText,
      @NonNull ImageView playButton, @NonNull TextView durationText, @NonNull ImageView nextButton,
      @NonNull TextView volumeText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.gridView = gridView;
    this.topIcon = topIcon;
    this.centerIcon = centerIcon;
    this.bottomIcon = bottomIcon;
    this.bottomLeftLayout = bottomLeftLayout;
    this.bottomRightLayout = bottomRightLayout;
    this.progressSeekBar = progressSeekBar;
    this.currentTimeText = currentTimeText;
    this.fullscreenButton = fullscreenButton;
    this.sizeText = sizeText;
    this.playButton = playButton;
    this.durationText = durationText;
    this.nextButton = nextButton;
    this.volumeText = volumeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root object bind received; it is in a parent only if inflate attached it or
    // the caller added it.
    return rootView;
  }

  @NonNull
  public static WidgetPlaySimpleControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_*
    // attributes take effect only once the caller adds the root to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPlaySimpleControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true: with a non-null parent the inflater still
    // builds layout params from it, but it returns the layout's own root rather than the parent,
    // which is what bind needs. The explicit addView below then does the attaching.
    View root = inflater.inflate(2131493364, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPlaySimpleControllerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the view that was
    // missing, so the code after the block knows which one to report. Reaching the return inside
    // means every lookup succeeded.
    missingId: {
      id = 2131296914;
      // findChildViewById searches below the root in this fixed order, and the first null stops
      // the scan. If both rootLayout and gridView were absent, the error would name only
      // rootLayout's id.
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = 2131296915;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = 2131297024;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = 2131297125;
      ImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerIcon == null) {
        break missingId;
      }

      id = 2131297221;
      ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      id = 2131297349;
      LinearLayout bottomLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftLayout == null) {
        break missingId;
      }

      id = 2131297370;
      LinearLayout bottomRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightLayout == null) {
        break missingId;
      }

      id = 2131297900;
      SeekBar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = 2131298032;
      TextView currentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = 2131298087;
      ImageView fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = 2131298130;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = 2131298183;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = 2131298184;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = 2131298269;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = 2131298326;
      TextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a RelativeLayout; any other root type throws
      // ClassCastException here even when all fifteen children were found.
      return new WidgetPlaySimpleControllerLayoutBinding((RelativeLayout) rootView, rootLayout,
          gridView, topIcon, centerIcon, bottomIcon, bottomLeftLayout, bottomRightLayout,
          progressSeekBar, currentTimeText, fullscreenButton, sizeText, playButton, durationText,
          nextButton, volumeText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
