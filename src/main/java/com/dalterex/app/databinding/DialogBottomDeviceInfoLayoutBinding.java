/*
 * Wraps the bottom device info dialog layout, whose root is itself a LinearLayout. inflate builds
 * the tree from R.layout.dialog_bottom_device_info_layout and passes the root to bind. bind casts
 * the root, looks up thirteen required TextView descendants (one of them an AutofitTextView) in
 * order, and passes them to the constructor. A missing view ends bind with a NullPointerException
 * naming the first absent id.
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

import me.grantland.widget.AutofitTextView;

public final class DialogBottomDeviceInfoLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as rootView, taken by casting the root itself rather than by a lookup, so it
   * can never be the missing view.
   */
  @NonNull
  public final LinearLayout bottomDeviceInfoRootLayout;

  @NonNull
  public final TextView deviceBlue;

  @NonNull
  public final TextView deviceDate;

  @NonNull
  public final TextView deviceGnss;

  @NonNull
  public final TextView deviceGyroscope;

  @NonNull
  public final TextView deviceInfoDeviceNameTextView;

  @NonNull
  public final TextView deviceInfoDeviceNameTextView2;

  @NonNull
  public final TextView deviceMaxMeSupportFormat;

  @NonNull
  public final TextView deviceWifi;

  @NonNull
  public final TextView deviceDetailTextView;

  @NonNull
  public final TextView deviceExtraInfoTextView;

  @NonNull
  public final TextView deviceSummaryTextView;

  /**
   * Declared as AutofitTextView; a plain TextView under R.id.device_wifi_ssid fails the assignment
   * in bind with ClassCastException.
   */
  @NonNull
  public final AutofitTextView deviceWifiSsid;

  @NonNull
  public final TextView deviceinfoTextView;

  /**
   * Almost every parameter is a TextView, so swapping two arguments compiles and silently binds
   * the wrong views. The order must match bind's return statement.
   */
  public DialogBottomDeviceInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomDeviceInfoRootLayout, @NonNull TextView deviceBlue,
      @NonNull TextView deviceDate, @NonNull TextView deviceGnss, @NonNull TextView deviceGyroscope,
      @NonNull TextView deviceInfoDeviceNameTextView,
      @NonNull TextView deviceInfoDeviceNameTextView2,
      @NonNull TextView deviceMaxMeSupportFormat, @NonNull TextView deviceWifi,
      @NonNull TextView deviceDetailTextView, @NonNull TextView deviceExtraInfoTextView,
      @NonNull TextView deviceSummaryTextView,
      @NonNull AutofitTextView deviceWifiSsid, @NonNull TextView deviceinfoTextView) {
    this.rootView = rootView;
    this.bottomDeviceInfoRootLayout = bottomDeviceInfoRootLayout;
    this.deviceBlue = deviceBlue;
    this.deviceDate = deviceDate;
    this.deviceGnss = deviceGnss;
    this.deviceGyroscope = deviceGyroscope;
    this.deviceInfoDeviceNameTextView = deviceInfoDeviceNameTextView;
    this.deviceInfoDeviceNameTextView2 = deviceInfoDeviceNameTextView2;
    this.deviceMaxMeSupportFormat = deviceMaxMeSupportFormat;
    this.deviceWifi = deviceWifi;
    this.deviceDetailTextView = deviceDetailTextView;
    this.deviceExtraInfoTextView = deviceExtraInfoTextView;
    this.deviceSummaryTextView = deviceSummaryTextView;
    this.deviceWifiSsid = deviceWifiSsid;
    this.deviceinfoTextView = deviceinfoTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomDeviceInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws NullPointerException
   * after inflation.
   */
  @NonNull
  public static DialogBottomDeviceInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated view as the return value while still giving it layout params from
    // parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_bottom_device_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomDeviceInfoLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked.
      LinearLayout bottomDeviceInfoRootLayout = (LinearLayout) rootView;

      // id is set before each lookup, so a break leaves it naming exactly the view that was not
      // found.
      id = R.id.device_blue;
      TextView deviceBlue = ViewBindings.findChildViewById(rootView, id);
      if (deviceBlue == null) {
        break missingId;
      }

      id = R.id.device_date;
      TextView deviceDate = ViewBindings.findChildViewById(rootView, id);
      if (deviceDate == null) {
        break missingId;
      }

      id = R.id.device_gnss;
      TextView deviceGnss = ViewBindings.findChildViewById(rootView, id);
      if (deviceGnss == null) {
        break missingId;
      }

      id = R.id.device_gyroscope;
      TextView deviceGyroscope = ViewBindings.findChildViewById(rootView, id);
      if (deviceGyroscope == null) {
        break missingId;
      }

      id = R.id.device_info_device_name_textView;
      TextView deviceInfoDeviceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoDeviceNameTextView == null) {
        break missingId;
      }

      id = R.id.device_info_device_name_textView2;
      TextView deviceInfoDeviceNameTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoDeviceNameTextView2 == null) {
        break missingId;
      }

      id = R.id.device_max_me_support_format;
      TextView deviceMaxMeSupportFormat = ViewBindings.findChildViewById(rootView, id);
      if (deviceMaxMeSupportFormat == null) {
        break missingId;
      }

      id = R.id.device_wifi;
      TextView deviceWifi = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifi == null) {
        break missingId;
      }

      // Same break-on-null rule as the named lookups; the integer is passed as the id both here
      // and, on failure, to getResourceName.
      id = 2131298099;
      TextView deviceDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailTextView == null) {
        break missingId;
      }

      id = 2131298100;
      TextView deviceExtraInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceExtraInfoTextView == null) {
        break missingId;
      }

      id = 2131298125;
      TextView deviceSummaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceSummaryTextView == null) {
        break missingId;
      }

      id = R.id.device_wifi_ssid;
      AutofitTextView deviceWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (deviceWifiSsid == null) {
        break missingId;
      }

      // Last lookup; passing it means all thirteen descendants were found.
      id = R.id.deviceinfo_textView;
      TextView deviceinfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceinfoTextView == null) {
        break missingId;
      }

      return new DialogBottomDeviceInfoLayoutBinding((LinearLayout) rootView,
          bottomDeviceInfoRootLayout, deviceBlue, deviceDate, deviceGnss, deviceGyroscope,
          deviceInfoDeviceNameTextView, deviceInfoDeviceNameTextView2, deviceMaxMeSupportFormat,
          deviceWifi, deviceDetailTextView, deviceExtraInfoTextView, deviceSummaryTextView,
          deviceWifiSsid, deviceinfoTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If getResourceName cannot resolve id, it throws Resources.NotFoundException, and that
    // exception replaces this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
