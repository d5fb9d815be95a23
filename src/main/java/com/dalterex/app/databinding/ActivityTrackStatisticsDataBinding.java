/*
 * Collects typed references to the views of one screen so callers reach them through fields
 * instead of repeated lookups. An instance comes from inflate, which builds the view tree and
 * passes it to bind, or from calling bind on a tree that already exists. bind finds twenty-four
 * child views by id in a fixed order, wraps one of them in a nested binding, and builds the object
 * only when every lookup succeeds. The fields are final, so once built the object keeps pointing
 * into the same tree under rootView.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundConstraintLayout;
import com.dalterex.app.core.map.MapView;
import com.dalterex.base.widget.FitsFrameLayout;

/**
 * Implementing ViewBinding lets shared screen code handle this object through getRoot alone; bind
 * is the path that checks each view exists before construction.
 */
public final class ActivityTrackStatisticsDataBinding implements ViewBinding {
  /**
   * Root of the tree; getRoot returns it, and bind casts the incoming view to this type.
   */
  @NonNull
  public final FitsFrameLayout rootView;

  @NonNull
  public final RoundConstraintLayout roundLayout;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Holds a nested binding rather than a view: bind wraps the child found under its id in
   * ItemTrackSplitChildLayoutBinding, so that child's views are reached through this field.
   */
  @NonNull
  public final ItemTrackSplitChildLayoutBinding splitChild;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final View view2;

  /**
   * Only stores the references; it does no lookups and no null checks, so an object built here
   * directly lacks the guarantee that bind gives.
   */
  public ActivityTrackStatisticsDataBinding(@NonNull FitsFrameLayout rootView,
      @NonNull RoundConstraintLayout roundLayout, @NonNull FrameLayout frameLayout,
      @NonNull ItemTrackSplitChildLayoutBinding splitChild, @NonNull ImageView imageView1,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout5, @NonNull MapView mapView,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView textView9, @NonNull TextView textView10, @NonNull View view2) {
    this.rootView = rootView;
    this.roundLayout = roundLayout;
    this.frameLayout = frameLayout;
    this.splitChild = splitChild;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.mapView = mapView;
    this.recyclerView = recyclerView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.view2 = view2;
  }

  /**
   * Narrows ViewBinding's View return type to the concrete root type, so callers can use its
   * methods without a cast.
   */
  @Override
  @NonNull
  public FitsFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so layout attributes on the root element that
   * need a parent are not applied.
   */
  @NonNull
  public static ActivityTrackStatisticsDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackStatisticsDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here so the parent only supplies layout params; inflating with true
    // would return the parent instead of the new root, and bind needs the new root.
    View root = inflater.inflate(2131492980, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackStatisticsDataBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup being tried, so after a break it still names the first view that
    // was not found.
    int id;
    // Every failed lookup jumps out of this labeled block to the error code below; the block is
    // left normally only through the return.
    missingId: {
      id = 2131296642;
      // Lookups run in this order and stop at the first null, so a layout missing both frameLayout
      // and mapView reports only the id tried for frameLayout.
      RoundConstraintLayout roundLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundLayout == null) {
        break missingId;
      }

      id = 2131296883;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131296969;
      // Looked up as a plain View, then handed to the nested binding's bind before the remaining
      // lookups continue.
      View splitChild = ViewBindings.findChildViewById(rootView, id);
      if (splitChild == null) {
        break missingId;
      }
      ItemTrackSplitChildLayoutBinding binding_splitChild = ItemTrackSplitChildLayoutBinding.bind(splitChild);

      id = 2131297032;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = 2131297112;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131297176;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = 2131297272;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = 2131297310;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131297361;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = 2131297368;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = 2131297372;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = 2131297421;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = 2131297700;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297941;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131298056;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131298058;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131298059;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131298229;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131298263;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131298266;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = 2131298268;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = 2131298275;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = 2131298306;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = 2131298409;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast to the root type happens only after all twenty-four children are found; a root of
      // another type fails here with ClassCastException rather than the missing-id error.
      return new ActivityTrackStatisticsDataBinding((FitsFrameLayout) rootView, roundLayout,
          frameLayout, binding_splitChild, imageView1, imageView2, imageView3, linearLayout1,
          linearLayout2, linearLayout3, linearLayout4, linearLayout5, mapView, recyclerView,
          textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8,
          textView9, textView10, view2);
    }
    // getResourceName turns the int id into its full resource name for the message; the error is
    // raised as a NullPointerException although nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
