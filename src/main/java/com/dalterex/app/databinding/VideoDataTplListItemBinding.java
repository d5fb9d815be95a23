/*
 * Binds a list-row layout whose root is a RoundLinearLayout holding a progress bar, four image
 * views and a label. inflate builds the tree and calls bind. bind resolves the six children by id
 * in a fixed order and breaks out at the first one not found. The root itself also serves as
 * tplInfoLayout, so in bindings made by bind that field and rootView refer to one object.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.app.R;
import com.dalterex.base.widget.progress.RoundProgressBar;

public final class VideoDataTplListItemBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final RoundProgressBar progress;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final ImageView status;

  @NonNull
  public final RoundImageView thumbnail;

  @NonNull
  public final ImageView tplIcon;

  /**
   * Filled by bind with the root cast, not with a child lookup.
   */
  @NonNull
  public final RoundLinearLayout tplInfoLayout;

  @NonNull
  public final TextView tplLabel;

  public VideoDataTplListItemBinding(@NonNull RoundLinearLayout rootView,
      @NonNull RoundProgressBar progress, @NonNull ImageView selectIcon, @NonNull ImageView status,
      @NonNull RoundImageView thumbnail, @NonNull ImageView tplIcon,
      @NonNull RoundLinearLayout tplInfoLayout, @NonNull TextView tplLabel) {
    this.rootView = rootView;
    this.progress = progress;
    this.selectIcon = selectIcon;
    this.status = status;
    this.thumbnail = thumbnail;
    this.tplIcon = tplIcon;
    this.tplInfoLayout = tplInfoLayout;
    this.tplLabel = tplLabel;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDataTplListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDataTplListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params, and attaching is left to the next step. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.video_data_tpl_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDataTplListItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that failed.
    int id;
    missingId: {
      // The lookups run from top to bottom. Each one sets id first, so the exception always names
      // the first child that is missing.
      id = 2131296769;
      RoundProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = 2131297116;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = 2131297206;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = 2131297208;
      RoundImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = 2131297218;
      ImageView tplIcon = ViewBindings.findChildViewById(rootView, id);
      if (tplIcon == null) {
        break missingId;
      }

      // No lookup here, so this step can never break to missingId. A root that is not a
      // RoundLinearLayout throws ClassCastException, and only after the five lookups above have
      // run.
      RoundLinearLayout tplInfoLayout = (RoundLinearLayout) rootView;

      // The label lookup comes after the root cast, so a wrong root type is reported before a
      // missing label.
      id = 2131298328;
      TextView tplLabel = ViewBindings.findChildViewById(rootView, id);
      if (tplLabel == null) {
        break missingId;
      }

      // The same view is passed as rootView and tplInfoLayout, so a change made through either
      // field affects one object.
      return new VideoDataTplListItemBinding((RoundLinearLayout) rootView, progress, selectIcon,
          status, thumbnail, tplIcon, tplInfoLayout, tplLabel);
    }
    // getResourceName maps the failed id back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
