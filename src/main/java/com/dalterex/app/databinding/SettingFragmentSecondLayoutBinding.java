/*
 * Gives typed access to the views of one inflated settings layout: a FitsRelativeLayout root
 * holding a ConfigTableGroup and a ScrollView. Both inflate overloads end in bind, which finds
 * each child by ID in a fixed order and builds the binding only when all are present, otherwise
 * throwing with the name of the first missing ID.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.config.ConfigTableGroup;

public final class SettingFragmentSecondLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final ConfigTableGroup configTableGroup;

  @NonNull
  public final ScrollView scrollView;

  public SettingFragmentSecondLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ConfigTableGroup configTableGroup, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.configTableGroup = configTableGroup;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentSecondLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentSecondLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attaching false lets the parent supply layout params while inflate still
    // returns the layout's own root, which bind needs; attaching is then done by hand.
    View root = inflater.inflate(2131493290, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentSecondLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131297751;
      ConfigTableGroup configTableGroup = ViewBindings.findChildViewById(rootView, id);
      if (configTableGroup == null) {
        break missingId;
      }

      id = 2131297753;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new SettingFragmentSecondLayoutBinding((FitsRelativeLayout) rootView, configTableGroup,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
