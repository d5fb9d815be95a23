/*
 * Binds the video share screen's layout, whose root is a FitsRelativeLayout. inflate builds the
 * view tree and hands it to bind. bind collects eight required children by ID, takes the root
 * itself by cast, and builds a holder with final fields. The root is stored twice, as rootView and
 * as contentLayout, so both fields refer to one object. A missing child stops bind with a
 * NullPointerException naming the first absent ID in lookup order.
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

import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityVideoShareLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final SimplePlayerControllerLayout playerController;

  @NonNull
  public final PlayViewLayout playerLayout;

  /**
   * Same object as rootView; bind passes the single cast root for both parameters.
   */
  @NonNull
  public final FitsRelativeLayout contentLayout;

  @NonNull
  public final RelativeLayout platformLayout;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final RecyclerView platformRecycler;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments are positional, and the two FitsRelativeLayout and two TextView parameters can be
   * swapped without a compile error, so callers must follow this order.
   */
  public ActivityVideoShareLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ImageView closeImage, @NonNull LinearLayout shareLayout,
      @NonNull SimplePlayerControllerLayout playerController, @NonNull PlayViewLayout playerLayout,
      @NonNull FitsRelativeLayout contentLayout, @NonNull RelativeLayout platformLayout,
      @NonNull TextView cancelText, @NonNull RecyclerView platformRecycler,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.shareLayout = shareLayout;
    this.playerController = playerController;
    this.playerLayout = playerLayout;
    this.contentLayout = contentLayout;
    this.platformLayout = platformLayout;
    this.cancelText = cancelText;
    this.platformRecycler = platformRecycler;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoShareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoShareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the call return the layout root; the parent only
    // supplies layout params until the optional addView.
    View root = inflater.inflate(2131492985, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoShareLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296535;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = 2131297366;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = 2131297571;
      SimplePlayerControllerLayout playerController = ViewBindings.findChildViewById(rootView, id);
      if (playerController == null) {
        break missingId;
      }

      id = 2131297575;
      PlayViewLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      // Taken by cast, not by lookup, so no missing-ID check applies; a root of another class
      // throws ClassCastException here, after the four lookups above have already succeeded.
      FitsRelativeLayout contentLayout = (FitsRelativeLayout) rootView;

      id = 2131297754;
      RelativeLayout platformLayout = ViewBindings.findChildViewById(rootView, id);
      if (platformLayout == null) {
        break missingId;
      }

      id = 2131297756;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = 2131297758;
      RecyclerView platformRecycler = ViewBindings.findChildViewById(rootView, id);
      if (platformRecycler == null) {
        break missingId;
      }

      id = 2131298110;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // contentLayout is passed twice, filling both the rootView and the contentLayout parameters.
      return new ActivityVideoShareLayoutBinding(contentLayout, closeImage, shareLayout,
          playerController, playerLayout, contentLayout, platformLayout, cancelText,
          platformRecycler, titleText);
    }
    // Reached only through a break, when id holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
