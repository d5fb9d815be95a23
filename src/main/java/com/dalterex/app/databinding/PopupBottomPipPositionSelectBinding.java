/*
 * Binds the picture-in-picture position popup layout, whose LinearLayout root holds nine required
 * child views: two LinearLayouts, a RecyclerView, two RoundTextViews, two ImageViews and two
 * TextViews. inflate loads the layout and hands its root to bind, which looks the children up one
 * at a time in a fixed order and stops at the first one absent. Only when all nine are found does
 * bind construct the holder, so each field is non-null in any instance bind returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundTextView;

public final class PopupBottomPipPositionSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RoundTextView roundTextFirst;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final RoundTextView roundTextSecond;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final TextView textSecond;

  public PopupBottomPipPositionSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout topLayout, @NonNull RecyclerView recyclerView,
      @NonNull RoundTextView roundTextFirst, @NonNull TextView textFirst,
      @NonNull RoundTextView roundTextSecond, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView imageFirst, @NonNull ImageView imageSecond, @NonNull TextView textSecond) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.recyclerView = recyclerView;
    this.roundTextFirst = roundTextFirst;
    this.textFirst = textFirst;
    this.roundTextSecond = roundTextSecond;
    this.bottomLayout = bottomLayout;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.textSecond = textSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomPipPositionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomPipPositionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, not parent, which is the view
    // bind must receive.
    View root = inflater.inflate(2131493263, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this addView call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomPipPositionSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in declaration order, so the reported view is the earliest missing one, not
      // every missing one.
      id = 2131297347;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = 2131297693;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131298144;
      RoundTextView roundTextFirst = ViewBindings.findChildViewById(rootView, id);
      if (roundTextFirst == null) {
        // Each break leaves id at the value just assigned; if only roundTextFirst were absent, id
        // would be 2131298144 here.
        break missingId;
      }

      id = 2131298174;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = 2131298358;
      RoundTextView roundTextSecond = ViewBindings.findChildViewById(rootView, id);
      if (roundTextSecond == null) {
        break missingId;
      }

      id = 2131298431;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131298432;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = 2131298433;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = 2131298435;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        // As the last check, this break fires only after the eight earlier views were all found,
        // reporting id 2131298435.
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated top view is not a LinearLayout;
      // the field order passed here matches the constructor's parameters one for one.
      return new PopupBottomPipPositionSelectBinding((LinearLayout) rootView, topLayout,
          recyclerView, roundTextFirst, textFirst, roundTextSecond, bottomLayout, imageFirst,
          imageSecond, textSecond);
    }
    // Converts the failed id to its resource name for the message; an unknown id raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
