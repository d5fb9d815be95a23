/*
 * Holds direct references to the album bottom menu layout's root and its twenty-four child views:
 * eight LinearLayouts, eight ImageViews and eight TextViews, numbered 1 to 8 in their field names.
 * The inflate overloads build a new view tree from R.layout.album_bottom_menu_layout and pass its
 * root to bind. bind finds each child by id, stops at the first one it cannot find, and throws
 * with that id's resource name. Only when every lookup succeeds does bind call the constructor, so
 * a binding returned by bind has no null view fields. The root must be a FitsLinearLayout, because
 * bind casts it to that type.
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

public final class AlbumBottomMenuLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; the field bts refers to this same
   * object.
   */
  @NonNull
  public final com.dalterex.base.widget.FitsLinearLayout rootView;

  @NonNull
  public final LinearLayout albumBottomMenu1;

  @NonNull
  public final LinearLayout albumBottomMenu2;

  @NonNull
  public final LinearLayout albumBottomMenu3;

  @NonNull
  public final LinearLayout albumBottomMenu4;

  @NonNull
  public final LinearLayout albumBottomMenu5;

  @NonNull
  public final LinearLayout albumBottomMenu6;

  @NonNull
  public final LinearLayout albumBottomMenu7;

  @NonNull
  public final LinearLayout albumBottomMenu8;

  @NonNull
  public final ImageView bteItemIv1;

  @NonNull
  public final ImageView bteItemIv2;

  @NonNull
  public final ImageView bteItemIv3;

  @NonNull
  public final ImageView bteItemIv4;

  @NonNull
  public final ImageView bteItemIv5;

  @NonNull
  public final ImageView bteItemIv6;

  @NonNull
  public final ImageView bteItemIv7;

  @NonNull
  public final ImageView bteItemIv8;

  /**
   * bind does not look this up by id; it assigns the root view itself, so bts and rootView hold
   * one object and a change made through either affects the same view.
   */
  @NonNull
  public final com.dalterex.base.widget.FitsLinearLayout bts;

  @NonNull
  public final TextView bteItemTv1;

  @NonNull
  public final TextView bteItemTv2;

  @NonNull
  public final TextView bteItemTv3;

  @NonNull
  public final TextView bteItemTv4;

  @NonNull
  public final TextView bteItemTv5;

  @NonNull
  public final TextView bteItemTv6;

  @NonNull
  public final TextView bteItemTv7;

  @NonNull
  public final TextView bteItemTv8;

  public AlbumBottomMenuLayoutBinding(
      @NonNull com.dalterex.base.widget.FitsLinearLayout rootView,
      @NonNull LinearLayout albumBottomMenu1, @NonNull LinearLayout albumBottomMenu2,
      @NonNull LinearLayout albumBottomMenu3, @NonNull LinearLayout albumBottomMenu4,
      @NonNull LinearLayout albumBottomMenu5, @NonNull LinearLayout albumBottomMenu6,
      @NonNull LinearLayout albumBottomMenu7, @NonNull LinearLayout albumBottomMenu8,
      @NonNull ImageView bteItemIv1, @NonNull ImageView bteItemIv2, @NonNull ImageView bteItemIv3,
      @NonNull ImageView bteItemIv4, @NonNull ImageView bteItemIv5, @NonNull ImageView bteItemIv6,
      @NonNull ImageView bteItemIv7, @NonNull ImageView bteItemIv8,
      @NonNull com.dalterex.base.widget.FitsLinearLayout bts, @NonNull TextView bteItemTv1,
      @NonNull TextView bteItemTv2, @NonNull TextView bteItemTv3, @NonNull TextView bteItemTv4,
      @NonNull TextView bteItemTv5, @NonNull TextView bteItemTv6, @NonNull TextView bteItemTv7,
      @NonNull TextView bteItemTv8) {
    this.rootView = rootView;
    this.albumBottomMenu1 = albumBottomMenu1;
    this.albumBottomMenu2 = albumBottomMenu2;
    this.albumBottomMenu3 = albumBottomMenu3;
    this.albumBottomMenu4 = albumBottomMenu4;
    this.albumBottomMenu5 = albumBottomMenu5;
    this.albumBottomMenu6 = albumBottomMenu6;
    this.albumBottomMenu7 = albumBottomMenu7;
    this.albumBottomMenu8 = albumBottomMenu8;
    this.bteItemIv1 = bteItemIv1;
    this.bteItemIv2 = bteItemIv2;
    this.bteItemIv3 = bteItemIv3;
    this.bteItemIv4 = bteItemIv4;
    this.bteItemIv5 = bteItemIv5;
    this.bteItemIv6 = bteItemIv6;
    this.bteItemIv7 = bteItemIv7;
    this.bteItemIv8 = bteItemIv8;
    this.bts = bts;
    this.bteItemTv1 = bteItemTv1;
    this.bteItemTv2 = bteItemTv2;
    this.bteItemTv3 = bteItemTv3;
    this.bteItemTv4 = bteItemTv4;
    this.bteItemTv5 = bteItemTv5;
    this.bteItemTv6 = bteItemTv6;
    this.bteItemTv7 = bteItemTv7;
    this.bteItemTv8 = bteItemTv8;
  }

  /**
   * Narrows ViewBinding's View return type to FitsLinearLayout through a covariant override, so
   * callers can use the root's own type without a cast.
   */
  @Override
  @NonNull
  public com.dalterex.base.widget.FitsLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is not attached anywhere and its layout_
   * attributes get no parent to produce layout params from.
   */
  @NonNull
  public static AlbumBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attachToRoot false so the root still gets layout params built
    // for that parent's type, while the call returns the layout's own root rather than the parent;
    // bind needs that root.
    View root = inflater.inflate(R.layout.album_bottom_menu_layout, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no inflation and only wraps an existing tree whose root is an album_bottom_menu_layout
   * root; each call returns a new binding object over the same views.
   */
  @NonNull
  public static AlbumBottomMenuLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id is reported.
    int id;
    // The labeled block gives an early exit: a failed lookup breaks out with id still holding the
    // id that failed, which skips the return and reaches the throw; lookups run in the order
    // written, so if album_bottom_menu_3 and bte_item_iv_5 are both absent, the break happens at
    // menu 3 and only that name is reported.
    missingId: {
      id = R.id.album_bottom_menu_1;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // when no view has the id; the result is cast to the variable's type, so a view of another
      // class fails here with a ClassCastException rather than with the missing-id message.
      LinearLayout albumBottomMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (albumBottomMenu1 == null) {
        break missingId;
      }

      id = R.id.album_bottom_menu_2;
      LinearLayout albumBottomMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (albumBottomMenu2 == null) {
        break missingId;
      }

      id = R.id.album_bottom_menu_3;
      LinearLayout albumBottomMenu3 = ViewBindings.findChildViewById(rootView, id);
      if (albumBottomMenu3 == null) {
        break missingId;
      }

      id = R.id.album_bottom_menu_4;
      LinearLayout albumBottomMenu4 = ViewBindings.findChildViewById(rootView, id);
      if (albumBottomMenu4 == null) {
        break missingId;
      }

      id = R.id.album_bottom_menu_5;
      LinearLayout albumBottomMenu5 = ViewBindings.findChildViewById(rootView, id);
      if (albumBottomMenu5 == null) {
        break missingId;
      }

      id = R.id.album_bottom_menu_6;
      LinearLayout albumBottomMenu6 = ViewBindings.findChildViewById(rootView, id);
      if (albumBottomMenu6 == null) {
        break missingId;
      }

      id = R.id.album_bottom_menu_7;
      LinearLayout albumBottomMenu7 = ViewBindings.findChildViewById(rootView, id);
      if (albumBottomMenu7 == null) {
        break missingId;
      }

      id = R.id.album_bottom_menu_8;
      LinearLayout albumBottomMenu8 = ViewBindings.findChildViewById(rootView, id);
      if (albumBottomMenu8 == null) {
        break missingId;
      }

      id = R.id.bte_item_iv_1;
      ImageView bteItemIv1 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemIv1 == null) {
        break missingId;
      }

      id = R.id.bte_item_iv_2;
      ImageView bteItemIv2 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemIv2 == null) {
        break missingId;
      }

      id = R.id.bte_item_iv_3;
      ImageView bteItemIv3 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemIv3 == null) {
        break missingId;
      }

      id = R.id.bte_item_iv_4;
      ImageView bteItemIv4 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemIv4 == null) {
        break missingId;
      }

      id = R.id.bte_item_iv_5;
      ImageView bteItemIv5 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemIv5 == null) {
        break missingId;
      }

      id = R.id.bte_item_iv_6;
      ImageView bteItemIv6 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemIv6 == null) {
        break missingId;
      }

      id = R.id.bte_item_iv_7;
      ImageView bteItemIv7 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemIv7 == null) {
        break missingId;
      }

      id = R.id.bte_item_iv_8;
      ImageView bteItemIv8 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemIv8 == null) {
        break missingId;
      }

      // The root is cast instead of looked up, because findChildViewById never checks the root
      // itself; a root of another class throws ClassCastException here, and only after all eight
      // menus and eight icons were found.
      com.dalterex.base.widget.FitsLinearLayout bts = (com.dalterex.base.widget.FitsLinearLayout) rootView;

      id = R.id.bte_item_tv_1;
      TextView bteItemTv1 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemTv1 == null) {
        break missingId;
      }

      id = R.id.bte_item_tv_2;
      TextView bteItemTv2 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemTv2 == null) {
        break missingId;
      }

      id = R.id.bte_item_tv_3;
      TextView bteItemTv3 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemTv3 == null) {
        break missingId;
      }

      id = R.id.bte_item_tv_4;
      TextView bteItemTv4 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemTv4 == null) {
        break missingId;
      }

      id = R.id.bte_item_tv_5;
      TextView bteItemTv5 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemTv5 == null) {
        break missingId;
      }

      id = R.id.bte_item_tv_6;
      TextView bteItemTv6 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemTv6 == null) {
        break missingId;
      }

      id = R.id.bte_item_tv_7;
      TextView bteItemTv7 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemTv7 == null) {
        break missingId;
      }

      id = R.id.bte_item_tv_8;
      TextView bteItemTv8 = ViewBindings.findChildViewById(rootView, id);
      if (bteItemTv8 == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups have succeeded; the root is cast a second time
      // for the rootView argument, which yields the same object as bts.
      return new AlbumBottomMenuLayoutBinding((com.dalterex.base.widget.FitsLinearLayout) rootView,
          albumBottomMenu1, albumBottomMenu2, albumBottomMenu3, albumBottomMenu4, albumBottomMenu5,
          albumBottomMenu6, albumBottomMenu7, albumBottomMenu8, bteItemIv1, bteItemIv2, bteItemIv3,
          bteItemIv4, bteItemIv5, bteItemIv6, bteItemIv7, bteItemIv8, bts, bteItemTv1, bteItemTv2,
          bteItemTv3, bteItemTv4, bteItemTv5, bteItemTv6, bteItemTv7, bteItemTv8);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into
    // package:type/entry form, so a missing eighth label produces a name ending in
    // id/bte_item_tv_8.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
