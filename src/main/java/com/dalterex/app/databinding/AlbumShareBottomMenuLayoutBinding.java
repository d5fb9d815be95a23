/*
 * Binds the album share bottom menu: a LinearLayout root holding a cancel TextView, a title
 * TextView and a RecyclerView for the share entries. inflate builds the tree from
 * R.layout.album_share_bottom_menu_layout and passes it to bind. bind looks up the three children
 * in a fixed order and either returns a full binding or throws, naming the first id it could not
 * find.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class AlbumShareBottomMenuLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView albumShareBottomTvCancel;

  /**
   * The RecyclerView is only referenced here; no adapter or layout manager is set in this class,
   * so the user of the binding must attach them.
   */
  @NonNull
  public final RecyclerView albumShareViewList;

  @NonNull
  public final TextView albumShareBottomTvTitle;

  /**
   * Assigns references as given, without lookup or null checks.
   */
  public AlbumShareBottomMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView albumShareBottomTvCancel, @NonNull RecyclerView albumShareViewList,
      @NonNull TextView albumShareBottomTvTitle) {
    this.rootView = rootView;
    this.albumShareBottomTvCancel = albumShareBottomTvCancel;
    this.albumShareViewList = albumShareViewList;
    this.albumShareBottomTvTitle = albumShareBottomTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumShareBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumShareBottomMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the menu's own root is returned and later added to parent by hand
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.album_share_bottom_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumShareBottomMenuLayoutBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id is reported.
    int id;
    // Lookups run cancel, list, title; if the list and the title are both absent, id stops at
    // R.id.album_share_view_list.
    missingId: {
      id = R.id.album_share_bottom_tv_cancel;
      TextView albumShareBottomTvCancel = ViewBindings.findChildViewById(rootView, id);
      if (albumShareBottomTvCancel == null) {
        break missingId;
      }

      id = R.id.album_share_view_list;
      // The view under this id must be a RecyclerView; a view of another class fails here with
      // ClassCastException rather than the missing-id message.
      RecyclerView albumShareViewList = ViewBindings.findChildViewById(rootView, id);
      if (albumShareViewList == null) {
        break missingId;
      }

      id = R.id.album_share_bottom_tv_title;
      TextView albumShareBottomTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumShareBottomTvTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout is reached only when all three children were found.
      return new AlbumShareBottomMenuLayoutBinding((LinearLayout) rootView,
          albumShareBottomTvCancel, albumShareViewList, albumShareBottomTvTitle);
    }
    // Converts the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
