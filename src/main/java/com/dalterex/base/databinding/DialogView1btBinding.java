/*
 * Binds the dialog_view_1bt resource, a LinearLayout root with four TextViews and one plain View,
 * to final fields. The inflate overloads inflate the layout and pass its root to bind. bind looks
 * up des_title, first_btn, hint_text, hor_line and info_text in that order and throws a
 * NullPointerException naming the first one it cannot find, so a returned instance has no null
 * fields.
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

import com.dalterex.base.R;

public final class DialogView1btBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView desTitle;

  @NonNull
  public final TextView firstBtn;

  @NonNull
  public final TextView hintText;

  /**
   * Declared as a plain View, so whatever widget type sits under hor_line passes bind; callers get
   * only View methods unless they cast.
   */
  @NonNull
  public final View horLine;

  @NonNull
  public final TextView infoText;

  public DialogView1btBinding(@NonNull LinearLayout rootView, @NonNull TextView desTitle,
      @NonNull TextView firstBtn, @NonNull TextView hintText, @NonNull View horLine,
      @NonNull TextView infoText) {
    this.rootView = rootView;
    this.desTitle = desTitle;
    this.firstBtn = firstBtn;
    this.hintText = hintText;
    this.horLine = horLine;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogView1btBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogView1btBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below; attachToParent true with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_view_1bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogView1btBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup: if hint_text is missing, des_title and first_btn
    // were found, and the message names hint_text.
    missingId: {
      id = R.id.des_title;
      TextView desTitle = ViewBindings.findChildViewById(rootView, id);
      if (desTitle == null) {
        break missingId;
      }

      id = R.id.first_btn;
      TextView firstBtn = ViewBindings.findChildViewById(rootView, id);
      if (firstBtn == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.hor_line;
      View horLine = ViewBindings.findChildViewById(rootView, id);
      if (horLine == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogView1btBinding((LinearLayout) rootView, desTitle, firstBtn, hintText,
          horLine, infoText);
    }
    // getResourceName turns the saved numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
