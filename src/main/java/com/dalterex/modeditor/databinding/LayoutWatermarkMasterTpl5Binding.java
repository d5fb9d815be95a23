/*
 * Gives typed access to the views of layout_watermark_master_tpl5, whose root must be a
 * ConstraintLayout. The inflate overloads inflate that layout and pass the root to bind, which can
 * also bind an existing view. bind looks up seven child views by id in a fixed order and hands
 * them to the constructor for storage in public final fields. Any absent id stops bind with a
 * NullPointerException naming the first missing one.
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
import com.dalterex.modeditor.R;

public final class LayoutWatermarkMasterTpl5Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFestival;

  /**
   * A RoundImageView, so the layout's iv_img must be that class or a subclass. Otherwise the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final RoundImageView ivImg;

  @NonNull
  public final ImageView ivWeather;

  @NonNull
  public final ConstraintLayout llTextContainer;

  @NonNull
  public final LinearLayout llTopText;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvLocation;

  /**
   * Stores the given views unchecked. Only bind guarantees that each one was actually found in the
   * layout.
   */
  public LayoutWatermarkMasterTpl5Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFestival, @NonNull RoundImageView ivImg, @NonNull ImageView ivWeather,
      @NonNull ConstraintLayout llTextContainer, @NonNull LinearLayout llTopText,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvLocation) {
    this.rootView = rootView;
    this.ivFestival = ivFestival;
    this.ivImg = ivImg;
    this.ivWeather = ivWeather;
    this.llTextContainer = llTextContainer;
    this.llTopText = llTopText;
    this.tvCurrentTime = tvCurrentTime;
    this.tvLocation = tvLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the returned root is standalone until the caller places it.
   */
  @NonNull
  public static LayoutWatermarkMasterTpl5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is always false in the inflater call, so the parent only shapes the layout params.
   * addView attaches the root when requested, and a null parent with a true flag throws a
   * NullPointerException there.
   */
  @NonNull
  public static LayoutWatermarkMasterTpl5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_watermark_master_tpl5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The id of the current lookup is saved before the search, so the break carries that exact id
   * out. For example, if ll_top_text and tv_location are both missing, ll_top_text is reported
   * because it is checked fifth and tv_location last.
   */
  @NonNull
  public static LayoutWatermarkMasterTpl5Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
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

      id = R.id.ll_text_container;
      ConstraintLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      id = R.id.ll_top_text;
      LinearLayout llTopText = ViewBindings.findChildViewById(rootView, id);
      if (llTopText == null) {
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

      // Runs only when all seven views exist. The root cast requires a ConstraintLayout.
      return new LayoutWatermarkMasterTpl5Binding((ConstraintLayout) rootView, ivFestival, ivImg,
          ivWeather, llTextContainer, llTopText, tvCurrentTime, tvLocation);
    }
    // Builds the exception message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
