/*
 * Binds the app-update dialog layout under a RelativeLayout root. It exposes a logo, title and
 * description texts, a ProgressBar with a progress text, and a cancel text. inflate loads the
 * layout and passes it to bind, which checks seven child ids in a fixed order and throws
 * NullPointerException with the first missing resource name. After bind, the root is also stored
 * as contentLayout, so those two fields hold the same object.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class DialogUpdateAppLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView desTitleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView titleText;

  public DialogUpdateAppLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView desTitleText, @NonNull TextView contentText, @NonNull ImageView logoImage,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout contentLayout,
      @NonNull TextView cancelText, @NonNull TextView progressText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.desTitleText = desTitleText;
    this.contentText = contentText;
    this.logoImage = logoImage;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.cancelText = cancelText;
    this.progressText = progressText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params. attachToParent true requires a non-null parent, or
    // addView throws.
    View root = inflater.inflate(BaseResources.layout.dialog_update_app_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateAppLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = BaseResources.id.des_title;
      TextView desTitleText = ViewBindings.findChildViewById(rootView, id);
      if (desTitleText == null) {
        break missingId;
      }

      id = BaseResources.id.dialog_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = BaseResources.id.iv_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // The lookup is scoped to this root. The same progressBar id in another inflated tree does
      // not interfere with it.
      id = BaseResources.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast sits between lookups. A non-RelativeLayout root throws ClassCastException
      // once des_title through progressBar are found, before tv_cancel is checked.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = BaseResources.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = BaseResources.id.tv_progress;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = BaseResources.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogUpdateAppLayoutBinding((RelativeLayout) rootView, desTitleText, contentText,
          logoImage, progressBar, contentLayout, cancelText, progressText, titleText);
    }
    // Lookup order decides the message. If both tv_cancel and tv_title are absent, only tv_cancel
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
