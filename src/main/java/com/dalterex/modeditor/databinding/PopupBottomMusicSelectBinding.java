/*
 * Binds the popup_bottom_music_select layout: a LinearLayout root holding a CheckBox, an included
 * bottom-switch layout and a RecyclerView. inflate creates the layout and hands the root to bind,
 * which resolves the three children in order and throws on the first missing id. The included part
 * is wrapped in its own LayoutEditBottomSwitchBinding rather than exposed as a plain view.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.modeditor.AppResources.ViewIds;
import com.dalterex.modeditor.AppResources.layout;

public final class PopupBottomMusicSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbMute;

  /**
   * Binding for the included layout, so its inner views are reached through this object rather
   * than through fields here.
   */
  @NonNull
  public final LayoutEditBottomSwitchBinding includeBottomSwitch;

  @NonNull
  public final RecyclerView rvMusicList;

  public PopupBottomMusicSelectBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbMute,
      @NonNull LayoutEditBottomSwitchBinding includeBottomSwitch,
      @NonNull RecyclerView rvMusicList) {
    this.rootView = rootView;
    this.cbMute = cbMute;
    this.includeBottomSwitch = includeBottomSwitch;
    this.rvMusicList = rvMusicList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomMusicSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomMusicSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root. The root is added to parent
    // only when asked, and attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(layout.popup_bottom_music_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomMusicSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.cb_mute;
      CheckBox cbMute = ViewBindings.findChildViewById(rootView, id);
      if (cbMute == null) {
        break missingId;
      }

      id = ViewIds.include_bottom_switch;
      // Fetched as a plain View and handed to LayoutEditBottomSwitchBinding.bind before
      // rv_music_list is looked up, so any failure from binding the included layout surfaces ahead
      // of a missing list.
      View includeBottomSwitch = ViewBindings.findChildViewById(rootView, id);
      if (includeBottomSwitch == null) {
        break missingId;
      }
      LayoutEditBottomSwitchBinding binding_includeBottomSwitch = LayoutEditBottomSwitchBinding.bind(includeBottomSwitch);

      id = ViewIds.rv_music_list;
      RecyclerView rvMusicList = ViewBindings.findChildViewById(rootView, id);
      if (rvMusicList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here even after all three
      // lookups succeed.
      return new PopupBottomMusicSelectBinding((LinearLayout) rootView, cbMute,
          binding_includeBottomSwitch, rvMusicList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
