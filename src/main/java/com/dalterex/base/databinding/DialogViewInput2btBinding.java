/*
 * Binds the dialog_view_input_2bt layout to typed fields. Both inflate overloads build the view
 * tree and then hand its root to bind, so every path ends in the same lookups and failure rules.
 * bind finds seven child views by id and stores them with the LinearLayout root in one immutable
 * holder. If any of those views is absent, bind throws a NullPointerException naming it and
 * returns no partly filled binding.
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

public final class DialogViewInput2btBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView desTitle;

  @NonNull
  public final TextView firstBtn;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View horLine;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView secondBtn;

  /**
   * Stores each view as given, with no lookup or check; bind is the path that ensures all eight
   * references are non-null.
   */
  public DialogViewInput2btBinding(@NonNull LinearLayout rootView, @NonNull TextView desTitle,
      @NonNull TextView firstBtn, @NonNull TextView hintText, @NonNull View horLine,
      @NonNull TextView infoText, @NonNull EditText inputEdit, @NonNull TextView secondBtn) {
    this.rootView = rootView;
    this.desTitle = desTitle;
    this.firstBtn = firstBtn;
    this.hintText = hintText;
    this.horLine = horLine;
    this.infoText = infoText;
    this.inputEdit = inputEdit;
    this.secondBtn = secondBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewInput2btBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and the layout params written in XML for the root
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewInput2btBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params and the addView below
    // decides attachment; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(BaseResources.layout.dialog_view_input_2bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewInput2btBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in a fixed order and the first absent view ends the block. For example, if
    // des_title is found but first_btn is not, the error names first_btn and the later five ids
    // are never searched.
    missingId: {
      id = BaseResources.id.des_title;
      TextView desTitle = ViewBindings.findChildViewById(rootView, id);
      if (desTitle == null) {
        break missingId;
      }

      id = BaseResources.id.first_btn;
      TextView firstBtn = ViewBindings.findChildViewById(rootView, id);
      if (firstBtn == null) {
        break missingId;
      }

      id = BaseResources.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = BaseResources.id.hor_line;
      View horLine = ViewBindings.findChildViewById(rootView, id);
      if (horLine == null) {
        break missingId;
      }

      id = BaseResources.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = BaseResources.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = BaseResources.id.second_btn;
      TextView secondBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondBtn == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new DialogViewInput2btBinding((LinearLayout) rootView, desTitle, firstBtn, hintText,
          horLine, infoText, inputEdit, secondBtn);
    }
    // getResourceName returns the full name, package:id/entry, so the message reads like "Missing
    // required view with ID: <package>:id/input_edit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
