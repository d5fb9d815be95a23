/*
 * Holds typed references to the views of the activity_goplus_player layout, among them a
 * GLSurfaceView, a map view and a data template layout. inflate creates the tree and calls bind,
 * or a caller passes an existing root to bind directly. bind looks up each child by id in order,
 * binds the header child with ActivityHeaderFilePagerBinding, and builds the instance. The first
 * absent child stops the lookup and raises a NullPointerException naming its id. Field names and
 * ids are paired only inside bind and do not always share wording, so bind is the place to check
 * when the layout changes.
 */
package com.dalterex.app.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.FitsRelativeLayout;

/**
 * All fields are final and set once in the constructor; the binding only holds references and does
 * not track later changes to the view tree.
 */
public final class ActivityGoplusPlayerBinding implements ViewBinding {
  /**
   * Same object as videoLayout, because bind passes the root for both.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonDownload;

  @NonNull
  public final LinearLayout buttonFileBacks;

  @NonNull
  public final LinearLayout buttonFileDoor;

  @NonNull
  public final RecyclerView fileGridList;

  @NonNull
  public final LinearLayout folderSelectLayout;

  /**
   * A nested binding, not a view; bind builds it from the child with id header_player_layout.
   */
  @NonNull
  public final ActivityHeaderFilePagerBinding headerLayout;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final FitsLinearLayout img2;

  @NonNull
  public final ImageView mGyroNo;

  @NonNull
  public final ImageView mGyroOne;

  /**
   * A LinearLayout, unlike the ImageView fields beside it; bind fills it from the m_gyro_layout
   * child.
   */
  @NonNull
  public final LinearLayout mGyroTwo;

  @NonNull
  public final GLSurfaceView videoGl;

  @NonNull
  public final FrameLayout videoHVideoLayout;

  @NonNull
  public final FitsRelativeLayout videoHVideoLayouts;

  @NonNull
  public final FitsRelativeLayout videoLayout;

  @NonNull
  public final VerticalMapView videoMapView;

  @NonNull
  public final DataTplViewLayout videoSpeedTpl;

  @NonNull
  public final ProgressBar videoTimeProgress;

  @NonNull
  public final TextView videoTimeText;

  @NonNull
  public final ImageView videoViewMirror;

  @NonNull
  public final ImageView videoViewSeat;

  @NonNull
  public final TextView vrSpeedTopText;

  @NonNull
  public final FitsLinearLayout vrVideoLayout;

  @NonNull
  public final ProgressBar vrVideoProgress;

  public ActivityGoplusPlayerBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull LinearLayout buttonDownload, @NonNull LinearLayout buttonFileBacks,
      @NonNull LinearLayout buttonFileDoor, @NonNull RecyclerView fileGridList,
      @NonNull LinearLayout folderSelectLayout, @NonNull ActivityHeaderFilePagerBinding headerLayout,
      @NonNull ImageView img1, @NonNull FitsLinearLayout img2, @NonNull ImageView mGyroNo,
      @NonNull ImageView mGyroOne, @NonNull LinearLayout mGyroTwo, @NonNull GLSurfaceView videoGl,
      @NonNull FrameLayout videoHVideoLayout, @NonNull FitsRelativeLayout videoHVideoLayouts,
      @NonNull FitsRelativeLayout videoLayout, @NonNull VerticalMapView videoMapView,
      @NonNull DataTplViewLayout videoSpeedTpl, @NonNull ProgressBar videoTimeProgress,
      @NonNull TextView videoTimeText, @NonNull ImageView videoViewMirror,
      @NonNull ImageView videoViewSeat, @NonNull TextView vrSpeedTopText,
      @NonNull FitsLinearLayout vrVideoLayout, @NonNull ProgressBar vrVideoProgress) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
    this.buttonFileBacks = buttonFileBacks;
    this.buttonFileDoor = buttonFileDoor;
    this.fileGridList = fileGridList;
    this.folderSelectLayout = folderSelectLayout;
    this.headerLayout = headerLayout;
    this.img1 = img1;
    this.img2 = img2;
    this.mGyroNo = mGyroNo;
    this.mGyroOne = mGyroOne;
    this.mGyroTwo = mGyroTwo;
    this.videoGl = videoGl;
    this.videoHVideoLayout = videoHVideoLayout;
    this.videoHVideoLayouts = videoHVideoLayouts;
    this.videoLayout = videoLayout;
    this.videoMapView = videoMapView;
    this.videoSpeedTpl = videoSpeedTpl;
    this.videoTimeProgress = videoTimeProgress;
    this.videoTimeText = videoTimeText;
    this.videoViewMirror = videoViewMirror;
    this.videoViewSeat = videoViewSeat;
    this.vrSpeedTopText = vrSpeedTopText;
    this.vrVideoLayout = vrVideoLayout;
    this.vrVideoProgress = vrVideoProgress;
  }

  /**
   * Returns the root typed as FitsRelativeLayout instead of the plain View the interface declares.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root detached and its layout attributes unresolved until
   * it is added somewhere.
   */
  @NonNull
  public static ActivityGoplusPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoplusPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so it can build layout parameters for the root; attachToParent is
    // false here, so attaching happens through addView below.
    View root = inflater.inflate(R.layout.activity_goplus_player, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the descendants of rootView; ViewBindings.findChildViewById returns null for an
   * absent id, which is what sends control to the throw after the block.
   */
  @NonNull
  public static ActivityGoplusPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before every lookup so that after a break it still holds the id that failed; an
    // assignment placed after its lookup would report the previous id.
    missingId: {
      id = R.id.bottom_tools_layout;
      // The returned view is cast to the declared local type, so a child of another class under
      // this id throws ClassCastException instead of the missing-view exception.
      LinearLayout buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.button_clone_photo;
      LinearLayout buttonFileBacks = ViewBindings.findChildViewById(rootView, id);
      if (buttonFileBacks == null) {
        break missingId;
      }

      id = R.id.button_right;
      LinearLayout buttonFileDoor = ViewBindings.findChildViewById(rootView, id);
      if (buttonFileDoor == null) {
        break missingId;
      }

      id = R.id.file_grid_list;
      RecyclerView fileGridList = ViewBindings.findChildViewById(rootView, id);
      if (fileGridList == null) {
        break missingId;
      }

      id = R.id.folder_select_layout;
      LinearLayout folderSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (folderSelectLayout == null) {
        break missingId;
      }

      id = R.id.header_player_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // A missing child inside the header makes this nested bind throw with that child's id,
      // before the remaining lookups here run.
      ActivityHeaderFilePagerBinding binding_headerLayout = ActivityHeaderFilePagerBinding.bind(headerLayout);

      id = R.id.img_player;
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img_2;
      FitsLinearLayout img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.m_gyro_no;
      ImageView mGyroNo = ViewBindings.findChildViewById(rootView, id);
      if (mGyroNo == null) {
        break missingId;
      }

      id = R.id.m_gyro_two;
      ImageView mGyroOne = ViewBindings.findChildViewById(rootView, id);
      if (mGyroOne == null) {
        break missingId;
      }

      id = R.id.m_gyro_layout;
      LinearLayout mGyroTwo = ViewBindings.findChildViewById(rootView, id);
      if (mGyroTwo == null) {
        break missingId;
      }

      id = R.id.video_gl;
      GLSurfaceView videoGl = ViewBindings.findChildViewById(rootView, id);
      if (videoGl == null) {
        break missingId;
      }

      id = R.id.video_h_video_layout;
      FrameLayout videoHVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoHVideoLayout == null) {
        break missingId;
      }

      id = R.id.photo_map_back;
      FitsRelativeLayout videoHVideoLayouts = ViewBindings.findChildViewById(rootView, id);
      if (videoHVideoLayouts == null) {
        break missingId;
      }

      // The root doubles as videoLayout; a root that is not a FitsRelativeLayout throws
      // ClassCastException at this point.
      FitsRelativeLayout videoLayout = (FitsRelativeLayout) rootView;

      id = R.id.photo_video_map_view;
      VerticalMapView videoMapView = ViewBindings.findChildViewById(rootView, id);
      if (videoMapView == null) {
        break missingId;
      }

      id = R.id.video_speed_tpl;
      DataTplViewLayout videoSpeedTpl = ViewBindings.findChildViewById(rootView, id);
      if (videoSpeedTpl == null) {
        break missingId;
      }

      id = R.id.video_time_progress;
      ProgressBar videoTimeProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoTimeProgress == null) {
        break missingId;
      }

      id = R.id.video_time_text;
      TextView videoTimeText = ViewBindings.findChildViewById(rootView, id);
      if (videoTimeText == null) {
        break missingId;
      }

      id = R.id.video_view_mirror;
      ImageView videoViewMirror = ViewBindings.findChildViewById(rootView, id);
      if (videoViewMirror == null) {
        break missingId;
      }

      id = R.id.video_view_seat;
      ImageView videoViewSeat = ViewBindings.findChildViewById(rootView, id);
      if (videoViewSeat == null) {
        break missingId;
      }

      id = R.id.vr_speed_top_text;
      TextView vrSpeedTopText = ViewBindings.findChildViewById(rootView, id);
      if (vrSpeedTopText == null) {
        break missingId;
      }

      id = R.id.vr_video_layout;
      FitsLinearLayout vrVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (vrVideoLayout == null) {
        break missingId;
      }

      id = R.id.txt_small_speed_and_scene;
      // The child under txt_small_speed_and_scene is read as a ProgressBar; any other class there
      // fails the cast at this line.
      ProgressBar vrVideoProgress = ViewBindings.findChildViewById(rootView, id);
      if (vrVideoProgress == null) {
        break missingId;
      }

      // Only reached when every lookup found its view, so every field of the new binding is
      // non-null.
      return new ActivityGoplusPlayerBinding((FitsRelativeLayout) rootView, buttonDownload,
          buttonFileBacks, buttonFileDoor, fileGridList, folderSelectLayout, binding_headerLayout,
          img1, img2, mGyroNo, mGyroOne, mGyroTwo, videoGl, videoHVideoLayout, videoHVideoLayouts,
          videoLayout, videoMapView, videoSpeedTpl, videoTimeProgress, videoTimeText,
          videoViewMirror, videoViewSeat, vrSpeedTopText, vrVideoLayout, vrVideoProgress);
    }
    // Converts the failing id to its package:type/entry name for the message; an id that has no
    // resource name throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A partly filled binding is never returned; the exception reaches the caller of bind or
    // inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
