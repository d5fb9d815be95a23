/*
 * Binds a child item layout with a single ConfigTableView under a ConstraintLayout root; bind
 * makes one lookup, so any missing-view failure names child_config_table.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.config.ConfigTableView;

public final class LayoutDeviceTestItemChildBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Resolved from id child_config_table, not config_table as in the parent item binding.
   */
  @NonNull
  public final ConfigTableView configTable;

  public LayoutDeviceTestItemChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConfigTableView configTable) {
    this.rootView = rootView;
    this.configTable = configTable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceTestItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceTestItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_device_test_item_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceTestItemChildBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.child_config_table;
      ConfigTableView configTable = ViewBindings.findChildViewById(rootView, id);
      if (configTable == null) {
        break missingId;
      }

      // Reached only when the table is found; the root must be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new LayoutDeviceTestItemChildBinding((ConstraintLayout) rootView, configTable);
    }
    // id can only be R.id.child_config_table here, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
