/*
 * Holds the views of the layout_album_mode_tab layout: a ConstraintLayout root, exposed a second
 * time as layoutAlbumMode, plus ivMode and tvMode. bind takes the root by cast, finds the two
 * children by ID, and builds the holder. Both inflate overloads call bind.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class LayoutAlbumModeTabBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout layoutAlbumMode;

  @NonNull
  public final ImageView ivMode;

  @NonNull
  public final TextView tvMode;

  public LayoutAlbumModeTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutAlbumMode, @NonNull ImageView ivMode,
      @NonNull TextView tvMode) {
    this.rootView = rootView;
    this.layoutAlbumMode = layoutAlbumMode;
    this.ivMode = ivMode;
    this.tvMode = tvMode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlbumModeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlbumModeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_album_mode_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlbumModeTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken by cast since findChildViewById searches only children. A
      // non-ConstraintLayout root throws before any lookup.
      ConstraintLayout layoutAlbumMode = (ConstraintLayout) rootView;

      id = 2131297221;
      ImageView ivMode = ViewBindings.findChildViewById(rootView, id);
      if (ivMode == null) {
        break missingId;
      }

      // tvMode's lookup ID matches the one LayoutAlbumPositionTabBinding uses for tvPosition, so
      // both bindings expect a child with that ID.
      id = 2131298306;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      return new LayoutAlbumModeTabBinding((ConstraintLayout) rootView, layoutAlbumMode, ivMode,
          tvMode);
    }
    // Reached only through a break; id then names whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
