/*
 * Holds typed references to the views of the activity_file_pager_layout layout, so callers reach
 * them as fields instead of repeating id lookups. A caller either inflates the layout through one
 * of the inflate overloads, which then call bind, or passes an already inflated root straight to
 * bind. bind looks up each required child by id in a fixed order, builds the nested header binding
 * from the header child, and hands everything to the constructor. The first child not found ends
 * the lookup with a NullPointerException naming that id. The root itself must be a
 * FitsRelativeLayout and also fills the photoVideoLayout field.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.app.R;
import com.dalterex.app.ui.widget.photoviewer.PhotoViewPager;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.FitsRelativeLayout;

/**
 * Every field is final and set once by the constructor, so an instance keeps the references it was
 * built with and does not follow later changes to the view tree.
 */
public final class ActivityFilePagerLayoutBinding implements ViewBinding {
  /**
   * The inflated or supplied root; bind passes the same object for photoVideoLayout, so both
   * fields point to one view.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomSwitchLayout;

  @NonNull
  public final LinearLayout bottomToolsLayout;

  @NonNull
  public final LinearLayout buttonClonePhoto;

  @NonNull
  public final LinearLayout buttonDownload;

  @NonNull
  public final LinearLayout buttonFileBack;

  @NonNull
  public final LinearLayout buttonFileDoor;

  @NonNull
  public final LinearLayout buttonLeft;

  @NonNull
  public final LinearLayout buttonRight;

  @NonNull
  public final LinearLayout deleteAndSelectLayout;

  @NonNull
  public final LinearLayout downLoadAndShareLayout;

  @NonNull
  public final RecyclerView fileGridList;

  @NonNull
  public final LinearLayout folderSelectLayout;

  /**
   * A nested binding rather than a view; its getRoot gives the header child that bind found under
   * header_layout.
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

  @NonNull
  public final ImageView mGyroThree;

  @NonNull
  public final ImageView mGyroTwo;

  @NonNull
  public final RoundLinearLayout navigationLayout;

  @NonNull
  public final ProgressBar photoDownProgress;

  @NonNull
  public final PhotoViewPager photoHViewPager;

  @NonNull
  public final LinearLayout photoMapBack;

  /**
   * Not looked up by id: bind fills it with the root view itself.
   */
  @NonNull
  public final FitsRelativeLayout photoVideoLayout;

  @NonNull
  public final VerticalMapView photoVideoMapView;

  @NonNull
  public final TextView txtSmallScene;

  @NonNull
  public final TextView txtSmallSpeed;

  @NonNull
  public final LinearLayout txtSmallSpeedAndScene;

  public ActivityFilePagerLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull LinearLayout bottomSwitchLayout, @NonNull LinearLayout bottomToolsLayout,
      @NonNull LinearLayout buttonClonePhoto, @NonNull LinearLayout buttonDownload,
      @NonNull LinearLayout buttonFileBack, @NonNull LinearLayout buttonFileDoor,
      @NonNull LinearLayout buttonLeft, @NonNull LinearLayout buttonRight,
      @NonNull LinearLayout deleteAndSelectLayout, @NonNull LinearLayout downLoadAndShareLayout,
      @NonNull RecyclerView fileGridList, @NonNull LinearLayout folderSelectLayout,
      @NonNull ActivityHeaderFilePagerBinding headerLayout, @NonNull ImageView img1,
      @NonNull FitsLinearLayout img2, @NonNull ImageView mGyroNo, @NonNull ImageView mGyroOne,
      @NonNull ImageView mGyroThree, @NonNull ImageView mGyroTwo,
      @NonNull RoundLinearLayout navigationLayout, @NonNull ProgressBar photoDownProgress,
      @NonNull PhotoViewPager photoHViewPager, @NonNull LinearLayout photoMapBack,
      @NonNull FitsRelativeLayout photoVideoLayout, @NonNull VerticalMapView photoVideoMapView,
      @NonNull TextView txtSmallScene, @NonNull TextView txtSmallSpeed,
      @NonNull LinearLayout txtSmallSpeedAndScene) {
    this.rootView = rootView;
    this.bottomSwitchLayout = bottomSwitchLayout;
    this.bottomToolsLayout = bottomToolsLayout;
    this.buttonClonePhoto = buttonClonePhoto;
    this.buttonDownload = buttonDownload;
    this.buttonFileBack = buttonFileBack;
    this.buttonFileDoor = buttonFileDoor;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.deleteAndSelectLayout = deleteAndSelectLayout;
    this.downLoadAndShareLayout = downLoadAndShareLayout;
    this.fileGridList = fileGridList;
    this.folderSelectLayout = folderSelectLayout;
    this.headerLayout = headerLayout;
    this.img1 = img1;
    this.img2 = img2;
    this.mGyroNo = mGyroNo;
    this.mGyroOne = mGyroOne;
    this.mGyroThree = mGyroThree;
    this.mGyroTwo = mGyroTwo;
    this.navigationLayout = navigationLayout;
    this.photoDownProgress = photoDownProgress;
    this.photoHViewPager = photoHViewPager;
    this.photoMapBack = photoMapBack;
    this.photoVideoLayout = photoVideoLayout;
    this.photoVideoMapView = photoVideoMapView;
    this.txtSmallScene = txtSmallScene;
    this.txtSmallSpeed = txtSmallSpeed;
    this.txtSmallSpeedAndScene = txtSmallSpeedAndScene;
  }

  /**
   * Narrows the ViewBinding return type from View to FitsRelativeLayout, so callers can use the
   * root's own type without a cast.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against any
   * container and the result stays detached, for example for use as an activity's content view.
   */
  @NonNull
  public static ActivityFilePagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilePagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the parent create layout parameters for
    // the root while the tree stays detached; attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.activity_file_pager_layout, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException; that failure happens before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so a missing child throws even though the root has already been
    // placed in parent.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the required ids, such as a root inflated elsewhere;
   * ViewBindings.findChildViewById returns null when no child has the id, and that null drives the
   * break below.
   */
  @NonNull
  public static ActivityFilePagerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each id is assigned before its lookup, which is what lets the value left after a break name
    // the failing view; moving an assignment after its lookup would report the previous id
    // instead.
    missingId: {
      id = R.id.bottom_switch_layout;
      // The result is cast to the declared type by generic inference, so a child that has the id
      // but is of another class throws ClassCastException here rather than the missing-view
      // exception.
      LinearLayout bottomSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSwitchLayout == null) {
        break missingId;
      }

      id = R.id.bottom_tools_layout;
      LinearLayout bottomToolsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolsLayout == null) {
        break missingId;
      }

      id = R.id.button_clone_photo;
      LinearLayout buttonClonePhoto = ViewBindings.findChildViewById(rootView, id);
      if (buttonClonePhoto == null) {
        break missingId;
      }

      id = R.id.button_download;
      LinearLayout buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.button_file_back;
      LinearLayout buttonFileBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonFileBack == null) {
        break missingId;
      }

      id = R.id.button_file_door;
      LinearLayout buttonFileDoor = ViewBindings.findChildViewById(rootView, id);
      if (buttonFileDoor == null) {
        break missingId;
      }

      id = R.id.button_left;
      LinearLayout buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.button_right;
      LinearLayout buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = R.id.delete_and_select_layout;
      LinearLayout deleteAndSelectLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteAndSelectLayout == null) {
        break missingId;
      }

      id = R.id.down_load_and_share_layout;
      LinearLayout downLoadAndShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (downLoadAndShareLayout == null) {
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

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header child is bound by the header binding's own bind; if one of its children is
      // absent, that nested call throws with the inner child's id, not header_layout.
      ActivityHeaderFilePagerBinding binding_headerLayout = ActivityHeaderFilePagerBinding.bind(headerLayout);

      id = R.id.img_1;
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

      id = R.id.m_gyro_one;
      ImageView mGyroOne = ViewBindings.findChildViewById(rootView, id);
      if (mGyroOne == null) {
        break missingId;
      }

      id = R.id.m_gyro_three;
      ImageView mGyroThree = ViewBindings.findChildViewById(rootView, id);
      if (mGyroThree == null) {
        break missingId;
      }

      id = R.id.m_gyro_two;
      ImageView mGyroTwo = ViewBindings.findChildViewById(rootView, id);
      if (mGyroTwo == null) {
        break missingId;
      }

      id = R.id.navigation_layout;
      RoundLinearLayout navigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayout == null) {
        break missingId;
      }

      id = R.id.photo_down_progress;
      ProgressBar photoDownProgress = ViewBindings.findChildViewById(rootView, id);
      if (photoDownProgress == null) {
        break missingId;
      }

      id = R.id.photo_h_view_pager;
      PhotoViewPager photoHViewPager = ViewBindings.findChildViewById(rootView, id);
      if (photoHViewPager == null) {
        break missingId;
      }

      id = R.id.photo_map_back;
      LinearLayout photoMapBack = ViewBindings.findChildViewById(rootView, id);
      if (photoMapBack == null) {
        break missingId;
      }

      // This cast runs in the middle of the lookups, so a root that is not a FitsRelativeLayout
      // throws ClassCastException here even when every child is present.
      FitsRelativeLayout photoVideoLayout = (FitsRelativeLayout) rootView;

      id = R.id.photo_video_map_view;
      VerticalMapView photoVideoMapView = ViewBindings.findChildViewById(rootView, id);
      if (photoVideoMapView == null) {
        break missingId;
      }

      id = R.id.txt_small_scene;
      TextView txtSmallScene = ViewBindings.findChildViewById(rootView, id);
      if (txtSmallScene == null) {
        break missingId;
      }

      id = R.id.txt_small_speed;
      TextView txtSmallSpeed = ViewBindings.findChildViewById(rootView, id);
      if (txtSmallSpeed == null) {
        break missingId;
      }

      id = R.id.txt_small_speed_and_scene;
      LinearLayout txtSmallSpeedAndScene = ViewBindings.findChildViewById(rootView, id);
      if (txtSmallSpeedAndScene == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast again so the same object fills
      // both rootView and photoVideoLayout.
      return new ActivityFilePagerLayoutBinding((FitsRelativeLayout) rootView, bottomSwitchLayout,
          bottomToolsLayout, buttonClonePhoto, buttonDownload, buttonFileBack, buttonFileDoor,
          buttonLeft, buttonRight, deleteAndSelectLayout, downLoadAndShareLayout, fileGridList,
          folderSelectLayout, binding_headerLayout, img1, img2, mGyroNo, mGyroOne, mGyroThree,
          mGyroTwo, navigationLayout, photoDownProgress, photoHViewPager, photoMapBack,
          photoVideoLayout, photoVideoMapView, txtSmallScene, txtSmallSpeed, txtSmallSpeedAndScene);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; an id
    // with no name in these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind or inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
