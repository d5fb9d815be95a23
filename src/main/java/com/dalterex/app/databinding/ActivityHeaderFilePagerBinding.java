/*
 * Holds typed references to the views of the activity_header_file_pager layout. It is used on its
 * own through inflate, or nested inside the two screen bindings, which pass their header child to
 * bind. bind requires a delete layout, three image views and a title text under the root, and uses
 * the root, which must be a FitsLinearLayout, as excellentLayout. A missing child raises a
 * NullPointerException naming its id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityHeaderFilePagerBinding implements ViewBinding {
  /**
   * The same object as excellentLayout, since bind passes the root for both.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout deleteLayout;

  @NonNull
  public final FitsLinearLayout excellentLayout;

  @NonNull
  public final ImageView headerExcellent;

  @NonNull
  public final ImageView headerFileChange;

  @NonNull
  public final ImageView headerFilePlayControl;

  @NonNull
  public final TextView headerFileTitle;

  /**
   * Assigns the views as given; bind is what ensures each one was found.
   */
  public ActivityHeaderFilePagerBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout deleteLayout, @NonNull FitsLinearLayout excellentLayout,
      @NonNull ImageView headerExcellent, @NonNull ImageView headerFileChange,
      @NonNull ImageView headerFilePlayControl, @NonNull TextView headerFileTitle) {
    this.rootView = rootView;
    this.deleteLayout = deleteLayout;
    this.excellentLayout = excellentLayout;
    this.headerExcellent = headerExcellent;
    this.headerFileChange = headerFileChange;
    this.headerFilePlayControl = headerFilePlayControl;
    this.headerFileTitle = headerFileTitle;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHeaderFilePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHeaderFilePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; when attachToParent is true it must be
    // non-null, or addView below throws.
    View root = inflater.inflate(R.layout.activity_header_file_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When called from a parent binding, rootView is the header child, so lookups see only the views
   * under it.
   */
  @NonNull
  public static ActivityHeaderFilePagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.delete_layout;
      RelativeLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      // The root serves as excellentLayout; a root of another class throws ClassCastException here
      // rather than the missing-view exception.
      FitsLinearLayout excellentLayout = (FitsLinearLayout) rootView;

      id = R.id.header_excellent;
      ImageView headerExcellent = ViewBindings.findChildViewById(rootView, id);
      if (headerExcellent == null) {
        break missingId;
      }

      id = R.id.header_file_change;
      ImageView headerFileChange = ViewBindings.findChildViewById(rootView, id);
      if (headerFileChange == null) {
        break missingId;
      }

      id = R.id.header_file_play_control;
      ImageView headerFilePlayControl = ViewBindings.findChildViewById(rootView, id);
      if (headerFilePlayControl == null) {
        break missingId;
      }

      id = R.id.header_file_title;
      TextView headerFileTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerFileTitle == null) {
        break missingId;
      }

      return new ActivityHeaderFilePagerBinding((FitsLinearLayout) rootView, deleteLayout,
          excellentLayout, headerExcellent, headerFileChange, headerFilePlayControl,
          headerFileTitle);
    }
    // id still holds the last assigned value, which is the child that was not found, because each
    // id is set before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
