/*
 * Wraps the inflated activity_file_download_layout layout, which has a FitsLinearLayout root, a
 * download recycler, a file path text, a file count text and a right-hand text. inflate creates
 * the tree and calls bind. bind casts the root first, then finds four children by id in a fixed
 * order. It either builds the binding with the root stored twice or throws naming the first
 * missing id.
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

public final class ActivityFileDownloadLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  /**
   * This refers to the same view as rootView, because bind passes the cast root into both
   * constructor parameters.
   */
  @NonNull
  public final FitsLinearLayout rootLayout;

  @NonNull
  public final RecyclerView downloadRecyclerView;

  @NonNull
  public final TextView tvFilePath;

  @NonNull
  public final TextView tvFileCount;

  @NonNull
  public final TextView tvRight;

  public ActivityFileDownloadLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull FitsLinearLayout rootLayout, @NonNull RecyclerView downloadRecyclerView,
      @NonNull TextView tvFilePath, @NonNull TextView tvFileCount, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.downloadRecyclerView = downloadRecyclerView;
    this.tvFilePath = tvFilePath;
    this.tvFileCount = tvFileCount;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so parent only sets layout params. addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_file_download_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileDownloadLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The cast comes before the lookups. A wrong root type therefore throws ClassCastException
      // first, and no id check runs at all.
      FitsLinearLayout rootLayout = (FitsLinearLayout) rootView;

      // The lookups go download_recycler_view, tv_file_path, tv_file_count, tv_right. If
      // tv_file_path and tv_right are both missing, only tv_file_path is reported.
      id = R.id.download_recycler_view;
      RecyclerView downloadRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (downloadRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_file_path;
      TextView tvFilePath = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath == null) {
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

      // Passing rootLayout twice makes getRoot and the rootLayout field return the same
      // FitsLinearLayout.
      return new ActivityFileDownloadLayoutBinding(rootLayout, rootLayout,
          downloadRecyclerView, tvFilePath, tvFileCount, tvRight);
    }
    // Only a break reaches this point, and id still holds the id whose lookup came back null. Its
    // resource name completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
