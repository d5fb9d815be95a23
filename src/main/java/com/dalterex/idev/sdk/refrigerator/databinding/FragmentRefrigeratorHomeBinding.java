/*
 * Holds typed references to the views of the refrigerator home layout, so callers can reach them
 * without doing their own lookups. A caller gets an instance in one of two ways: from an inflate
 * method, which inflates the layout and hands the new root to bind, or by calling bind directly on
 * a view tree that is already inflated. bind looks up each required id under the root and stops at
 * the first one that is absent, reporting its resource name in a NullPointerException. When every
 * view is present, bind passes them all, with the root cast to ConstraintLayout, to the
 * constructor. The fields are final, so an instance stays tied to the one view tree it was built
 * from.
 */
package com.dalterex.idev.sdk.refrigerator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalterex.idev.sdk.base.ui.widget.RoundProgressView;
import com.dalterex.idev.sdk.refrigerator.R;

/**
 * Binds fragment_refrigerator_home.xml, the refrigerator home screen: device name, temperatures, the set-temperature seek bar and level ring, the cycle, power, saver and lock controls.
 */
public final class FragmentRefrigeratorHomeBinding implements ViewBinding {
  /**
   * The top view of the tree in which all the other fields were found; bind obtains it by casting
   * the view it was given.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDisconnect;

  @NonNull
  public final ConstraintLayout clLock;

  @NonNull
  public final ConstraintLayout clPower;

  @NonNull
  public final ConstraintLayout clSave;

  @NonNull
  public final ImageView ivCycleLeft;

  @NonNull
  public final ImageView ivCycleMiddle;

  @NonNull
  public final ImageView ivCycleRight;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivPower;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivSaver;

  @NonNull
  public final RoundProgressView levelView;

  @NonNull
  public final LinearLayout llDoubleTemp;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvLeftTemp;

  @NonNull
  public final TextView tvLock;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvPower;

  @NonNull
  public final TextView tvSaver;

  @NonNull
  public final TextView tvSetTemp;

  @NonNull
  public final TextView tvSingleTempLeft;

  @NonNull
  public final TextView tvSingleTempRight;

  @NonNull
  public final TextView tvVol;

  @NonNull
  public final TextView tvTemp1;

  @NonNull
  public final TextView tvTemp2;

  @NonNull
  public final TextView tvTemp3;

  /**
   * Both cycle lines are declared as plain View, so any view type under line_cycle1 and
   * line_cycle2 is accepted and only their presence is checked.
   */
  @NonNull
  public final View lineCycle1;

  @NonNull
  public final View lineCycle2;

  public FragmentRefrigeratorHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDisconnect, @NonNull ConstraintLayout clLock,
      @NonNull ConstraintLayout clPower, @NonNull ConstraintLayout clSave,
      @NonNull ImageView ivCycleLeft, @NonNull ImageView ivCycleMiddle,
      @NonNull ImageView ivCycleRight, @NonNull ImageView ivLeft, @NonNull ImageView ivLock,
      @NonNull ImageView ivPower, @NonNull ImageView ivRight, @NonNull ImageView ivSaver,
      @NonNull RoundProgressView levelView, @NonNull LinearLayout llDoubleTemp,
      @NonNull SeekBar progressBar, @NonNull TextView tvDeviceName, @NonNull TextView tvLeftTemp,
      @NonNull TextView tvLock, @NonNull TextView tvMax, @NonNull TextView tvMin,
      @NonNull TextView tvPower, @NonNull TextView tvSaver, @NonNull TextView tvSetTemp,
      @NonNull TextView tvSingleTempLeft, @NonNull TextView tvSingleTempRight,
      @NonNull TextView tvVol, @NonNull TextView tvTemp1, @NonNull TextView tvTemp2,
      @NonNull TextView tvTemp3, @NonNull View lineCycle1, @NonNull View lineCycle2) {
    this.rootView = rootView;
    this.clDisconnect = clDisconnect;
    this.clLock = clLock;
    this.clPower = clPower;
    this.clSave = clSave;
    this.ivCycleLeft = ivCycleLeft;
    this.ivCycleMiddle = ivCycleMiddle;
    this.ivCycleRight = ivCycleRight;
    this.ivLeft = ivLeft;
    this.ivLock = ivLock;
    this.ivPower = ivPower;
    this.ivRight = ivRight;
    this.ivSaver = ivSaver;
    this.levelView = levelView;
    this.llDoubleTemp = llDoubleTemp;
    this.progressBar = progressBar;
    this.tvDeviceName = tvDeviceName;
    this.tvLeftTemp = tvLeftTemp;
    this.tvLock = tvLock;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvPower = tvPower;
    this.tvSaver = tvSaver;
    this.tvSetTemp = tvSetTemp;
    this.tvSingleTempLeft = tvSingleTempLeft;
    this.tvSingleTempRight = tvSingleTempRight;
    this.tvVol = tvVol;
    this.tvTemp1 = tvTemp1;
    this.tvTemp2 = tvTemp2;
    this.tvTemp3 = tvTemp3;
    this.lineCycle1 = lineCycle1;
    this.lineCycle2 = lineCycle2;
  }

  /**
   * Narrows ViewBinding.getRoot to ConstraintLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container and the caller must add it somewhere.
   */
  @NonNull
  public static FragmentRefrigeratorHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it receives addView; when it is
   * false, parent may be null or may serve only to shape the root's layout params.
   */
  @NonNull
  public static FragmentRefrigeratorHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, but a non-null parent still lets it build layout params
    // for the root. Attaching happens in the next step so that bind always gets the layout's own
    // root; with attachToRoot true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_refrigerator_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a view is missing, bind throws after the root has already been added to parent in the
    // attaching case.
    return bind(root);
  }

  /**
   * Works on any tree that holds these ids, not only on one made by inflate; the view passed in
   * must itself be a ConstraintLayout.
   */
  @NonNull
  public static FragmentRefrigeratorHomeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // A labeled block: a failed lookup breaks out to the throwing code below, while full success
    // returns from inside, so the code after the block runs only when a view is missing.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if both tv_lock
      // and tv_temp3 are absent, the error names tv_lock and tv_temp3 is never looked up.
      id = R.id.cl_disconnect;
      ConstraintLayout clDisconnect = rootView.findViewById(id);
      if (clDisconnect == null) {
        break missingId;
      }

      id = R.id.cl_lock;
      ConstraintLayout clLock = rootView.findViewById(id);
      if (clLock == null) {
        break missingId;
      }

      id = R.id.cl_power;
      ConstraintLayout clPower = rootView.findViewById(id);
      if (clPower == null) {
        break missingId;
      }

      id = R.id.cl_save;
      ConstraintLayout clSave = rootView.findViewById(id);
      if (clSave == null) {
        break missingId;
      }

      id = R.id.iv_cycle_left;
      ImageView ivCycleLeft = rootView.findViewById(id);
      if (ivCycleLeft == null) {
        break missingId;
      }

      id = R.id.iv_cycle_middle;
      ImageView ivCycleMiddle = rootView.findViewById(id);
      if (ivCycleMiddle == null) {
        break missingId;
      }

      id = R.id.iv_cycle_right;
      ImageView ivCycleRight = rootView.findViewById(id);
      if (ivCycleRight == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_power;
      ImageView ivPower = rootView.findViewById(id);
      if (ivPower == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_saver;
      ImageView ivSaver = rootView.findViewById(id);
      if (ivSaver == null) {
        break missingId;
      }

      id = R.id.level_view;
      // The assignment casts the result of findViewById, so a view of another type under
      // level_view throws ClassCastException here instead of the missing-view error.
      RoundProgressView levelView = rootView.findViewById(id);
      if (levelView == null) {
        break missingId;
      }

      id = R.id.ll_double_temp;
      LinearLayout llDoubleTemp = rootView.findViewById(id);
      if (llDoubleTemp == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SeekBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_left_temp;
      TextView tvLeftTemp = rootView.findViewById(id);
      if (tvLeftTemp == null) {
        break missingId;
      }

      id = R.id.tv_lock;
      TextView tvLock = rootView.findViewById(id);
      if (tvLock == null) {
        break missingId;
      }

      id = R.id.tv_max;
      TextView tvMax = rootView.findViewById(id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = rootView.findViewById(id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_power;
      TextView tvPower = rootView.findViewById(id);
      if (tvPower == null) {
        break missingId;
      }

      id = R.id.tv_saver;
      TextView tvSaver = rootView.findViewById(id);
      if (tvSaver == null) {
        break missingId;
      }

      id = R.id.tv_set_temp;
      TextView tvSetTemp = rootView.findViewById(id);
      if (tvSetTemp == null) {
        break missingId;
      }

      id = R.id.tv_single_temp_left;
      TextView tvSingleTempLeft = rootView.findViewById(id);
      if (tvSingleTempLeft == null) {
        break missingId;
      }

      id = R.id.tv_single_temp_right;
      TextView tvSingleTempRight = rootView.findViewById(id);
      if (tvSingleTempRight == null) {
        break missingId;
      }

      id = R.id.tv_vol;
      TextView tvVol = rootView.findViewById(id);
      if (tvVol == null) {
        break missingId;
      }

      id = R.id.tv_temp1;
      TextView tvTemp1 = rootView.findViewById(id);
      if (tvTemp1 == null) {
        break missingId;
      }

      id = R.id.tv_temp2;
      TextView tvTemp2 = rootView.findViewById(id);
      if (tvTemp2 == null) {
        break missingId;
      }

      id = R.id.tv_temp3;
      TextView tvTemp3 = rootView.findViewById(id);
      if (tvTemp3 == null) {
        break missingId;
      }

      id = R.id.line_cycle1;
      View lineCycle1 = rootView.findViewById(id);
      if (lineCycle1 == null) {
        break missingId;
      }

      id = R.id.line_cycle2;
      View lineCycle2 = rootView.findViewById(id);
      if (lineCycle2 == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; the found views go to the constructor
      // in its parameter order.
      return new FragmentRefrigeratorHomeBinding((ConstraintLayout) rootView, clDisconnect,
          clLock, clPower, clSave, ivCycleLeft, ivCycleMiddle, ivCycleRight, ivLeft, ivLock,
          ivPower, ivRight, ivSaver, levelView, llDoubleTemp, progressBar, tvDeviceName,
          tvLeftTemp, tvLock, tvMax, tvMin, tvPower, tvSaver, tvSetTemp, tvSingleTempLeft,
          tvSingleTempRight, tvVol, tvTemp1, tvTemp2, tvTemp3, lineCycle1, lineCycle2);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Leaves bind and both inflate methods, so no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
