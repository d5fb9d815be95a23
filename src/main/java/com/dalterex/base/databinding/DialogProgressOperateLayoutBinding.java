/*
 * Binds the progress dialog layout: a close button, a ProgressBar, and title and description texts
 * under a RoundLinearLayout root from an external library. inflate loads the layout and defers to
 * bind. bind looks up btn_close_dialog, progressBar, progress_desc and progress_title in that
 * order and throws NullPointerException naming the first one absent. The root is then cast and
 * stored twice, as rootView and contentLayout, so after bind both fields refer to the same view.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.base.BaseResources;

public final class DialogProgressOperateLayoutBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RoundLinearLayout contentLayout;

  /**
   * Accepts any views without checking them. Only bind ensures they are non-null and come from one
   * tree. Passing different objects for rootView and contentLayout gives up the sameness that bind
   * provides.
   */
  public DialogProgressOperateLayoutBinding(@NonNull RoundLinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull ProgressBar progressBar, @NonNull TextView descText,
      @NonNull TextView titleText, @NonNull RoundLinearLayout contentLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.progressBar = progressBar;
    this.descText = descText;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressOperateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressOperateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(BaseResources.layout.dialog_progress_operate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressOperateLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = BaseResources.id.btn_close_dialog;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = BaseResources.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = BaseResources.id.progress_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = BaseResources.id.progress_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Unlike the other layouts, this cast comes after all children are found. A root of another
      // type therefore fails with ClassCastException only once every required id is present.
      RoundLinearLayout contentLayout = (RoundLinearLayout) rootView;

      return new DialogProgressOperateLayoutBinding((RoundLinearLayout) rootView, closeButton,
          progressBar, descText, titleText, contentLayout);
    }
    // For example, if the close button and ProgressBar are present but progress_desc is missing,
    // id holds progress_desc and progress_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
