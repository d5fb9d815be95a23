/*
 * Gives typed access to the views of the local media preview layout under a FitsConstraintLayout
 * root. These views include many LinearLayout and ImageView controls, a ViewPager2, a RecyclerView
 * and a title bar. inflate builds R.layout.activity_local_media_preview and passes it to bind,
 * which looks up each required view in order and returns a binding only when all are present. Two
 * fields are not plain lookups: previwerTopLayout wraps a found view in the nested
 * LayoutCommonTitleBackBinding, and videoPreviwerTopLayout is the root view itself. A missing view
 * stops binding with an exception that names its id.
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

import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.app.R;
import com.dalterex.base.databinding.LayoutCommonTitleBackBinding;
import com.dalterex.base.widget.FitsConstraintLayout;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityLocalMediaPreviewBinding implements ViewBinding {
  /**
   * The layout root, cast to FitsConstraintLayout by bind and returned by getRoot.
   */
  @NonNull
  public final FitsConstraintLayout rootView;

  @NonNull
  public final LinearLayout cancel;

  @NonNull
  public final LinearLayout chooseAll;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final LinearLayout download;

  @NonNull
  public final LinearLayout localAlbumRelated;

  @NonNull
  public final LinearLayout needDownload;

  @NonNull
  public final LinearLayout previewToggle;

  @NonNull
  public final LinearLayout previwerBottomLayout;

  /**
   * Holds the binding built from the view found under previwer_top_layout, not that view itself,
   * so callers reach the title area's children through it.
   */
  @NonNull
  public final LayoutCommonTitleBackBinding previwerTopLayout;

  @NonNull
  public final ImageView previwerTopStroke;

  @NonNull
  public final FitsLinearLayout previwerTopTitlebar;

  @NonNull
  public final ImageView screenshots;

  @NonNull
  public final ImageView shareFile;

  @NonNull
  public final ImageView showOriginal;

  @NonNull
  public final RoundLinearLayout showOriginalLayout;

  @NonNull
  public final LinearLayout videoPreviwerCenterPlay;

  @NonNull
  public final RecyclerView videoPreviwerThumbnail;

  /**
   * Refers to the same object as rootView, since bind takes it from the root instead of searching
   * for it.
   */
  @NonNull
  public final FitsConstraintLayout videoPreviwerTopLayout;

  @NonNull
  public final TextView vlcTotalProgressText;

  @NonNull
  public final ViewPager2 vlcViewpagerTwo;

  @NonNull
  public final LinearLayout landscapeCtrlMenu;

  @NonNull
  public final LinearLayout fileShareBtnLay;

  @NonNull
  public final LinearLayout fileFilterBtnLay;

  @NonNull
  public final LinearLayout fileFavoritesBtnLay;

  @NonNull
  public final ImageView imageViewFavorites;

  @NonNull
  public final TextView textViewFavorites;

  @NonNull
  public final LinearLayout llAiSearch;

  /**
   * Parameters are positional, and many share the type LinearLayout or ImageView. A misordered
   * argument in bind's call would compile and store a view in the wrong field, so the call must
   * follow this order.
   */
  public ActivityLocalMediaPreviewBinding(@NonNull FitsConstraintLayout rootView,
      @NonNull LinearLayout cancel, @NonNull LinearLayout chooseAll, @NonNull LinearLayout delete,
      @NonNull LinearLayout download, @NonNull LinearLayout localAlbumRelated,
      @NonNull LinearLayout needDownload, @NonNull LinearLayout previewToggle,
      @NonNull LinearLayout previwerBottomLayout,
      @NonNull LayoutCommonTitleBackBinding previwerTopLayout, @NonNull ImageView previwerTopStroke,
      @NonNull FitsLinearLayout previwerTopTitlebar, @NonNull ImageView screenshots,
      @NonNull ImageView shareFile, @NonNull ImageView showOriginal,
      @NonNull RoundLinearLayout showOriginalLayout, @NonNull LinearLayout videoPreviwerCenterPlay,
      @NonNull RecyclerView videoPreviwerThumbnail, @NonNull FitsConstraintLayout videoPreviwerTopLayout,
      @NonNull TextView vlcTotalProgressText, @NonNull ViewPager2 vlcViewpagerTwo,
      @NonNull LinearLayout landscapeCtrlMenu,
      @NonNull LinearLayout fileShareBtnLay,
      @NonNull LinearLayout fileFilterBtnLay,
      @NonNull LinearLayout fileFavoritesBtnLay,
      @NonNull ImageView imageViewFavorites,
      @NonNull TextView textViewFavorites,
      @NonNull LinearLayout llAiSearch) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.chooseAll = chooseAll;
    this.delete = delete;
    this.download = download;
    this.localAlbumRelated = localAlbumRelated;
    this.needDownload = needDownload;
    this.previewToggle = previewToggle;
    this.previwerBottomLayout = previwerBottomLayout;
    this.previwerTopLayout = previwerTopLayout;
    this.previwerTopStroke = previwerTopStroke;
    this.previwerTopTitlebar = previwerTopTitlebar;
    this.screenshots = screenshots;
    this.shareFile = shareFile;
    this.showOriginal = showOriginal;
    this.showOriginalLayout = showOriginalLayout;
    this.videoPreviwerCenterPlay = videoPreviwerCenterPlay;
    this.videoPreviwerThumbnail = videoPreviwerThumbnail;
    this.videoPreviwerTopLayout = videoPreviwerTopLayout;
    this.vlcTotalProgressText = vlcTotalProgressText;
    this.vlcViewpagerTwo = vlcViewpagerTwo;
    this.landscapeCtrlMenu = landscapeCtrlMenu;
    this.fileShareBtnLay = fileShareBtnLay;
    this.fileFilterBtnLay = fileFilterBtnLay;
    this.fileFavoritesBtnLay = fileFavoritesBtnLay;
    this.imageViewFavorites = imageViewFavorites;
    this.textViewFavorites = textViewFavorites;
    this.llAiSearch = llAiSearch;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, because inflating with attach true would return
    // the parent, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_local_media_preview, parent, false);
    // Callers passing true must pass a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalMediaPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every search, so a break always leaves it holding the id of the
    // first view not found.
    missingId: {
      id = R.id.cancel;
      // Lookups run in a fixed order; if cancel and ll_ai_search are both absent, only cancel is
      // reported.
      LinearLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.choose_all;
      LinearLayout chooseAll = ViewBindings.findChildViewById(rootView, id);
      if (chooseAll == null) {
        break missingId;
      }

      // R.id.delete is also looked up by the album binding, but each binding searches only below
      // its own root, so the two layouts do not interfere.
      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.download;
      LinearLayout download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.local_album_related;
      LinearLayout localAlbumRelated = ViewBindings.findChildViewById(rootView, id);
      if (localAlbumRelated == null) {
        break missingId;
      }

      id = R.id.need_download;
      LinearLayout needDownload = ViewBindings.findChildViewById(rootView, id);
      if (needDownload == null) {
        break missingId;
      }

      id = R.id.preview_toggle;
      LinearLayout previewToggle = ViewBindings.findChildViewById(rootView, id);
      if (previewToggle == null) {
        break missingId;
      }

      id = R.id.previwer_bottom_layout;
      LinearLayout previwerBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (previwerBottomLayout == null) {
        break missingId;
      }

      id = R.id.previwer_top_layout;
      // Fetched as a plain View so it can be handed to LayoutCommonTitleBackBinding.bind; the null
      // check comes first, so an absent view is reported under previwer_top_layout.
      View previwerTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (previwerTopLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it raises propagates
      // out of this method before they run.
      LayoutCommonTitleBackBinding binding_previwerTopLayout = LayoutCommonTitleBackBinding.bind(previwerTopLayout);

      id = R.id.previwer_top_stroke;
      ImageView previwerTopStroke = ViewBindings.findChildViewById(rootView, id);
      if (previwerTopStroke == null) {
        break missingId;
      }

      id = R.id.previwer_top_titlebar;
      FitsLinearLayout previwerTopTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (previwerTopTitlebar == null) {
        break missingId;
      }

      id = R.id.screenshots;
      ImageView screenshots = ViewBindings.findChildViewById(rootView, id);
      if (screenshots == null) {
        break missingId;
      }

      id = R.id.share_file;
      ImageView shareFile = ViewBindings.findChildViewById(rootView, id);
      if (shareFile == null) {
        break missingId;
      }

      id = R.id.show_original;
      ImageView showOriginal = ViewBindings.findChildViewById(rootView, id);
      if (showOriginal == null) {
        break missingId;
      }

      id = R.id.show_original_layout;
      RoundLinearLayout showOriginalLayout = ViewBindings.findChildViewById(rootView, id);
      if (showOriginalLayout == null) {
        break missingId;
      }

      id = R.id.video_previwer_center_play;
      LinearLayout videoPreviwerCenterPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviwerCenterPlay == null) {
        break missingId;
      }

      id = R.id.video_previwer_thumbnail;
      RecyclerView videoPreviwerThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviwerThumbnail == null) {
        break missingId;
      }

      // Not searched for: findChildViewById skips the view it starts from, so the root is cast and
      // reused. No null check applies, and id still holds video_previwer_thumbnail at this point.
      FitsConstraintLayout videoPreviwerTopLayout = (FitsConstraintLayout) rootView;

      id = R.id.vlc_total_progress_text;
      TextView vlcTotalProgressText = ViewBindings.findChildViewById(rootView, id);
      if (vlcTotalProgressText == null) {
        break missingId;
      }

      id = R.id.vlc_viewpager_two;
      ViewPager2 vlcViewpagerTwo = ViewBindings.findChildViewById(rootView, id);
      if (vlcViewpagerTwo == null) {
        break missingId;
      }

      id = R.id.landscape_ctrl_menu;
      LinearLayout landscapeCtrlMenu = ViewBindings.findChildViewById(rootView, id);
      if (landscapeCtrlMenu == null) {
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

      id = R.id.image_view_favorites;
      ImageView imageViewFavorites = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFavorites == null) {
        break missingId;
      }

      id = R.id.text_view_favorites;
      TextView textViewFavorites = ViewBindings.findChildViewById(rootView, id);
      if (textViewFavorites == null) {
        break missingId;
      }

      id = R.id.ll_ai_search;
      LinearLayout llAiSearch = ViewBindings.findChildViewById(rootView, id);
      if (llAiSearch == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a FitsConstraintLayout.
      return new ActivityLocalMediaPreviewBinding((FitsConstraintLayout) rootView, cancel,
          chooseAll, delete, download, localAlbumRelated, needDownload, previewToggle,
          previwerBottomLayout, binding_previwerTopLayout, previwerTopStroke, previwerTopTitlebar,
          screenshots, shareFile, showOriginal, showOriginalLayout, videoPreviwerCenterPlay,
          videoPreviwerThumbnail, videoPreviwerTopLayout, vlcTotalProgressText, vlcViewpagerTwo,
          landscapeCtrlMenu, fileShareBtnLay, fileFilterBtnLay, fileFavoritesBtnLay, imageViewFavorites, textViewFavorites, llAiSearch);
    }
    // Converts the last searched id into its resource name for the message; getResourceName throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so callers never see a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
