/*
 * Binds the activity_netdev_track_map layout, which holds a MapView, four LinearLayout rows and a
 * set of text views. inflate builds the tree from that layout and passes its root to bind. bind
 * resolves twenty-one child views by id in a fixed order and either returns a binding holding all
 * of them or throws, naming the first id it could not find. Fields are final and set only by the
 * constructor.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.csdn.roundview.RoundImageView;
import com.csdn.roundview.RoundView;
import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityNetdevTrackMapBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to this type, and getRoot returns it.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * The panel, avatar and two markers use widget classes from the roundview library; the lookups
   * cast to those classes, so the layout must declare these types or subclasses of them.
   */
  @NonNull
  public final RoundConstraintLayout panelLayout;

  @NonNull
  public final RoundImageView avatarImage;

  @NonNull
  public final LinearLayout statsRowOne;

  @NonNull
  public final LinearLayout statsRowTwo;

  @NonNull
  public final LinearLayout statsRowThree;

  @NonNull
  public final LinearLayout statsRowFour;

  /**
   * The app's own MapView type; this binding only holds the reference, and nothing here calls into
   * it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView altitudeText;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final RoundView markerOne;

  @NonNull
  public final RoundView markerTwo;

  /**
   * Typed as plain View, so any widget class under track_divider_view is accepted.
   */
  @NonNull
  public final View dividerView;

  /**
   * Parameter order matches the order of lookups in bind; the views arrive already resolved and
   * are stored without checks.
   */
  public ActivityNetdevTrackMapBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull RoundConstraintLayout panelLayout,
      @NonNull RoundImageView avatarImage, @NonNull LinearLayout statsRowOne,
      @NonNull LinearLayout statsRowTwo, @NonNull LinearLayout statsRowThree,
      @NonNull LinearLayout statsRowFour, @NonNull MapView mapView, @NonNull TextView titleText,
      @NonNull TextView dateText, @NonNull TextView timeText, @NonNull TextView distanceText,
      @NonNull TextView altitudeText, @NonNull TextView speedText, @NonNull TextView batteryText,
      @NonNull TextView statusText, @NonNull TextView countText, @NonNull TextView noteText,
      @NonNull RoundView markerOne, @NonNull RoundView markerTwo, @NonNull View dividerView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.panelLayout = panelLayout;
    this.avatarImage = avatarImage;
    this.statsRowOne = statsRowOne;
    this.statsRowTwo = statsRowTwo;
    this.statsRowThree = statsRowThree;
    this.statsRowFour = statsRowFour;
    this.mapView = mapView;
    this.titleText = titleText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.distanceText = distanceText;
    this.altitudeText = altitudeText;
    this.speedText = speedText;
    this.batteryText = batteryText;
    this.statusText = statusText;
    this.countText = countText;
    this.noteText = noteText;
    this.markerOne = markerOne;
    this.markerTwo = markerTwo;
    this.dividerView = dividerView;
  }

  /**
   * Narrows ViewBinding.getRoot to FitsRelativeLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevTrackMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevTrackMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attachToRoot stays false so attaching
    // is done explicitly below.
    View root = inflater.inflate(R.layout.activity_netdev_track_map, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is added, so a missing view throws with the root already in the
    // parent.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere; rootView must be this layout's root, since it is
   * cast to FitsRelativeLayout at the end.
   */
  @NonNull
  public static ActivityNetdevTrackMapBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the id just tried, skipping
    // construction. For example, with map_view absent, the seven views before it are found, the
    // break happens at map_view, and that is the name in the exception.
    missingId: {
      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.panel_layout;
      RoundConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      RoundImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.stats_row_one;
      LinearLayout statsRowOne = ViewBindings.findChildViewById(rootView, id);
      if (statsRowOne == null) {
        break missingId;
      }

      id = R.id.stats_row_two;
      LinearLayout statsRowTwo = ViewBindings.findChildViewById(rootView, id);
      if (statsRowTwo == null) {
        break missingId;
      }

      id = R.id.stats_row_three;
      LinearLayout statsRowThree = ViewBindings.findChildViewById(rootView, id);
      if (statsRowThree == null) {
        break missingId;
      }

      id = R.id.stats_row_four;
      LinearLayout statsRowFour = ViewBindings.findChildViewById(rootView, id);
      if (statsRowFour == null) {
        break missingId;
      }

      id = R.id.map_view;
      // If the view under map_view is not a MapView, the implicit cast on assignment throws
      // ClassCastException instead of the missing-view exception.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.track_title_txt;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.track_date_txt;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.track_time_txt;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.distance_txt;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.altitude_txt;
      TextView altitudeText = ViewBindings.findChildViewById(rootView, id);
      if (altitudeText == null) {
        break missingId;
      }

      id = R.id.track_speed_txt;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.track_battery_txt;
      TextView batteryText = ViewBindings.findChildViewById(rootView, id);
      if (batteryText == null) {
        break missingId;
      }

      id = R.id.track_status_txt;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.track_count_txt;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // noteText uses the plain id note_txt, while the title, date, time, speed, battery, status
      // and count texts use ids with a track_ prefix.
      id = R.id.note_txt;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.marker_one;
      RoundView markerOne = ViewBindings.findChildViewById(rootView, id);
      if (markerOne == null) {
        break missingId;
      }

      id = R.id.marker_two;
      RoundView markerTwo = ViewBindings.findChildViewById(rootView, id);
      if (markerTwo == null) {
        break missingId;
      }

      id = R.id.track_divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast requires rootView to be a
      // FitsRelativeLayout.
      return new ActivityNetdevTrackMapBinding((FitsRelativeLayout) rootView, headerLayout,
          panelLayout, avatarImage, statsRowOne, statsRowTwo, statsRowThree, statsRowFour, mapView,
          titleText, dateText, timeText, distanceText, altitudeText, speedText, batteryText,
          statusText, countText, noteText, markerOne, markerTwo, dividerView);
    }
    // getResourceName gives the failing id in full package, type and entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
