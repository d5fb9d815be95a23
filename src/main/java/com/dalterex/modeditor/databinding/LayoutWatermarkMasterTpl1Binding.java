/*
 * Gives typed access to a watermark template layout with a ConstraintLayout root and eleven child
 * views: avatar, festival and weather images, a PhotoView, two containers and five text views, one
 * of them rounded. Both inflate overloads inflate the template and call bind, which looks up every
 * child by id in a fixed order and builds the holder only when all eleven are present. The first
 * absent child stops the search and raises a NullPointerException naming its id. The fields are
 * final and set once by the constructor.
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

import com.csdn.roundview.RoundImageView;
import com.csdn.roundview.RoundTextView;
import com.lxj.xpopup.photoview.PhotoView;
import com.dalterex.modeditor.AppResources;

public final class LayoutWatermarkMasterTpl1Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView ivAvatar;

  @NonNull
  public final ImageView ivFestival;

  @NonNull
  public final PhotoView ivImg;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final LinearLayout llRightContain;

  /**
   * Declared and looked up as a ConstraintLayout, so the view under ll_text_container must be one
   * or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llTextContainer;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final RoundTextView tvResolution;

  @NonNull
  public final TextView tvSignature;

  /**
   * Arguments follow the order of the lookups in bind, with the root first; swapping two TextView
   * arguments still compiles but binds the wrong views.
   */
  public LayoutWatermarkMasterTpl1Binding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView ivAvatar, @NonNull ImageView ivFestival, @NonNull PhotoView ivImg,
      @NonNull ImageView ivWeather, @NonNull LinearLayout llRightContain,
      @NonNull ConstraintLayout llTextContainer, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvLocation, @NonNull TextView tvModel,
      @NonNull RoundTextView tvResolution, @NonNull TextView tvSignature) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivFestival = ivFestival;
    this.ivImg = ivImg;
    this.ivWeather = ivWeather;
    this.llRightContain = llRightContain;
    this.llTextContainer = llTextContainer;
    this.tvCurrentTime = tvCurrentTime;
    this.tvLocation = tvLocation;
    this.tvModel = tvModel;
    this.tvResolution = tvResolution;
    this.tvSignature = tvSignature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWatermarkMasterTpl1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWatermarkMasterTpl1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater, which would then return the parent; the
    // template root is attached with addView instead, so bind still receives the root.
    View root = inflater.inflate(AppResources.layout.layout_watermark_master_tpl1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWatermarkMasterTpl1Binding bind(@NonNull View rootView) {
    int id;
    // Eleven lookups share one id variable and each assignment comes before its search. If, say,
    // iv_weather is missing, the first three lookups succeed, the fourth breaks, and the message
    // names iv_weather while the remaining seven are never searched.
    missingId: {
      id = AppResources.ViewIds.iv_avatar;
      RoundImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_festival;
      ImageView ivFestival = ViewBindings.findChildViewById(rootView, id);
      if (ivFestival == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_img;
      // ivImg must be the PhotoView class imported here; a view of another class under iv_img
      // fails at this assignment with ClassCastException.
      PhotoView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_weather;
      ImageView ivWeather = ViewBindings.findChildViewById(rootView, id);
      if (ivWeather == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_right_contain;
      LinearLayout llRightContain = ViewBindings.findChildViewById(rootView, id);
      if (llRightContain == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_text_container;
      ConstraintLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_resolution;
      RoundTextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_signature;
      TextView tvSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvSignature == null) {
        break missingId;
      }

      // The root cast happens only after all eleven children are found, so a root that is not a
      // ConstraintLayout is reported as a ClassCastException rather than a missing view.
      return new LayoutWatermarkMasterTpl1Binding((ConstraintLayout) rootView, ivAvatar, ivFestival,
          ivImg, ivWeather, llRightContain, llTextContainer, tvCurrentTime, tvLocation, tvModel,
          tvResolution, tvSignature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
