/*
 * Binds popup_bottom_make_same_camera_guide, a layout whose root must be a RoundLinearLayout with
 * one required ImageView, iv_close. The inflate overloads inflate the layout and hand it to bind,
 * which finds iv_close or throws a NullPointerException naming it, then stores it with the root.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.modeditor.R;

public final class PopupBottomMakeSameCameraGuideBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  public PopupBottomMakeSameCameraGuideBinding(@NonNull RoundLinearLayout rootView,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomMakeSameCameraGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is always false in the inflater call, so the parent only supplies layout params.
   * addView attaches the root when requested, and a null parent with a true flag throws a
   * NullPointerException there.
   */
  @NonNull
  public static PopupBottomMakeSameCameraGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_bottom_make_same_camera_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With one lookup, a missing view can only be iv_close, so that is always the id reported.
   */
  @NonNull
  public static PopupBottomMakeSameCameraGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Requires the root itself to be a RoundLinearLayout. Otherwise the cast throws a
      // ClassCastException after iv_close is found.
      return new PopupBottomMakeSameCameraGuideBinding((RoundLinearLayout) rootView, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
