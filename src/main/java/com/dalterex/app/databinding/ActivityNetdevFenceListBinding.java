/*
 * Holds typed references to the activity_netdev_fence_list layout: a FitsRelativeLayout root with
 * a RecyclerView, a LinearLayout and a RelativeLayout. Both inflate overloads inflate the layout
 * and pass the result to bind, which finds the three children by id in order and either constructs
 * the binding or throws a NullPointerException naming the first missing id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityNetdevFenceListBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  public ActivityNetdevFenceListBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RecyclerView list, @NonNull LinearLayout searchLayout,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.list = list;
    this.searchLayout = searchLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetdevFenceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetdevFenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and attaches manually afterwards, so parent only supplies
    // layout parameters unless attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_netdev_fence_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetdevFenceListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to that view's id; list is checked first, so a layout
    // missing both list and titleLayout reports list.
    missingId: {
      id = 2131297627;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131297670;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = 2131297671;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast requires rootView to be a FitsRelativeLayout; any other root type fails with
      // ClassCastException even after all three lookups passed.
      return new ActivityNetdevFenceListBinding((FitsRelativeLayout) rootView, list, searchLayout,
          titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
