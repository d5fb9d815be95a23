/*
 * Binds a slimmer texture-player layout with a FrameLayout root to six child views: a cover image,
 * an overlay image, a control layout, an info layout, a progress bar and a message text. Its six
 * ids are a subset of those WidgetPlaySurfaceVideoViewLayoutBinding looks up, matched to the same
 * view types. Both inflate overloads inflate the layout and call bind, which returns an instance
 * only when every id resolves. Otherwise it throws, naming the first absent view.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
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

public final class WidgetPlayTextureviewSimpleLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final VNetworkImageView coverImage;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final RelativeLayout controlLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ProgressBar bufferingProgress;

  @NonNull
  public final TextView messageText;

  public WidgetPlayTextureviewSimpleLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull VNetworkImageView coverImage, @NonNull ImageView overlayImage,
      @NonNull RelativeLayout controlLayout, @NonNull LinearLayout infoLayout,
      @NonNull ProgressBar bufferingProgress, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.overlayImage = overlayImage;
    this.controlLayout = controlLayout;
    this.infoLayout = infoLayout;
    this.bufferingProgress = bufferingProgress;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPlayTextureviewSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPlayTextureviewSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so the returned view is the layout root; addView below
    // handles attaching when requested.
    View root = inflater.inflate(2131493367, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPlayTextureviewSimpleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in ascending id order; the first null breaks out with id set, so later views are
    // not searched.
    missingId: {
      id = 2131297132;
      VNetworkImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131297569;
      ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
      if (overlayImage == null) {
        break missingId;
      }

      // Expects a RelativeLayout at the same id the surface video binding binds as
      // controlContainer.
      id = 2131297570;
      RelativeLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = 2131297832;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131298475;
      ProgressBar bufferingProgress = ViewBindings.findChildViewById(rootView, id);
      if (bufferingProgress == null) {
        break missingId;
      }

      id = 2131298476;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // Runs only after all six lookups return non-null views; the FrameLayout cast still requires
      // the root to be that type.
      return new WidgetPlayTextureviewSimpleLayoutBinding((FrameLayout) rootView, coverImage,
          overlayImage, controlLayout, infoLayout, bufferingProgress, messageText);
    }
    // Builds the message from the failing id's resource name and throws a NullPointerException
    // with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
