/*
 * Wraps the inflated activity_camera_media_preview layout and gives typed access to its buttons,
 * option bars, preview pager, recycler, title text and a nested title-back binding. Both inflate
 * overloads inflate without attaching, optionally add the view to the parent, and then call bind.
 * bind checks each required id in a fixed order and returns on full success. Otherwise it leaves
 * the labeled block at the first null and throws a NullPointerException carrying that id's
 * resource name. The root is a FitsConstraintLayout and is stored twice, as rootView and as
 * photoTitleLayout.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsConstraintLayout;
import com.dalterex.app.R;

public final class ActivityCameraMediaPreviewBinding implements ViewBinding {
  @NonNull
  public final FitsConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomIndicatorLayout;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnDesc;

  @NonNull
  public final LinearLayout btnDownload;

  @NonNull
  public final LinearLayout btnMore;

  @NonNull
  public final LinearLayout actionLayout;

  /**
   * This is a binding object rather than a View. Its own fields reach the views of the title-back
   * section, and its root is the view found under common_title_back_layout.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding commonTitleBackLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llImageBottomOption;

  @NonNull
  public final RecyclerView mediaPreviewRecycler;

  /**
   * This always refers to the same object as rootView, because bind passes the cast root for both
   * constructor arguments.
   */
  @NonNull
  public final FitsConstraintLayout photoTitleLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 videoViewPreview;

  @NonNull
  public final LinearLayout fileShareBtnLay;

  @NonNull
  public final LinearLayout fileFilterBtnLay;

  @NonNull
  public final LinearLayout fileFavoritesBtnLay;

  public ActivityCameraMediaPreviewBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull LinearLayout bottomIndicatorLayout, @NonNull LinearLayout btnDelete,
      @NonNull LinearLayout btnDesc, @NonNull LinearLayout btnDownload,
      @NonNull LinearLayout btnMore, @NonNull LinearLayout actionLayout,
      @NonNull LayoutCommonTitleBackBinding commonTitleBackLayout,
      @NonNull ImageView imageView, @NonNull LinearLayout llImageBottomOption,
      @NonNull RecyclerView mediaPreviewRecycler, @NonNull FitsConstraintLayout photoTitleLayout,
      @NonNull TextView tvTitle, @NonNull ViewPager2 videoViewPreview,
      @NonNull LinearLayout fileShareBtnLay, @NonNull LinearLayout fileFilterBtnLay, @NonNull LinearLayout fileFavoritesBtnLay) {
    this.rootView = rootView;
    this.bottomIndicatorLayout = bottomIndicatorLayout;
    this.btnDelete = btnDelete;
    this.btnDesc = btnDesc;
    this.btnDownload = btnDownload;
    this.btnMore = btnMore;
    this.actionLayout = actionLayout;
    this.commonTitleBackLayout = commonTitleBackLayout;
    this.imageView = imageView;
    this.llImageBottomOption = llImageBottomOption;
    this.mediaPreviewRecycler = mediaPreviewRecycler;
    this.photoTitleLayout = photoTitleLayout;
    this.tvTitle = tvTitle;
    this.videoViewPreview = videoViewPreview;
    this.fileShareBtnLay = fileShareBtnLay;
    this.fileFilterBtnLay = fileFilterBtnLay;
    this.fileFavoritesBtnLay = fileFavoritesBtnLay;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root gets default layout params and stays detached until the
    // caller adds getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only shapes the layout params.
    // With attachToParent true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_camera_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraMediaPreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The lookups run in this order, and the first null wins. If both btn_desc and tv_title are
      // absent, the exception names btn_desc, and the later lookups never run.
      id = R.id.bottom_indicator_layout;
      LinearLayout bottomIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_desc;
      LinearLayout btnDesc = ViewBindings.findChildViewById(rootView, id);
      if (btnDesc == null) {
        break missingId;
      }

      id = R.id.btn_download;
      LinearLayout btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_more;
      LinearLayout btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      // This id is an R.id constant, so renumbering resources keeps it pointing at the same view.
      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.common_title_back_layout;
      // The section is fetched as a plain View because only its own binding class knows its inner
      // structure.
      View commonTitleBackLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonTitleBackLayout == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so any failure it raises surfaces
      // ahead of a missing image_view or later id.
      LayoutCommonTitleBackBinding binding_commonTitleBackLayout = LayoutCommonTitleBackBinding.bind(commonTitleBackLayout);

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll_image_bottom_option;
      LinearLayout llImageBottomOption = ViewBindings.findChildViewById(rootView, id);
      if (llImageBottomOption == null) {
        break missingId;
      }

      id = R.id.media_preview_recycler;
      RecyclerView mediaPreviewRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreviewRecycler == null) {
        break missingId;
      }

      // Instead of an id lookup, the root itself is cast here. A root that is not a
      // FitsConstraintLayout throws ClassCastException at this point, after the earlier ids have
      // all been found.
      FitsConstraintLayout photoTitleLayout = (FitsConstraintLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_view_preview;
      ViewPager2 videoViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoViewPreview == null) {
        break missingId;
      }

      id = R.id.file_share_btn_lay;
      LinearLayout fileShareBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileShareBtnLay == null) {
        break missingId;
      }

      id = R.id.file_filter_btn_lay;
      LinearLayout fileFilterBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileFilterBtnLay == null) {
        break missingId;
      }

      id = R.id.file_favorites_btn_lay;
      LinearLayout fileFavoritesBtnLay = ViewBindings.findChildViewById(rootView, id);
      if (fileFavoritesBtnLay == null) {
        break missingId;
      }

      // photoTitleLayout fills both the rootView and photoTitleLayout parameters, so getRoot and
      // the photoTitleLayout field return one object.
      return new ActivityCameraMediaPreviewBinding(photoTitleLayout,
          bottomIndicatorLayout, btnDelete, btnDesc, btnDownload, btnMore, actionLayout,
          binding_commonTitleBackLayout, imageView, llImageBottomOption, mediaPreviewRecycler,
          photoTitleLayout, tvTitle, videoViewPreview, fileShareBtnLay, fileFilterBtnLay, fileFavoritesBtnLay);
    }
    // At this point id holds whichever lookup returned null. getResourceName turns the int into
    // its package:type/entry name, so the message reads as a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
