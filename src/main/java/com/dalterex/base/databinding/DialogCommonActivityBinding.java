/*
 * Binds a FrameLayout-rooted layout holding one cover ImageView, so callers can reach that image
 * directly. inflate loads the layout and hands it to bind. bind requires iv_activity_cover below
 * the root and throws NullPointerException naming it when missing; otherwise it casts the root to
 * FrameLayout.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class DialogCommonActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView activityCover;

  public DialogCommonActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView activityCover) {
    this.rootView = rootView;
    this.activityCover = activityCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens separately through addView, so parent may be null unless attachToParent is
    // true.
    View root = inflater.inflate(BaseResources.layout.dialog_common_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = BaseResources.id.iv_activity_cover;
      ImageView activityCover = ViewBindings.findChildViewById(rootView, id);
      if (activityCover == null) {
        break missingId;
      }

      return new DialogCommonActivityBinding((FrameLayout) rootView, activityCover);
    }
    // iv_activity_cover is the only id checked, so this message can only ever name that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
