/*
 * Gives typed access to the views of the refrigerator settings layout: a back image, three row
 * containers and two text fields. Instances come from inflate, which inflates the layout and hands
 * the root to bind, or from bind on a tree inflated elsewhere. bind either finds every required id
 * or throws before any binding exists.
 */
package com.dalterex.idev.sdk.refrigerator.databinding;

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

import com.dalterex.idev.sdk.refrigerator.R;

/**
 * Binds fragment_refrigerator_setting.xml, the refrigerator settings screen: device name, temperature unit, rename and reset rows.
 */
public final class FragmentRefrigeratorSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRefBack;

  @NonNull
  public final LinearLayout llRename;

  @NonNull
  public final LinearLayout llReset;

  @NonNull
  public final LinearLayout llTempUnitChange;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvTempUnit;

  public FragmentRefrigeratorSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRefBack, @NonNull LinearLayout llRename, @NonNull LinearLayout llReset,
      @NonNull LinearLayout llTempUnitChange, @NonNull TextView tvDeviceName,
      @NonNull TextView tvTempUnit) {
    this.rootView = rootView;
    this.ivRefBack = ivRefBack;
    this.llRename = llRename;
    this.llReset = llReset;
    this.llTempUnitChange = llTempUnitChange;
    this.tvDeviceName = tvDeviceName;
    this.tvTempUnit = tvTempUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRefrigeratorSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from one, so the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRefrigeratorSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_refrigerator_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRefrigeratorSettingBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view's id, which
    // the code after the block turns into the message.
    missingId: {
      id = R.id.iv_ref_back;
      ImageView ivRefBack = rootView.findViewById(id);
      if (ivRefBack == null) {
        break missingId;
      }

      id = R.id.ll_rename;
      LinearLayout llRename = rootView.findViewById(id);
      if (llRename == null) {
        break missingId;
      }

      id = R.id.ll_reset;
      LinearLayout llReset = rootView.findViewById(id);
      if (llReset == null) {
        break missingId;
      }

      id = R.id.ll_temp_unit_change;
      LinearLayout llTempUnitChange = rootView.findViewById(id);
      if (llTempUnitChange == null) {
        break missingId;
      }

      // R.id.tv_device_name is the same id the home binding looks up, but findViewById searches
      // only under the root given here, so it finds the view in this settings tree.
      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_temp_unit;
      TextView tvTempUnit = rootView.findViewById(id);
      if (tvTempUnit == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new FragmentRefrigeratorSettingBinding((ConstraintLayout) rootView, ivRefBack,
          llRename, llReset, llTempUnitChange, tvDeviceName, tvTempUnit);
    }
    // Gives the missing id's full name in package:type/entry form for the message; for example, if
    // the reset row is absent, the message names ll_reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
