/*
 * Exposes the views of the activity_app_policy layout as typed fields: a container, a title text
 * view, a progress bar and a WebView. inflate creates the tree and passes it to bind, which finds
 * each view by id in that order and keeps them with the root in final fields. The first id not
 * found ends bind with a NullPointerException that names it.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.app.R;
import com.dalterex.base.widget.FitsLinearLayout;

public final class ActivityAppPolicyBinding implements ViewBinding {
  @NonNull
  public final FitsLinearLayout rootView;

  @NonNull
  public final RelativeLayout container;

  /**
   * Bound from the view with id headerText, not from an id named titleText. A layout change must
   * keep that id for this field to resolve.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  public ActivityAppPolicyBinding(@NonNull FitsLinearLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView titleText,
      @NonNull ProgressBar progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FitsLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the explicit addView below, so a true attachToParent with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.activity_app_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppPolicyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Because id is R.id.headerText here, a missing title view is reported as headerText in the
      // exception message.
      id = R.id.headerText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root element must be a FitsLinearLayout, or this cast throws ClassCastException.
      return new ActivityAppPolicyBinding((FitsLinearLayout) rootView, container, titleText,
          progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
