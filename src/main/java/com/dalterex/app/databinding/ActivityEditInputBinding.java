/*
 * Wraps the inflated activity_edit_input layout, which has a FitsRelativeLayout root, an EditText,
 * a divider view and a description text. inflate creates the tree and passes it to bind. bind
 * looks up the three children in order, then returns a binding or throws on the first missing one.
 */
package com.dalterex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalterex.base.widget.FitsRelativeLayout;
import com.dalterex.app.R;

public final class ActivityEditInputBinding implements ViewBinding {
  @NonNull
  public final FitsRelativeLayout rootView;

  @NonNull
  public final EditText etContent;

  /**
   * The field is typed as plain View, so any widget class under the line id is accepted without a
   * cast failure.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvDesc;

  public ActivityEditInputBinding(@NonNull FitsRelativeLayout rootView,
      @NonNull EditText etContent, @NonNull View line, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.line = line;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public FitsRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here. Attachment, when requested, happens through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditInputBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The order et_content, line, tv_desc decides which id is reported when more than one is
      // absent.
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A non-FitsRelativeLayout root
      // with all children present throws ClassCastException here.
      return new ActivityEditInputBinding((FitsRelativeLayout) rootView, etContent, line, tvDesc);
    }
    // id is the value whose lookup returned null, for example R.id.line when the EditText was
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
