/*
 * Connects the views of the gk_fragment_install_correct layout to typed final fields. Both inflate
 * methods create the layout and pass its root to bind. bind resolves each child id in a fixed
 * order and hands the results to the constructor, and callers with a root inflated elsewhere call
 * bind directly. The binding keeps only these references into one view tree, whose top getRoot
 * returns. A missing id makes bind throw rather than return a partly filled binding, so an
 * instance built by bind has every field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;
import com.dalterex.base.widget.dialogs.MyLoadingView;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

public final class GkFragmentInstallCorrectBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value of getRoot; bind stores the same object in parent as
   * well.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout cameraBackgroundLayout;

  @NonNull
  public final ConstraintLayout cameraLayout;

  @NonNull
  public final GLSurfaceView cameraView;

  @NonNull
  public final ImageView installImage1;

  @NonNull
  public final ImageView installImage2;

  @NonNull
  public final ImageView installImage3;

  @NonNull
  public final FrameLayout installImageLayout;

  @NonNull
  public final TextView install_info;

  @NonNull
  public final RelativeLayout install_sec_step;

  @NonNull
  public final RelativeLayout install_third_step;

  /**
   * When built by bind, this is the same object as rootView, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final SurfaceView prevCameraView;

  @NonNull
  public final ImageView sensorBgImage;

  @NonNull
  public final VideoGLSurfaceView sensorView;

  @NonNull
  public final RoundTextView text_view;

  @NonNull
  public final TextView textview_first_msg;

  @NonNull
  public final TextView textview_sec_step_msg;

  /**
   * Named after R.id.textview_third_steo_msg, the id bind looks it up by.
   */
  @NonNull
  public final TextView textview_third_steo_msg;

  @NonNull
  public final RoundTextView top_button_install_tip;

  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final MyLoadingView viewLoading;

  public GkFragmentInstallCorrectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout cameraBackgroundLayout, @NonNull ConstraintLayout cameraLayout,
      @NonNull GLSurfaceView cameraView, @NonNull ImageView installImage1,
      @NonNull ImageView installImage2, @NonNull ImageView installImage3,
      @NonNull FrameLayout installImageLayout, @NonNull TextView install_info,
      @NonNull RelativeLayout install_sec_step, @NonNull RelativeLayout install_third_step,
      @NonNull ConstraintLayout parent, @NonNull SurfaceView prevCameraView,
      @NonNull ImageView sensorBgImage, @NonNull VideoGLSurfaceView sensorView,
      @NonNull RoundTextView text_view, @NonNull TextView textview_first_msg,
      @NonNull TextView textview_sec_step_msg, @NonNull TextView textview_third_steo_msg,
      @NonNull RoundTextView top_button_install_tip, @NonNull View view, @NonNull View view2,
      @NonNull View view3, @NonNull MyLoadingView viewLoading) {
    this.rootView = rootView;
    this.cameraBackgroundLayout = cameraBackgroundLayout;
    this.cameraLayout = cameraLayout;
    this.cameraView = cameraView;
    this.installImage1 = installImage1;
    this.installImage2 = installImage2;
    this.installImage3 = installImage3;
    this.installImageLayout = installImageLayout;
    this.install_info = install_info;
    this.install_sec_step = install_sec_step;
    this.install_third_step = install_third_step;
    this.parent = parent;
    this.prevCameraView = prevCameraView;
    this.sensorBgImage = sensorBgImage;
    this.sensorView = sensorView;
    this.text_view = text_view;
    this.textview_first_msg = textview_first_msg;
    this.textview_sec_step_msg = textview_sec_step_msg;
    this.textview_third_steo_msg = textview_third_steo_msg;
    this.top_button_install_tip = top_button_install_tip;
    this.view = view;
    this.view2 = view2;
    this.view3 = view3;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root exactly as it was passed to bind.
    return rootView;
  }

  @NonNull
  public static GkFragmentInstallCorrectBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach leaves the root detached and without layout params from a
    // container, so the caller has to add getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GkFragmentInstallCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only uses parent to create layout params for the
    // root and returns the root itself rather than parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.gk_fragment_install_correct, parent, false);
    // With attachToParent true, parent has to be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GkFragmentInstallCorrectBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Every lookup sets id before searching and leaves this labeled block on a null result, which
    // is the only way to reach the throw below; success returns from inside. Because the order is
    // fixed, when several views are missing only the first one, starting from
    // camera_background_layout, is reported.
    missingId: {
      id = R.id.camera_background_layout;
      // findChildViewById searches the root's descendants, not the root, and returns null when no
      // view has the id; the result is cast to the declared type, so a view of another class under
      // this id throws ClassCastException instead.
      RelativeLayout cameraBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.camera_layout;
      ConstraintLayout cameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.camera_view;
      GLSurfaceView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.install_image_1;
      ImageView installImage1 = ViewBindings.findChildViewById(rootView, id);
      if (installImage1 == null) {
        break missingId;
      }

      id = R.id.install_image_2;
      ImageView installImage2 = ViewBindings.findChildViewById(rootView, id);
      if (installImage2 == null) {
        break missingId;
      }

      id = R.id.install_image_3;
      ImageView installImage3 = ViewBindings.findChildViewById(rootView, id);
      if (installImage3 == null) {
        break missingId;
      }

      id = R.id.install_image_layout;
      FrameLayout installImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (installImageLayout == null) {
        break missingId;
      }

      id = R.id.install_info;
      TextView install_info = ViewBindings.findChildViewById(rootView, id);
      if (install_info == null) {
        break missingId;
      }

      id = R.id.install_sec_step;
      RelativeLayout install_sec_step = ViewBindings.findChildViewById(rootView, id);
      if (install_sec_step == null) {
        break missingId;
      }

      id = R.id.install_third_step;
      RelativeLayout install_third_step = ViewBindings.findChildViewById(rootView, id);
      if (install_third_step == null) {
        break missingId;
      }

      // No search here: the root is cast and reused, so a root that is not a ConstraintLayout
      // throws ClassCastException at this point, before the later lookups run.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.prev_camera_view;
      SurfaceView prevCameraView = ViewBindings.findChildViewById(rootView, id);
      if (prevCameraView == null) {
        break missingId;
      }

      id = R.id.sensor_bg_image;
      ImageView sensorBgImage = ViewBindings.findChildViewById(rootView, id);
      if (sensorBgImage == null) {
        break missingId;
      }

      id = R.id.sensor_view;
      // Requires a VideoGLSurfaceView or subclass under this id, while cameraView accepts any
      // GLSurfaceView.
      VideoGLSurfaceView sensorView = ViewBindings.findChildViewById(rootView, id);
      if (sensorView == null) {
        break missingId;
      }

      id = R.id.text_view;
      RoundTextView text_view = ViewBindings.findChildViewById(rootView, id);
      if (text_view == null) {
        break missingId;
      }

      id = R.id.textview_first_msg;
      TextView textview_first_msg = ViewBindings.findChildViewById(rootView, id);
      if (textview_first_msg == null) {
        break missingId;
      }

      id = R.id.textview_sec_step_msg;
      TextView textview_sec_step_msg = ViewBindings.findChildViewById(rootView, id);
      if (textview_sec_step_msg == null) {
        break missingId;
      }

      id = R.id.textview_third_steo_msg;
      TextView textview_third_steo_msg = ViewBindings.findChildViewById(rootView, id);
      if (textview_third_steo_msg == null) {
        break missingId;
      }

      id = R.id.top_button_install_tip;
      RoundTextView top_button_install_tip = ViewBindings.findChildViewById(rootView, id);
      if (top_button_install_tip == null) {
        break missingId;
      }

      // view, view2 and view3 are typed as plain View, so any widget under these ids passes; only
      // presence is checked.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      MyLoadingView viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      return new GkFragmentInstallCorrectBinding((ConstraintLayout) rootView,
          cameraBackgroundLayout, cameraLayout, cameraView, installImage1, installImage2,
          installImage3, installImageLayout, install_info, install_sec_step, install_third_step,
          parent, prevCameraView, sensorBgImage, sensorView, text_view, textview_first_msg,
          textview_sec_step_msg, textview_third_steo_msg, top_button_install_tip, view, view2,
          view3, viewLoading);
    }
    // getResourceName gives the id's full name in package:type/entry form, so the message names
    // the missing view; an id with no resource name would throw Resources.NotFoundException here
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that drops or renames a required id therefore fails at bind time with this message,
    // not later through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
