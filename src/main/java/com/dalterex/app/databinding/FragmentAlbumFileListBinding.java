/*
 * Wraps a layout whose root is itself the only exposed view: bind casts the root to FrameLayout
 * and stores it twice, as rootView and as contentLayout. With no child lookups there is no
 * missing-id path; bind fails only on a null root or a root of another type.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentAlbumFileListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  public FragmentAlbumFileListBinding(@NonNull FrameLayout rootView,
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
  public static FragmentAlbumFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493074, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumFileListBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check bind makes; a null root fails here with the
    // message rootView rather than at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentLayout and rootView end up as the same object; a root that is not a FrameLayout
    // throws ClassCastException here.
    FrameLayout contentLayout = (FrameLayout) rootView;

    return new FragmentAlbumFileListBinding((FrameLayout) rootView, contentLayout);
  }
}
