/*
 * Binds fragment_support_web, whose binding needs only its root, so bind checks the root for null,
 * casts it and stores it. Both inflate overloads route through bind after optionally attaching the
 * new tree to a parent.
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

/**
 * Binding for R.layout.fragment_support_web: the root FrameLayout is the container the web page is
 * put into, so both fields refer to the same view.
 */
public final class FragmentSupportWebBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  public FragmentSupportWebBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the root joins parent through addView
    // below, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_support_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportWebBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null argument, so this check gives a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast is unchecked, so a root of another type throws ClassCastException instead of
    // producing a binding.
    FrameLayout container = (FrameLayout) rootView;
    return new FragmentSupportWebBinding((FrameLayout) rootView, container);
  }
}
