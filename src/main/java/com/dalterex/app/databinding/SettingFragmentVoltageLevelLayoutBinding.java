/*
 * Binds a LinearLayout-rooted layout holding three text views and two WheelView pickers. inflate
 * creates the view tree and hands its root to bind; bind resolves the five children by ID in field
 * order and passes them to the constructor, so a binding only exists when every view was found. A
 * missing view stops the lookups at once and raises a NullPointerException carrying that view's
 * resource name.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.ui.widget.WheelView;

public final class SettingFragmentVoltageLevelLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final WheelView firstWheelView;

  @NonNull
  public final WheelView secondWheelView;

  public SettingFragmentVoltageLevelLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView, @NonNull WheelView firstWheelView,
      @NonNull WheelView secondWheelView) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.firstWheelView = firstWheelView;
    this.secondWheelView = secondWheelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentVoltageLevelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentVoltageLevelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131493291, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentVoltageLevelLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can still read which lookup failed.
    int id;
    missingId: {
      id = 2131297009;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        // Breaking out skips every later lookup: if secondTextView is missing, id stays at its ID
        // and the two WheelView lookups never run.
        break missingId;
      }

      id = 2131298370;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131298372;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = 2131298490;
      WheelView firstWheelView = ViewBindings.findChildViewById(rootView, id);
      if (firstWheelView == null) {
        break missingId;
      }

      id = 2131298491;
      WheelView secondWheelView = ViewBindings.findChildViewById(rootView, id);
      if (secondWheelView == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException here,
      // after all children were found.
      return new SettingFragmentVoltageLevelLayoutBinding((LinearLayout) rootView, firstTextView,
          secondTextView, thirdTextView, firstWheelView, secondWheelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
