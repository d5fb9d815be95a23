/*
 * Binds the rename dialog layout: a ConstraintLayout root holding an editable description field,
 * title, cancel and confirm text views, and a divider. inflate inflates the layout without
 * attaching, adds the root to the parent by hand if asked, then calls bind. bind looks up the five
 * children in order and either returns a complete binding or throws naming the first id it could
 * not find.
 */
package com.dalterex.idev.sdk.refrigerator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.dalterex.idev.sdk.refrigerator.ResourceIds;

/**
 * A view binding for layout file dialog_rename.xml
 */
public final class DialogRenameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText descriptionInput;

  @NonNull
  public final MaterialTextView cancelText;

  @NonNull
  public final MaterialTextView confirmText;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final View verticalLine;

  /**
   * No validation is done here, so callers using the constructor directly must supply real views;
   * bind does that check.
   */
  public DialogRenameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText descriptionInput, @NonNull MaterialTextView cancelText,
      @NonNull MaterialTextView confirmText, @NonNull MaterialTextView titleText,
      @NonNull View verticalLine) {
    this.rootView = rootView;
    this.descriptionInput = descriptionInput;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.titleText = titleText;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached means the returned view is this layout's root, which bind needs.
    View root = inflater.inflate(ResourceIds.layout.dialog_rename, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id left on the view that was missing; later lookups are
    // skipped.
    missingId: {
      id = ResourceIds.ViewIds.et_des;
      // The field must be an AppCompatEditText; a view of another type with this id throws
      // ClassCastException on assignment.
      AppCompatEditText descriptionInput = rootView.findViewById(id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_cancel;
      MaterialTextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_confirm;
      MaterialTextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.tv_title;
      MaterialTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.vertical_line;
      // Any view type is accepted for the divider, as it is typed only as View.
      View verticalLine = rootView.findViewById(id);
      if (verticalLine == null) {
        break missingId;
      }

      // Casting requires the layout root to be a ConstraintLayout.
      return new DialogRenameBinding((ConstraintLayout) rootView, descriptionInput, cancelText,
          confirmText, titleText, verticalLine);
    }
    // The id is turned into its resource name for a readable error; an id that is not a resource
    // makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
