/*
 * Binds the layout_bubble_linear layout, a LinearLayout holding one RecyclerView, to typed fields.
 * inflate builds the tree and passes its root to bind. bind finds the list by id and throws a
 * NullPointerException naming rv_bubble_linear if it is absent.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class LayoutBubbleLinearBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvBubbleLinear;

  /**
   * Keeps the root and the RecyclerView as given, without checking them.
   */
  public LayoutBubbleLinearBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBubbleLinear) {
    this.rootView = rootView;
    this.rvBubbleLinear = rvBubbleLinear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBubbleLinearBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and ignores its XML layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBubbleLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; the addView below does so only when asked, and then
    // parent must be non-null.
    View root = inflater.inflate(BaseResources.layout.layout_bubble_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBubbleLinearBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // There is only one lookup, so breaking here always means rv_bubble_linear was not found.
    missingId: {
      id = BaseResources.id.rv_bubble_linear;
      RecyclerView rvBubbleLinear = ViewBindings.findChildViewById(rootView, id);
      if (rvBubbleLinear == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new LayoutBubbleLinearBinding((LinearLayout) rootView, rvBubbleLinear);
    }
    // The message carries the full resource name of rv_bubble_linear, so the missing view is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
