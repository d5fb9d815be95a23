/*
 * Binds an inflated texture-player layout with a FrameLayout root to seven child views, including
 * a ZoomLayout and several custom view types. The inflate overloads produce the root and pass it
 * to bind. bind checks all seven ids in order, builds the instance only when every one resolves,
 * and otherwise reports the first id not found. Every field is therefore non-null once bind
 * returns.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.filecache.widget.VNetworkImageView;
import com.otaliastudios.zoom.ZoomLayout;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.pribelio.alglib.AlgView;

public final class WidgetPlayTextureviewLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AlgView overlayTexture;

  @NonNull
  public final FrameLayout textureLayout;

  @NonNull
  public final VNetworkImageView coverImage;

  @NonNull
  public final DataTplViewLayout templateView;

  @NonNull
  public final LinearLayout bufferingLayout;

  @NonNull
  public final ProgressBar bufferingProgress;

  @NonNull
  public final ZoomLayout zoomLayout;

  public WidgetPlayTextureviewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AlgView overlayTexture, @NonNull FrameLayout textureLayout,
      @NonNull VNetworkImageView coverImage, @NonNull DataTplViewLayout templateView,
      @NonNull LinearLayout bufferingLayout, @NonNull ProgressBar bufferingProgress,
      @NonNull ZoomLayout zoomLayout) {
    this.rootView = rootView;
    this.overlayTexture = overlayTexture;
    this.textureLayout = textureLayout;
    this.coverImage = coverImage;
    this.templateView = templateView;
    this.bufferingLayout = bufferingLayout;
    this.bufferingProgress = bufferingProgress;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPlayTextureviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPlayTextureviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the layout's own root as the return value even
    // when a parent is given, so bind gets the view it expects.
    View root = inflater.inflate(2131493366, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPlayTextureviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup leaves this labeled block early; id then holds the failed lookup's value
    // for the error message.
    missingId: {
      // The lookup also fails if a view with this id exists but is not an AlgView, because the
      // generic assignment then throws ClassCastException instead of returning null.
      id = 2131296384;
      AlgView overlayTexture = ViewBindings.findChildViewById(rootView, id);
      if (overlayTexture == null) {
        break missingId;
      }

      id = 2131296892;
      FrameLayout textureLayout = ViewBindings.findChildViewById(rootView, id);
      if (textureLayout == null) {
        break missingId;
      }

      // The same id as thumbnailImage and coverImage elsewhere, here expected as a
      // VNetworkImageView too.
      id = 2131297132;
      VNetworkImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131297795;
      DataTplViewLayout templateView = ViewBindings.findChildViewById(rootView, id);
      if (templateView == null) {
        break missingId;
      }

      // bufferingLayout and bufferingProgress reuse ids that
      // WidgetPlaySurfaceVideoViewLayoutBinding binds as loadingLayout and loadingProgress.
      id = 2131297832;
      LinearLayout bufferingLayout = ViewBindings.findChildViewById(rootView, id);
      if (bufferingLayout == null) {
        break missingId;
      }

      id = 2131298475;
      ProgressBar bufferingProgress = ViewBindings.findChildViewById(rootView, id);
      if (bufferingProgress == null) {
        break missingId;
      }

      id = 2131298510;
      ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      // All seven lookups succeeded here. The cast requires a FrameLayout root, or it throws
      // ClassCastException.
      return new WidgetPlayTextureviewLayoutBinding((FrameLayout) rootView, overlayTexture,
          textureLayout, coverImage, templateView, bufferingLayout, bufferingProgress,
          zoomLayout);
    }
    // The thrown NullPointerException carries the resource name of the first missing view, not
    // every missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
