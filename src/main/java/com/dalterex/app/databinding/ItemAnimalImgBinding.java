/*
 * Wraps the views of the item_animal_img layout in one holder with final fields. The inflate
 * methods build the layout and pass its root to bind. bind finds the container frame and the
 * rounded image by ID, and fails if either is absent. contentLayout and rootView end up as the
 * same rounded layout object, so they can be used interchangeably.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.app.R;

public final class ItemAnimalImgBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RoundImageView image;

  @NonNull
  public final RoundLinearLayout contentLayout;

  public ItemAnimalImgBinding(@NonNull RoundLinearLayout rootView,
      @NonNull FrameLayout container, @NonNull RoundImageView image,
      @NonNull RoundLinearLayout contentLayout) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnimalImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnimalImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off lets the inflater build layout params from the parent but
    // still return the item's own root, so bind always gets that root. addView then attaches it
    // only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_animal_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnimalImgBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break jumps to the throw below with the ID of the first
    // view not found. The root is cast only after both lookups succeed, so a root of the wrong
    // type fails with a ClassCastException rather than a missing-view error.
    missingId: {
      id = 2131296876;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131297084;
      RoundImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      RoundLinearLayout contentLayout = (RoundLinearLayout) rootView;

      return new ItemAnimalImgBinding((RoundLinearLayout) rootView, container, image,
          contentLayout);
    }
    // Reached only through break. getResourceName turns the ID kept in id into a resource name,
    // and that name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
