/*
 * Holds typed references to the activity_netdev_fence_map layout: a FitsRelativeLayout root, a
 * LinearLayout of controls, a MapView and ten TextViews, most of them title and value pairs. The
 * two inflate overloads inflate the layout and forward the root to bind. bind looks up the twelve
 * children one by one in a fixed order; the first null stops the search and produces a
 * NullPointerException carrying that view's resource name, and only a complete set reaches the
 * constructor. Nothing is stored until every lookup has passed, so a failed bind leaves no partly
 * filled instance.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityNetdevFenceMapBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final MapView map;

  @NonNull
  public final TextView netdevAlarmFenceCircleTitle;

  /**
   * Latitude, longitude, radius and type each have a title and a value field, while the circle and
   * lbs titles have no matching value field.
   */
  @NonNull
  public final TextView netdevAlarmFenceLatitudeTitle;

  @NonNull
  public final TextView netdevAlarmFenceLatitudeValue;

  @NonNull
  public final TextView netdevAlarmFenceLbsTitle;

  @NonNull
  public final TextView netdevAlarmFenceLongitudeTitle;

  @NonNull
  public final TextView netdevAlarmFenceLongitudeValue;

  @NonNull
  public final TextView netdevAlarmFenceRadiusTitle;

  @NonNull
  public final TextView netdevAlarmFenceRadiusValue;

  @NonNull
  public final TextView netdevAlarmFenceTypeTitle;

  @NonNull
  public final TextView netdevAlarmFenceTypeValue;

  /**
   * Takes the twelve children already resolved by bind plus the root, and only assigns them; no
   * lookup or validation happens here.
   */
  public ActivityNetdevFenceMapBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull LinearLayout controlLayout, @NonNull MapView map,
      @NonNull TextView netdevAlarmFenceCircleTitle,
      @NonNull TextView netdevAlarmFenceLatitudeTitle,
      @NonNull TextView netdevAlarmFenceLatitudeValue,
      @NonNull TextView netdevAlarmFenceLbsTitle,
      @NonNull TextView netdevAlarmFenceLongitudeTitle,
      @NonNull TextView netdevAlarmFenceLongitudeValue,
      @NonNull TextView netdevAlarmFenceRadiusTitle, @NonNull TextView netdevAlarmFenceRadiusValue,
      @NonNull TextView netdevAlarmFenceTypeTitle, @NonNull TextView netdevAlarmFenceTypeValue) {
    this.rootView = rootView;
    this.controlLayout = controlLayout;
    this.map = map;
    this.netdevAlarmFenceCircleTitle = netdevAlarmFenceCircleTitle;
    this.netdevAlarmFenceLatitudeTitle = netdevAlarmFenceLatitudeTitle;
    this.netdevAlarmFenceLatitudeValue = netdevAlarmFenceLatitudeValue;
    this.netdevAlarmFenceLbsTitle = netdevAlarmFenceLbsTitle;
    this.netdevAlarmFenceLongitudeTitle = netdevAlarmFenceLongitudeTitle;
    this.netdevAlarmFenceLongitudeValue = netdevAlarmFenceLongitudeValue;
    this.netdevAlarmFenceRadiusTitle = netdevAlarmFenceRadiusTitle;
    this.netdevAlarmFenceRadiusValue = netdevAlarmFenceRadiusValue;
    this.netdevAlarmFenceTypeTitle = netdevAlarmFenceTypeTitle;
    this.netdevAlarmFenceTypeValue = netdevAlarmFenceTypeValue;
  }

  /**
   * Returns the root held since construction; for instances built through inflate this is the
   * freshly inflated layout.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevFenceMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is always passed as false to the inflater and done separately, so when attachToParent
   * is true parent must be non-null for addView to succeed.
   */
  @NonNull
  public static ActivityNetdevFenceMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_netdev_fence_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevFenceMapBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // pointing at the view that was missing, which the code after the block reports.
    missingId: {
      id = 2131297317;
      // The generic lookup result is cast on assignment, so a view of another class under this id
      // throws ClassCastException instead of reaching the null check.
      LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = 2131297421;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = 2131297962;
      TextView netdevAlarmFenceCircleTitle = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmFenceCircleTitle == null) {
        break missingId;
      }

      id = 2131297964;
      TextView netdevAlarmFenceLatitudeTitle = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmFenceLatitudeTitle == null) {
        break missingId;
      }

      id = 2131298137;
      TextView netdevAlarmFenceLatitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmFenceLatitudeValue == null) {
        break missingId;
      }

      id = 2131298159;
      TextView netdevAlarmFenceLbsTitle = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmFenceLbsTitle == null) {
        break missingId;
      }

      id = 2131298200;
      TextView netdevAlarmFenceLongitudeTitle = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmFenceLongitudeTitle == null) {
        break missingId;
      }

      id = 2131298201;
      TextView netdevAlarmFenceLongitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmFenceLongitudeValue == null) {
        break missingId;
      }

      id = 2131298202;
      TextView netdevAlarmFenceRadiusTitle = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmFenceRadiusTitle == null) {
        break missingId;
      }

      id = 2131298203;
      TextView netdevAlarmFenceRadiusValue = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmFenceRadiusValue == null) {
        break missingId;
      }

      id = 2131298331;
      TextView netdevAlarmFenceTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmFenceTypeTitle == null) {
        break missingId;
      }

      id = 2131298332;
      TextView netdevAlarmFenceTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmFenceTypeValue == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null; the cast then requires rootView
      // itself to be a FitsRelativeLayout.
      return new ActivityNetdevFenceMapBinding((FitsRelativeLayout) rootView, controlLayout, map,
          netdevAlarmFenceCircleTitle, netdevAlarmFenceLatitudeTitle, netdevAlarmFenceLatitudeValue,
          netdevAlarmFenceLbsTitle, netdevAlarmFenceLongitudeTitle, netdevAlarmFenceLongitudeValue,
          netdevAlarmFenceRadiusTitle, netdevAlarmFenceRadiusValue, netdevAlarmFenceTypeTitle,
          netdevAlarmFenceTypeValue);
    }
    // For example, if every view resolves except the radius value, id holds 2131298203 here and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
