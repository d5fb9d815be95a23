/*
 * Binds the dialog_view_2bt resource, a LinearLayout root, to final fields. It checks the same
 * five child ids as DialogView1btBinding does for its own layout, plus second_btn. The inflate
 * overloads inflate the layout and pass its root to bind. bind searches the six ids in order and
 * throws a NullPointerException naming the first one that is absent, so a returned instance has
 * every field set.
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

public final class DialogView2btBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView desTitle;

  @NonNull
  public final TextView firstBtn;

  @NonNull
  public final TextView hintText;

  /**
   * Declared as a plain View, so any widget type under hor_line satisfies bind; callers need a
   * cast to reach anything beyond View methods.
   */
  @NonNull
  public final View horLine;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView secondBtn;

  public DialogView2btBinding(@NonNull LinearLayout rootView, @NonNull TextView desTitle,
      @NonNull TextView firstBtn, @NonNull TextView hintText, @NonNull View horLine,
      @NonNull TextView infoText, @NonNull TextView secondBtn) {
    this.rootView = rootView;
    this.desTitle = desTitle;
    this.firstBtn = firstBtn;
    this.hintText = hintText;
    this.horLine = horLine;
    this.infoText = infoText;
    this.secondBtn = secondBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogView2btBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's declared layout params are not applied
    // and the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogView2btBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below attaches, and it throws a
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_view_2bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogView2btBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the lookup that failed; if only second_btn is missing, the five earlier
    // lookups all pass and the message names second_btn.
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

      id = R.id.second_btn;
      TextView secondBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondBtn == null) {
        break missingId;
      }

      // Reached only after all six lookups return views; the cast needs the root to be a
      // LinearLayout.
      return new DialogView2btBinding((LinearLayout) rootView, desTitle, firstBtn, hintText,
          horLine, infoText, secondBtn);
    }
    // getResourceName turns the saved numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
