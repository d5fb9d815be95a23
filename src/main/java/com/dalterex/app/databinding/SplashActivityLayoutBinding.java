/*
 * Wraps the splash screen layout so callers reach its views through typed final fields instead of
 * repeated lookups. An instance comes from inflate, which inflates the layout and passes the new
 * root to bind, or from bind called directly on a view already inflated from that layout. bind
 * looks up ten required children in a fixed order and throws NullPointerException naming the first
 * one absent, so a returned instance has every field set. The root must be a FitsLinearLayout and
 * is held both as rootView and as fitsLayout.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.progress.CircleProgressView;

public final class SplashActivityLayoutBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; it is the same object as fitsLayout.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final Spinner languageSpinner;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final FitsLinearLayout fitsLayout;

  public SplashActivityLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout containerLayout, @NonNull ImageView logoImage,
      @NonNull RelativeLayout contentLayout, @NonNull CircleProgressView progressView,
      @NonNull TextView statusText, @NonNull LinearLayout footerLayout,
      @NonNull Spinner languageSpinner, @NonNull View dividerView,
      @NonNull LinearLayout buttonLayout, @NonNull RelativeLayout bottomLayout,
      @NonNull FitsLinearLayout fitsLayout) {
    // Stores the views as given without checking them; bind is the path that makes sure each one
    // was found under the root.
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.logoImage = logoImage;
    this.contentLayout = contentLayout;
    this.progressView = progressView;
    this.statusText = statusText;
    this.footerLayout = footerLayout;
    this.languageSpinner = languageSpinner;
    this.dividerView = dividerView;
    this.buttonLayout = buttonLayout;
    this.bottomLayout = bottomLayout;
    this.fitsLayout = fitsLayout;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters and attachToRoot is always false, so the step
    // below is where the root joins parent. With attachToParent true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.splash_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on both paths, so a layout missing a required child fails here even after the root
    // was already added to parent.
    return bind(root);
  }

  @NonNull
  public static SplashActivityLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      // Each step stores its ID in id before searching, so a break leaves id naming the view not
      // found; for example, if containerLayout is found but logoImage is not, the break at the
      // second check carries the logo image ID.
      id = 2131296345;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = 2131296346;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = 2131296347;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131296348;
      CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = 2131296715;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131296716;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131296717;
      Spinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      id = 2131296932;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131297412;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = 2131297413;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // No lookup is needed: fitsLayout is rootView itself, and the cast throws ClassCastException
      // if the root is not a FitsLinearLayout.
      FitsLinearLayout fitsLayout = (FitsLinearLayout) rootView;

      return new SplashActivityLayoutBinding((FitsLinearLayout) rootView, containerLayout,
          logoImage, contentLayout, progressView, statusText, footerLayout, languageSpinner,
          dividerView, buttonLayout, bottomLayout, fitsLayout);
    }
    // Reached only by a break; the numeric ID becomes its resource name so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
