/*
 * Binds a popup layout with a RoundLinearLayout root to four typed child views: a FrameLayout, an
 * ImageView, a RecyclerView and a RoundTextView. inflate loads the layout and passes the root to
 * bind, which looks up each child below the root and builds the holder only if every one is
 * present. Any missing child ends in a NullPointerException naming its resource, so a returned
 * holder has all four fields set.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundLinearLayout;
import com.csdn.roundview.RoundTextView;

public final class PopupBottomMakeSameTplSelectBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RoundTextView roundTextView;

  public PopupBottomMakeSameTplSelectBinding(@NonNull RoundLinearLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull RoundTextView roundTextView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.roundTextView = roundTextView;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomMakeSameTplSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomMakeSameTplSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater returns the layout root itself; attachment, if
    // wanted, follows below.
    View root = inflater.inflate(2131493260, parent, false);
    if (attachToParent) {
      // parent must not be null here, since attachToParent alone decides whether addView runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomMakeSameTplSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = 2131296885;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131297029;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      // If the frame layout is found but the image view is not, id is 2131297029 at this break and
      // the thrown message names that resource.
      if (imageView == null) {
        break missingId;
      }

      id = 2131297915;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131298142;
      RoundTextView roundTextView = ViewBindings.findChildViewById(rootView, id);
      if (roundTextView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top view is not a
      // RoundLinearLayout.
      return new PopupBottomMakeSameTplSelectBinding((RoundLinearLayout) rootView, frameLayout,
          imageView, recyclerView, roundTextView);
    }
    // Builds the error text from the resource name of whichever id was last assigned before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
