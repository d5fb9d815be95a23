/*
 * Holds references to the views of one album grid cloud item: a LinearLayout root with a file
 * image, its RelativeLayout container, a RoundProgressBar, a selection icon, a further ImageView,
 * and five TextViews for file time, date, name, size and time. The inflate overloads create a new
 * tree from R.layout.album_grid_cloud_item and delegate to bind. bind finds the ten children in
 * the order written and throws on the first one that is absent. Only a full set of lookups reaches
 * the constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.progress.RoundProgressBar;

public final class AlbumGridCloudItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the passed view to LinearLayout, so the layout's root
   * must be of that class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView albumGridItemFileIv;

  @NonNull
  public final RelativeLayout albumGridItemFileLayout;

  @NonNull
  public final TextView albumGridItemFileTimeTv;

  /**
   * Bound to the view with id album_grid_item_progressiv, not to an id that matches this field's
   * name; renaming the field does not change which view is bound.
   */
  @NonNull
  public final RoundProgressBar albumGridItemProgress;

  @NonNull
  public final ImageView albumGridItemSelectIv;

  @NonNull
  public final TextView albumGridListDateTv;

  @NonNull
  public final TextView albumGridListNameTv;

  @NonNull
  public final TextView albumGridListSizeTv;

  @NonNull
  public final TextView albumGridListTimeTv;

  @NonNull
  public final ImageView ivTvCb;

  /**
   * Assigns each reference as given, with no lookup or null check; bind is the path that ensures
   * all of them were found in one tree.
   */
  public AlbumGridCloudItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView albumGridItemFileIv, @NonNull RelativeLayout albumGridItemFileLayout,
      @NonNull TextView albumGridItemFileTimeTv, @NonNull RoundProgressBar albumGridItemProgress,
      @NonNull ImageView albumGridItemSelectIv, @NonNull TextView albumGridListDateTv,
      @NonNull TextView albumGridListNameTv, @NonNull TextView albumGridListSizeTv,
      @NonNull TextView albumGridListTimeTv, @NonNull ImageView ivTvCb) {
    this.rootView = rootView;
    this.albumGridItemFileIv = albumGridItemFileIv;
    this.albumGridItemFileLayout = albumGridItemFileLayout;
    this.albumGridItemFileTimeTv = albumGridItemFileTimeTv;
    this.albumGridItemProgress = albumGridItemProgress;
    this.albumGridItemSelectIv = albumGridItemSelectIv;
    this.albumGridListDateTv = albumGridListDateTv;
    this.albumGridListNameTv = albumGridListNameTv;
    this.albumGridListSizeTv = albumGridListSizeTv;
    this.albumGridListTimeTv = albumGridListTimeTv;
    this.ivTvCb = ivTvCb;
  }

  /**
   * Covariant override that returns the root as a LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumGridCloudItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with no parent and no attach, which leaves the
    // new root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumGridCloudItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the item's own root; if attachToParent is true,
    // the next step adds that root to parent, which then must not be null.
    View root = inflater.inflate(R.layout.album_grid_cloud_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumGridCloudItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id is reported.
    int id;
    // If several ids are absent, only the first in lookup order is reported; for example, missing
    // select icon and name text leave id at R.id.album_grid_item_select_iv.
    missingId: {
      id = R.id.album_grid_item_file_iv;
      ImageView albumGridItemFileIv = ViewBindings.findChildViewById(rootView, id);
      if (albumGridItemFileIv == null) {
        break missingId;
      }

      id = R.id.album_grid_item_file_layout;
      RelativeLayout albumGridItemFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumGridItemFileLayout == null) {
        break missingId;
      }

      id = R.id.album_grid_item_file_time_tv;
      TextView albumGridItemFileTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (albumGridItemFileTimeTv == null) {
        break missingId;
      }

      id = R.id.album_grid_item_progressiv;
      // The view under album_grid_item_progressiv must be a RoundProgressBar; a plain ProgressBar
      // or another class fails here with ClassCastException, before the missing-id path.
      RoundProgressBar albumGridItemProgress = ViewBindings.findChildViewById(rootView, id);
      if (albumGridItemProgress == null) {
        break missingId;
      }

      id = R.id.album_grid_item_select_iv;
      ImageView albumGridItemSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (albumGridItemSelectIv == null) {
        break missingId;
      }

      id = R.id.album_grid_list_date_tv;
      TextView albumGridListDateTv = ViewBindings.findChildViewById(rootView, id);
      if (albumGridListDateTv == null) {
        break missingId;
      }

      id = R.id.album_grid_list_name_tv;
      TextView albumGridListNameTv = ViewBindings.findChildViewById(rootView, id);
      if (albumGridListNameTv == null) {
        break missingId;
      }

      id = R.id.album_grid_list_size_tv;
      TextView albumGridListSizeTv = ViewBindings.findChildViewById(rootView, id);
      if (albumGridListSizeTv == null) {
        break missingId;
      }

      id = R.id.album_grid_list_time_tv;
      TextView albumGridListTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (albumGridListTimeTv == null) {
        break missingId;
      }

      id = R.id.iv_tv_cb;
      ImageView ivTvCb = ViewBindings.findChildViewById(rootView, id);
      if (ivTvCb == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout is detected only after all
      // ten children were found.
      return new AlbumGridCloudItemBinding((LinearLayout) rootView, albumGridItemFileIv,
          albumGridItemFileLayout, albumGridItemFileTimeTv, albumGridItemProgress,
          albumGridItemSelectIv, albumGridListDateTv, albumGridListNameTv, albumGridListSizeTv,
          albumGridListTimeTv, ivTvCb);
    }
    // id holds the id whose lookup just failed; getResourceName gives its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
