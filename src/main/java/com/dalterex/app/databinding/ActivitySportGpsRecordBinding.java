/*
 * Holds typed references to the views of the activity_sport_gps_record layout, so callers can
 * reach them without their own ID lookups. A caller gets an instance in one of two ways: from an
 * inflate method, which builds the view tree and hands its root to bind, or by calling bind on a
 * root it already has. bind looks up nineteen child views by resource ID in a fixed order and
 * passes them, with the root, to the constructor. The constructor only stores them, and since
 * every field is final the references never change after construction.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;
import com.dalterex.app.widget.TerminateButton;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivitySportGpsRecordBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind casts the received root to FitsLinearLayout to fill it, and
   * getRoot returns this same reference.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final ImageView btnGps;

  @NonNull
  public final ImageView btnLocation;

  @NonNull
  public final ImageView btnMap;

  @NonNull
  public final ImageView btnPeripherals;

  @NonNull
  public final TerminateButton btnStop;

  @NonNull
  public final TextView ltvAltitude;

  @NonNull
  public final TextView ltvAltitudeValue;

  @NonNull
  public final TextView ltvDuration;

  @NonNull
  public final TextView ltvDurationValue;

  @NonNull
  public final TextView ltvLocation;

  @NonNull
  public final TextView ltvLocationData;

  @NonNull
  public final TextView ltvPeripherals;

  @NonNull
  public final TextView ltvSpeed;

  @NonNull
  public final TextView ltvSpeedValue;

  @NonNull
  public final RoundTextView rltTime;

  @NonNull
  public final TextView tvAltitudeMaxValue;

  @NonNull
  public final TextView tvSpeedAvgValue;

  @NonNull
  public final TextView tvSpeedMaxValue;

  @NonNull
  public final TextView txtTimeMain;

  public ActivitySportGpsRecordBinding(@NonNull FitsLinearLayout rootView,
      @NonNull ImageView btnGps, @NonNull ImageView btnLocation, @NonNull ImageView btnMap,
      @NonNull ImageView btnPeripherals, @NonNull TerminateButton btnStop,
      @NonNull TextView ltvAltitude, @NonNull TextView ltvAltitudeValue,
      @NonNull TextView ltvDuration, @NonNull TextView ltvDurationValue,
      @NonNull TextView ltvLocation, @NonNull TextView ltvLocationData,
      @NonNull TextView ltvPeripherals, @NonNull TextView ltvSpeed,
      @NonNull TextView ltvSpeedValue,
      @NonNull RoundTextView rltTime, @NonNull TextView tvAltitudeMaxValue,
      @NonNull TextView tvSpeedAvgValue, @NonNull TextView tvSpeedMaxValue,
      @NonNull TextView txtTimeMain) {
    this.rootView = rootView;
    this.btnGps = btnGps;
    this.btnLocation = btnLocation;
    this.btnMap = btnMap;
    this.btnPeripherals = btnPeripherals;
    this.btnStop = btnStop;
    this.ltvAltitude = ltvAltitude;
    this.ltvAltitudeValue = ltvAltitudeValue;
    this.ltvDuration = ltvDuration;
    this.ltvDurationValue = ltvDurationValue;
    this.ltvLocation = ltvLocation;
    this.ltvLocationData = ltvLocationData;
    this.ltvPeripherals = ltvPeripherals;
    this.ltvSpeed = ltvSpeed;
    this.ltvSpeedValue = ltvSpeedValue;
    this.rltTime = rltTime;
    this.tvAltitudeMaxValue = tvAltitudeMaxValue;
    this.tvSpeedAvgValue = tvSpeedAvgValue;
    this.tvSpeedMaxValue = tvSpeedMaxValue;
    this.txtTimeMain = txtTimeMain;
  }

  /**
   * Narrows the ViewBinding return type to FitsLinearLayout, so callers get the root with its
   * concrete type and need no cast.
   */
  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the inflater has no container from which to build layout
   * params for the root.
   */
  @NonNull
  public static ActivitySportGpsRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent still reaches the inflater, which uses it for the root's layout params, but
   * attaching is left false there. When attachToParent is true, the root is added with addView
   * afterwards, and bind then resolves the children in either case.
   */
  @NonNull
  public static ActivitySportGpsRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sport_gps_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all nineteen lookups succeed. The first absent ID ends the search,
   * so any views after it are never looked up.
   */
  @NonNull
  public static ActivitySportGpsRecordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // id is reassigned before every lookup. When a break leaves the block, id still holds the ID
    // that was not found, and the error below names that view.
    missingId: {
      id = R.id.btnGps;
      // findChildViewById searches only the views below rootView and returns null when none
      // matches. The result is cast to the declared type, so a view of another class throws
      // ClassCastException instead of reaching the missing-view error.
      ImageView btnGps = ViewBindings.findChildViewById(rootView, id);
      if (btnGps == null) {
        break missingId;
      }

      id = R.id.btnLocation;
      ImageView btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btnMap;
      ImageView btnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.btnPeripherals;
      ImageView btnPeripherals = ViewBindings.findChildViewById(rootView, id);
      if (btnPeripherals == null) {
        break missingId;
      }

      id = R.id.btnStop;
      // The declared type is TerminateButton, so the layout must use that class or a subclass at
      // this ID for the implicit cast to succeed.
      TerminateButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.ltvAltitude;
      TextView ltvAltitude = ViewBindings.findChildViewById(rootView, id);
      if (ltvAltitude == null) {
        break missingId;
      }

      id = R.id.ltvAltitudeValue;
      TextView ltvAltitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (ltvAltitudeValue == null) {
        break missingId;
      }

      id = R.id.ltvDuration;
      TextView ltvDuration = ViewBindings.findChildViewById(rootView, id);
      if (ltvDuration == null) {
        break missingId;
      }

      id = R.id.ltvDurationValue;
      TextView ltvDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (ltvDurationValue == null) {
        break missingId;
      }

      id = R.id.ltvLocation;
      TextView ltvLocation = ViewBindings.findChildViewById(rootView, id);
      if (ltvLocation == null) {
        break missingId;
      }

      id = R.id.ltvLocationData;
      TextView ltvLocationData = ViewBindings.findChildViewById(rootView, id);
      if (ltvLocationData == null) {
        break missingId;
      }

      id = R.id.ltvPeripherals;
      TextView ltvPeripherals = ViewBindings.findChildViewById(rootView, id);
      if (ltvPeripherals == null) {
        break missingId;
      }

      id = R.id.ltvSpeed;
      TextView ltvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ltvSpeed == null) {
        break missingId;
      }

      id = R.id.ltvSpeedValue;
      TextView ltvSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (ltvSpeedValue == null) {
        break missingId;
      }

      id = R.id.rltTime;
      RoundTextView rltTime = ViewBindings.findChildViewById(rootView, id);
      if (rltTime == null) {
        break missingId;
      }

      id = R.id.tvAltitudeMaxValue;
      TextView tvAltitudeMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitudeMaxValue == null) {
        break missingId;
      }

      id = R.id.tvSpeedAvgValue;
      TextView tvSpeedAvgValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedAvgValue == null) {
        break missingId;
      }

      id = R.id.tvSpeedMaxValue;
      TextView tvSpeedMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedMaxValue == null) {
        break missingId;
      }

      id = R.id.txtTimeMain;
      TextView txtTimeMain = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeMain == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view. The cast throws ClassCastException if the
      // layout's root is not a FitsLinearLayout.
      return new ActivitySportGpsRecordBinding((FitsLinearLayout) rootView, btnGps, btnLocation,
          btnMap, btnPeripherals, btnStop, ltvAltitude, ltvAltitudeValue, ltvDuration,
          ltvDurationValue, ltvLocation, ltvLocationData, ltvPeripherals, ltvSpeed,
          ltvSpeedValue, rltTime, tvAltitudeMaxValue, tvSpeedAvgValue, tvSpeedMaxValue,
          txtTimeMain);
    }
    // getResourceName turns the numeric ID into its full name, made of package, type and entry.
    // For example, if btnMap were missing, the search would stop after btnLocation and the entry
    // in the message would be btnMap.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means no caller ever receives a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
