/*
 * Binds the common dialog layout: a ConstraintLayout root holding title, description, cancel and
 * confirm text views and a vertical divider. The inflate overloads inflate the layout detached,
 * optionally add it to the parent, and pass the root to bind. bind resolves each child by id in a
 * fixed order and builds the binding only when all five are found; otherwise it throws, naming the
 * missing id.
 */
package com.dalterex.idev.sdk.refrigerator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.dalterex.idev.sdk.refrigerator.ResourceIds;

/**
 * A view binding for layout file dialog_common.xml
 */
public final class DialogCommonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView cancelText;

  @NonNull
  public final MaterialTextView confirmText;

  @NonNull
  public final MaterialTextView desText;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final View verticalLine;

  /**
   * Assigns the views as given without checking them; non-null values are guaranteed only when the
   * binding is built through bind.
   */
  public DialogCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView cancelText, @NonNull MaterialTextView confirmText,
      @NonNull MaterialTextView desText, @NonNull MaterialTextView titleText,
      @NonNull View verticalLine) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.desText = desText;
    this.titleText = titleText;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the dialog root, not the
    // parent.
    View root = inflater.inflate(ResourceIds.layout.dialog_common, parent, false);
    if (attachToParent) {
      // This throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view exits the block with id still set to that view's id, so only the
    // first absent view is reported, even if later ones are also missing.
    missingId: {
      id = ResourceIds.ViewIds.tv_cancel;
      // findViewById is generic, so a view of another type under this id fails with
      // ClassCastException at this assignment rather than returning null.
      MaterialTextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_confirm;
      MaterialTextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_des;
      MaterialTextView desText = rootView.findViewById(id);
      if (desText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_title;
      MaterialTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.vertical_line;
      // The divider is typed as a plain View, so any view type with this id is accepted.
      View verticalLine = rootView.findViewById(id);
      if (verticalLine == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new DialogCommonBinding((ConstraintLayout) rootView, cancelText, confirmText, desText,
          titleText, verticalLine);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message, and throws if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
