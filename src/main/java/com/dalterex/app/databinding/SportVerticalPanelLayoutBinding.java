/*
 * Wraps an inflated sport panel layout in an object that holds one final reference to each child
 * view it needs, so callers can reach those views without repeated lookups. Both inflate methods
 * build the view tree from the layout resource and pass its root to bind. bind looks up each
 * required child by id in a fixed order and hands them all to the constructor, which only stores
 * them. If any lookup returns null, bind stops at that id and throws with its resource name, so a
 * binding object is created only when every required child was found.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.ui.widget.sport.PanelSpeedVer;

/**
 * All fields are public and final and are assigned once in the constructor, while the views they
 * point to stay mutable and live in the tree under rootView.
 */
public final class SportVerticalPanelLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns. bind casts the given view to
   * RelativeLayout, so the layout's top element must be that type or binding fails with
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final LinearLayout itemFiveLayout;

  @NonNull
  public final LinearLayout itemFourLayout;

  @NonNull
  public final LinearLayout itemOneLayout;

  @NonNull
  public final LinearLayout itemSixLayout;

  @NonNull
  public final LinearLayout itemThreeLayout;

  @NonNull
  public final LinearLayout itemTwoLayout;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final PanelSpeedVer speedPanel;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView distanceUnitText;

  @NonNull
  public final TextView labelOneText;

  @NonNull
  public final TextView labelTwoText;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView speedUnitText;

  @NonNull
  public final TextView altitudeText;

  @NonNull
  public final TextView altitudeUnitText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView timeUnitText;

  @NonNull
  public final TextView titleText;

  /**
   * Stores each argument without checking it, and bind calls it with arguments in exactly this
   * order. Many parameters share a type (eleven TextViews and nine LinearLayouts), so swapping two
   * of them would still compile but would wire a field to the wrong view.
   */
  public SportVerticalPanelLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout footerLayout,
      @NonNull ImageView iconFive, @NonNull ImageView iconFour, @NonNull ImageView iconOne,
      @NonNull ImageView iconThree, @NonNull ImageView iconTwo,
      @NonNull LinearLayout itemFiveLayout, @NonNull LinearLayout itemFourLayout,
      @NonNull LinearLayout itemOneLayout, @NonNull LinearLayout itemSixLayout,
      @NonNull LinearLayout itemThreeLayout, @NonNull LinearLayout itemTwoLayout,
      @NonNull MapView mapView, @NonNull PanelSpeedVer speedPanel,
      @NonNull TextView distanceText, @NonNull LinearLayout headerLayout,
      @NonNull TextView distanceUnitText, @NonNull TextView labelOneText,
      @NonNull TextView labelTwoText, @NonNull TextView speedText,
      @NonNull TextView speedUnitText, @NonNull TextView altitudeText,
      @NonNull TextView altitudeUnitText, @NonNull TextView timeText,
      @NonNull TextView timeUnitText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.footerLayout = footerLayout;
    this.iconFive = iconFive;
    this.iconFour = iconFour;
    this.iconOne = iconOne;
    this.iconThree = iconThree;
    this.iconTwo = iconTwo;
    this.itemFiveLayout = itemFiveLayout;
    this.itemFourLayout = itemFourLayout;
    this.itemOneLayout = itemOneLayout;
    this.itemSixLayout = itemSixLayout;
    this.itemThreeLayout = itemThreeLayout;
    this.itemTwoLayout = itemTwoLayout;
    this.mapView = mapView;
    this.speedPanel = speedPanel;
    this.distanceText = distanceText;
    this.headerLayout = headerLayout;
    this.distanceUnitText = distanceUnitText;
    this.labelOneText = labelOneText;
    this.labelTwoText = labelTwoText;
    this.speedText = speedText;
    this.speedUnitText = speedUnitText;
    this.altitudeText = altitudeText;
    this.altitudeUnitText = altitudeUnitText;
    this.timeText = timeText;
    this.timeUnitText = timeUnitText;
    this.titleText = titleText;
  }

  /**
   * Returns the same RelativeLayout stored at construction, typed narrower than View so callers
   * need no cast when adding it to a hierarchy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params declared on the root element are not applied and
   * the root is left unattached for the caller to place.
   */
  @NonNull
  public static SportVerticalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only so it can build layout params for the root, and attachToRoot
   * stays false. Attaching is done separately by addView when attachToParent is true, which needs
   * a non-null parent. Either way the tree goes through bind, so a layout missing a required id
   * fails here.
   */
  @NonNull
  public static SportVerticalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sport_vertical_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportVerticalPanelLayoutBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last value survives a break and identifies
    // the view that was not found.
    int id;
    // Each lookup writes id first and breaks out of this block on null, which skips the return and
    // reaches the throw. Lookups run top to bottom, so if several views are absent, only the first
    // one is reported.
    missingId: {
      id = R.id.bottomLayout;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches or when rootView is not a ViewGroup. The result is cast to the
      // variable's type on assignment, so a view with the right id but the wrong class fails with
      // ClassCastException rather than the missing-view error.
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.iconFive;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = R.id.iconFour;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.iconOne;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.iconThree;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.iconTwo;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.itemFiveLayout;
      LinearLayout itemFiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemFiveLayout == null) {
        break missingId;
      }

      id = R.id.itemFourLayout;
      LinearLayout itemFourLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemFourLayout == null) {
        break missingId;
      }

      id = R.id.itemOneLayout;
      LinearLayout itemOneLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemOneLayout == null) {
        break missingId;
      }

      id = R.id.itemSixLayout;
      LinearLayout itemSixLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemSixLayout == null) {
        break missingId;
      }

      id = R.id.itemThreeLayout;
      LinearLayout itemThreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemThreeLayout == null) {
        break missingId;
      }

      id = R.id.itemTwoLayout;
      LinearLayout itemTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemTwoLayout == null) {
        break missingId;
      }

      // The id looked up here is map_view, which differs from the field name mapView.
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.speedPanel;
      PanelSpeedVer speedPanel = ViewBindings.findChildViewById(rootView, id);
      if (speedPanel == null) {
        break missingId;
      }

      id = R.id.distanceText;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.distanceUnitText;
      TextView distanceUnitText = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitText == null) {
        break missingId;
      }

      id = R.id.labelOneText;
      TextView labelOneText = ViewBindings.findChildViewById(rootView, id);
      if (labelOneText == null) {
        break missingId;
      }

      id = R.id.labelTwoText;
      TextView labelTwoText = ViewBindings.findChildViewById(rootView, id);
      if (labelTwoText == null) {
        break missingId;
      }

      id = R.id.speedText;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.speedUnitText;
      TextView speedUnitText = ViewBindings.findChildViewById(rootView, id);
      if (speedUnitText == null) {
        break missingId;
      }

      id = R.id.altitudeText;
      TextView altitudeText = ViewBindings.findChildViewById(rootView, id);
      if (altitudeText == null) {
        break missingId;
      }

      id = R.id.altitudeUnitText;
      TextView altitudeUnitText = ViewBindings.findChildViewById(rootView, id);
      if (altitudeUnitText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.timeUnitText;
      TextView timeUnitText = ViewBindings.findChildViewById(rootView, id);
      if (timeUnitText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root of the wrong type with a
      // missing child reports the missing id rather than a ClassCastException.
      return new SportVerticalPanelLayoutBinding((RelativeLayout) rootView, bottomLayout,
          footerLayout, iconFive, iconFour, iconOne, iconThree, iconTwo, itemFiveLayout,
          itemFourLayout, itemOneLayout, itemSixLayout, itemThreeLayout, itemTwoLayout, mapView,
          speedPanel, distanceText, headerLayout, distanceUnitText, labelOneText, labelTwoText,
          speedText, speedUnitText, altitudeText, altitudeUnitText, timeText, timeUnitText,
          titleText);
    }
    // getResourceName turns the numeric id left by the failed lookup into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException with the resource name appended, for
    // example "Missing required view with ID: com.dalterex.app:id/titleText".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
