/*
 * Gives typed access to a small layout: a LinearLayout root containing a FrameLayout, a TextView
 * and a RoundTextView. inflate builds the view tree and may add it to a parent, then calls bind.
 * bind finds the three children by id in order and stops at the first one it cannot find, throwing
 * a NullPointerException that names it. Only when all three are found does it return a binding
 * whose final fields are fixed from then on.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;
import com.dalterex.app.R;

public final class PpgLayoutTireCarViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView text;

  @NonNull
  public final RoundTextView roundTextView;

  /**
   * Plain field assignment with no validation; bind is the path that ensures each view came from
   * the layout.
   */
  public PpgLayoutTireCarViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull TextView text,
      @NonNull RoundTextView roundTextView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.text = text;
    this.roundTextView = roundTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PpgLayoutTireCarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PpgLayoutTireCarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root its layout params; attachToRoot stays false, so the
    // attach below is the only one, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ppg_layout_tire_car_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PpgLayoutTireCarViewBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each null result breaks out with id naming the failing view; for example, if the FrameLayout
    // is present but the TextView is absent, the RoundTextView lookup never runs.
    missingId: {
      id = 2131296874;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131297991;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = 2131298301;
      RoundTextView roundTextView = ViewBindings.findChildViewById(rootView, id);
      if (roundTextView == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if the layout's root is of another
      // type.
      return new PpgLayoutTireCarViewBinding((LinearLayout) rootView, frameLayout, text,
          roundTextView);
    }
    // The exception message carries the resource name of the failing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
