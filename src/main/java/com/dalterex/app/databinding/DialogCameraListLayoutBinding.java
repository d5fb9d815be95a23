/*
 * Binds the dialog_camera_list_layout layout, a LinearLayout root, to typed fields for a header, a
 * close image, a RecyclerView and two TextViews. Both inflate overloads end in bind. bind looks up
 * the children by id in order and fills bodyLayout by casting the root. It throws, naming the
 * first id it cannot find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class DialogCameraListLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final RecyclerView cameraList;

  /**
   * The same LinearLayout as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final TextView emptyText;

  /**
   * Filled from the view with the footerText id.
   */
  @NonNull
  public final TextView actionText;

  public DialogCameraListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull ImageView closeImage,
      @NonNull RecyclerView cameraList, @NonNull LinearLayout bodyLayout,
      @NonNull TextView emptyText, @NonNull TextView actionText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.closeImage = closeImage;
    this.cameraList = cameraList;
    this.bodyLayout = bodyLayout;
    this.emptyText = emptyText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCameraListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView after inflation still returns the binding for the inflated root.
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_camera_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCameraListLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id still in "id".
    int id;
    missingId: {
      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.cameraList;
      RecyclerView cameraList = ViewBindings.findChildViewById(rootView, id);
      if (cameraList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after the first
      // three lookups have passed.
      LinearLayout bodyLayout = (LinearLayout) rootView;

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      return new DialogCameraListLayoutBinding((LinearLayout) rootView, headerLayout, closeImage,
          cameraList, bodyLayout, emptyText, actionText);
    }
    // id still holds the first child id that was not found, for example R.id.emptyText if only
    // that view is absent. getResourceName turns it into the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
