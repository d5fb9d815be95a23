/*
 * Holds references to the views of one album grid list item: a LinearLayout root, a file image in
 * a RelativeLayout, protect and time-lapse flag icons, a RoundProgressBar inside its own
 * RelativeLayout, a selection icon, a further ImageView and five TextViews. Several ids, such as
 * album_grid_item_file_iv, album_grid_item_progressiv and iv_tv_cb, are the same ones
 * AlbumGridCloudItemBinding looks up. This layout adds the protect icon, the time-lapse flag and
 * the progress container. inflate builds the tree from R.layout.album_grid_list_item and passes it
 * to bind, which checks thirteen ids in order and throws on the first one missing.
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

public final class AlbumGridListItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to LinearLayout, so the layout must use
   * that root class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView albumGridItemFileIv;

  @NonNull
  public final RelativeLayout albumGridItemFileLayout;

  @NonNull
  public final ImageView albumGridItemFileProtect;

  @NonNull
  public final ImageView albumGridItemFileTimeLapseFlagIv;

  @NonNull
  public final TextView albumGridItemFileTimeTv;

  /**
   * Container around albumGridItemProgressiv, found by its own id and held separately from the bar
   * it wraps.
   */
  @NonNull
  public final RelativeLayout albumGridItemProgressLayout;

  /**
   * Unlike the cloud item's field, this name matches its id, album_grid_item_progressiv.
   */
  @NonNull
  public final RoundProgressBar albumGridItemProgressiv;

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
   * Stores the thirteen child references and the root without any check; bind is the path that
   * proves they all exist in one tree.
   */
  public AlbumGridListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView albumGridItemFileIv, @NonNull RelativeLayout albumGridItemFileLayout,
      @NonNull ImageView albumGridItemFileProtect,
      @NonNull ImageView albumGridItemFileTimeLapseFlagIv,
      @NonNull TextView albumGridItemFileTimeTv,
      @NonNull RelativeLayout albumGridItemProgressLayout,
      @NonNull RoundProgressBar albumGridItemProgressiv,
      @NonNull ImageView albumGridItemSelectIv, @NonNull TextView albumGridListDateTv,
      @NonNull TextView albumGridListNameTv, @NonNull TextView albumGridListSizeTv,
      @NonNull TextView albumGridListTimeTv, @NonNull ImageView ivTvCb) {
    this.rootView = rootView;
    this.albumGridItemFileIv = albumGridItemFileIv;
    this.albumGridItemFileLayout = albumGridItemFileLayout;
    this.albumGridItemFileProtect = albumGridItemFileProtect;
    this.albumGridItemFileTimeLapseFlagIv = albumGridItemFileTimeLapseFlagIv;
    this.albumGridItemFileTimeTv = albumGridItemFileTimeTv;
    this.albumGridItemProgressLayout = albumGridItemProgressLayout;
    this.albumGridItemProgressiv = albumGridItemProgressiv;
    this.albumGridItemSelectIv = albumGridItemSelectIv;
    this.albumGridListDateTv = albumGridListDateTv;
    this.albumGridListNameTv = albumGridListNameTv;
    this.albumGridListSizeTv = albumGridListSizeTv;
    this.albumGridListTimeTv = albumGridListTimeTv;
    this.ivTvCb = ivTvCb;
  }

  /**
   * Returns the root as LinearLayout through a covariant override of ViewBinding's View-typed
   * getRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumGridListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root's layout_ attributes have no parent to produce
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumGridListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the item root because attachToRoot is false; parent only shapes layout params, and
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.album_grid_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumGridListItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id is reported.
    int id;
    // Order matters for reporting: with both the protect icon and the date text missing, id stops
    // at R.id.album_grid_item_file_protect and only that name reaches the message.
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

      id = R.id.album_grid_item_file_protect;
      ImageView albumGridItemFileProtect = ViewBindings.findChildViewById(rootView, id);
      if (albumGridItemFileProtect == null) {
        break missingId;
      }

      id = R.id.album_grid_item_file_time_lapse_flag_iv;
      // A missing time-lapse flag view fails the whole bind, even though the other twelve children
      // may be present.
      ImageView albumGridItemFileTimeLapseFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (albumGridItemFileTimeLapseFlagIv == null) {
        break missingId;
      }

      id = R.id.album_grid_item_file_time_tv;
      TextView albumGridItemFileTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (albumGridItemFileTimeTv == null) {
        break missingId;
      }

      id = R.id.album_grid_item_progress_layout;
      RelativeLayout albumGridItemProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumGridItemProgressLayout == null) {
        break missingId;
      }

      id = R.id.album_grid_item_progressiv;
      // The view under this id must be a RoundProgressBar; another class raises ClassCastException
      // here instead of the missing-id message.
      RoundProgressBar albumGridItemProgressiv = ViewBindings.findChildViewById(rootView, id);
      if (albumGridItemProgressiv == null) {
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

      // Reached only after all thirteen lookups succeed; the root cast is the last check and fails
      // with ClassCastException if the root is not a LinearLayout.
      return new AlbumGridListItemBinding((LinearLayout) rootView, albumGridItemFileIv,
          albumGridItemFileLayout, albumGridItemFileProtect, albumGridItemFileTimeLapseFlagIv,
          albumGridItemFileTimeTv, albumGridItemProgressLayout, albumGridItemProgressiv,
          albumGridItemSelectIv, albumGridListDateTv, albumGridListNameTv, albumGridListSizeTv,
          albumGridListTimeTv, ivTvCb);
    }
    // Resolves the failing id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
