/*
 * Binds the selection bottom-sheet layout: a RecyclerView for the options, a title and a cancel
 * text under a LinearLayout root that also serves as contentLayout. The inflate overloads load the
 * layout and pass the root to bind. bind looks up recycler_view, tv_cancel and tv_title in that
 * order, stops at the first missing one and throws NullPointerException with its resource name.
 * The binding only holds references; it sets no adapter and no click handlers.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class DialogBottomSelectLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView titleText;

  public DialogBottomSelectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout contentLayout,
      @NonNull TextView cancelText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.cancelText = cancelText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent feeds layout params only. With attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(BaseResources.layout.dialog_bottom_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSelectLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = BaseResources.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // contentLayout is the root itself. A non-LinearLayout root throws ClassCastException here,
      // after recycler_view has already been found.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = BaseResources.id.tv_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = BaseResources.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogBottomSelectLayoutBinding((LinearLayout) rootView, recyclerView,
          contentLayout, cancelText, titleText);
    }
    // If both tv_cancel and tv_title are missing, only tv_cancel is named, because the checks stop
    // at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
