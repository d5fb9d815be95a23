/*
 * Wraps the inflated activity_file_copy_layout layout, which has a FitsLinearLayout root, a copy
 * path text, a list recycler, a file count text and a right-hand text. inflate creates the tree
 * and calls bind. bind casts the root, then resolves four children by id in order and returns a
 * binding with the root stored twice.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.app.R;

public final class ActivityFileCopyLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  /**
   * This is the same object as rootView, since bind passes the one cast root for both parameters.
   */
  @NonNull
  public final FitsLinearLayout rootLayout;

  @NonNull
  public final TextView tvCopyPath;

  @NonNull
  public final RecyclerView copyListView;

  @NonNull
  public final TextView tvFileCount;

  @NonNull
  public final TextView tvRight;

  public ActivityFileCopyLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull FitsLinearLayout rootLayout, @NonNull TextView tvCopyPath,
      @NonNull RecyclerView copyListView, @NonNull TextView tvFileCount, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.tvCopyPath = tvCopyPath;
    this.copyListView = copyListView;
    this.tvFileCount = tvFileCount;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileCopyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileCopyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. A true attachToParent must come with a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_file_copy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileCopyLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Unlike most bindings, the root is cast before any lookup here. A root of the wrong type
      // fails with ClassCastException even when children are missing, and no missing-id message is
      // produced.
      FitsLinearLayout rootLayout = (FitsLinearLayout) rootView;

      // The first null among tv_copy_path, copy_list_view, tv_file_count and tv_right, in that
      // order, is the one reported.
      id = R.id.tv_copy_path;
      TextView tvCopyPath = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyPath == null) {
        break missingId;
      }

      id = R.id.copy_list_view;
      RecyclerView copyListView = ViewBindings.findChildViewById(rootView, id);
      if (copyListView == null) {
        break missingId;
      }

      id = R.id.tv_file_count;
      TextView tvFileCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFileCount == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // rootLayout fills both the rootView and rootLayout slots, so getRoot and rootLayout are one
      // view.
      return new ActivityFileCopyLayoutBinding(rootLayout, rootLayout, tvCopyPath,
          copyListView, tvFileCount, tvRight);
    }
    // id holds the lookup that returned null, for example R.id.tv_file_count when the path and
    // list were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
