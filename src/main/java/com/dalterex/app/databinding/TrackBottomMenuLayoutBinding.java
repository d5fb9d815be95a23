/*
 * Binds a menu layout whose FitsLinearLayout root contains a LinearLayout, an icon and a text
 * view. bind requires those three children by id and throws with the name of the first one that is
 * absent. The root gets no lookup and is stored as both rootView and contentLayout, so when built
 * through bind those two fields are one object.
 */
package com.dalterex.app.databinding;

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

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class TrackBottomMenuLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final FitsLinearLayout contentLayout;

  @NonNull
  public final TextView menuText;

  /**
   * The constructor does not require rootView and contentLayout to be equal; only bind ties them
   * together by passing the same view for both.
   */
  public TrackBottomMenuLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull LinearLayout menuLayout, @NonNull ImageView menuIcon,
      @NonNull FitsLinearLayout contentLayout, @NonNull TextView menuText) {
    this.rootView = rootView;
    this.menuLayout = menuLayout;
    this.menuIcon = menuIcon;
    this.contentLayout = contentLayout;
    this.menuText = menuText;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.track_bottom_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackBottomMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order menuLayout, menuIcon, menuText. The root cast between them does not
    // touch id, so a later miss still reports the correct name.
    missingId: {
      id = R.id.menuLayout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      // The root view itself is also exposed as contentLayout
      FitsLinearLayout contentLayout = (FitsLinearLayout) rootView;

      id = R.id.menuText;
      TextView menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      // contentLayout fills the rootView slot, so getRoot returns the same object as the
      // contentLayout field.
      return new TrackBottomMenuLayoutBinding(contentLayout, menuLayout, menuIcon, contentLayout,
          menuText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
