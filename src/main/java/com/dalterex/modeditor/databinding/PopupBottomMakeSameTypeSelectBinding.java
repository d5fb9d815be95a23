/*
 * Builds typed references to the views of the popup_bottom_make_same_type_select layout. Either
 * inflate overload creates the layout and passes its root to bind. bind looks up all eleven child
 * views by id before it calls the constructor, so a returned instance holds no null view. If a
 * required id is absent, bind stops at the first gap and throws rather than returning a partial
 * binding.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundLinearLayout;
import com.csdn.roundview.RoundTextView;
import com.dalterex.modeditor.AppResources.ViewIds;
import com.dalterex.modeditor.AppResources.layout;

public final class PopupBottomMakeSameTypeSelectBinding implements ViewBinding {
  /**
   * Root of the layout, typed as RoundLinearLayout because bind casts the given view to that
   * class; getRoot returns it with this narrowed type.
   */
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final ConstraintLayout clCameraAlbumContainer;

  @NonNull
  public final ConstraintLayout clLocalAlbumContainer;

  @NonNull
  public final ImageView ivCameraAlbumCover;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLocalAlbumCover;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final RoundTextView ivRightArrow1;

  @NonNull
  public final TextView tvCameraAlbumName;

  @NonNull
  public final TextView tvDeviceDesc;

  @NonNull
  public final TextView tvLocalAlbumDesc;

  @NonNull
  public final TextView tvLocalAlbumName;

  public PopupBottomMakeSameTypeSelectBinding(@NonNull RoundLinearLayout rootView,
      @NonNull ConstraintLayout clCameraAlbumContainer,
      @NonNull ConstraintLayout clLocalAlbumContainer, @NonNull ImageView ivCameraAlbumCover,
      @NonNull ImageView ivClose, @NonNull ImageView ivLocalAlbumCover,
      @NonNull ImageView ivRightArrow, @NonNull RoundTextView ivRightArrow1,
      @NonNull TextView tvCameraAlbumName, @NonNull TextView tvDeviceDesc,
      @NonNull TextView tvLocalAlbumDesc, @NonNull TextView tvLocalAlbumName) {
    this.rootView = rootView;
    this.clCameraAlbumContainer = clCameraAlbumContainer;
    this.clLocalAlbumContainer = clLocalAlbumContainer;
    this.ivCameraAlbumCover = ivCameraAlbumCover;
    this.ivClose = ivClose;
    this.ivLocalAlbumCover = ivLocalAlbumCover;
    this.ivRightArrow = ivRightArrow;
    this.ivRightArrow1 = ivRightArrow1;
    this.tvCameraAlbumName = tvCameraAlbumName;
    this.tvDeviceDesc = tvDeviceDesc;
    this.tvLocalAlbumDesc = tvLocalAlbumDesc;
    this.tvLocalAlbumName = tvLocalAlbumName;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomMakeSameTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomMakeSameTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params come from it. attachToRoot stays false
    // and attaching is done by addView below, so the returned binding always wraps the layout
    // root, not the parent. Passing attachToParent true with a null parent fails with
    // NullPointerException at addView.
    View root = inflater.inflate(layout.popup_bottom_make_same_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomMakeSameTypeSelectBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when the block is left early id still holds the id of the
    // view that was not found.
    int id;
    // Any break skips the constructor and falls to the exception below. Lookups run in this order,
    // so if several ids are missing only the first is reported: with both iv_close and
    // tv_device_desc absent, the message names iv_close.
    missingId: {
      id = ViewIds.cl_camera_album_container;
      // The generic result is cast to ConstraintLayout on assignment, so a view of another type
      // under this id throws ClassCastException here instead of reaching the null check.
      ConstraintLayout clCameraAlbumContainer = ViewBindings.findChildViewById(rootView, id);
      if (clCameraAlbumContainer == null) {
        break missingId;
      }

      id = ViewIds.cl_local_album_container;
      ConstraintLayout clLocalAlbumContainer = ViewBindings.findChildViewById(rootView, id);
      if (clLocalAlbumContainer == null) {
        break missingId;
      }

      id = ViewIds.iv_camera_album_cover;
      ImageView ivCameraAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraAlbumCover == null) {
        break missingId;
      }

      id = ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.iv_local_album_cover;
      ImageView ivLocalAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalAlbumCover == null) {
        break missingId;
      }

      id = ViewIds.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = ViewIds.iv_right_arrow_1;
      RoundTextView ivRightArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow1 == null) {
        break missingId;
      }

      id = ViewIds.tv_camera_album_name;
      TextView tvCameraAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraAlbumName == null) {
        break missingId;
      }

      id = ViewIds.tv_device_desc;
      TextView tvDeviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceDesc == null) {
        break missingId;
      }

      id = ViewIds.tv_local_album_desc;
      TextView tvLocalAlbumDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalAlbumDesc == null) {
        break missingId;
      }

      id = ViewIds.tv_local_album_name;
      TextView tvLocalAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalAlbumName == null) {
        break missingId;
      }

      // The root is cast without a check, so bind on a view that is not a RoundLinearLayout throws
      // ClassCastException even when every child id was found.
      return new PopupBottomMakeSameTypeSelectBinding((RoundLinearLayout) rootView,
          clCameraAlbumContainer, clLocalAlbumContainer, ivCameraAlbumCover, ivClose,
          ivLocalAlbumCover, ivRightArrow, ivRightArrow1, tvCameraAlbumName, tvDeviceDesc,
          tvLocalAlbumDesc, tvLocalAlbumName);
    }
    // Resolves the numeric id to its full resource name for the message; an id these resources do
    // not know makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
