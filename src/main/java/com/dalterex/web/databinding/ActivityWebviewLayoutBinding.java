/*
 * Binds the views of a web page layout: an action bar, title text, refresh button, progress bar
 * and frame containers. Both inflate overloads pass the new layout's root to bind. bind looks up
 * each child by ID and returns an instance only when all of them are found. The root fills both
 * rootView and rlWebView, so those fields reference one object. A missing view makes bind throw
 * NullPointerException naming its ID.
 */
package com.dalterex.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.web.ResourceIds;

public final class ActivityWebviewLayoutBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  /**
   * Looked up under acitonbar_layout_ver and cast to RelativeLayout. The CS webview binding casts
   * that ID to LinearLayout, so each binding relies on its own layout's view type.
   */
  @NonNull
  public final RelativeLayout actionbarLayout;

  @NonNull
  public final RelativeLayout dlgLayout;

  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final ImageView refreshBtn;

  /**
   * The same object as rootView. It comes from the root by a cast, not from a child search.
   */
  @NonNull
  public final FitsRelativeLayout rlWebView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressBar waitProgress;

  /**
   * Stores the references with no checks. bind only calls this once every view has been found.
   */
  public ActivityWebviewLayoutBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull RelativeLayout actionbarLayout, @NonNull RelativeLayout dlgLayout,
      @NonNull FrameLayout parentLayout, @NonNull ImageView refreshBtn,
      @NonNull FitsRelativeLayout rlWebView, @NonNull TextView titleText,
      @NonNull ProgressBar waitProgress) {
    this.rootView = rootView;
    this.actionbarLayout = actionbarLayout;
    this.dlgLayout = dlgLayout;
    this.parentLayout = parentLayout;
    this.refreshBtn = refreshBtn;
    this.rlWebView = rlWebView;
    this.titleText = titleText;
    this.waitProgress = waitProgress;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to the parent when asked, so bind always gets
    // the layout's root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(ResourceIds.layout.activity_webview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks here and leaves the failing ID in id. The throw after the block
    // reads that ID.
    missingId: {
      id = ResourceIds.ViewIds.acitonbar_layout_ver;
      RelativeLayout actionbarLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionbarLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.dlg_layout;
      RelativeLayout dlgLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (dlgLayout == null) {
        break missingId;
      }

      // parentLayout is a child found by ID. It is not the root view.
      id = ResourceIds.ViewIds.parentLayout;
      FrameLayout parentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.refresh_btn;
      ImageView refreshBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      // A root that is not a FitsRelativeLayout fails this cast with ClassCastException rather
      // than the missing-ID message.
      FitsRelativeLayout rlWebView = (FitsRelativeLayout) rootView;

      id = ResourceIds.ViewIds.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.wait_progress;
      ProgressBar waitProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (waitProgress == null) {
        break missingId;
      }

      // rlWebView goes in both as the root and as its own field, so getRoot and rlWebView return
      // the same view.
      return new ActivityWebviewLayoutBinding(rlWebView, actionbarLayout,
          dlgLayout, parentLayout, refreshBtn, rlWebView, titleText, waitProgress);
    }
    // Resolves the failed ID to its full resource name for the message. An ID with no resource
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
