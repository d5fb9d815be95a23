/*
 * Holds typed references to the views of the watermark settings screen. It can be built two ways:
 * inflate creates the layout from resources and passes its root to bind, or bind is called
 * directly on an existing root view. bind looks up each required child by id and wraps the
 * included title bar in its own binding. It then hands every found view to the constructor, so an
 * instance produced by bind has no null field. If any child is absent, bind stops at the first one
 * and throws with its resource name instead of returning a partial binding.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.csdn.roundview.RoundLinearLayout;
import com.csdn.roundview.RoundTextView;
import com.dalterex.base.databinding.LayoutCommonTitleBackDarkBinding;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.config.SwitchButton;
import com.dalterex.modeditor.AppResources;

/**
 * Implements ViewBinding so callers can reach the root through getRoot without knowing its
 * concrete type, while getRoot here narrows the return type to FitsLinearLayout.
 */
public final class ActivityWatermarkMasterBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the passed view to this type, so a root of any other
   * class fails there with a ClassCastException.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final EditText etSignature;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * Holds a binding rather than a raw view: bind finds the view under include_title_back and wraps
   * it before storing it here.
   */
  @NonNull
  public final LayoutCommonTitleBackDarkBinding includeTitleBack;

  @NonNull
  public final ImageView ivFestival;

  @NonNull
  public final ImageView ivSignatureTag;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final RoundConstraintLayout llAvatarSetting;

  @NonNull
  public final RoundConstraintLayout llDeviceModelSetting;

  @NonNull
  public final RoundLinearLayout llFestivalSetting;

  @NonNull
  public final RoundLinearLayout llLocationSetting;

  @NonNull
  public final RoundConstraintLayout llSignatureSetting;

  @NonNull
  public final RoundLinearLayout llWeatherSetting;

  @NonNull
  public final RecyclerView rvTpl;

  @NonNull
  public final SwitchButton sbAvatar;

  @NonNull
  public final SwitchButton sbDeviceModel;

  @NonNull
  public final SwitchButton sbSignature;

  @NonNull
  public final TextView tvAvatarTitle;

  @NonNull
  public final RoundTextView tvCancel;

  @NonNull
  public final RoundTextView tvConfirm;

  @NonNull
  public final TextView tvDeviceTitle;

  @NonNull
  public final TextView tvFestivalValue;

  @NonNull
  public final TextView tvLocationValue;

  @NonNull
  public final TextView tvSignatureTitle;

  @NonNull
  public final TextView tvWeatherValue;

  /**
   * Stores the given views without checking them; bind is the only path shown that guarantees none
   * is null, and direct callers get no such check.
   */
  public ActivityWatermarkMasterBinding(@NonNull FitsLinearLayout rootView,
      @NonNull EditText etSignature, @NonNull FrameLayout flContainer,
      @NonNull LayoutCommonTitleBackDarkBinding includeTitleBack, @NonNull ImageView ivFestival,
      @NonNull ImageView ivSignatureTag, @NonNull ImageView ivWeather,
      @NonNull RoundConstraintLayout llAvatarSetting,
      @NonNull RoundConstraintLayout llDeviceModelSetting,
      @NonNull RoundLinearLayout llFestivalSetting, @NonNull RoundLinearLayout llLocationSetting,
      @NonNull RoundConstraintLayout llSignatureSetting,
      @NonNull RoundLinearLayout llWeatherSetting, @NonNull RecyclerView rvTpl,
      @NonNull SwitchButton sbAvatar, @NonNull SwitchButton sbDeviceModel,
      @NonNull SwitchButton sbSignature, @NonNull TextView tvAvatarTitle,
      @NonNull RoundTextView tvCancel, @NonNull RoundTextView tvConfirm,
      @NonNull TextView tvDeviceTitle, @NonNull TextView tvFestivalValue,
      @NonNull TextView tvLocationValue, @NonNull TextView tvSignatureTitle,
      @NonNull TextView tvWeatherValue) {
    this.rootView = rootView;
    this.etSignature = etSignature;
    this.flContainer = flContainer;
    this.includeTitleBack = includeTitleBack;
    this.ivFestival = ivFestival;
    this.ivSignatureTag = ivSignatureTag;
    this.ivWeather = ivWeather;
    this.llAvatarSetting = llAvatarSetting;
    this.llDeviceModelSetting = llDeviceModelSetting;
    this.llFestivalSetting = llFestivalSetting;
    this.llLocationSetting = llLocationSetting;
    this.llSignatureSetting = llSignatureSetting;
    this.llWeatherSetting = llWeatherSetting;
    this.rvTpl = rvTpl;
    this.sbAvatar = sbAvatar;
    this.sbDeviceModel = sbDeviceModel;
    this.sbSignature = sbSignature;
    this.tvAvatarTitle = tvAvatarTitle;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDeviceTitle = tvDeviceTitle;
    this.tvFestivalValue = tvFestivalValue;
    this.tvLocationValue = tvLocationValue;
    this.tvSignatureTitle = tvSignatureTitle;
    this.tvWeatherValue = tvWeatherValue;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout attributes are not resolved against any container and
   * nothing is attached.
   */
  @NonNull
  public static ActivityWatermarkMasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to LayoutInflater.inflate lets the root's layout attributes be resolved against
   * it, while attachToRoot stays false so this method adds the view itself; when attachToParent is
   * true, parent must not be null because addView is called on it.
   */
  @NonNull
  public static ActivityWatermarkMasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.layout.activity_watermark_master, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child under rootView in a fixed order and reassigns id before each lookup,
   * so after an early break id still names the view that failed. Example: if et_signature and
   * fl_container are found but the include_title_back lookup returns null, id holds
   * include_title_back's id, the exception message names that resource, and none of the later
   * views are searched.
   */
  @NonNull
  public static ActivityWatermarkMasterBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // The labeled block is left either by the return at its end or by a break; only the break path
    // reaches the exception below.
    missingId: {
      id = AppResources.ViewIds.et_signature;
      EditText etSignature = ViewBindings.findChildViewById(rootView, id);
      if (etSignature == null) {
        break missingId;
      }

      id = AppResources.ViewIds.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.include_title_back;
      View includeTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBack == null) {
        break missingId;
      }
      // The included layout's root is wrapped in its own binding at this point, before the
      // remaining lookups, so the constructor receives a LayoutCommonTitleBackDarkBinding instead
      // of the raw view.
      LayoutCommonTitleBackDarkBinding binding_includeTitleBack = LayoutCommonTitleBackDarkBinding.bind(includeTitleBack);

      id = AppResources.ViewIds.iv_festival;
      ImageView ivFestival = ViewBindings.findChildViewById(rootView, id);
      if (ivFestival == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_signature_tag;
      ImageView ivSignatureTag = ViewBindings.findChildViewById(rootView, id);
      if (ivSignatureTag == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_weather;
      ImageView ivWeather = ViewBindings.findChildViewById(rootView, id);
      if (ivWeather == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_avatar_setting;
      RoundConstraintLayout llAvatarSetting = ViewBindings.findChildViewById(rootView, id);
      if (llAvatarSetting == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_device_model_setting;
      RoundConstraintLayout llDeviceModelSetting = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceModelSetting == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_festival_setting;
      RoundLinearLayout llFestivalSetting = ViewBindings.findChildViewById(rootView, id);
      if (llFestivalSetting == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_location_setting;
      RoundLinearLayout llLocationSetting = ViewBindings.findChildViewById(rootView, id);
      if (llLocationSetting == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_signature_setting;
      RoundConstraintLayout llSignatureSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSignatureSetting == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_weather_setting;
      RoundLinearLayout llWeatherSetting = ViewBindings.findChildViewById(rootView, id);
      if (llWeatherSetting == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rv_tpl;
      RecyclerView rvTpl = ViewBindings.findChildViewById(rootView, id);
      if (rvTpl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sb_avatar;
      SwitchButton sbAvatar = ViewBindings.findChildViewById(rootView, id);
      if (sbAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sb_device_model;
      SwitchButton sbDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (sbDeviceModel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sb_signature;
      SwitchButton sbSignature = ViewBindings.findChildViewById(rootView, id);
      if (sbSignature == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_avatar_title;
      TextView tvAvatarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_cancel;
      RoundTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_confirm;
      RoundTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_device_title;
      TextView tvDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_festival_value;
      TextView tvFestivalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFestivalValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_location_value;
      TextView tvLocationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_signature_title;
      TextView tvSignatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSignatureTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_weather_value;
      TextView tvWeatherValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherValue == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded; the cast requires rootView to be a
      // FitsLinearLayout.
      return new ActivityWatermarkMasterBinding((FitsLinearLayout) rootView, etSignature,
          flContainer, binding_includeTitleBack, ivFestival, ivSignatureTag, ivWeather,
          llAvatarSetting, llDeviceModelSetting, llFestivalSetting, llLocationSetting,
          llSignatureSetting, llWeatherSetting, rvTpl, sbAvatar, sbDeviceModel, sbSignature,
          tvAvatarTitle, tvCancel, tvConfirm, tvDeviceTitle, tvFestivalValue, tvLocationValue,
          tvSignatureTitle, tvWeatherValue);
    }
    // The String local shares the label's name without conflict, since Java keeps labels in a
    // separate namespace; getResourceName turns the numeric id into its readable package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here signals that the layout lacks a view this binding requires, so
    // the caller never receives a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
