/*
 * Binds a layout whose root is itself a RecyclerView, so there are no child lookups: bind checks
 * the root for null, casts it, and stores it in both fields.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dalterex.modeditor.AppResources;

public final class FragmentMagicSkyBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  /**
   * Holds the same object as rootView, because the layout's root is the list itself.
   */
  @NonNull
  public final RecyclerView recyclerView;

  public FragmentMagicSkyBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagicSkyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagicSkyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.fragment_magic_sky, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMagicSkyBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this check and the cast below are the only
    // validation, and the exception carries the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView fails here with a ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FragmentMagicSkyBinding((RecyclerView) rootView, recyclerView);
  }
}
