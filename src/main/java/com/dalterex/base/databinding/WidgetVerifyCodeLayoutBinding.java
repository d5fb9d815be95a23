/*
 * Binds the verification-code layout: a linear root holding four text views and a VerifyInputView.
 * inflate builds the tree from widget_verify_code_layout, attaches it to the parent only on
 * request, and hands it to bind. bind checks each child in turn and constructs the binding only
 * after all five are found. A missing child ends in a NullPointerException naming its resource, so
 * a layout edit that drops or renames one of these ids shows up on the first bind.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;
import com.dalterex.app.ui.widget.verify.VerifyInputView;

public final class WidgetVerifyCodeLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout without checking its type first.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvCodeHint;

  @NonNull
  public final TextView tvReceiveTipsContent;

  @NonNull
  public final TextView tvReceiveTipsTitle;

  @NonNull
  public final TextView tvReverify;

  @NonNull
  public final VerifyInputView vcView;

  public WidgetVerifyCodeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCodeHint, @NonNull TextView tvReceiveTipsContent,
      @NonNull TextView tvReceiveTipsTitle, @NonNull TextView tvReverify,
      @NonNull VerifyInputView vcView) {
    this.rootView = rootView;
    this.tvCodeHint = tvCodeHint;
    this.tvReceiveTipsContent = tvReceiveTipsContent;
    this.tvReceiveTipsTitle = tvReceiveTipsTitle;
    this.tvReverify = tvReverify;
    this.vcView = vcView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVerifyCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as inflating with a null parent and no attaching, so the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVerifyCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(BaseResources.layout.widget_verify_code_layout, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers who ask for attaching
    // must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVerifyCodeLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // Lookups run from tv_code_hint to vc_view. If both tv_reverify and vc_view are missing, the
    // message names tv_reverify.
    missingId: {
      id = BaseResources.id.tv_code_hint;
      TextView tvCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeHint == null) {
        break missingId;
      }

      id = BaseResources.id.tv_receive_tips_content;
      TextView tvReceiveTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveTipsContent == null) {
        break missingId;
      }

      id = BaseResources.id.tv_receive_tips_title;
      TextView tvReceiveTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveTipsTitle == null) {
        break missingId;
      }

      id = BaseResources.id.tv_reverify;
      TextView tvReverify = ViewBindings.findChildViewById(rootView, id);
      if (tvReverify == null) {
        break missingId;
      }

      id = BaseResources.id.vc_view;
      VerifyInputView vcView = ViewBindings.findChildViewById(rootView, id);
      if (vcView == null) {
        break missingId;
      }

      // Reached only once every lookup has returned a view, so a binding made by bind holds no
      // null field.
      return new WidgetVerifyCodeLayoutBinding((LinearLayout) rootView, tvCodeHint,
          tvReceiveTipsContent, tvReceiveTipsTitle, tvReverify, vcView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
