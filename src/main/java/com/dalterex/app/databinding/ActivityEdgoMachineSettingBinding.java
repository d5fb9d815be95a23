/*
 * Wraps the inflated activity_edgo_machine_setting layout, which has a FitsLinearLayout root, two
 * ConfigTableGroup sections and a description text. inflate builds the tree and calls bind. bind
 * finds the three children by their camel-case ids and throws a NullPointerException naming the
 * first one that is absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.config.ConfigTableGroup;
import com.dalterex.app.R;

public final class ActivityEdgoMachineSettingBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  /**
   * The type comes from the layout, and findChildViewById's generic return is assigned to it
   * without an explicit cast. A view of another class under this id would fail at the assignment
   * in bind.
   */
  @NonNull
  public final ConfigTableGroup fcSettingFirst;

  @NonNull
  public final ConfigTableGroup fcSettingSecond;

  @NonNull
  public final TextView tvDesc;

  public ActivityEdgoMachineSettingBinding(@NonNull FitsLinearLayout rootView,
      @NonNull ConfigTableGroup fcSettingFirst, @NonNull ConfigTableGroup fcSettingSecond,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.fcSettingFirst = fcSettingFirst;
    this.fcSettingSecond = fcSettingSecond;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEdgoMachineSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEdgoMachineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent contribute layout params only. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_edgo_machine_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEdgoMachineSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The ids here are camel-case names, so R.id.fcSettingFirst must match the layout's id
      // exactly.
      id = R.id.fcSettingFirst;
      ConfigTableGroup fcSettingFirst = ViewBindings.findChildViewById(rootView, id);
      if (fcSettingFirst == null) {
        break missingId;
      }

      id = R.id.fcSettingSecond;
      ConfigTableGroup fcSettingSecond = ViewBindings.findChildViewById(rootView, id);
      if (fcSettingSecond == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The root cast happens last, after fcSettingFirst, fcSettingSecond and tvDesc have all been
      // found.
      return new ActivityEdgoMachineSettingBinding((FitsLinearLayout) rootView, fcSettingFirst,
          fcSettingSecond, tvDesc);
    }
    // If fcSettingSecond was the first null, id equals R.id.fcSettingSecond here, and the message
    // carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
