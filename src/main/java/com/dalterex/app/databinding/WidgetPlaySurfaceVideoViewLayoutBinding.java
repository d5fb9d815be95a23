/*
 * Wraps an inflated video-view layout with a FrameLayout root and exposes nine descendant views,
 * among them a SurfaceView, a progress bar and a message TextView, as non-null fields. The inflate
 * overloads inflate the layout and delegate to bind. bind looks each child up by id in a fixed
 * order and throws on the first one that is absent. Several of its ids are also looked up by the
 * texture-view bindings below, so changing one of those ids affects those classes as well.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.filecache.widget.VNetworkImageView;
import com.dalterex.app.ui.widget.sport.views.HorizontalPanelView;

public final class WidgetPlaySurfaceVideoViewLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final VNetworkImageView thumbnailImage;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final RelativeLayout controlContainer;

  /**
   * Typed as plain View, so whatever view class the layout puts at this id passes bind.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final HorizontalPanelView horizontalPanel;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final SurfaceView videoSurface;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView messageText;

  public WidgetPlaySurfaceVideoViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull VNetworkImageView thumbnailImage, @NonNull ImageView overlayImage,
      @NonNull RelativeLayout controlContainer, @NonNull View dividerView,
      @NonNull HorizontalPanelView horizontalPanel, @NonNull LinearLayout loadingLayout,
      @NonNull SurfaceView videoSurface, @NonNull ProgressBar loadingProgress,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.thumbnailImage = thumbnailImage;
    this.overlayImage = overlayImage;
    this.controlContainer = controlContainer;
    this.dividerView = dividerView;
    this.horizontalPanel = horizontalPanel;
    this.loadingLayout = loadingLayout;
    this.videoSurface = videoSurface;
    this.loadingProgress = loadingProgress;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPlaySurfaceVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPlaySurfaceVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's root, not the parent;
    // attachment happens through addView only when asked.
    View root = inflater.inflate(2131493365, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPlaySurfaceVideoViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The id variable always holds the lookup currently being tried, so after a break it names the
    // first missing view.
    missingId: {
      // This id is also bound as coverImage in both texture-view bindings, so all three layouts
      // must keep a view at it.
      id = 2131297132;
      VNetworkImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = 2131297569;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      id = 2131297570;
      RelativeLayout controlContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlContainer == null) {
        break missingId;
      }

      id = 2131297573;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131297793;
      HorizontalPanelView horizontalPanel = ViewBindings.findChildViewById(rootView, id);
      if (horizontalPanel == null) {
        break missingId;
      }

      // The same id is looked up as bufferingLayout and infoLayout in the texture-view bindings,
      // each time expecting a LinearLayout.
      id = 2131297832;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = 2131297835;
      SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      // loadingProgress and messageText use the same two ids as the ProgressBar and TextView in
      // WidgetPlayTextureviewSimpleLayoutBinding.
      id = 2131298475;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = 2131298476;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The FrameLayout cast fails with ClassCastException if the layout's root is some other
      // type.
      return new WidgetPlaySurfaceVideoViewLayoutBinding((FrameLayout) rootView, thumbnailImage,
          overlayImage, controlContainer, dividerView, horizontalPanel, loadingLayout,
          videoSurface, loadingProgress, messageText);
    }
    // Reached only through a break, so id is always one of the lookups above and never left
    // unassigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
