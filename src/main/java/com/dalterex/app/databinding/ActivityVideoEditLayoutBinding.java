/*
 * Binds the video edit screen's layout to typed view references, so callers can reach its widgets
 * without repeated lookups. Either inflate overload inflates the layout resource and hands the
 * root to bind. bind looks up each required child by ID in a fixed order and, once every one is
 * found, passes them all to the constructor, which stores them in final fields. A missing child
 * stops bind with a NullPointerException naming the first absent ID. The root must be a
 * FitsLinearLayout, which getRoot returns, and each successful bind call builds a new instance.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundImageView;
import com.dalterex.app.core.map.MapView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.PlayViewSimpleLayout;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.MarqueeTextView;
import com.dalterex.base.widget.player.PlaySpeedView;

/**
 * Holds the root and 44 required descendant views of one inflated layout; every field is final and
 * set once in the constructor, so no reference can be swapped after construction.
 */
public final class ActivityVideoEditLayoutBinding implements ViewBinding {
  /**
   * The view the binding was built from and the one getRoot returns; bind casts the passed root to
   * this class, so a root of any other class fails with ClassCastException before a binding
   * exists.
   */
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final FrameLayout frameLayout1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView recyclerView1;

  @NonNull
  public final PlayViewSimpleLayout simplePlayerLayout;

  @NonNull
  public final PlayViewLayout playerLayout;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final RecyclerView recyclerView3;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final RoundImageView roundImage;

  @NonNull
  public final MarqueeTextView marqueeText;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final TextView text5;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final ImageView image6;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final TextView text6;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final ImageView image7;

  @NonNull
  public final PlaySpeedView playSpeedView;

  @NonNull
  public final TextView text7;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final ImageView image8;

  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final TextView text8;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final LinearLayout linearLayout12;

  @NonNull
  public final RecyclerView recyclerView4;

  public ActivityVideoEditLayoutBinding(@NonNull FitsLinearLayout rootView,
      @NonNull ImageView image1, @NonNull ConstraintLayout constraintContainer,
      @NonNull FrameLayout frameLayout1, @NonNull ImageView image2,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull MapView mapView, @NonNull RecyclerView recyclerView1,
      @NonNull PlayViewSimpleLayout simplePlayerLayout, @NonNull PlayViewLayout playerLayout,
      @NonNull FrameLayout frameLayout2, @NonNull RecyclerView recyclerView2,
      @NonNull RecyclerView recyclerView3, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView titleText, @NonNull ImageView image3,
      @NonNull LinearLayout linearLayout3, @NonNull TextView text4,
      @NonNull RelativeLayout relativeLayout1, @NonNull LinearLayout linearLayout4,
      @NonNull RoundImageView roundImage, @NonNull MarqueeTextView marqueeText,
      @NonNull LinearLayout linearLayout5, @NonNull ImageView image4,
      @NonNull LinearLayout linearLayout6, @NonNull TextView text5,
      @NonNull LinearLayout linearLayout7, @NonNull ImageView image5, @NonNull ImageView image6,
      @NonNull RelativeLayout relativeLayout2, @NonNull TextView text6,
      @NonNull LinearLayout linearLayout8, @NonNull ImageView image7,
      @NonNull PlaySpeedView playSpeedView, @NonNull TextView text7,
      @NonNull LinearLayout linearLayout9, @NonNull ImageView image8,
      @NonNull LinearLayout linearLayout10, @NonNull TextView text8,
      @NonNull LinearLayout linearLayout11, @NonNull LinearLayout linearLayout12,
      @NonNull RecyclerView recyclerView4) {
    this.rootView = rootView;
    this.image1 = image1;
    this.constraintContainer = constraintContainer;
    this.frameLayout1 = frameLayout1;
    this.image2 = image2;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.mapView = mapView;
    this.recyclerView1 = recyclerView1;
    this.simplePlayerLayout = simplePlayerLayout;
    this.playerLayout = playerLayout;
    this.frameLayout2 = frameLayout2;
    this.recyclerView2 = recyclerView2;
    this.recyclerView3 = recyclerView3;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.titleText = titleText;
    this.image3 = image3;
    this.linearLayout3 = linearLayout3;
    this.text4 = text4;
    this.relativeLayout1 = relativeLayout1;
    this.linearLayout4 = linearLayout4;
    this.roundImage = roundImage;
    this.marqueeText = marqueeText;
    this.linearLayout5 = linearLayout5;
    this.image4 = image4;
    this.linearLayout6 = linearLayout6;
    this.text5 = text5;
    this.linearLayout7 = linearLayout7;
    this.image5 = image5;
    this.image6 = image6;
    this.relativeLayout2 = relativeLayout2;
    this.text6 = text6;
    this.linearLayout8 = linearLayout8;
    this.image7 = image7;
    this.playSpeedView = playSpeedView;
    this.text7 = text7;
    this.linearLayout9 = linearLayout9;
    this.image8 = image8;
    this.linearLayout10 = linearLayout10;
    this.text8 = text8;
    this.linearLayout11 = linearLayout11;
    this.linearLayout12 = linearLayout12;
    this.recyclerView4 = recyclerView4;
  }

  /**
   * Meets the ViewBinding contract with the narrower FitsLinearLayout return type, a covariant
   * override Java allows, so callers get the concrete root class without casting.
   */
  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root's layout params are not
   * resolved against any container and the view stays detached.
   */
  @NonNull
  public static ActivityVideoEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout root itself rather than the
    // parent; a non-null parent still supplies the root's layout params, and attaching is done by
    // hand below.
    View root = inflater.inflate(2131492984, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException; the
    // view is added before bind runs, so if a required child is then missing, the throw happens
    // with the view already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoEditLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that just failed and can be turned into a readable name for the error.
    int id;
    // Each step assigns id first, searches the descendants of rootView for it, and breaks out on
    // null; reaching the return at the end of the block means all lookups succeeded. Order only
    // decides which ID gets reported: if several views are missing, the earliest one in this
    // sequence is named.
    missingId: {
      id = 2131296549;
      // The declared variable type fixes the generic result type, so a view that has this ID but
      // an unrelated class throws ClassCastException at the assignment instead of producing the
      // missing-view error.
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = 2131296652;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = 2131296884;
      FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout1 == null) {
        break missingId;
      }

      id = 2131297215;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = 2131297311;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = 2131297355;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131297421;
      // A custom widget is checked exactly like a framework view: only its presence and its class
      // are tested, never its state.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = 2131297493;
      RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView1 == null) {
        break missingId;
      }

      id = 2131297574;
      // The two player layouts are separate required lookups, so a layout holding only one of them
      // fails at whichever is absent.
      PlayViewSimpleLayout simplePlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (simplePlayerLayout == null) {
        break missingId;
      }

      id = 2131297575;
      PlayViewLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = 2131297613;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = 2131297914;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = 2131297915;
      RecyclerView recyclerView3 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView3 == null) {
        break missingId;
      }

      id = 2131298004;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131298028;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = 2131298029;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = 2131298110;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298269;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = 2131298420;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = 2131298422;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = 2131298423;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = 2131298424;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      // Worked case: if no descendant has ID 2131298425, the lookup returns null, id keeps
      // 2131298425, the break skips every later lookup and the constructor, and the exception
      // message ends with that ID's resource name.
      id = 2131298425;
      RoundImageView roundImage = ViewBindings.findChildViewById(rootView, id);
      if (roundImage == null) {
        break missingId;
      }

      id = 2131298426;
      MarqueeTextView marqueeText = ViewBindings.findChildViewById(rootView, id);
      if (marqueeText == null) {
        break missingId;
      }

      id = 2131298427;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = 2131298428;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = 2131298429;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = 2131298430;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = 2131298431;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = 2131298432;
      ImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = 2131298433;
      ImageView image6 = ViewBindings.findChildViewById(rootView, id);
      if (image6 == null) {
        break missingId;
      }

      id = 2131298434;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = 2131298435;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = 2131298437;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = 2131298438;
      ImageView image7 = ViewBindings.findChildViewById(rootView, id);
      if (image7 == null) {
        break missingId;
      }

      id = 2131298439;
      // A view of another class under this ID fails at the assignment, because the result is
      // assigned straight to a PlaySpeedView variable.
      PlaySpeedView playSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (playSpeedView == null) {
        break missingId;
      }

      id = 2131298440;
      TextView text7 = ViewBindings.findChildViewById(rootView, id);
      if (text7 == null) {
        break missingId;
      }

      id = 2131298441;
      LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout9 == null) {
        break missingId;
      }

      id = 2131298442;
      ImageView image8 = ViewBindings.findChildViewById(rootView, id);
      if (image8 == null) {
        break missingId;
      }

      id = 2131298443;
      LinearLayout linearLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = 2131298444;
      TextView text8 = ViewBindings.findChildViewById(rootView, id);
      if (text8 == null) {
        break missingId;
      }

      id = 2131298446;
      LinearLayout linearLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11 == null) {
        break missingId;
      }

      id = 2131298450;
      LinearLayout linearLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout12 == null) {
        break missingId;
      }

      id = 2131298452;
      // The final lookup; the constructor is reached only once this one is non-null too.
      RecyclerView recyclerView4 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView4 == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a FitsLinearLayout gets through all 44
      // child lookups and only then throws ClassCastException.
      return new ActivityVideoEditLayoutBinding((FitsLinearLayout) rootView, image1,
          constraintContainer, frameLayout1, image2, linearLayout1, linearLayout2, mapView,
          recyclerView1, simplePlayerLayout, playerLayout, frameLayout2, recyclerView2,
          recyclerView3, text1, text2, text3, titleText, image3, linearLayout3, text4,
          relativeLayout1, linearLayout4, roundImage, marqueeText, linearLayout5, image4,
          linearLayout6, text5, linearLayout7, image5, image6, relativeLayout2, text6,
          linearLayout8, image7, playSpeedView, text7, linearLayout9, image8, linearLayout10,
          text8, linearLayout11, linearLayout12, recyclerView4);
    }
    // getResourceName gives the package:type/entry form of the failed ID; an ID with no resource
    // entry makes it throw Resources.NotFoundException in place of the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // Absence is reported as a NullPointerException, so code that catches by type must use that
    // class; this path returns nothing and binds nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
