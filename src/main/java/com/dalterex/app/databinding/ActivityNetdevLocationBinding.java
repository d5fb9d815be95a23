/*
 * Holds typed references to the activity_netdev_location layout: a FitsRelativeLayout root, a
 * RelativeLayout bar, a LinearLayout of bottom controls, an ImageView, a MapView and four
 * TextViews. Either inflate overload inflates the layout and passes it to bind, which finds the
 * eight children by id in declaration order. When all are present bind builds the instance; on the
 * first missing child it throws a NullPointerException naming that id.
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
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityNetdevLocationBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout barLayout;

  @NonNull
  public final LinearLayout bottomControl;

  /**
   * Held as a plain ImageView; bind only requires that a view with this id exists and can be cast
   * to ImageView.
   */
  @NonNull
  public final ImageView gettingProgress;

  @NonNull
  public final MapView map;

  @NonNull
  public final TextView netdevTimeAddressValue;

  @NonNull
  public final TextView netdevTimeTitle;

  @NonNull
  public final TextView netdevTimeTypeValue;

  @NonNull
  public final TextView netdevTimeValue;

  /**
   * Only assigns the views; callers outside bind must supply non-null views themselves, since
   * nothing here checks them.
   */
  public ActivityNetdevLocationBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout barLayout, @NonNull LinearLayout bottomControl,
      @NonNull ImageView gettingProgress, @NonNull MapView map,
      @NonNull TextView netdevTimeAddressValue, @NonNull TextView netdevTimeTitle,
      @NonNull TextView netdevTimeTypeValue, @NonNull TextView netdevTimeValue) {
    this.rootView = rootView;
    this.barLayout = barLayout;
    this.bottomControl = bottomControl;
    this.gettingProgress = gettingProgress;
    this.map = map;
    this.netdevTimeAddressValue = netdevTimeAddressValue;
    this.netdevTimeTitle = netdevTimeTitle;
    this.netdevTimeTypeValue = netdevTimeTypeValue;
    this.netdevTimeValue = netdevTimeValue;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly, which keeps bind working on the new root alone; when
   * attachToParent is true the root is added afterwards and parent must not be null.
   */
  @NonNull
  public static ActivityNetdevLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_netdev_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevLocationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for every failed lookup, so id must be assigned before
    // each search for the error message to name the right view.
    missingId: {
      id = 2131296318;
      RelativeLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = 2131296859;
      LinearLayout bottomControl = ViewBindings.findChildViewById(rootView, id);
      if (bottomControl == null) {
        break missingId;
      }

      id = 2131297131;
      // The result is cast to ImageView on assignment, so a view of another class with this id
      // throws ClassCastException before the null check runs.
      ImageView gettingProgress = ViewBindings.findChildViewById(rootView, id);
      if (gettingProgress == null) {
        break missingId;
      }

      id = 2131297421;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = 2131298137;
      TextView netdevTimeAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (netdevTimeAddressValue == null) {
        break missingId;
      }

      id = 2131298245;
      TextView netdevTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (netdevTimeTitle == null) {
        break missingId;
      }

      id = 2131298294;
      TextView netdevTimeTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (netdevTimeTypeValue == null) {
        break missingId;
      }

      id = 2131298306;
      TextView netdevTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (netdevTimeValue == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeeded; rootView must also be a FitsRelativeLayout or
      // the cast throws.
      return new ActivityNetdevLocationBinding((FitsRelativeLayout) rootView, barLayout,
          bottomControl, gettingProgress, map, netdevTimeAddressValue, netdevTimeTitle,
          netdevTimeTypeValue, netdevTimeValue);
    }
    // Builds the message from the resource name of the id that failed, for example the resource
    // for 2131297131 when only gettingProgress is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
