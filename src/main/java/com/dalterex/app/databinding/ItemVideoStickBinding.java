/*
 * Holds the views of the item_video_stick layout: a RoundFrameLayout root, which is also exposed
 * as frameLayout, plus ivPic, ivPost and ivStick. bind finds the three image views by ID and
 * builds the holder. The inflate overloads inflate the layout and call bind.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundFrameLayout;
import com.csdn.roundview.RoundImageView;
import com.dalterex.app.R;

public final class ItemVideoStickBinding implements ViewBinding {
  @NonNull
  public final RoundFrameLayout rootView;

  /**
   * Same object as rootView; bind fills both from one cast.
   */
  @NonNull
  public final RoundFrameLayout frameLayout;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final RoundImageView ivPost;

  @NonNull
  public final ImageView ivStick;

  public ItemVideoStickBinding(@NonNull RoundFrameLayout rootView,
      @NonNull RoundFrameLayout frameLayout, @NonNull ImageView ivPic,
      @NonNull RoundImageView ivPost, @NonNull ImageView ivStick) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.ivPic = ivPic;
    this.ivPost = ivPost;
    this.ivStick = ivStick;
  }

  @Override
  @NonNull
  public RoundFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoStickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoStickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_stick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoStickBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, because findChildViewById does not test rootView itself. If the
      // root is not a RoundFrameLayout, this throws ClassCastException before any ID lookup.
      RoundFrameLayout frameLayout = (RoundFrameLayout) rootView;

      id = 2131297116;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = 2131297208;
      // The lookup is generic, so the result is cast to RoundImageView at this assignment. A view
      // with this ID but of another class would fail that cast here.
      RoundImageView ivPost = ViewBindings.findChildViewById(rootView, id);
      if (ivPost == null) {
        break missingId;
      }

      id = 2131297218;
      ImageView ivStick = ViewBindings.findChildViewById(rootView, id);
      if (ivStick == null) {
        break missingId;
      }

      return new ItemVideoStickBinding((RoundFrameLayout) rootView, frameLayout, ivPic, ivPost,
          ivStick);
    }
    // Reached only via a break, with id holding the first child ID that found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
