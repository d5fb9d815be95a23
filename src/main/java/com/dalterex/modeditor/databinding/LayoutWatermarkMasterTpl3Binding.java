/*
 * Gives typed access to the views of layout_watermark_master_tpl3 through public final fields. The
 * inflate overloads inflate that layout and hand the root to bind, which can also be called
 * directly on an existing view. bind looks up eight child views by id in a fixed order and passes
 * them with the root to the constructor. The root must be a ConstraintLayout. If any id is absent,
 * bind throws a NullPointerException naming the first one missing.
 */
package com.dalterex.modeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.lxj.xpopup.photoview.PhotoView;
import com.dalterex.modeditor.R;

public final class LayoutWatermarkMasterTpl3Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFestival;

  @NonNull
  public final PhotoView ivImg;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final ConstraintLayout llTextContainer;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvLocation;

  /**
   * A plain TextView here, so the layout's tv_model must be a TextView or a subclass. A view of
   * another class under that id makes the assignment in bind throw a ClassCastException.
   */
  @NonNull
  public final TextView tvModel;

  @NonNull
  public final RoundTextView tvResolution;

  /**
   * Assigns the fields without any runtime null check. Views obtained through bind are always
   * non-null, but direct callers must supply real views themselves.
   */
  public LayoutWatermarkMasterTpl3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFestival, @NonNull PhotoView ivImg, @NonNull ImageView ivWeather,
      @NonNull ConstraintLayout llTextContainer, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvLocation, @NonNull TextView tvModel,
      @NonNull RoundTextView tvResolution) {
    this.rootView = rootView;
    this.ivFestival = ivFestival;
    this.ivImg = ivImg;
    this.ivWeather = ivWeather;
    this.llTextContainer = llTextContainer;
    this.tvCurrentTime = tvCurrentTime;
    this.tvLocation = tvLocation;
    this.tvModel = tvModel;
    this.tvResolution = tvResolution;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attaching, so the root has no
   * parent-derived layout params.
   */
  @NonNull
  public static LayoutWatermarkMasterTpl3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attach, and addView does the attaching afterwards when
   * requested. A true flag with a null parent throws a NullPointerException there.
   */
  @NonNull
  public static LayoutWatermarkMasterTpl3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_watermark_master_tpl3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labelled block is left with break as soon as a lookup returns null, carrying the current
   * id out. For example, if iv_img and tv_location are both missing, iv_img is checked first and
   * is the only one reported.
   */
  @NonNull
  public static LayoutWatermarkMasterTpl3Binding bind(@NonNull View rootView) {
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

      id = R.id.ll_text_container;
      ConstraintLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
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

      // Runs only when all eight views were found. The ConstraintLayout cast requires the root
      // itself to be of that class.
      return new LayoutWatermarkMasterTpl3Binding((ConstraintLayout) rootView, ivFestival, ivImg,
          ivWeather, llTextContainer, tvCurrentTime, tvLocation, tvModel, tvResolution);
    }
    // The numeric id is converted to its resource name before the exception is thrown, so the
    // message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
