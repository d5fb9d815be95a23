/*
 * Gives typed access to the views of the activity_tooltest_preview layout. These include
 * containers, error icons and counter labels named for GPS, G-sensor and TPMS, a SurfaceView, a
 * GLSurfaceView, a VideoGLSurfaceView, a RecyclerView and a loading view. inflate produces the
 * view tree and passes its root to bind. bind resolves nineteen children by ID, in order, and
 * reuses the root itself as mainContainer. The constructor then stores all twenty-one references
 * in final fields.
 */
package com.dalterex.app.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.base.widget.dialogs.MyLoadingView;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

public final class ActivityTooltestPreviewBinding implements ViewBinding {
  /**
   * bind fills this field and mainContainer with the same root object.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout gpsContainer;

  @NonNull
  public final RelativeLayout gsensorContainer;

  @NonNull
  public final GLSurfaceView gsensorView;

  @NonNull
  public final ImageView ivGpsErr;

  @NonNull
  public final ImageView ivGsensorErr;

  @NonNull
  public final ImageView ivTpmsErr;

  @NonNull
  public final FrameLayout ltvContainer;

  @NonNull
  public final TextView ltvTitle;

  /**
   * Also a FitsRelativeLayout, but this one is found by ID among the root's descendants, so it is
   * a separate view from the root.
   */
  @NonNull
  public final FitsRelativeLayout toolsContainer;

  @NonNull
  public final RelativeLayout tpmsContainer;

  /**
   * Not looked up by ID: bind assigns the root view here, so after bind it is the same object as
   * rootView.
   */
  @NonNull
  public final FitsRelativeLayout mainContainer;

  /**
   * Filled from the ID tools_test_preview_list, not from tools_test_msg_list as in the settings
   * binding.
   */
  @NonNull
  public final RecyclerView toolsTestMsgList;

  @NonNull
  public final SurfaceView videoFrontSurface;

  @NonNull
  public final ImageView vivCancel;

  /**
   * Declared as VideoGLSurfaceView. The view at ID vvSupo must be of that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final VideoGLSurfaceView vvSupo;

  @NonNull
  public final TextView vtvCountGps;

  @NonNull
  public final TextView vtvCountGsensor;

  @NonNull
  public final TextView vtvCountSupo;

  @NonNull
  public final TextView vtvCountTpms;

  @NonNull
  public final MyLoadingView vtvLoading;

  /**
   * Takes mainContainer and rootView as separate parameters. bind passes the same object for both,
   * but the constructor stores whatever it receives.
   */
  public ActivityTooltestPreviewBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout gpsContainer, @NonNull RelativeLayout gsensorContainer,
      @NonNull GLSurfaceView gsensorView, @NonNull ImageView ivGpsErr,
      @NonNull ImageView ivGsensorErr, @NonNull ImageView ivTpmsErr,
      @NonNull FrameLayout ltvContainer, @NonNull TextView ltvTitle,
      @NonNull FitsRelativeLayout toolsContainer, @NonNull RelativeLayout tpmsContainer,
      @NonNull FitsRelativeLayout mainContainer, @NonNull RecyclerView toolsTestMsgList,
      @NonNull SurfaceView videoFrontSurface, @NonNull ImageView vivCancel,
      @NonNull VideoGLSurfaceView vvSupo, @NonNull TextView vtvCountGps,
      @NonNull TextView vtvCountGsensor, @NonNull TextView vtvCountSupo,
      @NonNull TextView vtvCountTpms, @NonNull MyLoadingView vtvLoading) {
    this.rootView = rootView;
    this.gpsContainer = gpsContainer;
    this.gsensorContainer = gsensorContainer;
    this.gsensorView = gsensorView;
    this.ivGpsErr = ivGpsErr;
    this.ivGsensorErr = ivGsensorErr;
    this.ivTpmsErr = ivTpmsErr;
    this.ltvContainer = ltvContainer;
    this.ltvTitle = ltvTitle;
    this.toolsContainer = toolsContainer;
    this.tpmsContainer = tpmsContainer;
    this.mainContainer = mainContainer;
    this.toolsTestMsgList = toolsTestMsgList;
    this.videoFrontSurface = videoFrontSurface;
    this.vivCancel = vivCancel;
    this.vvSupo = vvSupo;
    this.vtvCountGps = vtvCountGps;
    this.vtvCountGsensor = vtvCountGsensor;
    this.vtvCountSupo = vtvCountSupo;
    this.vtvCountTpms = vtvCountTpms;
    this.vtvLoading = vtvLoading;
  }

  /**
   * Returns the FitsRelativeLayout root, which after bind is also the value of mainContainer.
   */
  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTooltestPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params during inflation. Adding to it happens in the
   * next step when attachToParent is true, and bind runs on the root in both cases.
   */
  @NonNull
  public static ActivityTooltestPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tooltest_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTooltestPreviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // Between tpmsContainer and the list, mainContainer is set from the root with no lookup, so it
    // can never be the view the error below reports.
    missingId: {
      id = R.id.gpsContainer;
      RelativeLayout gpsContainer = ViewBindings.findChildViewById(rootView, id);
      if (gpsContainer == null) {
        break missingId;
      }

      id = R.id.gsensorContainer;
      RelativeLayout gsensorContainer = ViewBindings.findChildViewById(rootView, id);
      if (gsensorContainer == null) {
        break missingId;
      }

      id = R.id.gsensorView;
      GLSurfaceView gsensorView = ViewBindings.findChildViewById(rootView, id);
      if (gsensorView == null) {
        break missingId;
      }

      id = R.id.iv_gps_err;
      ImageView ivGpsErr = ViewBindings.findChildViewById(rootView, id);
      if (ivGpsErr == null) {
        break missingId;
      }

      id = R.id.iv_gsensor_err;
      ImageView ivGsensorErr = ViewBindings.findChildViewById(rootView, id);
      if (ivGsensorErr == null) {
        break missingId;
      }

      id = R.id.iv_tpms_err;
      ImageView ivTpmsErr = ViewBindings.findChildViewById(rootView, id);
      if (ivTpmsErr == null) {
        break missingId;
      }

      id = R.id.ltvContainer;
      FrameLayout ltvContainer = ViewBindings.findChildViewById(rootView, id);
      if (ltvContainer == null) {
        break missingId;
      }

      id = R.id.ltvTitle;
      TextView ltvTitle = ViewBindings.findChildViewById(rootView, id);
      if (ltvTitle == null) {
        break missingId;
      }

      id = R.id.toolsContainer;
      FitsRelativeLayout toolsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolsContainer == null) {
        break missingId;
      }

      id = R.id.tpmsContainer;
      RelativeLayout tpmsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tpmsContainer == null) {
        break missingId;
      }

      // The root is used directly rather than searched for, because findChildViewById looks only
      // below rootView. If the root is not a FitsRelativeLayout, this cast throws before the
      // remaining lookups run.
      FitsRelativeLayout mainContainer = (FitsRelativeLayout) rootView;

      // The field name differs from the resource ID. A missing list is reported under
      // tools_test_preview_list.
      id = R.id.tools_test_preview_list;
      RecyclerView toolsTestMsgList = ViewBindings.findChildViewById(rootView, id);
      if (toolsTestMsgList == null) {
        break missingId;
      }

      id = R.id.video_front_surface;
      SurfaceView videoFrontSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoFrontSurface == null) {
        break missingId;
      }

      id = R.id.vivCancel;
      ImageView vivCancel = ViewBindings.findChildViewById(rootView, id);
      if (vivCancel == null) {
        break missingId;
      }

      id = R.id.vvSupo;
      // The lookup's result is cast to VideoGLSurfaceView at this assignment.
      VideoGLSurfaceView vvSupo = ViewBindings.findChildViewById(rootView, id);
      if (vvSupo == null) {
        break missingId;
      }

      id = R.id.vtvCountGps;
      TextView vtvCountGps = ViewBindings.findChildViewById(rootView, id);
      if (vtvCountGps == null) {
        break missingId;
      }

      id = R.id.vtvCountGsensor;
      TextView vtvCountGsensor = ViewBindings.findChildViewById(rootView, id);
      if (vtvCountGsensor == null) {
        break missingId;
      }

      id = R.id.vtvCountSupo;
      TextView vtvCountSupo = ViewBindings.findChildViewById(rootView, id);
      if (vtvCountSupo == null) {
        break missingId;
      }

      id = R.id.vtvCountTpms;
      TextView vtvCountTpms = ViewBindings.findChildViewById(rootView, id);
      if (vtvCountTpms == null) {
        break missingId;
      }

      id = R.id.vtvLoading;
      // The found view is cast to MyLoadingView, so a plain TextView at this ID would throw
      // ClassCastException.
      MyLoadingView vtvLoading = ViewBindings.findChildViewById(rootView, id);
      if (vtvLoading == null) {
        break missingId;
      }

      // The root is cast a second time, for rootView. By this point mainContainer already holds
      // the same reference.
      return new ActivityTooltestPreviewBinding((FitsRelativeLayout) rootView, gpsContainer,
          gsensorContainer, gsensorView, ivGpsErr, ivGsensorErr, ivTpmsErr, ltvContainer, ltvTitle,
          toolsContainer, tpmsContainer, mainContainer, toolsTestMsgList, videoFrontSurface,
          vivCancel, vvSupo, vtvCountGps, vtvCountGsensor, vtvCountSupo, vtvCountTpms, vtvLoading);
    }
    // Example: if only vtvCountSupo is missing, the block exits there with id set to
    // R.id.vtvCountSupo. vtvCountTpms and vtvLoading are never searched, and the message names
    // vtvCountSupo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
