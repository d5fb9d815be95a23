/*
 * Binds the permission request dialog layout, whose root is a FitsLinearLayout holding a
 * RecyclerView and two text views. inflate builds the tree and calls bind, which checks each child
 * and throws naming the first one that is absent; contentLayout is not looked up but refers to the
 * root view itself.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsLinearLayout;

public final class DialogPermissionRequestLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RecyclerView permissionList;

  /**
   * Same object as rootView; bind assigns the root here instead of searching for a child.
   */
  @NonNull
  public final FitsLinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView confirmText;

  public DialogPermissionRequestLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RecyclerView permissionList, @NonNull FitsLinearLayout contentLayout,
      @NonNull TextView titleText, @NonNull TextView confirmText) {
    this.rootView = rootView;
    this.permissionList = permissionList;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionRequestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionRequestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(2131493052, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionRequestLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131297627;
      RecyclerView permissionList = ViewBindings.findChildViewById(rootView, id);
      if (permissionList == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups, so a root of another type throws
      // ClassCastException even when both text views are present.
      FitsLinearLayout contentLayout = (FitsLinearLayout) rootView;

      id = 2131297961;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297963;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      return new DialogPermissionRequestLayoutBinding((FitsLinearLayout) rootView, permissionList,
          contentLayout, titleText, confirmText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
