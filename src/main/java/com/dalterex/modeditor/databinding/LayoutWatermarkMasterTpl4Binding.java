/*
 * Gives typed access to the views of layout_watermark_master_tpl4, a ConstraintLayout-rooted
 * layout with thirteen required children. Both inflate overloads inflate the layout and finish in
 * bind, which also accepts an already inflated root. bind looks up the children by id in a fixed
 * order, stops at the first one not found, and either builds the binding through the constructor
 * or throws a NullPointerException naming that id. After construction the public final fields and
 * getRoot give direct references to the views, with no further lookups.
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
import com.dalterex.modeditor.R;

public final class LayoutWatermarkMasterTpl4Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as RoundImageView, so the layout's iv_avatar must be that class or a subclass.
   * Otherwise the typed assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final RoundImageView ivAvatar;

  @NonNull
  public final ImageView ivFestival;

  /**
   * iv_img is also a RoundImageView in this layout, not a PhotoView as in
   * layout_watermark_master_tpl2. Code that handles several templates cannot treat this field as
   * the same type.
   */
  @NonNull
  public final RoundImageView ivImg;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final LinearLayout llRightContain;

  @NonNull
  public final ConstraintLayout llTextContainer;

  @NonNull
  public final LinearLayout llTopTextContainer;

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

  @NonNull
  public final TextView tvUserName;

  public LayoutWatermarkMasterTpl4Binding(@NonNull ConstraintLayout rootView,
      @NonNull RoundImageView ivAvatar, @NonNull ImageView ivFestival,
      @NonNull RoundImageView ivImg, @NonNull ImageView ivWeather,
      @NonNull LinearLayout llRightContain, @NonNull ConstraintLayout llTextContainer,
      @NonNull LinearLayout llTopTextContainer, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvLocation, @NonNull TextView tvModel,
      @NonNull RoundTextView tvResolution, @NonNull TextView tvSignature,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivFestival = ivFestival;
    this.ivImg = ivImg;
    this.ivWeather = ivWeather;
    this.llRightContain = llRightContain;
    this.llTextContainer = llTextContainer;
    this.llTopTextContainer = llTopTextContainer;
    this.tvCurrentTime = tvCurrentTime;
    this.tvLocation = tvLocation;
    this.tvModel = tvModel;
    this.tvResolution = tvResolution;
    this.tvSignature = tvSignature;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is detached and has no
   * parent layout params.
   */
  @NonNull
  public static LayoutWatermarkMasterTpl4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only to supply layout params, because attach is always false
   * there. The root is added with addView only when attachToParent is true, and that step throws a
   * NullPointerException if parent is null.
   */
  @NonNull
  public static LayoutWatermarkMasterTpl4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_watermark_master_tpl4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first records its id, so the break that follows a null result leaves id naming the
   * view that failed. For example, if ll_top_text_container and tv_user_name are both missing,
   * only ll_top_text_container is reported, because it comes seventh in the order and tv_user_name
   * comes thirteenth.
   */
  @NonNull
  public static LayoutWatermarkMasterTpl4Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups search rootView's descendants through ViewBindings.findChildViewById. The
      // assignment to a typed local casts the result, so a view of the wrong class fails here
      // rather than at use.
      id = R.id.iv_avatar;
      RoundImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_festival;
      ImageView ivFestival = ViewBindings.findChildViewById(rootView, id);
      if (ivFestival == null) {
        break missingId;
      }

      id = R.id.iv_img;
      RoundImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView ivWeather = ViewBindings.findChildViewById(rootView, id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.ll_right_contain;
      LinearLayout llRightContain = ViewBindings.findChildViewById(rootView, id);
      if (llRightContain == null) {
        break missingId;
      }

      id = R.id.ll_text_container;
      ConstraintLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      id = R.id.ll_top_text_container;
      LinearLayout llTopTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTopTextContainer == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      RoundTextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_signature;
      TextView tvSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvSignature == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views. The cast then requires the root
      // itself to be a ConstraintLayout.
      return new LayoutWatermarkMasterTpl4Binding((ConstraintLayout) rootView, ivAvatar, ivFestival,
          ivImg, ivWeather, llRightContain, llTextContainer, llTopTextContainer, tvCurrentTime,
          tvLocation, tvModel, tvResolution, tvSignature, tvUserName);
    }
    // Converts the stored id to its resource name, so the exception message names the absent view
    // instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
