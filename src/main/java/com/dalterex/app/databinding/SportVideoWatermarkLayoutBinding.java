/*
 * Binds a watermark layout whose RelativeLayout root holds an image and a horizontal panel view,
 * giving callers direct references to both. inflate creates the tree and passes it to bind. bind
 * requires both children by id and throws, naming the first missing id, before any binding object
 * is made.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.sport.views.HorizontalPanelView;

public final class SportVideoWatermarkLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView watermarkImage;

  @NonNull
  public final HorizontalPanelView panelView;

  public SportVideoWatermarkLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView watermarkImage, @NonNull HorizontalPanelView panelView) {
    this.rootView = rootView;
    this.watermarkImage = watermarkImage;
    this.panelView = panelView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportVideoWatermarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportVideoWatermarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root gets layout params, without attaching it. The root is then
    // added by addView when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.sport_video_watermark_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportVideoWatermarkLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The image is checked first, then the panel. A break skips the return, and the throw reports
    // whichever id was assigned last.
    missingId: {
      id = R.id.watermarkImage;
      ImageView watermarkImage = ViewBindings.findChildViewById(rootView, id);
      if (watermarkImage == null) {
        break missingId;
      }

      id = R.id.panelView;
      HorizontalPanelView panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      return new SportVideoWatermarkLayoutBinding((RelativeLayout) rootView, watermarkImage,
          panelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
