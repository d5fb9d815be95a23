/*
 * Binds the one configuration-table view in the activity_tire_setting_spedal layout. It follows
 * the same path as the other bindings: inflate builds the tree, bind finds the single required
 * child, and the constructor stores it alongside the FitsLinearLayout root.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.config.ConfigTableGroup;

public final class ActivityTireSettingSpedalBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final ConfigTableGroup vzTpmsSetting;

  public ActivityTireSettingSpedalBinding(@NonNull FitsLinearLayout rootView,
      @NonNull ConfigTableGroup vzTpmsSetting) {
    this.rootView = rootView;
    this.vzTpmsSetting = vzTpmsSetting;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTireSettingSpedalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTireSettingSpedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The parent only supplies layout params, and
    // the root is added in the next step only when requested.
    View root = inflater.inflate(R.layout.activity_tire_setting_spedal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTireSettingSpedalBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // With a single lookup inside the block, the error below can only ever name vz_tpms_setting.
    missingId: {
      id = R.id.vz_tpms_setting;
      ConfigTableGroup vzTpmsSetting = ViewBindings.findChildViewById(rootView, id);
      if (vzTpmsSetting == null) {
        break missingId;
      }

      // The cast runs after the lookup succeeds. A root of any other class than FitsLinearLayout
      // fails here with ClassCastException.
      return new ActivityTireSettingSpedalBinding((FitsLinearLayout) rootView, vzTpmsSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
