/*
 * Holds typed references to the views of the video editing screen. These are a crop area with its
 * seek bar and start, end and limit labels, a dark title bar from an include, the play view, two
 * done buttons, and three tool entries (into-music, speed, template), each made of a container, an
 * icon and a label. inflate builds the tree and passes it to bind. bind resolves twenty child IDs
 * in a fixed order and stops at the first absent one.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.base.databinding.LayoutCommonTitleBackDarkBinding;
import com.dalterex.base.widget.FitsConstraintLayout;
import com.dalterex.base.widget.MarqueeTextView;
import com.dalterex.base.widget.videocrop.VideoCropSeekBar;
import com.dalterex.modeditor.AppResources;
import com.dalterex.modeditor.video.view.VideoEditPlayView;

public final class ActivityEditVideoNewBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; bind casts rootView to this type, so the layout must use
   * it as its root.
   */
  @NonNull
  public final FitsConstraintLayout root;

  /**
   * Resolved from cl_crop_container; several fields here have names that differ from their IDs.
   */
  @NonNull
  public final ConstraintLayout cropContainer;

  @NonNull
  public final VideoCropSeekBar cropSeekBar;

  /**
   * A binding object, not a widget: it wraps the included dark title bar and is built from the
   * include's root view.
   */
  @NonNull
  public final LayoutCommonTitleBackDarkBinding includedTitleBack;

  /**
   * Resolved from ll_edit_left.
   */
  @NonNull
  public final LinearLayout editLeftLayout;

  @NonNull
  public final TextView cropLimitText;

  @NonNull
  public final TextView endSecText;

  @NonNull
  public final TextView startSecText;

  /**
   * Resolved from tv_video_ai_edit_done; editAllDoneButton comes from video_edit_all_done.
   */
  @NonNull
  public final RoundTextView aiEditDoneButton;

  @NonNull
  public final RoundTextView editAllDoneButton;

  @NonNull
  public final LinearLayout editBar;

  /**
   * The into-music container, icon and label come from video_edit_into_music and its _img and _txt
   * variants, and the label is a MarqueeTextView.
   */
  @NonNull
  public final LinearLayout intoMusicLayout;

  @NonNull
  public final ImageView intoMusicIcon;

  @NonNull
  public final MarqueeTextView intoMusicText;

  /**
   * The custom playback view, resolved from video_edit_play_view.
   */
  @NonNull
  public final VideoEditPlayView playView;

  @NonNull
  public final LinearLayout speedLayout;

  @NonNull
  public final ImageView speedIcon;

  @NonNull
  public final TextView speedText;

  /**
   * The template container, icon and label come from video_edit_tpl and its _img and _txt
   * variants.
   */
  @NonNull
  public final LinearLayout templateLayout;

  @NonNull
  public final ImageView templateIcon;

  @NonNull
  public final TextView templateText;

  /**
   * The constructor takes views that are already resolved; only bind checks that none is missing,
   * so a direct call gets no such check.
   */
  public ActivityEditVideoNewBinding(@NonNull FitsConstraintLayout root,
      @NonNull ConstraintLayout cropContainer, @NonNull VideoCropSeekBar cropSeekBar,
      @NonNull LayoutCommonTitleBackDarkBinding includedTitleBack,
      @NonNull LinearLayout editLeftLayout, @NonNull TextView cropLimitText,
      @NonNull TextView endSecText, @NonNull TextView startSecText,
      @NonNull RoundTextView aiEditDoneButton, @NonNull RoundTextView editAllDoneButton,
      @NonNull LinearLayout editBar, @NonNull LinearLayout intoMusicLayout,
      @NonNull ImageView intoMusicIcon, @NonNull MarqueeTextView intoMusicText,
      @NonNull VideoEditPlayView playView, @NonNull LinearLayout speedLayout,
      @NonNull ImageView speedIcon, @NonNull TextView speedText,
      @NonNull LinearLayout templateLayout, @NonNull ImageView templateIcon,
      @NonNull TextView templateText) {
    this.root = root;
    this.cropContainer = cropContainer;
    this.cropSeekBar = cropSeekBar;
    this.includedTitleBack = includedTitleBack;
    this.editLeftLayout = editLeftLayout;
    this.cropLimitText = cropLimitText;
    this.endSecText = endSecText;
    this.startSecText = startSecText;
    this.aiEditDoneButton = aiEditDoneButton;
    this.editAllDoneButton = editAllDoneButton;
    this.editBar = editBar;
    this.intoMusicLayout = intoMusicLayout;
    this.intoMusicIcon = intoMusicIcon;
    this.intoMusicText = intoMusicText;
    this.playView = playView;
    this.speedLayout = speedLayout;
    this.speedIcon = speedIcon;
    this.speedText = speedText;
    this.templateLayout = templateLayout;
    this.templateIcon = templateIcon;
    this.templateText = templateText;
  }

  @Override
  @NonNull
  public FitsConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityEditVideoNewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditVideoNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added later, so a true attachToParent with a null
    // parent makes addView throw a NullPointerException.
    View root = inflater.inflate(AppResources.layout.activity_edit_video_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditVideoNewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this block names the view that
    // failed. The order of the lookups decides which ID is reported when several are missing.
    missingId: {
      id = AppResources.ViewIds.cl_crop_container;
      ConstraintLayout cropContainer = ViewBindings.findChildViewById(rootView, id);
      if (cropContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.crop_seek_bar;
      VideoCropSeekBar cropSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (cropSeekBar == null) {
        break missingId;
      }

      // Only the include's root is checked here; lookups inside it happen in the dark title
      // binding's bind.
      id = AppResources.ViewIds.included_title_back;
      View includedTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includedTitleBack == null) {
        break missingId;
      }
      LayoutCommonTitleBackDarkBinding binding_includedTitleBack = LayoutCommonTitleBackDarkBinding.bind(includedTitleBack);

      id = AppResources.ViewIds.ll_edit_left;
      LinearLayout editLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLeftLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_crop_limit;
      TextView cropLimitText = ViewBindings.findChildViewById(rootView, id);
      if (cropLimitText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_end_sec;
      TextView endSecText = ViewBindings.findChildViewById(rootView, id);
      if (endSecText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_start_sec;
      TextView startSecText = ViewBindings.findChildViewById(rootView, id);
      if (startSecText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_video_ai_edit_done;
      RoundTextView aiEditDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (aiEditDoneButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_edit_all_done;
      RoundTextView editAllDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (editAllDoneButton == null) {
        break missingId;
      }

      // The edit bar, the container holding the tool entries, must be present, just like each
      // entry inside it.
      id = AppResources.ViewIds.video_edit_bar;
      LinearLayout editBar = ViewBindings.findChildViewById(rootView, id);
      if (editBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_edit_into_music;
      LinearLayout intoMusicLayout = ViewBindings.findChildViewById(rootView, id);
      if (intoMusicLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_edit_into_music_img;
      ImageView intoMusicIcon = ViewBindings.findChildViewById(rootView, id);
      if (intoMusicIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_edit_into_music_txt;
      MarqueeTextView intoMusicText = ViewBindings.findChildViewById(rootView, id);
      if (intoMusicText == null) {
        break missingId;
      }

      // findChildViewById is generic, so the result needs no cast, but a view of another class
      // under this ID fails with ClassCastException.
      id = AppResources.ViewIds.video_edit_play_view;
      VideoEditPlayView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_edit_speed;
      LinearLayout speedLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_edit_speed_img;
      ImageView speedIcon = ViewBindings.findChildViewById(rootView, id);
      if (speedIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_edit_speed_txt;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_edit_tpl;
      LinearLayout templateLayout = ViewBindings.findChildViewById(rootView, id);
      if (templateLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_edit_tpl_img;
      ImageView templateIcon = ViewBindings.findChildViewById(rootView, id);
      if (templateIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.video_edit_tpl_txt;
      TextView templateText = ViewBindings.findChildViewById(rootView, id);
      if (templateText == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the root cast fails if the layout root is
      // not a FitsConstraintLayout.
      return new ActivityEditVideoNewBinding((FitsConstraintLayout) rootView, cropContainer,
          cropSeekBar, binding_includedTitleBack, editLeftLayout, cropLimitText, endSecText,
          startSecText, aiEditDoneButton, editAllDoneButton, editBar, intoMusicLayout, intoMusicIcon,
          intoMusicText, playView, speedLayout, speedIcon, speedText, templateLayout, templateIcon,
          templateText);
    }
    // The numeric ID of the failed lookup becomes its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
