/*
 * Gives typed access to the back and add views of the refrigerator search layout, through inflate
 * or through bind on a tree that is already inflated; bind throws a NullPointerException naming
 * the first absent id.
 */
package com.dalterex.idev.sdk.refrigerator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalterex.idev.sdk.refrigerator.R;

/**
 * Binds fragment_refrigerator_search.xml, the refrigerator search screen: back and add buttons.
 */
public final class FragmentRefrigeratorSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAdd;

  @NonNull
  public final ImageView ivRefBack;

  public FragmentRefrigeratorSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAdd, @NonNull ImageView ivRefBack) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.ivRefBack = ivRefBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRefrigeratorSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRefrigeratorSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the root is attached in the next step when
    // asked, and bind then runs on the root, not on the parent.
    View root = inflater.inflate(R.layout.fragment_refrigerator_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRefrigeratorSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_add is checked before iv_ref_back, so if both are absent the message names btn_add.
      id = R.id.btn_add;
      TextView btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.iv_ref_back;
      ImageView ivRefBack = rootView.findViewById(id);
      if (ivRefBack == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, and the view under btn_add
      // must be a TextView or a subclass of it.
      return new FragmentRefrigeratorSearchBinding((ConstraintLayout) rootView, btnAdd,
          ivRefBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
