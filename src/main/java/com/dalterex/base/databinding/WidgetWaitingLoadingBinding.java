/*
 * Binds the waiting-indicator layout: a rounded linear root containing a progress bar and a text
 * view. bind finds the progress bar, takes the root itself as the container, then finds the text
 * view, and builds the binding only when it has all three. A missing child ends in a
 * NullPointerException naming its resource.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.csdn.roundview.RoundLinearLayout;
import com.dalterex.base.BaseResources;

/**
 * 缓冲视图
 */
public final class WidgetWaitingLoadingBinding implements ViewBinding {
  @NonNull
  public final RoundLinearLayout rootView;

  @NonNull
  public final ProgressBar loading;

  /**
   * The same object as rootView, since bind fills both fields from the one root view.
   */
  @NonNull
  public final RoundLinearLayout container;

  @NonNull
  public final TextView text;

  public WidgetWaitingLoadingBinding(@NonNull RoundLinearLayout rootView,
      @NonNull ProgressBar loading, @NonNull RoundLinearLayout container,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.loading = loading;
    this.container = container;
    this.text = text;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWaitingLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWaitingLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(BaseResources.layout.widget_waiting_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWaitingLoadingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    missingId: {
      id = BaseResources.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast runs between the two lookups. A root that is not a RoundLinearLayout therefore
      // throws a ClassCastException after loading is found but before text is checked, and the
      // missing-id path is never reached for it.
      RoundLinearLayout container = (RoundLinearLayout) rootView;

      // text is checked last. If loading and text are both missing, only loading is named, because
      // the first null leaves the block.
      id = BaseResources.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new WidgetWaitingLoadingBinding((RoundLinearLayout) rootView, loading, container,
          text);
    }
    // Reached only after a lookup returned null, because a successful bind returns from inside the
    // block and never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
