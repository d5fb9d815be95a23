/*
 * Gives typed access to the twenty-three views inside the fragment_mine layout, whose root is a
 * NestedScrollView. inflate builds the view tree detached, optionally adds it to a parent and
 * hands it to bind. bind resolves each view by id in a fixed order and stops at the first one that
 * is absent. Only after all are found does it cast the root and pass everything to the
 * constructor, which stores each reference in a public final field.
 */
package com.dalterex.modvip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.csdn.roundview.RoundLinearLayout;
import com.csdn.roundview.RoundTextView;
import com.dalterex.modvip.ResourceIds;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, so every child below is found among its descendants; getRoot
   * returns this same object.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Each field's declared type must match the view class under its id in the layout, because bind
   * assigns each lookup result straight into a variable of that type.
   */
  @NonNull
  public final ConstraintLayout clActivateVipContain;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final RoundImageView ivActivateBanner;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivCustomerServiceTag;

  @NonNull
  public final ImageView ivMeBackground;

  @NonNull
  public final ImageView ivVipCrow;

  @NonNull
  public final RoundLinearLayout llAppContain;

  @NonNull
  public final LinearLayout llCustomerServiceContain;

  @NonNull
  public final TextView moreFeedback;

  @NonNull
  public final TextView moreHelp;

  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlAppSetting;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final RelativeLayout rlHelp;

  @NonNull
  public final RelativeLayout rlMsg;

  @NonNull
  public final RelativeLayout rlTrackList;

  /**
   * Declared as RoundTextView, like tvVipActivate, while the other text fields are plain TextView;
   * the layout must use that class under tv_expired.
   */
  @NonNull
  public final RoundTextView tvExpired;

  @NonNull
  public final TextView tvUserNickname;

  @NonNull
  public final TextView tvUserSign;

  @NonNull
  public final RoundTextView tvVipActivate;

  @NonNull
  public final TextView tvVipSubtitle;

  @NonNull
  public final TextView tvVipTitle;

  public FragmentMineBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clActivateVipContain, @NonNull ConstraintLayout clUserInfo,
      @NonNull RoundImageView ivActivateBanner, @NonNull ImageView ivCover,
      @NonNull ImageView ivCustomerServiceTag, @NonNull ImageView ivMeBackground,
      @NonNull ImageView ivVipCrow, @NonNull RoundLinearLayout llAppContain,
      @NonNull LinearLayout llCustomerServiceContain, @NonNull TextView moreFeedback,
      @NonNull TextView moreHelp, @NonNull RelativeLayout rlAbout,
      @NonNull RelativeLayout rlAppSetting, @NonNull RelativeLayout rlFeedback,
      @NonNull RelativeLayout rlHelp, @NonNull RelativeLayout rlMsg,
      @NonNull RelativeLayout rlTrackList, @NonNull RoundTextView tvExpired,
      @NonNull TextView tvUserNickname, @NonNull TextView tvUserSign,
      @NonNull RoundTextView tvVipActivate, @NonNull TextView tvVipSubtitle,
      @NonNull TextView tvVipTitle) {
    this.rootView = rootView;
    this.clActivateVipContain = clActivateVipContain;
    this.clUserInfo = clUserInfo;
    this.ivActivateBanner = ivActivateBanner;
    this.ivCover = ivCover;
    this.ivCustomerServiceTag = ivCustomerServiceTag;
    this.ivMeBackground = ivMeBackground;
    this.ivVipCrow = ivVipCrow;
    this.llAppContain = llAppContain;
    this.llCustomerServiceContain = llCustomerServiceContain;
    this.moreFeedback = moreFeedback;
    this.moreHelp = moreHelp;
    this.rlAbout = rlAbout;
    this.rlAppSetting = rlAppSetting;
    this.rlFeedback = rlFeedback;
    this.rlHelp = rlHelp;
    this.rlMsg = rlMsg;
    this.rlTrackList = rlTrackList;
    this.tvExpired = tvExpired;
    this.tvUserNickname = tvUserNickname;
    this.tvUserSign = tvUserSign;
    this.tvVipActivate = tvVipActivate;
    this.tvVipSubtitle = tvVipSubtitle;
    this.tvVipTitle = tvVipTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflater does not turn the root's own layout_ attributes into
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflation only borrows the parent's layout parameters; attaching
    // is done by the check below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The labelled block runs every lookup in order, and each null breaks out with id still
    // holding the failing id, so only the first absent view is reported. For example, if both
    // rl_msg and tv_user_sign are absent, the break happens at rl_msg and tv_user_sign is never
    // searched.
    missingId: {
      id = ResourceIds.ViewIds.cl_activate_vip_contain;
      // findChildViewById searches the descendants of rootView; its generic result is cast to
      // ConstraintLayout on assignment, so a view of another type under this id throws
      // ClassCastException rather than reaching the null check.
      ConstraintLayout clActivateVipContain = ViewBindings.findChildViewById(rootView, id);
      if (clActivateVipContain == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.cl_user_info;
      ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.iv_activate_banner;
      RoundImageView ivActivateBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivActivateBanner == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.iv_customer_service_tag;
      ImageView ivCustomerServiceTag = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomerServiceTag == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.iv_me_background;
      ImageView ivMeBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivMeBackground == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.iv_vip_crow;
      ImageView ivVipCrow = ViewBindings.findChildViewById(rootView, id);
      if (ivVipCrow == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.ll_app_contain;
      RoundLinearLayout llAppContain = ViewBindings.findChildViewById(rootView, id);
      if (llAppContain == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.ll_customer_service_contain;
      LinearLayout llCustomerServiceContain = ViewBindings.findChildViewById(rootView, id);
      if (llCustomerServiceContain == null) {
        break missingId;
      }

      // more_feedback and more_help are separate ids from rl_feedback and rl_help, and all four
      // must be present for bind to succeed.
      id = ResourceIds.ViewIds.more_feedback;
      TextView moreFeedback = ViewBindings.findChildViewById(rootView, id);
      if (moreFeedback == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.more_help;
      TextView moreHelp = ViewBindings.findChildViewById(rootView, id);
      if (moreHelp == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rl_about;
      RelativeLayout rlAbout = ViewBindings.findChildViewById(rootView, id);
      if (rlAbout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rl_app_setting;
      RelativeLayout rlAppSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlAppSetting == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rl_feedback;
      RelativeLayout rlFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedback == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rl_help;
      RelativeLayout rlHelp = ViewBindings.findChildViewById(rootView, id);
      if (rlHelp == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rl_msg;
      RelativeLayout rlMsg = ViewBindings.findChildViewById(rootView, id);
      if (rlMsg == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rl_track_list;
      RelativeLayout rlTrackList = ViewBindings.findChildViewById(rootView, id);
      if (rlTrackList == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_expired;
      RoundTextView tvExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvExpired == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_user_nickname;
      TextView tvUserNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNickname == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_user_sign;
      TextView tvUserSign = ViewBindings.findChildViewById(rootView, id);
      if (tvUserSign == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_vip_activate;
      RoundTextView tvVipActivate = ViewBindings.findChildViewById(rootView, id);
      if (tvVipActivate == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_vip_subtitle;
      TextView tvVipSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipSubtitle == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_vip_title;
      TextView tvVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTitle == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; the root cast is the last check, so a root that
      // is not a NestedScrollView throws ClassCastException only after all twenty-three children
      // were found.
      return new FragmentMineBinding((NestedScrollView) rootView, clActivateVipContain, clUserInfo,
          ivActivateBanner, ivCover, ivCustomerServiceTag, ivMeBackground, ivVipCrow, llAppContain,
          llCustomerServiceContain, moreFeedback, moreHelp, rlAbout, rlAppSetting, rlFeedback,
          rlHelp, rlMsg, rlTrackList, tvExpired, tvUserNickname, tvUserSign, tvVipActivate,
          tvVipSubtitle, tvVipTitle);
    }
    // getResourceName turns the int id into its package:type/name string, and the
    // NullPointerException carries that string, so the log names the absent view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
