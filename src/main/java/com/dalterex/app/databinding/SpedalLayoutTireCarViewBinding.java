/*
 * Binds a layout whose root is a NestedScrollView holding an inner LinearLayout and a title text.
 * bind looks up the inner layout and the title by ID and builds the binding, or throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpedalLayoutTireCarViewBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleText;

  public SpedalLayoutTireCarViewBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout contentLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpedalLayoutTireCarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpedalLayoutTireCarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind receives the NestedScrollView root rather
    // than parent.
    View root = inflater.inflate(2131493299, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpedalLayoutTireCarViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131297382;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root view itself is also exposed as the scroll view.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // findChildViewById only searches below the root and never matches the root itself, which is
      // why the title can be found by ID but the scroll view is taken by cast; that cast runs
      // before this lookup, so a root of another type throws ClassCastException even when the
      // title is missing.
      id = 2131298050;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast again here; both casts target the same object.
      return new SpedalLayoutTireCarViewBinding((NestedScrollView) rootView, contentLayout,
          scrollView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
