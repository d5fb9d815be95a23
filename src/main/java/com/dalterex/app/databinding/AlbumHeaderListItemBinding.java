/*
 * Binds an album header row: a LinearLayout root with a date TextView, a selection ImageView and a
 * time TextView. inflate creates the tree from R.layout.album_header_list_item and hands it to
 * bind, which looks up the three children in order and throws with the first missing id's name.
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

public final class AlbumHeaderListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView albumHeaderDateTv;

  @NonNull
  public final ImageView albumHeaderSelectIv;

  @NonNull
  public final TextView albumHeaderTimeTv;

  /**
   * Keeps the given references without checks; bind supplies only views it has found.
   */
  public AlbumHeaderListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView albumHeaderDateTv, @NonNull ImageView albumHeaderSelectIv,
      @NonNull TextView albumHeaderTimeTv) {
    this.rootView = rootView;
    this.albumHeaderDateTv = albumHeaderDateTv;
    this.albumHeaderSelectIv = albumHeaderSelectIv;
    this.albumHeaderTimeTv = albumHeaderTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumHeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the header's own root; attaching to parent is
    // done after, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.album_header_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumHeaderListItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id is reported.
    int id;
    // Lookups run date, select icon, time; if the date and time views are both absent, only
    // album_header_date_tv is reported.
    missingId: {
      id = R.id.album_header_date_tv;
      TextView albumHeaderDateTv = ViewBindings.findChildViewById(rootView, id);
      if (albumHeaderDateTv == null) {
        break missingId;
      }

      id = R.id.album_header_select_iv;
      ImageView albumHeaderSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (albumHeaderSelectIv == null) {
        break missingId;
      }

      id = R.id.album_header_time_tv;
      TextView albumHeaderTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (albumHeaderTimeTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and this cast is reached only when all three children
      // exist.
      return new AlbumHeaderListItemBinding((LinearLayout) rootView, albumHeaderDateTv,
          albumHeaderSelectIv, albumHeaderTimeTv);
    }
    // id still holds the failing id here, which getResourceName turns into package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
