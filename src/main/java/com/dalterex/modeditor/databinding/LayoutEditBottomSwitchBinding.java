/*
 * Binds a bottom panel layout whose LinearLayout root carries cancel and done ImageViews and a
 * name TextView. The root itself is exposed twice, as rootView and as container. Inflation goes
 * through bind, which checks the three children in the order cancel, done, name and throws on the
 * first one absent.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.modeditor.AppResources;

public final class LayoutEditBottomSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView done;

  @NonNull
  public final TextView name;

  /**
   * Parameter order differs from field order: container comes before cancel, and bind passes its
   * arguments in this same order.
   */
  public LayoutEditBottomSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView cancel, @NonNull ImageView done,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.container = container;
    this.done = done;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditBottomSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditBottomSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.layout_edit_bottom_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditBottomSwitchBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException even if every child exists; container and rootView end up as the same
    // object.
    LinearLayout container = (LinearLayout) rootView;

    int id;
    missingId: {
      id = AppResources.ViewIds.video_edit_panel_cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_edit_panel_done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_edit_panel_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new LayoutEditBottomSwitchBinding((LinearLayout) rootView, container, cancel, done,
          name);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; this
    // line is reached only through a break, since the success path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
