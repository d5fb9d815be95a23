/*
 * Wraps the inflated activity_camera_setting layout, whose root is a FitsRelativeLayout. The
 * binding exposes the top navigation bar, content frame, scrolling settings container and title
 * text. inflate creates the view tree and hands it to bind, which resolves five children by id in
 * order and builds the binding only if all five are present.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.app.R;

public final class ActivityCameraSettingBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout cameraTopNav;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final ScrollView settingsScrollView;

  @NonNull
  public final TextView titleBar;

  public ActivityCameraSettingBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout cameraTopNav, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout settingsContainer, @NonNull ScrollView settingsScrollView,
      @NonNull TextView titleBar) {
    this.rootView = rootView;
    this.cameraTopNav = cameraTopNav;
    this.contentFrame = contentFrame;
    this.settingsContainer = settingsContainer;
    this.settingsScrollView = settingsScrollView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the view unattached. The caller then typically passes getRoot to
    // setContentView or adds it elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because attachToRoot is false; the explicit addView below does.
    // That split lets a null parent work whenever attachToParent is false.
    View root = inflater.inflate(R.layout.activity_camera_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The ids are checked in this order. If settings_container and title_bar are both missing,
      // only settings_container is reported, because the block exits on the first null.
      id = R.id.camera_top_nav;
      RelativeLayout cameraTopNav = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopNav == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.settings_container;
      LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.settings_scroll_view;
      ScrollView settingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingsScrollView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed. A wrong root type with all children
      // present then fails with ClassCastException rather than the missing-id exception.
      return new ActivityCameraSettingBinding((FitsRelativeLayout) rootView, cameraTopNav,
          contentFrame, settingsContainer, settingsScrollView, titleBar);
    }
    // id still holds the value that produced the null. Its full resource name is appended to the
    // fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
