/*
 * Binds the popup_bottom_speed_select layout, a LinearLayout holding an included bottom-switch
 * layout and a PlaySpeedView. inflate creates the layout and passes the root to bind. bind
 * resolves both children in order, wraps the included one in LayoutEditBottomSwitchBinding, and
 * throws naming the first id it cannot find.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.player.PlaySpeedView;
import com.dalterex.modeditor.AppResources.ViewIds;
import com.dalterex.modeditor.AppResources.layout;

public final class PopupBottomSpeedSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LayoutEditBottomSwitchBinding includeBottomSwitch;

  @NonNull
  public final PlaySpeedView videoEditSpeedLayout;

  public PopupBottomSpeedSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutEditBottomSwitchBinding includeBottomSwitch,
      @NonNull PlaySpeedView videoEditSpeedLayout) {
    this.rootView = rootView;
    this.includeBottomSwitch = includeBottomSwitch;
    this.videoEditSpeedLayout = videoEditSpeedLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomSpeedSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomSpeedSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; attachToParent true
    // requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(layout.popup_bottom_speed_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomSpeedSelectBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor and reports the id last assigned, which is
    // the one whose lookup returned null.
    missingId: {
      id = ViewIds.include_bottom_switch;
      View includeBottomSwitch = ViewBindings.findChildViewById(rootView, id);
      if (includeBottomSwitch == null) {
        break missingId;
      }
      // The include is bound before video_edit_speed_layout is searched, so with both missing the
      // message names include_bottom_switch.
      LayoutEditBottomSwitchBinding binding_includeBottomSwitch = LayoutEditBottomSwitchBinding.bind(includeBottomSwitch);

      id = ViewIds.video_edit_speed_layout;
      // Cast to PlaySpeedView on assignment; a different view class under this id throws
      // ClassCastException rather than taking the null path.
      PlaySpeedView videoEditSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoEditSpeedLayout == null) {
        break missingId;
      }

      return new PopupBottomSpeedSelectBinding((LinearLayout) rootView, binding_includeBottomSwitch,
          videoEditSpeedLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
