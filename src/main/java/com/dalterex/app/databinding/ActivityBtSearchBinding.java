/*
 * Exposes the views of the activity_bt_search layout as typed fields: a title bar, a clear icon, a
 * device list, a scan button and two text views. inflate builds the tree and passes it to bind,
 * which finds each view by id in field order. The title bar subtree is wrapped in its own
 * LayoutCommonTitleBackBinding rather than stored as a plain view. The first id that cannot be
 * found ends bind with a NullPointerException naming it.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;
import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;

public final class ActivityBtSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding for the title bar. Its root and children are reached through that object's
   * own fields, not through fields here.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding titleBar;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final RoundTextView scanButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView hintText;

  public ActivityBtSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCommonTitleBackBinding titleBar, @NonNull ImageView clearIcon,
      @NonNull RecyclerView deviceList, @NonNull RoundTextView scanButton,
      @NonNull TextView statusText, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.clearIcon = clearIcon;
    this.deviceList = deviceList;
    this.scanButton = scanButton;
    this.statusText = statusText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBtSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBtSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent can supply layout parameters. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_bt_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBtSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The found view is handed to LayoutCommonTitleBackBinding.bind, so its children are
      // resolved by that class's own lookups. This happens before the remaining ids are checked.
      LayoutCommonTitleBackBinding binding_titleBar = LayoutCommonTitleBackBinding.bind(titleBar);

      id = R.id.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.deviceList;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.scanButton;
      // The lookup returns a generic view type. If the layout's scanButton is not a RoundTextView,
      // this assignment throws ClassCastException instead of reporting a missing id.
      RoundTextView scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. titleBar receives the nested binding,
      // not the view that was found.
      return new ActivityBtSearchBinding((ConstraintLayout) rootView, binding_titleBar, clearIcon,
          deviceList, scanButton, statusText, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
