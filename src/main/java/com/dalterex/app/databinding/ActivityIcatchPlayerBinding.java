/*
 * Wraps the activity_icatch_player layout in an object holding its root and eighteen required
 * descendant views as final, typed fields. Both inflate methods build the view tree and pass its
 * root to bind. bind looks up each child by id and calls the constructor only when every lookup
 * succeeds. One missing view aborts the whole binding with a NullPointerException naming that
 * view's resource, so a caller never receives a partly filled instance. The object keeps no other
 * state: it only holds references into the tree it was built from.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsFrameLayout;
import com.dalterex.base.widget.FitsLinearLayout;
import com.dalterex.base.widget.FitsRelativeLayout;

public final class ActivityIcatchPlayerBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to FitsFrameLayout; getRoot hands it out so a
   * caller can place or show the whole tree.
   */
  @NonNull
  public final FitsFrameLayout rootView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final LinearLayout thirdLinearLayout;

  @NonNull
  public final LinearLayout fourthLinearLayout;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final FitsLinearLayout fitsLinearLayout;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final LinearLayout fifthLinearLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final FitsRelativeLayout fitsRelativeLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final FitsLinearLayout secondFitsLinearLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Stores each reference as given and checks none of them; bind calls this only after all
   * eighteen lookups returned non-null, which is what the NonNull annotations on the fields rely
   * on.
   */
  public ActivityIcatchPlayerBinding(@NonNull FitsFrameLayout rootView,
      @NonNull LinearLayout firstLinearLayout, @NonNull LinearLayout secondLinearLayout,
      @NonNull LinearLayout thirdLinearLayout, @NonNull LinearLayout fourthLinearLayout,
      @NonNull ImageView firstImageView, @NonNull FitsLinearLayout fitsLinearLayout,
      @NonNull ImageView secondImageView, @NonNull ImageView thirdImageView,
      @NonNull LinearLayout fifthLinearLayout, @NonNull FrameLayout frameLayout,
      @NonNull TextureView textureView, @NonNull FitsRelativeLayout fitsRelativeLayout,
      @NonNull SeekBar seekBar, @NonNull TextView firstTextView,
      @NonNull ImageView fourthImageView, @NonNull TextView secondTextView,
      @NonNull FitsLinearLayout secondFitsLinearLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.thirdLinearLayout = thirdLinearLayout;
    this.fourthLinearLayout = fourthLinearLayout;
    this.firstImageView = firstImageView;
    this.fitsLinearLayout = fitsLinearLayout;
    this.secondImageView = secondImageView;
    this.thirdImageView = thirdImageView;
    this.fifthLinearLayout = fifthLinearLayout;
    this.frameLayout = frameLayout;
    this.textureView = textureView;
    this.fitsRelativeLayout = fitsRelativeLayout;
    this.seekBar = seekBar;
    this.firstTextView = firstTextView;
    this.fourthImageView = fourthImageView;
    this.secondTextView = secondTextView;
    this.secondFitsLinearLayout = secondFitsLinearLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FitsFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIcatchPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are ignored and the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIcatchPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, so parent only supplies layout params and the call returns the
    // layout's own top view rather than parent; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_icatch_player, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView before any
    // lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a lookup fails the root stays added to parent while the
    // exception propagates.
    return bind(root);
  }

  @NonNull
  public static ActivityIcatchPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are tried in constructor-parameter order; if both this view and the fifth one are
      // absent, only this first id is reported.
      id = 2131296846;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = 2131296848;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = 2131296855;
      LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      id = 2131296957;
      LinearLayout fourthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLinearLayout == null) {
        break missingId;
      }

      id = 2131297125;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = 2131297232;
      FitsLinearLayout fitsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fitsLinearLayout == null) {
        break missingId;
      }

      id = 2131297234;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = 2131297237;
      ImageView thirdImageView = ViewBindings.findChildViewById(rootView, id);
      if (thirdImageView == null) {
        break missingId;
      }

      id = 2131297348;
      LinearLayout fifthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthLinearLayout == null) {
        break missingId;
      }

      id = 2131297579;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131297581;
      // findChildViewById is generic, so the cast to TextureView happens at this assignment: a
      // view of another class at this id throws ClassCastException here instead of producing null.
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = 2131297603;
      FitsRelativeLayout fitsRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (fitsRelativeLayout == null) {
        break missingId;
      }

      id = 2131297900;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131298032;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131298183;
      ImageView fourthImageView = ViewBindings.findChildViewById(rootView, id);
      if (fourthImageView == null) {
        break missingId;
      }

      id = 2131298326;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131298472;
      FitsLinearLayout secondFitsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondFitsLinearLayout == null) {
        break missingId;
      }

      id = 2131298475;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast runs only after every child was found; a root that is not a FitsFrameLayout
      // then throws ClassCastException rather than the NullPointerException below.
      return new ActivityIcatchPlayerBinding((FitsFrameLayout) rootView, firstLinearLayout,
          secondLinearLayout, thirdLinearLayout, fourthLinearLayout, firstImageView,
          fitsLinearLayout, secondImageView, thirdImageView, fifthLinearLayout, frameLayout,
          textureView, fitsRelativeLayout, seekBar, firstTextView, fourthImageView, secondTextView,
          secondFitsLinearLayout, progressBar);
    }
    // Reached only through a break; getResourceName turns the integer id into its
    // package:type/entry name for the message and throws Resources.NotFoundException for an id
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
