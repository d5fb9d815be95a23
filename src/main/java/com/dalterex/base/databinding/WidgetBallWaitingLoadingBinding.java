/*
 * Binds the ball waiting loading widget: a linear root holding a frame progress container and a
 * text view. inflate creates the layout and calls bind, which looks up the two children by ID and
 * throws for the first one missing. rootView and contentLayout end up referring to the same
 * LinearLayout.
 */
package com.dalterex.base.databinding;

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

import com.dalterex.base.BaseResources;

public final class WidgetBallWaitingLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView loadingText;

  public WidgetBallWaitingLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout progressContainer, @NonNull LinearLayout contentLayout,
      @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.progressContainer = progressContainer;
    this.contentLayout = contentLayout;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBallWaitingLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBallWaitingLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the widget's own LinearLayout; attaching then needs a non-null
    // parent for addView.
    View root = inflater.inflate(BaseResources.layout.widget_ball_waiting_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBallWaitingLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // progress is searched before text, so if both are missing only progress is reported.
      id = BaseResources.ids.progress;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // The root layout is also exposed as the content layout
      LinearLayout contentLayout = (LinearLayout) rootView;

      // The root cast happens before this lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than a missing-view message.
      id = BaseResources.ids.text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The same object fills both root parameters, so a change made through contentLayout is
      // visible through rootView and getRoot().
      return new WidgetBallWaitingLoadingBinding(contentLayout, progressContainer,
          contentLayout, loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
