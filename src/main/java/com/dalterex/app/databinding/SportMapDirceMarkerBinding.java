/*
 * Wraps the sport map dirce marker layout, a RelativeLayout root with an icon ImageView, an info
 * LinearLayout and two TextViews. inflate builds it and hands the root to bind, which finds the
 * four children in order and throws NullPointerException naming the first missing one.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;

public final class SportMapDirceMarkerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public SportMapDirceMarkerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage,
      @NonNull LinearLayout infoLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.infoLayout = infoLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportMapDirceMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportMapDirceMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; the root is added after inflation and
    // before bind checks the children.
    View root = inflater.inflate(R.layout.sport_map_dirce_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportMapDirceMarkerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required child that is missing.
    int id;
    missingId: {
      // Lookup order is icon, info layout, title, subtitle; the first null stops the search with
      // id holding that view's ID.
      id = 2131296750;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131297371;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131297786;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298267;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind gets a view that is not a RelativeLayout.
      return new SportMapDirceMarkerBinding((RelativeLayout) rootView, iconImage, infoLayout,
          titleText, subtitleText);
    }
    // Turns the ID held after the break into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
