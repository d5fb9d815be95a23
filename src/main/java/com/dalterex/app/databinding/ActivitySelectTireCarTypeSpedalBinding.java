/*
 * Holds typed references to the activity_select_tire_car_type_spedal layout: an included title bar
 * wrapped in its own binding, and a RecyclerView. The inflate overloads build the tree and pass
 * its root to bind. bind looks up both children in order and, if either is absent, throws with the
 * missing id's name.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsConstraintLayout;

public final class ActivitySelectTireCarTypeSpedalBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout rootView;

  @NonNull
  public final LayoutCommonTitleBackBinding titleBar;

  @NonNull
  public final RecyclerView tvRecyclerView;

  public ActivitySelectTireCarTypeSpedalBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull LayoutCommonTitleBackBinding titleBar, @NonNull RecyclerView tvRecyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvRecyclerView = tvRecyclerView;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectTireCarTypeSpedalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectTireCarTypeSpedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below when requested.
    View root = inflater.inflate(R.layout.activity_select_tire_car_type_spedal, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectTireCarTypeSpedalBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The include is found under the title_layout id while the variable and field use the title
      // bar name, so a change to that id in the layout must be matched here.
      id = R.id.title_layout;
      View title_bar = ViewBindings.findChildViewById(rootView, id);
      if (title_bar == null) {
        break missingId;
      }
      // Only the include's presence is checked here; its inner views are handled by
      // LayoutCommonTitleBackBinding.bind.
      LayoutCommonTitleBackBinding titleBar = LayoutCommonTitleBackBinding.bind(title_bar);

      id = R.id.tvRecyclerView;
      RecyclerView tvRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tvRecyclerView == null) {
        break missingId;
      }

      // The cast requires a FitsConstraintLayout root, or it throws ClassCastException.
      return new ActivitySelectTireCarTypeSpedalBinding((FitsConstraintLayout) rootView, titleBar,
          tvRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
