/*
 * Binds the intro_fragment_layout, a LinearLayout root with a plain View and an ImageView, to
 * typed fields; inflate builds the tree and bind looks up both children by id before constructing.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class IntroFragmentLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up by root_view_splash_parent as a plain View, so any view class under that id is
   * accepted.
   */
  @NonNull
  public final View rootViewsplashParent;

  @NonNull
  public final ImageView splashImg;

  public IntroFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View rootViewsplashParent, @NonNull ImageView splashImg) {
    this.rootView = rootView;
    this.rootViewsplashParent = rootViewsplashParent;
    this.splashImg = splashImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is what bind receives, whether or not it was then added to parent.
    View root = inflater.inflate(R.layout.intro_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroFragmentLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Because findChildViewById searches only below the root, this id has to be on a descendant;
      // giving it to the root LinearLayout itself would make bind throw.
      id = R.id.root_view_splash_parent;
      View rootViewsplashParent = ViewBindings.findChildViewById(rootView, id);
      if (rootViewsplashParent == null) {
        break missingId;
      }

      id = R.id.splash_img;
      ImageView splashImg = ViewBindings.findChildViewById(rootView, id);
      if (splashImg == null) {
        break missingId;
      }

      // Both views were found, so the root cast to LinearLayout is the last way construction can
      // fail.
      return new IntroFragmentLayoutBinding((LinearLayout) rootView, rootViewsplashParent,
          splashImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
