/*
 * Holds the views of the layout_album_position_tab layout: a RoundFrameLayout root, also exposed
 * as layoutAlbumPosition, and one TextView, tvPosition. bind takes the root by cast and finds the
 * TextView by ID. The inflate overloads inflate the layout and call bind.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundFrameLayout;
import com.dalterex.app.R;

public final class LayoutAlbumPositionTabBinding implements ViewBinding {
  @NonNull
  public final RoundFrameLayout rootView;

  /**
   * Same object as rootView, set from the same cast in bind.
   */
  @NonNull
  public final RoundFrameLayout layoutAlbumPosition;

  @NonNull
  public final TextView tvPosition;

  public LayoutAlbumPositionTabBinding(@NonNull RoundFrameLayout rootView,
      @NonNull RoundFrameLayout layoutAlbumPosition, @NonNull TextView tvPosition) {
    this.rootView = rootView;
    this.layoutAlbumPosition = layoutAlbumPosition;
    this.tvPosition = tvPosition;
  }

  @Override
  @NonNull
  public RoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlbumPositionTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params for the root, so its own layout
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlbumPositionTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_album_position_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlbumPositionTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, since findChildViewById never matches rootView itself. A root of another type
      // throws ClassCastException here.
      RoundFrameLayout layoutAlbumPosition = (RoundFrameLayout) rootView;

      id = 2131298306;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      return new LayoutAlbumPositionTabBinding((RoundFrameLayout) rootView, layoutAlbumPosition,
          tvPosition);
    }
    // Only reached when tvPosition's lookup failed, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
