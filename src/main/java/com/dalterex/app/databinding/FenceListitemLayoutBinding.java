/*
 * Wraps a list item layout rooted in a RelativeLayout with one LinearLayout and four TextViews,
 * all required. inflate inflates the layout unattached, optionally adds it to a parent and passes
 * the root to bind. bind looks up each child by id in a fixed order and builds the binding only
 * when all five are present; otherwise it throws, naming the first id it failed to find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FenceListitemLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView txtLatitude;

  @NonNull
  public final TextView txtLongitude;

  @NonNull
  public final TextView txtRadius;

  /**
   * Only stores the references it is given and checks nothing, so views passed here directly are
   * taken as they are; the lookups and null checks happen in bind.
   */
  public FenceListitemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layout, @NonNull TextView tv1, @NonNull TextView txtLatitude,
      @NonNull TextView txtLongitude, @NonNull TextView txtRadius) {
    this.rootView = rootView;
    this.layout = layout;
    this.tv1 = tv1;
    this.txtLatitude = txtLatitude;
    this.txtLongitude = txtLongitude;
    this.txtRadius = txtRadius;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FenceListitemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FenceListitemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params suited to
    // parent without adding the view; the manual add below does the attaching.
    View root = inflater.inflate(2131493071, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any add, so if a child is missing the exception is thrown with the root
    // already placed in parent.
    return bind(root);
  }

  @NonNull
  public static FenceListitemLayoutBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Each id is written to the shared variable before its lookup, so a break leaves id naming
      // the view just missed; if tv1 is absent, for example, id holds tv1's id and the message
      // below names that resource.
      id = 2131297316;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = 2131298072;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = 2131298073;
      TextView txtLatitude = ViewBindings.findChildViewById(rootView, id);
      if (txtLatitude == null) {
        break missingId;
      }

      id = 2131298074;
      TextView txtLongitude = ViewBindings.findChildViewById(rootView, id);
      if (txtLongitude == null) {
        break missingId;
      }

      id = 2131298075;
      TextView txtRadius = ViewBindings.findChildViewById(rootView, id);
      if (txtRadius == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FenceListitemLayoutBinding((RelativeLayout) rootView, layout, tv1, txtLatitude,
          txtLongitude, txtRadius);
    }
    // getResourceName throws Resources.NotFoundException if the id has no resource entry, which
    // would replace the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
