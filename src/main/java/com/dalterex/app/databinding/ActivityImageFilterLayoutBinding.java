/*
 * Wraps the activity_image_filter_layout layout in an object holding its root and twenty-five
 * required descendant views as final, typed fields, among them a crop view, a GPUImage view, a
 * RecyclerView and a ConstraintLayout. Control always ends in bind: the inflate methods build the
 * tree and pass its root there. bind resolves each id in turn, and only a complete set reaches the
 * constructor. The first absent view stops binding with a NullPointerException carrying that
 * view's resource name, so no instance ever has a missing field.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundView;
import com.dalterex.app.R;
import com.dalterex.app.ui.widget.crop.CropImageView;
import com.dalterex.base.widget.FitsRelativeLayout;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public final class ActivityImageFilterLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, narrowed to FitsRelativeLayout.
   */
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final ImageView fifthImageView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final GPUImageView gpuImageView;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final LinearLayout thirdLinearLayout;

  @NonNull
  public final LinearLayout fourthLinearLayout;

  @NonNull
  public final LinearLayout fifthLinearLayout;

  @NonNull
  public final ImageView sixthImageView;

  @NonNull
  public final ImageView seventhImageView;

  @NonNull
  public final LinearLayout sixthLinearLayout;

  @NonNull
  public final LinearLayout seventhLinearLayout;

  @NonNull
  public final LinearLayout eighthLinearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final RoundView roundView;

  /**
   * Typed as plain View, like secondView, so any widget class at its id is accepted and its lookup
   * can fail only by being absent, never by a ClassCastException.
   */
  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  /**
   * Assigns the references unchecked; the non-null guarantee comes from bind, which reaches this
   * constructor only after all twenty-five lookups succeeded.
   */
  public ActivityImageFilterLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull ImageView firstImageView, @NonNull TextView firstTextView,
      @NonNull ImageView secondImageView, @NonNull ImageView thirdImageView,
      @NonNull ImageView fourthImageView, @NonNull ImageView fifthImageView,
      @NonNull CropImageView cropImageView, @NonNull LinearLayout firstLinearLayout,
      @NonNull GPUImageView gpuImageView, @NonNull LinearLayout secondLinearLayout,
      @NonNull TextView secondTextView, @NonNull LinearLayout thirdLinearLayout,
      @NonNull LinearLayout fourthLinearLayout, @NonNull LinearLayout fifthLinearLayout,
      @NonNull ImageView sixthImageView, @NonNull ImageView seventhImageView,
      @NonNull LinearLayout sixthLinearLayout, @NonNull LinearLayout seventhLinearLayout,
      @NonNull LinearLayout eighthLinearLayout, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView thirdTextView,
      @NonNull RoundView roundView, @NonNull View firstView, @NonNull View secondView) {
    this.rootView = rootView;
    this.firstImageView = firstImageView;
    this.firstTextView = firstTextView;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
    this.cropImageView = cropImageView;
    this.firstLinearLayout = firstLinearLayout;
    this.gpuImageView = gpuImageView;
    this.secondLinearLayout = secondLinearLayout;
    this.secondTextView = secondTextView;
    this.thirdLinearLayout = thirdLinearLayout;
    this.fourthLinearLayout = fourthLinearLayout;
    this.fifthLinearLayout = fifthLinearLayout;
    this.sixthImageView = sixthImageView;
    this.seventhImageView = seventhImageView;
    this.sixthLinearLayout = sixthLinearLayout;
    this.seventhLinearLayout = seventhLinearLayout;
    this.eighthLinearLayout = eighthLinearLayout;
    this.recyclerView = recyclerView;
    this.constraintLayout = constraintLayout;
    this.thirdTextView = thirdTextView;
    this.roundView = roundView;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root's layout_ attributes get no layout params and
    // attaching the root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent, when given, only shapes layout params and the
    // returned view is this layout's own top view; attachment is done by the addView below.
    View root = inflater.inflate(R.layout.activity_image_filter_layout, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView throws
    // NullPointerException before anything is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a failed lookup leaves the inflated root attached to parent when
    // the exception escapes.
    return bind(root);
  }

  @NonNull
  public static ActivityImageFilterLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is set just before its lookup so that a break leaves the id of the view just
      // tried; when, say, the third and tenth views are both absent, only the third's id appears
      // in the message.
      id = 2131296549;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = 2131296554;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131296555;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = 2131296556;
      ImageView thirdImageView = ViewBindings.findChildViewById(rootView, id);
      if (thirdImageView == null) {
        break missingId;
      }

      id = 2131296558;
      ImageView fourthImageView = ViewBindings.findChildViewById(rootView, id);
      if (fourthImageView == null) {
        break missingId;
      }

      id = 2131296559;
      ImageView fifthImageView = ViewBindings.findChildViewById(rootView, id);
      if (fifthImageView == null) {
        break missingId;
      }

      id = 2131296702;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = 2131296787;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = 2131296911;
      // findChildViewById is generic, so the cast to GPUImageView happens at this assignment: a
      // different widget class at this id throws ClassCastException here, not the missing-view
      // exception.
      GPUImageView gpuImageView = ViewBindings.findChildViewById(rootView, id);
      if (gpuImageView == null) {
        break missingId;
      }

      id = 2131296956;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = 2131296958;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131296959;
      LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      id = 2131296960;
      LinearLayout fourthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLinearLayout == null) {
        break missingId;
      }

      id = 2131296962;
      LinearLayout fifthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthLinearLayout == null) {
        break missingId;
      }

      id = 2131297205;
      ImageView sixthImageView = ViewBindings.findChildViewById(rootView, id);
      if (sixthImageView == null) {
        break missingId;
      }

      id = 2131297224;
      ImageView seventhImageView = ViewBindings.findChildViewById(rootView, id);
      if (seventhImageView == null) {
        break missingId;
      }

      id = 2131297303;
      LinearLayout sixthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthLinearLayout == null) {
        break missingId;
      }

      id = 2131297319;
      LinearLayout seventhLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (seventhLinearLayout == null) {
        break missingId;
      }

      id = 2131297396;
      LinearLayout eighthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (eighthLinearLayout == null) {
        break missingId;
      }

      id = 2131297627;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297650;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = 2131298110;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = 2131298396;
      RoundView roundView = ViewBindings.findChildViewById(rootView, id);
      if (roundView == null) {
        break missingId;
      }

      id = 2131298402;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = 2131298407;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      // Casting rootView happens only after every child was found; a root of another class throws
      // ClassCastException at this point.
      return new ActivityImageFilterLayoutBinding((FitsRelativeLayout) rootView, firstImageView,
          firstTextView, secondImageView, thirdImageView, fourthImageView, fifthImageView,
          cropImageView, firstLinearLayout, gpuImageView, secondLinearLayout, secondTextView,
          thirdLinearLayout, fourthLinearLayout, fifthLinearLayout, sixthImageView,
          seventhImageView, sixthLinearLayout, seventhLinearLayout, eighthLinearLayout, recyclerView,
          constraintLayout, thirdTextView, roundView, firstView, secondView);
    }
    // Only a break reaches here; getResourceName expands the integer id into its
    // package:type/entry name and itself throws Resources.NotFoundException if these resources do
    // not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
