/*
 * Binds a list-row layout whose LinearLayout root holds a RoundImageView and a TextView. inflate
 * builds the tree and delegates to bind. bind finds both children by id, in order, and wraps them
 * with the root in a holder with final fields.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.dalterex.app.R;

public final class VideoDataTplConfigListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundImageView cover;

  @NonNull
  public final TextView title;

  public VideoDataTplConfigListItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView cover, @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDataTplConfigListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDataTplConfigListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens in the next
    // step, so callers always get the row root back.
    View root = inflater.inflate(R.layout.video_data_tpl_config_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDataTplConfigListItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that failed.
    int id;
    missingId: {
      id = 2131297207;
      // findChildViewById is generic, so a view of another class under this id makes the
      // assignment throw ClassCastException. Only a null result takes the break to the error path.
      RoundImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = 2131298327;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both lookups succeeded. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new VideoDataTplConfigListItemBinding((LinearLayout) rootView, cover, title);
    }
    // Reached only by a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
