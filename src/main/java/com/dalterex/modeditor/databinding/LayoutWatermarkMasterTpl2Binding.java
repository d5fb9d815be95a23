/*
 * Gives typed access to the views of layout_watermark_master_tpl2, whose root must be a
 * ConstraintLayout. Either inflate the layout, which ends in bind, or call bind on a view inflated
 * elsewhere. bind looks up eleven child views by id in a fixed order and, when all are found,
 * passes them with the root to the constructor, which keeps them in public final fields. Callers
 * then read those fields and getRoot. If any of the ids is absent, bind throws a
 * NullPointerException naming the first one missing.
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

import com.csdn.roundview.RoundTextView;
import com.lxj.xpopup.photoview.PhotoView;
import com.dalterex.modeditor.R;

public final class LayoutWatermarkMasterTpl2Binding implements ViewBinding {
  /**
   * Same object getRoot returns. bind casts the root to ConstraintLayout only after every child is
   * found, so a layout with another root class fails with a ClassCastException rather than the
   * missing-view message.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFestival;

  /**
   * Typed as PhotoView, so the view under iv_img must be that class or a subclass. Otherwise the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final PhotoView ivImg;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final LinearLayout llRightContain;

  @NonNull
  public final ConstraintLayout llTextContainer;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final RoundTextView tvModel;

  @NonNull
  public final RoundTextView tvResolution;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWeek;

  public LayoutWatermarkMasterTpl2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFestival, @NonNull PhotoView ivImg, @NonNull ImageView ivWeather,
      @NonNull LinearLayout llRightContain, @NonNull ConstraintLayout llTextContainer,
      @NonNull TextView tvDate, @NonNull TextView tvLocation, @NonNull RoundTextView tvModel,
      @NonNull RoundTextView tvResolution, @NonNull TextView tvTime, @NonNull TextView tvWeek) {
    this.rootView = rootView;
    this.ivFestival = ivFestival;
    this.ivImg = ivImg;
    this.ivWeather = ivWeather;
    this.llRightContain = llRightContain;
    this.llTextContainer = llTextContainer;
    this.tvDate = tvDate;
    this.tvLocation = tvLocation;
    this.tvModel = tvModel;
    this.tvResolution = tvResolution;
    this.tvTime = tvTime;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * until the caller adds it somewhere.
   */
  @NonNull
  public static LayoutWatermarkMasterTpl2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attach set to false, so it only supplies layout
   * params for the root. Attaching is done separately by addView when asked. Passing
   * attachToParent true with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static LayoutWatermarkMasterTpl2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_watermark_master_tpl2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores its id before searching, so when a lookup returns null the break leaves id
   * holding that exact id. For example, if tv_date and tv_week are both absent, the search stops
   * at tv_date and only that name is reported.
   */
  @NonNull
  public static LayoutWatermarkMasterTpl2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_festival;
      ImageView ivFestival = ViewBindings.findChildViewById(rootView, id);
      if (ivFestival == null) {
        break missingId;
      }

      id = R.id.iv_img;
      PhotoView ivImg = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_model;
      RoundTextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tv_resolution;
      RoundTextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_week;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed.
      return new LayoutWatermarkMasterTpl2Binding((ConstraintLayout) rootView, ivFestival, ivImg,
          ivWeather, llRightContain, llTextContainer, tvDate, tvLocation, tvModel, tvResolution,
          tvTime, tvWeek);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows a readable
    // id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
