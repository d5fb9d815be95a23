/*
 * Binds a layout that has only a FrameLayout root and no required children, so bind does no id
 * lookups and just checks for null and casts.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalterex.modeditor.AppResources;

public final class ItemAiTaskCompleteTipsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ItemAiTaskCompleteTipsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTaskCompleteTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiTaskCompleteTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.item_ai_task_complete_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiTaskCompleteTipsBinding bind(@NonNull View rootView) {
    // Apart from the cast, this is the only validation: it throws a NullPointerException carrying
    // the parameter name when rootView is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a FrameLayout fails here with a ClassCastException.
    return new ItemAiTaskCompleteTipsBinding((FrameLayout) rootView);
  }
}
