/*
 * Binds the views of a web page layout: an action bar, title text, refresh button, progress bar, a
 * submit-log text and frame containers. Both inflate overloads end in bind, which looks up each
 * child in a fixed order. The root itself fills both rootView and rlWebView, so those two fields
 * are the same object. If any lookup fails, bind throws NullPointerException naming the first
 * missing ID.
 */
package com.dalterex.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.web.ResourceIds;

public final class ActivityCsWebviewLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  /**
   * Looked up under the ID acitonbar_layout_ver and cast to LinearLayout. The plain webview
   * binding casts the same ID to RelativeLayout, so each binding depends on the view type in its
   * own layout file.
   */
  @NonNull
  public final LinearLayout actionbarLayout;

  @NonNull
  public final RelativeLayout dlgLayout;

  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final ImageView refreshBtn;

  /**
   * The same instance as rootView. No child with its own ID is searched for it.
   */
  @NonNull
  public final FitsRelativeLayout rlWebView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvSubmitLog;

  @NonNull
  public final ProgressBar waitProgress;

  /**
   * Assigns the fields as given, with no checks. bind is the path that ensures every argument was
   * actually found.
   */
  public ActivityCsWebviewLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull LinearLayout actionbarLayout, @NonNull RelativeLayout dlgLayout,
      @NonNull FrameLayout parentLayout, @NonNull ImageView refreshBtn,
      @NonNull FitsRelativeLayout rlWebView, @NonNull TextView titleText,
      @NonNull TextView tvSubmitLog, @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.dlgLayout = dlgLayout;
    this.parentLayout = parentLayout;
    this.refreshBtn = refreshBtn;
    this.rlWebView = rlWebView;
    this.titleText = titleText;
    this.tvSubmitLog = tvSubmitLog;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCsWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCsWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand when attachToParent is true, so
    // bind always receives the layout's own root. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(ResourceIds.layout.activity_cs_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCsWebviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here with id still holding the ID that failed. The code after the
    // block turns that ID into a resource name for the exception.
    missingId: {
      id = ResourceIds.ViewIds.acitonbar_layout_ver;
      LinearLayout actionbarLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.dlg_layout;
      RelativeLayout dlgLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (dlgLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.parentLayout;
      // parentLayout is looked up by ID as a child and is a different view from the root.
      FrameLayout parentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.refresh_btn;
      ImageView refreshBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a child search. A root of any other type fails
      // with ClassCastException, not the missing-ID message.
      FitsRelativeLayout rlWebView = (FitsRelativeLayout) rootView;

      id = ResourceIds.ViewIds.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_submit_log;
      TextView tvSubmitLog = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitLog == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.wait_progress;
      ProgressBar waitProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as rlWebView.
      return new ActivityCsWebviewLayoutBinding(rlWebView, actionbarLayout,
          dlgLayout, parentLayout, refreshBtn, rlWebView, titleText, tvSubmitLog, waitProgress);
    }
    // Turns the failed numeric ID into its full resource name for the message. An ID with no
    // matching resource throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
