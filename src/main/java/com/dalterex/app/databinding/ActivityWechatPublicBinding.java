/*
 * Binds a screen layout whose root is a FitsRelativeLayout. inflate builds the view tree and bind
 * looks up five required children by ID, then stores them with the root in final fields. The root
 * doubles as containerLayout, so rootView and containerLayout hold the same object. A missing
 * child makes bind throw a NullPointerException naming the first absent ID in lookup order.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityWechatPublicBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final RelativeLayout bodyLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView followText;

  @NonNull
  public final LinearLayout actionLayout;

  /**
   * Same object as rootView; both come from the single cast of the root in bind.
   */
  @NonNull
  public final FitsRelativeLayout containerLayout;

  @NonNull
  public final TextView titleText;

  /**
   * Positional arguments: the two RelativeLayout parameters and the two FitsRelativeLayout
   * parameters share types, so a swap compiles but binds the wrong views.
   */
  public ActivityWechatPublicBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout bodyLayout, @NonNull RelativeLayout headerLayout,
      @NonNull TextView followText, @NonNull LinearLayout actionLayout,
      @NonNull FitsRelativeLayout containerLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.headerLayout = headerLayout;
    this.followText = followText;
    this.actionLayout = actionLayout;
    this.containerLayout = containerLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWechatPublicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWechatPublicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the inflated root; the parent, when given,
    // supplies layout params and is attached to only by the addView below.
    View root = inflater.inflate(2131492992, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWechatPublicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296318;
      RelativeLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = 2131296759;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131297009;
      TextView followText = ViewBindings.findChildViewById(rootView, id);
      if (followText == null) {
        break missingId;
      }

      id = 2131297350;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      // Comes from the root itself, so no ID check applies; a root of another class throws
      // ClassCastException here after four children were already found.
      FitsRelativeLayout containerLayout = (FitsRelativeLayout) rootView;

      id = 2131297905;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityWechatPublicBinding(containerLayout, bodyLayout, headerLayout,
          followText, actionLayout, containerLayout, titleText);
    }
    // id still holds the value assigned just before the failed lookup, so the reported name
    // matches the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
