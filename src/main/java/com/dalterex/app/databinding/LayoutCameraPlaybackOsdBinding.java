/*
 * Binds an on-screen display layout for playback: a ConstraintLayout root over an overlay layout,
 * eleven numbered icons, three panels, two text views and a plain separator view. inflate builds
 * the tree and hands its root to bind, which resolves all eighteen children in declaration order
 * and constructs the binding only when every one is found. The first absent id stops the search
 * and is reported by name in a NullPointerException, so views after it are never looked up. Once
 * bind returns, every field is non-null.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class LayoutCameraPlaybackOsdBinding implements ViewBinding {
  /**
   * The cast root, returned by getRoot; overlayLayout is a different view, because lookups never
   * match the root itself.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout overlayLayout;

  /**
   * The eleven icons are numbered in the order bind resolves them, osd_icon1 through osd_icon11,
   * and each must be an ImageView or the lookup's cast throws.
   */
  @NonNull
  public final ImageView osdIcon1;

  @NonNull
  public final ImageView osdIcon2;

  @NonNull
  public final ImageView osdIcon3;

  @NonNull
  public final ImageView osdIcon4;

  @NonNull
  public final ImageView osdIcon5;

  @NonNull
  public final ImageView osdIcon6;

  @NonNull
  public final ImageView osdIcon7;

  @NonNull
  public final ImageView osdIcon8;

  @NonNull
  public final ImageView osdIcon9;

  @NonNull
  public final ImageView osdIcon10;

  @NonNull
  public final ImageView osdIcon11;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final LinearLayout middlePanel;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView dateText;

  /**
   * Typed as plain View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View separatorView;

  /**
   * Stores references without checks; non-null values are guaranteed only when construction goes
   * through bind.
   */
  public LayoutCameraPlaybackOsdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout overlayLayout, @NonNull ImageView osdIcon1,
      @NonNull ImageView osdIcon2, @NonNull ImageView osdIcon3, @NonNull ImageView osdIcon4,
      @NonNull ImageView osdIcon5, @NonNull ImageView osdIcon6, @NonNull ImageView osdIcon7,
      @NonNull ImageView osdIcon8, @NonNull ImageView osdIcon9, @NonNull ImageView osdIcon10,
      @NonNull ImageView osdIcon11, @NonNull LinearLayout topPanel,
      @NonNull LinearLayout middlePanel, @NonNull LinearLayout bottomPanel,
      @NonNull TextView timeText, @NonNull TextView dateText, @NonNull View separatorView) {
    this.rootView = rootView;
    this.overlayLayout = overlayLayout;
    this.osdIcon1 = osdIcon1;
    this.osdIcon2 = osdIcon2;
    this.osdIcon3 = osdIcon3;
    this.osdIcon4 = osdIcon4;
    this.osdIcon5 = osdIcon5;
    this.osdIcon6 = osdIcon6;
    this.osdIcon7 = osdIcon7;
    this.osdIcon8 = osdIcon8;
    this.osdIcon9 = osdIcon9;
    this.osdIcon10 = osdIcon10;
    this.osdIcon11 = osdIcon11;
    this.topPanel = topPanel;
    this.middlePanel = middlePanel;
    this.bottomPanel = bottomPanel;
    this.timeText = timeText;
    this.dateText = dateText;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPlaybackOsdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCameraPlaybackOsdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the ConstraintLayout root itself rather than
    // the parent; addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_camera_playback_osd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCameraPlaybackOsdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Only the first gap is reported: if osd_icon5 and date_text are both missing, id stops at
    // R.id.osd_icon5 and the message names osd_icon5 alone; separator_view is reached only after
    // the seventeen lookups before it succeed.
    missingId: {
      id = R.id.overlay_layout;
      // If two descendants share an id, findChildViewById returns the match in the earliest child
      // subtree, since it searches the root's children in index order.
      ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.osd_icon1;
      ImageView osdIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (osdIcon1 == null) {
        break missingId;
      }

      id = R.id.osd_icon2;
      ImageView osdIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (osdIcon2 == null) {
        break missingId;
      }

      id = R.id.osd_icon3;
      ImageView osdIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (osdIcon3 == null) {
        break missingId;
      }

      id = R.id.osd_icon4;
      ImageView osdIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (osdIcon4 == null) {
        break missingId;
      }

      id = R.id.osd_icon5;
      ImageView osdIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (osdIcon5 == null) {
        break missingId;
      }

      id = R.id.osd_icon6;
      ImageView osdIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (osdIcon6 == null) {
        break missingId;
      }

      id = R.id.osd_icon7;
      ImageView osdIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (osdIcon7 == null) {
        break missingId;
      }

      id = R.id.osd_icon8;
      ImageView osdIcon8 = ViewBindings.findChildViewById(rootView, id);
      if (osdIcon8 == null) {
        break missingId;
      }

      id = R.id.osd_icon9;
      ImageView osdIcon9 = ViewBindings.findChildViewById(rootView, id);
      if (osdIcon9 == null) {
        break missingId;
      }

      id = R.id.osd_icon10;
      ImageView osdIcon10 = ViewBindings.findChildViewById(rootView, id);
      if (osdIcon10 == null) {
        break missingId;
      }

      id = R.id.osd_icon11;
      ImageView osdIcon11 = ViewBindings.findChildViewById(rootView, id);
      if (osdIcon11 == null) {
        break missingId;
      }

      id = R.id.top_panel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.middle_panel;
      LinearLayout middlePanel = ViewBindings.findChildViewById(rootView, id);
      if (middlePanel == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.separator_view;
      // Unlike the typed lookups above, this one cannot throw ClassCastException, because the
      // target type is View.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups; a root that is not a ConstraintLayout
      // throws ClassCastException at this point.
      return new LayoutCameraPlaybackOsdBinding((ConstraintLayout) rootView, overlayLayout,
          osdIcon1, osdIcon2, osdIcon3, osdIcon4, osdIcon5, osdIcon6, osdIcon7, osdIcon8, osdIcon9,
          osdIcon10, osdIcon11, topPanel, middlePanel, bottomPanel, timeText, dateText,
          separatorView);
    }
    // getResourceName expands the saved id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
