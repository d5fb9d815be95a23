/*
 * View binding for the common_loading layout. bind casts the root to LinearLayout, finds the
 * ProgressBar with id loading, and builds an instance whose root and contentLayout are the same
 * view. If the progress bar is missing, bind throws a NullPointerException naming that id.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.R;

public final class CommonLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Same object as root; it is set from the cast at the start of bind.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar loadingBar;

  public CommonLoadingBinding(@NonNull LinearLayout root, @NonNull LinearLayout contentLayout,
      @NonNull ProgressBar loadingBar) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; addView handles attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.common_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLoadingBinding bind(@NonNull View rootView) {
    // The root view doubles as the content layout.
    final LinearLayout contentLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      // The single required child; its id is loading while the field is named loadingBar.
      id = R.id.loading;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      return new CommonLoadingBinding((LinearLayout) rootView, contentLayout, loadingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
