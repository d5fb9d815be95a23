/*
 * Binds the device-update download dialog under a LinearLayout root. It holds a header with a
 * logo, title and description texts, a battery warning, a RecyclerView of download items, and a
 * button row with cancel and connect texts. inflate loads the layout, and bind resolves ten
 * required children in a fixed order. bind throws NullPointerException naming the first absent id.
 * The root is stored as both rootView and contentLayout.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class DialogUpdateDevDownloadLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView batteryWarnText;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView hitText;

  @NonNull
  public final TextView descTitleText;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView connectButton;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView downloadList;

  /**
   * Takes twelve views in the order bind passes them. Six are TextViews, so swapping two of those
   * arguments compiles without error and silently mislabels the fields.
   */
  public DialogUpdateDevDownloadLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batteryWarnText, @NonNull LinearLayout buttonLayout,
      @NonNull TextView hitText, @NonNull TextView descTitleText, @NonNull TextView cancelButton,
      @NonNull TextView connectButton, @NonNull LinearLayout headLayout,
      @NonNull ImageView logoImage, @NonNull LinearLayout contentLayout,
      @NonNull TextView titleText, @NonNull RecyclerView downloadList) {
    this.rootView = rootView;
    this.batteryWarnText = batteryWarnText;
    this.buttonLayout = buttonLayout;
    this.hitText = hitText;
    this.descTitleText = descTitleText;
    this.cancelButton = cancelButton;
    this.connectButton = connectButton;
    this.headLayout = headLayout;
    this.logoImage = logoImage;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.downloadList = downloadList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateDevDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateDevDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView. Otherwise parent only shapes
    // layout params.
    View root = inflater.inflate(BaseResources.layout.dialog_update_dev_download_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateDevDownloadLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = BaseResources.id.battery_warn_txt;
      TextView batteryWarnText = ViewBindings.findChildViewById(rootView, id);
      if (batteryWarnText == null) {
        break missingId;
      }

      id = BaseResources.id.btn_layout;
      // Resolved as a LinearLayout container. The cancel and connect texts are still looked up
      // from the root, not from within this layout.
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = BaseResources.id.des_hit;
      TextView hitText = ViewBindings.findChildViewById(rootView, id);
      if (hitText == null) {
        break missingId;
      }

      id = BaseResources.id.des_title;
      TextView descTitleText = ViewBindings.findChildViewById(rootView, id);
      if (descTitleText == null) {
        break missingId;
      }

      id = BaseResources.id.dev_cancel_btn;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = BaseResources.id.dev_connect_btn;
      TextView connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = BaseResources.id.head_des_layout;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = BaseResources.id.iv_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // The root doubles as contentLayout. This cast runs after iv_logo is found and before
      // tv_title is checked, and throws ClassCastException for a non-LinearLayout root.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = BaseResources.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = BaseResources.id.version_download_listview;
      RecyclerView downloadList = ViewBindings.findChildViewById(rootView, id);
      if (downloadList == null) {
        break missingId;
      }

      return new DialogUpdateDevDownloadLayoutBinding((LinearLayout) rootView, batteryWarnText,
          buttonLayout, hitText, descTitleText, cancelButton, connectButton, headLayout, logoImage,
          contentLayout, titleText, downloadList);
    }
    // For example, a layout lacking both dev_connect_btn and version_download_listview reports
    // only dev_connect_btn, because it is checked sixth and the list is checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
