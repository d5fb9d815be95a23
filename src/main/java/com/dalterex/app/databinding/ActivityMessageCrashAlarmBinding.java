/*
 * Binds the crash alarm message layout: a RelativeLayout, a LinearLayout, a MapView and four
 * TextViews under a FitsLinearLayout root. inflate builds R.layout.activity_message_crash_alarm
 * and hands it to bind. bind looks up the seven child views in order and constructs the binding
 * only once each is found; otherwise it throws, naming the first missing id.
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

import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityMessageCrashAlarmBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout crashMapLayout;

  @NonNull
  public final LinearLayout linear;

  /**
   * A reference to the app's own MapView class; this binding only stores the view and makes no
   * calls on it.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageLat;

  @NonNull
  public final TextView messageLng;

  @NonNull
  public final TextView messageMessage;

  /**
   * Four TextView parameters sit next to each other, so bind's call must keep their order or text
   * views land in the wrong fields without a compile error.
   */
  public ActivityMessageCrashAlarmBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout crashMapLayout, @NonNull LinearLayout linear, @NonNull MapView map,
      @NonNull TextView message, @NonNull TextView messageLat, @NonNull TextView messageLng,
      @NonNull TextView messageMessage) {
    this.rootView = rootView;
    this.crashMapLayout = crashMapLayout;
    this.linear = linear;
    this.map = map;
    this.message = message;
    this.messageLat = messageLat;
    this.messageLng = messageLng;
    this.messageMessage = messageMessage;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageCrashAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageCrashAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the addView below attaches instead, so bind gets the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_message_crash_alarm, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageCrashAlarmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup sets id first, so breaking out leaves the id of the missing view for the report
    // below.
    missingId: {
      id = R.id.crash_map_layout;
      RelativeLayout crashMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (crashMapLayout == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // message_lat and message_lng are separate required lookups; either one missing aborts the
      // whole bind even when the others exist.
      id = R.id.message_lat;
      TextView messageLat = ViewBindings.findChildViewById(rootView, id);
      if (messageLat == null) {
        break missingId;
      }

      id = R.id.message_lng;
      TextView messageLng = ViewBindings.findChildViewById(rootView, id);
      if (messageLng == null) {
        break missingId;
      }

      id = R.id.message_message;
      TextView messageMessage = ViewBindings.findChildViewById(rootView, id);
      if (messageMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FitsLinearLayout.
      return new ActivityMessageCrashAlarmBinding((FitsLinearLayout) rootView, crashMapLayout,
          linear, map, message, messageLat, messageLng, messageMessage);
    }
    // getResourceName gives the id's package:type/name form and throws Resources.NotFoundException
    // if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
