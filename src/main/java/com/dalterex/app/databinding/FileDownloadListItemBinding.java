/*
 * Wraps a list item layout rooted in a LinearLayout with three TextViews, an ImageView and a
 * RoundProgressBar, all required. inflate inflates the layout unattached, optionally adds it to a
 * parent, then calls bind. bind looks the five children up in declaration order, stops at the
 * first one missing and throws with its resource name; otherwise it returns a binding holding all
 * of them.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.progress.RoundProgressBar;

public final class FileDownloadListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView speed;

  @NonNull
  public final ImageView imageThumb;

  @NonNull
  public final RoundProgressBar pbProgress;

  /**
   * Stores the references as given without any lookup or check, so all validation sits in bind.
   */
  public FileDownloadListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView fileName,
      @NonNull TextView status, @NonNull TextView speed, @NonNull ImageView imageThumb,
      @NonNull RoundProgressBar pbProgress) {
    this.rootView = rootView;
    this.fileName = fileName;
    this.status = status;
    this.speed = speed;
    this.imageThumb = imageThumb;
    this.pbProgress = pbProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileDownloadListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileDownloadListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params, with attachToRoot false; adding is done
    // by hand below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(2131493072, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileDownloadListItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Lookups go in field order and stop at the first miss, so if fileName is absent none of the
      // later four are looked up and the error names fileName's id.
      id = 2131296762;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = 2131296763;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = 2131296764;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = 2131296765;
      ImageView imageThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageThumb == null) {
        break missingId;
      }

      id = 2131296769;
      // findChildViewById is generic and its result type comes from this assignment, so a view of
      // another class under this id throws ClassCastException here instead of taking the
      // missing-view path.
      RoundProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      return new FileDownloadListItemBinding((LinearLayout) rootView, fileName, status, speed,
          imageThumb, pbProgress);
    }
    // Reached only through a break, so id holds the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
