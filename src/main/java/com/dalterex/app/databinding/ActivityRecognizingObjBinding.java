/*
 * Holds typed references to the views of the activity_recognizing_obj layout. The inflate
 * overloads build the tree and pass its root to bind. bind resolves fifteen child views by id in a
 * fixed order, wraps the included title bar in its own binding, and reuses the root itself as
 * contentLayout. A binding is built only when every lookup succeeds; otherwise bind throws, naming
 * the first id that was missing.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.lxj.xpopup.photoview.PhotoView;
import com.dalterex.app.R;
import com.dalterex.app.widget.BoxSelectionView;
import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsConstraintLayout;

public final class ActivityRecognizingObjBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout rootView;

  @NonNull
  public final BoxSelectionView boxSelectionView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final FitsConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final LayoutCommonTitleBackBinding titleBar;

  /**
   * Several fields here are bound from ids unlike their names: this one from cover_image,
   * ttPhotoView from pv, ttPreView from preview_image, and the three RecyclerViews from the rv_
   * ids.
   */
  @NonNull
  public final ImageView ttImageView;

  @NonNull
  public final RoundImageView ttImageView2;

  @NonNull
  public final RoundImageView ttImageView4;

  @NonNull
  public final PhotoView ttPhotoView;

  @NonNull
  public final ImageView ttPreView;

  @NonNull
  public final RoundImageView ttPreviewImage10;

  @NonNull
  public final LinearLayout ttTotalLayout;

  @NonNull
  public final NestedScrollView ttTotalScrollView;

  @NonNull
  public final RecyclerView ttrObjDetailRecyclerView;

  @NonNull
  public final RecyclerView ttrObjDetailRecyclerView2;

  @NonNull
  public final RecyclerView ttrObjDetailRecyclerView3;

  /**
   * Stores the given views without any check; only bind ensures each one was actually found in the
   * layout.
   */
  public ActivityRecognizingObjBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull BoxSelectionView boxSelectionView, @NonNull FitsConstraintLayout contentLayout,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2,
      @NonNull LayoutCommonTitleBackBinding titleBar, @NonNull ImageView ttImageView,
      @NonNull RoundImageView ttImageView2, @NonNull RoundImageView ttImageView4,
      @NonNull PhotoView ttPhotoView, @NonNull ImageView ttPreView,
      @NonNull RoundImageView ttPreviewImage10, @NonNull LinearLayout ttTotalLayout,
      @NonNull NestedScrollView ttTotalScrollView,
      @NonNull RecyclerView ttrObjDetailRecyclerView,
      @NonNull RecyclerView ttrObjDetailRecyclerView2,
      @NonNull RecyclerView ttrObjDetailRecyclerView3) {
    this.rootView = rootView;
    this.boxSelectionView = boxSelectionView;
    this.contentLayout = contentLayout;
    this.frameLayout = frameLayout;
    this.frameLayout2 = frameLayout2;
    this.titleBar = titleBar;
    this.ttImageView = ttImageView;
    this.ttImageView2 = ttImageView2;
    this.ttImageView4 = ttImageView4;
    this.ttPhotoView = ttPhotoView;
    this.ttPreView = ttPreView;
    this.ttPreviewImage10 = ttPreviewImage10;
    this.ttTotalLayout = ttTotalLayout;
    this.ttTotalScrollView = ttTotalScrollView;
    this.ttrObjDetailRecyclerView = ttrObjDetailRecyclerView;
    this.ttrObjDetailRecyclerView2 = ttrObjDetailRecyclerView2;
    this.ttrObjDetailRecyclerView3 = ttrObjDetailRecyclerView3;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecognizingObjBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecognizingObjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params; the view is attached only
    // below, so both paths share the bind call.
    View root = inflater.inflate(R.layout.activity_recognizing_obj, parent, false);
    // attachToParent true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecognizingObjBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // A missing view breaks out of this block; later lookups are then skipped, so only the first
    // absent id is ever reported.
    missingId: {
      id = R.id.box_selectionView;
      BoxSelectionView boxSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (boxSelectionView == null) {
        break missingId;
      }

      // No lookup is needed, since contentLayout is the root itself. The cast runs after the first
      // lookup but before the rest, so a root of another type throws ClassCastException before the
      // later ids are checked.
      FitsConstraintLayout contentLayout = (FitsConstraintLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View title_bar = ViewBindings.findChildViewById(rootView, id);
      if (title_bar == null) {
        break missingId;
      }
      // The outer code only checks that the include exists; checks of the title bar's inner views
      // are left to LayoutCommonTitleBackBinding.bind.
      LayoutCommonTitleBackBinding titleBar = LayoutCommonTitleBackBinding.bind(title_bar);

      id = R.id.cover_image;
      // The variable's type is inferred into findChildViewById, so a view under this id that is
      // not an ImageView fails with ClassCastException, not a null.
      ImageView ttImageView = ViewBindings.findChildViewById(rootView, id);
      if (ttImageView == null) {
        break missingId;
      }

      id = R.id.tt_imageView2;
      RoundImageView ttImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (ttImageView2 == null) {
        break missingId;
      }

      id = R.id.tt_imageView4;
      RoundImageView ttImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (ttImageView4 == null) {
        break missingId;
      }

      id = R.id.pv;
      PhotoView ttPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (ttPhotoView == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView ttPreView = ViewBindings.findChildViewById(rootView, id);
      if (ttPreView == null) {
        break missingId;
      }

      id = R.id.tt_previewImage10;
      RoundImageView ttPreviewImage10 = ViewBindings.findChildViewById(rootView, id);
      if (ttPreviewImage10 == null) {
        break missingId;
      }

      id = R.id.tt_total_layout;
      LinearLayout ttTotalLayout = ViewBindings.findChildViewById(rootView, id);
      if (ttTotalLayout == null) {
        break missingId;
      }

      id = R.id.tt_total_scroll_view;
      NestedScrollView ttTotalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (ttTotalScrollView == null) {
        break missingId;
      }

      // These three RecyclerViews use the same ids as the list, grid and thumbnail fields of
      // ActivityRecognizingBirdsBinding, under different field names.
      id = R.id.rv_info_list;
      RecyclerView ttrObjDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ttrObjDetailRecyclerView == null) {
        break missingId;
      }

      id = R.id.rv_info_list2;
      RecyclerView ttrObjDetailRecyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (ttrObjDetailRecyclerView2 == null) {
        break missingId;
      }

      id = R.id.rv_thumbnail_list;
      RecyclerView ttrObjDetailRecyclerView3 = ViewBindings.findChildViewById(rootView, id);
      if (ttrObjDetailRecyclerView3 == null) {
        break missingId;
      }

      // rootView and contentLayout are passed the same object, so both fields point at one view.
      return new ActivityRecognizingObjBinding((FitsConstraintLayout) rootView, boxSelectionView,
          contentLayout, frameLayout, frameLayout2, titleBar, ttImageView, ttImageView2, ttImageView4,
          ttPhotoView, ttPreView, ttPreviewImage10, ttTotalLayout, ttTotalScrollView,
          ttrObjDetailRecyclerView, ttrObjDetailRecyclerView2, ttrObjDetailRecyclerView3);
    }
    // The id still holds the failed lookup; for example, an absent tt_total_layout yields a
    // message ending in id/tt_total_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
