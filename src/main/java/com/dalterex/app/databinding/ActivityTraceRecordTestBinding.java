/*
 * Binds the three children of the activity_trace_record_test layout, a MapView and two TextViews,
 * to typed final fields. inflate builds the layout and hands its root to bind. bind finds each
 * child by ID and stops at the first one absent, and the constructor stores the results with the
 * ConstraintLayout root.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.core.map.MapView;

public final class ActivityTraceRecordTestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as the app's own MapView class, so a view at ID map of any other class makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final TextView vtvSearch;

  @NonNull
  public final TextView vtvTraceList;

  public ActivityTraceRecordTestBinding(@NonNull ConstraintLayout rootView, @NonNull MapView map,
      @NonNull TextView vtvSearch, @NonNull TextView vtvTraceList) {
    this.rootView = rootView;
    this.map = map;
    this.vtvSearch = vtvSearch;
    this.vtvTraceList = vtvTraceList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTraceRecordTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTraceRecordTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trace_record_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTraceRecordTestBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // The three lookups run in the order map, vtvSearch, vtvTraceList. If map is missing, the
    // other two are never searched and the error names map.
    missingId: {
      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.vtvSearch;
      TextView vtvSearch = ViewBindings.findChildViewById(rootView, id);
      if (vtvSearch == null) {
        break missingId;
      }

      id = R.id.vtvTraceList;
      TextView vtvTraceList = ViewBindings.findChildViewById(rootView, id);
      if (vtvTraceList == null) {
        break missingId;
      }

      return new ActivityTraceRecordTestBinding((ConstraintLayout) rootView, map, vtvSearch,
          vtvTraceList);
    }
    // getResourceName resolves the stored ID through the root's resources, so the message carries
    // the resource name rather than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
