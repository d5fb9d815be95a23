/*
 * Holds the views of the item_wifi_device_tooltest layout: a LinearLayout root, a ConstraintLayout
 * container, a nested LayoutDeviceTestItemBinding, and seven further image and text views. bind
 * finds each child by ID in field order and turns one found view into the nested binding by
 * calling LayoutDeviceTestItemBinding.bind on it, then continues with the rest. The first absent
 * ID ends the search with an exception naming it. The inflate overloads inflate the layout and
 * pass it to bind, and getRoot returns the root.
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

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

public final class ItemWifiDeviceTooltestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout deviceSheetContainer;

  /**
   * Stored as a binding object, not a raw view, so callers reach the nested layout's views through
   * it. It is built in bind from the view found under its ID.
   */
  @NonNull
  public final LayoutDeviceTestItemBinding deviceSheetItemLay;

  @NonNull
  public final ImageView deviceSheetItemLeftIv;

  @NonNull
  public final TextView deviceSheetItemNameTv;

  @NonNull
  public final RoundTextView deviceSheetItemRightTv;

  @NonNull
  public final TextView sheetItemLightStatus;

  @NonNull
  public final TextView sheetItemSubtitle;

  @NonNull
  public final TextView sheetItemValue;

  @NonNull
  public final TextView sheetTagTv;

  public ItemWifiDeviceTooltestBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout deviceSheetContainer,
      @NonNull LayoutDeviceTestItemBinding deviceSheetItemLay,
      @NonNull ImageView deviceSheetItemLeftIv, @NonNull TextView deviceSheetItemNameTv,
      @NonNull RoundTextView deviceSheetItemRightTv, @NonNull TextView sheetItemLightStatus,
      @NonNull TextView sheetItemSubtitle, @NonNull TextView sheetItemValue,
      @NonNull TextView sheetTagTv) {
    this.rootView = rootView;
    this.deviceSheetContainer = deviceSheetContainer;
    this.deviceSheetItemLay = deviceSheetItemLay;
    this.deviceSheetItemLeftIv = deviceSheetItemLeftIv;
    this.deviceSheetItemNameTv = deviceSheetItemNameTv;
    this.deviceSheetItemRightTv = deviceSheetItemRightTv;
    this.sheetItemLightStatus = sheetItemLightStatus;
    this.sheetItemSubtitle = sheetItemSubtitle;
    this.sheetItemValue = sheetItemValue;
    this.sheetTagTv = sheetTagTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiDeviceTooltestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiDeviceTooltestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens explicitly below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_wifi_device_tooltest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiDeviceTooltestBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so when a lookup returns null and breaks out, id
    // identifies exactly that view and the return is skipped.
    missingId: {
      id = 2131296660;
      ConstraintLayout deviceSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceSheetContainer == null) {
        break missingId;
      }

      id = 2131296970;
      // Found as a plain View because only the nested binding needs its concrete type.
      View deviceSheetItemLay = ViewBindings.findChildViewById(rootView, id);
      if (deviceSheetItemLay == null) {
        break missingId;
      }
      // Runs after the null check, so bind here receives a non-null view. Any exception it raises
      // leaves this method before the remaining lookups run.
      LayoutDeviceTestItemBinding binding_deviceSheetItemLay = LayoutDeviceTestItemBinding.bind(deviceSheetItemLay);

      id = 2131297050;
      ImageView deviceSheetItemLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceSheetItemLeftIv == null) {
        break missingId;
      }

      id = 2131298017;
      TextView deviceSheetItemNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceSheetItemNameTv == null) {
        break missingId;
      }

      id = 2131298033;
      RoundTextView deviceSheetItemRightTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceSheetItemRightTv == null) {
        break missingId;
      }

      id = 2131298246;
      TextView sheetItemLightStatus = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemLightStatus == null) {
        break missingId;
      }

      id = 2131298324;
      TextView sheetItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemSubtitle == null) {
        break missingId;
      }

      id = 2131298378;
      TextView sheetItemValue = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemValue == null) {
        break missingId;
      }

      id = 2131298379;
      TextView sheetTagTv = ViewBindings.findChildViewById(rootView, id);
      if (sheetTagTv == null) {
        break missingId;
      }

      // The root is cast, not searched for, since findChildViewById looks only at children. A
      // non-LinearLayout root throws ClassCastException.
      return new ItemWifiDeviceTooltestBinding((LinearLayout) rootView, deviceSheetContainer,
          binding_deviceSheetItemLay, deviceSheetItemLeftIv, deviceSheetItemNameTv,
          deviceSheetItemRightTv, sheetItemLightStatus, sheetItemSubtitle, sheetItemValue,
          sheetTagTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
