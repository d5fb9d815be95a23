/*
 * Binds one row of a download list under a LinearLayout root. The row has a model logo, a version
 * title, a file size, a status text, and a ProgressBar with a progress description. inflate loads
 * the layout, and bind resolves six required children in order. bind then returns a new holder, or
 * throws NullPointerException naming the first child that is absent. The methods are static and
 * fields are final, so each row's binding is independent of every other.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class DialogUpdateDevDownloadItemLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView modelLogo;

  @NonNull
  public final TextView fileStatusText;

  @NonNull
  public final TextView progressDesc;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView fileSizeText;

  @NonNull
  public final TextView versionTitleText;

  /**
   * Stores the six child views and the root as given. Several of them are TextViews, so swapping
   * two arguments compiles and silently mislabels the fields.
   */
  public DialogUpdateDevDownloadItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView modelLogo, @NonNull TextView fileStatusText,
      @NonNull TextView progressDesc, @NonNull ProgressBar progressBar,
      @NonNull TextView fileSizeText, @NonNull TextView versionTitleText) {
    this.rootView = rootView;
    this.modelLogo = modelLogo;
    this.fileStatusText = fileStatusText;
    this.progressDesc = progressDesc;
    this.progressBar = progressBar;
    this.fileSizeText = fileSizeText;
    this.versionTitleText = versionTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateDevDownloadItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateDevDownloadItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the row layout params that match parent, while
    // leaving attachment to the caller. attachToParent true adds the row here instead and needs a
    // non-null parent.
    View root = inflater.inflate(BaseResources.layout.dialog_update_dev_download_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateDevDownloadItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = BaseResources.id.dev_model_logo;
      ImageView modelLogo = ViewBindings.findChildViewById(rootView, id);
      if (modelLogo == null) {
        break missingId;
      }

      id = BaseResources.id.down_file_status_text;
      TextView fileStatusText = ViewBindings.findChildViewById(rootView, id);
      if (fileStatusText == null) {
        break missingId;
      }

      id = BaseResources.id.down_progress_des;
      TextView progressDesc = ViewBindings.findChildViewById(rootView, id);
      if (progressDesc == null) {
        break missingId;
      }

      // progressBar resolves only within this row's root, so rows inflated from the same layout
      // each get their own bar.
      id = BaseResources.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = BaseResources.id.version_file_size;
      TextView fileSizeText = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeText == null) {
        break missingId;
      }

      id = BaseResources.id.version_title;
      TextView versionTitleText = ViewBindings.findChildViewById(rootView, id);
      if (versionTitleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all six lookups succeed. Any other root
      // type throws ClassCastException.
      return new DialogUpdateDevDownloadItemLayoutBinding((LinearLayout) rootView, modelLogo,
          fileStatusText, progressDesc, progressBar, fileSizeText, versionTitleText);
    }
    // For example, a row missing only version_title passes the first five checks and reports
    // version_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
