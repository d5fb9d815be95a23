/*
 * Holds typed references to the views of the activity_album_file_position layout. inflate builds
 * the tree and hands it to bind, which looks up six required children by id in order, wrapping the
 * included title bar in its own LayoutCommonTitleBackBinding, and then builds a binding around a
 * ConstraintLayout root; the first id not found ends the lookups and is named in a
 * NullPointerException.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalterex.app.R;
import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;

public final class ActivityAlbumFilePositionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding rather than a plain view; the title bar's own children are reached through
   * it.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding titleBar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView textGPS;

  @NonNull
  public final TextView textMap;

  @NonNull
  public final TextView textNull;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityAlbumFilePositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCommonTitleBackBinding titleBar, @NonNull TabLayout tabs,
      @NonNull TextView textGPS, @NonNull TextView textMap, @NonNull TextView textNull,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tabs = tabs;
    this.textGPS = textGPS;
    this.textMap = textMap;
    this.textNull = textNull;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumFilePositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumFilePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is left to the check below.
    View root = inflater.inflate(R.layout.activity_album_file_position, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumFilePositionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.title_bar;
      // Found as a plain View because the title bar is an included layout; its children are
      // located by the nested bind call below, not by this method.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      LayoutCommonTitleBackBinding binding_titleBar = LayoutCommonTitleBackBinding.bind(titleBar);

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The field is textGPS while the id is text_GPS, keeping the capitals.
      id = R.id.text_GPS;
      TextView textGPS = ViewBindings.findChildViewById(rootView, id);
      if (textGPS == null) {
        break missingId;
      }

      id = R.id.text_map;
      TextView textMap = ViewBindings.findChildViewById(rootView, id);
      if (textMap == null) {
        break missingId;
      }

      id = R.id.text_null;
      TextView textNull = ViewBindings.findChildViewById(rootView, id);
      if (textNull == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout.
      return new ActivityAlbumFilePositionBinding((ConstraintLayout) rootView, binding_titleBar,
          tabs, textGPS, textMap, textNull, viewPager);
    }
    // id is the one that failed, so the message names that view only, even if later ones are also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
