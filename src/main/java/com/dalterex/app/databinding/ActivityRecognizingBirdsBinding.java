/*
 * Holds typed references to the views of the activity_recognizing_birds layout, so callers reach
 * them without repeated id lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each required child by id in a fixed order, wraps the included title
 * bar in its own binding, and returns a binding only when every lookup succeeds.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lxj.xpopup.photoview.PhotoView;
import com.dalterex.app.R;
import com.dalterex.app.widget.BoxSelectionView;
import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityRecognizingBirdsBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final BoxSelectionView boxSelectionView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Holds the included title layout as its own binding rather than as a bare view, so its children
   * are reached through titleBar's fields.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding titleBar;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final RecyclerView thumbnailList;

  /**
   * Stores the given views without any check; bind is the path that ensures each one was found.
   */
  public ActivityRecognizingBirdsBinding(@NonNull FitsLinearLayout rootView,
      @NonNull BoxSelectionView boxSelectionView, @NonNull FrameLayout frameLayout,
      @NonNull LayoutCommonTitleBackBinding titleBar, @NonNull ImageView coverImage,
      @NonNull PhotoView photoView, @NonNull ImageView previewImage,
      @NonNull RecyclerView listView, @NonNull RecyclerView gridView,
      @NonNull RecyclerView thumbnailList) {
    this.rootView = rootView;
    this.boxSelectionView = boxSelectionView;
    this.frameLayout = frameLayout;
    this.titleBar = titleBar;
    this.coverImage = coverImage;
    this.photoView = photoView;
    this.previewImage = previewImage;
    this.listView = listView;
    this.gridView = gridView;
    this.thumbnailList = thumbnailList;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecognizingBirdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecognizingBirdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that match it; attaching
    // is left to the flag below, so both cases reach the same bind call.
    View root = inflater.inflate(R.layout.activity_recognizing_birds, parent, false);
    // With attachToParent true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecognizingBirdsBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the error path below, so reaching the return
    // means all nine views were found.
    missingId: {
      id = R.id.box_selectionView;
      // findChildViewById searches below rootView and infers the target type, so a view with this
      // id but another class fails with ClassCastException rather than returning null.
      BoxSelectionView boxSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (boxSelectionView == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View title_bar = ViewBindings.findChildViewById(rootView, id);
      if (title_bar == null) {
        break missingId;
      }
      // The outer check only covers the include itself; any check of the title bar's inner views
      // is left to LayoutCommonTitleBackBinding.bind.
      LayoutCommonTitleBackBinding titleBar = LayoutCommonTitleBackBinding.bind(title_bar);

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.pv;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.rv_info_list;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rv_info_list2;
      RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.rv_thumbnail_list;
      RecyclerView thumbnailList = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailList == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FitsLinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivityRecognizingBirdsBinding((FitsLinearLayout) rootView, boxSelectionView,
          frameLayout, titleBar, coverImage, photoView, previewImage, listView, gridView,
          thumbnailList);
    }
    // getResourceName gives the full package:type/entry form, for example ending in id/pv when the
    // photo view is absent, so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
