/*
 * Binds the image_listitem_pager layout, a FrameLayout root around one PhotoView, to typed fields;
 * inflate builds the tree and bind resolves the single child id.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;

public final class ImageListitemPagerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PhotoView photoview;

  /**
   * Stores both references unchanged; the PhotoView is a descendant of rootView when created by
   * bind.
   */
  public ImageListitemPagerBinding(@NonNull FrameLayout rootView, @NonNull PhotoView photoview) {
    this.rootView = rootView;
    this.photoview = photoview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageListitemPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageListitemPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_listitem_pager, parent, false);
    // Attaching happens after inflation and before bind, so a missing photoview throws while the
    // root is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageListitemPagerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.photoview;
      PhotoView photoview = ViewBindings.findChildViewById(rootView, id);
      // With one lookup, this is the only id the exception can name.
      if (photoview == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout; a root of another class throws ClassCastException.
      return new ImageListitemPagerBinding((FrameLayout) rootView, photoview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
