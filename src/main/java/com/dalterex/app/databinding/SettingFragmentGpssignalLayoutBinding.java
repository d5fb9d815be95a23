/*
 * Wraps the setting_fragment_gpssignal_layout tree so that its single BargraphView is reachable as
 * a field. inflate builds the layout detached, adds it to parent only when asked, and then calls
 * bind, which throws a NullPointerException naming bargraphView if that child is absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.BargraphView;

public final class SettingFragmentGpssignalLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Found by bind among the root's children and their subtrees, never as the root itself.
   */
  @NonNull
  public final BargraphView bargraphView;

  public SettingFragmentGpssignalLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull BargraphView bargraphView) {
    this.rootView = rootView;
    this.bargraphView = bargraphView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentGpssignalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentGpssignalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_fragment_gpssignal_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentGpssignalLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bargraphView;
      BargraphView bargraphView = ViewBindings.findChildViewById(rootView, id);
      if (bargraphView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, and any other root type fails this cast with
      // ClassCastException after the lookup has succeeded.
      return new SettingFragmentGpssignalLayoutBinding((RelativeLayout) rootView, bargraphView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
