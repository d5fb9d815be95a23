/*
 * Wraps the item_empty_placeholder layout, a bare FrameLayout with no child views to look up.
 * inflate builds it and passes the root to bind, which stores the same frame as both rootView and
 * contentLayout.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.app.R;

public final class ItemEmptyPlaceholderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  public ItemEmptyPlaceholderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, so the frame itself is returned. It is attached only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_empty_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyPlaceholderBinding bind(@NonNull View rootView) {
    // With no child lookups, the only checks are this null test and the cast below. A root of
    // another type fails there with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout contentLayout = (FrameLayout) rootView;

    return new ItemEmptyPlaceholderBinding((FrameLayout) rootView, contentLayout);
  }
}
