/*
 * Wraps the album_simple_item_loading layout, a LinearLayout holding one required progress bar.
 * inflate builds the tree and hands it to bind, which returns the holder or throws a
 * NullPointerException naming the progress bar's id when it is absent.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class AlbumSimpleItemLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  public AlbumSimpleItemLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumSimpleItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root stays detached, and the inflater has no parent from which
    // to build its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumSimpleItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_simple_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumSimpleItemLoadingBinding bind(@NonNull View rootView) {
    int id = R.id.loading_progress;
    ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
    if (loadingProgress == null) {
      // getResourceName turns the int id into the resource's full name, so the message names the
      // view rather than a bare number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Binding a view whose top is not a LinearLayout fails here with ClassCastException even
    // though the progress bar was found.
    return new AlbumSimpleItemLoadingBinding((LinearLayout) rootView, loadingProgress);
  }
}
