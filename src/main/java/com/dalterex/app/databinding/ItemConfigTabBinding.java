/*
 * Wraps the item_config_tab layout, whose root is itself a ConfigTableView with no child lookups.
 * inflate builds the layout and passes the root to bind, which casts it and stores it twice.
 * rootView and tableView therefore always point at the same object.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.app.R;
import com.dalterex.base.widget.config.ConfigTableView;

public final class ItemConfigTabBinding implements ViewBinding {
  @NonNull
  public final ConfigTableView rootView;

  @NonNull
  public final ConfigTableView tableView;

  public ItemConfigTabBinding(@NonNull ConfigTableView rootView,
      @NonNull ConfigTableView tableView) {
    this.rootView = rootView;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public ConfigTableView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_config_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigTabBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, the null root is checked directly and reported under the name
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with a ClassCastException. No missing-view error is
    // possible in this class.
    ConfigTableView tableView = (ConfigTableView) rootView;

    return new ItemConfigTabBinding((ConfigTableView) rootView, tableView);
  }
}
