/*
 * Binds the layout_common_video_play layout to typed fields: a preview container, a LinearLayout,
 * a VideoGLSurfaceView and a CommonVideoPlayControllerView under a ConstraintLayout root. inflate
 * builds the tree and passes its root to bind. bind looks up the four views by id in a fixed order
 * and returns a binding only if every one is found. Otherwise it throws a NullPointerException
 * naming the first id it could not find, and none of the later ids are searched.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;
import com.dalterex.base.widget.player.common.CommonVideoPlayControllerView;
import com.dalterex.libs.video.mc.ai.VideoGLSurfaceView;

public final class LayoutCommonVideoPlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPreviewContainer;

  @NonNull
  public final LinearLayout llSurfaceView;

  @NonNull
  public final VideoGLSurfaceView surfaceView;

  @NonNull
  public final CommonVideoPlayControllerView videoPlayCtrlView;

  /**
   * Assigns the four child views and the root unchanged; bind is the path that ensures none is
   * null.
   */
  public LayoutCommonVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPreviewContainer, @NonNull LinearLayout llSurfaceView,
      @NonNull VideoGLSurfaceView surfaceView,
      @NonNull CommonVideoPlayControllerView videoPlayCtrlView) {
    this.rootView = rootView;
    this.clPreviewContainer = clPreviewContainer;
    this.llSurfaceView = llSurfaceView;
    this.surfaceView = surfaceView;
    this.videoPlayCtrlView = videoPlayCtrlView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and its XML layout params are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that the addView below decides attachment; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(BaseResources.layout.layout_common_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonVideoPlayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The order is cl_preview_container, ll_surfaceView, surfaceView, then video_play_ctrl_view.
    // For example, if the first two are found and surfaceView is not, id is left at surfaceView
    // and video_play_ctrl_view is never searched.
    missingId: {
      id = BaseResources.id.cl_preview_container;
      ConstraintLayout clPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (clPreviewContainer == null) {
        break missingId;
      }

      id = BaseResources.id.ll_surfaceView;
      LinearLayout llSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (llSurfaceView == null) {
        break missingId;
      }

      id = BaseResources.id.surfaceView;
      VideoGLSurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = BaseResources.id.video_play_ctrl_view;
      // The found view is returned as CommonVideoPlayControllerView, so a view of another type
      // under this id fails with ClassCastException rather than a null result.
      CommonVideoPlayControllerView videoPlayCtrlView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayCtrlView == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new LayoutCommonVideoPlayBinding((ConstraintLayout) rootView, clPreviewContainer,
          llSurfaceView, surfaceView, videoPlayCtrlView);
    }
    // The message includes the full resource name, such as <package>:id/video_play_ctrl_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
