/*
 * Wraps a ConstraintLayout-rooted layout with three ImageViews and four TextViews in final fields
 * that are filled once. inflate creates the views from the layout resource, optionally adds the
 * root to a parent, and then calls bind. bind resolves the seven children by fixed ids one after
 * another, and builds the binding through the constructor only if all of them are found. If one is
 * missing, bind stops at it and throws a NullPointerException carrying its resource name.
 */
package com.dalterex.app.databinding;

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

import com.dalterex.app.R;

public final class PpgLayoutTowWheelCarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  /**
   * Copies the views into fields unchanged; the parameter order matches the order bind finds them
   * in.
   */
  public PpgLayoutTowWheelCarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PpgLayoutTowWheelCarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a parent, and the returned root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PpgLayoutTowWheelCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs; the
    // explicit addView then attaches it only on request, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.ppg_layout_tow_wheel_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PpgLayoutTowWheelCarBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks here with id left on that view's id; the later lookups and the
    // constructor call are skipped, so only the first missing view is reported even when several
    // are absent.
    missingId: {
      // Same id literal as image1 in PpgLayoutFourWheelCarBinding.
      id = 2131297022;
      // Because findChildViewById is generic, a view of the wrong type under this id fails with
      // ClassCastException on this assignment, not with the missing-view error.
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = 2131297093;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = 2131297161;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = 2131298128;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131298129;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = 2131298230;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = 2131298231;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      // Reached only once all seven children are found; the cast requires a ConstraintLayout root.
      return new PpgLayoutTowWheelCarBinding((ConstraintLayout) rootView, image1, image2, image3,
          text1, text2, text3, text4);
    }
    // Resolves the failing id to its resource name for the message; Resources.NotFoundException is
    // thrown instead if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
