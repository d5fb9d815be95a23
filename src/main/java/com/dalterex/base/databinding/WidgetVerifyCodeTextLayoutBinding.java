/*
 * Binds the text-entry verification layout: an EditText for the code and a re-verify text view
 * under a linear root. inflate creates the tree, optionally adds it to the parent, and then calls
 * bind. bind finds both children and either returns the binding or throws, naming the first
 * missing id.
 */
package com.dalterex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.BaseResources;

public final class WidgetVerifyCodeTextLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final TextView tvReverify;

  /**
   * Stores the three views as given. bind is the usual caller and has already confirmed that each
   * one exists.
   */
  public WidgetVerifyCodeTextLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etVerifyCode, @NonNull TextView tvReverify) {
    this.rootView = rootView;
    this.etVerifyCode = etVerifyCode;
    this.tvReverify = tvReverify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVerifyCodeTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVerifyCodeTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout parameters. Attaching happens separately
    // below, so a null parent is allowed when attachToParent is false.
    View root = inflater.inflate(BaseResources.layout.widget_verify_code_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVerifyCodeTextLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure can name the missing one.
    int id;
    // et_verify_code is checked before tv_reverify, so if both are absent, the error names
    // et_verify_code.
    missingId: {
      id = BaseResources.id.et_verify_code;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = BaseResources.id.tv_reverify;
      TextView tvReverify = ViewBindings.findChildViewById(rootView, id);
      if (tvReverify == null) {
        break missingId;
      }

      return new WidgetVerifyCodeTextLayoutBinding((LinearLayout) rootView, etVerifyCode,
          tvReverify);
    }
    // Reached only after a lookup returned null, because a successful bind returns from inside the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
