/*
 * Binds the activity_netdev_track_list layout. inflate builds the tree from that layout,
 * optionally adds it to a parent and passes the root to bind. bind resolves seven child views by
 * id in a fixed order, then either builds the binding or throws, naming the first id it could not
 * find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.handler.TrackListLayout;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityNetdevTrackListBinding implements ViewBinding {
  /**
   * Root of this layout; the cast in bind requires the view it is given to be a FitsLinearLayout.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Typed as plain View, so bind accepts any widget class under list_divider_view.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView iconImage;

  /**
   * The implicit cast in the lookup requires the view under track_list to be a TrackListLayout.
   */
  @NonNull
  public final TrackListLayout trackList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView distanceText;

  public ActivityNetdevTrackListBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull View dividerView,
      @NonNull ImageView iconImage, @NonNull TrackListLayout trackList,
      @NonNull TextView titleText, @NonNull TextView timeText, @NonNull TextView distanceText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.dividerView = dividerView;
    this.iconImage = iconImage;
    this.trackList = trackList;
    this.titleText = titleText;
    this.timeText = timeText;
    this.distanceText = distanceText;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attachToRoot stays false
    // and attaching is done below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_netdev_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevTrackListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks here with id still set to the view that was not found; views are
    // checked in order, so only the first missing one is reported.
    missingId: {
      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.list_divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.list_icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.track_list;
      TrackListLayout trackList = ViewBindings.findChildViewById(rootView, id);
      if (trackList == null) {
        break missingId;
      }

      id = R.id.list_title_txt;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.list_time_txt;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // distanceText is filled from the view with id note_txt.
      id = R.id.note_txt;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      return new ActivityNetdevTrackListBinding((FitsLinearLayout) rootView, headerLayout,
          dividerView, iconImage, trackList, titleText, timeText, distanceText);
    }
    // Converts the failing id to its full resource name for the message before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
