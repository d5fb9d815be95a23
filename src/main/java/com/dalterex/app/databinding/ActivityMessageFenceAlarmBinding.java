/*
 * Holds typed references to the views of the activity_message_fence_alarm layout: a
 * FitsLinearLayout root, a RelativeLayout bar, a MapView and seven TextViews. Both inflate
 * overloads inflate that layout and hand the result to bind, and a caller with an existing root
 * can call bind directly. bind resolves all nine children by resource id in a fixed order and
 * builds the instance only when every one is present; otherwise it throws a NullPointerException
 * naming the first id that was not found. The fields are final and set once in the constructor, so
 * the references never change after bind returns.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityMessageFenceAlarmBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the view it receives to this type, so bind only accepts a root
   * that is a FitsLinearLayout.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout barLayout;

  @NonNull
  public final MapView map;

  @NonNull
  public final TextView messageTextview;

  @NonNull
  public final TextView netdevAlarmLevelTextview;

  @NonNull
  public final TextView netdevAlarmLevelTitle;

  @NonNull
  public final TextView netdevAlarmTypeTextview;

  @NonNull
  public final TextView netdevAlarmTypeTitle;

  @NonNull
  public final TextView netdevTimeTextview;

  @NonNull
  public final TextView netdevTimeTitle;

  /**
   * Stores the views without checking them; the non-null guarantee comes from bind, which reaches
   * this constructor only after every lookup has succeeded.
   */
  public ActivityMessageFenceAlarmBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout barLayout, @NonNull MapView map, @NonNull TextView messageTextview,
      @NonNull TextView netdevAlarmLevelTextview, @NonNull TextView netdevAlarmLevelTitle,
      @NonNull TextView netdevAlarmTypeTextview, @NonNull TextView netdevAlarmTypeTitle,
      @NonNull TextView netdevTimeTextview, @NonNull TextView netdevTimeTitle) {
    this.rootView = rootView;
    this.barLayout = barLayout;
    this.map = map;
    this.messageTextview = messageTextview;
    this.netdevAlarmLevelTextview = netdevAlarmLevelTextview;
    this.netdevAlarmLevelTitle = netdevAlarmLevelTitle;
    this.netdevAlarmTypeTextview = netdevAlarmTypeTextview;
    this.netdevAlarmTypeTitle = netdevAlarmTypeTitle;
    this.netdevTimeTextview = netdevTimeTextview;
    this.netdevTimeTitle = netdevTimeTitle;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageFenceAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach forced to false so parent only supplies layout parameters, then adds the
   * root itself when asked; parent must therefore be non-null whenever attachToParent is true,
   * because addView is called on it.
   */
  @NonNull
  public static ActivityMessageFenceAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message_fence_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageFenceAlarmBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the id that failed; the label and the String local below share the name missingId,
    // which Java allows because labels have their own namespace.
    missingId: {
      id = 2131296318;
      // Lookups run in declaration order, so when several views are missing only the first is
      // reported. For example, if barLayout resolves but map does not, id still holds 2131297421
      // at the break and the message names that resource.
      RelativeLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = 2131297421;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = 2131297930;
      TextView messageTextview = ViewBindings.findChildViewById(rootView, id);
      if (messageTextview == null) {
        break missingId;
      }

      id = 2131298043;
      TextView netdevAlarmLevelTextview = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmLevelTextview == null) {
        break missingId;
      }

      id = 2131298159;
      TextView netdevAlarmLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmLevelTitle == null) {
        break missingId;
      }

      id = 2131298199;
      TextView netdevAlarmTypeTextview = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmTypeTextview == null) {
        break missingId;
      }

      id = 2131298294;
      TextView netdevAlarmTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (netdevAlarmTypeTitle == null) {
        break missingId;
      }

      id = 2131298322;
      TextView netdevTimeTextview = ViewBindings.findChildViewById(rootView, id);
      if (netdevTimeTextview == null) {
        break missingId;
      }

      id = 2131298330;
      TextView netdevTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (netdevTimeTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the cast throws ClassCastException if
      // rootView is not a FitsLinearLayout.
      return new ActivityMessageFenceAlarmBinding((FitsLinearLayout) rootView, barLayout, map,
          messageTextview, netdevAlarmLevelTextview, netdevAlarmLevelTitle, netdevAlarmTypeTextview,
          netdevAlarmTypeTitle, netdevTimeTextview, netdevTimeTitle);
    }
    // Converts the numeric id into its resource name so the message is readable; the
    // NullPointerException type matches the non-null contract of the fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
